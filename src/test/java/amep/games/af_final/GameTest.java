package amep.games.af_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static amep.games.af_final.host.TestGame.back;
import static amep.games.af_final.host.TestGame.find;
import static amep.games.af_final.host.TestGame.tap;
import static amep.games.af_final.host.TestGame.waitFor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.menu.levelmenu.LevelMenu;

import android.view.View;

/** The start, and the back key, save and restore of the current menu and level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class GameTest {
	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		// Stops the game after each test, passed or failed.
		TestGame.stop(controller);
	}

	@Test
	public void startShowsTheMainMenuWithHomesButtons() throws Exception {
		Game game = start();
		assertEquals(MyMenu.MAIN_MENU, MenuManager.currentMenu);
		for (int text : new int[] { R.string.MainMenu_Play, R.string.MainMenu_Editor, R.string.MainMenu_Highscore,
				R.string.MainMenu_Thanks })
			assertNotNull(game.getString(text), find(game, game.getString(text)));
	}

	@Test
	public void backKeyWalksFromALevelsPageBackToTheMainMenu() throws Exception {
		Game game = start();
		tap(game, game.getString(R.string.MainMenu_Play));
		// "Levels 1-3" is tapped to open the group. The group's page is recognized by "Levels 1 -
		// 3", with spaces.
		tap(game, "Levels 1-3");
		tap(game, "1");
		assertNotNull(find(game, "Level 1"));
		back(game);
		assertNotNull(find(game, "Levels 1 - 3"));
		back(game);
		assertNotNull(find(game, "Levels 1-3"));
		back(game);
		assertEquals(MyMenu.MAIN_MENU, MenuManager.currentMenu);
		assertNotNull(find(game, game.getString(R.string.MainMenu_Play)));
		back(game);
		// Back on the main menu finishes the activity.
		assertTrue(game.isFinishing());
	}

	@Test
	public void recreatingTheActivityBringsBackTheMenu() throws Exception {
		Game game = start();
		tap(game, game.getString(R.string.MainMenu_Play));
		assertEquals(MyMenu.LEVEL_MENU, MenuManager.currentMenu);
		game = recreate();
		assertEquals(MyMenu.LEVEL_MENU, MenuManager.currentMenu);
		assertNotNull(find(game, "Levels 1-3"));
		back(game);
		assertEquals(MyMenu.MAIN_MENU, MenuManager.currentMenu);
	}

	@Test
	public void recreatingInALevelDuringTheBulletTipOrThePauseMenuBringsBackThatLevelWhichPlaysOn() throws Exception {
		Game game = start();
		tap(game, game.getString(R.string.MainMenu_Play));
		tap(game, "Levels 1-3");
		tap(game, "1");
		tap(game, game.getString(R.string.LevelMenu_Play));
		waitFor("the bullet tip", () -> InGame.tipIsShowing);
		// recreated during the tip, then during the pause menu: each time the level comes back with one of them
		// up, plays on when it is closed, and the menu key pauses it again
		game = recreate();
		assertEquals(MyMenu.INGAME, MenuManager.currentMenu);
		// The restored level is the one chosen before recreation.
		assertEquals(1, GameHandler.levelSelected.id_global);
		playOn(game);
		// The pause menu only appears if the level is running again.
		TestGame.menuKey(game);
		waitFor("the pause menu", GameTest::pauseMenuShown);
		game = recreate();
		playOn(game);
		TestGame.menuKey(game);
		waitFor("the pause menu", GameTest::pauseMenuShown);
	}

	private static boolean pauseMenuShown() {
		return MyMenu.root_center_ingame_menu.getVisibility() == View.VISIBLE;
	}

	/** Waits for the bullet tip or the pause menu, closes it (OK, Resume) and waits until the level plays. */
	private void playOn(Game game) throws Exception {
		waitFor("the bullet tip or the pause menu", () -> InGame.tipIsShowing || pauseMenuShown());
		if (pauseMenuShown()) TestGame.tap(TestGame.findByBackground(game.getWindow().getDecorView(), R.drawable.my_button_play));
		waitFor("the level playing", () -> !pauseMenuShown() && TestGame.levelPlaying(controller.get()));
	}

	private Game start() throws Exception {
		// the level menu reopens at the last level an earlier test of this class chose: start on its first page
		LevelMenu.currentVisualization = LevelMenu.VISUALIZATION_GLOBAL;
		controller = TestGame.start();
		return controller.get();
	}

	/** Destroys the activity and creates it again from its saved state, as a phone does on rotation. */
	private Game recreate() throws Exception {
		Game game = GameLauncher.recreate(controller);
		// The recreated activity is used only after Initializer reports its databases ready.
		waitFor("the databases", () -> Initializer.dbInitialized);
		return game;
	}
}
