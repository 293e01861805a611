/*
 * Builds Android widgets in code for the game's menus and dialogs: text views, label/text rows,
 * serif buttons, separator rows, a scrolling button menu, a plain-text dialog and a progress
 * dialog. The small helpers feed the larger builders; createMenu normalizes a title and message
 * and hands them to createScrollMenuForDialog, which stacks that text over a scrolling column of
 * buttons from createButtonDialog. Many widths and heights are fractions of ScreenInfo's device
 * screen size, read at call time. Each method returns a new view or an unshown AlertDialog that
 * the caller must attach or show.
 */
package amep.games.af_final.util;

import amep.games.af_final.R;
import amep.games.af_final.infoinit.ScreenInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewCreator {
	/**
	 * Public and non-final, so any caller can change it at run time.
	 */
	public static float TEXT_SIZE = 24;

	
	public static TextView createTextView(Context c, String text) {
		TextView t = new TextView(c);		
		t.setText(text);		
		return t;
	}	
	
	/**
	 * A size of zero or less keeps the TextView's default text size; a positive size is taken in
	 * scaled pixels (sp).
	 */
	public static TextView createTextView(Context c, String text, int size) {
		TextView t = new TextView(c);
		if(size > 0) {			
			t.setTextSize(size);			
		}
		t.setText(text);		
		return t;
	}	
	
	
	
	
	/**
	 * Both widths are exact pixel widths, and the label is right-aligned inside its cell. For
	 * example, with widthLabel 200, labels "1." and "10." both end at pixel 200, so stacked rows
	 * line their texts up in one column.
	 */
	public static LinearLayout createLabelText(Context c, String label, String text, int widthLabel, int widthText) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
				
		TextView t_num = createTextView(c, label);
		TextView t_text = createTextView(c, text);
				
		t_num.setWidth(widthLabel);
		t_num.setGravity(Gravity.RIGHT);				
		t_text.setWidth(widthText);
		
		ll.addView(t_num);				
		ll.addView(t_text);			
		
		return ll;
	}	
	
	
	/**
	 * Same as createLabelText, but the label keeps the default left alignment.
	 */
	public static LinearLayout createLabelLeftTextLeft(Context c, String label, String text, int widthLabel, int widthText) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
				
		TextView t_num = createTextView(c, label);
		TextView t_text = createTextView(c, text);
				
		t_num.setWidth(widthLabel);				
		t_text.setWidth(widthText);
		
		ll.addView(t_num);				
		ll.addView(t_text);			
		
		return ll;
	}	
	
	
	/**
	 * The size goes to both views through createTextView, so zero or less keeps the default size
	 * for both.
	 */
	public static LinearLayout createLabelText(Context c, String label, String text, int widthLabel, int widthText, int size) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
				
		TextView t_num = createTextView(c, label, size);
		TextView t_text = createTextView(c, text, size);
				
		t_num.setWidth(widthLabel);
		t_num.setGravity(Gravity.RIGHT);				
		t_text.setWidth(widthText);
		
		ll.addView(t_num);				
		ll.addView(t_text);			
		
		return ll;
	}	
	
	
	
	/**
	 * A null or blank title sends neither a title nor any change to the message, so a blank
	 * message still gets its own TextView. Otherwise the title is upper-cased, a blank message is
	 * dropped, and any other message gets a trailing newline. For example, title "pause" and
	 * message "Resume?" become "PAUSE" and "Resume?\n", and the next method adds another newline
	 * to the title.
	 */
	public static View createMenu(Context c, String[] text, OnClickListener[] listeners, int width, String title, String msg, int buttonRes, boolean withAds) {
		View sc = null;
		if(title == null || "".equals(title.trim())){			
			sc = createScrollMenuForDialog(c, text, listeners, width, null, msg, buttonRes, withAds);			
		} else {
			if(msg == null || "".equals(msg.trim())){
				sc = createScrollMenuForDialog(c, text, listeners, width, title.toUpperCase(), null, buttonRes, withAds);
			} else {			
				sc = createScrollMenuForDialog(c, text, listeners, width, title.toUpperCase(), msg+"\n", buttonRes, withAds);
			}
		}			
		return sc;	
	}
	
	
	
	/**
	 * The view tree is container > lCont (vertical, centered) > lText with the title and message,
	 * then lContSc > ScrollView > l with the buttons. listeners must be at least as long as text,
	 * or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public static FrameLayout createScrollMenuForDialog(Context c, String[] text, OnClickListener[] listeners, int width, String title, String msg, int buttonRes, boolean withAds) {		
		FrameLayout container = new FrameLayout(c);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
		
		    
		LinearLayout lCont = new LinearLayout(c);
		lCont.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		lCont.setGravity(Gravity.CENTER);
		lCont.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout lContSc = new LinearLayout(c);
		lContSc.setGravity(Gravity.CENTER);
		ScrollView sc = new ScrollView(c);				
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setMinimumWidth(width);
		l.setGravity(Gravity.CENTER);			
		// The scroll area's minimum height reuses the width argument, so the button area is at
		// least width pixels both wide and tall.
		sc.setMinimumHeight(width);
		
		LinearLayout lText = new LinearLayout(c);
		lText.setGravity(Gravity.CENTER);
		lText.setOrientation(LinearLayout.VERTICAL);
		lText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if(title != null) {
			TextView v = new TextView(c); 
			v.setGravity(Gravity.CENTER);
			v.setTextSize(22.0f);
			v.setText(title+"\n");
			// Title and message are half the screen width, truncated to an int: a 1080-pixel
			// screen gives 540.
			v.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.0f));
			lText.addView(v);
		}
		
		if(msg != null) {
			TextView v = new TextView(c); 
			v.setGravity(Gravity.CENTER);
			v.setTextSize(16.0f);
			v.setText(msg);
			v.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.0f));
			lText.addView(v);
		}
		

		
		// Button i gets listener i, in array order, so the two arrays must be kept aligned.
		for(int i = 0; i < text.length; i++) {			  
			Button b = createButtonDialog(c, text[i], buttonRes);
			b.setOnClickListener(listeners[i]);
			// Set after createButtonDialog returns, so 14 sp replaces the button's default text
			// size.
			b.setTextSize(14.0f);
			l.addView(b);
		}

		sc.addView(l);
		lContSc.addView(sc);
		
		lContSc.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.0f));
		lCont.addView(lText);		
		lCont.addView(lContSc);

		container.addView(lCont);	
		// The background drawable covers only the text-and-buttons block, not the outer
		// FrameLayout.
		lCont.setBackgroundResource(R.drawable.backtrans); 
		
		return container;
	}
	
	
	
	/**
	 * The text sits in a scrolling area at least half the screen wide and a quarter of it tall.
	 * gravity and width apply only to the TextView, and a null text leaves the area empty. A null
	 * or blank title sets no title.
	 */
	public static AlertDialog createSimpleDialog(Context c, String title, String text, int gravity, int width) {		
		ScrollView sc = new ScrollView(c);		
		LinearLayout l = new LinearLayout(c);
	    l.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.0f));	    
	    l.setMinimumHeight((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT/4.0f));
		if(text != null) {
			TextView v = new TextView(c); 
			v.setGravity(gravity);
			v.setText(text);
			v.setWidth(width);
			l.addView(v);
		}	
		sc.addView(l);
    	AlertDialog.Builder builder = new AlertDialog.Builder(c);
    	if(title == null || "".equals(title.trim())){
    		// do nothing
    	} else {
    	    builder.setTitle(title);	    	
    	}
    	builder.setView(sc);    	 	
    	// cancel() runs any cancel listener and then dismisses the dialog.
    	builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();        
	           }
	       });    	
		return builder.create();
	}
	
	
	/**
	 * A horizontal row: an indeterminate spinner, then the text when it is not null, wrapped in a
	 * ScrollView.
	 */
	public static ScrollView createScrollSynchForDialog(Context c, String text) {		
		ScrollView sc = new ScrollView(c);		
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar pb = new ProgressBar(c);
		pb.setIndeterminate(true);
		l.addView(pb);
		
		if(text != null) {
			TextView v = new TextView(c); 
			v.setGravity(Gravity.CENTER);
			v.setText(text);
			l.addView(v);
		}	
		sc.addView(l);
		return sc;
	}
	

	
	/**
	 * The dialog gets no buttons, so closing it is left to the caller or to the dialog's default
	 * cancel handling.
	 */
	public static AlertDialog createAlertSynchDialog(Context c, String text, String title) {		
		ScrollView sc = createScrollSynchForDialog(c, text);		
    	AlertDialog.Builder builder = new AlertDialog.Builder(c);
    	if(title == null || "".equals(title.trim())){
    		// do nothing
    	} else {
    	    builder.setTitle(title);    	    
    	}
    	builder.setView(sc);    	 	   	
		return builder.create();
	}
	
	
	/**
	 * A backResources of -1 selects the default button drawable; any other value is used as a
	 * drawable resource id. The button fills its parent's width and wraps its height.
	 */
	public static Button createButtonDialog(Context c, String text, int backResources) {	
		Button b = new Button(c);
		b.setGravity(Gravity.CENTER);		
		b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		b.setText(text);
		b.setTypeface(Typeface.SERIF);
		if(backResources != -1) b.setBackgroundResource(backResources);
		else b.setBackgroundResource(R.drawable.my_button_group_07);
		
		return b;  
	}
	
	
	/**
	 * Works like createTextView with a size, but takes a float size and also sets the gravity.
	 */
	public static TextView createViewString(Context c, String s, float size, int gravity) {
		TextView t = new TextView(c);
		t.setText(s);
		if(size > 0) {
			t.setTextSize(size);
		}
		t.setGravity(gravity);
		return t;
	}
	
	
	/**
	 * Unlike createButtonDialog, it sets no layout params or gravity, so the parent's defaults
	 * apply.
	 */
	public static Button createButtonString(Context c, String s, int backResources) {
		Button t = new Button(c);		
		t.setText(s);
		t.setTypeface(Typeface.SERIF);
		if(backResources != -1) t.setBackgroundResource(backResources);
		else t.setBackgroundResource(R.drawable.my_button_group_07);
		return t;
	}	
	
	
	/**
	 * Builds a vertical, scrolling list of help rows that are a quarter of the screen wide for the
	 * label and half for the text, each row followed by a white separator line.
	 */
	public static ScrollView createHelpLevelMenu(Context c) {
	
		ScrollView sc = new ScrollView(c);
		LinearLayout cc = new LinearLayout(c);
		cc.setOrientation(LinearLayout.VERTICAL);
		
	   ArrayList<String> labels = new ArrayList<String>();	
	   ArrayList<String> text = new ArrayList<String>();	   
	    
	
		int widthLabel = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/4.0f);
		int widthText = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.0f);
		
		
		
		
		// Entries are paired by index and the loop is bounded by text, so labels needs at least as
		// many entries. A label "Speed" is shown as " - Speed:".
		for(int i = 0; i < text.size(); i++) {
			LinearLayout l = ViewCreator.createLabelLeftTextLeft(c, " - "+labels.get(i)+":", text.get(i), widthLabel, widthText);
			cc.addView(l);
			cc.addView(ViewCreator.createRow(c, true));
		}		
		
		
		LinearLayout l = new LinearLayout(c);		
		LinearLayout lIm = new LinearLayout(c);
		TextView vLabel = new TextView(c);		
		
		
		
		
		
		// The label cell is at least widthLabel wide and centers its TextView, so the description
		// starts at the same offset as the text in the rows above.
		lIm.setMinimumWidth(widthLabel);
		lIm.addView(vLabel);
		lIm.setGravity(Gravity.CENTER);
		
		TextView desc = ViewCreator.createTextView(c, "");
		
		l.setGravity(Gravity.LEFT);				
		l.addView(lIm);
		l.addView(desc);		
		cc.addView(l);
		cc.addView(ViewCreator.createRow(c, true));
		
		
		LinearLayout l1 = new LinearLayout(c);		
		LinearLayout lIm1 = new LinearLayout(c);
		TextView vLabel1 = new TextView(c);		
		lIm1.setMinimumWidth(widthLabel);
		lIm1.addView(vLabel1);
		lIm1.setGravity(Gravity.CENTER);
		TextView desc1 = ViewCreator.createTextView(c, "");		
		l1.setGravity(Gravity.LEFT);				
		l1.addView(lIm1);
		l1.addView(desc1);	
		

		cc.addView(l1);
		cc.addView(ViewCreator.createRow(c, true));
		
		// A trailing blank line leaves some space under the last separator at the bottom of the
		// scroll.
		cc.addView(ViewCreator.createTextView(c, "\n"));	

		sc.addView(cc);		
		
		
		return sc;
	}	
	
	
	
	
	/**
	 * With withLine false, the row is an empty layout with no background.
	 */
	public static LinearLayout createRow(Context c, boolean withLine) {
		LinearLayout row = new LinearLayout(c);
		if(withLine) {
			row.setBackgroundResource(R.drawable.rowlinewhite);
		}		
		return row;		
	}	
	
}
