/*
 * Runs the in-game screen: it builds the HUD with level info text, an ad slot, a pause button and
 * a row showing the remaining bullets, and it opens the pause, level-complete, game-over and skip
 * dialogs. The static showAlert methods store their message and context in shared static fields,
 * then post an empty message to a Handler made in initialize, so the dialog is built on the thread
 * that created those handlers. One InGamePauseMenu instance serves all three dialogs, and the
 * static showing flags keep them exclusive with tips. Each button action ends in
 * cancelDialogShown, which hides the menu and clears the flags. onCreate must run before any show
 * method or handler is used, because it creates the handlers and the HUD views they write to.
 */
package amep.games.af_final.menu;

import amep.games.af_final.Ads;
import amep.games.af_final.AdsInnerActive;
import amep.games.af_final.BulletTip;
import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class InGame extends MyMenu {
	
	
	
	/**
	 * Holds the pause button row and is rebuilt on each call to createRelAdsAndSoundLayout.
	 */
	private static LinearLayout pauseView;
	/**
	 * Assigned only in createRelAdsAndSoundLayout, so both bullet handlers rely on onCreate having
	 * run.
	 */
	public static LinearLayout nextBulletInfo;
	/**
	 * Read together with the next three flags by hasSomethingFocus to block a second dialog or
	 * tip.
	 */
	public static boolean pauseMenuIsShowing = false;
	public static boolean finishMenuIsShowing = false;
	public static boolean gameOverMenuIsShowing = false;
	public static boolean tipIsShowing = false;

	/**
	 * Width kept free for the pause area when the bullet row is sized; with a ratio of 1.0 it is
	 * 120 px.
	 */
	public static int pauseSoundView_width=(int)(120*ScreenInfo.SCREEN_RATIO_WIDTH);
	
	/**
	 * Hand-off from the showAlert methods to the handlers. A second call made before the first
	 * message is handled overwrites both fields, so the handler reads the latest values.
	 */
	private static String menuMsg;
	private static Context menuC;
	/**
	 * A color resource id, not a color value; set it, then send to upMenuColorSetHandler.
	 */
	public static int upMenuColor=R.color.White;
	private static TextView infos;
	public static Handler infosHandler;
	public static Handler upMenuColorSetHandler;
	public static Handler tipCreator;
	public static Handler nextBulletInfoHandler_show;
	public static Handler nextBulletInfoHandler_hide;
	/**
	 * Single shared menu, wired once to the listeners in onCreate and reused by every dialog.
	 */
	private static InGamePauseMenu pauseMenu=new InGamePauseMenu();

	private static Handler openPauseMenu;
	private static Handler openFinishLevelMenu;
	private static Handler openGameOverMenu;
	/**
	 * Context from onCreate, used by quit and help rather than the context of the dialog call.
	 */
	private static Context context;
	public InGame() {
		super(5);
	}
	
	@Override
	public void initialize(final Context ctx) {
		openPauseMenu=new Handler() {
			// A request is dropped, not queued, while any pause, finish, game-over or tip view is
			// up. The three menu flags are cleared by cancelDialogShown, tipIsShowing is not cleared
			// by this class, and Initializer.resetAll clears all four when the activity is destroyed.
			@Override public void handleMessage(Message msg) {if (!hasSomethingFocus()) {createPauseMenu(menuC,menuMsg);	pauseMenuIsShowing = true; }}
		};
		
		openFinishLevelMenu=new Handler() {
			@Override public void handleMessage(Message msg) {if (!hasSomethingFocus()) {createFinishLevelMenu(menuC,menuMsg);	finishMenuIsShowing = true; }}
		};
		
		openGameOverMenu=new Handler() {
			@Override public void handleMessage(Message msg) {if (!hasSomethingFocus()) {createGameOverMenu(menuC,menuMsg);	gameOverMenuIsShowing = true; }}
		};
		
		
		// Rebuilds the whole HUD text from the current level and NewLevel.score. Send it after the
		// score or level changes; it does nothing before the HUD exists.
		infosHandler=new Handler() {
			@Override public void handleMessage(Message msg) {
				if (infos!=null){
					infos.setText(getInfosMsg(ctx));
				}		
			}
		};
		
		// upMenuColor is read when the message is handled, so a value set after sending but before
		// handling is the one applied.
		upMenuColorSetHandler=new Handler() {
			@Override public void handleMessage(Message msg) {
				if (infos!=null){
					infos.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));
				}		
			}
		};
		
		// A null tip shows nothing. A tip built while another view has focus is dropped, not
		// queued. Showing one pauses the game thread and leaves tipIsShowing set.
		tipCreator=new Handler() {
			@Override public void handleMessage(Message msg) {
				ScrollView v = BulletTip.createTipDialog(ctx);
				if (v!=null) {
					if (!hasSomethingFocus()) {
							MyMenu.root_center_tip.addView(v);
							MyMenu.root_center_tip.setVisibility(View.VISIBLE);
							SystemInfo.gameThread.pause();
							tipIsShowing = true;
					}
				}				
			}
		};
		
		nextBulletInfoHandler_show=new Handler() {
			@Override public void handleMessage(Message msg) {
				try{
					// The bullet preview is built only in the play modes. In other modes
					// the row keeps its previous contents.
					if (GameHandler.mCurrGameMode == GameHandler.PLAY || GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY || GameHandler.mCurrGameMode == GameHandler.REVIEWER_PLAY){
						LinearLayout bulletRow = new LinearLayout(ctx);
						// The preview is rebuilt from scratch each time; clearing first stops
						// repeated messages from stacking rows.
						nextBulletInfo.removeAllViews();
						Fionda f = null;
						// Uses the only slingshot when the world has exactly one, otherwise the
						// first selected one. With neither, f stays null and the row stays empty.
						if (GameWorld.objm!=null && GameWorld.objm.fionde!=null && GameWorld.objm.fiondeCounter==1) {
							f = GameWorld.objm.fionde[0];
						} else if (InputHandler.fiondaSelected.size()>0) {
							f = InputHandler.fiondaSelected.get(0).fionda;
						}
						if (f!=null && f.bullets!=null) {
							// Starts at bulletIndex so only unfired bullets show. With 5 bullets
							// and index 2 it draws 3 icons; an index at or past the end adds an
							// empty row.
							for (int i=f.bulletIndex;i<f.bullets.length;i++){
								LinearLayout bulletContainer = new LinearLayout(ctx);
								TextView bulletView = new TextView(ctx);
								int type = Bullet.getBulletType(f.bullets[i]);
								int bulletBitmap = TextureManager.getBitmapHUDFromBulletType(type);
								bulletView.setBackgroundResource(bulletBitmap);
								bulletView.setWidth(TextureManager.bulletIds_small_dim);
								bulletView.setHeight(TextureManager.bulletIds_small_dim);
								bulletContainer.addView(bulletView);
								bulletContainer.setGravity(Gravity.CENTER);
								// Each cell is 1.25 times the icon, so a 40 px icon gets a 50 px
								// cell and leaves 10 px of spacing.
								bulletContainer.setMinimumWidth((int)(1.25f*TextureManager.bulletIds_small_dim));
								bulletRow.addView(bulletContainer);
								bulletContainer.setBackgroundResource(R.drawable.backtrans_nextbullet);
							}
							nextBulletInfo.addView(bulletRow);
						}						
					}
				} catch (Exception e)	{
					e.printStackTrace();
				}
			}
		};

		nextBulletInfoHandler_hide=new Handler() {
			@Override public void handleMessage(Message msg) {
				nextBulletInfo.removeAllViews();
			}
		};
	}	
	@Override
	public void onCreate(Context ctx) {
		
		// The listeners are static finals, so they already exist here, before initialize runs.
		pauseMenu.set(ctx, true, 
					restartListener, 
					resumeListener,
					prevListener, 
					nextListener, 
					quitListener, 
					helpListener);
		context=ctx;
		initialize(ctx);

		// The HUD is built after the handlers. Level initialization runs last, once both are in
		// place.
		root_left.addView(createInfosLayout(ctx));
		root_right.addView(createRelAdsAndSoundLayout(ctx));
		root_left.setVisibility(View.VISIBLE);
		root_right.setVisibility(View.VISIBLE);
				
		GameHandler.initializeLevel(0);
	}
	
	@Override
	public void onDestroy(Context ctx) {		
		MenuManager.flushLayouts();
	}

	@Override
	public void onRefresh(Context ctx) {
	}

	@Override
	public boolean onKeyDown(Context ctx, int keyCode, KeyEvent event) {
		// Key presses are never consumed here; all handling happens on key up.
		return false;
	}

	@Override
	public boolean onKeyUp(Context ctx, int keyCode, KeyEvent event) {
		boolean ret=false;
		// Menu pauses the game. Back only hides the inner-active ad, but it is still reported as
		// handled.
		if (keyCode==KeyEvent.KEYCODE_MENU) {
			GameHandler.pause();
			ret=true;
		} else if (keyCode==KeyEvent.KEYCODE_BACK) {
			AdsInnerActive.hide.sendEmptyMessage(0);
			ret=true;
		}
		return ret;
	}
	
	public static void showAlertPauseMenu(Context ctx,String msg){
		menuMsg=msg;
		menuC=ctx;
		Game.sendEmptyMessage(openPauseMenu);
	}
	
	public static void showAlertFinishLevelMenu(Context ctx,String msg){
		menuMsg=msg;
		menuC=ctx;
		Game.sendEmptyMessage(openFinishLevelMenu);
	}
	
	public static void showAlertGameOverMenu(Context ctx,String msg){
		menuMsg=msg;
		menuC=ctx;
		Game.sendEmptyMessage(openGameOverMenu);
	}
	
	/**
	 * Prev and next follow the lock state in LevelManager. The fourth argument and the score of 0
	 * differ from the other two dialogs.
	 */
	private static void createPauseMenu(Context ctx,String msg){
		String title = ctx.getResources().getString(R.string.LevelMenu_Pause);
		boolean prevEnabled=false, nextEnabled=false;
				
		if (!LevelManager.isPreviousLevelLocked(GameHandler.levelSelected.id_global)) {
			prevEnabled=true;
		}
		
		if (!LevelManager.isNextLevelLocked(GameHandler.levelSelected.id_global)) {
			nextEnabled=true;
		}
		
		if (msg==null) msg="";
	
		pauseMenu.show(ctx,prevEnabled,nextEnabled,true,0,title,msg);
	}
	
	private static void createFinishLevelMenu(Context ctx,String msg){
		String title = ctx.getResources().getString(R.string.LevelMenu_LevelComplete);
		// next starts as true, so the yourscore check below leaves it unchanged. prev is enabled
		// from level 2 on.
		boolean prevEnabled=false, nextEnabled=true;
		
		if (GameHandler.levelSelected!=null && GameHandler.levelSelected.id_global>1) {
			prevEnabled=true;
		}
	
		if (GameHandler.levelSelected!=null && GameHandler.levelSelected.yourscore>0) {
			nextEnabled=true;
		}
		int bonusBulletLeft=GameWorld.objm.getBonusBulletLeft();
		int totScore = bonusBulletLeft+NewLevel.score;
		// Stars out of 5: bonus 200 plus score 800 against highscore 2000 gives 1000/2000*5 = 2.5.
		// Float division by a highscore of 0 yields Infinity, or NaN when the total is also 0,
		// instead of throwing.
		float score = ((float)(totScore) / (float)(GameHandler.levelSelected.highscore)) * 5;
		
		pauseMenu.show(ctx,prevEnabled,nextEnabled,false,score,title,msg);
	}
	
	/**
	 * Static and shared across levels, and never reset on a level change here.
	 */
	public static int gameOverCounter=0;
	private static void createGameOverMenu(Context ctx,String msg){
		String title = ctx.getResources().getString(R.string.LEVEL_FAILED);
		boolean prevEnabled=false, nextEnabled=false;
				
		if (GameHandler.levelSelected!=null && GameHandler.levelSelected.id_global>1) {
			prevEnabled=true;
		}
		
		if (GameHandler.levelSelected!=null && GameHandler.levelSelected.yourscore>0) {
			nextEnabled=true;
		}
		if (msg==null) msg="";
		
		// skip stays hidden (-1000) only on every fifth failure of a level not yet scored
		int skip=-1000;
		if (GameHandler.levelSelected!=null && GameHandler.levelSelected.yourscore>0){
			skip=0;
		}
		// Calls 1 to 4 pass skip 0. On the fifth call the counter reaches 5, resets to 0, and skip
		// keeps -1000 unless the level is scored.
		gameOverCounter++;
		if (gameOverCounter<5) {
			skip=0;
		} else {
			gameOverCounter=0;
		}
		pauseMenu.show(ctx,prevEnabled,nextEnabled,false,skip,title,msg);
	}
	
	/**
	 * Each action below does its game step and then clears the dialog flags, so the open handlers
	 * accept the next request.
	 */
	private static void quit(){
		MenuManager.open(context,MyMenu.LEVEL_MENU);
		cancelDialogShown();
	}
	private static void restart(){
		GameHandler.restartLevel();
		cancelDialogShown();
	}
	private static void resume(){
		GameHandler.unpause();
		cancelDialogShown();
	}
	private static void next(){
		GameHandler.nextLevel();
		cancelDialogShown();
	}
	private static void prev(){
		GameHandler.prevLevel();
		cancelDialogShown();
	}
	
	/**
	 * Does not call cancelDialogShown, so the pause menu and its flag stay in place while help
	 * shows.
	 */
	private static void help(){
		BulletTip.createHelpTipDialog(context);
	}
	
	private static boolean hasSomethingFocus(){
		return pauseMenuIsShowing?true:finishMenuIsShowing?true:gameOverMenuIsShowing?true:tipIsShowing?true:false;
	}
	
	@Override
	public void	onWindowFocusChanged(Context ctx,boolean hasFocus) {
		
	}

	
	private static void cancelDialogShown(){
		pauseMenu.hide();
		pauseMenuIsShowing = false;
		finishMenuIsShowing = false;
		gameOverMenuIsShowing=false;
	}
	
	/**
	 * Detaches an earlier infos view by clearing its parent; the cast holds because only
	 * containerLL ever holds it. Padding scales with screen width.
	 */
	private static LinearLayout createInfosLayout(Context ctx) {
		LinearLayout container = new LinearLayout(ctx);
		
		if (infos!=null && infos.getParent()!=null) {
			((LinearLayout)infos.getParent()).removeAllViews();
		}
		LinearLayout containerLL = new LinearLayout(ctx);
		
		infos=new TextView(ctx);
		infos.setText(getInfosMsg(ctx));
		
		containerLL.addView(infos);	
		container.addView(containerLL);	
		containerLL.setPadding((int)(10*ScreenInfo.SCREEN_RATIO_WIDTH), 
							   (int)(4*ScreenInfo.SCREEN_RATIO_WIDTH), 
							   0, 0);
		return container;
	}
	
	/**
	 * Builds four lines: level, optional author, highscore and score. Newlines are stripped from
	 * the author so it stays on one line. With no level selected, the level and highscore values
	 * are left blank.
	 */
	private static String getInfosMsg(Context ctx){
		String info = ctx.getResources().getString(R.string.LevelInGameHud_Level)+" ";
		if (GameHandler.levelSelected!=null){
			info+=GameHandler.levelSelected.id_global;
			if (GameHandler.levelSelected.author!=null) {
				info+="\n"+ctx.getResources().getString(R.string.LevelInGameHud_Author)+" "+GameHandler.levelSelected.author.replace("\n", "").trim();
			}
		}
		info+="\n"+ctx.getResources().getString(R.string.LevelInGameHud_Highscore)+" ";
		if (GameHandler.levelSelected!=null){
			info+=GameHandler.levelSelected.highscore;
		}
		info+="\n"+ctx.getResources().getString(R.string.LevelInGameHud_Score)+" "+NewLevel.score;
		return info;
		
	}
	
	/**
	 * A right-aligned column with the ad row on top and, under it, the bullet preview beside the
	 * pause button. Icons are 60 px scaled by screen width.
	 */
	private static LinearLayout createRelAdsAndSoundLayout(Context ctx) {
		int imageDim = (int)(60 * ScreenInfo.SCREEN_RATIO_WIDTH);
		
		LinearLayout containAll = new LinearLayout(ctx);
		containAll.setGravity(Gravity.RIGHT);
		containAll.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout pauseSoundAndBullet = new LinearLayout(ctx);
		pauseSoundAndBullet.setOrientation(LinearLayout.HORIZONTAL);
		pauseSoundAndBullet.setGravity(Gravity.RIGHT);
		
		
		pauseView = new LinearLayout(ctx);
		pauseView.setOrientation(LinearLayout.HORIZONTAL);
		pauseView.setGravity(Gravity.RIGHT);

		
		LinearLayout pauseButtonRow = new LinearLayout(ctx);
		pauseButtonRow.setGravity(Gravity.RIGHT);
		
		Button pause = new Button(ctx);
		Bitmap pauseBitmap = TextureManager.createBitmaps(R.drawable.pause,0,imageDim);
		
		Drawable pauseDrawable = new BitmapDrawable(pauseBitmap);
		pause.setWidth(pauseBitmap.getWidth());
		pause.setHeight(pauseBitmap.getHeight());
		pause.setBackgroundDrawable(pauseDrawable);
		pause.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0){
				GameHandler.pause();
			}
		});

		TextView space = new TextView(ctx);
		space.setWidth((int)(5* ScreenInfo.SCREEN_RATIO_WIDTH));	
		pauseButtonRow.addView(space);
		
		pauseButtonRow.addView(pause);
		pauseView.addView(pauseButtonRow);

		
		
		nextBulletInfo = new LinearLayout(ctx);
		nextBulletInfo.setGravity(Gravity.CENTER);
		// 70% of the screen minus the pause area. An 800 px screen at ratio 1.0 gives 560 - 120 =
		// 440 px.
		nextBulletInfo.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.7f -pauseSoundView_width));
		nextBulletInfo.setMinimumHeight((int)(55*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		pauseSoundAndBullet.addView(nextBulletInfo);
		pauseSoundAndBullet.addView(pauseView);
		pauseSoundAndBullet.setPadding(0, 2, 0, 0);
		
		LinearLayout lAds = new LinearLayout(ctx);
		lAds.setGravity(Gravity.RIGHT);
		lAds.addView(Ads.getLevelAdsView(ctx));
		containAll.addView(lAds);
		containAll.addView(pauseSoundAndBullet);
		
		return containAll;
	}
	
	
	/**
	 * Requests fresh ads before building the dialog. The title is set only when it is not blank.
	 */
	public static void showSkipLayout(final Context ctx){
		String title = ctx.getResources().getString(R.string.LevelMenu_SkipThisLevel);
		
		Ads.requestSkipFreshAds();
		
		LinearLayout l = new LinearLayout(ctx);
		l.addView(Ads.getSkipAdsView(ctx));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		if (title!=null && !"".equals(title.trim())){
			builder.setTitle(title);
		}	
		builder.setView(l);
		builder.setNegativeButton(ctx.getResources().getString(R.string.LevelMenu_Skip), new DialogInterface.OnClickListener() {
				   public void onClick(final DialogInterface dialog, final int id) {
					   // Setting a score of 100 marks the level as scored, so later menus enable
					   // next and game over no longer hides skip. levelSelected must be non-null
					   // here.
					   GameHandler.levelSelected.setYourscore(100);
					   InGame.next();
					   dialog.cancel();
				   }
		});

		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * These static listeners are passed to pauseMenu.set in onCreate; each one calls an action
	 * that ends by clearing the dialog flags.
	 */
	private static final View.OnClickListener resumeListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			InGame.resume();
		}
	};
	
	private static final View.OnClickListener quitListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			InGame.quit();
		}
	};
	
	private static final View.OnClickListener nextListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			InGame.next();
		}
	};
	
	private static final View.OnClickListener prevListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			InGame.prev();
		}
	};
	
	private static final View.OnClickListener restartListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			InGame.restart();
		}
	};
	
	private static final View.OnClickListener helpListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			InGame.help();
		}
	};

}
