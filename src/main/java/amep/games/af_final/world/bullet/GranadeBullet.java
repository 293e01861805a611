/*
 * Defines a grenade-style bullet that, when its effect fires, splits into four child bullets
 * launched in a fan from its position, and draws a growing cloud where it burst. The static
 * initializeBitmaps loads shared images that the constructor and factory read, so it must run
 * before createGranadeBullet. The constructor pre-builds the four children with parked physics
 * bodies. effect() moves them to offsets around this bullet, makes them dynamic, gives them
 * velocities, hands them to Fionda's focus queue and animated list, and marks this bullet for
 * removal. performantUpdate does the per-frame work: syncing from the body, off-screen and resting
 * checks, destruction, and drawing the body, expression overlay and cloud frames.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class GranadeBullet extends Bullet {
	/**
	 * Sets the face-expression cycle (expression 0 for 50 frames, then expression 1 for 8) and
	 * picks the expression images by orientation, 0 right and 1 left; any other orientation leaves
	 * imagesExpressions unassigned here. Passing false skips building children, which lets a
	 * subclass build its own of a different type.
	 */
	protected GranadeBullet(int orientation, boolean toCreateBullet) {
		super(50, 50);
		
		expressionIndex = 0;
		currExpression = 0;
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		this.orientation = orientation;
	
		if(this.orientation == 0) {
			imagesExpressions = myExpressions_to_right;
		} else if(this.orientation == 1) {
			imagesExpressions = myExpressions_to_left;
		}
		
		if(toCreateBullet == true) {
			
			typeAfterEffect = new int[4];
			for(int i = 0; i < typeAfterEffect.length; i++) {
				typeAfterEffect[i] = 5;
			}
			
			shapeAfterEffect = new int[4];
			for(int i = 0; i < shapeAfterEffect.length; i++) {
				shapeAfterEffect[i] = 1;
			}
			
			// Each child gets a circle body whose radius is 60% of its type's half width,
			// converted to physics units. The body is placed at (-1000, 1000), so it is out of
			// play until effect() moves it, and its drawn size is the matching full width
			// 2*halfwidth.
			for (int i = 0; i < bullets.length; i++) {
				bullets[i] = Bullet.createBullet(typeAfterEffect[i],
						orientation, shapeAfterEffect[i], 0, 0, false);
				
				// Create a new Box2D body of this bullet
				float halfwidth = (float)Bullet.getWidthFromBulletType( typeAfterEffect[i])/2.0f*0.6f;
				float radius = halfwidth/GameWorld.PHYS_TO_SCREEN_ADJUST;
				FixtureDef fixture  = GameWorld.createCircleFixture( radius);	
				BodyDef bd = GameWorld.createCircleBodyDef( -1000, 1000, 0);
				fixture.friction = GameWorld.FRICTION_BULLET;
				GameWorld.addToPhysicWorld( bullets[i], true, bd, fixture);
				bullets[i].setObject(0, 0, (int)(2*halfwidth),	(int)(2*halfwidth), 0, shapeAfterEffect[i]);
			}
		}
	}

	public static final int BULLET_WIDTH = 50;
	public static final int BULLET_HEIGHT = 50;
	protected boolean effectDone = false;
	
	/**
	 * effect() fires only while effectNumber is below this, so a grenade splits at most once. A
	 * hit raises effectNumber to this value in update and performantUpdate, which blocks the
	 * split.
	 */
	protected static final int MAX_NUM_EFFECTS = 1;
	
	/**
	 * Per-child spawn offsets in screen units and velocity factors, indexed like bullets. Outer
	 * children start farther out and lower (child 0 at -125, +75) and get more sideways and less
	 * upward speed, so the four spread in a symmetric fan.
	 */
	public static final int[] DELTA_X = {-125, -60, 60, 125};
	public static final int[] DELTA_Y = {75, 125, 125, 75};
	public static final float[] ACC_X = {-0.016f, -0.010f, 0.010f, 0.016f};
	public static final float[] ACC_Y = {0.020f, 0.025f, 0.025f, 0.020f};

	// -- IMAGES -----------------------------------------------------------------------------
	public static MyImage[] imagesRect_to_right,
			imagesCircle_to_right, imagesTriangle_to_right,
			imagesRect_to_left, imagesCircle_to_left,
			imagesTriangle_to_left;

	public static int[] imagesIdRect_to_right = {
			Constants.granade_bullet_01_right }, 
		imagesIdCircle_to_right = {
			Constants.granade_bullet_01_right }, 
		imagesIdTriangle_to_right = {
			Constants.granade_bullet_01_right };

	public static int[] imagesIdRect_to_left = {
			Constants.granade_bullet_01_left }, 
		imagesIdCircle_to_left = {
			Constants.granade_bullet_01_left }, 
		imagesIdTriangle_to_left = {
			Constants.granade_bullet_01_left };
	
	public static MyImage[][] 	myExpressions_to_right,
								myExpressions_to_left;
	
	public static int[] expressionsIds_to_right = { 
		Constants.granade_bullet_01_right_angry,
		Constants.granade_bullet_01_right_sleep };
	
	public static int[] expressionsIds_to_left = { 
		Constants.granade_bullet_01_left_angry,
		Constants.granade_bullet_01_left_sleep };

	private static int[] imagesIdCloud = { Constants.cloud_disappear };
	protected static MyImage[] cloudExplosion;
	private int indexExplodeImages = 0;
	/**
	 * Cloud frame i is (startImages + min(i*incImages, maxIncImages)) * 50 pixels square, so the
	 * four frames are 40, 60, 80 and 100. The cap would first apply at i = 7, where 7*0.4 = 2.8.
	 */
	public static int totalCloudImages = 4;
	public static float startImages = 0.8f;
	public static float incImages = 0.4f;
	public static float maxIncImages = 2.5f;
	
	/**
	 * Children built in the constructor; effect() walks them with DELTA_X's length, so these
	 * arrays must stay the same size.
	 */
	protected Bullet[] bullets = new Bullet[4];

	/**
	 * Images are built at 75 by 75, 25 larger than the 50 by 50 object size. All three shape
	 * arrays for one orientation load the same image id, so shape changes which array is used but
	 * not the picture.
	 */
	public static void initializeBitmaps() {
		imagesRect_to_right = Bullet.createBulletImagesNeeded(
				imagesIdRect_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesCircle_to_right = Bullet.createBulletImagesNeeded(
				imagesIdCircle_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesTriangle_to_right = Bullet.createBulletImagesNeeded(
				imagesIdTriangle_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesRect_to_left = Bullet.createBulletImagesNeeded(
				imagesIdRect_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesCircle_to_left = Bullet.createBulletImagesNeeded(
				imagesIdCircle_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesTriangle_to_left = Bullet.createBulletImagesNeeded(
				imagesIdTriangle_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		myExpressions_to_right = new MyImage[2][];
		myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_right[1], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		myExpressions_to_left = new MyImage[2][];
		myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_left[1], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		cloudExplosion = new MyImage[totalCloudImages];
		for(int i = 0; i < cloudExplosion.length; i++) {
			float inc = (float)i*incImages;
			if(inc > maxIncImages) {
				inc = maxIncImages;
			}
			int width  = (int)((startImages+inc)*50.0f);
			int height = (int)((startImages+inc)*50.0f);
			cloudExplosion[i] = TextureManager.createImage(imagesIdCloud[0], width, height);
		}
	}

	/**
	 * Shape 1 picks the circle set, 2 the rect set and 3 the triangle set. Any other shape or
	 * orientation leaves images unassigned here.
	 */
	public static Bullet createGranadeBullet(int orientation, int shape, float centerX, float centerY) {
		GranadeBullet b = new GranadeBullet(orientation, true);
		b.setObject(centerX, centerY, GranadeBullet.BULLET_WIDTH, GranadeBullet.BULLET_HEIGHT, 0, shape);
		if (shape == 1) {
			if (orientation == 0)
				b.images = imagesCircle_to_right;
			else if (orientation == 1)
				b.images = imagesCircle_to_left;
		} else if (shape == 2) {
			if (orientation == 0)
				b.images = imagesRect_to_right;
			else if (orientation == 1)
				b.images = imagesRect_to_left;
		} else if (shape == 3) {
			if (orientation == 0)
				b.images = imagesTriangle_to_right;
			else if (orientation == 1)
				b.images = imagesTriangle_to_left;
		}
		return b;
	}

	@Override
	public void update() {
		super.update();
		// A hit blocks the split by pushing effectNumber to the cap.
		if (hit==true)
			effectNumber = MAX_NUM_EFFECTS;
	}

	@Override
	public boolean effect() {
		// Returns true only on the first call made before a hit. Children whose body is null are
		// skipped.
		if (effectNumber < MAX_NUM_EFFECTS) {
			effectNumber++;
			
			// Starts the cloud animation that scheduleDraw and performantUpdate step through.
			effectDone = true;
			for(int i = 0; i < DELTA_X.length; i++) {
				if (bullets[i].body != null) {
					
					float x = centerX + DELTA_X[i];
					float y = centerY + DELTA_Y[i];
					
					bullets[i].centerX = x;
					bullets[i].centerY = y;
					bullets[i].body.setTransform(new Vector2(x/GameWorld.PHYS_TO_SCREEN_ADJUST, y/GameWorld.PHYS_TO_SCREEN_ADJUST), 0);
					bullets[i].body.setType(BodyDef.BodyType.DynamicBody);
					
					bullets[i].body.setAwake(true);
					bullets[i].isShot = true;
					
					// Both components scale GameWorld.CONST_FORCE_X. For child 0, x =
					// CONST_FORCE_X * 200 * -0.016 = -3.2 * CONST_FORCE_X and y = 4.0 *
					// CONST_FORCE_X.
					float vx = GameWorld.CONST_FORCE_X * 200 * ACC_X[i];
					float vy = GameWorld.CONST_FORCE_X * 200 * ACC_Y[i];
					bullets[i].body.setLinearVelocity(bullets[i].velocity.set(vx, vy));
					bullets[i].toDraw = true;
					bullets[i].indexImages = 1;
					Fionda.addBulletHasFocusQueue(bullets[i]);
					
					// Clearing these lets a child run its own effect instead of being removed at
					// once.
					bullets[i].effectNumber = 0;
					bullets[i].toBeDestroyed = false;
					
					bullets[i].fiondaCenterY = fiondaCenterY;
					bullets[i].fiondaCenterX = fiondaCenterX;
					Fionda.bulletAnimated.add(bullets[i]);
					
				} 
			}
			
			// The grenade itself is torn down on its next performantUpdate.
			toBeDestroyed = true;
			if( Fionda.bulletAnimated.equals(this)) {
				for(int i = 0; i < bullets.length; i++) {
					
				}
			}
			
			Music.runSound(7);
			return true;
		}
		return false;
	}
	
	@Override
	public void scheduleDraw() {
		super.scheduleDraw();
		// Shares indexExplodeImages with performantUpdate, so each call from either path advances
		// the cloud one frame, stopping after the last.
		if(effectDone && indexExplodeImages < cloudExplosion.length) {
			MyImage b = cloudExplosion[indexExplodeImages];
			float x = centerX;
			float y = centerY;
			RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b, 0, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
			indexExplodeImages++;
		}
	}

	@Override
	public float getWeight() {
		return 1.0f;
	}

	@Override
	public void performantUpdate() {

		if (isShot == true) {
			// Destruction sets effectNumber far past the cap so effect() cannot fire again,
			// detaches this bullet from Fionda and plays sound 15. It then resets the bullet and
			// stops further updates.
			if (toBeDestroyed == true) {
				effectNumber = 9999;
				Fionda.eliminateBulletWithFocus(this);
				if (Fionda.bulletAnimated != null)
					Fionda.bulletAnimated.remove(this);

				Music.runSound(15);
			}

			if (toBeDestroyed == true) {
				reset();
				destroyed = true;
				canBeUpdated = false;
			}

			// This check comes after the destruction block, so a bullet found off-field is removed
			// on the following call.
			if (outOfGameField == true) {
				toBeDestroyed = true;
			}

			if (body != null) {
				// In editor mode the body's cached values are refreshed first; otherwise the up*
				// fields are read as they stand.
				if(GameHandler.mCurrGameMode == GameHandler.EDITOR)
					body.updateData();
				
				angle = body.upDegreeAngle;
				centerX = body.upPosition.x;
				centerY = body.upPosition.y;
				updateLinearVelocity.x = body.upLinearVelocity.x;
				updateLinearVelocity.y = body.upLinearVelocity.y;
				updateAngularVelocity = body.upAngularVelocity;
				
			}

			counterHittedAfterShooted++;

			if (hitByExplosion == true) {
				stopAnimationExplosion = true;
			}

			// is the bullet outside the screen?
			if ((body != null)
					   && ((centerX + diagonal < GameWorld.CONST_OUT_OF_SCREEN_LEFT)
					|| (centerX - diagonal > GameWorld.CONST_OUT_OF_SCREEN_RIGHT) || centerY
					+ diagonal < GameWorld.CONST_OUT_OF_SCREEN_DOWN)
					&& body.bodyType != BodyDef.BodyType.StaticBody) {
				// The bullet counts as out of field only if all of these hold: it lies fully past
				// the left or right edge or below the bottom (padded by its diagonal), its body
				// isn't static, and Fionda is not in its just-shot state.
				if (Fionda.justShootedBullet == false) {
					outOfGameField = true;
				}
			}
		}

		if (toDraw) {
			if (destroyed == false) {
				MyImage bitmap = images[indexImages];
				float degrees = angle;
				float x = centerX;
				float y = centerY;
				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, bitmap, -degrees, null, drawPriority, diagonal);
			}
			
			// The expression timer advances while toDraw is set, even after destruction. With
			// thresholds 50 and 8 it shows expression 0 for 50 calls, then expression 1 for 8,
			// then wraps.
			expressionIndex++;
			if(expressionIndex >= expressionsTimeThresholds[currExpression]) {
				currExpression++;
				if(currExpression >= expressionsTimeThresholds.length)
					currExpression = 0;
				expressionIndex = 0;
			}
						
			if(toDraw && destroyed == false) {
				// The overlay is drawn after the body image with the same position, angle,
				// priority and indexImages frame.
				MyImage bitmap = imagesExpressions[currExpression][indexImages];
				float degrees = angle;
				float x = centerX;
				float y = centerY;
				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, bitmap, -degrees, null, drawPriority, diagonal);
			}
			
		}

		if (isShot) {
			
			if (body != null){
				boolean toAnalyze = true;
				
				if(toAnalyze == true) {
					
					Vector2 vel = body.upLinearVelocity;
					// The body rests when both velocity components lie strictly inside the sleep
					// thresholds. On the 61st consecutive resting call the bullet is marked for
					// removal and an impact cloud is added; any faster call resets the count.
					if (vel.x < GameWorld.SLEEP_VEL_THRESHOLD_X
							&& vel.x > -GameWorld.SLEEP_VEL_THRESHOLD_X
							&& vel.y < GameWorld.SLEEP_VEL_THRESHOLD_Y
							&& vel.y > -GameWorld.SLEEP_VEL_THRESHOLD_Y
					) {
						frameAfterDestructionCounter++;
						if (frameAfterDestructionCounter > 60) {
							toBeDestroyed = true;
							CloudImpactDrawer.addNewImpact(centerX, centerY, angle, this, this);
						}
					} else {
						frameAfterDestructionCounter = 0;
					}
				}
			}
			
			if(effectDone && indexExplodeImages < cloudExplosion.length) {
				MyImage b = cloudExplosion[indexExplodeImages];
				float x = centerX;
				float y = centerY;
				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b, 0, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
				indexExplodeImages++;
			}

			
			if (hit==true)
				effectNumber = MAX_NUM_EFFECTS;
		}
	}
}
