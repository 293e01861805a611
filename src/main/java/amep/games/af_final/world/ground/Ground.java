/*
 * Ground builds fixed, non-moving terrain pieces. Each factory fills in the geometry, picks the
 * texture list that matches the shape, and creates images sized to the piece. It then registers
 * the piece in the physics world and marks it drawable. The int overload also reads a per-type
 * image offset from static tables indexed by the type code, so that code must be a valid index
 * into them.
 */
package amep.games.af_final.world.ground;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.object.StaticObject;

public class Ground extends StaticObject
{
	public static int TYPE_GROUND 					= 3;
	public static int[] imagesIdRect 					= {Constants.terreno_static_01};
	public static int[] imagesIdCircle 					= {Constants.terreno_circle_01};
	public static int[] imagesIdTriangle				= {Constants.terreno_triangle_01};
	public int type = 0;
			
	protected Ground()
	{
		densityDamageIndex = 0;
	}
	
	protected Ground(int lifeType)
	{
		this.type = lifeType;
		densityDamageIndex = 0;
	}
	
	public static Ground createGround(int shape, float startingX, float startingY, float startingWidth, float startingHeight, float startingAngle)
	{
		// The no-argument constructor leaves type at 0, so this overload records no type.
		Ground gd = new Ground();
		gd.setObject(startingX, startingY, startingWidth, startingHeight, startingAngle, shape);
		
		int[] idImages;
		// Shape codes other than circle, rectangle and triangle pass null ids to createImage.
		if(shape == SHAPE_CIRCLE)
			idImages = imagesIdCircle;
		else if(shape == SHAPE_RECTANGLE)
			idImages = imagesIdRect;
		else if(shape == SHAPE_TRIANGLE)
			idImages = imagesIdTriangle;
		else
			idImages = null;
		gd.images = TextureManager.createImage(idImages, startingWidth, startingHeight);
		
		// This overload passes gd.angle as filled in by setObject, while the int overload passes
		// startingAngle directly.
		GameWorld.addObjectToPhysicWorld(gd, false, shape, gd.angle);
		gd.toDraw = true;
		
		return gd;
	}
	
	@Override
	public void resetImages(boolean isForEditor) 
	{	
		// Resizes every image to the piece's current width and height.
		for(int i=0; i<images.length; i++)
			TextureManager.resetImage(images[i], width, height);
	}

	/**
	 * Tables indexed by typeObject, each of length one, so only type 0 is a valid index here.
	 */
	public static int[] imageDeltaX = new int[1];
	public static int[] imageDeltaY = new int[1];
	public static int[] TYPES = new int[1];	
	public static Ground createGround(int shape, int startingX, int startingY, int startingWidth, 
			int startingHeight, float startingAngle, int typeObject)
	{
		Ground gd = new Ground(typeObject);
		// Uses the int setObject overload, which shifts the top-left corner by these deltas; for
		// example, width 40 with imageDeltaX[0] equal to 1 gives deltaX 40.
		gd.setObject(startingX, startingY, startingWidth, startingHeight, startingAngle, shape, startingWidth*imageDeltaX[typeObject], startingHeight*imageDeltaY[typeObject]);
	
		int[] idImages = null;
		if(shape == SHAPE_CIRCLE)
			idImages = imagesIdCircle;
		else if(shape == SHAPE_RECTANGLE)
			idImages = imagesIdRect;
		else if(shape == SHAPE_TRIANGLE)
			idImages = imagesIdTriangle;
		gd.images = TextureManager.createImage(idImages, startingWidth, startingHeight);
		
		GameWorld.addObjectToPhysicWorld(gd, false, shape, startingAngle);
		gd.toDraw = true;
		// Set explicitly here; the float factory relies on the StaticObject constructor setting
		// the same priority.
		gd.drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
		
		return gd;
	}
	
	@Override
	public void performantUpdate() 
	{
		if(toDraw)
		{
			float adjustedPosX = centerX;
			float adjustedPosY = centerY;
			// Draws like StaticObject.scheduleDraw: at the centre, with startingAngle negated and
			// the diagonal passed as size.
			RenderScheduler.scheduleToDrawBitmap(adjustedPosX, adjustedPosY, adjustedPosX, adjustedPosY, images[indexImages], -startingAngle, null, drawPriority, diagonal);
		}
	}

}
