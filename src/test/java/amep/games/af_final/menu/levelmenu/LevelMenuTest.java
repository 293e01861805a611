/*
 * Checks the level menu's first group on a freshly started game. Level 1's score is lowered to
 * half its highscore, then the test opens Play and checks the group's star total and level 1's
 * button drawable. It then taps the locked level 3 for its toast and starts level 2. The menu
 * numbers 1 and 5 are the level menu and the running level.
 */
package amep.games.af_final.menu.levelmenu;

import static amep.games.af_final.host.TestGame.find;
import static amep.games.af_final.host.TestGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.menu.Home;
import amep.games.af_final.menu.MenuManager;

import android.view.View;

/** The level menu's groups, lock and stars, and playing a level from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class LevelMenuTest {

	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void groupShowsLockAndStarsAndPlaysTheLevelPicked() throws Exception {
		controller = TestGame.start();
		Game game = controller.get();
		// half of level 1's highscore: 2.5 stars, which opens level 2 and leaves level 3 locked
		LevelInfo first = DBManager.getInstance().getLevelInfo(1);
		first.setYourscore(first.highscore / 2);

		Home.bPlay.performClick();
		GameLauncher.runFor(100);
		assertEquals(1, MenuManager.currentMenu);
		// The group's star text is checked before the group is opened.
		assertNotNull("the group shows its stars", find(game, "2.50/15"));
		tap(game, "Levels 1-3");

		View level1 = find(game, "1");
		assertNotNull(level1);
		// With 2.5 stars, level 1's button uses the two-star drawable.
		assertEquals(R.drawable.my_button_level_2_star, shadowOf(level1.getBackground()).getCreatedFromResId());
		tap(game, "3");
		// The locked level only shows a toast: the locked message, a space and 2.
		assertEquals("level 3 is locked", game.getString(R.string.LevelMenu_Level_Locked) + " 2",
			ShadowToast.getTextOfLatestToast());
		// The menu stays on the group view after the locked tap.
		assertEquals(LevelMenu.VISUALIZATION_GROUP, LevelMenu.currentVisualization);

		tap(game, "2");
		assertEquals(LevelMenu.VISUALIZATION_LEVEL, LevelMenu.currentVisualization);
		tap(game, "Play");
		// Play switches to menu 5 with level 2 selected, and waitForLevel then waits for it to
		// load.
		assertEquals(5, MenuManager.currentMenu);
		assertEquals(2, GameHandler.levelSelected.id_global);
		TestGame.waitForLevel(game);
	}
}
