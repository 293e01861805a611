/*
 * Theme b001 sets the shared colours and fills one background row with two textures in turn, sized
 * to the reference screen width and 65% of its height.
 */
package amep.games.af_final.draw.background;

import amep.games.af_final.Constants;
import amep.games.af_final.R;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;

public class BackgroundTheme_b001 {

	public static int gameUpMenuColor = R.color.Black;
	public static float[] glClearColor = { 0.7f, 0.85f, 1.0f, 1.0f };
	
	public static void setBackground(int level_width, int level_height){
		
		//score
		Background.gameUpMenuColor = gameUpMenuColor;
		Background.glClearColor = glClearColor;
		
		int sizex = (int)ScreenInfo.REFER_SCREEN_WIDTH;
		int sizey = (int)(ScreenInfo.REFER_SCREEN_HEIGHT*0.65f);
		
		Background.height = new int[1];
		// Column count grows as the height ratio shrinks: a ratio of 1.0 gives (int)(2+1) = 3
		// images, and 0.5 gives 5.
		Background.back = new MyImage[1][(int) (2.0f/ScreenInfo.SCREEN_RATIO_HEIGHT+1.0f)];
		
		for(int i = 0; i < Background.back[0].length; i++){
			
			// Even slots take the first texture and odd slots the second, so a row of 3 reads 1,
			// 2, 1.
			if(i%2 == 0) /*MAKE THE BACKGROUND DRAWN*/
				Background.back[0][i] = TextureManager.createImage(Constants.background_001_1, sizex, sizey);
			else
				Background.back[0][i] = TextureManager.createImage(Constants.background_001_2, sizex, sizey);

		}
		
		
	}
	
}
