package amep.games.af_final.draw;

/**
 * The zoom of the game field (world units to reference pixels; the renderer multiplies it by
 * ScreenInfo.SCREEN_RATIO_HEIGHT). Static state, like Scroller.
 */
public class Scaler {
	/**
	 * The smallest zoom of all: the editor is pinned to it and no level fits at less.
	 */
	public static final float MIN_SCALE = 0.2f;
	/**
	 * The smallest zoom of the current level, at which the whole level fits on screen
	 * (NewLevel.initOtherValues).
	 */
	public static float MAX_LEVEL_SCALE = MIN_SCALE;

	/** Updates an animated zoom (goTo) takes, as Scroller.NUMBER_UPDATES_FOR_TRANSLATION. */
	public static final int NUMBER_UPDATES_FOR_SCALING = 12;

	/**
	 * Always positive, because the setter rejects non-positive values and goTo rejects
	 * non-positive targets.
	 */
	private static float scaleFactor = 1f;
	private static float scaleFactorByUser = 1f;

	private static boolean isToScale = false;
	private static float toScale = 1f;
	private static float incScale = 0f;
	private static int stepsLeft = 0;

	public static float getScaleFactor() {
		return scaleFactor;
	}

	/**
	 * Non-positive values are ignored: the factor is a divisor everywhere.
	 */
	public static void setScaleFactor(float scale) {
		if (scale > 0) scaleFactor = scale;
	}

	/**
	 * The zoom the player chose, kept at the shot and restored when the world falls asleep.
	 */
	public static float getScaleFactorByUser() {
		return scaleFactorByUser;
	}

	public static void setScaleFactorByUser(float scale) {
		if (scale > 0) scaleFactorByUser = scale;
	}

	/**
	 * The zoom at which the level's height and width fit (Scroller.getFinalScale).
	 */
	public static float getInitialScale() {
		return Scroller.getFinalScale();
	}

	/**
	 * Zooms to the given factor over NUMBER_UPDATES_FOR_SCALING calls of update.
	 */
	public static void goTo(float scale) {
		if (scale <= 0) return;
		toScale = scale;
		stepsLeft = NUMBER_UPDATES_FOR_SCALING;
		// From 1.0 to 0.4 the step is -0.05. Eleven updates add it, and the twelfth assigns 0.4,
		// so float drift never remains.
		incScale = (scale - scaleFactor) / NUMBER_UPDATES_FOR_SCALING;
		// A target equal to the current factor starts no animation.
		isToScale = scale != scaleFactor;
	}

	/**
	 * Leaves the factor wherever the animation had reached.
	 */
	public static void stopScaling() {
		isToScale = false;
		stepsLeft = 0;
	}

	/**
	 * One step of a goTo; the last step lands exactly on the target. Called once per game update
	 * by ScreenManager.update.
	 */
	public static void update() {
		if (!isToScale) return;
		// The decrement comes first, so exactly NUMBER_UPDATES_FOR_SCALING calls finish a goTo.
		stepsLeft--;
		if (stepsLeft <= 0) {
			scaleFactor = toScale;
			isToScale = false;
		} else {
			setScaleFactor(scaleFactor + incScale);
		}
	}
}
