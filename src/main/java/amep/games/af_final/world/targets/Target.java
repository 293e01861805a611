/*
 * Base for the three target kinds, holding the explosion-cloud scaling constants they share and
 * the scoreStarted flag. The static createTarget maps a target type code to its subclass factory
 * and sets the score and draw priority. getTargetType maps an instance back to its code.
 * initializeBitmaps fans out to each subclass to build its cloud frames.
 */
package amep.games.af_final.world.targets;

import amep.games.af_final.Constants;
import amep.games.af_final.world.object.DynamicDestructibleObject;

public abstract class Target extends DynamicDestructibleObject{

	public static final float WEIGHT_NORMAL=1;	
	
	public static int textScoreDimension=50;


	/**
	 * Frame count and scaling read by each subclass's initializeBitmaps.
	 */
	public static int totalExplosioImages=18;
	public static float startImages=0.3f;
	public static float incImages=0.2f;
	public static float maxIncImages=2.5f;
	public boolean scoreStarted=false;
	
	public Target(){
		super();
		scoreStarted=false;
	}
	
	
	public static final int TYPE_NORMAL=10;
	public static final int TYPE_HEAVY=11;
	public static final int TYPE_MEDIUM=13;
	
	public static Target createTarget(int typeTarget, int typeObject, float centerX, float centerY,float width, float height,float angle){
		Target object=null;
		
		if(typeTarget==TYPE_NORMAL){
			object=NormalTarget.createTarget(typeObject,centerX, centerY, width, height, angle);
			// Scores rise with weight: normal 22000, medium 36000, heavy 54000.
			object.score=22000;
		}
		else if(typeTarget==TYPE_HEAVY){
			object=HeavyTarget.createTarget(typeObject, centerX, centerY, width, height, angle);
			object.score=54000;
		}else if(typeTarget==TYPE_MEDIUM){
			object=MediumTarget.createTarget(typeObject, centerX, centerY, width, height, angle);
			object.score=36000;
		}
		
		object.drawPriority=Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
		
		return object;
	}
	
	public static void initializeBitmaps(){
		NormalTarget.initializeBitmaps();
		HeavyTarget.initializeBitmaps();
		MediumTarget.initializeBitmaps();
	}
	
	public static void createTextures(){
		NormalTarget.createTextures();
		HeavyTarget.createTextures();
		MediumTarget.createTextures();
	}
	
	public static void deleteBitmaps(){
		NormalTarget.deleteBitmaps();
		HeavyTarget.deleteBitmaps();
		MediumTarget.deleteBitmaps();
	}


	@Override
	public abstract void resetImages(boolean forEditor);
	public abstract float getWeight();
	
	public static int getTargetType(Target object){
		// Returns -1 for any object that is none of the three subclasses, including null, since
		// instanceof is false for null.
		int type=-1;

		if(object instanceof NormalTarget)
			type=TYPE_NORMAL;
		else if(object instanceof HeavyTarget)
			type=TYPE_HEAVY;
		else if(object instanceof MediumTarget)
			type=TYPE_MEDIUM;
		
		return type;
		
	}
	

	
}
