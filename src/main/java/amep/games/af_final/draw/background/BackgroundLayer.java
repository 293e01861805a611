/*
 * Abstract background layer that pairs image ids with per-image scale and translation arrays;
 * subclasses supply setup from screen bounds, scheduling and GL drawing.
 */
package amep.games.af_final.draw.background;

import amep.games.af_final.draw.MyImage;

import javax.microedition.khronos.opengles.GL10;

public abstract class BackgroundLayer {
	
	public int[] images_ids;
	public MyImage[] images;
	
	public float[] scale_x;
	public float[] scale_y;
	public float[] trans_x;
	public float[] trans_y;
	
	/**
	 * The caller's arrays are kept by reference, not copied, and the images array is not set here.
	 */
	public BackgroundLayer(int[] images, float[] scale_x, float[] scale_y,
			float[] trans_x, float[] trans_y) {

		this.images_ids = images;
		
		this.scale_y = scale_y;
		this.scale_x = scale_x;
		this.trans_x = trans_x;
		this.trans_y = trans_y;
		
	}


	public abstract void draw(GL10 gl);
	public abstract void scheduleDraw();
	
	public abstract void initialize(int maxX, int maxY);

	
}
