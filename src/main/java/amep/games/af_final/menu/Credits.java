/*
 * Builds the game's credits screen in code and shows it. onCreate assembles a vertical root with a
 * sky background that holds a ScrollView. Inside it, one vertical container stacks the developer,
 * physics, music and graphics headings and texts, followed by a column of three pictures. All text
 * and colors come from resources. Rows are animated, then the root is attached to the container
 * shared through MyMenu. Releasing the back key opens the main menu through MenuManager, and
 * onDestroy hands cleanup to MenuManager.flushLayouts.
 */
package amep.games.af_final.menu;

import amep.games.af_final.R;
import amep.games.af_final.util.ViewCreator;

import android.content.Context;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Credits extends MyMenu{
	
	public Credits() {
		super(9);
	}

	public void initialize(Context context) {
	}
	
	public void onRefresh(Context context) {
	}
	
	public void onCreate(Context context) {
		
		// Outermost layout, filling its parent in both directions and centering its child; it
		// later receives the ScrollView and the sky background.
		LinearLayout root_L = new LinearLayout(context);
		root_L.setOrientation(LinearLayout.VERTICAL);
		root_L.setGravity(Gravity.CENTER);
		root_L.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		root_L.setGravity(Gravity.CENTER);
		// A ScrollView holds a single child, so every row goes into the container below, and the
		// rows scroll when they are taller than the screen.
		ScrollView sc = new ScrollView(context); 
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		TextView dev_title = ViewCreator.createTextView(context,context.getResources().getString(R.string.Credits_Developer_Title),20);
		TextView dev_text= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Developer_Text), 28);
		TextView phy_title = ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Physics_Title),18);
		// Top padding of 20 pixels separates the physics heading from the developer text above it;
		// the music heading gets 10 pixels.
		phy_title.setPadding(0, 20, 0, 0);
		// A horizontal row lets the three physics texts read as one line, with the linked middle
		// part between two yellow parts.
		LinearLayout phy_l = new LinearLayout(context);
		phy_l.setOrientation(LinearLayout.HORIZONTAL);
		TextView phy_text_1= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Physics_Text_1), 22);
		TextView phy_text_2= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Physics_Text_2), 22);
		// Linkify.ALL turns any web address, e-mail address, phone number or map address in the
		// middle text into a tappable link; music texts 2 and 4 get the same treatment.
		Linkify.addLinks(phy_text_2,Linkify.ALL);
		TextView phy_text_3= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Physics_Text_3), 22);
		phy_l.addView(phy_text_1);
		phy_l.addView(phy_text_2);
		phy_l.addView(phy_text_3);
		TextView music_title = ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Music_Title),18);
		music_title.setPadding(0, 10, 0, 0);
		LinearLayout mus_l = new LinearLayout(context);
		mus_l.setOrientation(LinearLayout.HORIZONTAL);
		mus_l.setGravity(Gravity.CENTER);
		TextView mus_text_1= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Music_Text_1), 22);
		TextView mus_text_2= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Music_Text_2), 22);
		Linkify.addLinks(mus_text_2,Linkify.ALL);
		TextView mus_text_3= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Music_Text_3), 22);
		TextView mus_text_4= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Music_Text_4), 22);
		Linkify.addLinks(mus_text_4,Linkify.ALL);
		TextView mus_text_5= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Music_Text_5), 22);
		TextView graph_title= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Graphic_Title), 22);
		TextView graph_text1= ViewCreator.createTextView(context, context.getResources().getString(R.string.Credits_Graphic_Text_1), 28);
		// Column of three pictures; each picture is a TextView with no text whose background is an
		// image drawable, wrapped in its own LinearLayout, so its size follows the drawable.
		LinearLayout lImages = new LinearLayout(context);
		lImages.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		lImages.setOrientation(LinearLayout.VERTICAL);
		lImages.setGravity(Gravity.CENTER);
		LinearLayout lImage1 = new LinearLayout(context);
		TextView image1= new TextView(context);
		image1.setBackgroundResource(R.drawable.shutterstock_23952112);
		lImage1.addView(image1);
		LinearLayout lImage2 = new LinearLayout(context);
		TextView image2= new TextView(context);
		image2.setBackgroundResource(R.drawable.shutterstock_57886639);
		lImage2.addView(image2);
		LinearLayout lImage3 = new LinearLayout(context);
		TextView image3= new TextView(context);
		image3.setBackgroundResource(R.drawable.shutterstock_61648294);
		lImage3.addView(image3);
		lImages.addView(lImage1);
		lImages.addView(lImage2);
		lImages.addView(lImage3);
		// The order of these addView calls is the top-to-bottom order of rows on screen:
		// developer, physics, music, graphics, then the pictures.
		container.addView(dev_title);
		container.addView(dev_text);
		container.addView(phy_title);
		container.addView(phy_l);
		container.addView(music_title);

		container.addView(mus_text_2);

		container.addView(mus_text_4);
		container.addView(graph_title);
		container.addView(graph_text1);
		
		
		container.addView(lImages);
		// Gravity here centers the text inside each view; the container's own center gravity
		// positions the views themselves.
		dev_title.setGravity(Gravity.CENTER);
		dev_text.setGravity(Gravity.CENTER);
		phy_title.setGravity(Gravity.CENTER);
		phy_l.setGravity(Gravity.CENTER);
		music_title.setGravity(Gravity.CENTER);
		mus_text_1.setGravity(Gravity.CENTER);
		mus_text_2.setGravity(Gravity.CENTER);
		mus_text_4.setGravity(Gravity.CENTER);
		graph_title.setGravity(Gravity.CENTER);
		graph_text1.setGravity(Gravity.CENTER);
		
		dev_title.setTextColor(context.getResources().getColor(R.color.Black));
		dev_text.setTextColor(context.getResources().getColor(R.color.Blue));
		phy_title.setTextColor(context.getResources().getColor(R.color.Black));
		phy_text_1.setTextColor(context.getResources().getColor(R.color.Yellow));
		phy_text_3.setTextColor(context.getResources().getColor(R.color.Yellow));
		music_title.setTextColor(context.getResources().getColor(R.color.Black));
		mus_text_1.setTextColor(context.getResources().getColor(R.color.Darkred));
		mus_text_3.setTextColor(context.getResources().getColor(R.color.Darkred));
		mus_text_5.setTextColor(context.getResources().getColor(R.color.Darkred));
		graph_title.setTextColor(context.getResources().getColor(R.color.Black));
		graph_text1.setTextColor(context.getResources().getColor(R.color.SolidGrey));
		
		// each row slides in a little slower than the one before
		int index = 0;
		// The index rises by one per row, so row n lasts 1500 + 250·n ms: 1500 for the first, 1750
		// for the second, up to 3250 for the eighth. from_left and from_right alternate, so
		// neighboring rows enter from opposite sides.
		Animation animRow= AnimationUtils.loadAnimation(context, R.anim.from_left);
		int delay = 250 * (index++);
		animRow.setDuration(1500+delay);
		dev_title.startAnimation(animRow);
		Animation animRow1= AnimationUtils.loadAnimation(context, R.anim.from_right);
		delay = 250 * (index++);
		animRow1.setDuration(1500+delay);
		dev_text.startAnimation(animRow1);
		Animation animRow2= AnimationUtils.loadAnimation(context, R.anim.from_left);
		delay = 250 * (index++);
		animRow2.setDuration(1500+delay);
		phy_title.startAnimation(animRow2);
		Animation animRow3= AnimationUtils.loadAnimation(context, R.anim.from_right);
		delay = 250 * (index++);
		animRow3.setDuration(1500+delay);
		phy_l.startAnimation(animRow3);
		Animation animRow4= AnimationUtils.loadAnimation(context, R.anim.from_left);
		delay = 250 * (index++);
		animRow4.setDuration(1500+delay);
		music_title.startAnimation(animRow4);
		
		Animation animRow5= AnimationUtils.loadAnimation(context, R.anim.from_right);
		delay = 250 * (index++);
		animRow5.setDuration(1500+delay);
		mus_text_1.startAnimation(animRow5);
		// One Animation instance drives these three views, so they start together and share the
		// 2750 ms duration of index 5.
		mus_text_2.startAnimation(animRow5);
		mus_text_4.startAnimation(animRow5);
		
		

		Animation animRow6= AnimationUtils.loadAnimation(context, R.anim.from_left);
		delay = 250 * (index++);
		animRow6.setDuration(1500+delay);
		graph_title.startAnimation(animRow6);
		

		Animation animRow7= AnimationUtils.loadAnimation(context, R.anim.from_right);
		delay = 250 * (index++);
		animRow7.setDuration(1500+delay);
		graph_text1.startAnimation(animRow7);

		sc.addView(container);		
		root_L.addView(sc);
		root_L.setBackgroundResource(R.drawable.sky);
		
		// The screen only appears once root_L joins the static container shared through MyMenu,
		// which is also set visible.
		MyMenu.root_center_menu.addView(root_L);
		MyMenu.root_center_menu.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Returns false for every key, so no press is consumed here; the back key is handled on
	 * release in onKeyUp.
	 */
	public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
		boolean dealed = false;
		return dealed;
	}

	/**
	 * Only the back key is handled: on release it opens the main menu via MenuManager and returns
	 * true; any other key returns false.
	 */
	public boolean onKeyUp(Context context, int keyCode, KeyEvent event) {
		boolean dealed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MenuManager.open(context, MyMenu.MAIN_MENU);
			dealed = true;
		}
		return dealed;
	}

	public void onWindowFocusChanged(Context context, boolean focus) {
	}

	/**
	 * This class keeps no references to its views, so the views are left for
	 * MenuManager.flushLayouts to clean up.
	 */
	public void onDestroy(Context context) {
		MenuManager.flushLayouts();
	}
}
