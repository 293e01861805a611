package amep.games.af_final.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.Initializer;
import amep.games.af_final.UserProfile;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.infoinit.Music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** Job 1: the main menu's sound toggle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class HomeTest {
	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		if (controller == null) return;
		// the start's worker opens the databases 2 s after onResume; let it finish before the next start
		for (long end = System.currentTimeMillis() + 20000; !Initializer.dbInitialized && System.currentTimeMillis() < end;)
			GameLauncher.runFor(50);
		controller.pause().stop().destroy();
	}

	@Test
	public void soundToggleFlipsMusicAndTheSavedProfileSetting() throws Exception {
		controller = GameLauncher.createGame();
		long end = System.currentTimeMillis() + 20000;
		while (!Initializer.dbInitialized && System.currentTimeMillis() < end) GameLauncher.runFor(50);
		assertTrue(Initializer.dbInitialized);
		for (int i = 0; i < 2; i++) {
			boolean wasOn = UserProfile.getSoundEnabled() == Music.MUSIC_ON;
			assertEquals(wasOn, musicOn());
			Button toggle = shownButton(MyMenu.root_right);
			assertNotNull(toggle);
			toggle.performClick();
			GameLauncher.runFor(200);
			int expected = wasOn ? Music.MUSIC_OFF : Music.MUSIC_ON;
			assertEquals(!wasOn, musicOn());
			assertEquals(View.GONE, toggle.getVisibility());
			// the setting is in the database, not only in memory
			DBManager.getInstance().getProfile();
			assertEquals(expected, UserProfile.getSoundEnabled());
		}
	}

	private static boolean musicOn() throws Exception {
		Field f = Music.class.getDeclaredField("soundOn");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	private static Button shownButton(View v) {
		if (!v.isShown()) return null;
		if (v instanceof Button) return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = shownButton(((ViewGroup) v).getChildAt(i));
				if (b != null) return b;
			}
		return null;
	}
}
