/*
 * Theme b005 copies its colours into Background and creates a single row of four images, its two
 * textures in turn, at device width and half the device height.
 */
package amep.games.af_final.draw.background;

import amep.games.af_final.Constants;
import amep.games.af_final.R;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;

public class BackgroundTheme_b005 {

	public static int gameUpMenuColor = R.color.Black;
	/**
	 * Its clear colour uses the same RGBA values as b004.
	 */
	public static float[] glClearColor = { 0.85f, 0.85f, 1.0f, 1.0f };
	
	public static void setBackground(int level_width, int level_height){
		
		
		//score
		Background.gameUpMenuColor = gameUpMenuColor;
		Background.glClearColor = glClearColor;
		
		int sizex = (int)ScreenInfo.DEVICE_SCREEN_WIDTH;
		// With a 720-pixel-high device, sizey is (int)(720*0.5f) = 360.
		int sizey = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.5f);
		
		Background.height = new int[1];
		// A new array replaces any row left by an earlier theme.
		Background.back = new MyImage[1][4];
		
		Background.back[0][0] = TextureManager.createImage(Constants.background_005_1, sizex, sizey);
		Background.back[0][1] = TextureManager.createImage(Constants.background_005_2, sizex, sizey);
		Background.back[0][2] = TextureManager.createImage(Constants.background_005_1, sizex, sizey);
		Background.back[0][3] = TextureManager.createImage(Constants.background_005_2, sizex, sizey);

	}
	
	
}
