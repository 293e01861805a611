/*
 * Covers the in-level pause menu, opened either by a real touch on the HUD pause button or by the
 * Menu key. Each test reaches level 1 through TestGame.playLevel1 and waits for
 * root_center_ingame_menu to become visible. It then taps the pause menu's buttons, which are
 * taken by reflection from InGame's static pauseMenu. The checks cover GameHandler's state, the
 * game thread's state, the selected level and the current menu, and waitFor is used wherever a
 * change comes through the game thread.
 */
package amep.games.af_final.menu;

import static amep.games.af_final.host.TestGame.tap;
import static amep.games.af_final.host.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.thread.GameThread;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/** The pause menu of a level, opened from the HUD's pause button or the Menu key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class InGamePauseMenuTest {
	private ActivityController<Game> controller;
	private Game game;

	@After
	public void destroy() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void hudPauseButtonOpensTheMenuWhoseHelpAndSoundWorkAndResumePlaysOn() throws Exception {
		playLevel1();
		touchHudPauseButton();
		// The menu is shown through the game thread, so the test waits for it instead of checking
		// at once.
		assertTrue(waitFor(this::menuShown));
		assertEquals(GameHandler.PAUSED, GameHandler.mCurrGameState);
		// Pausing stops both the handler's state machine and the game thread.
		assertEquals(GameThread.PAUSED, SystemInfo.gameThread.getMCurrState());
		assertTrue(TestGame.find(game, game.getString(R.string.LevelMenu_Pause)) != null);
		// level 2 stays locked until level 1 is won
		assertEquals(View.INVISIBLE, ((View) button("nextButton").getParent()).getVisibility());

		tap(button("helpButton"));
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help != null && help.isShowing());
		assertTrue(GameLauncher.findByText(help.getWindow().getDecorView(), game.getString(R.string.LevelInGame_Help)) != null);
		// The help dialog is closed with its positive button before the sound button is tapped.
		help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		int sound = UserProfile.getSoundEnabled();
		tap(button("soundButton"));
		// The sound button changes the setting in the profile.
		assertNotEquals(sound, UserProfile.getSoundEnabled());

		tap(button("resumeButton"));
		assertEquals(View.GONE, MyMenu.root_center_ingame_menu.getVisibility());
		// Resume hides the menu at once, but the thread only returns to RUNNING later.
		assertTrue(waitFor(() -> SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING));
		assertEquals(GameHandler.EXPLORING, GameHandler.mCurrGameState);
	}

	@Test
	public void menuKeyOpensTheMenuAndRestartStartsTheLevelAgain() throws Exception {
		playLevel1();
		// A non-zero score lets the restart be seen when it drops back to 0.
		NewLevel.score = 1234;
		TestGame.menuKey(game);
		assertTrue(waitFor(this::menuShown));
		tap(button("restartButton"));
		assertEquals(View.GONE, MyMenu.root_center_ingame_menu.getVisibility());
		assertTrue(waitFor(() -> SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING && NewLevel.score == 0));
		assertEquals(1, GameHandler.levelSelected.id_global);
	}

	@Test
	public void aShotPausedInFlightFliesOnWhenResumed() throws Exception {
		playLevel1();
		// The shot must be fired so that the pause happens while it is in flight.
		assertTrue(TestGame.shoot(game, -140, -57));
		TestGame.menuKey(game);
		assertTrue(waitFor(this::menuShown));
		tap(button("resumeButton"));
		// Resuming keeps FLYING_SHOT instead of going back to EXPLORING.
		assertEquals(GameHandler.FLYING_SHOT, GameHandler.mCurrGameState);
	}

	@Test
	public void nextAndPrevWalkTheUnlockedLevelsAndQuitOpensTheLevelMenu() throws Exception {
		playLevel1();
		// Giving level 1 a score in memory is enough to make Next visible.
		GameHandler.levelSelected.setYourscore(20000);
		touchHudPauseButton();
		assertTrue(waitFor(this::menuShown));
		assertEquals(View.VISIBLE, ((View) button("nextButton").getParent()).getVisibility());
		tap(button("nextButton"));
		// Next loads level 2, and later Prev loads level 1 again.
		assertTrue(waitFor(() -> GameHandler.levelSelected.id_global == 2 && TestGame.levelPlaying(game)));

		touchHudPauseButton();
		assertTrue(waitFor(this::menuShown));
		assertEquals(View.VISIBLE, ((View) button("prevButton").getParent()).getVisibility());
		tap(button("prevButton"));
		assertTrue(waitFor(() -> GameHandler.levelSelected.id_global == 1 && TestGame.levelPlaying(game)));

		touchHudPauseButton();
		assertTrue(waitFor(this::menuShown));
		tap(button("quitButton"));
		// Menu 1 is the level menu, and it shows the Levels text.
		assertEquals(1, MenuManager.currentMenu);
		assertTrue(TestGame.find(game, "Levels") != null);
		assertEquals(View.GONE, MyMenu.root_center_ingame_menu.getVisibility());
	}

	/** From the main menu to level 1, past its bullet tip. */
	private void playLevel1() throws Exception {
		controller = TestGame.start();
		game = controller.get();
		TestGame.playLevel1(game);
	}

	private boolean menuShown() {
		return MyMenu.root_center_ingame_menu.getVisibility() == View.VISIBLE;
	}

	/** A touch at the HUD pause button's place on the screen, which must lie within the screen. */
	private void touchHudPauseButton() throws InterruptedException {
		// The pause button is the first shown Button with no text under root_right.
		Button b = findButton(MyMenu.root_right);
		int[] at = new int[2];
		b.getLocationOnScreen(at);
		float x = at[0] + b.getWidth() / 2f, y = at[1] + b.getHeight() / 2f;
		// A touch below the screen height would never reach the button, so the test fails here
		// instead.
		assertTrue("pause button on screen at " + x + ", " + y, b.getHeight() > 0 && y < ScreenInfo.DEVICE_SCREEN_HEIGHT);
		// A drag from a point to the same point over 50 ms acts as a tap that goes through the
		// touch pipeline.
		GameLauncher.drag(game, x, y, x, y, 50);
		GameLauncher.runFor(300);
	}

	private static Button findButton(View v) {
		// Searches depth first and returns the first match, or null if there is none.
		if (v instanceof Button && v.isShown() && ((TextView) v).getText().length() == 0) return (Button) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i));
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The button InGame's pause menu keeps in the named field. */
	private static View button(String name) throws Exception {
		// InGame.pauseMenu is static, hence get(null). The named field holds a ViewGroup, and its
		// first child is the clickable view.
		Field menu = InGame.class.getDeclaredField("pauseMenu");
		menu.setAccessible(true);
		Field f = InGamePauseMenu.class.getDeclaredField(name);
		f.setAccessible(true);
		return ((ViewGroup) f.get(menu.get(null))).getChildAt(0);
	}
}
