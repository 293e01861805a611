/*
 * Builds the editor panel that shows the selected world object's position, size and angle in
 * editable rows and, for a Fionda, its list of bullet types, then writes the edits back.
 * createObjectModifier fills the static parent layout through open, and for a Fionda copies the
 * bullet types into the static bulletTypes list, builds fiondaPart and prepares the bullet chooser
 * dialog. The dialog's Ok button either replaces or appends a type, depending on toAdd, then
 * messages openFiondaPart, whose handler rebuilds fiondaPart from the list. save reads the text
 * fields and the list and applies them through EditorInfo. checkValues wraps stepped values that
 * run past either end.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/*
This class displays the values of the selected object of the editor menu and allows the user to modify them
*/
public class ObjectModifier {
	public static Handler openFiondaPart;
	public static final int MAX_BULLET = 10;
	public static final float TEXT_SIZE = 18;
	public static LinearLayout parent;
	public static ArrayList<Integer> bulletTypes = new ArrayList<Integer>();
	public static boolean toAdd = false;
	public static TextDimSel xPos, yPos, widthMod, heightMod, angleMod;
	public static RadioImageNameBullet[] bulletsOnChooser;
	public static AlertDialog bulletChooserOnChange;
	public static FiondaBulletChoice bulletToChange;
	public static LinearLayout fiondaPart;
	
	/**
	 * Returns -1 for any position at or past the end of the list: with 3 entries, position 3 gives
	 * -1.
	 */
	public static int getBulletType(int position) {
		if (position < bulletTypes.size())
			return bulletTypes.get(position);
		else
			return -1;
	}

	/**
	 * Scaled by the screen ratios once, when the class is first loaded: with a height ratio of
	 * 1.5, HEIGHT_BUTTON is 60.
	 */
	public static float HEIGHT_BUTTON = 40 * ScreenInfo.SCREEN_RATIO_HEIGHT;
	public static float WIDTH_PRE = 350 * ScreenInfo.SCREEN_RATIO_WIDTH;
	public static float WIDTH_BUTTON = 70 * ScreenInfo.SCREEN_RATIO_WIDTH, WIDTH_VALUE = 150 * ScreenInfo.SCREEN_RATIO_WIDTH;
	public static final int MAX_HEIGHT_ALERT_CHOICE_BULLET = 80;
	public static float BUTTON_TEXT_SIZE = 20;

	/**
	 * Unchecks every radio in the bullet chooser, so createBulletChooser must have run first;
	 * RadioImageNameBullet calls this before checking its own radio.
	 */
	public static void resetAllSelButton() {
		for (int i = 0; i < bulletsOnChooser.length; i++) {
			bulletsOnChooser[i].radio.setChecked(false);

		}
	}
	public static LinearLayout createObjectModifier(final Context context) {
		parent = new LinearLayout(context);
		parent.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);
		parent.setMinimumHeight((int) ScreenInfo.DEVICE_SCREEN_HEIGHT);
		parent.setOrientation(LinearLayout.VERTICAL);
		fiondaPart = new LinearLayout(context);
		fiondaPart.setOrientation(LinearLayout.VERTICAL);
		// parent must already exist here, because open adds its rows to it.
		ObjectModifier.open(context);
		if (EditorInfo.objSelected instanceof Fionda) {
			// A fresh list copied from the Fionda's array: edits change only this copy until save
			// hands it back through addBullets.
			bulletTypes = new ArrayList<Integer>();
			Fionda f = (Fionda) EditorInfo.objSelected;
			for (int i = 0; i < f.bulletTypes.length; i++) {
				bulletTypes.add(f.bulletTypes[i]);
			}
			createFiondaLayout(context);
			parent.addView(fiondaPart);
			createBulletChooser(context);

		}

		EditorInfo.fingerUp();
		// The no-argument Handler binds to the calling thread's Looper, so fiondaPart is rebuilt
		// on this thread when the dialog's Ok button sends its message.
		openFiondaPart = new Handler() {
			@Override
			public void handleMessage(Message handledMessage) {
				if (EditorInfo.objSelected instanceof Fionda) {
					createFiondaLayout(context);
				}

			}

		};
		return parent;
	}

	/**
	 * Builds one radio row per TextureManager.bfm entry inside a scroll view and wraps them in a
	 * dialog that is created once and reused by show.
	 */
	public static void createBulletChooser(Context context) {
		ScrollView sc = new ScrollView(context);
		LinearLayout bc = new LinearLayout(context);
		bc.setOrientation(LinearLayout.VERTICAL);
		sc.addView(bc);
		bulletsOnChooser = new RadioImageNameBullet[TextureManager.bfm.length];

		for (int i = 0; i < TextureManager.bfm.length; i++) {

			int bulletType = TextureManager.bfm[i].type, bulletResource = TextureManager.bfm[i].resource;
			String name = Bullet.getBulletNameByType(bulletType);
			bulletsOnChooser[i] = new RadioImageNameBullet(context,
					bulletResource, name, bulletType);
			bulletsOnChooser[i].initialize();
			bc.addView(bulletsOnChooser[i].getLinearlayout());

		}

		String title = context.getResources().getString(
				R.string.Editor_ObjSelected_BulletChooserTitle);
		String cancel = context.getResources().getString(
				R.string.ButtonCancel);
		AlertDialog.Builder builder_insertUsername = new AlertDialog.Builder(
				context);

		builder_insertUsername
				.setView(sc)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// If no radio is checked, type 0 is stored; otherwise the first checked
						// row wins.
						int typeChecked = 0;
						for (int i = 0; i < bulletsOnChooser.length; i++) {
							if (bulletsOnChooser[i].radio.isChecked()) {
								typeChecked = bulletsOnChooser[i].bulletType;
								break;
							}

						}

						// With toAdd false the entry at bulletToChange.position is replaced, so
						// bulletToChange must be set before the dialog is shown in that mode.
						if (!toAdd) {
							bulletTypes.set(bulletToChange.position,
									typeChecked);
							Game.sendEmptyMessage(openFiondaPart);
						} else {
							bulletTypes.add(typeChecked);
							Game.sendEmptyMessage(openFiondaPart);
						}

					}
				})
				.setNegativeButton(cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// Cancelling leaves bulletTypes unchanged and sends no rebuild
								// message.
								dialog.cancel();
							}
						});

		bulletChooserOnChange = builder_insertUsername.create();
	}

	/**
	 * A separator row with the rowlinewhite background, added after each entry.
	 */
	public static LinearLayout createRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setBackgroundResource(R.drawable.rowlinewhite);
		return row;
	}

	public static void createFiondaLayout(Context context) {

		// Cleared first, so each call redraws the whole section from the current bulletTypes list
		// rather than adding to it.
		fiondaPart.removeAllViews();
		fiondaPart.setOrientation(LinearLayout.VERTICAL);

		LinearLayout lMyBullet = new LinearLayout(context);
		lMyBullet.setGravity(Gravity.CENTER);
		TextView myBullets = new TextView(context);
		myBullets.setText(R.string.Editor_ObjSelected_Bullets);
		myBullets.setTextSize(25.199999F);
		lMyBullet.setPadding(0,
				(int) (ScreenInfo.SCREEN_RATIO_HEIGHT * 5), 0,
				(int) (ScreenInfo.SCREEN_RATIO_HEIGHT * 30));
		lMyBullet.addView(myBullets);
		fiondaPart.addView(lMyBullet);
		// One FiondaBulletChoice per entry; i is always below size here, so getBulletType never
		// returns -1 in this loop.
		for (int i = 0; i < bulletTypes.size(); i++) {
			FiondaBulletChoice bulletChoice = new FiondaBulletChoice(context,
					fiondaPart, i, getBulletType(i));
			bulletChoice.initialize();
			fiondaPart.addView(createRow(context));

		}
		// The add button appears only while fewer than MAX_BULLET entries exist: with 9 it shows,
		// and after an append makes 10, the rebuild drops it.
		if (bulletTypes.size() < MAX_BULLET) {
			LinearLayout lNew = new LinearLayout(context);
			lNew.setGravity(Gravity.CENTER);
			Button newB = new Button(context);
			newB.setText(R.string.Editor_ObjSelected_NewBullet);

			newB.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// toAdd set to true makes the dialog's Ok button append instead of replace.
					toAdd = true;
					bulletChooserOnChange.show();

				}
			});

			lNew.addView(newB);
			lNew.setPadding(0, (int) (ScreenInfo.SCREEN_RATIO_HEIGHT * 5), 0,
					(int) (ScreenInfo.SCREEN_RATIO_HEIGHT * 5));
			fiondaPart.addView(lNew);
			fiondaPart.addView(createRow(context));
		}

	}

	
	
	

	/**
	 * Adds the title and the X and Y rows, then width, height and angle rows as the EditorInfo
	 * flags allow; with no object selected it adds nothing.
	 */
	public static void open(Context context) {

		if (EditorInfo.objSelected != null) {
			WorldObject obj = EditorInfo.objSelected;
			LinearLayout lObjSelInfo = new LinearLayout(context);
			lObjSelInfo.setGravity(Gravity.CENTER);
			TextView info = new TextView(context);
			info.setText(R.string.Editor_ObjSelected_Values);
			info.setTextSize(25.199999F);
			lObjSelInfo.setPadding(0,
					(int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0,
					(int) (30 * ScreenInfo.SCREEN_RATIO_HEIGHT));
			lObjSelInfo.addView(info);
			parent.addView(lObjSelInfo);

			String x = context.getResources().getString(
					R.string.Editor_ObjSelected_X);
			String y = context.getResources().getString(
					R.string.Editor_ObjSelected_Y);
			String width = context.getResources().getString(
					R.string.Editor_ObjSelected_Width);
			String height = context.getResources().getString(
					R.string.Editor_ObjSelected_Height);
			String angle = context.getResources().getString(
					R.string.Editor_ObjSelected_Angle);

			xPos = new TextDimSel(context, parent, x,
					obj.centerX);
			xPos.initialize();
			parent.addView(createRow(context));
			yPos = new TextDimSel(context, parent, y,
					obj.centerY);
			yPos.initialize();
			parent.addView(createRow(context));

			// When this flag is set, both size rows are shown regardless of the two single flags;
			// a row that is not shown sets its field to null so save skips it, since the static
			// field would otherwise keep the previous object's row.
			if (EditorInfo.enableWidthHeightModifier) {
				widthMod = new TextDimSel(context, parent, width,
						obj.width);
				widthMod.initialize();
				parent.addView(createRow(context));
				heightMod = new TextDimSel(context, parent, height,
						obj.height);
				heightMod.initialize();
				parent.addView(createRow(context));
			} else {
				if (EditorInfo.enableWidthModifier) {
					widthMod = new TextDimSel(context, parent, width,
							obj.width);
					widthMod.initialize();
					parent.addView(createRow(context));
				} else
					widthMod = null;
				if (EditorInfo.enableHeightModifier) {
					heightMod = new TextDimSel(context, parent, height,
							obj.height);
					heightMod.initialize();
					parent.addView(createRow(context));
				} else
					heightMod = null;
			}
			// The angle row starts from RightMenu.getAngleToWrite, cast to int.
			if (EditorInfo.enableAngleModifier) {
				angleMod = new TextDimSel(context, parent, angle,
						(int) RightMenu.getAngleToWrite(obj));
				angleMod.initialize();
				parent.addView(createRow(context));
			} else
				angleMod = null;
		}

	}

	
	public static void save() {
		if (EditorInfo.objSelected != null) {
			// Position starts at the current centre; if the x or y text does not parse, the
			// coordinates parsed so far are kept and the rest stay where they were.
			float where[] = new float[] { EditorInfo.objSelected.centerX,
					EditorInfo.objSelected.centerY }, modWidHeig[] = new float[] {
					EditorInfo.objSelected.width,
					EditorInfo.objSelected.height };

			// Example: centre x 100 and typed 150 give a translation of +50 below; if the text
			// fails to parse, the difference is 0.
			try {
				where[0] = new Integer(xPos.value.getEditableText().toString());
				where[1] = new Integer(yPos.value.getEditableText().toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			EditorInfo.translateObject(where[0] - EditorInfo.objSelected.centerX,
					where[1] - EditorInfo.objSelected.centerY);
			// The width starts from the row's currValue and the typed text overrides it if it
			// parses; the flag is set before enlarge reads it.
			if (widthMod != null) {
				modWidHeig[0] = widthMod.currValue;
				try {
					modWidHeig[0] = new Integer(widthMod.value.getEditableText()
							.toString());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				EditorInfo.enableWidthChanges = true;

			}

			if (heightMod != null) {
				modWidHeig[1] = heightMod.currValue;
				try {
					modWidHeig[1] = new Integer(heightMod.value.getEditableText()
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				EditorInfo.enableHeightChanges = true;

			}
			// enlarge always gets both values; a dimension without a row keeps the object's
			// current size.
			if (widthMod != null || heightMod != null) {
				EditorInfo.enlarge(modWidHeig[0], modWidHeig[1]);

			}
			if (angleMod != null) {
				EditorInfo.enableAngleChanges = true;
				// Example: typed 90 gives rotateObject(270); typed 0 gives 0; typed -30 gives -30
				// % 360 = -30 in Java, so (360 + 30) % 360 = 30.
				int modAngle = (int) angleMod.currValue;
				try {
					modAngle = new Integer(angleMod.value.getEditableText()
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				int s = EditorInfo.objSelected.shape;
				// the field shows getAngleToWrite (360 - angle): turn it back
				EditorInfo.rotateObject((360 - modAngle % 360) % 360);

			}

			if (EditorInfo.objSelected instanceof Fionda) {

				Fionda f = (Fionda) EditorInfo.objSelected;
				// The local bulletTypes array shadows the static list, so the list is reached as
				// ObjectModifier.bulletTypes; every shape is set to 1.
				int[] bulletShapes = new int[bulletTypes.size()], bulletTypes = new int[ObjectModifier.bulletTypes
						.size()];
				for (int i = 0; i < bulletTypes.length; i++) {
					bulletTypes[i] = ObjectModifier.bulletTypes.get(i);
					bulletShapes[i] = 1;
				}

				f.addBullets(bulletTypes, bulletShapes);
			}

			// All four change flags are cleared before saveChanges, so the next save starts with
			// none set.
			EditorInfo.enableWidthChanges = false;
			EditorInfo.enableHeightChanges = false;
			EditorInfo.enableAngleChanges = false;
			EditorInfo.enableWidthHeightChanges = false;
			EditorInfo.saveChanges();
		}
	}

	
	/**
	 * Only a value exactly one step past either end is wrapped: x at -1 becomes MAX_X_GAME_FIELD
	 * and MAX_X_GAME_FIELD + 1 becomes 0; angle -1 becomes 359 and 360 becomes 0.
	 */
	public static void checkValues() {
		if (xPos != null) {
			if (xPos.currValue == -1) {
				xPos.currValue = (int) ScreenInfo.MAX_X_GAME_FIELD;
			} else if (xPos.currValue == ScreenInfo.MAX_X_GAME_FIELD + 1) {
				xPos.currValue = 0;

			}
		}
		if (yPos != null) {
			if (yPos.currValue == -1) {
				yPos.currValue = (int) ScreenInfo.MAX_Y_GAME_FIELD;
			} else if (yPos.currValue == ScreenInfo.MAX_Y_GAME_FIELD + 1) {
				yPos.currValue = 0;

			}
		}
		if (widthMod != null) {
			if (widthMod.currValue == EditorInfo.minWidth - 1) {
				widthMod.currValue = EditorInfo.maxWidth;
			} else if (widthMod.currValue == EditorInfo.maxWidth + 1) {
				widthMod.currValue = EditorInfo.minWidth;
			}
		}
		if (heightMod != null) {
			if (heightMod.currValue == EditorInfo.minHeight - 1) {
				heightMod.currValue = EditorInfo.maxHeight;
			} else if (heightMod.currValue == EditorInfo.maxHeight + 1) {
				heightMod.currValue = EditorInfo.minHeight;
			}
		}

		if (angleMod != null) {
			if (angleMod.currValue == -1) {
				angleMod.currValue = 359;
			} else if (angleMod.currValue == 360) {
				angleMod.currValue = 0;
			}
		}
	}
}
