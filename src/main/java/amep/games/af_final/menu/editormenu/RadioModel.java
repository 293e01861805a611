/*
 * Builds one horizontal row holding a radio button and a level model's label. Clicking the radio
 * clears all model radios through EditorMenu, checks this one and stores its model as
 * EditorMenu.modelSelected. initialize must run before container or radio is used.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.infoinit.ScreenInfo;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * this class allows the user to choose which model change
 */
class RadioModel {
	public LinearLayout container;
	public RadioButton radio;
	public TextView modelLabel;
	public MyLevelModel model;

	public RadioModel(MyLevelModel model)

	{
		this.model = model;

	}

	/**
	 * Creates the views with the given context; until then container and radio are null.
	 */
	public void initialize(final Context context) {

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		radio = new RadioButton(context);

		radio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing first and then checking keeps a single radio checked, matching the
				// model stored just below.
				EditorMenu.resetAllRadiosModel();
				radio.setChecked(true);
				EditorMenu.modelSelected=model;

			}
		});
		modelLabel = new TextView(context);
		modelLabel.setText(model.label);
		modelLabel
				.setTextSize(18 * ScreenInfo.SCREEN_RATIO_HEIGHT);

		container.addView(radio);
		container.addView(modelLabel);
	}


	
}
