/*
 * Defines the base type for each screen and the state all screens share. The int constants are the
 * slots in MenuManager.menus, and TOTAL_MENU (10) sizes that array to cover indices 0 to 9. The
 * static root layouts are single shared containers: MenuManager.initialize fills them and every
 * menu adds its views to them. Subclasses provide initialize, which runs when MenuManager builds
 * them, and the onCreate/onDestroy pair that open() calls when entering and leaving a screen.
 */
package amep.games.af_final.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public abstract class MyMenu 
{
	public static final int MAIN_MENU = 0;
	
	public static final int LEVEL_MENU = 1;
	
	public static final int EDITOR_MENU = 2;
	
	public static final int REV_MENU = 3;
	
	public static final int HIGHSCORE_MENU = 4;
	
	public static final int INGAME = 5;
	
	public static final int EDITOR_MENU_IN_GAME = 6;
	
	public static final int EDITOR_MENU_IN_GAME_PLAY = 7;
	
	public static final int REV_MENU_IN_GAME_PLAY = 8;
	
	public static final int CREDITS_MENU = 9;
	
	/**
	 * Must stay one more than the highest index above, because it sizes MenuManager.menus.
	 */
	public static final int TOTAL_MENU = 10;
	
	public int menuType;
	
	/**
	 * These roots are null until MenuManager.initialize assigns them, and flushLayouts sets them
	 * to null again before rebuilding.
	 */
	public static LinearLayout root_bottom = null;
	
	public static LinearLayout root_left = null;
	
	public static LinearLayout root_right = null;
	
	public static LinearLayout root_top = null;
	
	public static LinearLayout root_center_menu = null;
	
	public static LinearLayout root_center_tip = null;
	
	public static LinearLayout root_center_ingame_menu=null;
	
	public static LinearLayout root_center_editoringameplay_menu=null;
	
	public static LinearLayout root_center_ingame_menu_background=null;
	
	public static LinearLayout root_loading=null;
		
	public static LinearLayout root_inneractive_ads=null;
	
	public MyMenu(int type)
	{
		this.menuType = type;
	}
	
	public abstract void onCreate(Context c);

	public abstract boolean onKeyUp(Context c, int keyCode, KeyEvent event);
	
	public abstract boolean onKeyDown(Context c, int keyCode, KeyEvent event);

	public abstract void initialize(Context c);
	
	public abstract void onRefresh(Context c);
	
	public abstract void onDestroy(Context c);
	
	public abstract void onWindowFocusChanged(Context c, boolean hasFocus);
		
}
