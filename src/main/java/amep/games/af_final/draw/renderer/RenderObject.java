/*
 * A reusable draw command holding position, rotation point, angle, image and priority; one type
 * constant marks how the renderer treats it.
 */
package amep.games.af_final.draw.renderer;

import amep.games.af_final.draw.MyImage;

public class RenderObject {

	public float centerX;
	public float centerY;
	public float rotate_x;
	public float rotate_y;
	public float angle;
	public float maxDim;
	
	public static final int TYPE_BITMAP = 0;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_CIRCLE = 2;
	public static final int TYPE_POLYGON = 3;
	
	public static final int TYPE_BACKGROUND = 4; //IMPORTANT THIS TYPE WITH OPENGL
	public static final int TYPE_BASEGROUND = 5; //IMPORTANT THIS TYPE WITH OPENGL
	public static final int TYPE_LINE = 6;
	
	public int type = TYPE_BITMAP;
	
	public MyImage image;
	public int priority;
	
	public int position;
	
	public RenderObject(){
		reset();
	}
	
	/**
	 * Only position, rotation, angle, image and priority are cleared; type, maxDim and position
	 * keep their old values until the scheduler writes them again.
	 */
	public void reset(){
		centerX = 0;
		centerY = 0;
		rotate_x = 0;
		rotate_y = 0;
		angle = 0;
		image = null;
		priority = 0;
	}
	
	
	
}
