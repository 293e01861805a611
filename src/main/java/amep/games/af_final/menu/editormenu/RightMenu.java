/*
 * Builds and drives the editor's column of five image buttons (save, delete, undo, duplicate,
 * start/stop physics) and the text panel that describes the selected object. initialize creates
 * the buttons. open then lays them into a new child layout of subparent below a top spacer and
 * builds the delete and undo confirmation dialogs, so it must run before either dialog can be
 * shown. update enables or disables each button from EditorInfo's selection, undo count and object
 * kind. All state is static, so every caller shares the buttons, dialogs and layouts. Click
 * handlers call the execute methods, which change EditorInfo and the Box2D body type of the
 * selected object.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.EditorInputHandler;
import amep.games.af_final.menu.EditorInGame;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.DynamicObject;
import amep.games.af_final.world.object.WorldObject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

public class RightMenu{

	public static LinearLayout subparent; // the parent layout
	public static LinearLayout l1; // support layout containers
	
	public static ImageButton saveButton, deleteButton, undoButton, duplicateButton, startPhysicButton;
	/**
	 * Each id array lists the enabled image first and the disabled image second.
	 * startPhysicImageId adds a third image, which executeStartPhysicButton shows as images[2]
	 * while physics runs.
	 */
	public static int[] saveImageId = {R.drawable.save_enabled, R.drawable.save_disabled};
	public static int[] deleteImageId = {R.drawable.cancel_enabled, R.drawable.cancel_disabled};
	public static int[] undoImageId = {R.drawable.undo_enabled, R.drawable.undo_disabled};
	public static int[] duplicateImageId = {R.drawable.duplicate_button_enabled, R.drawable.duplicate_button_disabled};
	public static int[] startPhysicImageId = {R.drawable.start_physic_enabled, R.drawable.start_physic_disabled, R.drawable.stop_physic};
	
	/**
	 * Both margins scale with SCREEN_RATIO_WIDTH. They are static initializers, so ScreenInfo must
	 * hold its values before RightMenu is first used.
	 */
	public static float borderUp = 130*ScreenInfo.SCREEN_RATIO_WIDTH; //px
	public static float borderDown = 60*ScreenInfo.SCREEN_RATIO_WIDTH; //px
	/**
	 * The height left between the margins is split into five equal rows, one per button. Example:
	 * with ratio 1 and a 480 px screen, hudHeight is 480-190 = 290 and blockHeight is 58.
	 */
	public static float hudHeight = ScreenInfo.DEVICE_SCREEN_HEIGHT-(borderUp+borderDown);
	public static float blockHeight = hudHeight / 5.0f; //px
	public static float blockWidth = 60*ScreenInfo.SCREEN_RATIO_WIDTH; //px
	
	public static boolean initialized = false;
	
	// confirm dialog
	public static AlertDialog confirmDelete, confirmUndo;
	
	/**
	 * Each call makes new ImageButton objects, replacing any earlier ones. open attaches their
	 * views later.
	 */
	public static void initialize(Context c) {
		saveButton = new ImageButton(saveImageId);
		deleteButton = new ImageButton(deleteImageId);
		undoButton = new ImageButton(undoImageId);
		duplicateButton = new ImageButton(duplicateImageId);
		startPhysicButton = new ImageButton(startPhysicImageId);
		
		saveButton.initialize(0, blockHeight,c);
		deleteButton.initialize(0, blockHeight,c);
		undoButton.initialize(0, blockHeight,c);
		duplicateButton.initialize(0, blockHeight,c);
		startPhysicButton.initialize(0, blockHeight,c);
		
		initialized = true;
	}
	
	/**
	 * Buttons that were never created are skipped, so this can run before initialize.
	 */
	public static void deleteBitmaps() {
		if (saveButton != null)
			TextureManager.freeBitmaps(saveButton.images);
		if (deleteButton != null)
			TextureManager.freeBitmaps(deleteButton.images);
		if (undoButton != null)
			TextureManager.freeBitmaps(undoButton.images);
		if (duplicateButton != null)
			TextureManager.freeBitmaps(duplicateButton.images);
		if (startPhysicButton != null)
			TextureManager.freeBitmaps(startPhysicButton.images);
		
		initialized = false;
	}
		
	/**
	 * A button gets a listener only when it is currently disabled, so a listener is built once per
	 * switch from disabled to enabled, not on every call. With no selection, every button except
	 * undo is disabled. Undo is handled separately and follows undoCounter > 0.
	 */
	public static void update() {
		// save, duplicate, delete and physic buttons
		if (EditorInfo.objSelected!=null) { //if there is a selected object
			if (saveButton.enabled == false) {
				OnClickListener l = new OnClickListener() {
					public void onClick(View v) {
						executeSaveButton();
					}
				};
				saveButton.enable(l);	
			}
			if (duplicateButton.enabled == false) {
				OnClickListener l = new OnClickListener() {
					public void onClick(View v) {
						executeDuplicateButton();
					}
				};
				duplicateButton.enable(l);
			}
			if (deleteButton.enabled == false) {
				OnClickListener l = new OnClickListener() {
					public void onClick(View v) {	
						confirmDelete.show();
					}
				};
				deleteButton.enable(l);
			}
			// The physics button needs a DynamicObject selection. Any other selection disables it
			// while save, duplicate and delete stay enabled. An already enabled button for a
			// dynamic object is left as it is.
			if (startPhysicButton.enabled == false && EditorInfo.objSelected instanceof DynamicObject) {
				OnClickListener l = new OnClickListener() {
					public void onClick(View v) {	
						// One button toggles: physic_activated picks stop or start. Unlike the
						// handler in enableAll, stopping here does not call saveChanges.
						if (EditorInfo.physic_activated)
							executeStopPhysicButton();
						else executeStartPhysicButton();
					}
				};
				startPhysicButton.enable(l);
			}
			else if (!(EditorInfo.objSelected instanceof DynamicObject))
				startPhysicButton.disable();
		} else {
			saveButton.disable();
			deleteButton.disable();
			duplicateButton.disable();
			startPhysicButton.disable();
		}
		
		// undo button
		if (EditorInfo.undoCounter > 0) {
			if (undoButton.enabled == false) {
				OnClickListener l = new OnClickListener() {
					public void onClick(View v) {
						confirmUndo.show();
						}
					};
				undoButton.enable(l);
			}	
		} else undoButton.disable();		
		
		// selected object info
		if (EditorInfo.objSelected != null) {
			// getAngleToWrite gives the displayed angle. The coordinates and sizes below are
			// truncated to int.
			int angle = (int)(getAngleToWrite(EditorInfo.objSelected));
			if (EditorInGame.editorMenuInfoObject!=null) {
				EditorInGame.editorMenuInfoObject.setVisibility(View.VISIBLE);
				String text = "X : "+(int)EditorInfo.objSelected.centerX+ " px"
				+"\nY : "+(int)EditorInfo.objSelected.centerY+" px"
				+"\nW : "+(int)EditorInfo.objSelected.width+" px"
				+"\nH : "+(int)EditorInfo.objSelected.height+" px"
				+"\nA : "+angle+"°";
				EditorInGame.editorMenuInfoObject.setText(text);
			}
		}
		else {
			if (EditorInGame.editorMenuInfoObject!=null)
				EditorInGame.editorMenuInfoObject.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Clears subparent and the old l1, then builds a new l1, so opening again does not stack
	 * columns. The buttons sit below the fillUp spacer in this order: save, delete, undo,
	 * duplicate, physics. Both dialogs are recreated from c on each open.
	 */
	public static void open(Context c) {	
		subparent.removeAllViews(); //clear the screen from previous buttons
		if (l1 != null) l1.removeAllViews();
		
			l1 = new LinearLayout(c);
			l1.setOrientation(LinearLayout.VERTICAL);
			l1.setGravity(Gravity.TOP);
			l1.setPadding(0, 0, (int)(4.0f*ScreenInfo.SCREEN_RATIO_WIDTH), 0);
			subparent.addView(l1);
			
			// INIZIALIZE LAYOUT
			fillUp(c, l1);
			
			saveButton.setView(c, l1, blockWidth, blockHeight);
			deleteButton.setView(c, l1, blockWidth, blockHeight);
			undoButton.setView(c, l1, blockWidth, blockHeight);
			duplicateButton.setView(c, l1, blockWidth, blockHeight);
			startPhysicButton.setView(c, l1, blockWidth, blockHeight);
			
			String yes = c.getResources().getString(R.string.ButtonYes);
			String no = c.getResources().getString(R.string.ButtonNo);
			String deleteMsg = c.getResources().getString(R.string.Editor_RightMenu_DeleteConfirm);
			AlertDialog.Builder builder_confirmDelete = new AlertDialog.Builder(c);
			// The dialog is not cancelable, so it closes only through Yes, which runs
			// executeDeleteButton, or No.
			builder_confirmDelete.setTitle(deleteMsg)
			.setCancelable(false)
			.setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					executeDeleteButton();
				}
			})
			.setNegativeButton(no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			confirmDelete = builder_confirmDelete.create();
			
			String undoMsg = c.getResources().getString(R.string.Editor_RightMenu_UndoConfirm);
			AlertDialog.Builder builder_confirmUndo = new AlertDialog.Builder(c);
			builder_confirmUndo.setTitle(undoMsg)
			.setCancelable(false)
			.setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					executeUndoButton();
				}
			})
			.setNegativeButton(no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			confirmUndo = builder_confirmUndo.create();
			
	}
	
	
	/**
	 * Adds an empty view borderUp tall as a spacer, so the first button starts below the top
	 * margin.
	 */
	public static void fillUp(Context c, LinearLayout parentLayout) {
		ImageView iv = new ImageView(c);
		iv.setMinimumWidth((int)blockWidth);
		iv.setMinimumHeight((int)borderUp);
		parentLayout.addView(iv);
	}
	
	/**
	 * Counterpart of fillUp for the bottom margin, borderDown tall.
	 */
	public static void fillDown(Context c, LinearLayout parentLayout) {
		ImageView iv = new ImageView(c);
		iv.setMinimumWidth((int)blockWidth);
		iv.setMinimumHeight((int)borderDown);
		parentLayout.addView(iv);
	}
	
	/**
	 * Unlike update, this enables all five buttons with fresh listeners and ignores the selection
	 * and undo count. Its physics handler also calls saveChanges after stopping.
	 */
	public static void enableAll() {
		OnClickListener l = new OnClickListener() {
			public void onClick(View v) {
				executeSaveButton();
			}
		};
		saveButton.enable(l);	
		OnClickListener l1 = new OnClickListener() {
			public void onClick(View v) {
				confirmDelete.show();
			}
		};
		deleteButton.enable(l1);
		
		OnClickListener l2 = new OnClickListener() {
			public void onClick(View v) {
				confirmUndo.show();
				}
			};
		undoButton.enable(l2);
	
		OnClickListener l3 = new OnClickListener() {
			public void onClick(View v) {
				executeDuplicateButton();
			}
		};
		duplicateButton.enable(l3);
		
		OnClickListener l4 = new OnClickListener() {
			public void onClick(View v) {
				if (EditorInfo.physic_activated) {
					executeStopPhysicButton();
					EditorInfo.saveChanges(); //save current physic state
				}
				else executeStartPhysicButton();
			}
		};
		startPhysicButton.enable(l4);
	}
	
	public static void disableAll() {
		saveButton.disable();
		deleteButton.disable();
		undoButton.disable();
		duplicateButton.disable();
		startPhysicButton.disable();
	}
	
	/**
	 * Only detaches the column. l1 and the dialogs stay referenced until the next open rebuilds
	 * them.
	 */
	public static void close() {	
		subparent.removeAllViews();
	}
	
	//------------------------------------------------------------------------------------------------------//
	// ON_CLICK BEHAVIOURS
	//------------------------------------------------------------------------------------------------------//
	public static void executeDeleteButton() {
		// Physics is stopped first, so the body turns static and modifySelectedObject runs before
		// removal. The toast and the removal need a selection, but selectingPhase is reset in
		// every case.
		executeStopPhysicButton();
		
		if (EditorInfo.objSelected != null) {
			Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.Editor_RightMenu_Delete);
			Game.sendEmptyMessage(Game.toast);
			EditorInfo.removeObject();
		}
		EditorInputHandler.selectingPhase=false;
	}
	/**
	 * Commits the selection. A running simulation is stopped and its state saved, the object is
	 * stored and its body made static, its alpha and colors go back to full, and the selection is
	 * cleared.
	 */
	public static void executeSaveButton() {
		if (EditorInfo.physic_activated) {
			executeStopPhysicButton();
			EditorInfo.saveChanges();
		}
		if (EditorInfo.objSelected!=null && EditorInfo.objSelected.body!=null) { //if there is a selected object and it has a body
			EditorInfo.modifySelectedObject(true);
			EditorInfo.objSelected.body.setType(BodyType.StaticBody);
		}
		EditorInfo.setAlpha(EditorInfo.objSelected, 1.0f);
		EditorInfo.setColors(EditorInfo.objSelected, 1.0f,1.0f,1.0f);
		EditorInfo.objSelected=null;
		EditorInputHandler.selectingPhase=false;
	}
	/**
	 * Physics is always stopped, but the undo and its toast happen only while undo history
	 * remains.
	 */
	public static void executeUndoButton() {
		executeStopPhysicButton();
		if (EditorInfo.undoCounter>0) {
			EditorInfo.undo();
			
			Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.Editor_RightMenu_Undo);
			Game.sendEmptyMessage(Game.toast);
		}
	}
	/**
	 * modifySelectedObject(true) runs before the body turns dynamic and is woken. The button then
	 * shows the stop image.
	 */
	public static void executeStartPhysicButton() {
		EditorInfo.modifySelectedObject(true); //save parameters
		if (EditorInfo.objSelected!=null && EditorInfo.objSelected.body!=null) {
			EditorInfo.objSelected.body.setType(BodyType.DynamicBody);
			EditorInfo.objSelected.body.setAwake(true);
		}
		EditorInfo.physic_activated=true;
		startPhysicButton.view.setImageBitmap(startPhysicButton.images[2]);
	}
	/**
	 * The body change is skipped when nothing is selected or the body is null. The image is chosen
	 * by the button's enabled state: images[0] when enabled, images[1] when not.
	 */
	public static void executeStopPhysicButton() {
		EditorInfo.modifySelectedObject(true);//save parameters
		if (EditorInfo.objSelected!=null && EditorInfo.objSelected.body!=null) {
			EditorInfo.objSelected.body.setType(BodyType.StaticBody);
		}
		EditorInfo.physic_activated=false;
		if (startPhysicButton.enabled)
			startPhysicButton.view.setImageBitmap(startPhysicButton.images[0]);
		else startPhysicButton.view.setImageBitmap(startPhysicButton.images[1]);
	}
	
	/**
	 * Builds a copy moved two widths sideways and makes it the new selection, then saves. Example:
	 * with w = 50 and MAX_X_GAME_FIELD = 800, x = 300 moves left to 200, x = 60 moves right to
	 * 160, and x = 750 moves left to 650. If none of the tests holds, the copy keeps the same x.
	 */
	public static void executeDuplicateButton() {
		executeStopPhysicButton();
		
		float x = EditorInfo.objSelected.centerX;
		float y = EditorInfo.objSelected.centerY;
		float w = EditorInfo.objSelected.width;
		float h = EditorInfo.objSelected.height;
		float a = EditorInfo.objSelected.angle;
		int sh = EditorInfo.objSelected.shape;
		int ot = EditorInfo.objSelected.type;
		int os = EditorInfo.objSelected.shape;
		
		// place the copy two widths away, keeping it inside the game field
		if (x>2*w && x<ScreenInfo.MAX_X_GAME_FIELD-2*w)
			x-=2.0f*w;
		else if (x<ScreenInfo.MAX_X_GAME_FIELD-2*w)
			x+=2.0f*w;
		else if (x>2*w)
			x-=2.0f*w;
		
		// The original's alpha and colors return to full before the copy takes over the selection.
		EditorInfo.setAlpha(EditorInfo.objSelected, 1.0f);
		EditorInfo.setColors(EditorInfo.objSelected, 1.0f,1.0f,1.0f);
		
		// A negative type falls through to the Fionda check. A selection that is neither gets no
		// copy, though saveChanges still runs.
		int objType=WorldObject.getObjectType(EditorInfo.objSelected);
		if (objType >= 0) { //if the selection is a regular world object
			WorldObject w1 = WorldObject.createObject(objType, ot, os, x, y, w, h, a);
			w1.body.setAwake(false);
			EditorInfo.setObjectSelected(w1);
		}
		else if (EditorInfo.objSelected instanceof Fionda) {
			Fionda f = (Fionda)EditorInfo.objSelected;
			// The Fionda is recreated from its type at the new position, and its bullet type and
			// shape arrays are copied into new arrays.
			Fionda f1 = Fionda.createFionda(f.fiondaType, x, y);
			int[] temp1 = new int[f.bulletTypes.length];
			int[] temp2 = new int[f.bulletShapes.length];
			for (int i=0;i<temp1.length;i++) {
				temp1[i] = f.bulletTypes[i];
				temp2[i] = f.bulletShapes[i];
			}
			f1.addBullets(temp1, temp2);
			GameWorld.objm.addFionda(f1);
			EditorInfo.setObjectSelected(f1);
		}
		
		EditorInfo.saveChanges();
	}
	
	/**
	 * Truncates the angle to int, adds 360 until it is not negative, mirrors it as 360 minus the
	 * value, and maps 360 to 0. Example: -30 becomes 330, then 30; 90 becomes 270. Values of 360
	 * or more are not reduced, so 400 gives -40.
	 */
	public static float getAngleToWrite(WorldObject w) {
		int temp = (int)w.angle;
		if (w.body!=null) {
			int shape = w.shape;
		}
		
		while (temp<0)
			temp+=360;
		temp=360-temp;
		if (temp==360)temp=0;
		
		return temp;
	}
	
}
