/*
 * Base for non-moving world objects. Update hooks are empty, and reset restores the walls, targets
 * and grounds draw priority. setObject stores the centre and the top-left corner. The int overload
 * also shifts that corner by image deltas.
 */
package amep.games.af_final.world.object;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.renderer.RenderScheduler;

public abstract class StaticObject extends WorldObject
{
	public static final int WEIGHT = 2;
	public float static_x, static_y;
	public float staticCenter_x, staticCenter_y;
	public float imageDeltaX, imageDeltaY;
	
	public StaticObject()
	{
		drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
	}

	@Override
	public void reset()
	{
		super.reset();
		drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
	}
	
	@Override
	public void scheduleDraw()
	{
		if(toDraw)
		{
			float adjustedPosX 	= centerX;
			float adjustedPosY 	= centerY;
			// Uses startingAngle rather than angle, negated as in DynamicObject.
			RenderScheduler.scheduleToDrawBitmap(adjustedPosX, adjustedPosY, adjustedPosX, adjustedPosY, images[indexImages], -startingAngle, null, drawPriority, diagonal);
		}
	}

	@Override public void preConditions() {}
	@Override public void postConditions() {}

	@Override
	public void imageChooser() {}

	@Override
	public void updatePosition(){}

	@Override
	public void setObject(float centerX, float centerY, float width, float height, float angle, int shape)
	{
		super.setObject(centerX, centerY, width, height, angle, shape);

		setUsefullValues();
		
		// Computed after setUsefullValues has run, reading halfWidth and halfHeight.
		static_x 		= centerX - halfWidth;
		static_y 		= centerY - halfHeight;
		staticCenter_x	= centerX;
		staticCenter_y	= centerY;
	}
	
	public void setObject(int centerX, int centerY, int width, int height, float angle, int shape, final int deltaX, final int deltaY)
	{
		super.setObject(centerX, centerY, width, height, angle, shape);
		
		imageDeltaX = deltaX;
		imageDeltaY = deltaY;
		
		staticCenter_x	= centerX;
		staticCenter_y	= centerY;

		setUsefullValues();
		
		// Example: centre x 100, halfWidth 20, deltaX 5 gives static_x 75.
		static_x = centerX - halfWidth - deltaX;
		static_y = centerY - halfHeight - deltaY;
	}

	public abstract void resetImages(boolean isForEditor);
}
