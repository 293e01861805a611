/*
 * Wraps an ImageView that shows images[0] when enabled and images[1] when disabled. Calls go
 * constructor, initialize to build the bitmaps, setView to create and attach the view, then enable
 * or disable. setView and both toggles index images, so initialize must come first.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageButton {
	
	
	public boolean enabled = false;
	public Bitmap[] images;
	public int[] imageId;
	public ImageView view;
	
	public ImageButton(int[] ids) {
		imageId = ids;
	}

	public void initialize(float width, float height, Context c) {
		images = TextureManager.createBitmaps(imageId, (int)width, (int)height);
	}
	
	public void setView(Context c, LinearLayout container, float width, float height) {
		view = new ImageView(c);
		view.setImageBitmap(images[0]);
    	view.setMinimumWidth((int)width);
    	view.setMinimumHeight((int)height);
    	view.setPadding(0, (int)(8*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
    	container.addView(view);
	}
	
	public void enable(View.OnClickListener onClick) {
		view.setImageBitmap(images[0]);
		view.setOnClickListener(onClick);
		enabled = true;
	}
	
	public void disable() {
		view.setImageBitmap(images[1]);
		// A do-nothing listener replaces the previous one, so taps are swallowed while disabled.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
		enabled = false;
	}
}
