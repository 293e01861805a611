/*
 * Runs the heads-up display and the pop-up dialogs while a level is test-played from the editor.
 * onCreate stores the context, builds the Handlers through initialize, wires the shared pause
 * dialog's buttons, and adds the level and score text on the left and the pause button with the
 * next-bullet strip on the right. Other code calls the static showAlert methods, which stash a
 * message and context in static fields and pass a Handler to Game.sendEmptyMessage. Three flags
 * then let only one dialog open until cancelDialogShown clears them. The refresh handlers write
 * into views held in static fields, so onCreate must run before they are used.
 */
package amep.games.af_final.menu;

import amep.games.af_final.BulletTip;
import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;

import android.content.Context;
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
import android.widget.TextView;

public class EditorInGamePlay extends MyMenu {

	public EditorInGamePlay() {
		super(7);
	}

	private static Context context;

	/**
	 * These messages carry no data; the dialog's text and context are read from menuMsg and menuC
	 * when the message is handled.
	 */
	private static Handler openPauseMenu, openFinishLevelMenu,
			openGameOverMenu;
	public static Handler infosHandler;
	private static String menuMsg;
	private static Context menuC;

	/**
	 * Each flag is set when its dialog is built, and all three are cleared together only in
	 * cancelDialogShown; while any is true, further dialog requests are dropped, not queued.
	 */
	private static boolean pauseMenuIsShowing = false;
	private static boolean finishMenuIsShowing = false;
	private static boolean gameOverMenuIsShowing = false;

	public static Handler upMenuColorSetHandler;
	public static LinearLayout nextBulletInfo;
	public static Handler nextBulletInfoHandler_show,
			nextBulletInfoHandler_hide;
	/**
	 * Width reserved for the pause area. A ratio of 1.5 gives 180 px, which is taken off the
	 * bullet strip's minimum width.
	 */
	public static int pauseSoundView_width = (int) (120 * ScreenInfo.SCREEN_RATIO_WIDTH);
	/**
	 * This holds a color resource id, not a color value; upMenuColorSetHandler resolves it through
	 * the resources each time it runs.
	 */
	public static int upMenuColor = R.color.White;

	/**
	 * Every handler field is null until this runs, and calling it again replaces them all.
	 */
	public void initialize(final Context c) {

		openPauseMenu = new Handler() {
			public void handleMessage(Message msg) {

				// The check and the set happen in the same handler call, so of two requests
				// handled back to back only the first opens a dialog.
				if (!hasSomethingFocus()) {
					createPauseMenu(menuC, menuMsg);
					pauseMenuIsShowing = true;
				}
			}
		};
		openFinishLevelMenu = new Handler() {
			public void handleMessage(Message msg) {
				if (!hasSomethingFocus()) {
					createFinishLevelMenu(menuC, menuMsg);
					finishMenuIsShowing = true;
				}

			}
		};
		openGameOverMenu = new Handler() {
			public void handleMessage(Message msg) {
				if (!hasSomethingFocus()) {
					createGameOverMenu(menuC, menuMsg);
					gameOverMenuIsShowing = true;
				}

			}
		};
		infosHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (infos != null)
					infos.setText(getInfosMsg(c));
			}
		};
		upMenuColorSetHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (infos != null)
					infos.setTextColor(SystemInfo.context.getResources()
							.getColor(upMenuColor));

			}
		};
		nextBulletInfoHandler_show = new Handler() {
			public void handleMessage(Message msg) {
				try {

					// The bullet strip is built only in the play modes; in any other mode
					// the previous strip is kept as it is.
					if (GameHandler.mCurrGameMode == GameHandler.PLAY
							|| GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY
							|| GameHandler.mCurrGameMode == GameHandler.REVIEWER_PLAY) {

						// A fresh row is built on every message, and the old contents are removed,
						// so repeated shows do not stack rows.
						LinearLayout lk = new LinearLayout(c);
						nextBulletInfo.removeAllViews();

						Fionda f = null;

						// Uses the world's slingshot when it holds exactly one; otherwise it uses
						// the first selected one; if neither exists, the strip stays empty.
						if (GameWorld.objm != null && GameWorld.objm.fionde != null && GameWorld.objm.fiondeCounter == 1)
							f = GameWorld.objm.fionde[0];
						else if (InputHandler.fiondaSelected.size() > 0)
							f = InputHandler.fiondaSelected.get(0).fionda;

						if (f != null && f.bullets != null) {
							// Starts at bulletIndex so that only bullets not yet used are drawn.
							// With five bullets and index 2, three icons appear.
							for (int i = f.bulletIndex; i < f.bullets.length; i++) {

								LinearLayout lk2 = new LinearLayout(c);

								TextView t = new TextView(c);

								int type = Bullet.getBulletType(f.bullets[i]);
								int b = TextureManager
										.getBitmapHUDFromBulletType(type);
								t.setBackgroundResource(b);

								t.setWidth(TextureManager.bulletIds_small_dim);
								t.setHeight(TextureManager.bulletIds_small_dim);

								lk2.addView(t);

								lk2.setGravity(Gravity.CENTER_HORIZONTAL
										| Gravity.CENTER_VERTICAL);
								// Each cell is 1.25 times the icon size, so a 40 px icon sits in a
								// 50 px cell with a gap on both sides.
								lk2.setMinimumWidth((int) (TextureManager.bulletIds_small_dim * 1.25f));

								lk.addView(lk2);
								lk2.setBackgroundResource(R.drawable.backtrans_nextbullet);

							}

							nextBulletInfo.addView(lk);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		nextBulletInfoHandler_hide = new Handler() {
			public void handleMessage(Message msg) {
				// This needs nextBulletInfo, which exists only after onCreate has built the
				// right-hand layout.
				nextBulletInfo.removeAllViews();
			}
		};
	}

	@Override
	public void onCreate(Context c) {

		context = c;

		initialize(c);

		// The dialog's buttons are wired before any dialog can be requested.
		pauseMenu.set(c, restartListener, resumeListener, null, null,
				quitListener, helpListener);

		root_left.addView(createInfosLayout(c));
		root_left.setVisibility(View.VISIBLE);
		root_right.addView(createRelAdsAndSoundLayout(c));
		root_right.setVisibility(View.VISIBLE);

		// The level is set up only once the display views and dialog listeners are in place.
		GameHandler.initializeLevel(2);
	}

	public void onRefresh(Context c) {

	}

	public void onDestroy(Context cc) {
		MenuManager.flushLayouts();
		// left by any way (reopenAfterUpload too), so a later test play's panels are not dropped
		cancelDialogShown();
	}

	@Override
	public void onWindowFocusChanged(Context c, boolean hasFocus) {
	}

	@Override
	public boolean onKeyDown(Context c, int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public boolean onKeyUp(Context c, int keyCode, KeyEvent event) {

		boolean intercept = false;
			// 82 and 4 are Android's menu and back key codes. Menu pauses the game, and back is
			// consumed so it does nothing here.
			if (keyCode == 82) {
				GameHandler.pause();
				intercept = true;
			} else if (keyCode == 4) {
				// the back key is swallowed
				intercept = true;
			}
		return intercept;
	}

	/**
	 * A second call before the first message is handled overwrites menuMsg and menuC, so the
	 * dialog shows the later text.
	 */
	public static void showAlertPauseMenu(Context c, String msg) {
		menuMsg = msg;
		menuC = c;
		Game.sendEmptyMessage(openPauseMenu);
	}

	public static void showAlertFinishLevelMenu(Context c, String msg) {
		menuMsg = msg;
		menuC = c;
		Game.sendEmptyMessage(openFinishLevelMenu);
	}

	public static void showAlertGameOverMenu(Context c, String msg) {
		menuMsg = msg;
		menuC = c;
		Game.sendEmptyMessage(openGameOverMenu);
	}

	private static EditorInGamePauseMenu pauseMenu = new EditorInGamePauseMenu();

	private static void createPauseMenu(Context c, String msg) {

		String title = c.getResources()
				.getString(R.string.LevelMenu_Pause);

		// The three dialogs differ only in their title and the boolean arguments passed to the
		// same shared dialog.
		pauseMenu.show(c, false, false, true, false, title, msg);
	}

	private static void createFinishLevelMenu(Context c, String msg) {
		String title = c.getResources().getString(
				R.string.LevelMenu_LevelComplete);

		pauseMenu.show(c, false, false, false, true, title, msg);
	}

	private static void createGameOverMenu(Context c, String msg) {
		String title = c.getResources().getString(
				R.string.LEVEL_FAILED);

		// Only the game-over path turns a null message into an empty one.
		if (msg == null)
			msg = "";

		pauseMenu
				.show(c, false, false, false, false, title, msg);
	}

	private static final View.OnClickListener resumeListener = new View.OnClickListener() {
		public void onClick(View v) {
			resume();
		}
	};

	private static final View.OnClickListener quitListener = new View.OnClickListener() {
		public void onClick(View v) {
			quit();
		}
	};

	private static final View.OnClickListener restartListener = new View.OnClickListener() {
		public void onClick(View v) {
			restart();
		}
	};

	private static final View.OnClickListener helpListener = new View.OnClickListener() {
		public void onClick(View v) {
			help();
		}
	};

	private static void quit() {

		// The editor menu is opened first; then the dialog is hidden and the flags are reset, so
		// the next test play can show dialogs again.
		MenuManager.open(context, MyMenu.EDITOR_MENU_IN_GAME);
		cancelDialogShown();
	}

	private static void restart() {
		GameHandler.restartLevel();
		cancelDialogShown();
	}

	private static void resume() {
		GameHandler.unpause();
		cancelDialogShown();
	}

	private static void help() {

		BulletTip.createHelpTipDialog(context);
	}

	private static boolean hasSomethingFocus() {

		// This is true when any one of the three dialog flags is set.
		return (pauseMenuIsShowing ? true
				: (finishMenuIsShowing ? true : gameOverMenuIsShowing));

	}

	/**
	 * This is the only place the flags are cleared, and every dialog button except help passes
	 * through it.
	 */
	private static void cancelDialogShown() {
		pauseMenu.hide();
		pauseMenuIsShowing = false;
		finishMenuIsShowing = false;
		gameOverMenuIsShowing = false;
	}

	private static TextView infos;

	private static LinearLayout createInfosLayout(Context c) {

		LinearLayout container = new LinearLayout(c);

		// On re-entry, the old text view's parent is emptied, so the old view is detached before a
		// new one replaces it.
		if (infos != null && infos.getParent() != null)
			((LinearLayout) infos.getParent()).removeAllViews();

		LinearLayout containerLL = new LinearLayout(c);

		infos = new TextView(c);
		infos.setText(getInfosMsg(c));

		containerLL.addView(infos);
		container.addView(containerLL);

		containerLL.setPadding(
				(int) (10 * ScreenInfo.SCREEN_RATIO_WIDTH),
				(int) (4 * ScreenInfo.SCREEN_RATIO_WIDTH), 0,
				0);

		return container;
	}

	/**
	 * Builds two lines: the level label, then the score. If no level is loaded, the first line
	 * holds only the label text and a space.
	 */
	private static String getInfosMsg(Context c) {

		String info = c.getResources().getString(R.string.LevelInGameHud_Level)
				+ " ";
		if (EditorInfo.level != null)
			info += EditorInfo.level.label;

		info += "\n"
				+ c.getResources().getString(R.string.LevelInGameHud_Score)
				+ " " + NewLevel.score;

		return info;
	}

	private static LinearLayout pauseView;

	private static LinearLayout createRelAdsAndSoundLayout(Context c) {

		// Scales the 60 px base size of the pause icon to the screen.
		int imageDim = (int) (60 * ScreenInfo.SCREEN_RATIO_WIDTH);

		LinearLayout containAll = new LinearLayout(c);
		containAll.setGravity(Gravity.RIGHT);
		containAll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout pauseSoundAndBullet = new LinearLayout(c);
		pauseSoundAndBullet.setOrientation(LinearLayout.HORIZONTAL);

		pauseView = new LinearLayout(c);
		pauseView.setOrientation(LinearLayout.HORIZONTAL);
		pauseView.setGravity(Gravity.CENTER);

		LinearLayout buttonRow = new LinearLayout(c);
		buttonRow.setGravity(Gravity.CENTER);

		Button pause = new Button(c);
		Bitmap bitmap = TextureManager.createBitmaps(R.drawable.pause, 0,
				imageDim);
		Drawable drawable = new BitmapDrawable(bitmap);
		pause.setWidth(bitmap.getWidth());
		pause.setHeight(bitmap.getHeight());
		pause.setBackgroundDrawable(drawable);
		pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameHandler.pause();
			}
		});

		TextView space = new TextView(c);
		space.setWidth((int) (5 * ScreenInfo.SCREEN_RATIO_WIDTH));

		buttonRow.addView(space);
		buttonRow.addView(pause);

		pauseView.addView(buttonRow);

		nextBulletInfo = new LinearLayout(c);
		nextBulletInfo.setGravity(Gravity.CENTER);
		// The strip takes 70% of the screen width minus the reserved pause width. On an 800 px
		// screen with 120 px reserved, that is 560 − 120 = 440 px.
		nextBulletInfo
				.setMinimumWidth((int) ((ScreenInfo.DEVICE_SCREEN_WIDTH * 0.7f) - pauseSoundView_width));
		nextBulletInfo
				.setMinimumHeight((int) (55 * ScreenInfo.SCREEN_RATIO_HEIGHT));

		// The bullet strip sits to the left of the pause view in one horizontal row.
		pauseSoundAndBullet.addView(nextBulletInfo);
		pauseSoundAndBullet.addView(pauseView);
		pauseSoundAndBullet.setPadding(0, 2, 0, 0);
		containAll.addView(pauseSoundAndBullet);

		return containAll;
	}
}
