package amep.games.af_final.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.af_final.GameHandler;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.targets.Target;
import amep.games.af_final.world.walls.Wall;

import amep.games.af_final.Game;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Physics through the game's own code: NewLevel builds the level from a record string (the format of
 * src/main/assets-src/levels.sql, y up, the ground's top at 40) and GameWorld.updateWorld steps it, as the game
 * thread does every frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class GameWorldPhysicsTest {
	/**
	 * The ground record: its 40-high body centred at y 20 puts its top at 40.
	 */
	private static final String GROUND = "021;800;20;1600;40;2;0";

	private ActivityController<Game> controller;

	/** Game.onCreate initializes the images, the slingshots and the physics world; its threads start later. */
	@Before
	public void setUp() {
		// objm is static and outlives a test, so it is cleared here and each test starts from what
		// onCreate builds.
		GameWorld.objm = null;
		controller = Robolectric.buildActivity(Game.class).create();
		GameHandler.mCurrGameMode = GameHandler.PLAY;
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private static <T> T find(Class<T> type) {
		for (int i = 0; i < GameWorld.objm.totalObjectCounter; i++)
			if (type.isInstance(GameWorld.objm.totalObjects[i])) return type.cast(GameWorld.objm.totalObjects[i]);
		return null;
	}

	/** Steps the world, as the game thread does each frame, until o's body sleeps (at most 60 simulated s). */
	private static void stepUntilAsleep(WorldObject o) {
		// The loop also stops once the body is gone, as for a destroyed target.
		for (int i = 0; i < 3000 && o.body != null && o.body.isAwake; i++) GameWorld.updateWorld();
	}

	@Test
	public void droppedWallComesToRestOnTheGround() {
		NewLevel.generateLevelFromRecords(GROUND + "!023;800;300;40;40;2;0;8", GameHandler.PLAY);
		Wall stone = find(Wall.class);
		stepUntilAsleep(stone);
		assertFalse("the stone comes to rest", stone.body.isAwake);
		// 60 is the ground's top (40) plus half the stone's 40 height.
		assertEquals("the stone lies on the ground's top (y 40)", 60f, stone.centerY, 2f);
	}

	/** The slingshot pulled back and left down, released: the bullet flies right and a little up. */
	private static Bullet shoot() {
		Fionda f = GameWorld.objm.fionde[0];
		Bullet b = f.bulletOnFionda;
		f.moveHandler((int) f.x_bullet - 150, (int) f.y_bullet - 30);
		assertTrue("the slingshot fires", f.shotHandler());
		return b;
	}

	@Test
	public void shotDamagesAWallAndADestroyedTargetAddsItsScore() {
		// a tall wood wall across the bullet's path, nothing else that scores
		NewLevel.generateLevelFromRecords("020;0;200;140;0!040;0;0;1!" + GROUND + "!023;350;240;40;400;2;0;7",
			GameHandler.PLAY);
		stepUntilAsleep(shoot());
		assertTrue("the hit wall's damage scores", NewLevel.score > 0);

		// a target on a stone column, in the bullet's path
		GameWorld.reset();
		NewLevel.generateLevelFromRecords("020;0;200;140;0!040;0;0;1!" + GROUND
			+ "!023;350;120;40;160;2;0;8!022;350;230;60;60;1;0;10", GameHandler.PLAY);
		Target target = find(Target.class);
		assertEquals(0, NewLevel.score);
		stepUntilAsleep(shoot());
		assertNull("the target is destroyed", target.body);
		// This uses >= because hits on the stone column can add damage score on top of the
		// target's own.
		assertTrue("its score is added", NewLevel.score >= target.score);
	}
}
