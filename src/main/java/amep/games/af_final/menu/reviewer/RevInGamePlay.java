/*
 * Runs the in-game screen used when a reviewer plays a level: a level/score text on the left, and
 * a next-bullets strip with sound toggle and pause button on the right. Other code reaches this UI
 * through static Handlers, which are null until initialize runs from onCreate. The showAlert*
 * methods store a message and Context in static fields and post to a handler. That handler builds
 * and shows a fullscreen pause, level-complete or game-over dialog unless one is already showing.
 * The dialog buttons either restart the level or open the reviewer menu, and both then cancel the
 * showing dialog.
 */
package amep.games.af_final.menu.reviewer;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class RevInGamePlay extends MyMenu
{
	//Pause menu
    private static Dialog dialogPauseMenu;
    /**
     * These are the dialogs last built for each menu. hasSomethingFocus checks all three so that
     * only one menu shows at a time, and cancelDialogShown closes the first one it finds showing.
     */
    private static Dialog dialogFinishLevelMenu;
    private static Dialog dialogGameOverMenu;
    
    /**
     * Each handler reads menuC and menuMsg when it handles the message, not when it is posted. A
     * second show call made before handling therefore replaces the first call's message and
     * Context.
     */
    private static Handler openPauseMenu;
    private static Handler openFinishLevelMenu;
    private static Handler openGameOverMenu;
    
    /**
     * Arguments of the latest showAlert* call, held here for the handlers to read.
     */
    private static String menuMsg;
    private static Context menuC;
    
    //Infos view
    public static Handler infosHandler;
    /**
     * The level/score text view shared by createInfosLayout, infosHandler and
     * upMenuColorSetHandler; both handlers skip their update while it is null.
     */
    private static TextView infos;
    
    /**
     * upMenuColor holds a color resource id, not a color value; the handler resolves it through
     * the resources and reads the field only when handling the message.
     */
    public static Handler upMenuColorSetHandler;
    public static int upMenuColor = R.color.White;
    
    private static RelativeLayout adsplusInfo;
    /**
     * Filled by nextBulletInfoHandler_show and cleared by nextBulletInfoHandler_hide. It is
     * created in createRelAdsAndSoundLayout, so both handlers rely on onCreate having run.
     */
    public static LinearLayout nextBulletInfo;
    public static Handler nextBulletInfoHandler_show;
    public static Handler nextBulletInfoHandler_hide;

    /**
     * Created together with the sound and pause views. It sets pauseSoundView's visibility from
     * the message data.
     */
    public static Handler pauseViewHandler;
    public static LinearLayout pauseSoundLinear;
    private static LinearLayout pauseSoundView;
    
    public static LinearLayout adsLinear;
    
    /**
     * Computed once when the class loads, from the screen ratio at that moment; for example, a
     * ratio of 1.5 gives 180. The value is subtracted from the next-bullets strip's width.
     */
    public static int pauseSoundView_width = (int) (120*ScreenInfo.SCREEN_RATIO_WIDTH);
    
    /**
     * Context kept from onCreate; quit() uses it to open the reviewer menu.
     */
    private static Context context;
    
    /**
     * Drawable ids used as backgrounds for the try-again and quit buttons.
     */
    private static int restartButtonId = R.drawable.my_button_try_again;
    private static int quitButtonId = R.drawable.my_button_quit;
    
    public RevInGamePlay()
    {
    	super(8);
    }
    
    @Override
	public void initialize(final Context c)
    {
    	openPauseMenu = new Handler()
    	{
    		public void handleMessage(android.os.Message m)
    		{
    			// Nothing is built while any menu dialog is already showing, so repeated requests
    			// do not stack dialogs.
    			if (!hasSomethingFocus())
    			{
    				dialogPauseMenu = createPauseMenu(menuC, menuMsg);
    				if (dialogPauseMenu != null)
    					dialogPauseMenu.show();
    			}
    		}
    	};
    	
    	openFinishLevelMenu = new Handler()
    	{
    		public void handleMessage(android.os.Message m)
    		{
    			if (!hasSomethingFocus())
    			{
    				dialogFinishLevelMenu = createFinishLevelMenu(menuC, menuMsg);
		    		if (dialogFinishLevelMenu != null)
		    			dialogFinishLevelMenu.show();
    			}
    		}
    	};
    	
    	openGameOverMenu = new Handler()
    	{
    		public void handleMessage(android.os.Message m)
    		{
    			if (!hasSomethingFocus())
    			{
		    		dialogGameOverMenu = createGameOverMenu(menuC, menuMsg);
		    		if (dialogGameOverMenu != null)
		    			dialogGameOverMenu.show();
    			}
    		}
    	};
    	
    	infosHandler = new Handler()
    	{
    		// The text is rebuilt from the current selected level and score each time a message is
    		// posted.
    		public void handleMessage(android.os.Message msg_)
    		{
    			if (infos != null)
    				infos.setText(getInfosMsg());	
    		}
    	};
    	

    	//Up menu infos
    	upMenuColorSetHandler = new Handler()
    	{
    		public void handleMessage(android.os.Message msg_)
    		{
    			if (infos != null)
    				infos.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));	
    		}
    	};
    	
    	//Next set of bullets
		nextBulletInfoHandler_show = new Handler()
    	{
	    	public void handleMessage(android.os.Message msg_)
    		{
	    		try
				{
	    			// Only the play modes show the next bullets; in other modes the strip keeps
	    			// whatever it last held.
	    			if (GameHandler.mCurrGameMode == GameHandler.PLAY || GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY || GameHandler.mCurrGameMode == GameHandler.REVIEWER_PLAY)
	    			{
		    			// A fresh row is built on each message and replaces the strip's old
		    			// contents, which are removed next.
		    			LinearLayout l = new LinearLayout(c);
		    			nextBulletInfo.removeAllViews();
		    			
		    			Fionda f = null;
		    			// With exactly one Fionda in GameWorld.objm, that one is shown; otherwise
		    			// the first selected one is used. If neither exists, the strip stays empty
		    			// because it was already cleared.
		    			if (GameWorld.objm != null && GameWorld.objm.fionde != null && GameWorld.objm.fiondeCounter == 1)
		    				f = GameWorld.objm.fionde[0];
		    			else if (InputHandler.fiondaSelected.size() > 0) //TODO Insert INFO BULLETS FOR 2 FIONDE; THIS WORKS ONLY FOR ONE FIONDA
		    				f = InputHandler.fiondaSelected.get(0).fionda;
		    			
		    			if (f != null && f.bullets != null)
		    			{
			    			// Starts at bulletIndex so only the bullets not yet used appear, in
			    			// order; for example, 5 bullets with bulletIndex 2 give three icons.
			    			for (int i=f.bulletIndex; i < f.bullets.length; i++)
			    			{
			    				LinearLayout l2 = new LinearLayout(c);
			    				TextView t = new TextView(c);
			    				int type = Bullet.getBulletType(f.bullets[i]);
			    				// Each bullet is mapped to a type and then to a HUD drawable,
			    				// which becomes the icon's background.
			    				int b = TextureManager.getBitmapHUDFromBulletType(type);
			    				
			    				t.setBackgroundResource(b);
			    				t.setWidth(TextureManager.bulletIds_small_dim);
			    				t.setHeight(TextureManager.bulletIds_small_dim);
			    				l2.addView(t);
			    				l2.setGravity(Gravity.CENTER);
			    				// Each cell is 1.25 times the icon size wide, so 40-pixel icons
			    				// sit in 50-pixel cells and are spaced apart.
			    				l2.setMinimumWidth((int)(1.25f*TextureManager.bulletIds_small_dim));
			    				l.addView(l2);
			    				
			    				l2.setBackgroundResource(R.drawable.backtrans_nextbullet);
			    			}
					    	nextBulletInfo.addView(l);
		    			}
	    			}
		    	} catch (Exception e) { e.printStackTrace(); }
    		}
    	};
    	
    	//Hide next bullets menu
    	nextBulletInfoHandler_hide = new Handler()
    	{
	    	// Empties the strip; nextBulletInfo must already exist.
	    	public void handleMessage(android.os.Message msg_)
			{
		    	//Clear menu
				nextBulletInfo.removeAllViews();
			}
    	};
    }
    
	@Override
	public void onCreate(Context c)
	{
		// Stored first because quit() later needs it to open the reviewer menu.
		context = c;
		initialize(c);
		
		//Create layouts
		root_left.addView(createInfosLayout(c));
		// The left root gets the level/score text; the right root gets the next-bullets strip with
		// the sound and pause buttons.
		root_right.addView(createRelAdsAndSoundLayout(c));
				
		//Show the layout
		root_left.setVisibility(ViewGroup.VISIBLE);
		root_right.setVisibility(ViewGroup.VISIBLE);
		
		//Load the level
		GameHandler.initializeLevel(3);
	}

	@Override
	public void onDestroy(Context c)
	{
		MenuManager.flushLayouts();	
	}

	@Override
	public void onRefresh(Context c) {}
	@Override
	public void onWindowFocusChanged(Context c, boolean hasFocus) {}
	@Override
	public boolean onKeyDown(Context context, int keyCode, KeyEvent event) { return false; }
	@Override
	public boolean onKeyUp(Context context, int keyCode, KeyEvent event)
	{
		// The menu key pauses the game. The back key is consumed without action, so it cannot
		// leave the level. Any other key returns false and is left to the caller.
		boolean intercepted = false;
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			GameHandler.pause();
			intercepted = true;
		}
		
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			intercepted = true;
		}
		
		return intercepted;
	}
	
	
	public static void showAlertPauseMenu(Context c, String msg)
	{
		// The dialog is not built here; the handler builds it from these stored fields once it
		// handles the posted message.
		menuMsg = msg;
		menuC = c;
		
		Game.sendEmptyMessage(openPauseMenu);
    }
	
	public static void showAlertFinishLevelMenu(Context c, String msg)
	{
		// Same flow as the pause menu, using the finish-level handler.
		menuMsg = msg;
		menuC = c;
		
		Game.sendEmptyMessage(openFinishLevelMenu);
	}
	
	public static void showAlertGameOverMenu(Context c, String msg)
	{
		// Same flow as the pause menu, using the game-over handler.
		menuMsg = msg;
		menuC = c;
		
		Game.sendEmptyMessage(openGameOverMenu);
	}
	
    private static Dialog createPauseMenu(Context c, String msg)
    {
    	// A null message becomes an empty string before createMenuMsg prefixes it with a newline.
    	ScrollView sc = createMenu(c, "PAUSE", msg == null? "" : msg, 0);
    	
    	return createMenu(c, sc);
    } 
    
    private static Dialog createFinishLevelMenu(Context c, String msg)
    {
    	ScrollView sc = createMenu(c, "LEVEL COMPLETE!", msg, 0);
    	
    	return createMenu(c, sc);
    } 
    
    private static Dialog createGameOverMenu(Context c, String msg)
    {
    	// The game-over title comes from string resources, while the other two titles are
    	// literals.
    	String title = c.getResources().getString(R.string.LEVEL_FAILED);
    	ScrollView sc = createMenu(c, title, msg == null? "" : msg, 0);
    	
    	return createMenu(c, sc);
    }
    
    //Return to main menu
    private static void quit()
    {
    	// The reviewer menu is opened before the open dialog is cancelled.
    	MenuManager.open(context, MyMenu.REV_MENU);
    	
    	cancelDialogShown();
    }
    
    private static void restart()
    {
    	// Restarts first, then closes whichever menu dialog is showing.
    	GameHandler.restartLevel();
    	
    	cancelDialogShown();
    }
    
    private static boolean hasSomethingFocus()
    {
    	// True when any of the three dialogs exists and is showing.
    	if ((dialogPauseMenu != null && dialogPauseMenu.isShowing()) ? true : 
    		 (dialogFinishLevelMenu != null && dialogFinishLevelMenu.isShowing()) ? true :
    			 (dialogGameOverMenu != null && dialogGameOverMenu.isShowing())? true : false)
    		return true;
    	return false;
    }
    
    private static void cancelDialogShown()
    {
    	// Only the first showing dialog is cancelled, checked in pause, finish, game-over order;
    	// hasSomethingFocus keeps these handlers from opening a second one.
    	if (dialogPauseMenu != null && dialogPauseMenu.isShowing())
    		dialogPauseMenu.cancel();    	
    	else if (dialogFinishLevelMenu != null && dialogFinishLevelMenu.isShowing())
    		dialogFinishLevelMenu.cancel();
    	else if (dialogGameOverMenu != null && dialogGameOverMenu.isShowing())
    		dialogGameOverMenu.cancel();
    }
    
    private static ScrollView createMenu(Context c, String title, String msg, float score)
    {
    	ScrollView sc = new ScrollView(c);
    	
    	LinearLayout container = new LinearLayout(c);
    	container.setOrientation(LinearLayout.HORIZONTAL);
    	
    	
    	// The message column and the button column sit side by side. Each has a minimum of half
    	// the screen width and the full screen height, and the ScrollView lets the content scroll
    	// when it is taller than the dialog.
    	LinearLayout msgContainer= createMenuMsg(c, title, msg, (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2), (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT), score);
    	msgContainer.setGravity(Gravity.CENTER);
    	LinearLayout menuContainer = createMenuButtons(c, (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2), (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT));
    	
    	
    	container.addView(msgContainer);
    	container.addView(menuContainer);
    	
    	sc.addView(container);
    	
    	return sc;    
    }
    
    private static LinearLayout createMenuMsg(Context c, String title, String msg, int width, int height, float score)
    {
    	LinearLayout menuContainer = new LinearLayout(c);
    	menuContainer.setOrientation(LinearLayout.VERTICAL);
    	menuContainer.setGravity(Gravity.CENTER);
    	menuContainer.setMinimumWidth(width);
    	menuContainer.setMinimumHeight(height);
    	
    	TextView tt = new TextView(c);
    	tt.setText(title);
    	tt.setTextSize(24);
    	tt.setTextColor(c.getResources().getColor(R.color.White));
    	tt.setGravity(Gravity.CENTER);
    	
    	TextView tmsg = new TextView(c);
    	// The leading newline separates the message from the title.
    	tmsg.setText("\n"+msg);
    	tmsg.setTextSize(20);
    	tmsg.setTextColor(c.getResources().getColor(R.color.White));
    	tmsg.setGravity(Gravity.CENTER);
    	
    	
    	menuContainer.addView(tt);
    	menuContainer.addView(tmsg);
    	
    	return menuContainer;
    }
    
    private static LinearLayout getEmptySpaceHorizontal(Context c, int height)
    {
    	LinearLayout emptySpace1 = new LinearLayout(c);
    	emptySpace1.setMinimumHeight(height);
    	
    	return emptySpace1;
    }
    
    private static LinearLayout createMenuButtons(Context c, int width, int height)
    {
    	LinearLayout menuContainer = new LinearLayout(c);
    	menuContainer.setOrientation(LinearLayout.VERTICAL);
    	menuContainer.setGravity(Gravity.CENTER);
    	menuContainer.setMinimumWidth(width);
    	menuContainer.setMinimumHeight(height);
    	
    	// Buttons are a quarter of their column, which is an eighth of the screen: an 800-pixel
    	// screen gives 400-pixel columns and 100-pixel buttons.
    	int widthButton = width/4;
    	
    	Button tryAgain = getButton(c, restartButtonId, restartListener, widthButton, true);
    	Button quit = getButton(c, quitButtonId, quitListener, widthButton, true);

    	// Each button gets its own centered horizontal row so that it sits centered in the column.
    	LinearLayout helpQuit = new LinearLayout(c);
    	helpQuit.setOrientation(LinearLayout.HORIZONTAL);
    	helpQuit.setGravity(Gravity.CENTER);
    	helpQuit.addView(quit);
    	
    	LinearLayout tryAgainB = new LinearLayout(c);
    	tryAgainB.setOrientation(LinearLayout.HORIZONTAL);
    	tryAgainB.setGravity(Gravity.CENTER);
    	tryAgainB.addView(tryAgain);
    	
    	
    	menuContainer.addView(tryAgainB);
    	// Spacer between try again and quit, 10 pixels scaled by the width ratio.
    	menuContainer.addView(getEmptySpaceHorizontal(c, (int)(10*ScreenInfo.SCREEN_RATIO_WIDTH)));
    	menuContainer.addView(helpQuit);
    	
    	
    	return menuContainer;
    }
    
    private static Button getButton(Context c, int idResource, View.OnClickListener onCl, int width, boolean enabled)
    {
    	Button b = new Button(c);
    	b.setBackgroundResource(idResource);
    	b.setOnClickListener(onCl);
    	b.setWidth(width);
    	b.setEnabled(enabled);
    	return b;
    }
    
    private static Dialog createMenu(Context c, View v)
    {
    	FrameLayout container = new FrameLayout(c);
    	container.addView(v);
    	
    	// The fullscreen translucent theme shows the backtrans drawable behind the content.
    	Dialog d = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    	container.setBackgroundResource(R.drawable.backtrans);
    	d.setContentView(container);
    	d.setOnKeyListener(new DialogInterface.OnKeyListener() {
    	    @Override
    	    public boolean onKey(DialogInterface dialog, int keyCode,
    	            KeyEvent event) {
    	        // Back is consumed, so it cannot dismiss the dialog; only restart or quit close
    	        // it.
    	        if (keyCode == KeyEvent.KEYCODE_BACK)
    	        {
    	            //Do nothing!
    	            return true;
    	        } else
    	            return false;
    	    }
    	});
    	
    	return d;
    }
    
    private static RelativeLayout createInfosLayout(Context c)
    {
    	RelativeLayout container = new RelativeLayout(c);
    	
    	// The earlier infos view still sits in the LinearLayout from a previous call. Emptying
    	// that parent detaches it before a new TextView takes its place.
    	if (infos != null && infos.getParent() != null)
    		((LinearLayout)infos.getParent()).removeAllViews();
    	
    	LinearLayout containerLL = new LinearLayout(c);
    	infos = new TextView(c);
    	infos.setText(getInfosMsg());
    	
    	containerLL.addView(infos);
    	container.addView(containerLL);
		containerLL.setPadding((int)(10*ScreenInfo.SCREEN_RATIO_WIDTH), (int)(4*ScreenInfo.SCREEN_RATIO_WIDTH), 0, 0);
		
    	return container;
    }
    
    private static String getInfosMsg()
    {
    	// For example, a selected level labelled L1 by author A with score 120 gives "Level: L1,
    	// by A" and then "Score: 120" on a second line. With no selected level, "Level: " is
    	// followed directly by the score line.
    	String info = "Level: ";
    	
    	if (RevMenu.levelSelected != null)
    		info += RevMenu.levelSelected.label +", by "+RevMenu.levelSelected.author; 
    	
    	return info+"\nScore: "+NewLevel.score;
    }
	
    private static RelativeLayout createRelAdsAndSoundLayout(Context c)
    {
    	// The icon side is 60 pixels scaled by the width ratio, for example 90 at ratio 1.5. Each
    	// button then takes the actual size of its bitmap.
    	int imageDim = (int)(60*ScreenInfo.SCREEN_RATIO_WIDTH);
    	adsplusInfo = new RelativeLayout(c);
    	adsplusInfo.setGravity(Gravity.RIGHT);
    	adsplusInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	
    	
    	LinearLayout containAll = new LinearLayout(c);
    	containAll.setGravity(Gravity.CENTER);
    	containAll.setOrientation(LinearLayout.VERTICAL);
    	
    	
    	LinearLayout pauseSoundAndBullet = new LinearLayout(c);
    	pauseSoundAndBullet.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	pauseSoundAndBullet.setGravity(Gravity.RIGHT);
    	pauseSoundAndBullet.setOrientation(LinearLayout.HORIZONTAL);
    	
    	pauseSoundLinear = new LinearLayout(c);
    	pauseSoundLinear.setGravity(Gravity.RIGHT);
    	
    	
    	//Create pause button and sound enabler and disable
    	pauseSoundView = new LinearLayout(c);
    	pauseSoundView.setOrientation(LinearLayout.HORIZONTAL);
    	pauseSoundView.setGravity(Gravity.CENTER);
    	
    	LinearLayout l = new LinearLayout(c);
    	l.setGravity(Gravity.CENTER);

    	// Both sound buttons stay in the layout and swap visibility so that exactly one shows.
    	// Each click flips them and saves the choice to UserProfile and Music. They are final
    	// because the listeners reference each other.
    	final Button soundOn = new Button(c);
    	final Button soundOff = new Button(c);
    	Bitmap b = TextureManager.createBitmaps(R.drawable.sound_enabled, 0, imageDim);
    	Drawable d = new BitmapDrawable(b);
    	soundOn.setWidth(b.getWidth());
    	soundOn.setHeight(b.getHeight());
    	soundOn.setBackgroundDrawable(d);
    	soundOn.setOnClickListener(new View.OnClickListener()
    	{
 			@Override
			public void onClick(View arg0)
 			{
 				soundOn.setVisibility(View.GONE);
        		soundOff.setVisibility(View.VISIBLE);
        		UserProfile.setSoundEnabled(false, true);
        		Music.setSound(false);
 			}
    	});

    	b = TextureManager.createBitmaps(R.drawable.sound_disabled, 0, imageDim);
    	d = new BitmapDrawable(b);
    	soundOff.setBackgroundDrawable(d);
    	soundOff.setWidth(b.getWidth());
    	soundOff.setHeight(b.getHeight());
    	soundOff.setOnClickListener(new View.OnClickListener()
    	{
 			@Override
			public void onClick(View arg0)
 			{
 				soundOn.setVisibility(View.VISIBLE);
        		soundOff.setVisibility(View.GONE);
        		UserProfile.setSoundEnabled(true, true);
        		Music.setSound(true);
 			}
    	});

    	

    	// Calls GameHandler.pause, the same action as the menu key in onKeyUp.
    	Button pause = new Button(c);
    	b = TextureManager.createBitmaps(R.drawable.pause, 0, imageDim);
    	d = new BitmapDrawable(b);
    	pause.setWidth(b.getWidth());
    	pause.setHeight(b.getHeight());
    	pause.setBackgroundDrawable(d);
    	pause.setOnClickListener(new View.OnClickListener()
    	{
 			@Override
			public void onClick(View arg0)
 			{
 				GameHandler.pause();
 			}
    	});
    	
    	
    	l.addView(soundOn);
    	l.addView(soundOff);
    	
    	// Spacer of 5 pixels, scaled by the width ratio, between the sound toggle and the pause
    	// button.
    	TextView space = new TextView(c);
    	space.setWidth((int)(5*ScreenInfo.SCREEN_RATIO_WIDTH));
    	l.addView(space);
    	
    	l.addView(pause);
    	
    	pauseSoundView.addView(l);
    	
    	
    	
    	// The initial state comes from the profile, and Music is set to match before the visible
    	// button is chosen.
    	boolean sound = UserProfile.getSoundEnabled()==Music.MUSIC_ON? true : false;
    	Music.setSound(sound);
    	if (sound)
    	{
    		soundOn.setVisibility(View.VISIBLE);
			soundOff.setVisibility(View.GONE);
    	}
    	else
    	{
    		soundOn.setVisibility(View.GONE);
			soundOff.setVisibility(View.VISIBLE);
    	}
    	
    	// Made here rather than in initialize because it targets pauseSoundView, which is built in
    	// this method. The message Bundle must hold an int under "View_visibility", such as
    	// View.GONE.
    	pauseViewHandler = new Handler()
    	{
    		public void handleMessage(android.os.Message msg_)
    		{
    			pauseSoundView.setVisibility(msg_.getData().getInt("View_visibility"));
    		}
    	};
    	
    	
    	//Add pause button and sound
    	pauseSoundLinear.addView(pauseSoundView);
    	
    	

    	nextBulletInfo = new LinearLayout(c);
    	nextBulletInfo.setGravity(Gravity.CENTER);
    	// The strip takes 70% of the screen width minus the pause/sound area; an 800-pixel screen
    	// with pauseSoundView_width 120 gives 440.
    	nextBulletInfo.setMinimumWidth((int)((ScreenInfo.DEVICE_SCREEN_WIDTH*0.7f - pauseSoundView_width)));
    	nextBulletInfo.setMinimumHeight((int)(55*ScreenInfo.SCREEN_RATIO_HEIGHT));


    	pauseSoundAndBullet.addView(nextBulletInfo);
    	pauseSoundAndBullet.addView(pauseSoundLinear);
    	
    	
    	pauseSoundAndBullet.setPadding(0, 2, 0, 0);
    	containAll.addView(pauseSoundAndBullet);
    	adsplusInfo.addView(containAll);
    	
    	return adsplusInfo;
    }
    
    
	
	/**
	 * These listeners are shared by every menu dialog's buttons, and the static methods they call
	 * close the dialog through the static dialog fields.
	 */
	private static final View.OnClickListener quitListener = new View.OnClickListener()
	{
        public void onClick(View v)
        {        	
			RevInGamePlay.quit();
        }
    };
    
    private static final View.OnClickListener restartListener = new View.OnClickListener()
	{
        public void onClick(View v)
        {
			RevInGamePlay.restart();
        }
    };
}
