/*
 * Common base for the wall materials. It maps type codes to the material factories and back, holds
 * each wall's big, medium and small explosion state, and plays those effects. scheduleDraw and
 * performantUpdate both pick the damage image, write the pending score once, advance the big
 * explosion while exploding, and show the medium or small effect by damage band. performantUpdate
 * also copies pose and velocity from the physics body and flags walls that leave the field.
 * deallocate clears the explosion references, after which the null checks skip every effect.
 */
package amep.games.af_final.world.walls;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.ScoreDrawer;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.explosion.Explosion;
import amep.games.af_final.world.object.DynamicDestructibleObject;

public abstract class Wall extends DynamicDestructibleObject {
	public static final float WEIGHT = 1.0f;
	
	/**
	 * Type codes used by createWall and returned by getWallType; each maps to one subclass.
	 */
	public static final int TYPE_ICE 	= 6;
	public static final int TYPE_WOOD 	= 7;
	public static final int TYPE_STONE	= 8;
	public static final int TYPE_TNT	= 12;
	
	public static long timeDebug = 0;
	public static long timeDebugDett1 = 0;
	public static long timeDebugDett2 = 0;
	
	/**
	 * Explosion objects are shared per material. The output buffer, start indices, index type and
	 * frame counter below are per wall and are passed into Explosion.scheduleDraw on every frame.
	 */
	public Explosion exBig;
	public Explosion exMedium;
	public Explosion exSmall;
	
	protected int explBigIndexType;
	protected float[][] outputExplBig;
	protected float[] explBigStartX;
	protected float[] explBigStartY;
	protected int explBigIndexCounter;
	
	protected int explMediumIndexType;
	protected float[][] outputExplMedium;
	protected float[] explMediumStartX;
	protected float[] explMediumStartY;
	protected int explMediumIndexCounter;
	
	protected int explSmallIndexType;
	protected float[][] outputExplSmall;
	protected float[] explSmallStartX;
	protected float[] explSmallStartY;
	protected int explSmallIndexCounter;
	
	/**
	 * Set once the score has been handled for a wall exploding past its last threshold, so that
	 * score is written at most once.
	 */
	public boolean scoreStarted;
	
	protected Wall() {
		explBigIndexType 		= 0;
		explBigIndexCounter 	= 0;
		explMediumIndexType 	= 0;
		explMediumIndexCounter 	= 0;
		explSmallIndexType 		= 0;
		explSmallIndexCounter 	= 0;
		scoreStarted = false;
	}
	
	/**
	 * Returns null for an unknown type. Draw priority is set only when the factory produced a
	 * physics body; walls without one keep their existing priority.
	 */
	public static Wall createWall(
			int type,
			int shape, 
			float centerX, 
			float centerY, 
			float width, 
			float height,
			float angle) {
		Wall wall = null;
		if (type == TYPE_WOOD) {
			wall = Wood.createWall(shape, centerX, centerY, width, height, angle);
		} else if (type == TYPE_STONE) {
			wall = Stone.createWall(shape, centerX, centerY, width, height, angle);
		} else if (type == TYPE_ICE) {
			wall = Ice.createWall(shape, centerX, centerY, width, height, angle);
		} else if (type == TYPE_TNT) {
			wall = TNT.createWall(shape, centerX, centerY, width, height, angle);
		}
		
		if (wall!=null && wall.body!=null) {
			wall.drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
		}
		
		return wall;
	}
	
	@Override
	public abstract void resetImages(boolean isForEditor);
	
	public abstract float getWeight();
	
	/**
	 * After this, an exploding wall takes the else branch in scheduleDraw and stops exploding on
	 * its next draw.
	 */
	public void deallocate() {
		exBig 				= null;
		exMedium 			= null;
		exSmall 			= null;
		outputExplBig 		= null;
		explBigStartX 		= null;
		explBigStartY 		= null;
		outputExplMedium 	= null;
		explMediumStartX 	= null;
		explMediumStartY 	= null;
		outputExplSmall 	= null;
		explSmallStartX 	= null;
		explSmallStartY 	= null;
	}
	
	@Override
	public void scheduleDraw() {
		// Base drawing is scheduled first, then the score and effects below.
		super.scheduleDraw();
		if (status_thresolds!=null) {
			if (exploding) {
				// The score is written at most once, when damage passes the last threshold during
				// an explosion. scoreToDraw is zeroed so the later branch does not write it again.
				if (currentDamage > status_thresolds[status_thresolds.length-1]) {
					if (!scoreStarted) {
						if (scoreToDraw > 0 ) {
							ScoreDrawer.writeScore(scoreToDraw, 1, centerX, centerY);
							scoreToDraw = 0;
						}
						scoreStarted = true;
					}
				}
				// Each call advances the big explosion one frame and keeps the array it returns. A
				// wall with no big explosion, as after deallocate, stops exploding at once and is
				// marked not updatable.
				if (outputExplBig!=null && exBig!=null) {
					outputExplBig = exBig.scheduleDraw(this, 
							explBigIndexType, explBigIndexCounter, 
							explBigStartX, explBigStartY, outputExplBig);
					explBigIndexCounter++;
				} else {
					exploding = false;
					this.canBeUpdated = false;
				}
			}
			if (scoreToDraw > 0) {
				if (!exploding) {
					if (toDraw && scoreToDraw > 0) {
						ScoreDrawer.writeScore(scoreToDraw, 1, centerX, centerY);
						scoreToDraw = 0;
					}
				}
			}
			
			// The else binds to the inner if. With thresholds 10, 20, 30, damage 15 plays the
			// medium effect, 25 plays the small one, and damage below 10 or from 30 up plays
			// neither. At least three thresholds are needed.
			if (currentDamage >= status_thresolds[0])
			if (currentDamage < status_thresolds[1]) {
				if (outputExplMedium!=null && exMedium!=null) {
					outputExplMedium = exMedium.scheduleDraw(this, 
							explMediumIndexType, explMediumIndexCounter, 
							explMediumStartX, explMediumStartY, outputExplMedium);
					explMediumIndexCounter++;
				}
			} else if (currentDamage < status_thresolds[2]) {
				if (outputExplSmall!=null && exSmall!=null) {
					outputExplSmall = exSmall.scheduleDraw(this, 
							explSmallIndexType, explSmallIndexCounter, 
							explSmallStartX, explSmallStartY, outputExplSmall);
					explSmallIndexCounter++;
				}
			}
		}
	}
	
	/**
	 * Returns -1 for a Wall that is none of the four materials.
	 */
	public static int getWallType(Wall w) {
		int type = -1;
		if (w instanceof Ice) {
			type = Wall.TYPE_ICE;
		} else if (w instanceof Wood) {
			type = Wall.TYPE_WOOD;
		} else if (w instanceof Stone) {
			type = Wall.TYPE_STONE;
		} else if (w instanceof TNT) {
			type = Wall.TYPE_TNT;
		}
		return type;
	}
	
	@Override
	public void performantUpdate() {
		// Destruction lags one call: leaving the field sets toBeDestroyed, and the next call
		// resets the wall and marks it destroyed.
		if (toBeDestroyed) {
			reset();
			destroyed = true;
		}
		if (outOfGameField) {
			toBeDestroyed = true;
		}
		
		if (body!=null) {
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
			if ((this.centerX+diagonal 	< GameWorld.CONST_OUT_OF_SCREEN_LEFT) 	|| 
				(this.centerX-diagonal 	> GameWorld.CONST_OUT_OF_SCREEN_RIGHT)	||
				(this.centerY+diagonal 	< GameWorld.CONST_OUT_OF_SCREEN_DOWN)) {
				outOfGameField = true;
			}
		}
		
		// The first threshold above currentDamage picks the image, otherwise the last. Without
		// thresholds the method returns before drawing or any effect.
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
		
		{
			// Draws at centerX, centerY with the negated angle, whether or not a body exists.
			if (toDraw && !destroyed) {
				MyImage bitmap 			= images[indexImages];
				float degrees 			= this.angle;
				float originX 			= this.centerX;
				float originY 			= this.centerY;
				RenderScheduler.scheduleToDrawBitmap(
						originX, originY, originX, originY, 
						bitmap, -degrees, null, this.drawPriority,
						diagonal);
			}
		}
		
		if (status_thresolds!=null) {
			if (exploding) {
				if (currentDamage > status_thresolds[status_thresolds.length-1]) {
					if (!scoreStarted) {
						if (scoreToDraw > 0 ) {
							ScoreDrawer.writeScore(scoreToDraw, 1, centerX, centerY);
							scoreToDraw = 0;
						}
						scoreStarted = true;
					}
				}
				if (outputExplBig!=null && exBig!=null) {
					outputExplBig = exBig.scheduleDraw(this, 
							explBigIndexType, explBigIndexCounter, 
							explBigStartX, explBigStartY, outputExplBig);
					explBigIndexCounter++;
				} else {
					exploding = false;
					this.canBeUpdated = false;
				}
			}
			if (scoreToDraw > 0) {
				if (!exploding) {
					if (toDraw && scoreToDraw > 0) {
						ScoreDrawer.writeScore(scoreToDraw, 1, centerX, centerY);
						scoreToDraw = 0;
					}
				}
			}
			
			// Same banding as scheduleDraw, written with an early return below the first
			// threshold.
			if (currentDamage < status_thresolds[0]) {
				return;
			} else if (currentDamage < status_thresolds[1]) {
				if (outputExplMedium!=null && exMedium!=null) {
					outputExplMedium = exMedium.scheduleDraw(this, 
							explMediumIndexType, explMediumIndexCounter, 
							explMediumStartX, explMediumStartY, outputExplMedium);
					explMediumIndexCounter++;
				}
			} else if (currentDamage < status_thresolds[2]) {
				if (outputExplSmall!=null && exSmall!=null) {
					outputExplSmall = exSmall.scheduleDraw(this, 
							explSmallIndexType, explSmallIndexCounter, 
							explSmallStartX, explSmallStartY, outputExplSmall);
					explSmallIndexCounter++;
				}
			}
		}
	}
}
