package amep.games.af_final.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;
import android.view.MotionEvent;

/**
 * The play side's touch rules, as the game thread hands each touch to InputHandler: a short pull does
 * not shoot, and a finger put down off the slingshot scrolls the view instead of aiming.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class InputHandlerTest {
	/** Level 1 of src/main/assets-src/levels.sql. */
	private static final String LEVEL_1 = "010;1;LevelDesigner;First shot;31100;80;1700000000;1"
		+ "!020;0;200;140;0!040;0;0;1!040;0;0;1!040;0;0;1!021;800;20;1600;40;2;0"
		+ "!023;900;100;40;120;2;0;7!022;900;190;60;60;1;0;10!080;1";

	private ActivityController<Game> controller;

	/** Game.onCreate initializes the images, the slingshots and the physics world; its threads start later. */
	@Before
	public void setUp() {
		// objm is static and outlives a test; it is cleared before the activity is created.
		GameWorld.objm = null;
		controller = Robolectric.buildActivity(Game.class).create();
		// A touch can take the slingshot only in PLAY mode and the EXPLORING state, so both are
		// set before the level is built.
		GameHandler.mCurrGameMode = GameHandler.PLAY;
		GameHandler.mCurrGameState = GameHandler.EXPLORING;
		NewLevel.generateLevelFromRecords(LEVEL_1, GameHandler.PLAY);
		// bulletAnimated is static and is emptied so bullets from an earlier test cannot count
		// here.
		Fionda.bulletAnimated.clear();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	/**
	 * The touch goes straight to InputHandler with one pointer, down time 0 and event time 100.
	 */
	private static void touch(int action, float x, float y) {
		InputObject in = new InputObject();
		in.useEvent(MotionEvent.obtain(0, 100, action, x, y, 0));
		InputHandler.handleEvent(in);
	}

	@Test
	public void aShortPullDoesNotShootAndADragOffTheSlingshotScrolls() {
		Fionda fionda = GameWorld.objm.fionde[0];
		Bullet loaded = fionda.bulletOnFionda;
		float[] p = GameLauncher.slingshotOnScreen(fionda);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		assertEquals("the slingshot is taken", GameHandler.LOADING_SHOT, GameHandler.mCurrGameState);
		// A 4-pixel pull is too short to shoot.
		touch(MotionEvent.ACTION_MOVE, p[0] - 4, p[1]);
		touch(MotionEvent.ACTION_UP, p[0] - 4, p[1]);
		assertEquals("a short pull puts the bullet back", loaded, fionda.bulletOnFionda);
		assertFalse(loaded.isShot);
		assertEquals(GameHandler.EXPLORING, GameHandler.mCurrGameState);

		// zoomed in, a finger put down in the sky and moved left 100 pixels moves the view right with it
		Scaler.setScaleFactor(1f);
		float x0 = Scroller.getXtranslateFactor();
		// (700, 60) lies in the sky, away from the slingshot.
		touch(MotionEvent.ACTION_DOWN, 700, 60);
		assertFalse(InputHandler.shootingPhase);
		touch(MotionEvent.ACTION_MOVE, 650, 60);
		touch(MotionEvent.ACTION_MOVE, 600, 60);
		// The move is measured before the finger lifts, so nothing done on lift counts.
		float moved = Scroller.getXtranslateFactor() - x0;
		touch(MotionEvent.ACTION_UP, 600, 60);
		// At scale factor 1 a screen pixel covers 1 / SCREEN_RATIO_HEIGHT world units, so 100
		// pixels move the view 100 / ratio units, within 1.5.
		assertEquals(100f / ScreenInfo.SCREEN_RATIO_HEIGHT, moved, 1.5f);
		assertNotNull(fionda.bulletOnFionda);
		assertFalse(fionda.bulletOnFionda.isShot);
	}
}
