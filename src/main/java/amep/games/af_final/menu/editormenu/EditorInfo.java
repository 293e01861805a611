/*
 * Holds the level editor's shared static state and the operations on it: the selected world
 * object, five modifier buttons, size limits, an undo stack of serialized level records, and the
 * background chooser dialog. Input code selects an object through setObjectSelected. Touches on
 * the modifier buttons (isTouched) then pick one edit mode, and translateObject, enlarge and
 * rotateObject change the object and rebuild it through modifySelectedObject. Each change calls
 * saveChanges, which serializes the level and pushes the previous snapshot onto undoList; undo
 * reloads the top snapshot through GameHandler. update runs per frame to schedule button drawing
 * and highlight the selection, tinting it red on physics contacts. initialize must run before
 * isTouched or fingerUp touch buttonModifiers.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Constants;
import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.background.BackgroundManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.EditorInputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.level.record.RecordLevel;
import amep.games.af_final.menu.EditorInGame;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.ground.Ground;
import amep.games.af_final.world.object.GameObject;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.targets.Target;
import amep.games.af_final.world.walls.TNT;
import amep.games.af_final.world.walls.Wall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.util.List;

/**
 * Classe stupida che tiene dati sparsi per qualche riga
 * Gestisce buttonModifiers, disegnati quando l'oggetto e' selezionato
 * oggetto selezionato
 */
public final class EditorInfo {
	
	/*Modifier buttons*/
	public static EditorModifier[] buttonModifiers;
	public static RelativeLayout objParam;
	
	/**
	 * Level being edited; executeMenuSave writes a new database version only when this is
	 * non-null.
	 */
	public static MyLevelInfo level;
	public static MyLevelVersion version;
	
	public static int versionType;
	
	/*Oggetto selezionato*/
	public static WorldObject objSelected;
	
	/*Max altezza massima del layout che visualizza tutte le combo box di scelta dello sfondo*/
	public static int MAX_HEIGHT_ALERT_CHOICE_BACKGROUND = 80;
	/*Larghezza del layout che visualizza tutte le combo box di scelta dello sfondo*/
	public static float WIDTH_VALUE = 150 * ScreenInfo.SCREEN_RATIO_WIDTH;
	
	/*Sfondo selezionato*/
	public static RadioImageNameBackground[] backgroundOnChooser;
	/**
	 * Built by createBackgroundChooser but not shown by any code here.
	 */
	public static AlertDialog backgroundChooser;
	
	/*Stash*/
	public static boolean fromModel = false;
	/**
	 * Database singleton that executeMenuSave uses to store new versions and the updated level.
	 */
	private static final DBManager db = DBManager.getInstance();
	/*Stato finito livello*/
	public static int statusCompleted;
	
	/*Si puo editare l'oggetto selezionato in senso orizzontale*/
	public static boolean enableWidthChanges = false;
	/*Si puo editare l'oggetto selezionato in senso verticale*/
	public static boolean enableHeightChanges = false;
	/*Si puo editare l'oggetto selezionato con rotazione*/
	public static boolean enableAngleChanges = false;
	/*Si puo editare l'oggetto selezionato sia in larghezza che in lunghezza*/
	public static boolean enableWidthHeightChanges = false;
	
	/*Si puo editare l'oggetto selezionato in senso orizzontale*/
	public static boolean enableWidthModifier = false;
	/*Si puo editare l'oggetto selezionato in senso verticale*/
	public static boolean enableHeightModifier = false;
	/*Si puo editare l'oggetto selezionato con rotazione*/
	public static boolean enableAngleModifier = false;
	/*Si puo editare l'oggetto selezionato sia in larghezza che in lunghezza*/
	public static boolean enableWidthHeightModifier = false;
	/*Max larghezza dell'oggetto*/
	
	
	public static int maxWidth = 0;
	/*Max altezza dell'oggetto*/
	public static int maxHeight = 0;
	/*Min larghezza dell'oggetto*/
	public static int minWidth = 0;
	/*Min altezza dell'oggetto*/
	public static int minHeight = 0;
	/*Angolo di riferimento per le frecce direzionali che indica la direzione di allungamento*/
	public static float angleRefer = 0;

	/**
	 * When true, update steps the physics world and checks the selected body's contacts; otherwise
	 * update just keeps the selection untinted.
	 */
	public static boolean physic_activated = false;
	
	/*Valori misura, in gradi, rotazione di default di un oggetto*/
	public static final int DEFAULT_WIDTH 	= 100;
	public static final int DEFAULT_HEIGHT 	= 100;
	public static final int DEFAULT_ANGLE = 0;
	
	/*Colori se collisione*/
	public static final float RED_COLOR_COLLISION = 1.0f;
	public static final float GREEN_COLOR_COLLISION = 0.2f;
	public static final float BLUE_COLOR_COLLISION = 0.2f;
	
	/*Alpha dell'oggetto selezionato*/
	public static final float ALPHA_SELECTED = 0.5f;
	
	/*Stash delle info sull'undo*/
	public static UndoObject[] undoList = new UndoObject[100];
	/**
	 * Number of filled slots in undoList; the most recent pushed snapshot sits at undoCounter - 1.
	 */
	public static int undoCounter = 0;
	/**
	 * Snapshot of the current state, which is not yet in undoList; saveChanges pushes it onto the
	 * stack before replacing it, and undo pops the stack into it.
	 */
	public static UndoObject editing_records;
	/*Flag globale di avvio immediato*/
	public static boolean toStartNow = false;
	
	/*
	 * Image ids icone lunghezza, larghezza, larghezza/lunghezza, rotazione e info
	 * */
	public static final int[] imageIdModHeight = new int[] {
			Constants.editor_height_disabled,
			Constants.editor_height_enabled
	};
	/**
	 * In each icon pair, index 0 is the disabled image and index 1 the enabled one;
	 * EditorModifier.indexImages picks between them, isTouched sets it to 1 and fingerUp sets it
	 * to 0.
	 */
	public static final int[] imageIdModWidth = new int[] {
			Constants.editor_width_disabled,
			Constants.editor_width_enabled
	};
	public static final int[] imageIdModWidthHeight = new int[] {
			Constants.editor_widthheight_disabled,
			Constants.editor_widthheight_enabled
	};
	public static final int[] imageIdModRotate = new int[] {
			Constants.editor_rotate_disabled,
			Constants.editor_rotate_enabled
	};
	public static final int[] imageIdModInfo = new int[] {
		Constants.editor_info_disabled,
		Constants.editor_info_enabled
	};
	/*
	 * Inizializzazione
	 * */
	public static void initialize() {
		
		// The second constructor argument is the button type tested in isTouched and update: 0
		// width, 1 height, 2 width and height together, 3 rotate, 4 info. The array order does not
		// follow the type codes.
		buttonModifiers = new EditorModifier[5];
		
		buttonModifiers[0] = new EditorModifier(imageIdModHeight, 1);
		buttonModifiers[1] = new EditorModifier(imageIdModWidth, 0);
		buttonModifiers[2] = new EditorModifier(imageIdModWidthHeight, 2);
		buttonModifiers[3] = new EditorModifier(imageIdModRotate, 3);
		buttonModifiers[4] = new EditorModifier(imageIdModInfo, 4);
		
		// Resets the undo count, so snapshots from an earlier session are never undone into this
		// one.
		undoCounter = 0;
		objSelected = null;
	}

	/**
	 * Controllo stringa legale o no
	 * @param label 	Stringa da controllare
	 * @return Messaggio di errore, null se la stringa e' valida
	 * */
	public static String checkLabel(String label) {
		// Checks run in order (null, empty, longer than 15 characters, then a per-character scan),
		// and only the first failure is reported; a 16-character label yields the length message.
		String error = null;
		int i;
		String errStartMsg = SystemInfo.context.getString(R.string.Editor_InvalidLabel);
		
		/*Controllo vuota o no presente*/
		if (label == null) {
			//Errore, stringa non presente
			error = SystemInfo.context.getString(R.string.Editor_InvalidLabel_Empty); 
		} else 
			if ("".equals(label)) {
				//Errore, stringa non presente
				error = SystemInfo.context.getResources().getString(R.string.Editor_InvalidLabel_Empty); 
			} else if (label.length() < 1 || label.length() > 15) {
				//Errore, stringa non corretta
				error = SystemInfo.context.getResources().getString(R.string.Editor_InvalidLabel_Lenght);
			}
		
		// The character scan runs only when the earlier checks passed, so label is non-null and
		// non-empty here.
		if (error == null) {
			for(i=0; i<label.length(); i++) {
				// Each character is taken as a one-character substring and compared by string
				// equality against the entries of Constants.NON_VALID_CHARACTERS.
				if (checkValidChar(label.substring(i, i + 1)) == false) {
					// For a bad character, the detail text is this literal list of characters, not
					// a resource string.
					error = ";,:'%$-|!&";
					break;
				}
			}
		}
		
		// Any error is prefixed with the generic invalid-label message and a colon.
		if (error != null)
			error = errStartMsg + ": " + error;
		
		// null signals a valid label; any non-null value is the full message ready to show.
		return error;
	}
	/**
	 * Returns false for null or for a string equal to any entry of NON_VALID_CHARACTERS, and true
	 * otherwise.
	 */
	private static boolean checkValidChar(String bit) {
		
		if (bit != null) {
			for (int i=0; i<Constants.NON_VALID_CHARACTERS.length; i++)
				if (bit.equals(Constants.NON_VALID_CHARACTERS[i]))
					return false;
			return true;
		} else
			return false;
	}
	/**
	 * Touch dito
	 * @param xScreen Coordinata schermo x
	 * @param yScreen Coordinata schermo y
	 * */
	public static boolean isTouched(int xScreen, int yScreen) {
		// Only the first button whose area contains the point is handled. The return value tells
		// the caller whether that touch switched an edit mode or opened the info panel.
		int i;
		boolean back = false;
		
		for (i=0; i<buttonModifiers.length; i++) {
			if (buttonModifiers[i].isTouched(xScreen, yScreen)) {
				// Each mode branch sets its own change flag and clears the other three, so at most
				// one of the width, height, both and angle changes is active after a hit.
				if (buttonModifiers[i].type == 1 && enableHeightModifier) {
					enableWidthChanges = false;
					enableHeightChanges = true;
					enableAngleChanges = false;
					enableWidthHeightChanges = false;
					// angleRefer orients the direction arrows: 90 for height, 0 for width, 45 for
					// width and height together. The rotate branch leaves it unchanged.
					angleRefer = 90;
					back = true;
				} else if (buttonModifiers[i].type == 0 && enableWidthModifier) {
					enableWidthChanges = true;
					enableHeightChanges = false;
					enableAngleChanges = false;
					enableWidthHeightChanges = false;
					angleRefer = 0;
					back = true;
				} else if (buttonModifiers[i].type == 2 && enableWidthHeightModifier) {
					enableWidthChanges = false;
					enableHeightChanges = false;
					enableAngleChanges = false;
					enableWidthHeightChanges = true;
					angleRefer = 45;
					back = true;
				} else if (buttonModifiers[i].type == 3 && enableAngleModifier) {
					enableWidthChanges = false;
					enableHeightChanges = false;
					enableAngleChanges = true;
					enableWidthHeightChanges = false;
					back = true;
				} else 
				if (buttonModifiers[i].type == 4) {
					enableWidthChanges = false;
					enableHeightChanges = false;
					enableAngleChanges = false;
					enableWidthHeightChanges = false;
					back = true;
					/*Apertura pannello oggetto da modificare*/
					Game.sendEmptyMessage(EditorInGame.createObjecModifierHandler);
				}
				// back stays false when the touched button's modifier is disabled for this object,
				// so neither the icon nor the limits change in that case.
				if (back) {
					//se toccato scambio le immagini dalla disabled alla enable
					buttonModifiers[i].indexImages = 1;
					/*Calcolo in max e min come deve essere estesa la misura selezionata*/
					EditorInfo.setMaxDimensions();
				}
				// Returns as soon as a touched button is found, even when that button was
				// disabled, so later buttons are not tested.
				return back;
			}
		}
		return false;
	} 
	/**
	 * Rilascio dito, riabilito le disabled dei bottoni
	 * */
	public static void fingerUp() {
		// Puts every button back on its disabled icon once the finger lifts.
		for (int i=0; i<buttonModifiers.length; i++)
			buttonModifiers[i].indexImages = 0;
	}
	/**
	 * Update schermo
	 * */
	public static void update() {
		
		int i;
		/*Schiaccio modif*/		
		if (buttonModifiers != null && objSelected != null) {
			
			// Schedules drawing only for buttons whose modifier is enabled for the current
			// selection, plus the info button, which is always drawn.
			for (i=0; i<buttonModifiers.length; i++)
				if (buttonModifiers[i].type == 2 && enableWidthHeightModifier) {
					buttonModifiers[i].scheduleDraw();
				} else if (buttonModifiers[i].type == 1 && enableHeightModifier) {
					buttonModifiers[i].scheduleDraw();
				} else if (buttonModifiers[i].type == 0 && enableWidthModifier) {
					buttonModifiers[i].scheduleDraw();
				} else if (buttonModifiers[i].type == 3 && enableAngleModifier) {
					buttonModifiers[i].scheduleDraw();
				} else
				if (buttonModifiers[i].type == 4) {
					buttonModifiers[i].scheduleDraw();
				}
		}
		// The right menu is refreshed through a message on each update once it has been
		// initialized.
		if (RightMenu.initialized)
			Game.sendEmptyMessage(EditorInGame.rightMenu_update);
		
		/*oggetto selezionato*/
		if (objSelected != null) {
			
			/*Imposto l'alpha al 50% per metterlo in evidenza*/
			EditorInfo.setAlpha(objSelected, ALPHA_SELECTED);
			/*Chiudo i sotto-menu dell'HUD superiore*/
			Game.sendEmptyMessage(EditorInGame.editorSubUpperHud_closeAll);
			/*Controllo che ci siano collisioni o no nel caso lo oggetto selezionato e' attivato dalla fisica*/
			if (physic_activated && objSelected.body != null) {
				
				//aggiorno il mondo
				GameWorld.updatePhysics();
				//aggiorno posizione corpo
				objSelected.updatePosition();

				// Physics may have pushed the body out of the field, so the center is clamped to
				// [0, MAX_X_GAME_FIELD] and [0, MAX_Y_GAME_FIELD] before the view and the body
				// follow it.
				if (objSelected.centerX < 0)
					objSelected.centerX = 0;
				else if (objSelected.centerX > ScreenInfo.MAX_X_GAME_FIELD)
					objSelected.centerX = (int) ScreenInfo.MAX_X_GAME_FIELD;
				
				if (objSelected.centerY < 0)
					objSelected.centerY = 0;
				else if (objSelected.centerY > ScreenInfo.MAX_Y_GAME_FIELD)
					objSelected.centerY = (int) ScreenInfo.MAX_Y_GAME_FIELD;
				// The view scrolls to the clamped center. The body is then set back to that
				// center, divided by PHYS_TO_SCREEN_ADJUST to convert to physics units, with the
				// angle converted from degrees to radians, so the simulation never moves the
				// edited object.
				updateScroll();
				/*Riallineo il corpo fisico alla posizione e all'angolo dell'oggetto selezionato*/
				objSelected.body.setTransform(new Vector2(objSelected.centerX/GameWorld.PHYS_TO_SCREEN_ADJUST,
						objSelected.centerY/GameWorld.PHYS_TO_SCREEN_ADJUST), 
						Geometry.fromDegreeToRadiant(objSelected.angle));
				
				if (objSelected.body != null) {
					
					// The contact list covers the whole world, so each contact is checked for the
					// selected body on either fixture.
					List<Contact> contactList = GameWorld.world.getContactList();
		            int numContacts = contactList.size(); 
		            
		            boolean collision = false;
		            // The loop does not stop at the first hit; any contact involving the selected
		            // body tints it (1.0, 0.2, 0.2).
		            for(i = 0; i < numContacts; i++) {
		                Contact contact = contactList.get(i);
		                if (contact != null && contact.getFixtureA() != null && contact.getFixtureB() != null) {
			                Fixture f1 = contact.getFixtureA();
			                Fixture f2 = contact.getFixtureB();
			                Body b1 = f1.getBody();
			                Body b2 = f2.getBody();
			                if (objSelected.body.equals(b1) || objSelected.body.equals(b2)) {
			                	EditorInfo.setColors(objSelected, RED_COLOR_COLLISION, GREEN_COLOR_COLLISION, BLUE_COLOR_COLLISION);
			                	collision = true;
			                }
		                }
		            }
		            
		            // With no contact on the selected body, its tint goes back to plain white.
		            if (!collision)
		            	EditorInfo.setColors(objSelected, 1.0f, 1.0f, 1.0f);
		            
		            // Returning here skips the else branch that whitens objects when physics is
		            // not active.
		            return;
				}
			} else
				EditorInfo.setColors(objSelected, 1.0f, 1.0f, 1.0f);
			
		}
	}
	/**
	 * Undo dell'oggetto selezionato
	 * */
	public static void undo() {
		/*Ricarico il livello prima dell'undo*/
		UndoObject uObj = undoList[undoCounter -1];
		// Copies scale, translation and the serialized records of the top snapshot into
		// GameHandler, and reloadLevel then rebuilds the world from them.
		GameHandler.reloadingScale = uObj.scale;
		GameHandler.reloadingString = uObj.levelRecords;
		GameHandler.reloadingxTrans = uObj.xTrans;
		GameHandler.reloadingyTrans = uObj.yTrans;
		GameHandler.reloadLevel();
		// The selection is cleared before reselecting, so setObjectSelected does not touch an
		// object of the discarded world when it restores alpha and colors.
		EditorInfo.objSelected = null;
		// Reselects by hit-testing the stored center of the object that was selected at save time;
		// when nothing is hit, null comes back and setObjectSelected leaves the selection empty.
		EditorInfo.setObjectSelected(GameWorld.objm.isTouched(uObj.objSelectedX, uObj.objSelectedY));
		
		// All input phases are reset; selectingPhase is turned back on only when an object was
		// found again.
		EditorInputHandler.isDown = false;
		EditorInputHandler.scrollingPhase = false;
		EditorInputHandler.scalingPhase = false;
		EditorInputHandler.selectingPhase = false;
		if (EditorInfo.objSelected != null)
			EditorInputHandler.selectingPhase = true;
		
		EditorInputHandler.selectingPhase_modifying = false;
		EditorInputHandler.selectingPhase_moving = false;
		
		/*Ripristino i record precedenti*/
		if (undoCounter - 1 >= 0) {
			// The restored snapshot becomes the current one and is popped. With undoCounter 3,
			// level undoList[2] is reloaded, editing_records becomes undoList[2], and undoCounter
			// drops to 2.
			editing_records = undoList[undoCounter - 1];
			undoCounter--;
		} else
			undoCounter = 0;
		
		RightMenu.disableAll();
	}
	/**
	 * @return Esito del confronto tra i record correnti e quelli dell'ultimo salvataggio
	 * */
	public static boolean checkChangesFromLast() {
		return editing_records.equals(undoList[undoCounter - 1].levelRecords);
	}
	/**
	 * Maps a palette drawable id either to one of six slingshot variants or to the shape, type and
	 * typeTrue codes and size of a world object. It then creates the object, selects it, resets
	 * input and records an undo snapshot; it returns null when a limit is hit.
	 */
	public static GameObject addObject(int bacId, int xScreen, int yScreen) {
		WorldObject obj = null;
		Fionda fionda = null;
		/*Imposto i valori per l'oggetto da creare: width, height, shape e type*/
		int shape = 0, type = 0, typeTrue = 0, width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;
		// Each slingshot drawable maps to its own variant index (0 to 5). Each one is refused with
		// a toast once fiondeCounter reaches MAX_NUM_FIONDE.
		if (bacId == R.drawable.fionda_sotto_to_right) {
			if (GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE) {
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.sendEmptyMessage(Game.toast);
				return null;
			}
			fionda = Fionda.createFionda(0, xScreen, yScreen);
		}
		else if (bacId == R.drawable.fionda_sotto_ice_to_right) {
			if (GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE) {
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.sendEmptyMessage(Game.toast);
				return null;
			}
			fionda = Fionda.createFionda(1, xScreen, yScreen);
		}
		else if (bacId == R.drawable.fionda_sotto_stone_to_right) {
			if (GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE) {
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.sendEmptyMessage(Game.toast);
				return null;
			}
			fionda = Fionda.createFionda(2, xScreen, yScreen);
		} else if (bacId == R.drawable.fionda_sotto_to_left) {
			if (GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE) {
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.sendEmptyMessage(Game.toast);
				return null;
			}
			fionda = Fionda.createFionda(3, xScreen, yScreen);
		}
		else if (bacId == R.drawable.fionda_sotto_ice_to_left) {
			if (GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE) {
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.sendEmptyMessage(Game.toast);
				return null;
			}
			fionda = Fionda.createFionda(4, xScreen, yScreen);
		}
		else if (bacId == R.drawable.fionda_sotto_stone_to_left) {
			if (GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE) {
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.sendEmptyMessage(Game.toast);
				return null;
			}
			fionda = Fionda.createFionda(5, xScreen, yScreen);
		}
		/*Terreni*/
		else if (bacId == R.drawable.terreno_static_01) {
           // Terrain uses typeTrue 3 with type 0. Shape code 2 pairs with the square/static
           // drawables, 1 with the circle drawables and 3 with the triangle drawables, in every
           // group below.
           shape = 2;
           type = 0;
           typeTrue = 3;
		}
		else if (bacId == R.drawable.terreno_circle_01) {
           shape = 1;
           type = 0;
           typeTrue = 3;
		}
		else if (bacId == R.drawable.terreno_triangle_01_hud) {
           shape = 3;
           type = 0;
           typeTrue = 3;
		} 
		/*TARGETS*/
		else if (bacId == R.drawable.green_target_normal) {
	       // Targets use typeTrue 2 with fixed sizes instead of the 100 default: 60 for green
	       // (type 10), 90 for red (type 13) and 120 for black (type 11).
	       shape = 1;
           type = 10;
           typeTrue = 2;
           width = 60;
           height = 60;
		} else if(bacId == R.drawable.red_target_normal) {
	       shape = 1;
           type = 13;
           typeTrue = 2;
           width = 90;
           height = 90;
		} else if(bacId == R.drawable.black_target_normal) {
	       shape = 1;
           type = 11;
           typeTrue = 2;
           width = 120;
           height = 120;
		}
		/*WOOD*/
		else if (bacId == R.drawable.wood_square_hor) {
           // Wood, ice and stone share typeTrue 1 and differ by type: 7, 6 and 8.
           shape = 2;
           type = 7;
           typeTrue = 1;
		}  else if (bacId == R.drawable.wood_circle) {
           shape = 1;
           type = 7;
           typeTrue = 1;
		} else if (bacId == R.drawable.wood_triangle_hud) {
           shape = 3;
           type = 7;
           typeTrue = 1;
		} 
		/*ICE*/
		else if (bacId == R.drawable.ice_square_hor) {
           shape = 2;
           type = 6;
           typeTrue = 1;
		}  else if (bacId == R.drawable.ice_circle) {
           shape = 1;
           type = 6;
           typeTrue = 1;
		} else if (bacId == R.drawable.ice_triangle_hud) {
           shape = 3;
           type = 6;
           typeTrue = 1;
		}
		/*STONE*/
		else if (bacId == R.drawable.stone_square_hor) {
           shape = 2;
           type = 8;
           typeTrue = 1;
		}  else if (bacId == R.drawable.stone_circle) {
           shape = 1;
           type = 8;
           typeTrue = 1;
		} else if (bacId == R.drawable.stone_triangle_hud) {
           shape = 3;
           type = 8;
           typeTrue = 1;
		}
		/*TNT*/
		else if (bacId == R.drawable.tnt) {
           // TNT uses the wall code typeTrue 1 with type 12 and is always square-shaped.
           shape = 2;
           type = 12;
           typeTrue = 1;
		}
		
		/*Creo l'oggetto e lo inserisco nella lista dei game object*/
		if (fionda != null) {
			//Come default montiamo un solo tiro
			int[] tiri = new int[1];
			// A new slingshot gets a single shot whose value is 1.
			int[] tiri_values = new int[1];
			tiri_values[0] = 1;
			fionda.addBullets(tiri , tiri_values);
			// The slingshot is registered with the object manager and selected, without the
			// physics-object limit check applied to other kinds.
			GameWorld.objm.addFionda(fionda);
			setObjectSelected(fionda);
			obj = fionda;
		} else {
			/*Check of max wall+target+grounds objects*/
			if (GameWorld.objm.totalObjectCounter > Constants.MAX_NUM_PHYSIC_OBJECTS) {
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_Wall_Targets_Grunds);
				Game.sendEmptyMessage(Game.toast);
				return null;
			} else
				/*Se tutto ok aggiunge ogni tipo di oggetto*/
				obj = WorldObject.createObject(typeTrue, type, shape, xScreen, yScreen, width, height, 0);
			
			setObjectSelected(obj);
			// Newly placed objects get static bodies, so the simulation does not move them while
			// they are edited.
			obj.body.setType(BodyDef.BodyType.StaticBody);
		}
		//Seleziono l'oggetto e gli resetto il limiti di tocco dito
		EditorInputHandler.isDown = false;
		EditorInputHandler.scrollingPhase = false;
		EditorInputHandler.scalingPhase = false;
		EditorInputHandler.selectingPhase = false;
		//riattivo la fase di selezione per l'oggetto aggiunto
		EditorInputHandler.selectingPhase = true;
		EditorInputHandler.selectingPhase_modifying = false;
		EditorInputHandler.selectingPhase_moving = false;
		
		// The snapshot taken here already includes the new object and its center as the selection.
		saveChanges();
		return obj;
	}
	/**
	 * The physics body, if any, is removed before the object leaves the world list. The selection
	 * is then cleared and the removal is recorded for undo.
	 */
	public static void removeObject() {
		if (EditorInfo.objSelected != null) {
			if (objSelected.body != null)
				GameWorld.removeBody(objSelected);
			GameWorld.removeObject(objSelected);
			EditorInfo.objSelected = null;
			saveChanges();
		}
	} 
	/**
	 * Sets an absolute angle in degrees, and only while rotate mode is active; update converts it
	 * to radians for the body.
	 */
	public static void rotateObject(int angle) {
		if (objSelected != null && enableAngleChanges) {
			objSelected.angle = angle;
			modifySelectedObject(false);
		}
	}
	/**
	 * Aggiorna la scrolling se la boundingbox dell'oggetto selezionato sta uscendo dallo schermo
	 * */
	public static void updateScroll() {

		// Half-extents scaled by the screen ratios give the margin, in field units, that must stay
		// visible around the center.
		float realWidthFromCenter = objSelected.halfWidth * ScreenInfo.SCREEN_RATIO_WIDTH;
		float realHeightFromCenter = objSelected.halfHeight * ScreenInfo.SCREEN_RATIO_HEIGHT;
		/*BorderLeft*/
		if (objSelected.centerX - ScreenManager.getRealXFromScreen(0) < realWidthFromCenter
				&& ScreenManager.getRealXFromScreen(0) > 0) {
			float newTransX = objSelected.centerX - realWidthFromCenter;
			Scroller.setXtranslateFactor(newTransX);
		} 
		/*BorderRight*/
		int xR = ScreenManager.getRealXFromScreen((int)ScreenInfo.DEVICE_SCREEN_WIDTH);
		// xR is the field x at the screen's right edge. The new translation places that edge at
		// center plus margin: for center 1000, margin 50, screen width 800 and scale 2, it is -1 *
		// (-1000 - 50 + 400) = 650.
		if (xR - objSelected.centerX < realWidthFromCenter && xR < ScreenInfo.MAX_X_GAME_FIELD) { 
			float newTransX = -1*( -objSelected.centerX - realWidthFromCenter + 
					ScreenInfo.DEVICE_SCREEN_WIDTH/Scaler.getScaleFactor());
			Scroller.setXtranslateFactor(newTransX);
		}
		
		/*Up*/
		int baseY = ScreenManager.getRealYFromScreen((int)ScreenInfo.DEVICE_SCREEN_HEIGHT);
		if (objSelected.centerY - baseY < realHeightFromCenter && baseY > 0) {
			float newTransY = objSelected.centerY - realHeightFromCenter;
			Scroller.setYtranslateFactor(newTransY);
		}
		/*Bottom*/
		int yR = ScreenManager.getRealYFromScreen(0);
		// yR is the field y at screen row 0, and the translation is chosen so that row sits at
		// center plus margin.
		if (yR - objSelected.centerY < realHeightFromCenter && yR < ScreenInfo.MAX_Y_GAME_FIELD) {
			float newTransY = objSelected.centerY + realHeightFromCenter - 
					ScreenInfo.DEVICE_SCREEN_HEIGHT/Scaler.getScaleFactor();
			Scroller.setYtranslateFactor(newTransY);
		}
	}
	public static void translateObject(float xdif, float ydif) {
		if (objSelected != null) {
			// Each axis is clamped to the field: centerX 10 with xdif -25 becomes 0 instead of
			// -15.
			if (objSelected.centerX + xdif < 0)
				objSelected.centerX = 0;
			else if (objSelected.centerX + xdif > ScreenInfo.MAX_X_GAME_FIELD)
				objSelected.centerX = (int) ScreenInfo.MAX_X_GAME_FIELD;
			else
				objSelected.centerX += xdif;
			if (objSelected.centerY + ydif < 0)
				objSelected.centerY = 0;
			else if (objSelected.centerY + ydif > ScreenInfo.MAX_Y_GAME_FIELD)
				objSelected.centerY = (int) ScreenInfo.MAX_Y_GAME_FIELD;
			else
				objSelected.centerY += ydif;
			// The view is scrolled before rebuilding, so the moved object stays on screen.
			updateScroll();
			modifySelectedObject(false);
		}
	}
	public static void enlarge(float objWidth, float objHeight) {	
		
		if (objSelected != null) {
			
			// Requests are clamped into [min, max]; the minimum test runs only when the value is
			// not above the maximum.
			if (objWidth > maxWidth) 
				objWidth = maxWidth;
			else if (objWidth < minWidth)
				objWidth = minWidth;
			
			if (objHeight > maxHeight)
				objHeight = maxHeight;
			else if (objHeight < minHeight)
				objHeight = minHeight;
			
			// Uniform mode adds the same amount to both sides, using the smaller of the two
			// requested deltas, truncated to an int. It is then trimmed so both sides stay within
			// limits: 100x80 asked to become 150x100 grows by min(50, 20) = 20 to 120x100.
			if (enableWidthHeightChanges) {
				float dim = (int) (objWidth - objSelected.width);
				if (objHeight - objSelected.height < dim)
					dim = (int) (objHeight - objSelected.height); 
				if (objSelected.width + dim > maxWidth)
					dim = maxWidth - objSelected.width;
				else if (objSelected.width + dim < minWidth)
					dim = minWidth - objSelected.width;
				if (objSelected.height + dim > maxHeight)
					dim = maxHeight - objSelected.height;
				else if (objSelected.height + dim < minHeight)
					dim = minHeight - objSelected.height;
				objSelected.width += dim;
				objSelected.height += dim;
			} else {
				// Single-axis modes assign the clamped value directly, truncated to an int.
				if (enableWidthChanges)
					objSelected.width = (int) objWidth;
				if (enableHeightChanges)
					objSelected.height = (int) objHeight;
			}
			// Rebuilds images and shape from the new size while keeping the existing physics body
			// (false).
			modifySelectedObject(false);
		}
	}
	public static void setMaxDimensions() {
		if (objSelected != null) {
			// Targets and slingshots get max 0 and min 9999, a range with no valid size. Kinds
			// matched by no branch keep the limits of the previous selection.
			if (objSelected instanceof Target) {
				/*If selected a target there's no possibility to increase the size*/
				maxWidth = 0;
				minWidth = 9999;
				maxHeight = 0;
				minHeight = 9999;
			} else if (objSelected instanceof TNT) {
				// TNT is tested ahead of Wall, so its 80 to 200 range applies instead of the wall
				// range if it also matches Wall.
				maxWidth = 200;
				minWidth = 80;
				maxHeight = 200;
				minHeight = 80;
			} else if (objSelected instanceof Wall) {
				maxWidth = 400;
				minWidth = 15;
				maxHeight = 400;
				minHeight = 15;
			} 
			else if (objSelected instanceof Fionda) {
				/*No possibilty to set dimensions*/
				maxWidth = 0;
				minWidth = 9999;
				maxHeight = 0;
				minHeight = 9999;
			} else if (objSelected instanceof Ground) {
				maxWidth = 400;
				minWidth = 20;
				maxHeight = 400;
				minHeight = 20;
			}
		}
	}
	public static void saveChanges() {
		//salvo tutti i dati
		UndoObject uscita;
		String yy;
		
		// Serializes the entire level to a record string; each undo step is a full copy of the
		// level, not a diff.
		yy = RecordLevel.createLevelRecords();
		// With a selection, the snapshot also stores its center so undo can reselect it by
		// hit-testing.
		if (objSelected != null)
			uscita = new UndoObject(new String(yy), 
				objSelected.centerX, objSelected.centerY, Scaler.getScaleFactor(), Scroller.getXtranslateFactor(), Scroller.getYtranslateFactor());
		else
			uscita = new UndoObject(yy, 
					Scaler.getScaleFactor(), Scroller.getXtranslateFactor(), Scroller.getYtranslateFactor());
		
		// When all 100 slots are used, the oldest entry is dropped by shifting every entry left
		// one place. The counter then falls to 99, so the write below fills slot 99.
		if (undoCounter >= undoList.length) {
			for (int i = 0; i < undoList.length - 1; i++)
				undoList[i] = undoList[i + 1];
			undoCounter--;
		}
		
		// The previous current snapshot is pushed and the new one becomes current, so undo returns
		// to the state before the latest change.
		undoList[undoCounter++] = editing_records;
		editing_records = uscita;
		
		// statusCompleted is 0 when the object manager's play condition holds and 1 otherwise;
		// executeMenuSave stores it as the version's completedStatus.
		if (GameWorld.objm.editorPlayCondition())
			statusCompleted = 0;
		else
			statusCompleted = 1;
	}
	/*Avvia il livello in prova se le condizioni di gioco sono soddisfatte*/
	public static void executeMenuPlay(Context c) {
		/*salvo in memoria solo, NO su db*/
		saveChanges();
		/*Executo oltre al tasto di salvataggio modifiche*/
		RightMenu.executeSaveButton();
		
		/*Controllo le condizioni per giocare il livello*/
		if (GameWorld.objm.editorPlayCondition()) {
			// The level is saved in memory and through the right menu's save action first. The
			// play menu opens only when the play condition holds; otherwise a toast explains why.
			MenuManager.open(c, MyMenu.EDITOR_MENU_IN_GAME_PLAY);
			EditorInGame.closeMenu();
		} else {
			Game.TOAST_MSG = c.getResources().
					getString(R.string.Editor_Error_MissingConditionsToPlay);
			Game.sendEmptyMessage(Game.toast);
		}
	}
	public static void executeMenuSave() {
		/*Executizzo l'update dei records for new version su DB*/
		if (level != null) {
			//Aggiornare di 1 il versionCounter
			int numV = level.versionCounter + 1;
			// The new version is numbered versionCounter + 1 and becomes lastSavedVersion. Records
			// are written only when a current snapshot exists, but the counter and the level row
			// are updated either way.
			MyLevelVersion versionNew = new MyLevelVersion();
			versionNew.versionNumber = numV;
			versionNew.completedStatus = EditorInfo.statusCompleted;
			level.lastSavedVersion = versionNew;
			if (editing_records != null)
				db.updateVersion(level, versionNew, 0, editing_records.levelRecords);
			//update livello
			level.versionCounter = numV;
			db.updateLevel(level, null);
		}
	}
	/*Esce dall'editor azzerando lo stato dell'input e la selezione*/
	public static void executeMenuQuit(Context c) {
		EditorInputHandler.isDown = false;
		EditorInputHandler.scrollingPhase = false;
		EditorInputHandler.scalingPhase = false;
		EditorInputHandler.selectingPhase = false;
		EditorInputHandler.selectingPhase = false;
		EditorInputHandler.selectingPhase_modifying = false;
		EditorInputHandler.selectingPhase_moving = false;
		// Clears the selection and the current snapshot; undoList and undoCounter keep their
		// contents until initialize runs.
		EditorInfo.objSelected = null;
		EditorInfo.editing_records = null;
		EditorInGame.closeMenu();
		MenuManager.open(c, MyMenu.EDITOR_MENU);
	}
	/*Salva il livello ed esce dall'editor*/
	public static void executeMenuSaveAndQuit(Context c) {
		// Saving has to come first, because executeMenuQuit nulls editing_records, which
		// executeMenuSave reads.
		executeMenuSave();
		executeMenuQuit(c);
	}
	public static void modifySelectedObject(boolean changePhysicBody) {
		// A slingshot is repositioned and reinitialized from its center. Other objects are rebuilt
		// from their current geometry through resetValues, with changePhysicBody passed through;
		// every caller here passes false.
		if (objSelected instanceof Fionda) {
			Fionda f = (Fionda) objSelected;
			f.resetFiondaCoord(f.centerX, f.centerY);
			f.initFionda();
		} else if (objSelected != null) {
			objSelected.resetValues(objSelected.centerX, objSelected.centerY, objSelected.width, 
					objSelected.height, objSelected.angle, objSelected.shape, true, changePhysicBody);	
			// The body is put to sleep after the rebuild.
			if (objSelected.body != null)
				objSelected.body.setAwake(false);
		}
	}
	public static void setObjectSelected(WorldObject o) {
		
		// A null argument is ignored and the current selection is kept.
		if (o != null) {
			//Setto le abilitazioni a seconda dell'oggetto selezionato
			if (o instanceof Fionda) {
				// Modifier flags by kind: slingshots allow nothing, targets allow only rotation,
				// circles (shape 1), triangles (shape 3) and TNT allow rotation and uniform
				// resizing, and other walls and grounds allow all four. Other kinds keep the
				// previous flags.
				EditorInfo.enableWidthModifier = false;
				EditorInfo.enableHeightModifier = false;
				EditorInfo.enableAngleModifier = false;
				EditorInfo.enableWidthHeightModifier = false;
			} else if (o instanceof Target){
				EditorInfo.enableWidthModifier = false;
				EditorInfo.enableHeightModifier = false;
				EditorInfo.enableAngleModifier = true;
				EditorInfo.enableWidthHeightModifier = false;
			} else if (o instanceof Wall || o instanceof Ground) {
				if (o.shape == 1 || o.shape == 3 || o instanceof TNT) {
					EditorInfo.enableWidthModifier = false;
					EditorInfo.enableHeightModifier = false;
					EditorInfo.enableAngleModifier = true;
					EditorInfo.enableWidthHeightModifier = true;
				} else {
					EditorInfo.enableWidthModifier = true;
					EditorInfo.enableHeightModifier = true;
					EditorInfo.enableAngleModifier = true;
					EditorInfo.enableWidthHeightModifier = true;
				}
			}
			
			//ripristino il vecchio oggetto che viene deselezionato
			EditorInfo.setAlpha(EditorInfo.objSelected, 1.0f);
			// The outgoing selection goes back to opaque white before the switch; with no previous
			// selection, setAlpha and setColors do nothing.
			EditorInfo.setColors(EditorInfo.objSelected, 1.0f, 1.0f, 1.0f);
			
			//Seleziono l'oggetto e lo coloro con alpha
			EditorInfo.objSelected = o;
			EditorInfo.setAlpha(EditorInfo.objSelected, 0.5f);
		}
	}
	/**
	 * Setta l'alpha dell'oggetto passato
	 * @param alpha -> valore da settare
	 */
	public static void setAlpha(WorldObject o, float alpha) {
		if (o != null) {
			// A slingshot keeps its images in fiondaImages and lines, and its line images are
			// updated only when fiondaImages is non-null.
			if (o instanceof Fionda) {
				Fionda f = (Fionda) o;
				if (f.fiondaImages != null) {
					int i;
					for (i = 0; i < f.fiondaImages.length; i++)
						f.fiondaImages[i].alpha = alpha;
					for (i = 0; i < f.lines.length; i++)
						f.lines[i].image.alpha = alpha;
				}
			} else {
				if (o.images != null)
					for (int i = 0; i < o.images.length; i++)
						o.images[i].alpha = alpha;
			}
		}
	}
	public static void setColors(WorldObject o, float r, float g, float b) {
		if (o != null) {
			// For a slingshot only fiondaImages are tinted; its line images keep their colors.
			if (o instanceof Fionda) {
				Fionda f = (Fionda) o;
				if (f.fiondaImages != null)
					for (int i = 0; i < f.fiondaImages.length; i++) {
						f.fiondaImages[i].red = r;
						f.fiondaImages[i].green = g;
						f.fiondaImages[i].blue = b;
					}
			} else {
				if (o.images != null)
					for (int i = 0; i < o.images.length; i++) {
						o.images[i].red = r;
						o.images[i].green = g;
						o.images[i].blue = b;
					}
			}
		}
	}
	/********************************
	 * Scelta immagine di sfondo
	 **********************************/
	public static void createBackgroundChooser(final Context c) {
		// Builds a scrollable vertical list with one radio row per TextureManager.backChooserIds
		// entry; each row's theme comes from backChooserThemes at the same index.
		ScrollView sc = new ScrollView(c);
		LinearLayout bc = new LinearLayout(c);
		bc.setOrientation(LinearLayout.VERTICAL);

		sc.addView(bc);
		
		backgroundOnChooser = new RadioImageNameBackground[TextureManager.backChooserIds.length];
		int backgroundId;
		for (int i=0; i<TextureManager.backChooserIds.length; i++) {
			backgroundId = TextureManager.backChooserIds[i];
			//Passo la stringa vuota poiche' non abbiamo nomi da assegnare alle immagini nei background
			backgroundOnChooser[i] = new RadioImageNameBackground(c, backgroundId, "", TextureManager.backChooserThemes[i]);
			backgroundOnChooser[i].initialize();
			bc.addView(backgroundOnChooser[i].getLinearlayout());
		}
		
		String title = c.getResources().getString(R.string.Editor_ObjSelected_BackgrpundChooserTitle);
		String cancel = c.getResources().getString(R.string.ButtonCancel);
		
		// The dialog cannot be dismissed by back or outside touches; only Ok or Cancel closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setView(sc)
		.setTitle(title)
		.setCancelable(false)
		.setPositiveButton("Ok", 
				new DialogInterface.OnClickListener() {

                    @Override
					public void onClick(DialogInterface dialog,
                            final int id) {
						
						int i;
						int typeChecked = 0;
				        // Takes the theme of the first checked row; when no row is checked, the
				        // theme is 0.
				        for (i=0; i<EditorInfo.backgroundOnChooser.length; i++) {
				        	if (EditorInfo.backgroundOnChooser[i].radio.isChecked()) {
				        		typeChecked = EditorInfo.backgroundOnChooser[i].bacgroundType;
				        		break;
				        	}
				        }
                        // The chosen theme is stored on NewLevel and the background is rebuilt for
                        // the full field size; saveChanges then makes the change undoable and part
                        // of the next database save.
                        NewLevel.backgroundTheme = typeChecked;
                        BackgroundManager.setBackgroundInit(NewLevel.backgroundTheme, (int) ScreenInfo.MAX_X_GAME_FIELD, (int) ScreenInfo.MAX_Y_GAME_FIELD);
                        /*Save change at background change*/
						saveChanges();
                    }
                })
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                   @Override
				public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
		// Only creates the dialog; showing it is left to callers.
		backgroundChooser = builder.create();
	}
	public static void resetAllSelButton() {
		// Unchecks every row, so createBackgroundChooser must have filled backgroundOnChooser
		// first.
		for (int i=0; i<EditorInfo.backgroundOnChooser.length; i++)
			EditorInfo.backgroundOnChooser[i].radio.setChecked(false);
	}
	/***********************
	 * Modifiche memo
	 ***********************/
	public static String levelModelRecords;
}
