/*
 * Defines the mid-weight target, with red damage-stage images, a density index of 6 and an
 * explosion cloud built on a 90 base. The static factory places the target, loads one image per
 * damage stage and adds it to the physics world. performantUpdate keeps the drawn state in step
 * with the physics body, marks the target off-field, selects a stage image from currentDamage and
 * schedules it. Once exploding, it shares the cloud counter with scheduleDraw, writes the score on
 * the first frame and stops updates after the last.
 */
package amep.games.af_final.world.targets;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.ScoreDrawer;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.world.GameWorld;

public class MediumTarget extends Target{
	public static MyImage[] cloudExplosion;
	public static final int TARGET_WIDTH=90;
	public static final int TARGET_HEIGHT=90;
	/**
	 * Three damage stages in order; the rect, circle and triangle arrays hold the same ids, so the
	 * shape gives no different look.
	 */
	public static int[] imagesIdRect={Constants.red_target_normal,Constants.red_target_medium,Constants.red_target_heavy};
	public static int[] imagesIdCircle={Constants.red_target_normal,Constants.red_target_medium,Constants.red_target_heavy};
	public static int[] imagesIdTriangle={Constants.red_target_normal,Constants.red_target_medium,Constants.red_target_heavy};
	public static int[] imagesIdCloud={Constants.cloud_expl};
	public int indexExplodeImages=0;

	//costructor
	protected MediumTarget(){
		super();
		densityDamageIndex=6;
	}
	
	public static Target createTarget(int typeObject, float centerX, float centerY,float width, float height,float angle){
		MediumTarget object=new MediumTarget();
		object.setObject(centerX, centerY, width, height, angle, typeObject);
		int[] imagesId=null;
		// 1 = circle, 2 = rectangle, 3 = triangle
		if(typeObject==1)
			imagesId=imagesIdCircle;
		else if(typeObject==2)
			imagesId=imagesIdRect;
		else if(typeObject==3)
			imagesId=imagesIdTriangle;
		object.images=TextureManager.createImage(imagesId, width,height);
		
		GameWorld.addObjectToPhysicWorld(object,true,typeObject,object.angle);
		
		return object;
	}

	
	@Override
	public void resetImages(boolean isForEditor) {
		// Rebuilds each stage image at the current width and height; the editor flag is not read.
		int i=0;
		for(i=0;i<images.length;i++){
			TextureManager.resetImage(images[i], width,height);
		}
		
	}
	
	public static void initializeBitmaps(){
		cloudExplosion=new MyImage[totalExplosioImages];
		float factor=0;
		int w=0,h=0;
		for (int i = 0; i < cloudExplosion.length; i++) {
			factor=i*incImages;
			if(factor>maxIncImages)
				factor=maxIncImages;
			w=(int)((Target.startImages+factor)*TARGET_WIDTH);
			h=(int)((Target.startImages+factor)*TARGET_HEIGHT);
			cloudExplosion[i]=TextureManager.createImage(imagesIdCloud[0], w, h);
		}
	
	}
	
	@Override
	public void scheduleDraw() {
		super.scheduleDraw();
		
		if(exploding && indexExplodeImages<cloudExplosion.length){
			// scoreStarted keeps the score text to a single write, on the first explosion frame.
			if(!scoreStarted){
				ScoreDrawer.writeScore(score, 0, centerX, centerY);
				scoreStarted=true;
			}
			RenderScheduler.scheduleToDrawBitmap(centerX,centerY,centerX,centerY,
					cloudExplosion[indexExplodeImages], 0 , null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,diagonal);
			indexExplodeImages++;
		}
		
		if(exploding && indexExplodeImages>=cloudExplosion.length)
			canBeUpdated=false;
	}
	
	@Override
	public float getWeight() {
		return Constants.WEIGHT_TARGET_MEDIUM;
	}
	
	public void performantUpdate(){
		if(toBeDestroyed){
			reset();
			destroyed=true;
		}
			
		
		if(outOfGameField)
			toBeDestroyed=true;
		
		if(body!=null){
			if(GameHandler.mCurrGameMode==GameHandler.EDITOR)
				body.updateData();
			// The body's up* values are copied into angle, centre and both velocities so the rest
			// of this update uses this frame's physics pose.
			angle=body.upDegreeAngle;
			centerX=body.upPosition.x;
			centerY=body.upPosition.y;
			updateLinearVelocity.x=body.upLinearVelocity.x;
			updateLinearVelocity.y=body.upLinearVelocity.y;
			updateAngularVelocity=body.upAngularVelocity;
		}
		
		
		if(body!=null){
			if(centerX+diagonal<GameWorld.CONST_OUT_OF_SCREEN_LEFT || centerX-diagonal >GameWorld.CONST_OUT_OF_SCREEN_RIGHT || centerY+diagonal<GameWorld.CONST_OUT_OF_SCREEN_DOWN){
				outOfGameField=true;
			}
		}
		
		if(status_thresolds!=null){
			// Start at the last stage and drop to the first threshold the damage is still below.
			// With thresholds {10,20,30}, damage 15 picks index 1 and damage 35 keeps index 2.
			// Damage equal to a threshold moves past it.
			indexImages=status_thresolds.length-1;
			
			for (int i=0;i<status_thresolds.length;i++) {
				if(currentDamage<status_thresolds[i]){
					indexImages=i;
					break;
				}
			}
	
			if(toDraw && !destroyed)
				RenderScheduler.scheduleToDrawBitmap(centerX,centerY,centerX,centerY,
						images[indexImages], -angle, null,drawPriority,diagonal);

			
			if(exploding && indexExplodeImages<cloudExplosion.length){
				if(!scoreStarted){
					ScoreDrawer.writeScore(score, 0, centerX, centerY);
					scoreStarted=true;
				}
				RenderScheduler.scheduleToDrawBitmap(centerX,centerY,centerX,centerY,
						cloudExplosion[indexExplodeImages], 0 , null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,diagonal);
				indexExplodeImages++;
			}
			
			if(exploding && indexExplodeImages>=cloudExplosion.length)
				canBeUpdated=false;
		}
	}
	
}
