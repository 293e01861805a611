package amep.games.af_final;

import amep.games.af_final.renvatec.RenvatecManager;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.draw.renderer.GLGameRenderer;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.GameInputHandler;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.MyLevelManager;
import amep.games.af_final.menu.editormenu.UndoObject;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.menu.levelmenu.LevelMenu;
import amep.games.af_final.surface.GLSurfaceView;
import amep.games.af_final.thread.GameThread;
import amep.games.af_final.util.ViewCreator;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Starting activity.
 * 
 */
public class Game extends Activity {
	public static final String SIS_LEVEL_ID = "SIS_LEVEL_ID";
	public static final String SIS_CURR_MENU = "SIS_CURR_MENU";
	public static final String SIS_EDITOR_LEVEL_ID_INTERNAl = "SIS_EDITOR_LEVEL_ID_INTERNAl";
	public static final String SIS_EDITOR_LEVEL_RECORDS = "SIS_EDITOR_LEVEL_RECORDS";
	public static final String SIS_EDITOR_GAME_MODE = "SIS_EDITOR_GAME_MODE";

	public static int handleMessageCounter = 1000000;

	public static Handler toast;
	public static Handler alert;
	public static Handler loadingMsg;
	
	public TextView loadingTExtView;

	public static String TOAST_MSG;
	public static String ALERT_MSG;
	public static String ALERT_TITLE;
	public static String LOADING_MSG;

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Memory info for debug */
		if (GameHandler.WITH_MEMORYINFO) {
			ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			Log.d("MEMORY_INFO", "GameSSStart: availmem:" + mi.availMem + ", lowMemory:" + mi.lowMemory + ", thresold:" + mi.threshold);
		}

		// /////////////////////////////////////////////////////////////////////////////
		/** Initialize adservices counters **/
		AdsInnerActive.initialize();

		// /////////////////////////////////////////////////////////////////////////////
		/** SET UP THE SYSTEM INFORMATION */
		// /////////////////////////////////////////////////////////////////////////////
		{
			Initializer.onCreate(this);
			
			SystemInfo.game = this;
			
			setContentView(R.layout.main);

			// now we can load the libs, the whole code before it does not need
			// it
			GdxNativesLoader.load();

			// Handlers are created on the UI thread, so messages posted to them from the game or
			// worker threads run on the UI thread, where toasts, dialogs and views may be touched.
			initializeHandlers();

			Initializer.initializeAll(this);
			
			// start in the main menu
			MenuManager.currentMenu = MyMenu.MAIN_MENU;
			MenuManager.onCreate(this);
			
			SystemInfo.glGameRenderer = new GLGameRenderer(this);

			// Create an OpenGL view. This uses our GLGameRenderer to render.
			SystemInfo.glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
			SystemInfo.glSurfaceView.setRenderer(SystemInfo.glGameRenderer);
			
			// Pause it until Game class is fully showed
			SystemInfo.gameThread.pause();
			
			// Start the start Game engine Thread
			SystemInfo.gameThread.start();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	public void onResume() {
		super.onResume();

		Initializer.onResume(this);

		/** Start ad handler on Startup **/
		Ads.checkWebConfiguration(Game.this);

		/** Renvatec on Startup **/
		RenvatecManager.doStartupStaff(Game.this);
		RenvatecManager.sdkInitializeSDK(Game.this);

		AlertDialog progress = null;
		
		try {
		    // Showing the dialog can fail when this runs before creation has fully finished, so a
		    // failure is swallowed and progress stays null; the worker thread checks for null
		    // before cancelling.
		    progress = ProgressDialog.show(Game.this, "Initializing...", "Please wait...", true, true, null);
		} catch (Exception e) {
			// Could generate error first time because of afterCreate not finished
			// We catch it to don't throw the exection.
		}
		
		final AlertDialog synchProgressDialogT = progress;
		// Database-backed initialisation runs off the UI thread between two fixed two-second
		// pauses, and the progress dialog is dismissed only after the second pause.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Initializer.initializeAllWithDB(Game.this);
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (synchProgressDialogT!=null && synchProgressDialogT.isShowing()) {
					synchProgressDialogT.cancel();
				}
			}
		}.start();
		
		if (GameHandler.withProfiler) {
			/** START PROFILER */
			Debug.startMethodTracing(GameHandler.PROFILING_FILE);
		}
	}

	/******************************************************************
	 * Handlers
	 ******************************************************************/
	public void initializeHandlers() {
		// The text comes from the static TOAST_MSG, so callers set it before posting; two posts in
		// quick succession both show the latest text.
		toast = new Handler() {
			public void handleMessage(Message msg) {
				Toast.makeText(SystemInfo.context, TOAST_MSG, Toast.LENGTH_SHORT).show();
			}
		};

		alert = new Handler() {
			public void handleMessage(Message msg) {
				try {
					// The dialog width is half the device screen width; on a 720-pixel screen that
					// gives 360.
					ViewCreator.createSimpleDialog(Game.this, ALERT_TITLE, ALERT_MSG, Gravity.CENTER, (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2.0f)).show();
				} catch (Exception e) {
					// dialog error if already showing
					e.printStackTrace();
				}
			}
		};

		loadingTExtView = new TextView(this);
		loadingMsg = new Handler() {
			public void handleMessage(Message msg) {
				loadingTExtView.setText(LOADING_MSG);
			}
		};
	}

	/******************************************************************
	 * Menu Manager input handle.
	 ******************************************************************/
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return MenuManager.onKeyDown(keyCode, msg);
	}

	/**
	 * Detect the activity when pressing a key.
	 * 
	 * @param keyCode
	 * @param msg
	 * @return
	 */
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return MenuManager.onKeyUp(keyCode, msg);
	}

	/** Called when the current {@link Window} of the activity gains or loses focus. */
	public void onWindowFocusChanged(boolean hasFocus) {
		MenuManager.onWindowFocusChanged(SystemInfo.context, hasFocus);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent me) {
		boolean ret = false;

		// touch input is only handled by the in-game menus
		if (MenuManager.currentMenu == MyMenu.INGAME || MenuManager.currentMenu == MyMenu.EDITOR_MENU_IN_GAME
			|| MenuManager.currentMenu == MyMenu.EDITOR_MENU_IN_GAME_PLAY || MenuManager.currentMenu == MyMenu.REV_MENU_IN_GAME_PLAY)
			ret = GameInputHandler.processMotionEvent(me);

		return ret;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		try {
			int idInternal = savedInstanceState.getInt(Game.SIS_EDITOR_LEVEL_ID_INTERNAl);
			String records = savedInstanceState.getString(Game.SIS_EDITOR_LEVEL_RECORDS);
			int levelId = savedInstanceState.getInt(Game.SIS_LEVEL_ID);
			int currMenu = savedInstanceState.getInt(Game.SIS_CURR_MENU);
			
			if (currMenu == MyMenu.INGAME) {
				GameHandler.levelSelected = LevelManager.getLevelInfo(levelId);
				LevelMenu.levelSelectedIdGlobal = levelId;
			}
			
			EditorInfo.level = MyLevelManager.getLevel(idInternal);
			EditorInfo.versionType = 0;
	
			// Recuperar record in Menu.MENU_MY_LEVEL_EDITOR from user.records, cuidado con las andregue
			if (currMenu == MyMenu.EDITOR_MENU_IN_GAME || currMenu == MyMenu.EDITOR_MENU_IN_GAME_PLAY) {
				EditorInfo.editing_records = new UndoObject(records, 0.25f, 0f, 0f);
			} else {
				EditorInfo.editing_records = null;
			}
	
			// Menus are reopened from the root along the same path the user took (main, then the
			// editor menu, then the editor, and so on), so the back key later walks the expected
			// chain instead of jumping to the main menu.
			MenuManager.open(this, MyMenu.MAIN_MENU);
	
			// reopen the chain of menus leading to the saved one
			if (currMenu == MyMenu.EDITOR_MENU_IN_GAME) {
				MenuManager.open(this, MyMenu.EDITOR_MENU);
				MenuManager.open(this, MyMenu.EDITOR_MENU_IN_GAME);
			} else if (currMenu == MyMenu.EDITOR_MENU_IN_GAME_PLAY) {
				MenuManager.open(this, MyMenu.EDITOR_MENU);
				MenuManager.open(this, MyMenu.EDITOR_MENU_IN_GAME);
				MenuManager.open(this, MyMenu.EDITOR_MENU_IN_GAME_PLAY);
			} else if (currMenu == MyMenu.INGAME) {
				MenuManager.open(this, MyMenu.LEVEL_MENU);
				LevelMenu.currentVisualization = LevelMenu.VISUALIZATION_LEVEL;
				// Levels are grouped 80 per page, so the saved global id picks the page to show;
				// for example level 165 opens group 2.
				LevelMenu.levelGroup = levelId / 80;
				MenuManager.open(this, MyMenu.INGAME);
			} else if (currMenu == MyMenu.REV_MENU_IN_GAME_PLAY) {
				MenuManager.open(this, MyMenu.REV_MENU);
				MenuManager.open(this, MyMenu.REV_MENU_IN_GAME_PLAY);
			} else {
				MenuManager.open(this, currMenu);
			}
		} catch (Exception e) {
			MenuManager.currentMenu = MyMenu.MAIN_MENU;
			MenuManager.open(this, MyMenu.MAIN_MENU);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(savedInstanceState);

		// A value of -1 marks "nothing selected" for the editor level and the played level, and an
		// empty string marks no editing records; restore reads these keys back unchanged.
		int idInternal = -1;
		if (EditorInfo.level != null) {
			idInternal = EditorInfo.level.id_internal;
		}
		String records = "";
		if (EditorInfo.editing_records != null) {
			records = EditorInfo.editing_records.levelRecords;
		}
		int levelId = -1;
		if (GameHandler.levelSelected != null) {
			levelId = GameHandler.levelSelected.id_global;
		}

		savedInstanceState.putInt(Game.SIS_EDITOR_LEVEL_ID_INTERNAl, idInternal);
		savedInstanceState.putString(Game.SIS_EDITOR_LEVEL_RECORDS, records);
		savedInstanceState.putInt(Game.SIS_LEVEL_ID, levelId);
		savedInstanceState.putInt(Game.SIS_CURR_MENU, MenuManager.currentMenu);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		// Stop the renderer thread GAME
		if (SystemInfo.gameThread != null) {
			// The engine thread is paused, then given 200 ms to settle before ads, threads, sound
			// and the database are torn down.
			SystemInfo.gameThread.pause();
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Stop the ad handler
		Ads.onDestroy();
		
		// Destroy the thread.
		Game.destroyGameThread(SystemInfo.gameThread);

		Music.setSound(false);
		
		Initializer.resetAll();
		
		// stop the data base
		DBManager.getInstance().closeDB();
		
		super.onDestroy();
	}

	/**
	 * @fn public static void destroyGameThread(GameThread th)
	 */
	public static void destroyGameThread(GameThread th) {
		// Stop the profiler
		if (GameHandler.withProfiler) {
			Debug.stopMethodTracing();
		}

		// Set to true before either thread is stopped, presumably so anything still waiting for
		// startup to finish is released instead of blocking the shutdown.
		GameHandler.allStarted = true;
		boolean retry = true;

		// Stop the renderer thread
		if (SystemInfo.glGameRendererThread != null) {
			if (!SystemInfo.glGameRendererThread.mDone) {
				// The renderer thread only sees mDone when it wakes, so the flag is set first and
				// then every waiter on the shared thread manager is notified; without the
				// notifyAll a parked renderer would never exit and the join below would block
				// forever.
				SystemInfo.glGameRendererThread.mDone = true;
				synchronized (GLSurfaceView.sGLThreadManager) {
					GLSurfaceView.sGLThreadManager.notifyAll();
				}
				// join is retried until it returns normally, so an interrupt cannot cut the wait
				// short and the thread reference is only cleared after the renderer has really
				// finished.
				while (retry) {
					try {
						SystemInfo.glGameRendererThread.join();
						retry = false;
					} catch (InterruptedException e) {
						// do nothing
					}
				}
				SystemInfo.glGameRendererThread = null;
			}
		}

		retry = true;

		if (th != null) {
			if (!th.isFinished()) {
				if (th != null) {
					// Mark the engine thread finished, then wake it both where it waits on itself
					// and where it waits on SystemInfo.updating; whichever monitor it sleeps on,
					// it must wake to see the flag before join can return.
					th.setFinished(true);
					synchronized (th) {
						th.notify();
					}
					synchronized (SystemInfo.updating) {
						SystemInfo.updating.notify();
					}
					
					while (retry) {
						try {
							th.join();
							retry = false;
						} catch (InterruptedException e) {
							// do nothing
						}
					}
				}
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	public void onStop() {
		super.onStop();

		// The running game is paused only in the in-game menus, but the engine thread, sound and
		// database are stopped whenever the activity stops.
		if (MenuManager.currentMenu == MyMenu.INGAME || MenuManager.currentMenu == MyMenu.EDITOR_MENU_IN_GAME
			|| MenuManager.currentMenu == MyMenu.EDITOR_MENU_IN_GAME_PLAY || MenuManager.currentMenu == MyMenu.REV_MENU_IN_GAME_PLAY) {
			GameHandler.pause();
		}

		SystemInfo.gameThread.pause();
		Music.setSound(false);
		
		// stop the data base
		DBManager.getInstance().closeDB();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// =================================================================================
	// AUX METHODS
	// =================================================================================

	public static void sendEmptyMessage(Handler h) {
		// A null handler or a failed send is only logged, so callers can post before
		// initializeHandlers has run without crashing.
		try{ h.sendEmptyMessage(0); } catch(Exception e){ e.printStackTrace();}
	}
}
