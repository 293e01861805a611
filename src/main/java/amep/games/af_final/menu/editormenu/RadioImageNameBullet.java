/*
 * Builds one row of the bullet chooser dialog: a radio button, a view showing the bullet's
 * drawable as its background, and the bullet's name. ObjectModifier's Ok handler reads bulletType
 * from the first checked row. initialize must run before getLinearlayout, which otherwise returns
 * null.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.infoinit.ScreenInfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/*
* An element in the bullet chooser
*/
class RadioImageNameBullet {
	public RadioButton radio;
	public int b;
	public LinearLayout imVLL, container;
	public TextView bView, bulletNameView;
	public String bulletName;
	public Context c;
	/**
	 * -1 until the constructor stores the type that the chooser reports when this row is checked.
	 */
	public int bulletType=-1;
	
	
	public RadioImageNameBullet(Context context, int bulletResource,
			String bulletName, int bulletType) {
		this.b = bulletResource;
		this.bulletName = bulletName;
		this.c = context;
		this.bulletType=bulletType;
		
	}

	public void initialize() {
		radio = new RadioButton(c);
		
		radio.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// resetAllSelButton unchecks every chooser radio, including this one, so checking
				// afterwards leaves exactly this row selected.
				ObjectModifier.resetAllSelButton();
				radio.setChecked(true);
			}
		});
		bulletNameView = new TextView(c);
		bulletNameView.setText(bulletName);
		// Scaled by the height ratio: TEXT_SIZE 18 becomes 36 at ratio 2.
		bulletNameView.setTextSize(ObjectModifier.TEXT_SIZE
				* ScreenInfo.SCREEN_RATIO_HEIGHT);

		imVLL = new LinearLayout(c);
		bView = new TextView(c);
		bView.setBackgroundResource(b);
		imVLL.addView(bView);
		imVLL.setGravity(Gravity.CENTER);
		// A shared minimum width keeps the name labels lined up across rows.
		imVLL.setMinimumWidth((int)ObjectModifier.WIDTH_VALUE);
		
		container = new LinearLayout(c);
		container.setMinimumHeight(ObjectModifier.MAX_HEIGHT_ALERT_CHOICE_BULLET);
	
		container.addView(radio);
		container.addView(imVLL);
		container.addView(bulletNameView);

	}

	public LinearLayout getLinearlayout() {
		return container;
	}


}
