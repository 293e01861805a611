/*
 * Sets GameHandler.WITH_REVIEWER before the game starts, then finds the main menu's Reviewer
 * button and clicks it. It expects menu 3 with an Update button, and tearDown stops the game.
 */
package amep.games.af_final.menu.reviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.menu.MenuManager;

import android.view.View;

/** With GameHandler.WITH_REVIEWER set, the main menu offers the reviewer menu and it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class RevMenuTest {

	private ActivityController<Game> controller;

	@After
	public void stop() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void reviewerButtonOpensTheReviewerMenu() throws Exception {
		// Set before TestGame.start, so the main menu the game builds already has the flag set.
		GameHandler.WITH_REVIEWER = true;
		controller = TestGame.start();
		Game game = controller.get();
		View b = TestGame.find(game, "Reviewer");
		assertNotNull(b);
		b.performClick();
		// Gives the menu switch time to happen before the menu number is read.
		GameLauncher.runFor(500);
		assertEquals(3, MenuManager.currentMenu);
		assertNotNull(TestGame.find(game, "Update"));
	}
}
