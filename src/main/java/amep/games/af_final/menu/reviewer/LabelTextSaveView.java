/*
 * Builds three serif-styled Android views: a label, an editable field prefilled with a value, and
 * a "Confirm" button. Their size, color, padding and width come from ReviewerRate's shared static
 * settings. The views are exposed as public fields and are not added to any layout here, and no
 * click listener is attached to the button.
 */
package amep.games.af_final.menu.reviewer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Same as a LabelTextView but add a save button to save changes
 *
 */
class LabelTextSaveView
{
	public TextView label;
	public EditText field;
	public Button saveButton;
	
	/**
	 * All three views are built eagerly with the same Context. The first string becomes the label
	 * text and the second the field's initial text.
	 */
	public LabelTextSaveView(Context c, String label, String field)
	{
		this.label = createViewString(label, c, ReviewerRate.labelSize, ReviewerRate.colorLabel, Gravity.CENTER, ReviewerRate.padding, ReviewerRate.widthTextView);
		this.field = createEditTextString(field, c, ReviewerRate.textSize, ReviewerRate.colorText, Gravity.CENTER, ReviewerRate.padding, ReviewerRate.widthTextView, ReviewerRate.heightTextView);
		this.saveButton = createButtonString("Confirm", c, ReviewerRate.labelSize, ReviewerRate.colorButton, Gravity.CENTER, ReviewerRate.padding, ReviewerRate.widthButton);
	}
	
	private TextView createViewString(String s, Context c, float size, int color, int gravity, int[] padding, int width)
	{
		TextView t = new TextView(c);
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		// A gravity of -1 leaves the view's default gravity in place.
		if (gravity != -1)
			t.setGravity(gravity);
		// The padding array is read as left, top, right, bottom, so it must hold at least four
		// entries.
		t.setPadding(padding[0], padding[1], padding[2], padding[3]);
		t.setWidth(width);
		t.setTypeface(Typeface.SERIF);
		return t;
	}
	
	private EditText createEditTextString(String s, Context c, float size, int color, int gravity, int[] padding, int width, int height)
	{
		EditText t = new EditText(c);
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		if (gravity != -1)
			t.setGravity(gravity);
		t.setPadding(padding[0], padding[1], padding[2], padding[3]);
		t.setWidth(width);
		t.setHeight(height);
		t.setTypeface(Typeface.SERIF);
		return t;
	}
	
	/**
	 * Sets only text, size, color, width and the serif typeface on a new Button.
	 */
	private Button createButtonString(String s, Context c, float size, int color, int gravity, int[] padding, int width)
	{
		Button t = new Button(c);
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		t.setWidth(width);
		t.setTypeface(Typeface.SERIF);
		return t;
	}
}
