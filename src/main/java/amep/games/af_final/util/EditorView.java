/*
 * Builds three message panels for the editor menu. Each one is a ScrollView that wraps a vertical
 * LinearLayout stacking an opening TextView, a block of labelled rows and a closing TextView, all
 * read from the passed Context's string resources. Every width is a fraction of
 * ScreenInfo.DEVICE_SCREEN_WIDTH, so that value must already hold the real screen width before any
 * method runs. The methods share no state and build new views on every call, so each returned
 * panel can be attached to only one parent.
 */
package amep.games.af_final.util;

import amep.games.af_final.R;
import amep.games.af_final.infoinit.ScreenInfo;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class EditorView {
	
	/**
	 * Returns a panel whose middle block holds three rows labelled 1 to 3, each taken from its own
	 * condition string.
	 */
	public static ScrollView getCannotUpload(Context c){			
		// The label and description widths passed to each row add up to the outer width. On an
		// 800-pixel screen that is 80 + 520 = 600 pixels, truncated to int at each use.
		float width=ScreenInfo.DEVICE_SCREEN_WIDTH*0.75f;
		float width_label = ScreenInfo.DEVICE_SCREEN_WIDTH*0.1f;
		float width_desc = ScreenInfo.DEVICE_SCREEN_WIDTH*0.65f;
		
		ScrollView sc = new ScrollView(c);
		LinearLayout result = new LinearLayout(c);
		result.setGravity(Gravity.CENTER);
		result.setOrientation(LinearLayout.VERTICAL);
		// The minimum width stops the centred column from shrinking to the width of its shortest
		// content.
		result.setMinimumWidth((int) width);
		
		//INICIO
		final String startStr = c.getResources().getString(R.string.EditorMenu_cannotUpload_start);
		
		final TextView start = ViewCreator.createTextView(c, startStr);
		// A fixed width makes long text wrap inside the column instead of widening it.
		start.setWidth((int) width);

		//MEDIO
		LinearLayout middle = new LinearLayout(c);
		LinearLayout cond_1 = ViewCreator.createLabelText(
				c, "1 - ", 
				c.getResources().getString(R.string.EditorMenu_cannotUpload_condition_1), (int) width_label, (int) width_desc);
		LinearLayout cond_2 = ViewCreator.createLabelText(
				c, "2 - ", 
				c.getResources().getString(R.string.EditorMenu_cannotUpload_condition_2), (int) width_label, (int) width_desc);	
		LinearLayout cond_3 = ViewCreator.createLabelText(
				c, "3 - ", 
				c.getResources().getString(R.string.EditorMenu_cannotUpload_condition_3), (int) width_label, (int) width_desc);	
		
		// Rows appear in the order they are added, so the addView calls set the on-screen order of
		// the numbered conditions.
		middle.setOrientation(LinearLayout.VERTICAL);
		middle.addView(cond_1);
		middle.addView(cond_2);
		middle.addView(cond_3);
		
		//FIN
		final String endStr = c.getResources().getString(R.string.EditorMenu_cannotUpload_end);
		final TextView end = ViewCreator.createTextView(c, endStr);
		end.setWidth((int) width);
		
		result.addView(start);
		result.addView(middle);
		result.addView(end);
		// A ScrollView takes only one direct child, which is why the three parts are gathered into
		// result first.
		sc.addView(result);
		return sc;
	}
	
	/**
	 * Same layout as getCannotUpload but with two numbered conditions. The identical width
	 * fractions give both panels the same size.
	 */
	public static ScrollView getCannotPlay(Context c){			
		float width=ScreenInfo.DEVICE_SCREEN_WIDTH*0.75f;
		float width_label = ScreenInfo.DEVICE_SCREEN_WIDTH*0.1f;
		float width_desc = ScreenInfo.DEVICE_SCREEN_WIDTH*0.65f;
		
		ScrollView sc = new ScrollView(c);
		LinearLayout result = new LinearLayout(c);
		result.setGravity(Gravity.CENTER);
		result.setOrientation(LinearLayout.VERTICAL);
		result.setMinimumWidth((int) width);
		
		//INICIO
		final String startStr = c.getResources().getString(R.string.EditorMenu_cannotPlay_start);
		
		final TextView start = ViewCreator.createTextView(c, startStr);
		start.setWidth((int) width);

		//MEDIO
		LinearLayout middle = new LinearLayout(c);
		LinearLayout cond_1 = ViewCreator.createLabelText(
				c, "1 - ", 
				c.getResources().getString(R.string.EditorMenu_cannotPlay_condition_1), (int) width_label, (int) width_desc);
		LinearLayout cond_2 = ViewCreator.createLabelText(
				c, "2 - ", 
				c.getResources().getString(R.string.EditorMenu_cannotPlay_condition_2), (int) width_label, (int) width_desc);	

		
		middle.setOrientation(LinearLayout.VERTICAL);
		middle.addView(cond_1);
		middle.addView(cond_2);
		
		//FIN
		final String endStr = c.getResources().getString(R.string.EditorMenu_cannotPlay_end);
		final TextView end = ViewCreator.createTextView(c, endStr);
		end.setWidth((int) width);
		
		result.addView(start);
		result.addView(middle);
		result.addView(end);
		sc.addView(result);
		return sc;
	}
	
	/**
	 * Same layout again, but its five rows all share a dash label instead of numbers.
	 */
	public static ScrollView getUploadInfoMessage(Context c){			
		float width=ScreenInfo.DEVICE_SCREEN_WIDTH*0.75f;
		float width_label = ScreenInfo.DEVICE_SCREEN_WIDTH*0.1f;
		float width_desc = ScreenInfo.DEVICE_SCREEN_WIDTH*0.65f;
		
		ScrollView sc = new ScrollView(c);
		LinearLayout result = new LinearLayout(c);
		result.setGravity(Gravity.CENTER);
		result.setOrientation(LinearLayout.VERTICAL);
		result.setMinimumWidth((int) width);
		
		//INICIO
		final String startStr = c.getResources().getString(R.string.EditorMenu_UploadInfoMessage_start);
		
		final TextView start = ViewCreator.createTextView(c, startStr);
		start.setWidth((int) width);

		//MEDIO
		LinearLayout middle = new LinearLayout(c);
		LinearLayout cond_1 = ViewCreator.createLabelText(
				c, "- ", 
				c.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_1), (int) width_label, (int) width_desc);
		LinearLayout cond_2 = ViewCreator.createLabelText(
				c, "- ", 
				c.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_2), (int) width_label, (int) width_desc);	
		LinearLayout cond_3 = ViewCreator.createLabelText(
				c, "- ", 
				c.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_3), (int) width_label, (int) width_desc);	
		LinearLayout cond_4 = ViewCreator.createLabelText(
				c, "- ", 
				c.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_4), (int) width_label, (int) width_desc);	
		LinearLayout cond_5 = ViewCreator.createLabelText(
				c, "- ", 
				c.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_5), (int) width_label, (int) width_desc);	
		
		middle.setOrientation(LinearLayout.VERTICAL);
		middle.addView(cond_1);
		middle.addView(cond_2);
		middle.addView(cond_3);
		middle.addView(cond_4);
		middle.addView(cond_5);
		
		//FIN
		final String endStr = c.getResources().getString(R.string.EditorMenu_UploadInfoMessage_end);
		final TextView end = ViewCreator.createTextView(c, endStr);
		end.setWidth((int) width);
		
		result.addView(start);
		result.addView(middle);
		result.addView(end);
		sc.addView(result);
		return sc;
	}
	
	
}
