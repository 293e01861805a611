package amep.games.af_final.infoinit;

/**
 * Device screen size and the reference screen the game is designed for. Levels and the world are
 * in reference units (800x480); the ratios turn reference units into device pixels. The device
 * values are filled by Initializer.onCreate, before any class whose static fields read them loads.
 */
public class ScreenInfo {
	/* Reference screen, device independent (saved into level records) */
	public static final float REFER_SCREEN_WIDTH = 800;
	public static final float REFER_SCREEN_HEIGHT = 480;
	/**
	 * Worked values: half width 400, a fourth of the width 200, a third of the height 160, a
	 * fourth of the height 120.
	 */
	public static final float REFER_SCREEN_HALF_WIDTH = REFER_SCREEN_WIDTH / 2;
	public static final float REFER_SCREEN_FORTH_WIDTH = REFER_SCREEN_WIDTH / 4;
	public static final float REFER_SCREEN_THIRD_HEIGHT = REFER_SCREEN_HEIGHT / 3;
	public static final float REFER_SCREEN_FORTH_HEIGHT = REFER_SCREEN_HEIGHT / 4;

	/* Device screen in pixels, landscape; the reference size until Initializer reads the display */
	public static float DEVICE_SCREEN_WIDTH = REFER_SCREEN_WIDTH;
	public static float DEVICE_SCREEN_HEIGHT = REFER_SCREEN_HEIGHT;

	/**
	 * Device pixels per reference unit: e.g. a 1200 px wide device gives SCREEN_RATIO_WIDTH 1.5.
	 * SCREEN_RATIO_HEIGHT is also the world-to-screen factor on both axes.
	 */
	public static float SCREEN_RATIO_WIDTH = 1;
	public static float SCREEN_RATIO_HEIGHT = 1;

	/* Centre of the editor area: NewLevel centres each level on it (so the editor, whose borders are the
	 * whole area, keeps its coordinates) and Scroller recentres on it */
	public static int SCREEN_CENTER_X = (int) (ScreenInfo.MAX_X_EDITOR / 2);
	public static int SCREEN_CENTER_Y = (int) (REFER_SCREEN_HEIGHT / 2);

	/* Fixed editor area, three screens each way: at the editor's zoom, where its width fills the screen,
	 * the whole area is in view (SubUpperHud places new objects near the top of the screen) */
	public static final float MAX_X_EDITOR = 3 * REFER_SCREEN_WIDTH;
	public static final float MAX_Y_EDITOR = 3 * REFER_SCREEN_HEIGHT;

	/* Current game field; each level sets it from its own extent */
	public static float MAX_X_GAME_FIELD = MAX_X_EDITOR;
	public static float MAX_Y_GAME_FIELD = MAX_Y_EDITOR;

	public static void setMAX_X_GAME_FIELD(float maxX) {
		MAX_X_GAME_FIELD = maxX;
	}

	public static void setMAX_Y_GAME_FIELD(float maxY) {
		MAX_Y_GAME_FIELD = maxY;
	}
}
