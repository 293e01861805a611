/*
 * Theme b002 sets the shared colours and fills one background row of four images, its two textures
 * in turn, sized to the device width and 65% of its height.
 */
package amep.games.af_final.draw.background;

import amep.games.af_final.Constants;
import amep.games.af_final.R;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;

public class BackgroundTheme_b002 {


	public static int gameUpMenuColor = R.color.Black;
	public static float[] glClearColor = { 0.7f, 0.85f, 1.0f, 1.0f };
	
	public static void setBackground(int level_width, int level_height){

		//score
		Background.gameUpMenuColor = gameUpMenuColor;
		Background.glClearColor = glClearColor;
		
		// Device size is used here, not the reference size used by b001, so the images scale with
		// the actual screen.
		int sizex = (int) ScreenInfo.DEVICE_SCREEN_WIDTH;
		int sizey = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.65f);
		
	
		Background.height = new int[1];
		// The row length is fixed at four, whatever the level width or screen ratio.
		Background.back = new MyImage[1][4];
		
		Background.back[0][0] = TextureManager.createImage(Constants.background_002_1, sizex, sizey);
		Background.back[0][1] = TextureManager.createImage(Constants.background_002_2, sizex, sizey);
		Background.back[0][2] = TextureManager.createImage(Constants.background_002_1, sizex, sizey);
		Background.back[0][3] = TextureManager.createImage(Constants.background_002_2, sizex, sizey);

	}
	
	
}
