/*
 * Draws a textured segment between two points. initialize must run before any constructor, since
 * the constructor reads the static template images for their texture identifier and size. Each
 * update recomputes the segment's midpoint, length and angle, resizes the image to length by 12,
 * and schedules the draw.
 */
package amep.games.af_final.world.object;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.util.Vec2;

import android.graphics.Paint;

//LineObject represent a sling of the fionda
public abstract class LineObject extends GameObject
{

	public int priority;
	public int fiondaType = 0;
		
	public Vec2[] coord = new Vec2[2];
	public Paint paint;
	private final Vec2[] line_to_draw = new Vec2[2];
	
	public static final int FIONDA_LINES_WIDTH 		= 12;
	public static MyImage fiondaLine_left, fiondaLine_right;
	
	public MyImage image;
	public static final int idFiondaLine_left		= Constants.fionda_line_left;
	public static final int idFiondaLine_right		= Constants.fionda_line_right;
	
	public LineObject(int damageCode)
	{
		coord[0] = new Vec2();
		coord[1] = new Vec2();
		paint = new Paint();
		
		line_to_draw[0] = new Vec2();
		line_to_draw[1] = new Vec2();

		fiondaType = damageCode;

		// Types 0, 1 and 2 take the right-hand texture; every other value takes the left.
		if(fiondaType == 1 || fiondaType == 0 || fiondaType == 2)
			image=TextureManager.createImage(fiondaLine_right.fx.identifier, fiondaLine_right.width, fiondaLine_right.height);
		else
			image=TextureManager.createImage(fiondaLine_left.fx.identifier, fiondaLine_left.width, fiondaLine_left.height);
	}
	
	public static void initialize()
	{
		// These 16 by 16 templates only supply the identifier and size that each instance copies.
		fiondaLine_right = TextureManager.createImage(idFiondaLine_right, 16, 16);
		fiondaLine_left = TextureManager.createImage(idFiondaLine_left, 16, 16);
	}

	@Override
	public void reset() 
	{
		if(coord != null)
		{
			if(coord[0] != null)
			{
				coord[0].x = 0;
				coord[0].y = 0;
			}
			if(coord[1] != null)
			{
				coord[1].x = 0;
				coord[1].y = 0;
			}
		}
		if(line_to_draw != null)
		{
			if(line_to_draw[0] != null)
			{
				line_to_draw[0].x = 0;
				line_to_draw[0].y = 0;
			}
			if(line_to_draw[1] != null)
			{
				line_to_draw[1].x = 0;
				line_to_draw[1].y = 0;
			}
		}
	}
	
	/**
	 * Values are copied, so callers may reuse their vectors afterwards.
	 */
	public void setLine(Vec2 c1, Vec2 c2)
	{
		coord[0].x = c1.x;
		coord[0].y = c1.y;
		coord[1].x = c2.x;
		coord[1].y = c2.y;
	}
	
	public void update()
	{
		float adjX1 = coord[0].x;
		float adjY1 = coord[0].y;
		float adjX2 = coord[1].x;
		float adjY2 = coord[1].y;

		float lineCenterX = (adjX1 + adjX2) / 2;
		float lineCenterY = (adjY1 + adjY2) / 2;
		// Example from (0,0) to (3,4): centre (1.5, 2), length 5, angle about 53.13 degrees, drawn
		// at -53.13.
		float lineWidth = (float) Math.sqrt(Math.pow(adjY2 - adjY1, 2) + Math.pow(adjX1 - adjX2, 2));
		float angle = (float) Math.atan2((adjY2 - adjY1), (adjX2 - adjX1));
		float lineAngle = Geometry.fromRadiantToDegree(angle);
		
		TextureManager.resetImage(image, (int) lineWidth, FIONDA_LINES_WIDTH);
		
		RenderScheduler.scheduleToDrawBitmap(lineCenterX, lineCenterY, lineCenterX, lineCenterY, image, -lineAngle, null, priority, lineWidth);
	}
}
