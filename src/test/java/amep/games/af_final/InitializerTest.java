package amep.games.af_final;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.draw.Scroller;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.InGame;

/**
 * The rule Initializer's order rests on: ScreenInfo is filled from the display before the classes whose
 * static fields read it load. The screen here (1200x720 px) differs from the reference one (800x480) that
 * ScreenInfo holds before the display is read, so a class loaded too early keeps the wrong size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-hdpi")
public class InitializerTest {
	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void screenInfoIsFilledBeforeTheClassesReadingItInStaticFieldsLoad() throws Exception {
		controller = GameLauncher.createGame();
		// hdpi scales by 1.5: 800 dp gives 1200 px and 480 dp gives 720 px.
		assertEquals(1200f, ScreenInfo.DEVICE_SCREEN_WIDTH, 0);
		assertEquals(720f, ScreenInfo.DEVICE_SCREEN_HEIGHT, 0);
		// 0.02 × 1200 = 24. If Scroller had loaded too early, it would keep 0.02 × 800 = 16.
		assertEquals(0.02f * 1200, Scroller.MIN_INC_X_TRANSLATE, 0.001f);
		assertEquals(180, InGame.pauseSoundView_width);
	}
}
