/*
 * Manages the game's screens through static state: one instance of each MyMenu subclass in an
 * array indexed by the MyMenu constants, plus the shared root layouts. initialize() needs an
 * Activity context; it looks up the roots, builds and initializes every menu, and creates handlers
 * that show or hide the loading overlay. open() calls onDestroy on the current menu, switches the
 * index and calls onCreate on the new one. Key events go to whichever menu is current.
 * flushLayouts() empties and releases the roots and then runs initialize() again.
 */
package amep.games.af_final.menu;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.editormenu.EditorMenu;
import amep.games.af_final.menu.highscores.HighscoreMenu;
import amep.games.af_final.menu.levelmenu.LevelMenu;
import amep.games.af_final.menu.reviewer.RevInGamePlay;
import amep.games.af_final.menu.reviewer.RevMenu;
import amep.games.af_final.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class MenuManager 
{
	
	/**
	 * Index into menus; it stays MAIN_MENU until open() changes it.
	 */
	public static int currentMenu = MyMenu.MAIN_MENU;
	
	public static MyMenu[] menus;
	
	/**
	 * Handlers let code on other threads toggle the loading overlay, because the change then runs
	 * on the thread that created them.
	 */
	public static Handler showLoadingLevel;
	
	public static Handler hideLoadingLevel;
	
	public static void initialize(Context c)
	{			
		menus = new MyMenu[MyMenu.TOTAL_MENU];
		

		// The context is cast to Activity, so initialize() fails with a ClassCastException for any
		// other kind of Context.
		MyMenu.root_bottom = (LinearLayout)((Activity)c).findViewById(R.id.Root_Bottom);
		MyMenu.root_left = (LinearLayout)((Activity)c).findViewById(R.id.Root_Left);
		MyMenu.root_right = (LinearLayout)((Activity)c).findViewById(R.id.Root_Right);
		MyMenu.root_top = (LinearLayout)((Activity)c).findViewById(R.id.Root_Top);
		MyMenu.root_loading = (LinearLayout)((Activity)c).findViewById(R.id.Root_Loading);
		MyMenu.root_center_tip = (LinearLayout)((Activity)c).findViewById(R.id.Root_Center_Tip);
		MyMenu.root_center_ingame_menu_background = (LinearLayout)((Activity)c).findViewById(R.id.Root_Center_InGame_Menu_Background);
		MyMenu.root_inneractive_ads = (LinearLayout)((Activity)c).findViewById(R.id.Root_InnerActive);
		
		
		// An empty listener makes the layer clickable, so touches on it are consumed instead of
		// reaching the views behind it. The same applies to the other overlays below.
		MyMenu.root_center_ingame_menu_background.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
			}
			
		});
		
		MyMenu.root_center_editoringameplay_menu = (LinearLayout)((Activity)c).findViewById(R.id.Root_Center_EditorInGamePlay_Menu);
		MyMenu.root_center_editoringameplay_menu.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
			}
			
		});
		
		MyMenu.root_center_ingame_menu = (LinearLayout)((Activity)c).findViewById(R.id.Root_Center_InGame_Menu);
		MyMenu.root_center_ingame_menu.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View v)
			{
				
			}
		});
		
		MyMenu.root_center_menu = (LinearLayout)((Activity)c).findViewById(R.id.Root_Center_Menu);
		MyMenu.root_center_menu.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				
			}
		});
		
		MyMenu.root_center_tip.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				
			}
		});
		
		
		menus[MyMenu.MAIN_MENU] = new Home();
		menus[MyMenu.MAIN_MENU].initialize(c);
		
		menus[MyMenu.LEVEL_MENU] = new LevelMenu();
		menus[MyMenu.LEVEL_MENU].initialize(c);
		

		menus[MyMenu.EDITOR_MENU] = new EditorMenu();
		menus[MyMenu.EDITOR_MENU].initialize(c);
		
		menus[MyMenu.EDITOR_MENU_IN_GAME] = new EditorInGame();
		menus[MyMenu.EDITOR_MENU_IN_GAME].initialize(c);
		
		menus[MyMenu.EDITOR_MENU_IN_GAME_PLAY] = new EditorInGamePlay();
		menus[MyMenu.EDITOR_MENU_IN_GAME_PLAY].initialize(c);
		
		menus[MyMenu.INGAME] = new InGame();
		menus[MyMenu.INGAME].initialize(c);
		
		menus[MyMenu.CREDITS_MENU] = new Credits();
		menus[MyMenu.CREDITS_MENU].initialize(c);
		
		menus[MyMenu.HIGHSCORE_MENU] = new HighscoreMenu();
		menus[MyMenu.HIGHSCORE_MENU].initialize(c);
		
		
		menus[MyMenu.REV_MENU_IN_GAME_PLAY] = new RevInGamePlay();
		menus[MyMenu.REV_MENU_IN_GAME_PLAY].initialize(c);
		
		menus[MyMenu.REV_MENU] = new RevMenu();
		menus[MyMenu.REV_MENU].initialize(c);
		
		// The no-argument Handler constructor binds to the looper of the thread running
		// initialize(), so this method has to run on a thread that has a looper, such as the UI
		// thread.
		showLoadingLevel = new Handler()
		{
			@Override
			public void handleMessage(Message m)
			{
				MyMenu.root_loading.setVisibility(View.VISIBLE);
			}
		};
		
		hideLoadingLevel = new Handler()
		{
			@Override
			public void handleMessage(Message m)
			{
				MyMenu.root_loading.setVisibility(View.GONE);
			}
		};
	}
	
	/**
	 * Recursively empties each root, drops the references and rebuilds everything through
	 * initialize(SystemInfo.context), which creates fresh menu instances. root_loading and
	 * root_inneractive_ads are not emptied here; initialize() just looks them up again.
	 */
	public static void flushLayouts()
	{
		removeAllChilds(MyMenu.root_bottom);
		MyMenu.root_bottom = null;
		
		removeAllChilds(MyMenu.root_left);
		MyMenu.root_left=null;
		
		removeAllChilds(MyMenu.root_right);
		MyMenu.root_right=null;
		
		removeAllChilds(MyMenu.root_top);
		MyMenu.root_top=null;
		
		removeAllChilds(MyMenu.root_center_menu);
		MyMenu.root_center_menu=null;
		
		removeAllChilds(MyMenu.root_center_tip);
		MyMenu.root_center_tip=null;
		
		removeAllChilds(MyMenu.root_center_ingame_menu);
		MyMenu.root_center_ingame_menu=null;
		
		removeAllChilds(MyMenu.root_center_editoringameplay_menu);
		MyMenu.root_center_ingame_menu=null;
		
		removeAllChilds(MyMenu.root_center_ingame_menu_background);
		MyMenu.root_center_ingame_menu_background = null;
		
		try
		{
			System.gc();
			System.gc();
			System.gc();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		initialize(SystemInfo.context);
	}
	
	/**
	 * Walks the tree depth-first. Only LinearLayout children are recursed into; any other view
	 * just has its drawing cache released. Afterwards the layout is hidden, its own cache released
	 * and its children removed. A null layout is ignored.
	 */
	public static void removeAllChilds(LinearLayout l)
	{
		if(l!=null)
		{
			int childs = l.getChildCount();
			for(int c=0;c<childs;c++)
			{
				View v = l.getChildAt(c);
				if(v!=null && v instanceof LinearLayout)
				{				
					removeAllChilds((LinearLayout)v);
				}
				else if(v!=null)
				{
					v.destroyDrawingCache();
					if(v.getDrawingCache()!=null)
						v.getDrawingCache().recycle();
				}
			}
			l.setVisibility(View.GONE);
			l.destroyDrawingCache();

			if(l.getDrawingCache()!=null)
				l.getDrawingCache().recycle();
			
		
			l.removeAllViews();
				
		}
	}
	
	public static void open(Context c, int menu)
	{
		if(GameHandler.WITH_MEMORYINFO)
			Utils.logHeap(c.getClass(), "OpenMenuStart");
		
		// Nothing happens before initialize() has filled menus, and in that case currentMenu keeps
		// its old value. The menu argument must be between 0 and TOTAL_MENU - 1, or the onCreate
		// lookup throws.
		if(menus!=null && menus[currentMenu]!=null)
		{
			MenuManager.onDestroy(c);
			currentMenu = menu;
			MenuManager.onCreate(c);
			
			// Sound is reapplied from the profile after every switch, whatever state the new menu
			// left it in.
			Music.setSound(UserProfile.getSoundEnabled());
			if(GameHandler.WITH_MEMORYINFO)
				Utils.logHeap(c.getClass(), "OpenMenuEnd");
		}	
	}
	
	public static void onCreate(Context c)
	{
		if(menus!=null && menus[currentMenu]!=null)
			menus[currentMenu].onCreate(c);
	}
	
	public static void onDestroy(Context c)
	{
		if(menus!=null && menus[currentMenu]!=null)
			menus[currentMenu].onDestroy(c);
	}
	
	public static void onWindowFocusChanged(Context c, boolean hasFocus)
	{
		// Sound is restored only when focus comes back; losing focus changes nothing here.
		if(hasFocus)
			Music.setSound(UserProfile.getSoundEnabled());
	}
	
	public static boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Returns false, meaning the key was not handled, when menus are not built or the current
		// slot is empty; otherwise the current menu's result is returned.
		return (menus == null ? false : (menus[currentMenu]==null ? false : menus[currentMenu].onKeyUp(SystemInfo.context, keyCode, event)));
		
	}
	
	public static boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return (menus == null ? false :  (menus[currentMenu] == null ? false : menus[currentMenu].onKeyDown(SystemInfo.context, keyCode, event)));
	}
	
	/**
	 * Only the three gameplay menus have a next-bullet panel. Any other current menu, or a handler
	 * that is still null, makes this do nothing; hideNextBulletLayout below follows the same rule.
	 */
	public static void showNextBulletLayout()
	{
		if(currentMenu == MyMenu.INGAME)
		{
			if(InGame.nextBulletInfoHandler_show!=null)
				Game.sendEmptyMessage(InGame.nextBulletInfoHandler_show);
		}
		else if(currentMenu == MyMenu.EDITOR_MENU_IN_GAME_PLAY)
		{
			if(EditorInGamePlay.nextBulletInfoHandler_show!=null)
				Game.sendEmptyMessage(EditorInGamePlay.nextBulletInfoHandler_show);
		}
		else if(currentMenu == MyMenu.REV_MENU_IN_GAME_PLAY)
		{
			if(RevInGamePlay.nextBulletInfoHandler_show!=null)
				Game.sendEmptyMessage(RevInGamePlay.nextBulletInfoHandler_show);
		}
	}
	
	public static void hideNextBulletLayout()
	{
		if(currentMenu == MyMenu.INGAME)
		{
			if(InGame.nextBulletInfoHandler_hide!=null)
				Game.sendEmptyMessage(InGame.nextBulletInfoHandler_hide);		
		}
		else if(currentMenu == MyMenu.EDITOR_MENU_IN_GAME_PLAY)
		{
			if(EditorInGamePlay.nextBulletInfoHandler_hide!=null)
				Game.sendEmptyMessage(EditorInGamePlay.nextBulletInfoHandler_hide);
		}
		else if(currentMenu == MyMenu.REV_MENU_IN_GAME_PLAY)
		{
			if(RevInGamePlay.nextBulletInfoHandler_hide!=null)
				Game.sendEmptyMessage(RevInGamePlay.nextBulletInfoHandler_hide);
		}
	}
		
}
