package amep.games.af_final.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.Initializer;
import amep.games.af_final.R;
import amep.games.af_final.host.GameLauncher;

import android.view.KeyEvent;
import android.view.View;

/** Job 10: the credits screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class CreditsTest {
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
	public void creditsOpenFromTheMainMenuShowTheirTextsAndBackReturns() throws Exception {
		controller = GameLauncher.createGame();
		Game game = controller.get();
		GameLauncher.runFor(500);
		find(game, game.getString(R.string.MainMenu_Thanks)).performClick();
		GameLauncher.runFor(200);
		assertEquals(MyMenu.CREDITS_MENU, MenuManager.currentMenu);
		for (int text : new int[] { R.string.Credits_Developer_Title, R.string.Credits_Physics_Text_1,
				R.string.Credits_Music_Text_2, R.string.Credits_Graphic_Text_1 })
			assertNotNull(game.getString(text), find(game, game.getString(text)));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameLauncher.runFor(200);
		assertEquals(MyMenu.MAIN_MENU, MenuManager.currentMenu);
		assertNotNull(find(game, game.getString(R.string.MainMenu_Thanks)));
	}

	private static View find(Game game, String text) {
		View v = GameLauncher.findByText(game.getWindow().getDecorView(), text.replaceAll("\\s+", " ").trim());
		assertNotNull(text, v);
		return v;
	}
}
