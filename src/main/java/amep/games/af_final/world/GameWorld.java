/*
 * Holds the Box2D world and the game object manager as shared static state, builds physics bodies
 * for game objects, advances the simulation each frame and judges damage, explosions and win or
 * loss. `initialize` or `reset` must run before any add call, because `addToPhysicWorld` uses both
 * `world` and `objm`. Screen values are divided by `PHYS_TO_SCREEN_ADJUST` when bodies are built,
 * and each add routine ends by registering the object with `objm`. `updateWorld` runs once per
 * frame: physics step, body-to-object sync, contact handling, then object updates. The level and
 * game-over checks and the explosion scan all walk `objm.totalObjects` up to `totalObjectCounter`.
 */
package amep.games.af_final.world;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.util.Vec2;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.StaticObject;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.targets.Target;
import amep.games.af_final.world.walls.Wall;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.List;

/**
 * Static holder of the physics world and of the game world objects.
 */
public class GameWorld 
{
	//------------------------------------------------
	// CURRENT CONSTANTS VALUES
	//------------------------------------------------	
	private static final float DISTANCE_THRESOLD = 600; 
	
	/**
	 * The two thresholds above are compared against screen distances; `DISTANCE_THRESOLD` bounds
	 * the reach of `generateExplosion`.
	 */
	private static final float VEL_THRESOLD = 0.5f;
	
	//------------------------------------------------
	// CURRENT CONSTANTS VALUES
	//------------------------------------------------
	public static float PHYS_TO_SCREEN_ADJUST = 100;
	
	/**
	 * Shot power cap is declared here but not read in this class; the shot force itself is built
	 * in `addBulletObject`.
	 */
	public static final float MAX_SHOT_POWER = 200;
	
	public static float SLEEP_VEL_THRESHOLD_X = 0.2f; 
	public static float SLEEP_VEL_THRESHOLD_Y = 0.2f;
	
	/**
	 * Multipliers applied to the x and y parts of the bullet launch force in `addBulletObject`.
	 */
	public static float CONST_FORCE_X = 1f;
	public static float CONST_FORCE_Y = 1f;
	
	//------------------------------------------------
	// OUT OF SCREEN LIMITS
	//------------------------------------------------
	public static int CONST_OUT_OF_SCREEN_UP = (
			(int)(ScreenInfo.MAX_Y_GAME_FIELD+ScreenInfo.REFER_SCREEN_HEIGHT-ScreenInfo.REFER_SCREEN_THIRD_HEIGHT)); 
	
	/**
	 * Only the lower limit is tested by `checkIfObjectOutOfTheScreen`; `reinitScreenConstants`
	 * recomputes all four limits from the game field bounds.
	 */
	public static int CONST_OUT_OF_SCREEN_DOWN = -100; 
	
	public static int CONST_OUT_OF_SCREEN_RIGHT = (
			(int)(ScreenInfo.MAX_X_EDITOR+100)); 
	
	public static int CONST_OUT_OF_SCREEN_LEFT = -100;
	
	//------------------------------------------------
	// PHYSICS ENGINE CONSTANTS
	//------------------------------------------------
	public static float GRAVITY = -10;
	
	/**
	 * Step length comes from this value divided by 1000, so 20 gives a `timeStep` of 0.02 seconds
	 * per `world.step` call.
	 */
	public static float targetFPS = 20f; //fps
	
	public static float timeStep = targetFPS / 1000;
	
	public static int velocityIterations = 10;
	
	public static int positionIterations = 10;
	
	// number of physics steps per world update
	public static int iterations = 1;
	
	/**
	 * Friction, density and restitution are copied into every fixture built by the create-fixture
	 * helpers.
	 */
	public static float FRICTION = 1;
	public static float FRICTION_BULLET = 0.5f;
	
	public static float DENSITY = 1;
	
	public static float RESTITUTION = 0.15f; 
	
	public static boolean workingGravity = true;
	
	/**
	 * Replaced by `createWorldDimesions`, which disposes any previous instance first.
	 */
	public static World world;
	
	//------------------------------------------------
	// GAME WORLD CONTAINS GAME WORLD OBJECTS
	//------------------------------------------------
	public static GameWorldObjectManager objm;
	
	//------------------------------------------------
	// USED TO DO PROFILING
	//------------------------------------------------
	public static long objPosMs = 0; 
	/**
	 * Millisecond timings of the last `updateWorld` phases, overwritten on every call.
	 */
	public static long physMs = 0;
	public static long physMs2 = 0;
	public static long contactsMs = 0; 
	public static long contactsMs2 = 0; 
	
	/**
	 * Cleared by the first `updatePhysics` call.
	 */
	public static boolean firstTime = true;
	
	/**
	 * Margin in screen units that `getDamageWithStaticObject` uses to separate face hits from
	 * corner hits.
	 */
	private static int deltaStaticObjectImpactX = 3;
	private static int deltaStaticObjectImpactY = 3; 
	
	/**
	 * Scratch vector that `getDamageMethod4` points at the first body's velocity.
	 */
	private static Vector2 vect = new Vector2();
	
	/**
	 * Set when an object is removed; the next `updateWorld` call consumes it by resetting the
	 * static object data before stepping.
	 */
	public static boolean somethingRemoved = false;
	
	/**
	 * `objm` is created only once, but the physics world is rebuilt on every call, so bodies
	 * created before a second call belong to the disposed world.
	 */
	public static void initialize() 
	{
		if(objm == null)
			objm = new GameWorldObjectManager();
		createWorldDimesions();													// first this
	}
	
	/**
	 * The world is rebuilt here only when `objm` is still null; otherwise only the object manager
	 * is reset and the existing world stays.
	 */
	public static void reset() 
	{
		if(objm == null)
			initialize();														// init objm and w
		objm.reset();
	}
	
	public static void resetCache() 
	{
	}
	
	/**
	 * creates the physics world; if already created, disposes it and re-creates an instance
	 */
	protected static void createWorldDimesions() 
	{
		// Dispose the old world before replacing it, so its native memory is freed and no stale
		// reference remains.
		if (world != null) 
		{
			world.dispose();
			world = null;
		}
		// The second constructor argument lets resting bodies sleep.
		world = new World(new Vector2(0, GRAVITY), true);
	}
	
	public static void initWorldMode() 
	{
	}
	
	/**
	 * Places an existing bullet body at the bullet's screen centre converted to physics units,
	 * makes it dynamic and awake, then pushes it with a force at that point. The angle goes
	 * straight into `Math.cos` and `Math.sin`, so it is in radians. Example: centre (250, 100)
	 * becomes (2.5, 1.0); power 200 at angle 0 gives force (200, 0) when both `CONST_FORCE` values
	 * are 1.
	 */
	public static void addBulletObject(Bullet o, float power, float angle, boolean isDynamic)
	{
		float x = o.centerX / PHYS_TO_SCREEN_ADJUST;
		float y = o.centerY  / PHYS_TO_SCREEN_ADJUST;
		
		// set position in physics world
		Vector2 pos_old = new Vector2(x,y);
		// The body must be dynamic and awake before the force is applied, otherwise a static or
		// sleeping body would not move.
		o.body.setType(BodyDef.BodyType.DynamicBody);
		o.body.setTransform(pos_old,0);
		o.body.setAwake(true);
		
		float x_power = (float) (Math.cos(angle)*power*CONST_FORCE_X);
		float y_power = (float) (Math.sin(angle)*power*CONST_FORCE_Y);
		Vector2 force_old = new Vector2(x_power, y_power); 
		o.body.applyForce(force_old, pos_old);

	}
	
	// shape: 1 circle, 2 rect, 3..6 regular polygons with that many vertices
	public static void addObjectToPhysicWorld(WorldObject o, boolean isDynamic, int shape, float angle)
	{
		// Shape codes outside 1 to 6 match no branch and add nothing to the world or to `objm`.
		if (shape == 1)
    		GameWorld.addCircleToPhysicWorld(o, isDynamic, angle);
    	else if (shape == 2)
    		GameWorld.addRectToPhysicWorld(o, isDynamic, angle);
    	else if (shape == 3)
    		GameWorld.addRegularPolygonToPhysicWorld(o, 3, isDynamic, angle);
    	else if (shape == 4)
    		GameWorld.addRegularPolygonToPhysicWorld(o, 4, isDynamic, angle);
    	else if (shape == 5)
    		GameWorld.addRegularPolygonToPhysicWorld(o, 5, isDynamic, angle);
    	else if (shape == 6)
    		GameWorld.addRegularPolygonToPhysicWorld(o, 6, isDynamic, angle);
	}
	
	/**
	 * Radius comes from `halfWidth` only, so a circle ignores `halfHeight`; the angle is in
	 * degrees and converted in `createCircleBodyDef`.
	 */
	public static void addCircleToPhysicWorld(WorldObject o, boolean isDynamic, float angle )
	{
		float x = o.centerX / PHYS_TO_SCREEN_ADJUST;
		float y = o.centerY / PHYS_TO_SCREEN_ADJUST;
		float radius = o.halfWidth / PHYS_TO_SCREEN_ADJUST;
		
		FixtureDef fdef = createCircleFixture(radius);
		BodyDef bd = createCircleBodyDef(x, y, angle);
		
		// The argument is inverted because `addToPhysicWorld` expects a static flag.
		addToPhysicWorld(o, !isDynamic, bd, fdef);
	}
	
    public static FixtureDef createCircleFixture(float radius)
    {
		CircleShape sd = new CircleShape();
		sd.setRadius(radius);
		
		FixtureDef fdef = new FixtureDef();
		fdef.shape = sd;
		fdef.density = DENSITY;
		fdef.friction = FRICTION;
		fdef.restitution = RESTITUTION;
    	
    	return fdef;
    }
    
    public static BodyDef createCircleBodyDef(float centerX, float centerY, float angleDegree)
    {
    	BodyDef bd = new BodyDef();
    	bd.position.set(centerX, centerY);
    	// Angular damping 1 makes rolling circles slow their spin over time; rectangle and polygon
    	// bodies keep the default.
    	bd.angularDamping = 1;
    	bd.angle = Geometry.fromDegreeToRadiant(angleDegree);
    	
    	return bd;
    }
	
	public static void addRectToPhysicWorld(WorldObject o, boolean isDynamic, float angle)
	{
		float x = o.centerX / PHYS_TO_SCREEN_ADJUST;
		float y = o.centerY / PHYS_TO_SCREEN_ADJUST;
		float halfWidth = o.halfWidth / PHYS_TO_SCREEN_ADJUST;
		float halfHeight = o.halfHeight / PHYS_TO_SCREEN_ADJUST;
		
		FixtureDef fdef = createRectFixture(halfWidth, halfHeight);
		BodyDef bd = createRectBodyDef(x, y, angle);
		addToPhysicWorld(o, !isDynamic, bd, fdef);	
	}
	
    public static FixtureDef createRectFixture(float halfWidth, float halfHeight)
    {
    	// Negative half sizes are turned positive so `setAsBox` always gets valid extents, e.g. a
    	// half width of -0.5 becomes 0.5.
    	float absHalfWidth = (halfWidth < 0) ? -halfWidth : halfWidth;
    	float absHalfHeight = (halfHeight < 0) ? -halfHeight : halfHeight;
		PolygonShape wallshape = new PolygonShape();
		wallshape.setAsBox(absHalfWidth, absHalfHeight);
		
		FixtureDef fdef = new FixtureDef();
		fdef.shape = wallshape;
		fdef.density = DENSITY;
		fdef.friction = FRICTION;
		fdef.restitution = RESTITUTION;
    	
    	return fdef;
    }
	
	public static BodyDef createRectBodyDef(float centerX, float centerY, float degreeAngle)
	{
		BodyDef bd = new BodyDef();
    	bd.position.set(centerX, centerY);
    	bd.angle = Geometry.fromDegreeToRadiant(degreeAngle);
    	
    	return bd;
	}
	
	/**
	 * Only a vertex count of 3 builds a body; for 4, 5 or 6 the call returns without adding the
	 * object.
	 */
	public static void addRegularPolygonToPhysicWorld(WorldObject o, int numVertex, boolean isDynamic, float angle)
	{
		if (numVertex == 3) 
			addTriangle(o, isDynamic, angle);
	}

    /**
     * `PolygonShape.set` takes the vertices relative to the body origin, which
     * `createPolygonBodyDef` puts at the object centre.
     */
    public static FixtureDef createPolygonFixture(Vector2[] v)
    {
		PolygonShape wallshape = new PolygonShape();
		wallshape.set(v);
		
		FixtureDef fdef = new FixtureDef();
		fdef.shape = wallshape;
		fdef.density = DENSITY;
		fdef.friction = FRICTION;
		fdef.restitution = RESTITUTION;
    	
    	return fdef;
    }
    
    public static BodyDef createPolygonBodyDef(float centerX, float centerY, float degreeAngle)
	{
		BodyDef bd = new BodyDef();
    	bd.position.set(centerX, centerY);
    	bd.angle = Geometry.fromDegreeToRadiant(degreeAngle);
    	
    	return bd;
	}

    public static void addTriangle(WorldObject o, boolean isDynamic, float angle)
    {
    	// Vertices are relative to the object centre, so the body position below supplies the
    	// placement.
    	Vector2 v[] = getVertiscesTriangle(o);
    	
		float x = o.centerX / PHYS_TO_SCREEN_ADJUST;
		float y = o.centerY / PHYS_TO_SCREEN_ADJUST;
		
		FixtureDef fdef = createPolygonFixture(v);
		BodyDef bd = createPolygonBodyDef(x, y, angle);
		
		addToPhysicWorld(o, !isDynamic, bd, fdef);
    }
    
    // triangle vertices relative to the object center, in physics units
    public static Vector2[] getVertiscesTriangle(WorldObject o)
    {
    	Vector2 v[] = new Vector2[3];
    	    	
    	// Horizontal half-span of an equilateral triangle inscribed in a circle of radius
    	// `halfHeight`: sqrt(h² − (h/2)²) = h·√3/2. With `halfHeight` 100 this gives about 86.6,
    	// so the vertices become (0, 1.0), (−0.866, −0.5) and (0.866, −0.5) in physics units.
    	float brace = (float)Math.sqrt(Math.pow(o.halfHeight, 2)-Math.pow((o.halfHeight/2), 2));
    	
    	float top = o.halfHeight/PHYS_TO_SCREEN_ADJUST;
    	float right = brace/PHYS_TO_SCREEN_ADJUST;
    	float left = - right ;
    	float bottom = - (o.halfHeight/2)/PHYS_TO_SCREEN_ADJUST;
    	
    	// build vertices
    	v[0] = new Vector2(0, 			top   		);										// top
		// Filling slot 1 with the left vertex and slot 2 with the right one gives the order top,
		// left, right, which runs counter-clockwise.
		v[2] = new Vector2(right, 		bottom		);	  									// right
		v[1] = new Vector2(left,	 	bottom		);										// left
		
		return	v;
    }
	
	/**
	 * Creates the body and its single fixture in `world`, attaches the body to the object and
	 * registers the object with `objm`. Bullets get the bullet flag, which turns on continuous
	 * collision so fast shots do not pass through thin bodies.
	 */
	public static void addToPhysicWorld(WorldObject o, boolean isStatic, BodyDef bd, FixtureDef fdef)
	{
		// only bullets are flagged as fast-moving bodies
		if (o instanceof Bullet)
			bd.bullet = (true);
		Body body = world.createBody(bd);
		body.createFixture(fdef);
		// Box2D copies the shape into the fixture, so the shape's native memory can be released
		// right after `createFixture`.
		fdef.shape.dispose(); 			// no more need of the shapes
		// The body type is set to dynamic first and only settled after `setBody`, so the final
		// type always follows `isStatic`.
		body.setType(BodyDef.BodyType.DynamicBody);

		o.setBody(body);

		if(isStatic)
			body.setType(BodyDef.BodyType.StaticBody);
		else
			body.setType(BodyDef.BodyType.DynamicBody);	
		
		objm.addObject(o);
	}
	
	/**
	 * steps the physics (not in the EDITOR game mode), handles the contacts and updates the objects
	 */
	public static void updateWorld() 
	{
		// Static object data is rebuilt before stepping so this frame's contacts and updates do
		// not see a removed object.
		if(somethingRemoved)
		{
			objm.resetStaticObject();
			somethingRemoved = false;
		}
		long start = System.currentTimeMillis();
		// In the EDITOR game mode there is no stepping and no body-to-object sync, but contacts and object
		// updates still run.
		if(GameHandler.mCurrGameMode != GameHandler.EDITOR)
			updatePhysics();				
		physMs =System.currentTimeMillis()-start;
		
		start = System.currentTimeMillis();
		// Bodies are copied back into objects only when physics has stepped; in the EDITOR mode
		// positions come from the editor instead.
		if(GameHandler.mCurrGameMode != GameHandler.EDITOR)
			objm.updateBodies();
		physMs2 = System.currentTimeMillis()-start;
		
		start = System.currentTimeMillis();
		List<Contact> contacts = world.af_getContactList();
		contactsMs = System.currentTimeMillis() - start;
		
		start = System.currentTimeMillis();
		// Size is read once; null entries in the list are skipped.
		final int s = contacts.size();
		
		for(int i = 0 ; i < s ; i++)
		{
			Contact c = contacts.get(i);
			if(c != null)
				ContactHandler.handleContact(c);
		}
		contactsMs2 = System.currentTimeMillis() - start;
	
		start = System.currentTimeMillis();
		objm.update();
		objPosMs = System.currentTimeMillis()-start;
	}
	
	/**
	 * updates physic engine
	 */
	public static void updatePhysics() 
	{
		// Runs `iterations` fixed steps of `timeStep`, so with the defaults one frame advances the
		// simulation 0.02 seconds.
		for(int i = 0 ; i < iterations ; i++)
		{
			world.step(timeStep, velocityIterations, positionIterations); 	 	// necessary to update physics!
		}
		
		if (firstTime) 
			firstTime = false;
	}
	
	
	
	
	
	/**
	 * dimensions are the same in physics and on screen, returned unchanged
	 */
	public static float dimToScreen(float dim) 
	{
		// Dimensions need no scaling between physics and screen in these helpers, unlike the
		// positions passed to the add routines, which are divided by `PHYS_TO_SCREEN_ADJUST`.
		float res = dim;
		return res;
	}
	
	
	/**
	 * dimensions are the same in physics and on screen, returned unchanged
	 */
	public static float dimToPhysics(float dim) 
	{
		float res = dim ;
		return res;
	}
	
	/**
	 * Flips y in place against the reference height and returns the same object; with a reference
	 * height of 480, y 100 becomes 380. The flip is its own inverse, so `toPhysicWorld` uses the
	 * same formula.
	 */
	public static Vec2 toScreen(Vec2 pos) 
	{
		pos.x = pos.x;
		// REFER_SCREEN_HEIGHT since renderer works with refer screen height dimensions
		pos.y = ScreenInfo.REFER_SCREEN_HEIGHT - (pos.y);
		return pos;
	}
		
	/**
	 * Same y flip as `toScreen`, but on a new `Vec2`, so the caller's values are not changed.
	 */
	public static Vec2 toPhysicWorld(float x, float y)
	{
		Vec2 pos = new Vec2();
		pos.x = x;
		pos.y = ScreenInfo.REFER_SCREEN_HEIGHT - (y);
		return pos;
	}
	
	
	public static float toPhysicWorldX(float x)
	{
		return x;
	}
	
	public static float toPhysicWorldY(float y)
	{
		return ScreenInfo.REFER_SCREEN_HEIGHT - y;
	}
	
	// only falling below the bottom limit counts as out of the screen
	public static boolean checkIfObjectOutOfTheScreen(int x, int y, float diagonal)
	{
		// An object counts as gone when even its top, y plus the diagonal, is below the limit: y
		// −200 with diagonal 50 gives −150, below −100, so true.
		if ( (y + diagonal) < CONST_OUT_OF_SCREEN_DOWN) 
			return true;
		
		return false;
	}
	
	/**
	 * the level is finished when no target is left in the world and the score is positive
	 */
	public static boolean checkLevelFinishedConditions()
	{
		// Any target that still has a body, or that has left the game field, keeps the level
		// running; the loop stops at the first such target.
		boolean finished = true;
		int i;
		WorldObject o;
		for(i = 0 ; i < objm.totalObjectCounter; ++i)								// here don't need dead objects .. only alive 
		{
			o = objm.totalObjects[i];
			if (o instanceof Target)
				if (o.body != null || ((Target)o).outOfGameField)
				{
					finished = false;
					break;
				}
		}
		
		// Even with every target gone, a score of zero or less does not finish the level.
		if (NewLevel.score <= 0)
			finished = false;
	
		return finished;
	}
	
	public static boolean checkGameOverConditions()
	{
		WorldObject o;
		
		for(int i = 0 ; i < objm.totalObjectCounter; ++i)
		{
			o = objm.totalObjects[i];
			if (o instanceof Target)
				if (((Target)o).outOfGameField)
				{
					// The alert title and message are set before returning true, so the caller can
					// show them.
					Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.LEVEL_FAILED);
					Game.ALERT_MSG = SystemInfo.context.getResources().getString(
							R.string.LEVEL_FAILED_target_out_of_screen);
					
					return true;
				}
		}

		// A loss by running out of shots also needs world updates stopped and the Fionda arrow not
		// turning, so it is not reported while a shot is still being resolved.
		if(objm.lastBulletThrown() && !GameHandler.getEnableWorldUpdate() 
				&& !Fionda.isFocusOnArrowBulletTurning())
		{
			Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.LEVEL_FAILED);
			Game.ALERT_MSG = SystemInfo.context.getResources().getString(
					R.string.LEVEL_FAILED_bullet_finished);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Pushes and damages every dynamic body within `DISTANCE_THRESOLD` screen units of (x, y),
	 * skipping `obj` itself and bodiless objects. Strength falls with the square of the integer
	 * distance: power 40000 at distance 100 gives 40000 / 10000 = 4. The push is added to the
	 * body's velocity; walls take that strength times 60 and targets times 75, so 4 becomes 240
	 * and 300.
	 */
	public static void generateExplosion(WorldObject obj, float x,  float y, float power)
	{
		float diffX;
		float diffY;
		
		WorldObject o;
		float damage2;
		float damage;
		
		for(int i = 0 ; i < objm.totalObjectCounter ; ++i)
		{
			o = objm.totalObjects[i];
			if (o.body != null && o != obj && o.body.bodyType == BodyDef.BodyType.DynamicBody)
			{
				diffX = x - o.centerX;
				diffY = y - o.centerY;
				diffX*=diffX;
				diffY*=diffY;
				int distance = (int)Math.sqrt(diffX + diffY);
				if(distance > DISTANCE_THRESOLD)				
					continue;
				// Angles in 0 to 359 index the precomputed tables; any other value falls back to
				// `Math.cos` and `Math.sin` of the object's own angle scaled by `Geometry.PI_`.
				int angle = (int)Geometry.getDegreeAngle(o.centerX, o.centerY,x,y);
				
				float distanceSquared = distance*distance;
				damage2 = power/(distanceSquared);
				float cos;
				float sin;
				if (angle >= 0 && angle < 360)
				{
					cos = Geometry.coseno[angle];
					sin = Geometry.seno[angle];
				}
				else
				{
					cos = (float)Math.cos(o.angle*Geometry.PI_);
					sin = (float)Math.sin(o.angle*Geometry.PI_);
				}
				int X_component = (int)(damage2*cos);
				int Y_component = (int)(damage2*sin);
				
				// Both components are already truncated to ints, so this skips only when both are
				// 0, which also skips damage for that object.
				if( (X_component < 0.5f && X_component > -0.5f && Y_component < 0.5f && Y_component > -0.5f) )
					continue;
				
				Vector2 v = o.body.upLinearVelocity;
				v.x = X_component + v.x;
				v.y = Y_component + v.y;
				o.body.setLinearVelocity(v);
				o.hitByExplosion = true;
				damage = damage2;
				if(o instanceof Wall) 
				{
					Wall currWall = (Wall) o;
					damage = damage * 60;
					currWall.setDamage(damage, false);
				}
				else if (o instanceof Target) 
				{
					Target target = (Target)o;
					damage = damage * 75;
					target.setDamage(damage, false);
				}
			}
		}
	}
	
	/**
	 * Returns the length of (2·v − body velocity), with each component truncated to an int, or −1
	 * when either argument is null or `o2` has no body. Example: v (3, 0) against velocity (1, 0)
	 * gives |6 − 1| = 5, so 5.
	 */
	public static int calculateImpactStrength(Vector2 v, WorldObject o2)
	{
		int damage = -1;
		if(v != null && o2 != null)
		{
			if(o2.body == null)
			{
				damage = -1;
			}
			else
			{
				Vector2 vel = o2.body.upLinearVelocity;
				int X_component = (int)Math.abs(v.x*2 - vel.x);
				int Y_component = (int)Math.abs(v.y*2 - vel.y);
				damage = (int)Math.sqrt(Math.pow(X_component, 2) + Math.pow(Y_component, 2));
			}
		}
		return damage;
	}
	
	/**
	 * first damage method (relative velocity along the contact normal, scaled by weights)
	 */
	public static int getDamageMethod1(Contact c, WorldObject o1, WorldObject o2)
	{
		Vector2 vel_o1 = o1.body.getLinearVelocity(); 
		Vector2 vel_o2 = o2.body.getLinearVelocity(); 
		Vector2 n = c.GetWorldManifold().getNormal();
		
		// `sub` works on `vel_o1` in place, so the dot product uses the relative velocity.
		vel_o1.sub(vel_o2);
		
		float prod = vel_o1.dot(n);
		
		float j = -prod / ((1.0f / o1.weight) + (1.0f / o2.weight));
		
		int damage = Math.abs((int) (j / o1.weight));        					// always positive
		
		return damage;
	}
	
	/**
	 * second damage method (speed on the contact point times weight)
	 */
	public static int getDamageMethod2(Contact c, WorldObject o1, WorldObject o2,
		int contactPoint_X, int contactPoint_Y)
	{
		int damage;
		
		int speedO1[] = speedOnContactPoint(o1, contactPoint_X, contactPoint_Y);
		int speedO2[] = speedOnContactPoint(o2, contactPoint_X, contactPoint_Y);
		
		// contact point.speed * obj.weight towards xcontact point+1 and xcontact point-1
		int X_component = (int)Math.abs(speedO1[0] * o1.weight - speedO2[0] * o2.weight);
		
		// contact point.speed * obj.weight towards ycontact point+1 and ycontact point-1
		int Y_component = (int)Math.abs(speedO1[1] * o1.weight - speedO2[1] * o2.weight);
		
		// now are just converted to an int 
		damage = (int)Math.sqrt(Math.pow(X_component, 2) + Math.pow(Y_component, 2));
		
		return damage;
	}
	
	/**
	 * third damage method (body velocity times weight on each axis)
	 */
	public static int getDamageMethod3(Contact c, WorldObject o1, WorldObject o2,
		int contactPoint_X, int contactPoint_Y)
	{
		int damage;
		
		float vel1, vel2;
		vel1 = o1.body.getLinearVelocity().x;
		vel2 = o2.body.getLinearVelocity().x;
				
		int X_component = (int)Math.abs(vel1*o1.weight - vel2*o2.weight);
		
		vel1 = o1.body.getLinearVelocity().y;
		vel2 = o2.body.getLinearVelocity().y;
		int Y_component = (int)Math.abs(vel1*o1.weight - vel2*o2.weight);
		
		// now are just converted to an int 
		damage = (int)Math.sqrt(Math.pow(X_component, 2) + Math.pow(Y_component, 2));
		
		return damage;
		
	}
	
	/**
	 * forth damage method (vector sub & dot)
	 */
	public static int getDamageMethod4(Contact c, WorldObject o1, WorldObject o2,
		int contactPoint_X, int contactPoint_Y)
	{
		Vector2 vel1 = o1.body.getLinearVelocity(); 
		Vector2 vel2 = o2.body.getLinearVelocity(); 
		vect = vel1; vect.sub(vel2);
		
		vect.dot(c.GetWorldManifold().getNormal());
		
		return (int)Math.sqrt(Math.pow(vect.x, 2) + Math.pow(vect.y, 2));
	}
	
	/**
	 * Measures the contact point from the object centre in screen units, solves for a speed
	 * magnitude along that offset, then gives each axis the sign and share of the body's own
	 * velocity, taken as velX / (|velX| + |velY|) and velY / (|velX| + |velY|). A resting body
	 * makes that share 0/0 = NaN, which the int cast turns into 0, so the result is {0, 0}.
	 */
	public static int[] speedOnContactPoint(WorldObject o, int cX, int cY)
	{
		int speed[] = new int[2];
		
		// contact point coordinates in my system, base point is center object
		float cXToC = cX - o.centerX;
		float cYToC = cY - o.centerY;
		
		// velocities on X & Y components
		float velX = o.body.getLinearVelocity().x;
		float velY = o.body.getLinearVelocity().y;
		
		/* system to solve:
			dX / |dY| = cX / |cY|
			vel^2 = (dX * velX);
			vel^2 = (dY * velY);
		*/
		float _xcp2 = (float)Math.pow(cXToC, 2);
		float _ycp2 = (float)Math.pow(cYToC, 2);
		
		// the speed direction is determined by velX and velY
		speed[0] = (int)(( _xcp2 * velX + cXToC*cYToC * velY ) / Math.abs(_ycp2 - _xcp2) );
		speed[1] = (int)(  speed[0] * cYToC / cXToC );
		
		// set to compute the angle and the direction on contact point space
		float tot = Math.abs(velX)+Math.abs(velY);
		
		// now i have the correct value but the sign needs to be determined
		// speed * computed angle
		speed[0] = (int)(  Math.abs(speed[0]) *  (velX / tot ) );
		speed[1] = (int)(  Math.abs(speed[1]) *  (velY / tot ) );
		
		return speed;
	}
	
	/**
	 * Sorts the contact point into a face or corner of `o2`'s box, which is in screen units, and
	 * counts only the speed of `o1` that heads into that face. Example: box centre (100, 50), half
	 * sizes 20 and 10, gives x 80..120 and y 40..60. Contact (90, 60) lies strictly inside 83..117
	 * and is not below the centre, so it is a top hit; a y velocity of −5 gives damage 5, while a
	 * positive one gives 0.
	 */
	public static int getDamageWithStaticObject(WorldObject o1, WorldObject o2,
			int contactPoint_X, int contactPoint_Y)
	{
		int damage = 0;
		// The cast means `o2` must be a `StaticObject`, otherwise a `ClassCastException` is
		// thrown.
		StaticObject s = (StaticObject)o2;
		
		float sCenterY = s.centerY ;
		float sCenterX = s.centerX ; 
		
		int x_left = (int)(s.centerX - s.halfWidth);
		int y_top = (int)(s.halfHeight + sCenterY);
		int x_right = (int)(s.centerX + s.halfWidth);
		int y_bottom = (int)(sCenterY - s.halfHeight);
		
		// The top and bottom tests come first, so any contact strictly between the x margins is a
		// face hit on top or bottom, whatever its y.
		if(deltaStaticObjectImpactX + x_left < contactPoint_X && 				// the coordinates cp are central
			x_right - deltaStaticObjectImpactX > contactPoint_X && 
			contactPoint_Y >= sCenterY	)
		{
			// we are hitting from upside so the speed should be downside
			// the speed to use should be the vertical
			int speed = (int)o1.body.getLinearVelocity().y;
			
			if(speed < 0)
				damage = Math.abs(speed);
		}
		else if(deltaStaticObjectImpactX + x_left < contactPoint_X && 
				x_right - deltaStaticObjectImpactX > contactPoint_X && 
				contactPoint_Y < sCenterY)
		{
			// we are hitting from downside so the speed should be upside
			// the speed to use should be the vertical
			int speed = (int)o1.body.getLinearVelocity().y;
			
			if(speed > 0)
				damage = Math.abs(speed);
		}
		else if(deltaStaticObjectImpactY + y_bottom < contactPoint_Y && 
				y_top - deltaStaticObjectImpactY > contactPoint_Y && 
				contactPoint_X < sCenterX	)
		{
			// we are hitting from left side so the speed should be rightside
			// the speed to use should be the horizontal
			int speed = (int)o1.body.getLinearVelocity().x;
			
			if(speed > 0)
				damage = Math.abs(speed);
		}
		else if(deltaStaticObjectImpactY + y_bottom < contactPoint_Y && 
				y_top - deltaStaticObjectImpactY > contactPoint_Y && 
				contactPoint_X >= sCenterX	)
		{
			// we are hitting from right side so the speed should be leftside
			// the speed to use should be the horizontal
			int speed = (int)o1.body.getLinearVelocity().x;
			
			if(speed < 0)
				damage = Math.abs(speed);
		}
		// corner hits use the whole speed
		//x_left, y_top
		else if(deltaStaticObjectImpactX + x_left > contactPoint_X && 
				x_left <= contactPoint_X &&
				y_top - deltaStaticObjectImpactY < contactPoint_Y && 
				y_top >= contactPoint_Y	)
		{
			int X_component = (int)Math.abs(o1.body.getLinearVelocity().x);
			int Y_component = (int)Math.abs(o1.body.getLinearVelocity().y);
			damage = (int)Math.sqrt(Math.pow(X_component, 2) + Math.pow(Y_component, 2));
		}
		//x_left, y_bottom
		else if(deltaStaticObjectImpactX + x_left > contactPoint_X && 
				x_left <= contactPoint_X &&
				deltaStaticObjectImpactY + y_bottom > contactPoint_Y && 
				y_bottom <= contactPoint_Y	)
		{
			int X_component = (int)Math.abs(o1.body.getLinearVelocity().x);
			int Y_component = (int)Math.abs(o1.body.getLinearVelocity().y);
			damage = (int)Math.sqrt(Math.pow(X_component, 2) + Math.pow(Y_component, 2));
		}
		//x_right, y_top
		else if(x_right - deltaStaticObjectImpactX < contactPoint_X && 
				x_right >= contactPoint_X &&
				y_top - deltaStaticObjectImpactY < contactPoint_Y && 
				y_top >= contactPoint_Y	)
		{
			int X_component = (int)Math.abs(o1.body.getLinearVelocity().x);
			int Y_component = (int)Math.abs(o1.body.getLinearVelocity().y);
			damage = (int)Math.sqrt(Math.pow(X_component, 2) + Math.pow(Y_component, 2));
		}
		//x_right, y_bottom
		else if(x_right - deltaStaticObjectImpactX < contactPoint_X && 
				x_right >= contactPoint_X &&
				deltaStaticObjectImpactY + y_bottom > contactPoint_Y && 
				y_bottom <= contactPoint_Y	)
		{
			int X_component = (int)Math.abs(o1.body.getLinearVelocity().x);
			int Y_component = (int)Math.abs(o1.body.getLinearVelocity().y);
			damage = (int)Math.sqrt(Math.pow(X_component, 2) + Math.pow(Y_component, 2));
		}
		
		return damage;
	}
	
	
	/**
	 * Scales damage by `o2`'s share of the combined weight, or keeps all of it when `o2` is
	 * static; null objects give −1. Example: weights 1 and 3 with damage 100 give 100 × 0.75 = 75.
	 */
	public static int getDamageFromMaterial(WorldObject o1, WorldObject o2, int damage)
	{
		if( o1 != null && o2 != null )
		{
			float sum = o1.weight+o2.weight;
			float firstPercentageDamage = o2.weight/sum;
			if(o2 instanceof StaticObject)
				firstPercentageDamage = 1; 
			damage = (int)(damage * firstPercentageDamage);
		}
		else 
			damage = -1;
		
		return damage;
	}
	
	
	public static void removeBody(WorldObject o)
	{
		// The body's back-reference is cleared before it is destroyed, so nothing reaching the
		// body finds the object afterwards. The object's slot in `objm.addresses` is then
		// overwritten with −9999999L; `o.body` itself is left set.
		if(o.body != null)
		{
			o.body.worldObject = null;
			world.destroyBody(o.body);
			objm.addresses[o.indexWorldObjectManager] = -9999999L;
		}
	}
	
	public static void removeObject(WorldObject o)
	{
		// Fionda objects go through the manager's own removal path; everything else uses the
		// general one.
		if (o instanceof Fionda)
			objm.removeFionda((Fionda)o);
		else
			objm.removeObject(o);
	}
	
	public static boolean checkSleeping()
	{
		return objm.checkAllSleep();
	}
	
	
	public static void reinitScreenConstants()
	{
		// These limits come from the game field maxima plus a 100-unit margin, so the upper limit
		// differs from the formula used when the class is loaded.
		CONST_OUT_OF_SCREEN_UP = (int) (ScreenInfo.MAX_Y_GAME_FIELD + 100);
		CONST_OUT_OF_SCREEN_DOWN = -100;
		CONST_OUT_OF_SCREEN_RIGHT = (int) (ScreenInfo.MAX_X_GAME_FIELD + 100);
		CONST_OUT_OF_SCREEN_LEFT = -100;
	}
	
	
}
