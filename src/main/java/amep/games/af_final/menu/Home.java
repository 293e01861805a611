/*
 * Builds the game's home screen out of Android views: a title area, a two-row button grid, and a
 * right-hand column with a sound toggle. All of these are attached to MyMenu's static
 * root_center_menu and root_right containers. onCreate refreshes the static size fields from
 * ScreenInfo and then calls createMainMenu, which hands the title and grid to createRootLayout and
 * the sound toggle to getSoundView. The play, editor and highscore listeners open their
 * MenuManager menus only when Initializer.dbInitialized is set and DBManager reports a usable
 * database; otherwise they show a toast. The back key finishes SystemInfo.game, and onDestroy
 * calls MenuManager.flushLayouts and then frees bitmapTitle.
 */
package amep.games.af_final.menu;

import amep.games.af_final.GameHandler;
import amep.games.af_final.Initializer;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.renvatec.RenvatecManager;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.FontsInfo;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.util.ViewCreator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.renvatec.main.Renvatec;

/**
 * The buttons, title layout and sizes are static, so each onCreate overwrites whatever a previous
 * Home instance left in them.
 */
public class Home extends MyMenu {

	/**
	 * Handed to TextureManager.freeBitmaps in onDestroy.
	 */
	public static Bitmap bitmapTitle = null;

	/**
	 * Replaced with a new layout on every createRootLayout call.
	 */
	public static LinearLayout titleLayout = null;

	public static Button bPlay;
	public static Button bEditor;
	public static Button bHighscore;
	public static Button bCredits;
	
	/**
	 * These start from ScreenInfo when the class loads, and onCreate recomputes all four, so
	 * layout uses the screen values current at creation time. For example, an 800-pixel-high,
	 * 480-pixel-wide screen gives 400, 400, 240 and 160.
	 */
	public static int titleHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2);
	public static int buttonTotHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2);
	public static int halfMenuPlayEditorWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2);
	public static int halfMenuSecLineWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 3);

	/**
	 * Text sizes: the larger one is for play and editor, the smaller one for highscore, credits
	 * and bReviewer.
	 */
	public static int sizePlayEditor = 28;
	public static int sizeOther = 17;

	public Home() {
		super(0);
	}

	@Override
	public void initialize(Context context) {
	}

	@Override
	public void onCreate(Context context) {

		titleHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2);
		buttonTotHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2);
		halfMenuPlayEditorWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2);
		halfMenuSecLineWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 3);

		createMainMenu(context);
	}

	@Override
	public void onRefresh(Context context) {
	}

	@Override
	public void onDestroy(Context context) {
		MenuManager.flushLayouts();
		TextureManager.freeBitmaps(bitmapTitle);
	}

	@Override
	public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
		// Key presses are never consumed here; only key release is handled.
		return false;
	}

	@Override
	public boolean onKeyUp(Context context, int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back finishes the game and returns true so the event is consumed; every other key
		// returns false and passes on.
		case KeyEvent.KEYCODE_BACK:
			SystemInfo.game.finish();
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onWindowFocusChanged(Context context, boolean hasFocus) {
	}

	private void createMainMenu(final Context context) {

		String play = context.getResources().getString(R.string.MainMenu_Play);
		String editor = context.getResources().getString(R.string.MainMenu_Editor);
		String highscore = context.getResources().getString(R.string.MainMenu_Highscore);
		String credits = context.getResources().getString(R.string.MainMenu_Thanks);

		// createRootLayout later makes root_L vertical and adds the title and grid, so only fill,
		// centering and background are set here.
		LinearLayout root_L = new LinearLayout(context);
		root_L.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		root_L.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		root_L.setBackgroundResource(R.drawable.title_back);

		final LinearLayout title = new LinearLayout(context);
		title.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH * 0.75f));

		final LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH * 0.2f));

		final ScrollView sc = new ScrollView(context);
		// The top padding scales with screen height: a SCREEN_RATIO_HEIGHT of 1.5 gives 45 pixels.
		sc.setPadding(0, (int) (30 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);

		bPlay = ViewCreator.createButtonString(context, play, R.drawable.my_button_main);
		bEditor = ViewCreator.createButtonString(context, editor, R.drawable.my_button_main);
		bHighscore = ViewCreator.createButtonString(context, highscore, R.drawable.my_button_main_small);
		// bReviewer is a plain Button, not built by ViewCreator, so it keeps the default look. Its
		// listener is attached either way, but it only appears when GameHandler.WITH_REVIEWER is
		// true.
		final Button bReviewer = new Button(context);
		bReviewer.setText("Reviewer");
		bCredits = ViewCreator.createButtonString(context, credits, R.drawable.my_button_main_small);

		bPlay.setTypeface(FontsInfo.gameFont);
		bEditor.setTypeface(FontsInfo.gameFont);
		bHighscore.setTypeface(FontsInfo.gameFont);
		bCredits.setTypeface(FontsInfo.gameFont);

		// Runs after the four buttons are created and given the game font, because it sizes them
		// and places them into root_L.
		createRootLayout(context, root_L, bPlay, bEditor, bHighscore, bCredits);
		// ll is the right-hand column: the optional bReviewer sits above the sound toggle, and
		// both are right-aligned.
		final LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		if (GameHandler.WITH_REVIEWER)
			ll.addView(bReviewer);
		ll.addView(getSoundView(context));
		ll.setGravity(Gravity.RIGHT);

		bReviewer.setTextSize(sizeOther);

		// Three outcomes: database still initializing gives a short toast, database ok opens
		// LEVEL_MENU, and anything else gives a long toast with MainMenu_DataProblem.
		bPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!Initializer.dbInitialized) {
					String msg = "Initializing... Please wait few seconds...";
					Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_SHORT).show();
				} else {
					if (DBManager.getInstance().isDbOk())
						MenuManager.open(context, MyMenu.LEVEL_MENU);
					else {
						String msg = context.getResources().getString(R.string.MainMenu_DataProblem);
						Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Same gate as play, but opens EDITOR_MENU.
		bEditor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!Initializer.dbInitialized) {
					String msg = "Initializing... Please wait few seconds...";
					Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_SHORT).show();
				} else {
					if (DBManager.getInstance().isDbOk())
						MenuManager.open(context, MyMenu.EDITOR_MENU);
					else {
						String msg = context.getResources().getString(R.string.MainMenu_DataProblem);
						Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Same gate as play, but opens HIGHSCORE_MENU.
		bHighscore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!Initializer.dbInitialized) {
					String msg = "Initializing... Please wait few seconds...";
					Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_SHORT).show();
				} else {
					if (DBManager.getInstance().isDbOk())
						MenuManager.open(context, MyMenu.HIGHSCORE_MENU);
					else {
						String msg = context.getResources().getString(R.string.MainMenu_DataProblem);
						Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Credits opens with no database check, so it works even while initialization is still
		// running.
		bCredits.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MenuManager.open(context, MyMenu.CREDITS_MENU);
			}
		});

		bReviewer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MenuManager.open(context, MyMenu.REV_MENU);
			}
		});

		// Views go into MyMenu's static containers, which are then made visible; nothing is shown
		// until these four calls run.
		MyMenu.root_right.addView(ll);
		MyMenu.root_right.setVisibility(View.VISIBLE);
		MyMenu.root_center_menu.addView(root_L);
		MyMenu.root_center_menu.setVisibility(View.VISIBLE);
	}

	public void createRootLayout(final Context context, LinearLayout root, Button play, Button editor,
			Button highscore, Button thanks) {

		root.setOrientation(LinearLayout.VERTICAL);

		titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		titleLayout.setMinimumHeight(titleHeight);
		titleLayout.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);
		titleLayout.setBackgroundResource(R.drawable.title);

		// The lower half of the screen is split 60/40 between the two rows. With buttonTotHeight
		// 400, the first row gets 240 and the second gets 160.
		int heightPlayEditor = (int) (buttonTotHeight * 0.6f);

		int heightothers = (int) (buttonTotHeight * 0.4f);

		play.setTextSize(sizePlayEditor);
		editor.setTextSize(sizePlayEditor);
		thanks.setTextSize(sizeOther);
		highscore.setTextSize(sizeOther);
		
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);

		LinearLayout menuPlayEditor = new LinearLayout(context);
		menuPlayEditor.setMinimumHeight(heightPlayEditor);
		menuPlayEditor.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);
		menuPlayEditor.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout menuSecLine = new LinearLayout(context);
		menuSecLine.setOrientation(LinearLayout.HORIZONTAL);
		menuSecLine.setMinimumHeight(heightothers);
		menuSecLine.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);

		menu.addView(menuPlayEditor);
		menu.addView(menuSecLine);

		// Each wide button takes 95% of half the width: 240 becomes 228, leaving spare room across
		// the row.
		play.setWidth((int) (halfMenuPlayEditorWidth * 0.95f));
		play.setHeight(heightPlayEditor);
		editor.setWidth((int) (halfMenuPlayEditorWidth * 0.95f));
		editor.setHeight(heightPlayEditor);

		menuPlayEditor.addView(play);
		menuPlayEditor.addView(editor);
		menuPlayEditor.setGravity(Gravity.CENTER_HORIZONTAL
		| Gravity.CENTER_VERTICAL);
	
		
		// The middle button of the second row. It has no text, only a background drawable.
		final Button renvatecButton = new Button(context);
		renvatecButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Renvatec stays off until the user taps this button. The flag is set before the
				// SDK is initialized and started.
				GameHandler.WITH_RENVATEC = true;
				
				RenvatecManager.sdkInitializeSDK(context);
				Renvatec.RenvatecStart(context,true);
			}
		});
		renvatecButton.setBackgroundResource(R.drawable.my_button_main_renvatec);
		
		// Second-row buttons use 80% of the row height and 95% of a third of the width. With a row
		// of 160 and a width of 480, each is 128 high and 152 wide, 456 in total.
		renvatecButton.setHeight((int) (heightothers * 0.80F));
		renvatecButton.setWidth((int) (halfMenuSecLineWidth * 0.95f));
		highscore.setWidth((int) (halfMenuSecLineWidth * 0.95f));
		highscore.setHeight((int) (heightothers * 0.80F));
		thanks.setWidth((int) (halfMenuSecLineWidth * 0.95f));
		thanks.setHeight((int) (heightothers * 0.80F));

		// Order sets the left-to-right placement: highscore, the Renvatec button, then credits.
		menuSecLine.addView(highscore);

		menuSecLine.addView(renvatecButton);

		menuSecLine.addView(thanks);
		menuSecLine.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);

		// The title is added before the grid, so it sits above it in the vertical root.
		root.addView(titleLayout);
		root.addView(menu);
	}


	private LinearLayout getSoundView(final Context context) {
		// Sound Toggle
		final int imageDim = (int) (60 * ScreenInfo.SCREEN_RATIO_WIDTH);
		final Button soundOn = new Button(context);
		final Button soundOff = new Button(context);

		final LinearLayout soundView = new LinearLayout(context);
		soundView.setGravity(Gravity.RIGHT);

		final LinearLayout soundButtons = new LinearLayout(context);
		soundButtons.setGravity(Gravity.RIGHT);
		Bitmap bitmapOn = TextureManager.createBitmaps(R.drawable.home_sound_enabled, 0, imageDim);
		Drawable drawableOn = new BitmapDrawable(bitmapOn);
		// The button takes its size from the bitmap actually created, not from imageDim.
		soundOn.setWidth(bitmapOn.getWidth());
		soundOn.setHeight(bitmapOn.getHeight());
		soundOn.setBackgroundDrawable(drawableOn);
		// Tapping the visible on-icon switches sound off. The icon swap and Music.setSound(false)
		// happen in every case, but UserProfile saves the choice only when the database is
		// initialized and ok.
		soundOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				soundOn.setVisibility(View.GONE);
				soundOff.setVisibility(View.VISIBLE);
				if (!Initializer.dbInitialized) {
					String msg = "Initializing... Please wait few seconds...";
					Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_SHORT).show();
				} else {
					if (DBManager.getInstance().isDbOk()) {
						UserProfile.setSoundEnabled(false, true);
					} else {
						String msg = context.getResources().getString(R.string.MainMenu_DataProblem);
						Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_LONG).show();
					}
				}
				Music.setSound(false);
			}
		});

		Bitmap bitmapOff = TextureManager.createBitmaps(R.drawable.home_sound_disabled, 0, imageDim);
		Drawable drawableOff = new BitmapDrawable(bitmapOff);
		soundOff.setBackgroundDrawable(drawableOff);
		soundOff.setWidth(bitmapOff.getWidth());
		soundOff.setHeight(bitmapOff.getHeight());
		// Mirror of the on-icon listener: shows soundOn, enables Music, and saves true only if the
		// database is usable.
		soundOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				soundOn.setVisibility(View.VISIBLE);
				soundOff.setVisibility(View.GONE);

				if (!Initializer.dbInitialized) {
					String msg = "Initializing... Please wait few seconds...";
					Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_SHORT).show();
				} else {
					if (DBManager.getInstance().isDbOk()) {
						UserProfile.setSoundEnabled(true, true);
					} else {
						String msg = context.getResources().getString(R.string.MainMenu_DataProblem);
						Toast.makeText(SystemInfo.context, msg, Toast.LENGTH_LONG).show();
					}
				}
				Music.setSound(true);
			}
		});
		soundButtons.addView(soundOn);
		soundButtons.addView(soundOff);
		soundView.addView(soundButtons);

		// Only one of the two icons is ever visible. Any stored value other than Music.MUSIC_ON
		// shows the off icon.
		boolean sound = false;
		if (UserProfile.getSoundEnabled() == Music.MUSIC_ON)
			sound = true;

		if (sound) {
			soundOn.setVisibility(View.VISIBLE);
			soundOff.setVisibility(View.GONE);
		} else {
			soundOn.setVisibility(View.GONE);
			soundOff.setVisibility(View.VISIBLE);
		}

		return soundView;
	}

}
