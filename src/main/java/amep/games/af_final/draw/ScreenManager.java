package amep.games.af_final.draw;

import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;

import java.util.ArrayList;

/**
 * The visible part of the level: its borders, the per-frame camera step and the conversion from
 * screen pixels to world coordinates. The world has y up, the screen y down; a world point (x, y)
 * is drawn at ((x - Xtranslate) * s, DEVICE_SCREEN_HEIGHT - (y - Ytranslate) * s) screen pixels,
 * with s = scale factor * SCREEN_RATIO_HEIGHT.
 */
public class ScreenManager {
	public static float MIN_X = 0;
	public static float MAX_X = 0;
	public static float MIN_Y = 0;
	public static float MAX_Y = 0;

	/**
	 * True while the camera may follow the flying bullets: set at the shot, cleared when the
	 * player flings the view or a level starts.
	 */
	public static boolean canUseAnimatedObj = false;

	/** Updates a follow move is spread over; recomputed every update, so the camera eases in. */
	private static final float FOLLOW_UPDATES = 4f;

	/**
	 * Sets the level borders from the game field (ScreenInfo.MAX_X/Y_GAME_FIELD, set before) and
	 * the first objects, and hands them to the Scroller as its translation limits. MIN is never
	 * below 0 and MAX is always beyond MIN.
	 */
	public static void setLevelBorders() {
		// a level with no objects (the object manager's first x/y is then 99999) starts at the origin
		float firstX = Scroller.getFirstX(), firstY = Scroller.getFirstY();
		// A first coordinate beyond the field, such as 99999 for an empty level, falls back to 0.
		// A negative one is clamped to 0.
		MIN_X = firstX < ScreenInfo.MAX_X_GAME_FIELD ? Math.max(0f, firstX) : 0f;
		MIN_Y = firstY < ScreenInfo.MAX_Y_GAME_FIELD ? Math.max(0f, firstY) : 0f;
		MAX_X = ScreenInfo.MAX_X_GAME_FIELD;
		MAX_Y = ScreenInfo.MAX_Y_GAME_FIELD;
		// If the field does not reach past MIN, the borders are widened by one reference screen,
		// so the translate range is never empty.
		if (MAX_X <= MIN_X) MAX_X = MIN_X + ScreenInfo.REFER_SCREEN_WIDTH;
		if (MAX_Y <= MIN_Y) MAX_Y = MIN_Y + ScreenInfo.REFER_SCREEN_HEIGHT;

		Scroller.setMIN_X_TRANSLATE(MIN_X);
		Scroller.setMIN_Y_TRANSLATE(MIN_Y);
		Scroller.setMAX_X_TRANSLATE(MAX_X);
		Scroller.setMAX_Y_TRANSLATE(MAX_Y);
		// The farthest point a translation may bring into view is the level border.
		Scroller.MAX_X_POSITION_TO_SEE_WHEN_TRASLATE = MAX_X;
		Scroller.MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE = MAX_Y;
	}

	/**
	 * Once per frame, on the game thread: while a shot bullet flies and the player does not
	 * touch, the camera follows the last one shot (unless the whole level is already in view);
	 * then the zoom and the scroll advance one step.
	 */
	public static void update() {
		ArrayList<Bullet> flying = Fionda.bulletAnimated;
		// At MAX_LEVEL_SCALE or below the whole level is already visible, so following is skipped.
		// A touch also stops it.
		if (canUseAnimatedObj && !InputHandler.isDown && flying != null && !flying.isEmpty()
				&& Scaler.getScaleFactor() > Scaler.MAX_LEVEL_SCALE) {
			// The most recently shot bullet is the last in the list.
			Bullet b = flying.get(flying.size() - 1);
			float s = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
			float visibleWidth = ScreenInfo.DEVICE_SCREEN_WIDTH / s;
			float visibleHeight = ScreenInfo.DEVICE_SCREEN_HEIGHT / s;
			// This puts the bullet at the centre of the view. With device width 800 and s = 2, 400
			// world units are visible, so a bullet at x 1000 gives a translate x of 800.
			Scroller.goTo((int) (b.centerX - visibleWidth / 2f), (int) (b.centerY - visibleHeight / 2f),
					FOLLOW_UPDATES, FOLLOW_UPDATES);
		}
		// Both run every frame, following or not, so a pending zoom or scroll always completes.
		Scaler.update();
		Scroller.update();
	}

	/**
	 * World x shown at screen pixel x.
	 */
	public static int getRealXFromScreen(int x) {
		// With translate 100, zoom 0.5 and ratio 2 (s = 1), pixel 300 maps to world x 400. The
		// cast truncates toward zero.
		return (int) (Scroller.getXtranslateFactor()
				+ x / (Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT));
	}

	/**
	 * World y shown at screen pixel y (screen y grows downwards, world y upwards).
	 */
	public static int getRealYFromScreen(int y) {
		// The bottom pixel row (y = DEVICE_SCREEN_HEIGHT) maps to world Ytranslate.
		return (int) (Scroller.getYtranslateFactor()
				+ (ScreenInfo.DEVICE_SCREEN_HEIGHT - y) / (Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT));
	}
}
