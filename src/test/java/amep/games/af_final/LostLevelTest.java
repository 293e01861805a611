package amep.games.af_final;

import static amep.games.af_final.PlayLevelTest.openLevel1;
import static amep.games.af_final.PlayLevelTest.shown;
import static amep.games.af_final.host.TestGame.shoot;
import static amep.games.af_final.host.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.menu.levelmenu.LevelManager;


/**
 * The lost level, played as PlayLevelTest plays: every bullet misses and GameThreadGL reaches
 * GameHandler.gameOver, and the player quits from its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class LostLevelTest {
	@After
	public void tearDown() throws Exception {
		// Uses PlayLevelTest's static controller and teardown.
		PlayLevelTest.endGame();
	}

	@Test
	public void missingWithEveryBulletLosesTheLevel() throws Exception {
		Game game = openLevel1();
		// pulled forward, each bullet flies back to the left, away from the target
		for (int i = 0; i < 3; i++) assertTrue("bullet " + (i + 1) + " flies", shoot(game, 140, 40));
		// Game over is set on the game thread, so it is polled.
		assertTrue("the level is lost", waitFor(() -> GameHandler.gameStatus == GameHandler.GAME_STATUS_GAME_OVER));
		assertTrue("the game over dialog is shown", shown(game, R.string.LEVEL_FAILED));
		// A lost level leaves the stored score at 0.
		assertEquals("no score is saved", 0, DBManager.getInstance().getLevelInfo(1).getYourscore());
		assertTrue("level 2 stays locked", LevelManager.isLocked(2));

		// Returns to the level menu before the teardown stops the game.
		PlayLevelTest.quitFromDialog(game);
	}
}
