package amep.games.af_final.draw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import amep.games.af_final.infoinit.ScreenInfo;

/** The screen-to-world rules that aiming rests on (InputHandler turns each touch into world coordinates with them). */
@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {

	/**
	 * All of this state is static, so each call sets every field the mapping reads.
	 */
	private static void camera(float scale, float ratio, float tx, float ty) {
		ScreenInfo.DEVICE_SCREEN_WIDTH = 800;
		ScreenInfo.DEVICE_SCREEN_HEIGHT = 480;
		ScreenInfo.SCREEN_RATIO_HEIGHT = ratio;
		Scaler.MAX_LEVEL_SCALE = Scaler.MIN_SCALE;
		Scaler.stopScaling();
		Scaler.setScaleFactor(scale);
		Scroller.setXtranslateFactor(tx);
		Scroller.setYtranslateFactor(ty);
	}

	@Test
	public void aScreenPointMapsToTheWorldPointDrawnThere() {
		// s = 0.5 * 1.5 = 0.75 screen pixels per world unit; the world's y grows upwards
		camera(0.5f, 1.5f, 100, 50);
		// x = tx + screenX / s, with y counted up from the bottom edge: 100 + 0 / 0.75 = 100, and
		// at the bottom row (480) y is ty = 50.
		assertEquals(100, ScreenManager.getRealXFromScreen(0));
		assertEquals(50, ScreenManager.getRealYFromScreen(480));
		// 100 + 300 / 0.75 = 500.
		assertEquals(500, ScreenManager.getRealXFromScreen(300));
		// 50 + (480 - 180) / 0.75 = 450.
		assertEquals(450, ScreenManager.getRealYFromScreen(180));
		// zooming in halves the world distance a screen pixel covers
		camera(1f, 1.5f, 100, 50);
		// s = 1.5: 100 + 300 / 1.5 = 300 and 50 + 300 / 1.5 = 250.
		assertEquals(300, ScreenManager.getRealXFromScreen(300));
		assertEquals(250, ScreenManager.getRealYFromScreen(180));
	}

	@Test
	public void zoomSkipsNonPositiveFactorsAndLandsOnItsTarget() {
		camera(1f, 1f, 0, 0);
		// Zero and negative factors are ignored, so the factor stays 1.
		Scaler.setScaleFactor(0f);
		Scaler.setScaleFactor(-2f);
		assertEquals(1f, Scaler.getScaleFactor(), 0f);
		Scaler.goTo(0.4f);
		for (int i = 0; i < Scaler.NUMBER_UPDATES_FOR_SCALING - 1; i++) Scaler.update();
		// One update short of the step count, the factor is still 0.45, above the target.
		assertEquals(0.45f, Scaler.getScaleFactor(), 1e-4f);
		Scaler.update();
		// The last update lands exactly on 0.4, and further updates do not move it.
		assertEquals(0.4f, Scaler.getScaleFactor(), 0f);
		Scaler.update();
		assertEquals(0.4f, Scaler.getScaleFactor(), 0f);
	}

	@Test
	public void anUnforcedScrollStopsWhereTheLevelsFarEdgeComesIntoView() {
		camera(1f, 1f, 0, 0);
		Scroller.MAX_X_POSITION_TO_SEE_WHEN_TRASLATE = 1000;
		Scroller.MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE = 600;
		// 800 x 480 pixels show 800 x 480 world units: the camera may go to x 200 and y 120 at most
		Scroller.goTo(5000, 5000, false, false);
		for (int i = 0; i < 20; i++) Scroller.update();
		assertEquals(200f, Scroller.getXtranslateFactor(), 0f);
		assertEquals(120f, Scroller.getYtranslateFactor(), 0f);
		// a forced scroll goes beyond, and no scroll goes below zero
		Scroller.setYtranslateFactor(300);
		Scroller.goTo(1500, -30, true, true);
		for (int i = 0; i < 20; i++) Scroller.update();
		assertEquals(1500f, Scroller.getXtranslateFactor(), 0f);
		assertEquals(0f, Scroller.getYtranslateFactor(), 0f);
	}
}
