/*
 * Opens the credits from the main menu by tapping the button that shows the MainMenu_Thanks text.
 * It checks that several credit strings can be found on screen, then presses back and expects the
 * main menu again.
 */
package amep.games.af_final.menu;

import static amep.games.af_final.host.TestGame.back;
import static amep.games.af_final.host.TestGame.find;
import static amep.games.af_final.host.TestGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;


/** The credits screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class CreditsTest {
	/**
	 * Started inside the test and stopped by tearDown.
	 */
	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void creditsOpenFromTheMainMenuShowTheirTextsAndBackReturns() throws Exception {
		controller = TestGame.start();
		Game game = controller.get();
		// The menu button is found by its localized text, not by an id.
		tap(game, game.getString(R.string.MainMenu_Thanks));
		assertEquals(MyMenu.CREDITS_MENU, MenuManager.currentMenu);
		// The assertion message is the string itself, so a failure names the missing text.
		for (int text : new int[] { R.string.Credits_Developer_Title, R.string.Credits_Physics_Text_1,
				R.string.Credits_Physics_Text_2, R.string.Credits_Music_Text_2, R.string.Credits_Graphic_Text_1 })
			assertNotNull(game.getString(text), find(game, game.getString(text)));
		back(game);
		// Back leaves CREDITS_MENU for MAIN_MENU, and the Thanks button is shown again.
		assertEquals(MyMenu.MAIN_MENU, MenuManager.currentMenu);
		assertNotNull(find(game, game.getString(R.string.MainMenu_Thanks)));
	}
}
