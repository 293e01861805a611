/*
 * Builds the in-game overlay panel and shows or hides it with its message, navigation buttons and
 * sound toggle. set() creates every button, wraps them in a three-row grid from getMenu() and
 * attaches the result to the shared MyMenu root layouts, which MenuManager.initialize must already
 * have looked up. show() then sets each arrow and resume button's visibility, fills the title,
 * message and score/skip slot, and makes the overlay roots visible; hide() hides the same three
 * roots. show() depends on fields that only set() creates, so set() has to run first on each
 * instance.
 */
package amep.games.af_final.menu;

import amep.games.af_final.Ads;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.infoinit.FontsInfo;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.levelmenu.LevelMenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class InGamePauseMenu 
{
	private LinearLayout helpButton;
	
	private LinearLayout quitButton;
	
	private LinearLayout restartButton;
	
	private LinearLayout resumeButton;
	
	private LinearLayout prevButton;
		
	private LinearLayout nextButton;
	
	private LinearLayout soundButton;
	
	private LinearLayout menuMessage;
		
	private TextView titleView;
	
	private TextView msgView;
		
	private LinearLayout scoreButtonSkip;
	
	/**
	 * Remembered from set(); when true, the bottom root holds the ads view that show() and hide()
	 * toggle together with the menu.
	 */
	private boolean withADS = false;
	
	public void set(Context c, boolean withADS, View.OnClickListener restart, View.OnClickListener resume, View.OnClickListener prev, View.OnClickListener next, View.OnClickListener quit, View.OnClickListener help)
	{
		this.withADS = withADS;
		
		// Buttons get an eighth of half the screen width; for example, an 800 px wide screen gives
		// 400 and then 50 px per button (integer division drops any remainder).
		int width = (int)((ScreenInfo.DEVICE_SCREEN_WIDTH)/2f);
		int widthButton = (width/8);
				
		// A null listener makes getButton hide the button but keep its space, so a caller can
		// leave out actions without shifting the grid.
		restartButton = getButton(c, R.drawable.my_button_try_again, restart, widthButton);
		resumeButton=getButton(c, R.drawable.my_button_play, resume, widthButton);
		prevButton=getButton(c, R.drawable.my_button_prev, prev, widthButton);
		nextButton=getButton(c, R.drawable.my_button_next, next, widthButton);
		quitButton=getButton(c, R.drawable.my_button_quit, quit, widthButton);
		helpButton=getButton(c, R.drawable.my_button_help, help, widthButton);
		soundButton=getSoundButton(c,widthButton);
		
		// Must come before getMenu(), which places menuMessage in the centre cell; it also creates
		// titleView, msgView and scoreButtonSkip, which show() writes to.
		menuMessage = createMenuMsg(c);
		
		menuMessage.setGravity(Gravity.CENTER);
		
		LinearLayout sc = new LinearLayout(c);
		LinearLayout container = new LinearLayout(c);
		container.setGravity(Gravity.CENTER);
		
		// getMenu() adds the button wrappers built above, so the buttons have to exist before this
		// call.
		container.addView(getMenu(c));
		
		if(this.withADS)
		{
			// Clears whatever the bottom root held before, so only the ads view remains there.
			MenuManager.removeAllChilds(MyMenu.root_bottom);
			MyMenu.root_bottom.addView(Ads.getAlertAdsView(c));
		}

		sc.addView(container);
		container.setBackgroundResource(R.drawable.backtrans_nextbullet);
		
		// A separate translucent layer of full width and 75% of the screen height; it sits in its
		// own root so show() and hide() can toggle it apart from the menu.
		LinearLayout background = new LinearLayout(c);
		background.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH));
		background.setMinimumHeight((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.75f));
		background.setBackgroundResource(R.drawable.backtrans);
		MyMenu.root_center_ingame_menu_background.addView(background);
		
		MyMenu.root_center_ingame_menu.addView(sc);
	}
	
	
	
	/**
	 * Lays the panel out as three stacked rows (10%, 50% and 40% of screen height) split into
	 * columns of 25%, 50% and 25% of screen width. For example, a 480×800 screen gives rows of 48,
	 * 240 and 192 px and columns of 200, 400 and 200 px. The first row stays empty and acts as a
	 * top margin. The middle row holds prev, the scrollable message and next. The bottom row holds
	 * help, the sound/resume/restart group and quit.
	 */
	public LinearLayout getMenu(Context c)
	{
		int heightRow1 = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.10f);
		int heightRow2 = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.50f);
		int heightRow3 = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT*0.40f);
		
		int WidthColumn1 = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.25f);
		int WidthColumn2 = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.5f);
		int WidthColumn3 = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.25f);

		
		
		LinearLayout containerColumns;
		LinearLayout containerRow1;
		LinearLayout containerRow2;
		LinearLayout containerRow3;
		LinearLayout containerCellLeft;
		LinearLayout containerCellCenter;
		LinearLayout containerCellRight;
		LinearLayout containerRow3CellLeft;
		LinearLayout containerRow3CellCenter;
		LinearLayout containerRow3CellRight;

		
		containerColumns = new LinearLayout(c);
		containerColumns.setOrientation(LinearLayout.VERTICAL);
		// The grid's minimum size is the whole screen, so the rows stay in place even when cells
		// are empty.
		containerColumns.setMinimumHeight((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT));
		containerColumns.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH));
		
		containerRow1 = new LinearLayout(c);
		containerRow1.setOrientation(LinearLayout.HORIZONTAL);
		containerRow1.setGravity(Gravity.CENTER);
		
		containerRow2 = new LinearLayout(c);
		containerRow2.setOrientation(LinearLayout.HORIZONTAL);
		containerRow2.setGravity(Gravity.CENTER);

		containerRow3 = new LinearLayout(c);
		containerRow3.setOrientation(LinearLayout.HORIZONTAL);
		containerRow3.setGravity(Gravity.CENTER);
		
		containerRow1.setMinimumHeight(heightRow1);
		containerRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		//COLUMN LEFT
		containerCellLeft = new LinearLayout(c);
		containerCellLeft.setGravity(Gravity.CENTER);
		containerCellLeft.setMinimumHeight(heightRow2);
		containerCellLeft.setMinimumWidth(WidthColumn1);
		
		LinearLayout cell4 = new LinearLayout(c);
		cell4.setMinimumWidth(WidthColumn1);
		cell4.setGravity(Gravity.RIGHT);
		cell4.addView(prevButton);
		containerCellLeft.addView(cell4);
		containerRow2.addView(containerCellLeft);
		

		
		//COLUMN CENTER
		containerCellCenter = new LinearLayout(c);
		containerCellCenter.setGravity(Gravity.CENTER);
		containerCellCenter.setMinimumHeight(heightRow2);
		containerCellCenter.setMinimumWidth(WidthColumn2);
		
		//ScrollContainer
		ScrollView v = new ScrollView(c);
		LinearLayout msgContainer = new LinearLayout(c);
		msgContainer.setGravity(Gravity.CENTER);
		msgContainer.addView(menuMessage);
		v.addView(msgContainer);
		
		containerCellCenter.addView(v);

		containerRow2.addView(containerCellCenter);
		
		//COLUMN RIGHT
		containerCellRight = new LinearLayout(c);
		containerCellRight.setGravity(Gravity.CENTER);
		containerCellRight.setMinimumHeight(heightRow2);
		containerCellRight.setMinimumWidth(WidthColumn3);
		
		
		LinearLayout cell6 = new LinearLayout(c);
		cell6.setMinimumWidth(WidthColumn3);
		cell6.setGravity(Gravity.LEFT);
		cell6.addView(nextButton);
		containerCellRight.addView(cell6);
						
		containerRow2.addView(containerCellRight);
		
		
		
		
		
		//COLUMN LEFT
		containerRow3CellLeft = new LinearLayout(c);
		containerRow3CellLeft.setGravity(Gravity.TOP);
		containerRow3CellLeft.setMinimumHeight(heightRow3);
		containerRow3CellLeft.setMinimumWidth(WidthColumn1);
		
		LinearLayout cell7 = new LinearLayout(c);
		cell7.setMinimumWidth(WidthColumn1);
		cell7.setGravity(Gravity.RIGHT);
		cell7.addView(helpButton);
		containerRow3CellLeft.addView(cell7);

		containerRow3.addView(containerRow3CellLeft);
				
		
		//COLUMN CENTER
		containerRow3CellCenter = new LinearLayout(c);
		containerRow3CellCenter.setGravity(Gravity.TOP);
		containerRow3CellCenter.setMinimumHeight(heightRow3);
		containerRow3CellCenter.setMinimumWidth(WidthColumn2);
		
		LinearLayout cell8 = new LinearLayout(c);
		cell8.setGravity(Gravity.CENTER);
		cell8.setMinimumWidth(WidthColumn2);
		cell8.setOrientation(LinearLayout.HORIZONTAL);

		cell8.addView(soundButton);
		// The spacers are 5 units scaled by SCREEN_RATIO_WIDTH, which keeps the gap between the
		// three centre buttons in proportion to the screen.
		cell8.addView(getEmptySpaceVertical(c,(int)(5*ScreenInfo.SCREEN_RATIO_WIDTH)));
		cell8.addView(resumeButton);
		cell8.addView(getEmptySpaceVertical(c,(int)(5*ScreenInfo.SCREEN_RATIO_WIDTH)));
		cell8.addView(restartButton);
		
		containerRow3CellCenter.addView(cell8);
		containerRow3.addView(containerRow3CellCenter);

		
		//COLUMN RIGHT
		containerRow3CellRight = new LinearLayout(c);
		containerRow3CellRight.setGravity(Gravity.TOP);
		containerRow3CellRight.setMinimumHeight(heightRow3);
		containerRow3CellRight.setMinimumWidth(WidthColumn3);
		
		LinearLayout cell9 = new LinearLayout(c);
		cell9.setMinimumWidth(WidthColumn3);
		cell9.setGravity(Gravity.LEFT);
		cell9.addView(quitButton);
		containerRow3CellRight.addView(cell9);

		containerRow3.addView(containerRow3CellRight);

								
		containerColumns.addView(containerRow1);
		containerColumns.addView(containerRow2);
		containerColumns.addView(containerRow3);
		
		return containerColumns;
	}
	
	/**
	 * misura picks what the score slot shows: 0 leaves it empty, a positive value shows a rating
	 * bar and a negative value shows a skip-level button. Visibility uses INVISIBLE rather than
	 * GONE, so hidden arrows keep their space and the layout does not shift between calls.
	 */
	public void show(Context c, boolean prev, boolean next, boolean Resume,  float misura, String title, String msg)
	{
		
		if(prev)
			this.prevButton.setVisibility(View.VISIBLE);
		else
			this.prevButton.setVisibility(View.INVISIBLE);
		
		if(next)
			this.nextButton.setVisibility(View.VISIBLE);
		else
			this.nextButton.setVisibility(View.INVISIBLE);
						
		if(Resume)
			this.resumeButton.setVisibility(View.VISIBLE);
		else
			this.resumeButton.setVisibility(View.INVISIBLE);
		
		// The slot is emptied first, so content from an earlier show() call does not build up.
		this.scoreButtonSkip.removeAllViews();
		
		if(misura!=0)
		{
			LinearLayout l = createRatingScore(c,misura);
			if(l!=null)
				this.scoreButtonSkip.addView(l);
		}
		
		// Null title or message falls back to an empty string before setText.
		String s=title;
		if(s==null)
			s="";
		
		String s1=msg;
		if(msg==null)
			s1="";
		
		titleView.setText(s);
		msgView.setText(s1);
				
		MyMenu.root_center_ingame_menu.setVisibility(View.VISIBLE);
		MyMenu.root_center_ingame_menu_background.setVisibility(View.VISIBLE);
		MyMenu.root_bottom.setVisibility(View.VISIBLE);
	}
	
	public void hide()
	{
		MyMenu.root_center_ingame_menu_background.setVisibility(View.GONE);
		MyMenu.root_center_ingame_menu.setVisibility(View.GONE);
		MyMenu.root_bottom.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the centre block as a vertical stack of title, message and score/skip slot, each at
	 * least half the screen wide; the message block is also at least half the screen tall. It
	 * stores the views in fields so show() can change their contents later without rebuilding.
	 */
	private LinearLayout createMenuMsg(Context c)
	{
		int width = (int)((ScreenInfo.DEVICE_SCREEN_WIDTH)*0.5f);
		int height = (int)((ScreenInfo.DEVICE_SCREEN_HEIGHT)*0.5f);
		
		LinearLayout menuContainer = new LinearLayout(c);
		menuContainer.setOrientation(LinearLayout.VERTICAL);
		menuContainer.setGravity(Gravity.CENTER);
		menuContainer.setMinimumWidth(width);
		menuContainer.setMinimumHeight(height);
		
		titleView = new TextView(c);
		titleView.setText("");
		titleView.setTextSize(20f);
		titleView.setTextColor(c.getResources().getColor(R.color.Lightgreen));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(FontsInfo.gameFont);
		
		msgView = new TextView(c);
		msgView.setText("\n");
		msgView.setTextSize(15f);
		msgView.setTextColor(c.getResources().getColor(R.color.Lightgreen));
		msgView.setGravity(Gravity.CENTER);
		
		menuContainer.addView(titleView);
		menuContainer.addView(msgView);
		scoreButtonSkip = new LinearLayout(c);
		scoreButtonSkip.setMinimumWidth(width);
		scoreButtonSkip.setGravity(Gravity.CENTER);
		menuContainer.addView(scoreButtonSkip);
		
		return menuContainer;
	}
	
	

	
	/**
	 * Returns null when misura is 0. show() never calls it with 0, but still checks for null
	 * before adding the result.
	 */
	private LinearLayout createRatingScore(final Context c, float misura)
	{
		LinearLayout ll = null;
		
		if(misura>0)
		{
			// For a positive value the layout comes from LevelMenu's shared rating-bar helper.
			ll = LevelMenu.myScore_RatingBar.getRatingBar(misura);
		}
		else if(misura<0)
		{
			ll = new LinearLayout(c);
			
			Button b = new Button(c);
			String mm = c.getResources().getString(R.string.LevelMenu_SkipThisLevel);
			b.setText(mm);
			b.setTextSize(18f);
			b.setBackgroundResource(R.drawable.my_button_editor_accepted);
			b.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					// The click hands control to InGame, which shows the skip layout.
					InGame.showSkipLayout(c);
				}
			});
			ll.addView(b);
		}
		
		return ll;
	}
	
	/**
	 * Wraps the button in a centred layout with a fixed minimum width, so every slot is equally
	 * wide. An invisible button (null listener) still takes up its wrapper's width.
	 */
	private static LinearLayout getButton(Context c, int idResource, View.OnClickListener onCl, int width)
	{
		
		Button b = new Button(c);
		b.setBackgroundResource(idResource);
		
		if(onCl!=null)
			b.setOnClickListener(onCl);
		else
		{
			b.setVisibility(View.INVISIBLE);
		}
		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		l.addView(b);	
		
		l.setMinimumWidth(width);
		return l;
	}
	
	private static LinearLayout getSoundButton(final Context c, int width)
	{
		Button sound = new Button(c);
		
		// The icon starts from the saved profile setting when the button is built.
		int currentSound = UserProfile.getSoundEnabled();
		
		if(currentSound == Music.MUSIC_ON)
			sound.setBackgroundResource(R.drawable.sound_enabled);
		else
			sound.setBackgroundResource(R.drawable.sound_disabled);
		
		sound.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view)
			{
				// Each click reads the setting again instead of keeping a local flag, so it stays
				// correct if another screen changed the sound setting in between. The click saves
				// the new value, applies it to Music and swaps this button's icon.
				if(UserProfile.getSoundEnabled() == Music.MUSIC_ON)
				{
					UserProfile.setSoundEnabled(false, true);
					Music.setSound(false);
					view.setBackgroundResource(R.drawable.sound_disabled);
				}
				else
				{
					UserProfile.setSoundEnabled(true, true);
					Music.setSound(true);
					view.setBackgroundResource(R.drawable.sound_enabled);
				}
					
			}
		});

		
		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		l.addView(sound);	
		l.setMinimumWidth(width);
		
		return l;
	}

	/**
	 * A plain layout with only a minimum width, used as a horizontal gap between buttons in a row.
	 */
	private static LinearLayout getEmptySpaceVertical(Context c, int width)
	{
		LinearLayout emptySpace1 = new LinearLayout(c);
		emptySpace1.setMinimumWidth(width);
		
		return emptySpace1;
	}

}
