package amep.games.af_final;

import amep.games.af_final.database.DB;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.background.Background;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.thread.GameThreadGL;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.explosion.Explosions;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.LineObject;
import amep.games.af_final.world.targets.Target;

import android.util.DisplayMetrics;

/**
 * Start-up of the game, in the steps Game calls: onCreate (system and screen information),
 * initializeAll (images, world, menus, game thread), initializeAllWithDB (databases, off the UI
 * thread) and resetAll when the activity is destroyed.
 */
public class Initializer {
	/**
	 * False until initializeAllWithDB has opened the databases; menus that need data wait for it.
	 */
	public static volatile boolean dbInitialized = false;

	/**
	 * Runs first, before the layout and the native libraries. ScreenInfo is filled here because
	 * many classes (Scroller, Fionda, the menus, GameWorld...) read it in their static
	 * initializers, once, when they load: none of them may be touched before this.
	 */
	public static void onCreate(Game a) {
		SystemInfo.context = a;
		SystemInfo.game = a;

		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The game is played in landscape: the long side is the width.
		ScreenInfo.DEVICE_SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		ScreenInfo.DEVICE_SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
		// The ratios must be final here: the static initializers that read them run only once.
		ScreenInfo.SCREEN_RATIO_WIDTH = ScreenInfo.DEVICE_SCREEN_WIDTH / ScreenInfo.REFER_SCREEN_WIDTH;
		ScreenInfo.SCREEN_RATIO_HEIGHT = ScreenInfo.DEVICE_SCREEN_HEIGHT / ScreenInfo.REFER_SCREEN_HEIGHT;

		// the table queries must be built before any database is opened
		DB.initialize();
	}

	/**
	 * Runs on the UI thread after setContentView and GdxNativesLoader.load, before the main menu is
	 * created and the game thread started.
	 */
	public static void initializeAll(Game a) {
		// Builds the image table every createImage below looks up.
		TextureManager.initialize();
		// Everything from here on looks up images in the table TextureManager has just built, so
		// it must stay first.
		RenderScheduler.initialize();
		Background.initialize();
		NewLevel.initialize();

		// The Box2D world needs the natives Game has just loaded.
		GameWorld.initialize();
		Scroller.initialize();

		// The bitmaps and world objects come after both the image table and the Box2D world.
		Bullet.initializeBitmaps();
		Target.initializeBitmaps();
		Fionda.initialize();
		LineObject.initialize();
		Explosions.initialize();
		EditorInfo.initialize();

		// Finds the root layouts of R.layout.main and builds every menu.
		MenuManager.initialize(a);

		// A thread starts only once, so each activity gets its own game thread.
		SystemInfo.gameThread = new GameThreadGL(null, a);
	}

	public static void onResume(Game a) {
		// SystemInfo keeps the activity in static fields, so a resumed activity puts itself back.
		SystemInfo.context = a;
		SystemInfo.game = a;
	}

	/**
	 * Runs off the UI thread: opens the user and levels databases (which loads the profile and the
	 * level lists), then applies the stored sound setting. The flag is set even when the opening
	 * failed, so the menus report the data problem instead of waiting.
	 */
	public static void initializeAllWithDB(Game a) {
		DBManager db = DBManager.getInstance();
		db.openDB();
		dbInitialized = true;
		if (db.isDbOk()) {
			// When the opening failed the stored setting is not read, and the sound keeps its
			// current state.
			Music.setSound(UserProfile.getSoundEnabled());
		}
	}

	/**
	 * Forgets the destroyed activity's threads, surface, start-up flags and InGame's overlay flags, so
	 * a new activity starts from the beginning.
	 */
	public static void resetAll() {
		// Cleared so the next activity's menus wait for that activity's own database opening.
		dbInitialized = false;
		GameHandler.allStarted = false;
		GameHandler.textureLoaded = false;
		// These references belong to the destroyed activity. A new one builds its own game thread
		// in initializeAll.
		SystemInfo.gameThread = null;
		SystemInfo.glGameRendererThread = null;
		SystemInfo.glSurfaceView = null;
		SystemInfo.glGameRenderer = null;
		SystemInfo.SURFACE_DATA_INITIALIZED = false;
		InGame.pauseMenuIsShowing = InGame.finishMenuIsShowing = InGame.gameOverMenuIsShowing = InGame.tipIsShowing = false;
	}
}
