/*
 * Builds one row of a background chooser: a radio button, a preview view whose background is the
 * given resource, and the background's name, placed side by side in a container. Clicking the
 * radio calls EditorInfo.resetAllSelButton and then checks itself. initialize must run before
 * getLinearlayout, which otherwise returns null.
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
 * this class displays the background type and its preview
 */
class RadioImageNameBackground {
	public RadioButton radio;
	public int b;
	public LinearLayout imVLL, container;
	public TextView bView, backgroundNameView;
	public String backgroundName;
	public Context c;
	/**
	 * Stays -1 until the constructor stores the type that the caller reads back for the selected
	 * row.
	 */
	public int bacgroundType = -1;


	public RadioImageNameBackground(Context context, int backgroundResource,
			String backgroundName, int backgroundType) {
		this.b = backgroundResource;
		this.backgroundName = backgroundName;
		this.c = context;
		bacgroundType = backgroundType;

	}
	/*
	 * in charge to initialize the radiobuttons
	 */
	public void initialize() {
		// Creates every view; container and radio are null until this runs.
		radio = new RadioButton(c);

		radio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing first and then checking this radio leaves it as the selection.
				EditorInfo.resetAllSelButton();
				radio.setChecked(true);
				
			}
		});
		backgroundNameView = new TextView(c);
		backgroundNameView.setText(backgroundName);
		// The label size is scaled by the screen height ratio: 18 at ratio 1, 27 at ratio 1.5.
		backgroundNameView.setTextSize(18
				* ScreenInfo.SCREEN_RATIO_HEIGHT);

		imVLL = new LinearLayout(c);
		bView = new TextView(c);
		bView.setBackgroundResource(b);
		imVLL.addView(bView);
		imVLL.setGravity(Gravity.CENTER);
		imVLL.setMinimumWidth((int) EditorInfo.WIDTH_VALUE);

		container = new LinearLayout(c);
		// The minimum height keeps each row tall enough for its preview in the dialog list.
		container.setMinimumHeight(EditorInfo.MAX_HEIGHT_ALERT_CHOICE_BACKGROUND);
		container.setGravity(Gravity.CENTER);

		container.addView(radio);
		container.addView(imVLL);
		container.addView(backgroundNameView);

	}

	public LinearLayout getLinearlayout() {
		return container;
	}

}
