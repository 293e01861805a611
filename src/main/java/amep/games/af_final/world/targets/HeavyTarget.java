/*
 * Builds and runs the heaviest target kind, using black damage-stage images and an explosion cloud
 * sized from a 120 base. createTarget sets the shape, loads three stage images and registers a
 * physics body. Each update copies pose and velocity from that body, flags off-field targets,
 * picks a stage image by damage and schedules it. While exploding, both performantUpdate and
 * scheduleDraw play the static cloudExplosion frames and write the score once; initializeBitmaps
 * must fill those frames first.
 */
package amep.games.af_final.world.targets;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.ScoreDrawer;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.world.GameWorld;

public class HeavyTarget extends Target{
	public static MyImage[] cloudExplosion;
	/**
	 * Base size for the explosion cloud only; the target's own images use the width and height
	 * passed to createTarget.
	 */
	public static final int TARGET_WIDTH=120;
	public static final int TARGET_HEIGHT=120;
	public static int[] imagesIdRect={Constants.black_target_normal,Constants.black_target_medium,Constants.black_target_heavy};
	public static int[] imagesIdCircle={Constants.black_target_normal,Constants.black_target_medium,Constants.black_target_heavy};
	public static int[] imagesIdTriangle={Constants.black_target_normal,Constants.black_target_medium,Constants.black_target_heavy};
	public static int[] imagesIdCloud={Constants.cloud_expl};
	public int indexExplodeImages=0;
	//costructor
	protected HeavyTarget(){
		super();
		// Heavy uses 7, against 6 for MediumTarget and 5 for NormalTarget.
		densityDamageIndex=7;
	}
	
	public static Target createTarget(int typeObject, float centerX, float centerY,float width, float height,float angle){
		HeavyTarget object=new HeavyTarget();
		// setObject runs first so object.angle is already set when the physics body is added with
		// it.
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
		int i=0;
		for(i=0;i<images.length;i++){
			TextureManager.resetImage(images[i], width,height);
		}
		
	}
	
	public static void initializeBitmaps(){
		// With the current constants each frame scales the base by 0.3 plus i*0.2, with the added
		// part capped at 2.5. Frame 0 is 36x36 (0.3*120). From frame 13 on, 2.6 is clamped to 2.5,
		// so the last frames all stay at about 336x336.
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
			if(!scoreStarted){
				ScoreDrawer.writeScore(score, 0, centerX, centerY);
				scoreStarted=true;
			}
			RenderScheduler.scheduleToDrawBitmap(centerX,centerY,centerX,centerY,
					cloudExplosion[indexExplodeImages], 0 , null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,diagonal);
			indexExplodeImages++;
		}
		
		// indexExplodeImages is shared with performantUpdate, so frames drawn from either method
		// count; after the last one the target stops being updated.
		if(exploding && indexExplodeImages>=cloudExplosion.length)
			canBeUpdated=false;
	}
	
	@Override
	public float getWeight() {
		return Constants.WEIGHT_TARGET_HEAVY;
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
			indexImages=status_thresolds.length-1;
			
			for (int i=0;i<status_thresolds.length;i++) {
				if(currentDamage<status_thresolds[i]){
					indexImages=i;
					break;
				}
			}
	
			// The target image is drawn at -angle, while the cloud frames below are drawn
			// unrotated.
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
