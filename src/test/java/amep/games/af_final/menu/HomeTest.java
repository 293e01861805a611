/*
 * Starts the game and clicks the main menu's sound toggle twice, so both directions are covered
 * whatever the saved setting was. After each click it checks the private soundOn flag of Music,
 * the profile's sound setting and the button's visibility.
 */
package amep.games.af_final.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.UserProfile;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.infoinit.Music;

import android.view.View;
import android.widget.Button;

/** The main menu's sound toggle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class HomeTest {
	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void soundToggleFlipsMusicAndTheSavedProfileSetting() throws Exception {
		controller = TestGame.start();
		// Two passes cover ON to OFF and OFF to ON.
		for (int i = 0; i < 2; i++) {
			boolean wasOn = UserProfile.getSoundEnabled() == Music.MUSIC_ON;
			assertEquals(wasOn, musicOn());
			Button toggle = TestGame.shownButton(MyMenu.root_right);
			assertNotNull(toggle);
			toggle.performClick();
			// Gives the click's queued work time to reach Music and the profile.
			GameLauncher.runFor(200);
			int expected = wasOn ? Music.MUSIC_OFF : Music.MUSIC_ON;
			assertEquals(!wasOn, musicOn());
			// The clicked toggle is hidden; the next pass uses the button shown in its place.
			assertEquals(View.GONE, toggle.getVisibility());
			// the setting is in the database, not only in memory
			DBManager.getInstance().getProfile();
			assertEquals(expected, UserProfile.getSoundEnabled());
		}
	}

	private static boolean musicOn() throws Exception {
		// Music keeps the flag private, so it is read by reflection.
		Field f = Music.class.getDeclaredField("soundOn");
		f.setAccessible(true);
		return f.getBoolean(null);
	}
}
