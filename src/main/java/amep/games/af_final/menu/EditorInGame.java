/*
 * Builds and runs the in-game level editor screen. onCreate sets up the upper HUD with an info
 * line, the right menu, and the sound and help buttons, and places them in the root containers
 * inherited from MyMenu. It also creates static Handlers that other editor code messages to ask
 * for UI work: opening the object modifier, confirming exit, refreshing the right menu, toggling
 * upper sub-HUDs, recolouring the info text and showing the pause menu. The dialogs for quitting,
 * saving as a model, overwriting a model and editing an object are built here. They share static
 * state: labelSelected carries the typed label to the save methods, and stored dialogs stop
 * duplicates from stacking. Every handler is null until onCreate has run, and onDestroy frees the
 * HUD bitmaps and resets the undo counter.
 */
package amep.games.af_final.menu;

import amep.games.af_final.BulletTip;
import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.input.EditorInputHandler;
import amep.games.af_final.level.record.RecordLevel;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.MyLevelManager;
import amep.games.af_final.menu.editormenu.MyLevelModel;
import amep.games.af_final.menu.editormenu.ObjectModifier;
import amep.games.af_final.menu.editormenu.RightMenu;
import amep.games.af_final.menu.editormenu.UpperHud;
import amep.games.af_final.util.EditorView;
import amep.games.af_final.util.ViewCreator;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class EditorInGame extends MyMenu {

	/**
	 * Guards editorMenu_show_handler so the pause menu is built only once while visible; that
	 * handler sets it to true and closeMenu clears it.
	 */
	public static boolean editorMenuIsShowing = false;
	/**
	 * Kept so that a second click while the label dialog is showing does not stack another one;
	 * otherwise a fresh dialog is built on each request.
	 */
	public static AlertDialog insertModelLabel;

	/**
	 * Shared by the confirmExitShow handler and the quit menu entry; both replace it only when it
	 * is null or no longer showing.
	 */
	public static AlertDialog confirmExit;
	public static AlertDialog confirmSaveAndExit;
	public static AlertDialog backgroundChooser;
	public static AlertDialog playConditionsNotSatified;

	/**
	 * Created in createInfoObject; its colour is changed only through
	 * editorMenuInfoObjectHandlerColor.
	 */
	public static TextView editorMenuInfoObject;
	/**
	 * Holds a colour resource id, not a colour value: the handler passes it to
	 * getResources().getColor. Set it before sending the message.
	 */
	public static int editorMenuInfoObjectColor;

	/**
	 * Written by the OK button of the insert-label dialog and read by addSaveAsModel and
	 * updateSaveAsModel, so both save methods need that dialog to have set it first.
	 */
	public static String labelSelected;

	/**
	 * Every Handler below is created in onCreate and runs its work on the thread that called
	 * onCreate, whichever thread sends the message.
	 */
	public static Handler createObjecModifierHandler;

	public static Handler confirmExitShow;

	public static Handler editorMenuInfoObjectHandlerColor;

	public static Handler editorSubUpperHud_closeAll;
	public static Handler editorSubUpperHud_open;

	public static Handler rightMenu_update;

	public static Handler editorMenu_show_handler;

	public EditorInGame() {
		super(6);
	}

	@Override
	public void initialize(Context context) {

	}

	@Override
	public void onCreate(final Context context) {

		// Both HUDs are initialized before getUpperHud and getRightHud open them further down in
		// this method.
		UpperHud.initialize();
		RightMenu.initialize(context);

		createObjecModifierHandler = new Handler() {
			public void handleMessage(Message msg) {
				EditorInGame.createObjecModifier(context);
			}
		};

		confirmExitShow = new Handler() {
			public void handleMessage(Message msg) {
				// A new quit dialog is built only when none exists or the last one was dismissed,
				// so repeated messages show a single dialog.
				if ((confirmExit == null) || (!confirmExit.isShowing())) {
					confirmExit = createQuitAlert(context);
					if (confirmExit != null) {
						confirmExit.show();
					}
				}
			}
		};

		rightMenu_update = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				RightMenu.update();
			}
		};

		editorSubUpperHud_closeAll = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				UpperHud.closeAllSub();
			}
		};

		editorSubUpperHud_open = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The open flag is read before closeAllSub runs. If the selected sub-HUD was open,
				// the message only closes; otherwise that sub-HUD is opened and the selection is
				// advanced.
				boolean isOpen = UpperHud.sbh[UpperHud.subSelected].open;
				UpperHud.closeAllSub();
				if (!isOpen) {
					UpperHud.sbh[UpperHud.subSelected].open(context);
					UpperHud.changeSelected();
				}
			}
		};

		// Only registers editorMenu_show_handler; the menu views are built later, when that
		// handler receives a message.
		createEditorMenus(context);

		LinearLayout upInfo = new LinearLayout(context);
		upInfo.setOrientation(LinearLayout.HORIZONTAL);
		upInfo.addView(getUpperHud(context));
		upInfo.addView(createInfoObject(context));

		LinearLayout helpSound = new LinearLayout(context);
		helpSound.setOrientation(LinearLayout.HORIZONTAL);
		helpSound.addView(getSoundView(context));
		helpSound.addView(createHelpButton(context));

		LinearLayout right = new LinearLayout(context);
		right.addView(getRightHud(context));

		// These input flags are static, so they are cleared here to stop a gesture state left from
		// an earlier editor session from leaking into this one.
		EditorInputHandler.isDown = false;
		EditorInputHandler.scrollingPhase = false;
		EditorInputHandler.scalingPhase = false;
		EditorInputHandler.selectingPhase = false;
		EditorInputHandler.selectingPhase = false;
		EditorInputHandler.selectingPhase_modifying = false;
		EditorInputHandler.selectingPhase_moving = false;

		GameHandler.initializeLevel(1);
		// The root containers come from MyMenu and are made visible only after the three layouts
		// are attached.
		root_top.addView(upInfo);
		root_right.addView(right);
		root_bottom.addView(helpSound);

		root_top.setVisibility(View.VISIBLE);
		root_right.setVisibility(View.VISIBLE);
		root_bottom.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroy(Context context) {
		// Releases the bitmaps both HUDs created, clears the shared layouts and puts the undo
		// counter back to zero for the next session.
		RightMenu.deleteBitmaps();
		UpperHud.deleteBitmaps();
		MenuManager.flushLayouts();
		EditorInfo.undoCounter = 0;
	}

	@Override
	public void onRefresh(Context context) {

	}

	@Override
	public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(Context context, int keyCode, KeyEvent event) {
		boolean found = true;

		// The Menu key pauses the game. Back returns true, so it is swallowed, and any other key
		// returns false to allow default handling.
		if ((keyCode == KeyEvent.KEYCODE_MENU)) {
			GameHandler.pause();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back is consumed without any action
		} else {
			found = false;
		}
		return found;
	}

	@Override
	public void onWindowFocusChanged(Context context, boolean hasFocus) {

	}

	private LinearLayout getUpperHud(Context context) {
		LinearLayout rel = new LinearLayout(context);

		// Views under a container left from an earlier session are removed before the new layout
		// becomes the parent that UpperHud.open fills.
		if (UpperHud.subparent != null) {
			UpperHud.subparent.removeAllViews();
		}
		UpperHud.subparent = rel;
		UpperHud.open(context);

		return rel;
	}

	private LinearLayout getRightHud(Context context) {
		LinearLayout rel = new LinearLayout(context);

		// Same hand-over as in getUpperHud: the old parent is emptied, then RightMenu.open
		// populates the new one.
		if (RightMenu.subparent != null) {
			RightMenu.subparent.removeAllViews();
		}
		RightMenu.subparent = rel;
		RightMenu.open(context);

		return rel;
	}

	private LinearLayout getSoundView(final Context context) {
		// Icon side is 60 scaled by the screen width ratio; with a ratio of 1.5 it becomes 90
		// pixels.
		int imageDim = (int) (60 * ScreenInfo.SCREEN_RATIO_WIDTH);

		final Button soundOn = new Button(context);
		final Button soundOff = new Button(context);

		// Both buttons sit in one layout and exactly one is visible. Each click swaps their
		// visibility, stores the choice in UserProfile and switches Music.
		LinearLayout soundView = new LinearLayout(context);
		soundView.setGravity(Gravity.BOTTOM);
		LinearLayout l = new LinearLayout(context);
		l.setGravity(Gravity.CENTER);
		Bitmap b = TextureManager.createBitmaps(R.drawable.sound_enabled, 0,
				imageDim);
		Drawable d = new BitmapDrawable(b);
		soundOn.setWidth(b.getWidth());
		soundOn.setHeight(b.getHeight());
		soundOn.setBackgroundDrawable(d);
		soundOn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundOn.setVisibility(View.GONE);
				soundOff.setVisibility(View.VISIBLE);
				UserProfile.setSoundEnabled(false, true);
				Music.setSound(false);
			}
		});

		b = TextureManager.createBitmaps(R.drawable.sound_disabled, 0,
				imageDim);
		d = new BitmapDrawable(b);
		soundOff.setBackgroundDrawable(d);
		soundOff.setWidth(b.getWidth());
		soundOff.setHeight(b.getHeight());
		soundOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundOn.setVisibility(View.VISIBLE);
				soundOff.setVisibility(View.GONE);
				UserProfile.setSoundEnabled(true, true);
				Music.setSound(true);
			}
		});

		l.addView(soundOn);
		l.addView(soundOff);
		soundView.addView(l);

		// The starting visibility follows the stored profile: the "on" button shows only when the
		// saved value equals Music.MUSIC_ON.
		boolean sound = (UserProfile.getSoundEnabled() == Music.MUSIC_ON ? true
				: false);
		if (sound) {
			soundOn.setVisibility(View.VISIBLE);
			soundOff.setVisibility(View.GONE);
		} else {
			soundOn.setVisibility(View.GONE);
			soundOff.setVisibility(View.VISIBLE);
		}
		return soundView;
	}

	private LinearLayout createHelpButton(final Context context) {
		// Uses the same scaled 60-pixel size as the sound buttons, so the bottom row icons match.
		int imageDim = (int) (60 * ScreenInfo.SCREEN_RATIO_WIDTH);
		Button editorHelpButton = new Button(context);
		Bitmap b = TextureManager.createBitmaps(R.drawable.help, 0, imageDim);
		Drawable d = new BitmapDrawable(b);
		editorHelpButton.setWidth(b.getWidth());
		editorHelpButton.setHeight(b.getHeight());
		editorHelpButton.setBackgroundDrawable(d);
		editorHelpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showHelp(context);
			}
		});
		LinearLayout l = new LinearLayout(context);
		l.addView(editorHelpButton);
		return l;
	}

	private LinearLayout createInfoObject(final Context context) {

		editorMenuInfoObject = new TextView(context);
		editorMenuInfoObject.setTextColor(context.getResources().getColor(
				R.color.Black));
		// Text width is 85 percent of UpperHud.borderRight; a borderRight of 400 gives 340 pixels.
		editorMenuInfoObject.setWidth((int) (UpperHud.borderRight * 0.85f));
		editorMenuInfoObject.setTextSize(12);

		// Converts the stored colour id on each message, so callers only need to set
		// editorMenuInfoObjectColor and send an empty message.
		editorMenuInfoObjectHandlerColor = new Handler() {
			public void handleMessage(Message msg) {
				editorMenuInfoObject.setTextColor(context.getResources()
						.getColor(editorMenuInfoObjectColor));
			}
		};

		LinearLayout l2 = new LinearLayout(context);
		l2.setGravity(Gravity.RIGHT);
		// The outer layout is at least borderRight wide and aligns the text to its right edge.
		l2.setMinimumWidth((int) UpperHud.borderRight);
		LinearLayout l = new LinearLayout(context);
		// A 4-unit left and top padding, scaled separately by width and height ratios.
		l.setPadding((int) (4 * ScreenInfo.SCREEN_RATIO_WIDTH),
				(int) (4 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		l.addView(editorMenuInfoObject);
		l2.addView(l);
		return l2;
	}

	/**
	 * Builds a non-cancelable dialog from EditorView's layout; only its Ok button closes it.
	 */
	public static void createCannotPlayAlert(Context context) {

		View layout_cannot_play = EditorView.getCannotPlay(context);
		String title3 = context.getResources().getString(
				R.string.EditorMenu_cannotPlay_title);
		AlertDialog.Builder builder_cannot_play = new AlertDialog.Builder(
				context);
		builder_cannot_play.setView(layout_cannot_play).setTitle(title3)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog cannot_play = builder_cannot_play.create();
		cannot_play.show();
	}

	private void createEditorMenus(final Context context) {

		editorMenu_show_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive while the menu is already up are ignored; the menu is
				// rebuilt only after closeMenu has reset the flag.
				if (!editorMenuIsShowing) {
					createMenuAlert(context);
					root_center_ingame_menu.setVisibility(View.VISIBLE);
					editorMenuIsShowing = true;
				}
			}
		};
	}

	private void showHelp(Context context) {

		BulletTip.createHelpEditorTipDialog(context);
	}

	/**
	 * Empties the centre container and clears the flag so the next show message builds the menu
	 * again.
	 */
	public static void closeMenu() {
		MenuManager.removeAllChilds(root_center_ingame_menu);
		editorMenuIsShowing = false;
	}

	/**
	 * Builds the six-entry pause menu and adds it to the centre container. Labels come from string
	 * resources, and each entry calls into EditorInfo or opens one of the dialogs below.
	 */
	public static void createMenuAlert(final Context context) {
		String menu_resume = context.getResources().getString(
				R.string.Editor_Resume);
		String menu_play = context.getResources().getString(R.string.Editor_Play);
		String menu_saveasmodel = context.getResources().getString(
				R.string.Editor_SaveAsModel);
		String menu_save = context.getResources()
				.getString(R.string.Editor_Save);
		String menu_quit = context.getResources()
				.getString(R.string.Editor_Quit);
		String change_background = context.getResources().getString(
				R.string.Editor_ChangeBackground);

		final View.OnClickListener playListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditorInfo.executeMenuPlay(context);
			}
		};

		// Saves through EditorInfo, then shows a confirmation toast by setting Game.TOAST_MSG and
		// sending Game.toast.
		final View.OnClickListener saveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditorInfo.executeMenuSave();
				Game.TOAST_MSG = context.getResources().getString(
						R.string.Editor_SaveOK);
				Game.sendEmptyMessage(Game.toast);
			}
		};

		final View.OnClickListener saveAsModelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Uses the same null-or-dismissed check as the quit entry, so rapid clicks open
				// only one label dialog.
				if (insertModelLabel == null || !insertModelLabel.isShowing()) {
					insertModelLabel = createInsertModelLabelAlert(context);
					if (insertModelLabel != null)
						insertModelLabel.show();
				}
			}
		};

		final View.OnClickListener quitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmExit == null || !confirmExit.isShowing()) {
					confirmExit = createQuitAlert(context);
					if (confirmExit != null)
						confirmExit.show();
				}
			}
		};

		// Unpauses first, then removes the menu views and resets editorMenuIsShowing.
		final View.OnClickListener resumeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameHandler.unpause();
				closeMenu();
			}
		};

		// The chooser is recreated on every click and the one stored in EditorInfo is shown, not
		// the backgroundChooser field of this class.
		final View.OnClickListener changeBackgroundListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditorInfo.createBackgroundChooser(context);
				EditorInfo.backgroundChooser.show();
			}
		};

		// Menu buttons are at least 150 scaled by the screen width ratio.
		int minWidth = (int) (150 * ScreenInfo.SCREEN_RATIO_WIDTH);
		// textFinish and listenersFinish are paired by index, so reordering one array without the
		// other would give entries the wrong actions.
		String[] textFinish = { menu_resume, menu_play, change_background,
				menu_save, menu_saveasmodel, menu_quit };
		View.OnClickListener[] listenersFinish = { resumeListener, playListener,
				changeBackgroundListener, saveListener, saveAsModelListener,
				quitListener };
		View v = ViewCreator.createMenu(context, textFinish, listenersFinish,
				minWidth, null, null, R.drawable.my_button_update_2, false);
		root_center_ingame_menu.addView(v);
	}

	/**
	 * Offers three choices: quit without saving, save then quit (both handled by EditorInfo), or
	 * cancel. Being non-cancelable, it can only be left through a button.
	 */
	public static AlertDialog createQuitAlert(final Context context) {
		String quit = context.getResources().getString(R.string.Editor_Quit);
		String saveAndQuit = context.getResources().getString(
				R.string.Editor_SaveAndQuit);
		String cancel = context.getResources().getString(R.string.ButtonCancel);
		String exitMsg = context.getResources().getString(
				R.string.Editor_ConfirmQuit);

		AlertDialog.Builder builder_confirmQuit = new AlertDialog.Builder(
				context);
		builder_confirmQuit
				.setTitle(exitMsg)
				.setCancelable(false)
				.setPositiveButton(quit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditorInfo.executeMenuQuit(context);
					}
				})
				.setNeutralButton(saveAndQuit,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								EditorInfo.executeMenuSaveAndQuit(context);

							}
						})
				.setNegativeButton(cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		return builder_confirmQuit.create();
	}

	/**
	 * A two-button variant: save and quit through EditorInfo, or cancel.
	 */
	public static AlertDialog createSaveAndQuitAlert(final Context context) {
		String saveAndQuit = context.getResources().getString(
				R.string.Editor_SaveAndQuit);

		String cancel = context.getResources().getString(R.string.ButtonCancel);
		String saveAndexitMsg = context.getResources().getString(
				R.string.Editor_ConfirmSaveAndQuit);
		AlertDialog.Builder builder_confirmSaveAndQuit = new AlertDialog.Builder(
				context);
		builder_confirmSaveAndQuit
				.setTitle(saveAndexitMsg)
				.setCancelable(false)
				.setPositiveButton(saveAndQuit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								EditorInfo.executeMenuSaveAndQuit(context);
							}
						})
				.setNegativeButton(cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		return builder_confirmSaveAndQuit.create();
	}

	/**
	 * The overwrite confirmation is built up front so the OK handler can show it directly when the
	 * typed label is already used by a stored model.
	 */
	public static AlertDialog createInsertModelLabelAlert(
			final Context context) {

		final String cancel = context.getResources()
				.getString(R.string.ButtonCancel);

		final AlertDialog confirmOverwrite = createConfirmOverWriteAlert(context);

		final EditText insertLabelEdit = new EditText(context);
		// The input field is half the device screen width, with centred text.
		insertLabelEdit.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2.f));
		insertLabelEdit.setGravity(Gravity.CENTER);

		String insert_label = context.getResources().getString(
				R.string.Editor_InsertLabel);
		AlertDialog.Builder builder_insertLabel = new AlertDialog.Builder(
				context);
		builder_insertLabel
				.setView(insertLabelEdit)
				.setTitle(insert_label)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// checkLabel returns null for an acceptable label, or an error text that
						// is shown as a toast. An accepted label that already exists goes to the
						// overwrite dialog; a new one is saved at once.
						labelSelected = insertLabelEdit.getEditableText()
								.toString();
						String error = EditorInfo.checkLabel(labelSelected);
						if (error == null) {
							MyLevelModel model = MyLevelManager
									.getModelByLabel(labelSelected);
							if (model != null) {
								confirmOverwrite.show();
							} else {
								addSaveAsModel();
								Game.TOAST_MSG = context.getResources()
										.getString(R.string.Editor_SaveOK);
								Game.sendEmptyMessage(Game.toast);
							}

						} else {
							Game.TOAST_MSG = error;
							Game.sendEmptyMessage(Game.toast);
						}

					}
				})
				.setNegativeButton(cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})

		;
		return builder_insertLabel.create();
	}

	/**
	 * Its OK replaces the existing model with the current level through updateSaveAsModel, then
	 * shows the saved toast; cancel leaves the stored model unchanged.
	 */
	public static AlertDialog createConfirmOverWriteAlert(
			final Context context) {
		final String cancel = context.getResources()
				.getString(R.string.ButtonCancel);

		String labelexists = context.getResources().getString(
				R.string.Editor_LabelAlreadyExist);
		AlertDialog.Builder builder_labelover = new AlertDialog.Builder(context);
		builder_labelover
				.setTitle(labelexists)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateSaveAsModel();
						Game.TOAST_MSG = context.getResources().getString(
								R.string.Editor_SaveOK);
						Game.sendEmptyMessage(Game.toast);
					}
				})
				.setNegativeButton(cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})

		;
		return builder_labelover.create();
	}

	/**
	 * Serializes the current level with RecordLevel, stores it under labelSelected as a new model
	 * and reloads the model list.
	 */
	public static void addSaveAsModel() {
		String currRecords = RecordLevel.createLevelRecords();
		MyLevelModel model = new MyLevelModel(labelSelected, currRecords);
		MyLevelManager.addNewModel(model);
		MyLevelManager.loadAllModels();
	}

	/**
	 * Same as addSaveAsModel, but replaces the model that has the same label instead of adding
	 * one.
	 */
	public static void updateSaveAsModel() {
		String currRecords = RecordLevel.createLevelRecords();
		MyLevelModel model = new MyLevelModel(labelSelected, currRecords);
		MyLevelManager.updateModel(model);
		MyLevelManager.loadAllModels();
	}

	/**
	 * Wraps the ObjectModifier form in a ScrollView so long forms fit on screen. Save calls
	 * ObjectModifier.save; cancel only closes the dialog.
	 */
	public static void createObjecModifier(Context context) {

		ScrollView sc = new ScrollView(context);
		sc.addView((ObjectModifier.createObjectModifier(context)));

		final String save = context.getResources().getString(
				R.string.ButtonSave);
		final String cancel = context.getResources().getString(
				R.string.ButtonCancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(sc)
				.setCancelable(false)
				.setPositiveButton(save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ObjectModifier.save();
					}
				})
				.setNegativeButton(cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();

	}

}
