/*
 * Builds the reviewer's "Rate" dialog, which has a positive and a negative row. Each row is a
 * LabelTextSaveView prefilled with a stock message and has a save button. Pressing save opens a
 * password dialog; when the typed text matches password, the edited message goes to
 * ReviewerLevelManager.communicateReview with RATE_POSITIVE or RATE_NEGATIVE. handleError then
 * posts a toast, and on success it also closes the rate dialog and asks RevMenu to refresh in
 * group view. The static style fields are recomputed on every call to
 * showAlertReviewerEvalutation.
 */
package amep.games.af_final.menu.reviewer;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.infoinit.ScreenInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ReviewerRate 
{
	/**
	 * Both password dialogs compare the typed entry against this with equals; a mismatch only
	 * shows a toast.
	 */
	public final static String password = "REVIEWER_PASSWORD_PLACEHOLDER";
	/**
	 * Set at the start of each showAlertReviewerEvalutation call from the given context's
	 * resources.
	 */
	protected static int colorRow, colorText, colorLabel, colorButton;
	/**
	 * Scaled by ScreenInfo ratios; for example, with SCREEN_RATIO_WIDTH 0.5, widthTextView becomes
	 * 300.
	 */
	protected static int widthTextView, heightTextView, widthButton;
	protected static float textSize,labelSize;
	
	private static String positiveString = "Great Level!!! Thank you!!!";
	private static String negativeString = "Nice Level, but everything explodes before i can shot!! Please fix this and re-upload!! Thank you!!";
	protected static int[] padding = new int[4];
    /**
     * Computed once, when the class is initialized, as half of DEVICE_SCREEN_WIDTH (1080 gives
     * 540), so ScreenInfo must be set before this class is first used.
     */
    private static int textFieldWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2f);
    
	public static void showAlertReviewerEvalutation(final Context c, final ReviewerLevelInfo levelInfoSelected)
	{
        colorRow = R.drawable.tableline;
        colorText = c.getResources().getColor(R.color.Black);
        colorLabel = c.getResources().getColor(R.color.White);
        colorButton =  c.getResources().getColor(R.color.Black);
        
        widthTextView = (int) (600 * ScreenInfo.SCREEN_RATIO_WIDTH);
		heightTextView = (int) (200 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		widthButton = (int) (150 * ScreenInfo.SCREEN_RATIO_WIDTH);
		textSize = 20*ScreenInfo.SCREEN_RATIO_HEIGHT;
		labelSize = 16*ScreenInfo.SCREEN_RATIO_HEIGHT;
		
        final LinearLayout container = new LinearLayout(c);
    	container.setOrientation(LinearLayout.VERTICAL);
    	
    	// ScrollView takes a single child, so both rows go into container and scroll together.
    	ScrollView sc = new ScrollView(c);
        sc.addView(container);
    	AlertDialog.Builder builderCont = new AlertDialog.Builder(c);
    	builderCont.setView(sc)
    	.setTitle("Rate")
           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
               }
           });
           // Created before the password dialogs so their Ok handlers can capture it and close it
           // on success through handleError.
           final AlertDialog bContAlert = builderCont.create();
        
        final LabelTextSaveView positiveLabelTextSaveView = new LabelTextSaveView(c, "POSITIVE", positiveString);
        final EditText passwordPositive_text = new EditText(c);
        passwordPositive_text.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordPositive_text.setWidth(textFieldWidth);
        // 17 is the value of Gravity.CENTER (CENTER_VERTICAL 16 plus CENTER_HORIZONTAL 1).
        passwordPositive_text.setGravity(17);
        
        AlertDialog.Builder builder1 = new AlertDialog.Builder(c);
        // Not cancelable, so the back key cannot dismiss it; only Ok or Cancel close it.
        builder1.setView(passwordPositive_text)
        		.setTitle("Password")
        		.setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	// The comment text is read when Ok is pressed, so any edits made in the
                    	// rate dialog are the ones sent.
                    	if(password.equals(passwordPositive_text.getEditableText().toString()))
							savePositive(c, levelInfoSelected,positiveLabelTextSaveView.field.getEditableText().toString(),bContAlert);
						else
						{
							// The text goes into the shared Game.TOAST_MSG before the toast
							// message is posted, the same pairing handleError uses.
							Game.TOAST_MSG = "Wrong Password";
                   			Game.sendEmptyMessage(Game.toast);
						}
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                    }
                });
        final AlertDialog passwordPositive = builder1.create();
        positiveLabelTextSaveView.saveButton.setOnClickListener(new OnClickListener() 
        {

			@Override
			public void onClick(View view) 
			{
				// The same password dialog instance is reused, so the field is cleared each time
				// before it reopens.
				passwordPositive_text.setText("");
				passwordPositive.show();
				
			}
		});
        
        final LabelTextSaveView negativeLabelTextSaveView = new LabelTextSaveView(c, "NEGATIVE", negativeString);
        
        AlertDialog.Builder builder3 = new AlertDialog.Builder(c);
        final EditText passwordNegative_text = new EditText(c);
        passwordNegative_text.setWidth(textFieldWidth);
        passwordNegative_text.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordNegative_text.setGravity(17);
        // Mirrors the positive password dialog but sends RATE_NEGATIVE with the negative row's
        // text.
        builder3.setView(passwordNegative_text)
        		.setTitle("Password")
        		.setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	if(password.equals(passwordNegative_text.getEditableText().toString()))
							saveNegative(c, levelInfoSelected,negativeLabelTextSaveView.field.getEditableText().toString(),bContAlert);
						else
						{
							Game.TOAST_MSG = "Wrong Password";
                   			Game.sendEmptyMessage(Game.toast);
						}	
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                    }
                });
        
        final AlertDialog passwordNegative = builder3.create();
        
        negativeLabelTextSaveView.saveButton.setOnClickListener(new OnClickListener() 
        {

			@Override
			public void onClick(View view) 
			{
				passwordNegative_text.setText("");
				passwordNegative.show();
				
			}
		});
        
        LinearLayout positiveLayout = createLinearLayout(c, positiveLabelTextSaveView);
    	LinearLayout negativeLayout = createLinearLayout(c, negativeLabelTextSaveView);
    	
    	container.addView(positiveLayout);
    	container.addView(negativeLayout);

    	
    	bContAlert.show();
	}
	
	/**
	 * Puts the label above the text field in a vertical column, with the save button to its right.
	 * The row is bottom-aligned and centered in its wrapper. Each LabelTextSaveView's views can
	 * get only one parent, so this is called once per view.
	 */
	private static LinearLayout createLinearLayout(Context c, LabelTextSaveView l)
	{
		LinearLayout ll = new LinearLayout(c);
		LinearLayout layout = new LinearLayout(c);
		LinearLayout layout1 = new LinearLayout(c);
		LinearLayout layout2 = new LinearLayout(c);
		
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.addView(l.label);
		layout1.addView(l.field);
		layout2.addView(l.saveButton);
		
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(layout1);
		layout.addView(layout2);
		layout.setGravity(Gravity.BOTTOM);
		
		ll.addView(layout);
		ll.setGravity(Gravity.CENTER);
		
		return ll;		
	}
	
	private static void savePositive(Context c, ReviewerLevelInfo levelInfoSelected, String comments,AlertDialog d)
	{		
		// communicateReview widens an int result to long, so this cast back keeps the value.
		int error = (int) ReviewerLevelManager.communicateReview(levelInfoSelected, ReviewerLevelManager.RATE_POSITIVE,comments,c);
		handleError(error,d);
	}
	
	private static void saveNegative(Context c, ReviewerLevelInfo levelInfoSelected, String comments, AlertDialog d) {
		int error = (int) ReviewerLevelManager.communicateReview(levelInfoSelected, ReviewerLevelManager.RATE_NEGATIVE,comments,c);
		handleError(error,d);
	}
	
	/**
	 * On 0, the level has already been removed from ReviewerLevelManager.levels; the dialog
	 * closes, and RevMenu switches to VISUALIZATION_GROUP and is refreshed. A toast is posted in
	 * every case.
	 */
	private static void handleError(int error, AlertDialog d)
	{
		if(error==0)
		{
			Game.TOAST_MSG = "OK";
			d.cancel();
			RevMenu.currentVisualization = RevMenu.VISUALIZATION_GROUP;
			Game.sendEmptyMessage(RevMenu.refresh);
		}
		else if(error==22)
			Game.TOAST_MSG = "Newer version uploaded";
		else
			Game.TOAST_MSG = "Unknow error";
		Game.sendEmptyMessage(Game.toast);
	}
}
