/*
 * Builds TNT blocks that detonate once and then play a shared explosion animation instead of
 * crumbling. The first draw or update call that sees exploding set records the block's centre. It
 * then asks GameWorld for an explosion whose power grows with the block's width, plays a sound and
 * sets alreadyExploded. Each later call draws the next frame of Bullet.explosion at the recorded
 * point until the frames run out. scheduleDraw and performantUpdate share this state and fully
 * replace Wall's versions, so they never read the Wall explosion fields that createWall sets to
 * null.
 */
package amep.games.af_final.world.walls;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;

public class TNT extends Wall {
	public static final int DEFAULT_WIDTH 	= 80;
	public static final int DEFAULT_HEIGHT 	= 80;
	
	public static int SCORE 				= 0;
	/**
	 * All four arrays repeat the same tnt id, so the block looks the same at every damage state.
	 */
	public static int[] imagesIdRect_hor 	= {Constants.tnt, 
											   Constants.tnt, 
											   Constants.tnt};						
	public static int[] imagesIdRect_vert 	= {Constants.tnt, 
											   Constants.tnt, 
											   Constants.tnt};						
	public static int[] imagesIdCircle 		= {Constants.tnt,	
											   Constants.tnt,  
											   Constants.tnt};						
	public static int[] imagesIdTriangle 	= {Constants.tnt,	
											   Constants.tnt, 
											   Constants.tnt};						
	
	/**
	 * This is the same array reference as Bullet.explosion. Its length bounds the frame counter,
	 * while the frames themselves are read from Bullet.explosion directly.
	 */
	public static MyImage[][] explosion = Bullet.explosion;
	/**
	 * Centre at detonation; the animation is drawn here so it stays in place if the body moves
	 * afterwards.
	 */
	public float impact_X;
	public float impact_Y;
	/**
	 * Ensures generateExplosion and the sound run once per block, even though two methods test it.
	 */
	public boolean alreadyExploded 		= false;
	/**
	 * Next animation row; advanced by one on each call of scheduleDraw or performantUpdate while
	 * exploding.
	 */
	private int indexExplodeImages 		= 0;
	public int imageExplosionId 		= Constants.wood_explosion;
	
	protected TNT() {
		score 				= SCORE;
		densityDamageIndex 	= 4;
	}
	
	public static Wall createWall(
			int shape,
			float centerX, 
			float centerY, 
			float width, 
			float height,
			float angle) {
		
		//////////////////////////////////////////////////
		// 1: create object and set basic attributes
		TNT wall = new TNT();
		wall.setObject(centerX, centerY, width, height, angle, shape);
		
		//////////////////////////////////////////////////
		// 2: create physic model
		GameWorld.addObjectToPhysicWorld(wall, true, shape, wall.angle);
		
		//////////////////////////////////////////////////
		// 3: create correct images (1: circle, 2: box, 3: triangle)
		int[] imageIds = null;
		if (shape==1) {
			imageIds = imagesIdCircle;
		} else if (shape==2) {
			if (wall.isHorizontal) {
				imageIds = imagesIdRect_hor;
			} else {
				imageIds = imagesIdRect_vert;
			}
		} else if (shape==3) {
			imageIds = imagesIdTriangle;
		}
		wall.images = TextureManager.createImage(imageIds, width, height);
		
		//////////////////////////////////////////////////
		// 4: initialize the explosions
		wall.exBig = null;
		wall.exMedium = null;
		wall.exSmall = null;
		
		return wall;
	}
	
	@Override
	public void resetImages(boolean isForEditor) {
		for (int i=0; i<images.length; i++) {
			TextureManager.resetImage(images[i], width, height);
		}
	}
	
	@Override
	public float getWeight() {
		return Constants.WEIGHT_WALL_TNT;
	}
	
	@Override 
	public void scheduleDraw() {
		scheduleDrawHelp();
		if (exploding && !alreadyExploded) {
			// explosion power scales with the width relative to 80, clamped to [1, 1.4]
			float percArea = 1 + ((this.width-80)/80);
			if (percArea > 1.4f) {
				percArea = 1.4f;
			} else if (percArea < 1) {
				percArea = 1;
			}
			impact_X = this.centerX;
			impact_Y = this.centerY;
			GameWorld.generateExplosion(this, this.centerX, this.centerY, 
					Constants.EXPLOSION_POWER_TNT_WIDTH_80*percArea);
			Music.runSound(20);
			alreadyExploded = true;
		}
		
		// Draws one frame per call, taking column 0 of each row, unrotated and at effect priority.
		// After the last row no more frames are drawn, but exploding stays set.
		if (exploding && (indexExplodeImages < explosion.length)) {
			MyImage explosionImage = Bullet.explosion[indexExplodeImages][0];
			RenderScheduler.scheduleToDrawBitmap(
					impact_X, impact_Y, impact_X, impact_Y, 
					explosionImage, 0,	null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,
					diagonal);
			indexExplodeImages++;
		}
	}
	
	/**
	 * Draws the block only while toDraw is set and it is not destroyed. With a body, the centre is
	 * used as it is; without one, y is mirrored against REFER_SCREEN_HEIGHT. The angle is negated
	 * in both cases.
	 */
	private void scheduleDrawHelp() {
		if (body != null) {
			MyImage bitmap 			= images[indexImages];
			float degrees 			= this.angle;
			float originX 			= this.centerX;
			float originY 			= this.centerY;
			
			if (toDraw && !destroyed) {
				RenderScheduler.scheduleToDrawBitmap(
						originX, originY, originX, originY, 
						bitmap, -degrees, null, this.drawPriority,
						diagonal);
			}
		} else {
			if (toDraw  && !destroyed) {
				MyImage bitmap 			= images[indexImages];
				float degrees 			= this.angle;
				float originX 			= this.centerX;
				float originY 			= ScreenInfo.REFER_SCREEN_HEIGHT-this.centerY;
				
				RenderScheduler.scheduleToDrawBitmap(
						originX, originY, originX, originY, 
						bitmap, -degrees, null, this.drawPriority,
						diagonal);
			}
		}
	}
	
	@Override
	public void performantUpdate() {
		// toBeDestroyed is tested before outOfGameField sets it, so a block that leaves the field
		// is reset and marked destroyed one call later.
		if (toBeDestroyed) {
			reset();
			destroyed = true;
		}
		if (outOfGameField) {
			toBeDestroyed = true;
		}
		
		if (body!=null) {
			// In editor mode the body's cached data is refreshed before it is copied below.
			if (GameHandler.mCurrGameMode == GameHandler.EDITOR) {
				body.updateData();
			}
			angle 			= body.upDegreeAngle;
			centerX 		= body.upPosition.x;
			centerY 		= body.upPosition.y;
			updateLinearVelocity.x 	= body.upLinearVelocity.x;
			updateLinearVelocity.y 	= body.upLinearVelocity.y;
			updateAngularVelocity 	= body.upAngularVelocity;
		}
		
		if (body!=null) {
			// A block is out of the field when it lies wholly past the left or right limit, or
			// below the bottom one, with diagonal as the margin; there is no upper limit.
			if ((this.centerX+diagonal 	< GameWorld.CONST_OUT_OF_SCREEN_LEFT) 	|| 
				(this.centerX-diagonal 	> GameWorld.CONST_OUT_OF_SCREEN_RIGHT)	||
				(this.centerY+diagonal 	< GameWorld.CONST_OUT_OF_SCREEN_DOWN)) {
				outOfGameField = true;
			}
		}
		
		// The image index is that of the first threshold above currentDamage, otherwise the last
		// index. With thresholds 10, 20, 30, damage 15 gives 1 and damage 35 gives 2. Without
		// thresholds the method returns before drawing or detonating.
		if (status_thresolds!=null) {
			indexImages = status_thresolds.length-1;
			for (int i=0; i<status_thresolds.length; i++) {
				if (currentDamage < status_thresolds[i]) {
					indexImages = i;
					break;
				}
			}
		} else {
			return;
		}
		
		if (body!=null) {
			MyImage bitmap 			= images[indexImages];
			float degrees 			= this.angle;
			float originX 			= this.centerX;
			float originY 			= this.centerY;
			
			if (toDraw && !destroyed) {
				RenderScheduler.scheduleToDrawBitmap(
						originX, originY, originX, originY, 
						bitmap, -degrees, null, this.drawPriority,
						diagonal);
			}
		} else {
			if (toDraw  && !destroyed) {
				MyImage bitmap 			= images[indexImages];
				float degrees 			= this.angle;
				float originX 			= this.centerX;
				float originY 			= ScreenInfo.REFER_SCREEN_HEIGHT-this.centerY;
				
				RenderScheduler.scheduleToDrawBitmap(
						originX, originY, originX, originY, 
						bitmap, -degrees, null, this.drawPriority,
						diagonal);
			}
		}
		
		// Same detonation as in scheduleDraw; whichever method runs first triggers it, and
		// alreadyExploded stops the other.
		if (exploding && !alreadyExploded) {
			float percArea = 1 + ((this.width-80)/80);
			if (percArea > 1.4f) {
				percArea = 1.4f;
			} else if (percArea < 1) {
				percArea = 1;
			}
			impact_X = this.centerX;
			impact_Y = this.centerY;
			GameWorld.generateExplosion(this, this.centerX, this.centerY, 
					Constants.EXPLOSION_POWER_TNT_WIDTH_80*percArea);
			Music.runSound(20);
			alreadyExploded = true;
		}
		
		if (exploding && (indexExplodeImages < explosion.length)) {
			MyImage explosionImage = Bullet.explosion[indexExplodeImages][0];
			RenderScheduler.scheduleToDrawBitmap(
					impact_X, impact_Y, impact_X, impact_Y, 
					explosionImage, 0,	null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,
					diagonal);
			indexExplodeImages++;
		}
	}
}
