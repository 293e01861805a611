/*
 * Holds every world object and every Fionda in fixed-size arrays with running counters, and
 * answers queries over them. updateBodies copies packed physics data from GameWorld.world into
 * each body's cached fields. update and checkAllSleep then read those cached awake flags and
 * velocities, so they depend on updateBodies having run first. update also recomputes the bounding
 * box of moving objects and the somethingDynamic flag. addObject and removeObject keep
 * totalObjects and addresses aligned by index. The remaining methods pick the object or Fionda
 * under a point, measure the extent of the scene, and total the bullets still to shoot.
 */
package amep.games.af_final.world;

import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.StaticObject;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.targets.Target;
import amep.games.af_final.world.walls.Wall;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;

public class GameWorldObjectManager {
	
	/**
	 * Capacity of staticObjects; totalObjects and addresses hold twice this many. addObject and
	 * addFionda write without checking capacity, so callers must stay within these sizes.
	 */
	public static final int NUM_OBJECTS = 512;
	public static final int NUM_FIONDE = 64;
	
	/**
	 * Marks an entry with no physics address. addObject stores it for every StaticObject, and
	 * updateBodies skips bodies whose addr equals it.
	 */
	public static final long DEFAULT_ADDRESS = -9999999;

	public int fiondeCounter = 0;
	public Fionda[] fionde = new Fionda[GameWorldObjectManager.NUM_FIONDE];

	public int staticObjectCounter = 0;
	public StaticObject[] staticObjects = new StaticObject[GameWorldObjectManager.NUM_OBJECTS];
	
	public int totalObjectCounter = 0;
	public WorldObject[] totalObjects = new WorldObject[2 * GameWorldObjectManager.NUM_OBJECTS];
	/**
	 * addresses[i] mirrors the body address of totalObjects[i]; addObject and removeObject keep
	 * the two arrays on the same indices.
	 */
	public long[] addresses = new long[2 * NUM_OBJECTS];

	/**
	 * Bounds of the awake dynamic objects, rebuilt by update. The minimums start at a large
	 * sentinel so the first qualifying object replaces them; if nothing qualifies they stay at 0
	 * and 100000000.
	 */
	public float maxX = 0;
	public float maxY = 0;
	public float minX = 100000000;
	public float minY = 100000000;
	public boolean somethingDynamic = false;
    
    public GameWorldObjectManager() {

		initialize();
		
	}
	
	/**
	 * Swaps in fresh empty arrays and zeroes the counters; addresses is kept, since addObject
	 * rewrites each slot as it fills it.
	 */
	public void initialize() {
		
		staticObjectCounter = 0;
		staticObjects = new StaticObject[GameWorldObjectManager.NUM_OBJECTS];
		
		fiondeCounter = 0;
		fionde = new Fionda[GameWorldObjectManager.NUM_FIONDE];
		
		totalObjectCounter = 0;
		totalObjects = new WorldObject[2 * GameWorldObjectManager.NUM_OBJECTS];
		
	}
	
	/**
	 * Converts every existing body to a static body, whatever type the object is.
	 */
	public void resetStaticObject() {
		
		for(int i = 0; i < totalObjectCounter; i++) {
			
			if(totalObjects[i].body != null) {
				
				totalObjects[i].body.setType(BodyDef.BodyType.StaticBody);
				
			}
			
		}
		
	}
	
	/**
	 * getAllBodyData returns a flat array in totalObjects order. The cursor k advances by exactly
	 * 7 per object, even for skipped ones, so later objects still read their own block; for
	 * example, the object at index 2 reads from position 14.
	 */
	public void updateBodies() {
    	
    	float[] bodiesData = GameWorld.world.getAllBodyData();
    	
    	WorldObject o;
    	
    	// 7 values per body: position x/y, linear velocity x/y, angle, angular velocity, awake flag
    	int k = 0;
    	for(int i = 0; i < totalObjectCounter; i++) {
    		
    		o = totalObjects[i];
    		if(o.body != null && o.body.addr != GameWorldObjectManager.DEFAULT_ADDRESS) {
    			
    			o.body.upPosition.x = bodiesData[k++]; 
        		o.body.upPosition.y = bodiesData[k++]; 
        		
        		o.body.upLinearVelocity.x = bodiesData[k++]; 
        		o.body.upLinearVelocity.y = bodiesData[k++]; 
        		
        		o.body.upDegreeAngle = bodiesData[k++]; 
        		o.body.upAngularVelocity = bodiesData[k++]; 
        		
        		// The awake flag arrives as a float; any positive value counts as awake.
        		if(bodiesData[k++] > 0) {
        			
        			o.body.isAwake = true;
        			
        		}
        		else {
        			
        			o.body.isAwake = false;
        			
        		}
        		
    		}
    		else {
    			
    			k += 7;
    			
    		}
        		
    	}
    	
    }
	
	/**
	 * Runs each object's update and rebuilds the bounds and somethingDynamic from scratch, then
	 * updates every non-null Fionda after all objects.
	 */
	public void update() {
		
		maxX = 0;
		maxY = 0;

		minX = 100000000;
		minY = 100000000;
		
		float x;
		float y;
		
		somethingDynamic = false;
		
		for(int i = 0; i < totalObjectCounter; i++) {
			
			WorldObject o = totalObjects[i];
			
			// objects of type 3 are always updated and never counted for the bounds
			if(o.objectType == 3) {
				
				o.performantUpdate();
				
			}
			else {
				
				// Objects of other types run their update only when canBeUpdated is set, and the
				// same flag gates their use in the bounds.
				if(o.canBeUpdated) {
					
					o.performantUpdate();
					
				}
				
				// type 0 objects hit by an explosion are not counted for the bounds
				if((o.objectType == 0) && o.hitByExplosion);
				else {
					
					if(o.body != null && o.canBeUpdated) {
						
						// Only awake, non-static bodies widen the bounds and set somethingDynamic,
						// so a scene where everything sleeps leaves somethingDynamic false.
						if(o.body.isAwake && o.body.bodyType != BodyDef.BodyType.StaticBody) {
							
							x = o.centerX;
							y = o.centerY;
	
							// An object whose centre is left of zero is skipped entirely: it
							// touches no bound and does not set somethingDynamic.
							if(x < 0) {continue;}
							
							// minX, maxX and minY are clamped to the ScreenManager limits; maxY
							// has no clamp.
							if(x < minX) {
								
								minX = x;
								
								if(minX < ScreenManager.MIN_X) {
									
									minX = ScreenManager.MIN_X;
									
								}
								
							}
							
							if(x > maxX) {
								
								maxX = x;
								
								if(maxX > ScreenManager.MAX_X) {
									
									maxX = ScreenManager.MAX_X;
									
								}
								
							}
							
							if(y < minY) {
								
								minY = y;
								
								if(minY < ScreenManager.MIN_Y) {
									
									minY = ScreenManager.MIN_Y;
									
								}
								
							}
							
							if(y > maxY) {
								
								maxY = y;
								
							}
							
							somethingDynamic = true;
							
						}
			
					}
					
				}
				
			}
			
		}
		
		for(int i = 0; i < fiondeCounter; i++) {
			
			Fionda f = fionde[i];
			
			if(f != null) {
				
				f.update();
				
			}
			
		}

	}
	
	/**
	 * Rewinds each Fionda's bullet cursor and shot count to zero.
	 */
	public void finishFionde() {
		
		for(int i = 0; i < fiondeCounter; i++) {
			
			Fionda f = fionde[i]; 
			
			if(f != null) {
				
				f.bulletIndex = 0;
				f.bulletShooted = 0;
				
			}
			
		}
		
	}

	public void initFionde() {

		for(int i = 0; i < fiondeCounter; i++) {
			
			Fionda f = fionde[i]; 

			if(f != null) {
				
				f.initFionda();
				
			}

		}

	}

	/**
	 * A StaticObject is stored both in staticObjects and in totalObjects, with DEFAULT_ADDRESS as
	 * its address. Any other object must already have a body, because its body.addr is read here.
	 */
	public void addObject(WorldObject o) {
		
		if(o instanceof StaticObject) {
			
			staticObjects[staticObjectCounter++] = (StaticObject) o;
			addresses[totalObjectCounter] = GameWorldObjectManager.DEFAULT_ADDRESS;
			
		}
		else {
			
			addresses[totalObjectCounter] = o.body.addr;
			
		}
		
        totalObjects[totalObjectCounter] = o;
        // Records the slot so the object knows its position in totalObjects at the time it is
        // added.
        o.indexWorldObjectManager = totalObjectCounter;
        
        totalObjectCounter++;
		
	}
	
	public void addFionda(Fionda f) {
		
        fionde[fiondeCounter++] = f;
		
	}
	
	/**
	 * Finds the object by reference and shifts every later entry down one slot, recomputing each
	 * address from the shifted object's body. For example, removing index 1 of 4 moves entries 2
	 * and 3 to 1 and 2 and leaves the counter at 3. An object that is not found changes nothing.
	 */
	public void removeObject(WorldObject o) {
		
		for(int i = 0; i < totalObjectCounter; i++) {
			
			if(totalObjects[i] == o) {
				
				for(int j = i; j < totalObjectCounter - 1; j++) {
					
					totalObjects[j] = totalObjects[j + 1];
					
					if(totalObjects[j].body != null) {
						
						addresses[j] = totalObjects[j].body.addr;
						
					}
					else {
						
						addresses[j] = GameWorldObjectManager.DEFAULT_ADDRESS;
						
					}
					
				}
				
				totalObjectCounter--;
				
				return;
				
			}
			
		}
        
    }
	
	/**
	 * Matches with equals and compacts the array the same way removeObject does; only the first
	 * match is removed.
	 */
	public void removeFionda(Fionda f) {
		
		for(int i = 0; i < fiondeCounter; i++) {
			
			if(fionde[i].equals(f)) {
				
				for(int j = i; j < fiondeCounter - 1; j++) {
					
					fionde[j] = fionde[j + 1];
					
				}
            
				fiondeCounter--;
				
                return;
				
			}
			
		}
		
	}
	
	/**
	 * Each object is reset before its slot is cleared, and each Wall is also deallocated. The
	 * world dimensions are rebuilt before all three counters return to zero.
	 */
	public void reset() {
		
		for(int i = 0; i < fiondeCounter; i++) {
			
			Fionda f = fionde[i];
			
			if(f != null) {
				
				f.reset(); 
				
			}
            
        }

		for(int i = 0; i < totalObjectCounter; i++) {
			
			totalObjects[i].reset();
			
			if(totalObjects[i] instanceof Wall) {
				
				((Wall)totalObjects[i]).deallocate();
				
			}
			
			totalObjects[i] = null; 
			
		}
		
		GameWorld.createWorldDimesions();
		
		staticObjectCounter = 0;
		
        fiondeCounter = 0;

		totalObjectCounter = 0;
		
	}
	
	/**
	 * Sends every body to sleep and zeroes its linear and angular velocity, static bodies
	 * included.
	 */
	public void setAllSleep() {
		
		for(int i = 0; i < totalObjectCounter; i++) {
			
			if(totalObjects[i].body != null) {
				
				totalObjects[i].body.setAwake(false);
				totalObjects[i].body.setLinearVelocity(new Vector2(0, 0));
				totalObjects[i].body.setAngularVelocity(0);
				
			}
			
		}
		
	}
	
	/**
	 * StaticObject entries are left as they are; only other objects with bodies are woken.
	 */
	public void wakeUpAll() {
		
		for(int i = 0; i < totalObjectCounter; i++) {
			
			if(!(totalObjects[i] instanceof StaticObject) && totalObjects[i].body != null) {
				
				totalObjects[i].body.setAwake(true);
				
			}
			
		}
		
	}
	
	/**
	 * When a bullet has just been shot, the flag is consumed and false is returned once, so the
	 * shot itself counts as motion. Otherwise any awake, non-static body whose cached velocity
	 * exceeds a threshold on either axis returns false. The comparison is strict, so a speed
	 * exactly equal to the threshold counts as asleep.
	 */
	public boolean checkAllSleep() {
		
		if(!Fionda.justShootedBullet){
		
			boolean allSleep = true;
			
			Vector2 vel;
			float velX, velY;
			
			WorldObject o;
			for(int i = 0; i < totalObjectCounter; i++) {
				
				o = totalObjects[i];
				
				if(o.body != null && o.body.isAwake && o.body.bodyType != BodyDef.BodyType.StaticBody) {
					
					vel = o.body.upLinearVelocity;
					
					velX = vel.x;
					if(velX > GameWorld.SLEEP_VEL_THRESHOLD_X || velX < -GameWorld.SLEEP_VEL_THRESHOLD_X) {
						
						allSleep = false;
						
						return allSleep;
						
					}
					
					velY = vel.y;
					if(velY > GameWorld.SLEEP_VEL_THRESHOLD_Y || velY < -GameWorld.SLEEP_VEL_THRESHOLD_Y) {
						
						allSleep = false;
						
						return allSleep;
						
					}
					
				}
				
			}

			return allSleep;
		}
		
		Fionda.justShootedBullet = false;
		return false;
		
	}
	
	/**
	 * Measures the spread between the leftmost and rightmost centres, ignoring bullets and static
	 * objects. With no qualifying objects, min stays at 9999999 and max at 0, so the negative
	 * difference is clamped to 0.
	 */
	public float getFirstLastObjectDistanceX() {
		
		WorldObject b; 
		float dist;
		float minX = 9999999;
		float maxX = 0;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && (b.centerX < minX) && !(b instanceof StaticObject))
				minX = b.centerX;
		}
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && (b.centerX > maxX) && !(b instanceof StaticObject))
				maxX = b.centerX;
		}
		
		dist = maxX - minX;
		if(dist < 0)
			dist = 0;
		
		return dist;
		
	}
	
	/**
	 * Finds the rightmost right edge of all non-bullet objects, truncated to int; each Fionda
	 * counts as reaching 400 units right of its centre. For example, centerX 100.7 and halfWidth
	 * 20 give 120. The result never drops below the starting value of 0.
	 */
	public int getLastObjectX() {
		
		WorldObject b; 
		int maxX = 0;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && ((b.centerX + b.halfWidth) > maxX))
				maxX = (int)(b.centerX + b.halfWidth);
		}
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.centerX + (2*200) > maxX)
				maxX = (int)(f.centerX + (2*200));
		}
		
		return maxX;
		
	}
	
/**
 * Uses the same scan as getLastObjectX but returns the object that won; the result is null when no
 * edge passes 0.
 */
public WorldObject getLastObjectAlongX() {
		
		WorldObject b; 
		int maxX = 0;
		WorldObject w = null;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && ((b.centerX + b.halfWidth) > maxX)){
				maxX = (int)(b.centerX + b.halfWidth);
				w = b;
			}
		}
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.centerX + (2*200) > maxX)
				{
					maxX = (int)(f.centerX + (2*200));
					w = f;
				}
		}
		
		return w;
		
	}
	
	/**
	 * Vertical counterpart of getLastObjectAlongX, using top edges and a 400-unit reach for each
	 * Fionda.
	 */
	public WorldObject getLastObjectAlongY() {
		
		WorldObject b; 
		int maxY = 0;
		WorldObject w = null;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && ((b.centerY + b.halfHeight) > maxY))
				{
					maxY = (int)(b.centerY + b.halfHeight);
					w = b;
				}
		}
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.centerY + (2*200) > maxY)
				{
					maxY = (int)(f.centerY + (2*200));
					w=f;
				}
		}
		
		return w;
		
	}
	
	public int getLastObjectY() {
		
		WorldObject b; 
		int maxY = 0;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && ((b.centerY + b.halfHeight) > maxY))
				maxY = (int)(b.centerY + b.halfHeight);
		}
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.centerY + (2*200) > maxY)
				maxY = (int)(f.centerY + (2*200));
		}
		
		return maxY;
		
	}
	
	/**
	 * Finds the lowest bottom edge, truncated to int; each Fionda reaches 400 units below its
	 * centre, and the result is capped at the starting value of 99999.
	 */
	public int getFirstObjectY() {
		
		WorldObject b; 
		int minY = 99999;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && ((b.centerY - b.halfHeight) < minY))
				minY = (int)(b.centerY - b.halfHeight);
		}
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.centerY - (2*200) < minY)
				minY = (int)(f.centerY - (2*200));
		}
		
		return minY;
		
	}
	
public int getFirstObjectX() {
		
		WorldObject b; 
		int minX = 99999;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(!(b instanceof Bullet) && ((b.centerX - b.halfWidth) < minX))
				minX = (int)(b.centerX - b.halfWidth);
		}
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.centerX - (2*200) < minX)
				minX = (int)(f.centerX - (2*200));
		}
		
		return minX;
		
	}
	
	/**
	 * True only when there is at least one Fionda and every Fionda has thrown its last bullet.
	 */
	public boolean lastBulletThrown() {
		
		if(fiondeCounter > 0) {
			
			Fionda f;
			boolean last = true;
			for(int i=0; i<fiondeCounter; i++) {
				
				f = fionde[i];
				if(!f.lastBulletThrown) {
					last = false;
					break;
				}
			}
			
			return last;
		}else
			return false;
		
	}
	
	//TemporaryFionde
	private final ArrayList<Fionda> fiondeTemp = new ArrayList<Fionda>();
	
	/**
	 * Collects every Fionda that contains the point and, when there are several, returns the one
	 * whose centre is nearest. Ties keep the earlier candidate because the comparison is strict.
	 * The candidate list is a reused field, so the method is not reentrant.
	 */
	public Fionda isInFionda(int x, int y) {
		
		fiondeTemp.clear();
		
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.isInFionda(x, y) != null)
				fiondeTemp.add(f);
			
		}
		
		Fionda fionda = null;
		
		if(fiondeTemp.size() == 1) {
			
			fionda = fiondeTemp.get(0);
			
		}
		else if(fiondeTemp.size() == 0) {
			
			fionda = null;
			
		}
		else {
			
			// several candidates: take the one closest to the point
			fionda = null;
			int index = 0;
			float dist = 9999999;
			float distTemp;
			Fionda fT;
			for(int i=0; i<fiondeTemp.size(); i++) 
			{
				fT = fiondeTemp.get(i);
				distTemp = (float)Math.sqrt(Math.pow((x - fT.centerX), 2) + Math.pow((y - fT.centerY), 2));
				if(dist > distTemp)
				{
					dist = distTemp;
					index = i;
				}
			}
			
			if(fiondeTemp.size() > 0 && index < fiondeTemp.size()) {
				
				fionda = fiondeTemp.get(index);
				
			}
			else {
				
				fionda = null; 
				
			}
			
		}
		
		return fionda;
		
	}
	
/**
 * Objects are tested before each Fionda, and the nearest centre wins. Because only a strictly
 * smaller distance replaces the choice, ties go to the earlier entry, so an object beats a Fionda
 * at equal distance.
 */
public WorldObject isTouched(float x, float y) {
		
		ArrayList<WorldObject> touched = new ArrayList<WorldObject>();
		
		WorldObject b;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			if(b.isTouched(x, y))
				touched.add(b);
		}
		
		Fionda f;
		for(int i=0; i<fiondeCounter; i++) {
			
			f = fionde[i];
			if(f.isTouched(x, y))
				touched.add(f);
		}
		
		WorldObject touch = null;
		
		if(touched.size() == 1)
			touch = touched.get(0);
		else if(touched.size() == 0)
			touch = null;
		else {
			
			float[] point1 = new float[] {x, y};
			float[] point2 = new float[] {touched.get(0).centerX, touched.get(0).centerY};
			float minDist = Geometry.getLineLength(point1, point2);
			int index = 0;
			point2 = new float[] {0, 0};
			float dist;
			for(int i=1; i<touched.size(); i++) {
				
				point2[0] = touched.get(i).centerX;
				point2[1] = touched.get(i).centerY;
				dist = Geometry.getLineLength(point1, point2);
				
				if(dist < minDist) 
				{
					minDist = dist;
					index = i;
				}
				
			}
			touch = touched.get(index);
			
		}
		
		return touch;
		
	}

	/**
	 * Passing null resets every image to full opacity.
	 */
	public void setAlphaValue(WorldObject o, float alpha) {
		
		// the given object gets the alpha value, all others are reset to fully opaque
		WorldObject b;
		for(int i=0; i<totalObjectCounter; i++) {
			
			b = totalObjects[i];
			
			if(o != null && b.equals(o)) {
				
				if(b.images != null && b.images[b.indexImages] != null)
					b.images[b.indexImages].alpha = alpha;
				
			}
			else if(b.images != null && b.images[b.indexImages] != null)
				b.images[b.indexImages].alpha = 1.0f;
			
		}
		
		Fionda b2;
		for(int i=0; i<fiondeCounter; i++) {
			
			b2 = fionde[i];
			
			if(o != null && b2.equals(o)) {
				
				// Fionda.images is static and indexed by fiondaType, so the alpha is applied to
				// every Fionda sharing that type.
				if(Fionda.images != null && Fionda.images[b2.indexImages] != null) {
					
					for(int j=0; j<Fionda.images[b2.fiondaType].length; j++) {
						
						Fionda.images[b2.fiondaType][j].alpha = alpha;
						
					}
				}
				
			}
			else if(Fionda.images != null && Fionda.images[b2.indexImages] != null) {
				
				for(int j=0; j<Fionda.images[b2.fiondaType].length; j++) {
					
					Fionda.images[b2.fiondaType][j].alpha = 1.0f;
					
				}
			}
			
		}
	
	}

	/**
	 * The editor can start play only when the scene holds at least one Fionda and at least one
	 * Target.
	 */
	public boolean editorPlayCondition() {
		
		if(fiondeCounter > 0) {
			
			boolean ok = false;
			
			for(int i=0; i<totalObjectCounter; i++) {
				
				if(totalObjects[i] instanceof Target) {
					
					ok = true;
					break;
					
				}
				
			}

			return ok;	
			
		}else
			return false;
		
	}

	/**
	 * Sums each Fionda's unshot bullets as bullets.length minus bulletShooted; for example, 5
	 * bullets with 2 shot leave 3.
	 */
	public int getBulletLeft() {
		
		Fionda b;
		
		int bulletLeft = 0;
		int used; 
		int left;
		for(int i=0; i<fiondeCounter; i++) {
			
			b = fionde[i];
			used = b.bulletShooted;
			left = b.bullets.length - used;
			
			bulletLeft += left;
			
		}
		
		return bulletLeft;
		
	}
	
	/**
	 * Adds the bonus of every bullet slot from bulletShooted to the end of each Fionda's bullet
	 * list.
	 */
	public int getBonusBulletLeft() {
		
		Fionda b;
		
		int bonusBulletLeft = 0;
		int used; 
		for(int i=0; i<fiondeCounter; i++) {
			
			b = fionde[i];
			used = b.bulletShooted;
			
			for(int j=used; j<b.bullets.length; j++) {
				
				bonusBulletLeft += Bullet.getBulletBonus(b.bullets[j]);
				
			}
			
		}
		
		return bonusBulletLeft;
		
	}

	/**
	 * Counts every entry that is not a StaticObject, bullets included.
	 */
	public int getDynamicObjectNumber() {
		
		WorldObject w;
		int num = 0;
		for(int i=0; i<totalObjectCounter; i++) {
			
			w = totalObjects[i];
			if(!(w instanceof StaticObject))
				num++;  
			
		}
		
		return num;
		
	}

	/**
	 * Scans the Fionda objects of GameWorld.objm rather than this instance.
	 */
	public boolean isThisBulletInGame(int type) {
		
		Fionda f;
		for(int i=0; i<GameWorld.objm.fiondeCounter; i++) {
			
			f = GameWorld.objm.fionde[i];
			
			for(int j=0; j<f.bulletTypes.length; j++) {
				
				if(type == f.bulletTypes[j]) {
					
					return true;
					
				}
				
			}
			
		}
		
		return false;
		
	}

	/**
	 * Gives, per Fionda slot, the angle from the point to that Fionda's centre truncated to int;
	 * null slots keep 0.
	 */
	public int[] getFiondaAngles(int x, int y) {
		
		float xCF;
		float yCF;
		
		if(fionde != null) {
			
			int[] angles = new int[fiondeCounter];
			Fionda f;
			for(int i=0; i<fiondeCounter; i++) {
				
				if(fionde[i] != null) {
					
					f = fionde[i];
					xCF = f.centerX;
					yCF = f.centerY;
					
					float degree = Geometry.getAngle(x, y, xCF, yCF);
					
					angles[i] = (int)degree;  
					
				}
				
			}
			
			return angles;
			
		}
		else
			return null;
		
	}

}
