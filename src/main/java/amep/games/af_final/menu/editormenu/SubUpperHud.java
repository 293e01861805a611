/*
 * Shows a row of choice images under the upper HUD, lined up with the slot given by index.
 * Clicking a choice adds the object with that choice's id to the editor at the world position
 * under the clicked slot, then posts a message that closes all sub-HUDs. open adds the row to
 * parent and close removes it. parent is read from UpperHud.l1 at construction, so that layout
 * must exist by then.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.EditorInGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SubUpperHud {

	public LinearLayout l2, parent;
	
	public boolean open;
	
	public Bitmap[] images;
	public int[] imagesId;
	public int index;
	
	public SubUpperHud(Bitmap[] images, int[] imagesId, int index) {
		super();
		
		open = false;
		
		parent = UpperHud.l1;
		this.index = 0;
		this.images=images;
		this.index=index;
		this.imagesId=imagesId;
	}
	
	public void open(Context c) {
		l2 = new LinearLayout(c);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setGravity(Gravity.TOP);
		parent.addView(l2);
		
		l2.setPadding(0, (int)(4.0f*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		
		
		// left counts the empty slots before the choices. It starts half the choice count to the
		// left of index, is clamped at 0, and then moves left until the row fits. Example: index
		// 5, 3 choices and 6 slots give 4, then 3.
		int left = index-images.length/2;
		if (left<0)left=0;
		while (left+images.length>UpperHud.upperHudBitmap.length)
			left--;
		
		UpperHud.fillLeft(c, l2);
		for (int i=0;i<left;i++) {
			ImageView iv = new ImageView(c);
			iv.setMinimumWidth((int)UpperHud.blockWidth);
			iv.setMinimumHeight((int)UpperHud.blockHeight);
			l2.addView(iv);
		}
		
		for (int i=0;i<images.length;i++) {
			LinearLayout lll = new LinearLayout(c);
			ImageView iv = new ImageView(c);
			iv.setImageBitmap(images[i]);
			iv.setMinimumWidth(images[i].getWidth());
			iv.setMinimumHeight(images[i].getHeight());
			// left_i is clamped to 0 on click, and x is the center of slot l. Example: left 3 and
			// i 0 give l = 2, so x = borderLeft + 2.5 blockWidth.
			final int imagesId = this.imagesId[i], left_i = left+i-1;
			iv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int l = left_i;
					if (l<0)l=0;
					selectObject(imagesId, (int)(UpperHud.borderLeft+l*UpperHud.blockWidth+UpperHud.blockWidth/2.0f));
					Game.sendEmptyMessage(EditorInGame.editorSubUpperHud_closeAll);
				}
			});
			
			lll.setBackgroundResource(R.drawable.editor_hud_subupper_background);
			lll.setGravity(Gravity.CENTER); 
			lll.setMinimumWidth((int)UpperHud.blockWidth);
			lll.setMinimumHeight((int)UpperHud.blockHeight);
			lll.addView(iv);
			
			l2.addView(lll);
		}
		
		// Trailing spacers fill the slots after the choices, so the row spans every upper HUD
		// slot.
		for (int i=0;i<UpperHud.upperHudBitmap.length-(images.length+left);i++) {
			ImageView iv = new ImageView(c);
			iv.setMinimumWidth((int)UpperHud.blockWidth);
			iv.setMinimumHeight((int)UpperHud.blockHeight);
			l2.addView(iv);
		}
		
		UpperHud.fillRight(c, l2);
		
		open = true;
	}
	
	/**
	 * Both null checks let this run before open. The next open builds a new row.
	 */
	public void close() {
		if (l2!=null) {
			l2.removeAllViews();
		}
		if (parent!=null)
			parent.removeView(l2);
		open=false;
	}
	
	public static void selectObject(int id, int x) {
		// The object goes two block heights down the screen, and x and y are converted to world
		// coordinates through ScreenManager.
		int y = (int)(UpperHud.blockHeight*2.0f);
		EditorInfo.addObject(id, ScreenManager.getRealXFromScreen(x), ScreenManager.getRealYFromScreen(y));
	}
	
}
