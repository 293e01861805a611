package amep.games.af_final.menu.levelmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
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

/** Job 2: the level menu's groups, lock and stars, and playing a level from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class LevelMenuTest {

	private ActivityController<Game> controller;

	@Before
	public void firstStart() {
		TestGame.clearSavedData();
	}

	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		TestGame.clearSavedData();
	}

	private View shown(String text) {
		return GameLauncher.findByText(controller.get().getWindow().getDecorView(), text);
	}

	private void tap(String text) throws InterruptedException {
		View v = shown(text);
		assertNotNull("no visible view shows " + text, v);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		GameLauncher.runFor(100);
	}

	@Test
	public void groupShowsLockAndStarsAndPlaysTheLevelPicked() throws Exception {
		controller = TestGame.startWithData();
		// half of level 1's highscore: 2.5 stars, which opens level 2 and leaves level 3 locked
		LevelInfo first = DBManager.getInstance().getLevelInfo(1);
		first.setYourscore(first.highscore / 2);
		// the menu reopens on the view it was left on: start from the groups
		LevelMenu.currentVisualization = LevelMenu.VISUALIZATION_GLOBAL;

		Home.bPlay.performClick();
		GameLauncher.runFor(100);
		assertEquals(1, MenuManager.currentMenu);
		assertNotNull("the group shows its stars", shown("2.50/15"));
		tap("Levels 1-3");

		View level1 = shown("1");
		assertNotNull(level1);
		assertEquals(R.drawable.my_button_level_2_star, shadowOf(level1.getBackground()).getCreatedFromResId());
		tap("3");
		assertEquals("level 3 is locked", controller.get().getString(R.string.LevelMenu_Level_Locked) + " 2",
			ShadowToast.getTextOfLatestToast());
		assertEquals(LevelMenu.VISUALIZATION_GROUP, LevelMenu.currentVisualization);

		tap("2");
		assertEquals(LevelMenu.VISUALIZATION_LEVEL, LevelMenu.currentVisualization);
		tap("Play");
		assertEquals(5, MenuManager.currentMenu);
		assertEquals(2, GameHandler.levelSelected.id_global);
		TestGame.waitForLevel(controller.get());
	}
}
