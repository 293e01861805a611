/*
 * Plays level 1 and loses it five times in a row by calling GameHandler.gameOver directly. The
 * skip option must be absent after each of the first four losses, when try again reloads the
 * level. After the fifth loss it must appear. The test then confirms the skip dialog and checks
 * that level 1 is saved with a score of 100 and that level 2 is now playing.
 */
package amep.games.af_final.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.world.GameWorld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** The skip-level dialog offered after the fifth loss of an unscored level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class InGameSkipTest {

	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void skipAfterTheFifthLossSavesAScoreOf100() throws Exception {
		// Starts from whatever data the database holds, because this class does not clear it.
		controller = TestGame.start();
		Game game = controller.get();
		GameHandler.levelSelected = DBManager.getInstance().getLevelInfo(1);
		MenuManager.open(game, 5);
		TestGame.waitForLevel(game);

		String skipText = game.getString(R.string.LevelMenu_SkipThisLevel);
		for (int loss = 1; loss <= 5; loss++) {
			// gameOver is called directly, so no shot is needed to lose.
			GameHandler.gameOver();
			GameLauncher.runFor(100);
			View skip = GameLauncher.findByText(game.getWindow().getDecorView(), skipText);
			if (loss < 5) {
				assertNull("no skip after loss " + loss, skip);
				// Retrying reloads the level, and the next loss happens on a freshly loaded level.
				View tryAgain = TestGame.findByBackground(game.getWindow().getDecorView(), R.drawable.my_button_try_again);
				assertNotNull("the game over overlay offers try again", tryAgain);
				tryAgain.performClick();
				TestGame.waitForLevel(game);
			} else {
				assertNotNull("skip offered after the fifth loss", skip);
				skip.performClick();
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The test confirms the skip with the dialog's negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestGame.waitForLevel(game);

		// Skipping saves exactly 100 as level 1's score.
		assertEquals(100, DBManager.getInstance().getLevelInfo(1).getYourscore());
		assertEquals("the game goes on to level 2", 2, GameHandler.levelSelected.id_global);
		// At least one slingshot shows that level 2 was built and not just selected.
		assertTrue(GameWorld.objm.fiondeCounter > 0);
	}
}
