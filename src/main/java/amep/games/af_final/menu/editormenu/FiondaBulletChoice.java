/*
 * Builds one row of the bullet list in the object editor: a numbered label, the picture of the
 * row's bullet type, a change button and, when allowed, a remove button, all added to the parent
 * layout. The constructor only stores values; initialize creates the views. Both buttons act on
 * static state in ObjectModifier. Change marks this row as the one being edited and opens the
 * shared bullet chooser. Remove passes this row's position to ObjectModifier.bulletTypes.remove
 * and posts ObjectModifier.openFiondaPart through Game.sendEmptyMessage.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class FiondaBulletChoice {
	
	public int position;
	/**
	 * Holds -1 only until the constructor overwrites it with the given type.
	 */
	public int bulletType = -1;
	
	public Context c;
	
	public TextView text;
	public LinearLayout container;
	public LinearLayout parent;
	public TextView bullet;
	public Button selTypeButton;
	public Button removeTypeButton;
	
	public FiondaBulletChoice(Context context, LinearLayout cont,
			int pos, int bulletType) {
		position = pos;
		this.bulletType = bulletType;
		c = context;
		parent = cont;
	}
	
	/**
	 * Must run once after the constructor, since text, bullet and both buttons stay null until
	 * then; bullet must exist before setImageBullet is called.
	 */
	public void initialize() {
		String prov = c.getResources().getString(R.string.Editor_ObjSelected_Bullet);    	
    	
		container = new LinearLayout(c);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setPadding(0, (int)(ScreenInfo.SCREEN_RATIO_HEIGHT*5), 0, (int)(ScreenInfo.SCREEN_RATIO_HEIGHT*5));
		text = new TextView(c);
		// position is zero-based, so row 0 reads " - 1° " followed by the localized bullet string.
		text.setText(" - " + (position + 1) + "° " + prov);
		text.setWidth((int)ObjectModifier.WIDTH_PRE + (int)ObjectModifier.WIDTH_BUTTON);
		text.setTextSize(18);
		text.setPadding((int)(15*ScreenInfo.SCREEN_RATIO_WIDTH), 0, 0, 0);
		LinearLayout bulletLayout = new LinearLayout(c);
		bullet = new TextView(c);
    	setImageBullet(this, bulletType);
    	bulletLayout.addView(bullet);
    	bulletLayout.setGravity(Gravity.CENTER);
    	bulletLayout.setMinimumWidth((int)ObjectModifier.WIDTH_VALUE);
    	
		
    	selTypeButton = new Button(c);
    	String change = c.getResources().getString(R.string.Editor_ObjSelected_Change);    	
    	selTypeButton.setText(change);
    	selTypeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Records this row as the target before the chooser opens, and clears
				// ObjectModifier.toAdd so the chooser acts on an existing entry.
				ObjectModifier.bulletToChange = FiondaBulletChoice.this;
				
				ObjectModifier.resetAllSelButton();
				// Checks the radio of the first chooser entry whose type equals this row's type;
				// if none matches, nothing stays checked after the reset.
				for(int i=0; i<ObjectModifier.bulletsOnChooser.length; i++) {
					if(ObjectModifier.bulletsOnChooser[i].bulletType ==
							ObjectModifier.bulletToChange.bulletType) {
						ObjectModifier.bulletsOnChooser[i].radio.setChecked(true);
						break;
					}
				}
				ObjectModifier.toAdd = false;
				ObjectModifier.bulletChooserOnChange.show();
			}
		});
    	
    	removeTypeButton = new Button(c);
    	String remove = c.getResources().getString(R.string.Editor_ObjSelected_Remove);    	
    	removeTypeButton.setText(remove);
    	// Copies position into a final local so the anonymous listener can capture it; the value
    	// is fixed when the row is built.
    	final int pos = position;
    	removeTypeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ObjectModifier.bulletTypes.remove(pos);
				Game.sendEmptyMessage(ObjectModifier.openFiondaPart);
			}
		});
		
		container.addView(text);
		container.addView(bulletLayout);
		container.addView(selTypeButton);
		// l'unico proiettile rimasto non si puo' rimuovere
		if(position != 0 || ObjectModifier.bulletTypes.size() != 1) {
			container.addView(removeTypeButton);
		}
		parent.addView(container);
    }

    /**
     * Looks up the menu drawable for the given bullet type and sets it as the background of the
     * row's bullet view.
     */
    public static void setImageBullet(FiondaBulletChoice button, int bulletTypeChosed) {
    	int res = TextureManager.getBitmapMenuFromBulletType(bulletTypeChosed);
    	button.bullet.setBackgroundResource(res);
    }
}
