package amep.games.af_final;

import static amep.games.af_final.host.TestGame.shoot;
import static amep.games.af_final.host.TestGame.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.menu.MenuManager;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/**
 * Play a level, as a player does it: from the main menu to level 1, aim from the slingshot by touch
 * (Game.dispatchTouchEvent, the game thread's input queue, InputHandler), the shot's physics, and the
 * won level as GameThreadGL reaches GameHandler.finishLevel: score saved, next level unlocked, finish dialog.
 * LostLevelTest plays the lost level with these helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class PlayLevelTest {
	/**
	 * Static so that LostLevelTest's helpers and teardown use the same activity.
	 */
	static ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		endGame();
	}

	static void endGame() throws Exception {
		TestGame.stop(controller);
		controller = null;
	}

	/** From the main menu to level 1, ready to shoot (README: Play > 'Levels 1-3' > '1' > Play > OK). */
	static Game openLevel1() throws Exception {
		controller = TestGame.start();
		Game game = controller.get();
		// Waits for the start's progress dialog to close before tapping through the menus.
		assertTrue("the start's progress dialog closes", waitFor(() ->
			ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
		TestGame.playLevel1(game);
		return game;
	}

	static boolean shown(Game game, int string) throws InterruptedException {
		return waitFor(() -> TestGame.find(game, game.getString(string)) != null);
	}

	/** The player quits from the finish or game over dialog, back to the level menu (which clears the dialog). */
	static void quitFromDialog(Game game) throws InterruptedException {
		View quit = TestGame.findByBackground(game.getWindow().getDecorView(), R.drawable.my_button_quit);
		assertTrue("the dialog offers quit", quit != null);
		quit.performClick();
		// Waits both for the menu switch and for the level page to show "Level 1".
		assertTrue("back in the level menu", waitFor(() -> MenuManager.currentMenu == 1
			&& TestGame.find(game, "Level 1") != null));
	}

	@Test
	public void aShotFromTheSlingshotWinsTheFirstLevel() throws Exception {
		Game game = openLevel1();
		// Checked before the shot, so the unlock below follows from the win.
		assertTrue("level 2 is locked", LevelManager.isLocked(2));
		assertTrue("the released bullet flies", shoot(game, -140, -57));
		assertTrue("the level is won", waitFor(() -> GameHandler.gameStatus == GameHandler.GAME_STATUS_FINISHED));
		assertTrue("the target scores", NewLevel.score > 0);
		assertTrue("the finish dialog is shown", shown(game, R.string.LevelMenu_LevelComplete));
		// Uses >=, so a stored score above this level's also passes.
		assertTrue("the score is saved", DBManager.getInstance().getLevelInfo(1).getYourscore() >= NewLevel.score);
		assertFalse("level 2 is unlocked", LevelManager.isLocked(2));
		quitFromDialog(game);
	}
}
