/*
 * Static shared state for the current background: a theme's setBackground fills these fields, and
 * BackgroundManager copies gameUpMenuColor to the in-game menus.
 */
package amep.games.af_final.draw.background;

import amep.games.af_final.R;
import amep.games.af_final.draw.MyImage;

public class Background {

	public static MyImage[][] back;
	public static BackgroundLayer[] layers;
	public static int[] height;
	
	//settings
	public static int gameUpMenuColor = R.color.Black;
	public static float[] glClearColor = { 0.85f, 0.85f, 1.0f, 1.0f };
	
	public static void initialize(){
		
	}
	
	public static void scheduleDraw(){
		
	}
	
}
