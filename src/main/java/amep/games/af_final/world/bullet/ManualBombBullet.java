/*
 * Defines a bomb bullet that explodes once and then plays an explosion animation at the spot where
 * it went off. Calling effect() sets off the explosion in GameWorld, freezes the impact point and
 * marks the bullet for destruction. Each frame, performantUpdate runs the removal, copies state
 * from the physics body and checks the screen bounds. It also draws the body with its cycling
 * expression, destroys the bomb after a long stillness and steps the explosion frames. Updates
 * stop once the last explosion frame is shown. As in the other bullet types, initializeBitmaps
 * must fill the static image arrays before createManualBombBullet is called.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;

import com.badlogic.gdx.physics.box2d.BodyDef;

public class ManualBombBullet extends Bullet {
	public static final int BULLET_WIDTH = 50;
	public static final int BULLET_HEIGHT = 50;

	private ManualBombBullet(int o) {
		super(BULLET_WIDTH, BULLET_HEIGHT);

		expressionIndex = 0;
		currExpression = 0;

		// Expression 0 lasts 50 frames and expression 1 lasts 8, cycling in performantUpdate with
		// a period of 58 frames.
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		orientation = o;
		if(orientation==ORIENTATION_RIGHT)
			imagesExpressions = myExpressions_to_right;
		else if(orientation==ORIENTATION_LEFT)
			imagesExpressions = myExpressions_to_left;
		
		densityDamageIndex = 11;
	}

	/**
	 * Frame index into explosion, advanced once each time an explosion frame is scheduled.
	 */
	private int indexExplodeImages = 0;
	boolean exploding = false;
	/**
	 * The impact point is copied when the bomb goes off, so the animation stays there while the
	 * body is reset and moved.
	 */
	public float impact_X, impact_Y; // centers

	private static final int MAX_NUM_EFFECTS = 1;
	/**
	 * Only the first call while effectNumber is below 1 explodes and returns true; later calls
	 * return false. Once performantUpdate has set effectNumber to 9999, the bomb can no longer be
	 * set off.
	 */
	public boolean effect() {
		boolean effects = false;

		if(effectNumber<MAX_NUM_EFFECTS){
			effectNumber++;
			exploding = true;
			effects = true;
			impact_X = centerX;
			impact_Y = centerY;
			
			GameWorld.generateExplosion(this, centerX, centerY, Constants.EXPLOSION_POWER_BULLET_MANUALBOMB);
			
			toBeDestroyed = true;
			Music.runSound(1);
		}
		
		return effects;
	}

	/**
	 * Draws one explosion frame per call after the normal draw, the same way performantUpdate
	 * does.
	 */
	public void scheduleDraw(){
		super.scheduleDraw();

		// Special draw for effect explosion
		if(exploding && indexExplodeImages<explosion.length){
			MyImage currimage = explosion[indexExplodeImages][indexImages];
			RenderScheduler.scheduleToDrawBitmap(
					impact_X, impact_Y,
					impact_X, impact_Y,
					currimage, 0f, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
			indexExplodeImages++;
		}
		
		// Turns off updates once every explosion frame has been shown.
		if(exploding && indexExplodeImages>=explosion.length){
			canBeUpdated = false;
		}
		
	}
	
	public float getWeight(){
		return 1f;
	}
	
	public void performantUpdate(){
		if(isShot){
			// Forcing effectNumber high blocks effect() from firing during removal. Sound 15 plays
			// only for a removal without an explosion, such as leaving the field or coming to
			// rest; effect() plays sound 1 itself.
			if(toBeDestroyed){
				effectNumber = 9999;
				Fionda.eliminateBulletWithFocus(this);
				if(Fionda.bulletAnimated!=null)
					Fionda.bulletAnimated.remove(this);
				if(!exploding)
					Music.runSound(15);
			}
			
			if(toBeDestroyed){
				reset();
				destroyed = true;
				
				// An exploding bomb must keep updating, or its remaining animation frames would
				// never be drawn.
				if(!exploding){ // Keeps updating only while the explosion animation runs
					canBeUpdated = false;
				}
			}
			
			// Only sets the flag; the removal runs on the next call, because the toBeDestroyed
			// checks above have already been passed this frame.
			if(outOfGameField){
				toBeDestroyed = true;
			}
			if(body!=null){
				// In the EDITOR game mode the body values are refreshed here. In other modes they are read
				// as last stored.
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
			
			
			if(hitByExplosion){
				stopAnimationExplosion = true;
			}
			
			// Mark the bullet as out of the game field when it leaves the screen
			if(body!=null && (centerX+diagonal<GameWorld.CONST_OUT_OF_SCREEN_LEFT || centerX-diagonal>GameWorld.CONST_OUT_OF_SCREEN_RIGHT || centerY+diagonal<GameWorld.CONST_OUT_OF_SCREEN_DOWN)){
				if(body.bodyType!=BodyDef.BodyType.StaticBody)
					if(!Fionda.justShootedBullet)
						outOfGameField = true;
			}
			
		}
		
		
		// The expression image is drawn over the body image at the same position, angle and
		// priority, and both use indexImages.
		if(toDraw){
			if(!destroyed){
				MyImage currimage = images[indexImages];
				RenderScheduler.scheduleToDrawBitmap(
						centerX, centerY,
						centerX, centerY,
						currimage, -angle, null, drawPriority, diagonal);
			}
			
			// Counts frames in the current expression. At 50 frames, expression 0 gives way to 1,
			// and after 8 more frames the index wraps back to 0.
			expressionIndex++;
			if(expressionIndex>=expressionsTimeThresholds[currExpression]){
				currExpression++;
				if(currExpression>=expressionsTimeThresholds.length)
					currExpression = 0;
				expressionIndex = 0;
			}
			
			if(!destroyed){
				MyImage currimage = imagesExpressions[currExpression][indexImages];
				RenderScheduler.scheduleToDrawBitmap(
						centerX, centerY,
						centerX, centerY,
						currimage, -angle, null, drawPriority, diagonal);
			}
			
		}
		
		
		if(isShot){
			
			if(body!=null){
				boolean toAnalyze = true;
					
				// The bomb counts as still only when both velocity components lie strictly inside
				// their thresholds.
				if(toAnalyze && body.upLinearVelocity.x<GameWorld.SLEEP_VEL_THRESHOLD_X && body.upLinearVelocity.x>-GameWorld.SLEEP_VEL_THRESHOLD_X
				&& body.upLinearVelocity.y<GameWorld.SLEEP_VEL_THRESHOLD_Y && body.upLinearVelocity.y>-GameWorld.SLEEP_VEL_THRESHOLD_Y){
					frameAfterDestructionCounter++;
					// Destroyed once it has stayed still for more than 60 frames
					if(frameAfterDestructionCounter>60){
						toBeDestroyed = true;
						CloudImpactDrawer.addNewImpact(centerX, centerY, angle, this, this);
					}
				}
				else
					frameAfterDestructionCounter = 0;
			}
				
			// Special draw for effect explosion
			if(exploding && indexExplodeImages<explosion.length){
				MyImage currimage = explosion[indexExplodeImages][indexImages];
				RenderScheduler.scheduleToDrawBitmap(
						impact_X, impact_Y,
						impact_X, impact_Y,
						currimage, 0f, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
				indexExplodeImages++;
			}
			
			if(exploding && indexExplodeImages>=explosion.length){
				canBeUpdated = false;
			}
		}
	}
		
	public static int[] imagesIdRect_to_right = {Constants.manual_bomb_bullet_01_right};
	public static int[] imagesIdCircle_to_right = {Constants.manual_bomb_bullet_01_right};
	public static int[] imagesIdTriangle_to_right = {Constants.manual_bomb_bullet_01_right};
	public static int[] imagesIdRect_to_left = {Constants.manual_bomb_bullet_01_left};
	public static int[] imagesIdCircle_to_left = {Constants.manual_bomb_bullet_01_left};
	public static int[] imagesIdTriangle_to_left = {Constants.manual_bomb_bullet_01_left};
	public static MyImage[] imagesRect_to_right, imagesCircle_to_right, imagesTriangle_to_right,
	imagesRect_to_left, imagesCircle_to_left, imagesTriangle_to_left;
	
	public static int[] expressionsIds_to_right = {Constants.manual_bomb_bullet_01_right_angry, Constants.manual_bomb_bullet_01_right_sleep};
	public static MyImage[][] myExpressions_to_right;
	public static int[] expressionsIds_to_left = {Constants.manual_bomb_bullet_01_left_angry, Constants.manual_bomb_bullet_01_left_sleep};
	public static MyImage[][] myExpressions_to_left;
	
	public static void initializeBitmaps(){
		imagesRect_to_right = Bullet.createBulletImagesNeeded(imagesIdRect_to_right[0], 75, 75);
		imagesCircle_to_right = Bullet.createBulletImagesNeeded(imagesIdCircle_to_right[0], 75, 75);
		imagesTriangle_to_right = Bullet.createBulletImagesNeeded(imagesIdTriangle_to_right[0], 75, 75);
		imagesRect_to_left = Bullet.createBulletImagesNeeded(imagesIdRect_to_left[0], 75, 75);
		imagesCircle_to_left = Bullet.createBulletImagesNeeded(imagesIdCircle_to_left[0], 75, 75);
		imagesTriangle_to_left = Bullet.createBulletImagesNeeded(imagesIdTriangle_to_left[0], 75, 75);
		
		myExpressions_to_right = new MyImage[2][];
		myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(expressionsIds_to_right[0], 75, 75);
		myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(expressionsIds_to_right[1], 75, 75);
		
		myExpressions_to_left = new MyImage[2][];
		myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(expressionsIds_to_left[0], 75, 75);
		myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(expressionsIds_to_left[1], 75, 75);
	}
	
	public static Bullet createManualBombBullet(int o, int shape, float x, float y){
		ManualBombBullet b = new ManualBombBullet(o);
		b.setObject(x, y, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
		if(shape==Bullet.SHAPE_CIRCLE){
			if(o==Bullet.ORIENTATION_RIGHT)
				b.images = imagesCircle_to_right;
			else if(o==Bullet.ORIENTATION_LEFT)
				b.images = imagesCircle_to_left;
		}else if(shape==Bullet.SHAPE_RECTANGLE){
			if(o==Bullet.ORIENTATION_RIGHT)
				b.images = imagesRect_to_right;
			else if(o==Bullet.ORIENTATION_LEFT)
				b.images = imagesRect_to_left;
		}else if(shape==Bullet.SHAPE_TRIANGLE){
			if(o==Bullet.ORIENTATION_RIGHT)
				b.images = imagesTriangle_to_right;
			else if(o==Bullet.ORIENTATION_LEFT)
				b.images = imagesTriangle_to_left;
		}
		
		return b;
	}
}
