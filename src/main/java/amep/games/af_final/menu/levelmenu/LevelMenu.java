/*
 * Builds the level-selection menu as a three-step drill-down and rebuilds its whole view tree on
 * each onRefresh: a grid of level groups, the numbered levels of one group, and the detail page of
 * one level with a play button, score stars, details and a world highscore table. Static fields
 * hold the shared navigation state (currentVisualization, levelGroup, levelSelectedIdGlobal);
 * click listeners and the back key change it and then call onRefresh again. initialize must run
 * before onCreate, because the rebuild reads the star bars, star drawable and OS icons it creates.
 * The update buttons first make sure a valid username is stored, then start a background thread
 * that either synchronizes every level or downloads one. handleNetworkError reports the result
 * through Game's alert and toast handlers and posts the refresh handler.
 */
package amep.games.af_final.menu.levelmenu;

import amep.games.af_final.Constants;
import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.draw.MyRatingBar;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.util.Utils;
import amep.games.af_final.util.ViewCreator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class LevelMenu extends MyMenu {

	/**
	 * Number of consecutive global level ids in one group; the group page, the group grid and
	 * setCorrectGroup all compute a group's range as group * 80 + 1 to group * 80 + 80.
	 */
	public static final int GROUPS_LEVEL_NUM = 80;
	/**
	 * Number of level buttons per row on the group page; with 80 levels per group this gives 10
	 * full rows.
	 */
	public static final int NUM_LEVEL_PER_ROW = 8;
	/**
	 * Recomputed at the start of every onRefresh as the level count divided by GROUPS_LEVEL_NUM,
	 * rounded up; the group arrows and setCorrectGroup read it afterwards.
	 */
	public static int TOTAL_GROUPS;
	/**
	 * Zero-based index of the group shown on the group page. It stays -1 until a group tile is
	 * tapped or setCorrectGroup finds a match.
	 */
	public static int levelGroup = -1;
	/**
	 * One-based global id of the level shown on the detail page; the play, rate and single-level
	 * update actions all read it.
	 */
	public static int levelSelectedIdGlobal = 1;
	/**
	 * The three values below select which page onRefresh builds. The back key in onKeyUp steps
	 * from level to group to global.
	 */
	public static int VISUALIZATION_GLOBAL = 0;
	public static int VISUALIZATION_GROUP = 1;
	public static int VISUALIZATION_LEVEL = 2;
	/**
	 * Static, so the page reached last is rebuilt when the menu is created again.
	 */
	public static int currentVisualization = VISUALIZATION_GLOBAL;
	/**
	 * colorPos, colorUsername and colorScore hold resolved color values for the highscore columns.
	 * colorRowEven and colorRowOdd hold drawable resource ids that are passed to
	 * setBackgroundResource.
	 */
	public int colorPos, colorUsername, colorScore, colorRowEven, colorRowOdd;
	/**
	 * Built in initialize and used by getLevelHalfLeft to draw the player's score as a fraction of
	 * the highscore.
	 */
	public static MyRatingBar myScore_RatingBar;
	/**
	 * Draws the level's average rating inside the rating dialog.
	 */
	private MyRatingBar myLevelRating_RatingBar;
	private int scoreStarHeight, ratingStarHeight;
	/**
	 * Star bitmap sized to 32 scaled pixels. Its drawable serves as the star icon beside each
	 * group's star total.
	 */
	public static Bitmap yellowStar;
	public static BitmapDrawable yellowStarDrawable;
	/**
	 * Both handlers are created without a Looper argument, so each one handles its messages on the
	 * thread that ran onCreate or initialize. Worker threads post to them instead of touching
	 * views themselves.
	 */
	public static Handler refresh, writeProgressMessage;
	/**
	 * Set by the update button that was tapped: true for the full synchronization, false for the
	 * single-level download. update and handleNetworkError read it later, so it must be set before
	 * either runs.
	 */
	private boolean updateAll = true;
	/**
	 * Text that the writeProgressMessage handler copies into the progress dialog. It is set before
	 * a message is sent.
	 */
	public static String progressMessage = "";
	/**
	 * The progress dialog currently shown for either update path; handleNetworkError cancels it if
	 * it is still showing.
	 */
	public static AlertDialog synchProgressDialog;
	/**
	 * Holds the thread started by synchronize for a full update.
	 */
	public static Thread synchThread = null;
	/**
	 * Three images passed to the score bar, in order empty, half and full.
	 */
	public final int[] scoreStarImages = { R.drawable.yellow_star_0,
			R.drawable.yellow_star_050, R.drawable.yellow_star_full };
	/**
	 * Icons that getRow shows before the position cell, chosen by a highscore's os value.
	 */
	private static Drawable os_ios;
	private static Drawable os_android;
	/**
	 * Five stars in the score bar. getLevelHalfLeft also multiplies the score fraction by this
	 * count.
	 */
	private final int scoreNumStars = 5;
	/**
	 * Five images for the rating bar, in quarter steps from empty to full star.
	 */
	private final int[] ratingStarImages = { R.drawable.green_star_0,
			R.drawable.green_star_025, R.drawable.green_star_050,
			R.drawable.green_star_075, R.drawable.green_star_full };
	private final int ratingNumStars = 5;

	/**
	 * All drawing state is set up in initialize and onCreate, not here.
	 */
	public LevelMenu() {
		super(1);
	}

	/**
	 * Scales icons and star bars to the screen and creates the progress-message handler. This must
	 * run before any rebuild, because getRow, getLevelGroups and getLevelHalfLeft dereference the
	 * objects created here.
	 */
	@Override
	public void initialize(Context c) {
		// The OS icons are 25 units scaled by the height ratio, while the stars use the width
		// ratio. setBounds is needed because setCompoundDrawables draws a drawable only with the
		// bounds it already has.
		int dim = (int) (25 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		Bitmap b = TextureManager.createBitmaps(R.drawable.os_ios, dim, dim);
		os_ios = new BitmapDrawable(b);
		os_ios.setBounds(0, 0, dim, dim);
		b = TextureManager.createBitmaps(R.drawable.os_android, dim, dim);
		os_android = new BitmapDrawable(b);
		os_android.setBounds(0, 0, dim, dim);
		// Both bars use the same star height, 32 units scaled by the width ratio.
		scoreStarHeight = (int) (32 * ScreenInfo.SCREEN_RATIO_WIDTH);
		ratingStarHeight = scoreStarHeight;
		myScore_RatingBar = new MyRatingBar(c, scoreStarImages,
				scoreStarHeight, scoreStarHeight, scoreNumStars);
		myLevelRating_RatingBar = new MyRatingBar(c, ratingStarImages,
				ratingStarHeight, ratingStarHeight, ratingNumStars);
		// The group tile later sets its star view's width from this bitmap's width, so this size
		// also sets the width of that view.
		int width = (int) (32 * ScreenInfo.SCREEN_RATIO_WIDTH);
		yellowStar = TextureManager.createBitmaps(R.drawable.yellow_star_full,
				width, width);
		yellowStarDrawable = new BitmapDrawable(yellowStar);
		yellowStarDrawable.setBounds(0, 0, width, width);
		// Runs each time synchronize sends it and shows the latest progressMessage.
		// synchProgressDialog must already exist, which updateAll ensures by creating the dialog
		// before calling synchronize.
		writeProgressMessage = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The static field is read when the message is handled, so the dialog shows the
				// text as it is at that moment.
				String msgStr = progressMessage;
				synchProgressDialog.setMessage(msgStr);
			}
		};
	}

	/**
	 * Resolves the colors first because getWorldHighscore reads them during the onRefresh call at
	 * the end.
	 */
	@Override
	public void onCreate(final Context c) {
		colorPos = c.getResources().getColor(R.color.LightGreen);
		colorUsername = c.getResources().getColor(R.color.White);
		colorScore = c.getResources().getColor(R.color.Yellow);
		// These are drawable ids, not colors; every user passes them to setBackgroundResource.
		colorRowEven = R.drawable.row_even;
		colorRowOdd = R.drawable.row_odd;
		// Lets the worker thread in handleNetworkError ask for a rebuild on this handler's thread
		// once an update finishes.
		refresh = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				onRefresh(c);
			}
		};
		onRefresh(c);
	}

	/**
	 * Asks MenuManager to flush its layouts when this menu closes.
	 */
	@Override
	public void onDestroy(Context c) {
		MenuManager.flushLayouts();
	}

	/**
	 * Discards and rebuilds every view, choosing the centre content from currentVisualization, and
	 * places the large update button in the right-hand pane. Every navigation listener in this
	 * class calls it after changing the static state.
	 */
	@Override
	public void onRefresh(final Context c) {
		// Ceiling division of the level count by 80. For example 170 levels give 170 / 80 = 2, and
		// since 2 * 80 = 160 is below 170 the count rises to 3 groups.
		TOTAL_GROUPS = LevelManager.getTotalLevelLength() / GROUPS_LEVEL_NUM;
		if (TOTAL_GROUPS * GROUPS_LEVEL_NUM < LevelManager
				.getTotalLevelLength()) {
			TOTAL_GROUPS++;
		}
		// Outer vertical column that holds the title, a spacer and the content for the current
		// page.
		LinearLayout l = new LinearLayout(c);
		l.setBackgroundResource(R.drawable.backtrans);
		l.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Base vertical gap of 15 scaled units; the level page doubles it below its header.
		int standardEmptySpace = (int) (15 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		l.setOrientation(LinearLayout.VERTICAL);
		l.addView(getHeader(c));
		// The true flag makes this the full-synchronization button. It is built here and attached
		// to root_right only after the centre pane has been filled.
		LinearLayout updateButton = getUpdateButton(c, true, c.getResources()
				.getString(R.string.LevelMenu_Update));
		l.addView(getEmptySpaceHorizontal(c, standardEmptySpace));
		// Global page: the grid of group tiles inside a vertical scroll view.
		if (currentVisualization == VISUALIZATION_GLOBAL) {
			ScrollView sc = new ScrollView(c);
			LinearLayout ll = new LinearLayout(c);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.addView(getLevelGroups(c));
			sc.addView(ll);
			l.addView(sc);
		} else if (currentVisualization == VISUALIZATION_GROUP) {
			// Group page: the header with the arrows and the level range, then the scrollable grid
			// of that group's level buttons.
			l.addView(getGroupHeader(c));
			l.addView(getEmptySpaceHorizontal(c, standardEmptySpace));
			ScrollView sc = new ScrollView(c);
			LinearLayout ll = new LinearLayout(c);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.addView(getLevelsOfTheGroup(c));
			sc.addView(ll);
			l.addView(sc);
		} else if (currentVisualization == VISUALIZATION_LEVEL) {
			// Level page: the header with the arrows, then the left half (play, score, details)
			// and the right half (world highscores) side by side.
			l.addView(getLevelHeader(c));
			l.addView(getEmptySpaceHorizontal(c, standardEmptySpace * 2));
			LinearLayout ll = new LinearLayout(c);
			ll.addView(getLevelHalfLeft(c));
			ll.addView(getLevelHalfRight(c));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			l.addView(ll);
		}
		// This background replaces the one set when the layout was created, so title_back is the
		// one drawn.
		l.setBackgroundResource(R.drawable.title_back);
		// Old children are removed first so that each rebuild replaces the previous page instead
		// of stacking on it.
		MenuManager.removeAllChilds(root_center_menu);
		root_center_menu.addView(l);
		root_center_menu.setVisibility(View.VISIBLE);
		// The right pane is emptied and refilled the same way, so it holds only the update button
		// made above.
		MenuManager.removeAllChilds(root_right);
		root_right.addView(updateButton);
		root_right.setVisibility(View.VISIBLE);
	}

	/**
	 * Title row with the "levels" string at a fixed text size, padded from the top-left corner by
	 * scaled margins.
	 */
	private LinearLayout getHeader(Context c) {
		LinearLayout container = new LinearLayout(c);
		LinearLayout levelTitle = new LinearLayout(c);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.LEFT);
		TextView levelTitleString = new TextView(c);
		levelTitleString.setText(c.getResources().getString(
				R.string.LevelMenu_Levels));
		levelTitleString.setTextColor(c.getResources().getColor(R.color.White));
		levelTitleString.setTextSize(28);
		levelTitle.addView(levelTitleString);
		levelTitle.setGravity(Gravity.LEFT);
		levelTitle.setPadding((int) (10 * ScreenInfo.SCREEN_RATIO_WIDTH),
				(int) (4 * ScreenInfo.SCREEN_RATIO_WIDTH), 0, 0);
		// A minimum width of the full screen keeps the title row stretched across the top.
		container.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);
		container.addView(levelTitle);
		container.setPadding((int) (10 * ScreenInfo.SCREEN_RATIO_WIDTH),
				(int) (3 * ScreenInfo.SCREEN_RATIO_WIDTH), 0, 0);
		return container;
	}

	/**
	 * Left half of the level page, at least half the screen wide. If the selected level has no
	 * LevelInfo, an empty scroll view is returned.
	 */
	private ScrollView getLevelHalfLeft(Context c) {
		ScrollView containerC = new ScrollView(c);
		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2f));
		// The same lookup is repeated by getLevelDetails, getRatingLayout and getWorldHighscore;
		// each reads levelSelectedIdGlobal at build time.
		LevelInfo info = LevelManager.getLevelInfo(levelSelectedIdGlobal);
		if (info != null) {
			// Maps the player's score to stars as a fraction of the level highscore times five.
			// For example 600 against a highscore of 1000 gives 0.6 * 5 = 3 stars.
			LinearLayout yourscore = myScore_RatingBar.getRatingBar(info
					.getYourscore() / (float) info.highscore * scoreNumStars);
			LinearLayout row1 = new LinearLayout(c);
			row1.setOrientation(LinearLayout.HORIZONTAL);
			row1.setGravity(Gravity.CENTER);
			// The play button is a quarter of the screen wide, half the width of this column.
			int widthplay = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 4f);
			LinearLayout play = getPlayButton(c, widthplay);
			row1.addView(play);
			container.addView(row1);
			container
					.addView(getEmptySpaceHorizontal(c,
							(int) (15 * ScreenInfo.SCREEN_RATIO_HEIGHT)));
			// Order from the top: play button, a spacer, score stars, a spacer, level details.
			container.addView(yourscore);
			container
					.addView(getEmptySpaceHorizontal(c,
							(int) (15 * ScreenInfo.SCREEN_RATIO_HEIGHT)));
			container.addView(getLevelDetails(c));
			container.setGravity(Gravity.CENTER);
			containerC.addView(container);
		}
		return containerC;
	}

	/**
	 * Table of three label/value rows (author, your score, highscore). With a LevelInfo the table
	 * is wrapped in a half-screen-wide container; without one only the empty inner column is
	 * returned.
	 */
	private LinearLayout getLevelDetails(Context c) {
		LinearLayout container2 = new LinearLayout(c);
		container2.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH / 2);
		container2.setGravity(Gravity.CENTER);
		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		// The inner column is three quarters of the half screen, so it sits centered inside the
		// wider wrapper.
		container.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2f * 0.75f));
		TextView title = new TextView(c);
		title.setText(c.getResources().getString(
				R.string.LevelMenu_LevelDetails));
		title.setTextSize(18);
		title.setTextColor(c.getResources().getColor(R.color.White));
		title.setGravity(Gravity.CENTER);
		String s1 = c.getResources().getString(
				R.string.LevelMenu_SubMenu_LevelDetails_Author);
		String s2 = c.getResources().getString(
				R.string.LevelMenu_SubMenu_LevelDetails_YourScore);
		String s3 = c.getResources().getString(
				R.string.LevelMenu_SubMenu_LevelDetails_Highscore);

		// labels and defs are matched by index, so the order of both arrays must stay the same.
		String[] labels = { s1, s2, s3 };
		LevelInfo info = LevelManager.getLevelInfo(levelSelectedIdGlobal);
		if (info != null) {
			// Three leading spaces separate each value from its label in the same row.
			String[] defs = { "   " + info.author,
					"   " + info.getYourscore(),
					"   " + info.highscore };
			// Each row is a white label followed by a larger yellow value.
			for (int i = 0; i < labels.length; i++) {
				String[] pair = { labels[i], defs[i] };
				LinearLayout row = new LinearLayout(c);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER);
				TextView t = ViewCreator.createTextView(c, pair[0]);
				t.setGravity(Gravity.CENTER);
				t.setTextColor(c.getResources().getColor(R.color.White));
				t.setTextSize(14);
				TextView t2 = ViewCreator.createTextView(c, pair[1]);
				t2.setGravity(Gravity.CENTER);
				t2.setTextColor(c.getResources().getColor(R.color.Yellow));
				t2.setTextSize(16);
				row.addView(t);
				row.addView(t2);
				// Row 0 and row 2 get the even background and row 1 the odd one, giving
				// alternating stripes.
				if (i % 2 == 0) {
					row.setBackgroundResource(colorRowEven);
				} else {
					row.setBackgroundResource(colorRowOdd);
				}
				container.addView(row);
			}
			// From here on the wrapper is returned instead of the inner column.
			container2.addView(container);
			container = container2;
		}
		return container;
	}

	/**
	 * Button that opens a dialog built by getRatingLayout. The dialog's Ok button only closes it,
	 * because the vote is already sent from the rating bar's listener.
	 */
	private LinearLayout getRateButton(final Context c, int width) {
		Button rate = new Button(c);
		rate.setText(c.getResources().getString(R.string.LevelMenu_Rate));
		rate.setWidth(width);
		rate.setBackgroundResource(R.drawable.my_button_update_2);
		rate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				// The layout is built on each click, so the dialog shows the LevelInfo as it is at
				// that moment.
				builder.setView(getRatingLayout(c));
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog a = builder.create();
				a.show();
			}
		});
		LinearLayout l = new LinearLayout(c);
		l.addView(rate);
		return l;
	}

	/**
	 * Shows the level's average rating with the number of raters, then an interactive five-star
	 * bar for the player's own vote. Without a LevelInfo only an empty column is returned.
	 */
	private LinearLayout getRatingLayout(final Context c) {
		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		LevelInfo info = LevelManager.getLevelInfo(levelSelectedIdGlobal);
		if (info != null) {
			// avgRating is later divided by 20, so the bar treats it as a value from 0 to 100.
			float rating = info.avgRating;
			float youtRating = info.getYourRating();
			String text = c.getResources().getString(
					R.string.LevelMenu_SubMenu_Rating)
					+ " (" + info.totNumRaters + ") :";
			String text2 = c.getResources().getString(
					R.string.LevelMenu_SubMenu_RateNow);
			int textColor = c.getResources().getColor(R.color.White);
			TextView currRating = new TextView(c);
			currRating.setTextColor(textColor);
			currRating.setTextSize(20);
			currRating.setText(text);
			currRating.setGravity(Gravity.CENTER);
			// Converts the average to stars by dividing by 100 / 5 = 20; an average of 70 draws
			// 3.5 green stars.
			LinearLayout l = myLevelRating_RatingBar
					.getRatingBar(rating / (100f / 5));
			l.setPadding(0, (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
			container.addView(currRating);
			container.addView(l);
			container.setGravity(Gravity.CENTER);
			TextView youRate = new TextView(c);
			youRate.setTextColor(textColor);
			youRate.setTextSize(20);
			youRate.setText(text2);
			youRate.setGravity(Gravity.CENTER);
			container.addView(youRate);
			// A platform RatingBar, unlike the custom bars above, so the player can drag it. It
			// starts at the player's stored rating.
			RatingBar ratingBar = new RatingBar(c);
			ratingBar.setRating(youtRating);
			ratingBar.setNumStars(5);
			ratingBar
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// Round a partial star up to a whole one
							float vote = ratingBar.getRating() + 0.99f;
							// Adding 0.99 and truncating turns any fraction into the next whole
							// star: 2.5 becomes 3.49 and then 3, while an exact 3.0 becomes 3.99
							// and stays 3. Setting the snapped value calls this listener again
							// with a whole number, which leaves it unchanged.
							ratingBar.setRating((int) vote);
							// The whole-star vote is sent for the level selected when the listener
							// fires, not when the dialog was built.
							LevelManager.vote((int) vote, levelSelectedIdGlobal);
						}
					});
			container.addView(ratingBar);
		}
		return container;
	}

	/**
	 * Play button of the requested width, wrapped in a layout so it can be centered in a row.
	 */
	private LinearLayout getPlayButton(final Context c, int width) {
		Button play = new Button(c);
		play.setText(c.getResources().getString(R.string.LevelMenu_Play));
		play.setWidth(width);
		play.setBackgroundResource(R.drawable.my_button_update_2);
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The selected level is handed over through GameHandler.levelSelected before the
				// in-game menu opens.
				GameHandler.levelSelected = LevelManager
						.getLevelInfo(levelSelectedIdGlobal);
				MenuManager.open(c, MyMenu.INGAME);
			}
		});
		LinearLayout l = new LinearLayout(c);
		l.addView(play);
		return l;
	}

	/**
	 * When type is true this builds the large text button for a full synchronization; when false,
	 * the small square icon in the highscore header that downloads only the selected level. On
	 * click, the stored username is checked before any network work starts.
	 */
	private LinearLayout getUpdateButton(final Context c, final boolean type,
			String text) {
		Button update = new Button(c);
		if (type) {
			update.setBackgroundResource(R.drawable.my_button_update_2);
		} else {
			// Square icon one twentieth of the screen wide; this variant is created with an empty
			// label.
			int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 20f);
			update.setBackgroundResource(R.drawable.update_button);
			update.setWidth(width);
			update.setHeight(width);
		}
		update.setText(text);
		update.setTextSize(18);
		update.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Must be set before update runs, either directly below or later from the username
				// dialog's Ok button.
				updateAll = type;
				// A username already marked as sent is checked again; an invalid one is marked as
				// not sent and the dialog asks for a new name.
				if (UserProfile.getUsernameSent() == UserProfile.USERNAME_SENT) {
					String errorMsg = Utils.checkUsername(c,
							UserProfile.getUsername());
					if (errorMsg != null) {
						UserProfile.setUsernameSent(
								UserProfile.USERNAME_NOT_SENT, true);
						AlertDialog d = createInsertUsernameDialog(c);
						if (d != null) {
							d.show();
						}
					} else {
						// The name passed the check, so the update starts without showing the
						// dialog.
						update(c);
					}
				} else {
					// No username has been sent yet, so the player must confirm one in the dialog
					// first.
					AlertDialog d = createInsertUsernameDialog(c);
					if (d != null) {
						d.show();
					}
				}
			}
		});
		// Both variants are wrapped in a centered layout so the caller can place them as a single
		// view.
		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		l.addView(update);
		return l;
	}

	/**
	 * Right half of the level page, at least half the screen wide, containing only the world
	 * highscore table.
	 */
	private LinearLayout getLevelHalfRight(Context c) {
		LinearLayout container = new LinearLayout(c);
		container.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2f));
		container.addView(getWorldHighscore(c));
		container.setGravity(Gravity.CENTER);
		return container;
	}

	/**
	 * Scrollable world highscore table for the selected level: a header row with the title and the
	 * single-level update icon, then column titles, then one row per score with its position, name
	 * and score.
	 */
	private LinearLayout getWorldHighscore(Context c) {
		LinearLayout tabTopScores = new LinearLayout(c);
		// Column widths are 140, 480 and 240 scaled units, halved to fit the half screen. At a
		// ratio of 1 that gives 70 + 240 + 120 = 430 pixels.
		int widthPos = (int) (140 * ScreenInfo.SCREEN_RATIO_WIDTH) / 2;
		int widthUsername = (int) (480 * ScreenInfo.SCREEN_RATIO_WIDTH) / 2;
		int widthTime = (int) (240 * ScreenInfo.SCREEN_RATIO_WIDTH) / 2;
		int[] widths = { widthPos, widthUsername, widthTime };
		int[] colors = { colorPos, colorUsername, colorScore };
		// Minimum height of 100 scaled units, which the table keeps even with no scores.
		int heightTable = (int) (100 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		tabTopScores.setMinimumHeight(heightTable);
		tabTopScores.setGravity(Gravity.CENTER_HORIZONTAL);
		ScrollView tbSCroll = new ScrollView(c);
		LinearLayout tableAll = new LinearLayout(c);
		LinearLayout tableHeader = new LinearLayout(c);
		LinearLayout table = new LinearLayout(c);
		// The title spans the position and name columns; the update icon sits right-aligned over
		// the score column.
		LinearLayout tableHeaderWithButton = new LinearLayout(c);
		tableHeaderWithButton.setMinimumWidth(widthPos + widthUsername
				+ widthTime);
		tableHeaderWithButton.setGravity(Gravity.CENTER);
		tableHeaderWithButton.setOrientation(LinearLayout.HORIZONTAL);
		TextView tableHeader3 = ViewCreator.createTextView(c, c.getResources()
				.getString(R.string.LevelMenu_WorldHighscore));
		tableHeader3.setTextColor(c.getResources().getColor(R.color.White));
		tableHeader3.setWidth(widthPos + widthUsername);
		tableHeader3.setTextSize(16);
		tableHeader3.setGravity(Gravity.CENTER);
		tableHeaderWithButton.addView(tableHeader3);
		LinearLayout tableHeaderButton = new LinearLayout(c);
		tableHeaderButton.setGravity(Gravity.RIGHT);
		tableHeaderButton.setMinimumWidth(widthTime);
		// The false flag makes this the single-level download button.
		tableHeaderButton.addView(getUpdateButton(c, false, ""));
		tableHeaderWithButton.addView(tableHeaderButton);
		tableAll.addView(tableHeaderWithButton);
		tableAll.addView(tableHeader);
		LinearLayout rowww = ViewCreator.createRow(c, true);
		rowww.setMinimumWidth(widthPos + widthUsername + widthTime);
		tableAll.addView(table);
		table.setOrientation(LinearLayout.VERTICAL);
		tableAll.setOrientation(LinearLayout.VERTICAL);
		tableAll.setGravity(Gravity.CENTER);
		tbSCroll.addView(tableAll);
		tabTopScores.addView(tbSCroll);
		tableHeader.setOrientation(LinearLayout.HORIZONTAL);
		tableHeader.setGravity(Gravity.CENTER);
		TextView pos = ViewCreator.createTextView(c, c.getResources()
				.getString(R.string.LevelMenu_WorldHighscore_pos));
		TextView username = ViewCreator.createTextView(c, c.getResources()
				.getString(R.string.LevelMenu_WorldHighscore_username));
		TextView time = ViewCreator.createTextView(c, c.getResources()
				.getString(R.string.LevelMenu_WorldHighscore_score));
		pos.setGravity(Gravity.CENTER);
		username.setGravity(Gravity.CENTER);
		time.setGravity(Gravity.CENTER);
		pos.setTextSize(14);
		username.setTextSize(14);
		time.setTextSize(14);
		pos.setTextColor(colorPos);
		username.setTextColor(colorUsername);
		time.setTextColor(colorScore);
		pos.setWidth(widthPos);
		username.setWidth(widthUsername);
		time.setWidth(widthTime);
		tableHeader.addView(pos);
		tableHeader.addView(username);
		tableHeader.addView(time);
		// Scores for the level selected when the table is built, fetched through the DBManager
		// singleton.
		WorldHighScore[] highscores = DBManager.getInstance().getHighscores(
				LevelManager.getLevelInfo(levelSelectedIdGlobal));
		// Rows are numbered in the array's order after orderHighscores has run on it.
		WorldHighScore.orderHighscores(highscores);
		for (int i = 0; i < highscores.length; i++) {
			// Positions are one-based: the first entry is shown as "1.".
			String pos2 = (i + 1) + ".";
			String username2 = highscores[i].username;
			String time2 = "" + highscores[i].score;
			String[] cells = { pos2, username2, time2 };
			LinearLayout row = getRow(c, widths, cells, colors,
					highscores[i].os);
			// Even rows and odd rows alternate the two row backgrounds, as in the details table.
			if (i % 2 == 0) {
				row.setBackgroundResource(colorRowEven);
			} else {
				row.setBackgroundResource(colorRowOdd);
			}
			table.addView(row);
		}
		return tabTopScores;
	}

	/**
	 * One table row with a centered cell per entry in width, taking texts and colors by the same
	 * index, so cells and colors need at least as many entries as width.
	 */
	private LinearLayout getRow(Context c, int[] width, String[] cells,
			int[] colors, int os) {
		LinearLayout row = new LinearLayout(c);
		// The number of columns is the length of the width array.
		for (int i = 0; i < width.length; i++) {
			TextView t = ViewCreator.createTextView(c, cells[i]);
			// The OS icon is attached only when the feature flag is on, and only to the first
			// cell.
			if (GameHandler.WITH_OS_FEATURE_ENABLED) {
				if (i == 0) {
					// os 0 shows the android icon and os 1 the ios icon; any other value leaves
					// the cell without an icon.
					if (os == 0) {
						t.setCompoundDrawables(os_android, null, null, null);
					} else if (os == 1) {
						t.setCompoundDrawables(os_ios, null, null, null);
					}
				}
			}
			// Each cell gets the fixed width of its column, so rows line up under the header.
			t.setGravity(Gravity.CENTER);
			t.setWidth(width[i]);
			t.setTextColor(colors[i]);
			row.addView(t);
		}
		row.setGravity(Gravity.CENTER);
		return row;
	}

	public LinearLayout getLevelPreview(Context c) {
		LinearLayout l = new LinearLayout(c);
		return l;
	}

	/**
	 * Spacer with only a minimum height, used between stacked sections.
	 */
	private LinearLayout getEmptySpaceHorizontal(Context c, int height) {
		LinearLayout emptySpace1 = new LinearLayout(c);
		emptySpace1.setMinimumHeight(height);
		return emptySpace1;
	}

	/**
	 * Spacer with only a minimum width, used between the star icon and the star total.
	 */
	private LinearLayout getEmptySpaceVertical(Context c, int width) {
		LinearLayout emptySpace1 = new LinearLayout(c);
		emptySpace1.setMinimumWidth(width);
		return emptySpace1;
	}

	/**
	 * Group page header: "<" and ">" arrows around a title with the group's level range. The
	 * arrows wrap around the ends and rebuild the page.
	 */
	private LinearLayout getGroupHeader(final Context c) {
		LinearLayout title = new LinearLayout(c);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER);
		TextView titleString = new TextView(c);
		// One-based range of the group, capped at the level count. With 170 levels, group 2 starts
		// at 161, ends at 240 and is capped to 170.
		int start = (levelGroup * GROUPS_LEVEL_NUM) + 1;
		int end = (levelGroup * GROUPS_LEVEL_NUM) + GROUPS_LEVEL_NUM;
		int size = LevelManager.getTotalLevelLength();
		// Only the last group can be short; every earlier group keeps its full 80.
		if (end > size) {
			end = size;
		}
		titleString.setText(c.getResources().getString(
				R.string.LevelMenu_DetailsHeader_levels)
				+ " " + start + " - " + end);
		titleString.setTextColor(c.getResources().getColor(R.color.White));
		titleString.setTextSize(22);
		titleString.setGravity(Gravity.CENTER);
		Button prevGroup = new Button(c);
		prevGroup.setText("<");
		prevGroup.setTextSize(20);
		// Going back from group 0 wraps to the last group, TOTAL_GROUPS - 1.
		prevGroup.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (levelGroup > 0) {
					levelGroup--;
				} else {
					levelGroup = TOTAL_GROUPS - 1;
				}
				onRefresh(c);
			}
		});
		Button nextGroup = new Button(c);
		nextGroup.setText(">");
		nextGroup.setTextSize(20);
		nextGroup.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Going forward from the last group wraps to group 0.
				if (levelGroup < TOTAL_GROUPS - 1) {
					levelGroup++;
				} else {
					levelGroup = 0;
				}
				onRefresh(c);
			}
		});
		title.addView(prevGroup);
		title.addView(titleString);
		title.addView(nextGroup);
		// Each arrow is 90 scaled units wide; the title width is the screen width minus three
		// button widths.
		int widthButton = (int) (90 * ScreenInfo.SCREEN_RATIO_WIDTH);
		int widthString = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH - (widthButton * 3f));
		prevGroup.setWidth(widthButton);
		prevGroup.setBackgroundResource(R.drawable.my_button_level_0_star);
		nextGroup.setWidth(widthButton);
		nextGroup.setBackgroundResource(R.drawable.my_button_level_0_star);
		titleString.setWidth(widthString);
		title.setGravity(Gravity.CENTER);
		return title;
	}

	/**
	 * Level page header with "<" and ">" arrows around the level number. The arrows wrap between
	 * level 1 and the last level, and each arrow is hidden when the level it leads to is locked.
	 */
	private LinearLayout getLevelHeader(final Context c) {
		// The header reads id_global from this lookup directly, so a LevelInfo must exist for the
		// selected id when this page is built.
		LevelInfo levelSelected = LevelManager.getLevelInfo(levelSelectedIdGlobal);
		LinearLayout title = new LinearLayout(c);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER);
		TextView titleString = new TextView(c);
		titleString.setText(c.getResources().getString(
				R.string.LevelMenu_DetailsHeader_level)
				+ " " + levelSelected.id_global);
		titleString.setTextColor(c.getResources().getColor(R.color.White));
		titleString.setTextSize(22);
		titleString.setGravity(Gravity.CENTER);
		Button prevLevel = new Button(c);
		prevLevel.setText("<");
		prevLevel.setTextSize(20);
		LevelInfo levelPrev;
		// The previous level of level 1 is the last level; this target is looked up only to decide
		// whether the arrow is shown.
		if (levelSelected.id_global > 1) {
			levelPrev = LevelManager.getLevelInfo(levelSelected.id_global - 1);
		} else {
			levelPrev = LevelManager.getLevelInfo(LevelManager
					.getTotalLevelLength());
		}
		// The listener repeats the wrap on the live static id and then moves levelGroup to the new
		// level's group, so backing out lands on the matching group page.
		prevLevel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (levelSelectedIdGlobal > 1) {
					levelSelectedIdGlobal--;
				} else {
					levelSelectedIdGlobal = LevelManager.getTotalLevelLength();
				}
				setCorrectGroup(levelSelectedIdGlobal);
				onRefresh(c);
			}
		});
		Button nextLevel = new Button(c);
		nextLevel.setText(">");
		nextLevel.setTextSize(20);
		LevelInfo levelNext;
		// The next level of the last level is level 1.
		if (levelSelectedIdGlobal < LevelManager.getTotalLevelLength()) {
			levelNext = LevelManager.getLevelInfo(levelSelectedIdGlobal + 1);
		} else {
			levelNext = LevelManager.getLevelInfo(1);
		}
		// Mirror of the previous-level listener: it advances or wraps to 1, fixes the group and
		// then rebuilds.
		nextLevel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (levelSelectedIdGlobal < LevelManager.getTotalLevelLength()) {
					levelSelectedIdGlobal++;
				} else {
					levelSelectedIdGlobal = 1;
				}
				setCorrectGroup(levelSelectedIdGlobal);
				onRefresh(c);
			}
		});
		title.addView(prevLevel);
		// The arrow is added before it may be hidden; INVISIBLE still takes up its space, so the
		// title stays centered.
		if (LevelManager.isLocked(levelPrev.id_global)) {
			prevLevel.setVisibility(View.INVISIBLE);
		}
		title.addView(titleString);
		title.addView(nextLevel);
		if (LevelManager.isLocked(levelNext.id_global)) {
			nextLevel.setVisibility(View.INVISIBLE);
		}
		// Same widths as in the group header, so both headers line up.
		int widthButton = (int) (90 * ScreenInfo.SCREEN_RATIO_WIDTH);
		int widthString = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH - (widthButton * 3f));
		prevLevel.setWidth(widthButton);
		prevLevel.setBackgroundResource(R.drawable.my_button_level_0_star);
		nextLevel.setWidth(widthButton);
		nextLevel.setBackgroundResource(R.drawable.my_button_level_0_star);
		titleString.setWidth(widthString);
		title.setGravity(Gravity.CENTER);
		return title;
	}

	/**
	 * Sets levelGroup to the group whose range holds id_global. For id 85 the loop skips group 0
	 * (1 to 80) and picks group 1 (81 to 160). If no group matches, levelGroup keeps its old
	 * value.
	 */
	private void setCorrectGroup(int id_global) {
		// Reads TOTAL_GROUPS as set by the most recent onRefresh.
		for (int i = 0; i < TOTAL_GROUPS; i++) {
			int start = (i * GROUPS_LEVEL_NUM) + 1;
			int end = (i * GROUPS_LEVEL_NUM) + GROUPS_LEVEL_NUM;
			if (id_global >= start && id_global <= end) {
				levelGroup = i;
				break;
			}
		}
	}

	/**
	 * Global page: the groups as square tiles in rows of four. Each tile shows its level range and
	 * the stars earned out of five per level, and tapping it opens that group's page.
	 */
	private LinearLayout getLevelGroups(final Context c) {
		LinearLayout rootLL = new LinearLayout(c);
		rootLL.setOrientation(LinearLayout.VERTICAL);
		// Tiles are at least a quarter of the screen wide and equally tall.
		int dimLevelButton = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 4f);
		// TOTAL_GROUPS / 4 + 1 rows. With 3 groups that is 1 row; with exactly 4 groups it is 2
		// rows, where the second gets no tiles because groupIndex 4 fails the check below.
		int rows = (TOTAL_GROUPS / 4) + 1;
		int totalLevels = LevelManager.getTotalLevelLength();
		for (int i = 0; i < rows; i++) {
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER);
			for (int j = 0; j < 4; j++) {
				// Row-major group index: row i, column j is group 4i + j.
				final int groupIndex = (i * 4) + j;
				// First level of that group, the same as groupIndex * 80 + 1. Row 0, column 2
				// gives 161.
				final int start = (i * GROUPS_LEVEL_NUM * 4) + 1 + (j * GROUPS_LEVEL_NUM);
				int end = start + GROUPS_LEVEL_NUM - 1;
				// Capping matters only for the last group; with 170 levels, group 2's range 161 to
				// 240 becomes 161 to 170.
				if (end > totalLevels) {
					end = totalLevels;
				}
				// Slots past the last group get no tile, so the final row may hold fewer than
				// four.
				if (TOTAL_GROUPS > groupIndex) {
					LinearLayout l = new LinearLayout(c);
					l.setGravity(Gravity.CENTER);
					l.setOrientation(LinearLayout.VERTICAL);
					TextView t1 = new TextView(c);
					t1.setText(c.getResources().getString(
							R.string.LevelMenu_DetailsHeader_levels)
							+ "\n" + start + "-" + end);
					t1.setGravity(Gravity.CENTER);
					t1.setTextSize(18);
					// The two values are joined with a "." before the maximum. The maximum is five
					// stars per level in the range; 10 levels give 50.
					int[] totalStarsAchieved = LevelManager
							.getTotalStarsAchieved(start, end);
					TextView t2 = new TextView(c);
					t2.setText(totalStarsAchieved[0] + "."
							+ totalStarsAchieved[1] + "/" + (end - start + 1)
							* 5);
					t2.setGravity(Gravity.CENTER);
					TextView t3 = new TextView(c);
					t3.setBackgroundDrawable(yellowStarDrawable);
					t3.setWidth(yellowStarDrawable.getBitmap().getWidth());
					LinearLayout lS = new LinearLayout(c);
					lS.setOrientation(LinearLayout.HORIZONTAL);
					lS.setGravity(Gravity.CENTER);
					lS.addView(t3);
					lS.addView(getEmptySpaceVertical(c,
							(int) (5 * ScreenInfo.SCREEN_RATIO_WIDTH)));
					lS.addView(t2);
					t1.setTextColor(c.getResources().getColor(R.color.Black));
					t2.setTextColor(c.getResources().getColor(R.color.Black));
					l.addView(t1);
					l.addView(lS);
					l.setMinimumWidth(dimLevelButton);
					l.setMinimumHeight(dimLevelButton);
					// Tile backgrounds cycle through Constants.groupButtonsId using the group
					// index modulo its length.
					l.setBackgroundResource(Constants.groupButtonsId[groupIndex
							% Constants.groupButtonsId.length]);
					// groupIndex is captured as a final value, so each tile opens its own group no
					// matter when it is tapped.
					l.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							currentVisualization = VISUALIZATION_GROUP;
							levelGroup = groupIndex;
							onRefresh(c);
						}
					});
					row.addView(l);
				}
			}
			rootLL.addView(row);
		}
		return rootLL;
	}

	/**
	 * Group page: the levels of levelGroup as numbered square buttons, eight per row. Unlocked
	 * levels show a background for their star count and open the level page; locked levels post a
	 * toast instead.
	 */
	private LinearLayout getLevelsOfTheGroup(final Context c) {
		LinearLayout rootLL = new LinearLayout(c);
		rootLL.setOrientation(LinearLayout.VERTICAL);
		// Buttons are an eighth of the screen wide, so eight fill a row.
		int dimLevelButton = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 8f);
		// Index i holds the background for i stars, from 0 to 5.
		int[] buttons = new int[6];
		buttons[0] = R.drawable.my_button_level_0_star;
		buttons[1] = R.drawable.my_button_level_1_star;
		buttons[2] = R.drawable.my_button_level_2_star;
		buttons[3] = R.drawable.my_button_level_3_star;
		buttons[4] = R.drawable.my_button_level_4_star;
		buttons[5] = R.drawable.my_button_level_5_star;
		// Same capped range as getGroupHeader, e.g. 161 to 170 for group 2 of 170 levels.
		int size = LevelManager.getTotalLevelLength();
		int start = (levelGroup * GROUPS_LEVEL_NUM) + 1;
		int end = start + GROUPS_LEVEL_NUM - 1;
		if (end > size) {
			end = size;
		}
		// Both maps are keyed by global id and cover exactly start to end; the lookups below use
		// ids in that range.
		HashMap<Integer, Float> map = LevelManager.getIdGlobalStars(start, end);
		HashMap<Integer, Boolean> locked = LevelManager.getIdGlobalLocked(
				start, end);
		// Rows needed for a full group, rounded up: 80 / 8 = 10 with no remainder.
		int totalRows = GROUPS_LEVEL_NUM / NUM_LEVEL_PER_ROW;
		if (totalRows * NUM_LEVEL_PER_ROW < GROUPS_LEVEL_NUM) {
			totalRows++;
		}
		// The loop runs totalRows + 1 times; rows whose slots fall outside the group or past the
		// last level add no buttons.
		for (int i = 0; i < totalRows + 1; i++) {
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < NUM_LEVEL_PER_ROW; j++) {
				// Zero-based global index: slot i * 8 + j within the group plus the group offset.
				// For group 2, row 0, column 3 that is 163, shown as level 164.
				int levelIndex = (i * NUM_LEVEL_PER_ROW) + j
						+ (levelGroup * GROUPS_LEVEL_NUM);
				// The first test keeps a slot inside this group's 80, the second keeps it below
				// the level count.
				if (GROUPS_LEVEL_NUM > (i * NUM_LEVEL_PER_ROW) + j
						&& levelIndex < size) {
					final int id_global = levelIndex + 1;
					// The Float is unboxed into a float here.
					float stars = map.get(id_global);
					Button b = new Button(c);
					b.setGravity(Gravity.CENTER);
					b.setText(levelIndex + 1 + "");
					b.setTextSize(16);
					b.setWidth(dimLevelButton);
					b.setHeight(dimLevelButton);
					if (!locked.get(id_global)) {
						// Casting truncates the stars to a whole number before indexing, so 3.5
						// stars selects the 3-star background.
						b.setBackgroundResource(buttons[(int) stars]);
						final int levelIdGlobal = id_global;
						b.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								currentVisualization = VISUALIZATION_LEVEL;
								levelSelectedIdGlobal = levelIdGlobal;
								onRefresh(c);
							}
						});
					} else {
						// A locked level still gets a listener, but it only shows a message and
						// does not open the level page.
						b.setBackgroundResource(R.drawable.my_button_levels_locked);
						final int levelIdGlobal = id_global;
						// The message names levelIdGlobal - 1, the id just before the locked one.
						// It is handed to Game through TOAST_MSG and its toast handler.
						b.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String r = c.getResources().getString(
										R.string.LevelMenu_Level_Locked)
										+ " " + (levelIdGlobal - 1);
								Game.TOAST_MSG = r;
								Game.sendEmptyMessage(Game.toast);
							}
						});
					}
					row.addView(b);
				}
			}
			rootLL.addView(row);
		}
		return rootLL;
	}

	/**
	 * Returns false, leaving key-down handling to the caller.
	 */
	@Override
	public boolean onKeyDown(Context c, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The back key climbs one page at a time and is reported as handled; any other key returns
	 * false.
	 */
	@Override
	public boolean onKeyUp(Context c, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// From the global grid, back leaves for the main menu instead of rebuilding.
			if (currentVisualization == VISUALIZATION_GLOBAL) {
				MenuManager.open(c, MyMenu.MAIN_MENU);
			} else if (currentVisualization == VISUALIZATION_GROUP) {
				currentVisualization = VISUALIZATION_GLOBAL;
				onRefresh(c);
			} else if (currentVisualization == VISUALIZATION_LEVEL) {
				currentVisualization = VISUALIZATION_GROUP;
				onRefresh(c);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Dialog that asks for a username, prefilled with the stored one. Ok validates it, then saves
	 * the fixed string and starts the update; an invalid name only shows the error in a toast.
	 */
	public AlertDialog createInsertUsernameDialog(final Context c) {
		ScrollView sc = new ScrollView(c);
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER);
		int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2f);
		l.setMinimumWidth(width);
		TextView username = ViewCreator.createTextView(c, c.getResources()
				.getString(R.string.LevelMenu_Update_username));
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		final EditText usernameEdit = new EditText(c);
		// The text field is 90 percent of the dialog column's width.
		usernameEdit.setWidth((int) (width * 0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);
		l.addView(username);
		l.addView(usernameEdit);
		sc.addView(l);
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(c.getResources().getString(
				R.string.Network_ConfirmProfile));
		builder.setView(sc);
		// Cancel closes the dialog without saving or updating.
		builder.setNegativeButton(
				c.getResources().getString(R.string.Network_Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// AlertDialog buttons close the dialog after their listener returns, so after an invalid
		// name the player must tap an update button again.
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String username = usernameEdit.getEditableText()
								.toString();
						// A non-null result is an error message and stops the save.
						String errorMsg = Utils.checkUsername(c, username);
						if (errorMsg != null) {
							Toast.makeText(c, errorMsg, Toast.LENGTH_LONG)
									.show();
						} else {
							// The name is saved and shown in its fixed form, not as typed.
							username = Utils.fixString(username);
							Toast.makeText(c,
									c.getResources().getString(
											R.string.Network_UsernameIS)
											+ " " + username,
									Toast.LENGTH_LONG).show();
							// The name is saved before update runs, so the network code sees the
							// confirmed value.
							UserProfile.setUsername(username, true);
							// Continues with the update mode chosen when the button was tapped.
							update(c);
						}
					}
				});
		return builder.create();
	}

	/**
	 * Focus changes need no action in this menu.
	 */
	@Override
	public void onWindowFocusChanged(Context c, boolean hasFocus) {

	}

	/**
	 * Dispatches on the updateAll flag set by the tapped button, using the selected level for the
	 * single-level case.
	 */
	private void update(Context c) {
		if (updateAll) {
			updateAll(c);
		} else {
			updateSingleLevel(c, levelSelectedIdGlobal);
		}
	}

	/**
	 * Shows an indeterminate, cancelable progress dialog, then downloads and installs one level on
	 * a new thread. The dialog has no cancel listener, so cancelling it only hides it.
	 */
	private void updateSingleLevel(final Context c, final int id_global) {
		String title = SystemInfo.context.getResources().getString(
				R.string.Network_Synch_Title);
		// Stored in the shared field so handleNetworkError can close it when the thread ends.
		synchProgressDialog = ProgressDialog.show(c, title, c.getResources()
				.getString(R.string.Network_Synch_Wait), true, true);
		// The thread waits 2000 ms before the download starts; an interrupt only prints the stack
		// trace and the download still runs.
		Thread t = new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The level is looked up on the worker thread when it runs, and its result code
				// goes straight to handleNetworkError.
				int error = LevelNetwork.downloadAndInstallSingleLevel(c,
						LevelManager.getLevelInfo(id_global));
				handleNetworkError(c, error);
			}
		};
		t.start();
	}

	/**
	 * Opens the progress dialog for a full synchronization, then starts it. Cancelling the dialog
	 * calls stopSynch, which sets the flag LevelNetwork reads.
	 */
	private void updateAll(final Context c) {
		String msgStr = progressMessage;
		// The only way to interrupt a full update is this cancel listener.
		DialogInterface.OnCancelListener exit = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopSynch();
			}
		};
		String title = SystemInfo.context.getResources().getString(
				R.string.Network_Synch_Title);
		// The dialog must exist before synchronize sends writeProgressMessage, because that
		// handler writes into synchProgressDialog.
		synchProgressDialog = ProgressDialog.show(c, title, msgStr, true, true,
				exit);
		synchronize(c);
	}

	/**
	 * Runs on the worker thread after either update. It passes the result to Game as an alert or
	 * toast, closes the progress dialog, asks for a rebuild through the refresh handler, and
	 * updates the username-sent flag. Result 0 takes the completion path, 10 uses the
	 * username-exists strings, and 11 and every other value use the generic error strings.
	 */
	private void handleNetworkError(Context c, int error) {
		// On completion, a full update gets an alert with the counts and a single-level update
		// gets a short toast.
		if (error == 0) {
			// Reads the same updateAll flag that chose the update path.
			if (updateAll) {
				String msg = c.getResources().getString(
						R.string.Network_UpdateCompleteMsg);
				msg += "\n"
						+ c.getResources().getString(
								R.string.Network_LevelsDownloaded)
						+ " " + LevelNetwork.totalNewLevelsDownloaded;
				// The updated-ids line is added only when the array is non-null and non-empty.
				if (LevelNetwork.totalUpdatedLevels != null
						&& LevelNetwork.totalUpdatedLevels.length > 0) {
					msg += "\n"
							+ c.getResources().getString(
									R.string.Network_LevelsUpdated) + " ";
					// Every id but the last is followed by ", ", and the last is appended alone,
					// so 3, 7 and 12 give "3, 7, 12".
					for (int i = 0; i < LevelNetwork.totalUpdatedLevels.length - 1; i++) {
						msg += LevelNetwork.totalUpdatedLevels[i] + ", ";
					}
					msg += LevelNetwork.totalUpdatedLevels[LevelNetwork.totalUpdatedLevels.length - 1];
				}
				Game.ALERT_TITLE = c.getResources().getString(
						R.string.Network_UpdateCompleteTitle);
				Game.ALERT_MSG = msg;
				Game.sendEmptyMessage(Game.alert);
			} else {
				Game.TOAST_MSG = c.getResources().getString(
						R.string.Network_UpdateCompleteMsg);
				Game.sendEmptyMessage(Game.toast);
			}
		} else if (error == 11) {
			// Result 11 shows the same generic error strings as the final else branch.
			Game.ALERT_MSG = c.getResources().getString(
					R.string.Network_UpdateErrorMsg);
			Game.ALERT_TITLE = c.getResources().getString(
					R.string.Network_UpdateErrorTitle);
			Game.sendEmptyMessage(Game.alert);
		} else if (error == 10) {
			// Result 10 selects the username-exists message and title.
			Game.ALERT_MSG = c.getResources().getString(
					R.string.Network_UsernameAlreadyExistMsg);
			Game.ALERT_TITLE = c.getResources().getString(
					R.string.Network_UsernameAlreadyExistTitle);
			Game.sendEmptyMessage(Game.alert);
		} else {
			// Any other non-zero result is reported as a generic update error.
			Game.ALERT_MSG = c.getResources().getString(
					R.string.Network_UpdateErrorMsg);
			Game.ALERT_TITLE = c.getResources().getString(
					R.string.Network_UpdateErrorTitle);
			Game.sendEmptyMessage(Game.alert);
		}
		// The null check covers the case where no progress dialog was ever shown; an already
		// closed one is left alone.
		if (synchProgressDialog != null && synchProgressDialog.isShowing()) {
			synchProgressDialog.cancel();
		}
		// The page is rebuilt after every outcome so new or updated levels appear.
		Game.sendEmptyMessage(refresh);
		// Result 10 clears the sent flag so the next tap asks for a username again; 0 marks it as
		// sent; other results leave it unchanged.
		if (error == 10) {
			UserProfile.setUsernameSent(UserProfile.USERNAME_NOT_SENT, true);
		} else if (error == 0) {
			UserProfile.setUsernameSent(UserProfile.USERNAME_SENT, true);
		}
	}

	/**
	 * Starts a full synchronization on synchThread after putting the waiting text into the dialog.
	 */
	private void synchronize(final Context c) {
		// The stop flag is cleared first, so a cancel from an earlier run does not stop this one.
		LevelNetwork.downloadToStop = false;
		String msgStr = SystemInfo.context.getResources().getString(
				R.string.Network_Synch_Wait);
		// progressMessage is set before the handler message is sent, because the handler reads the
		// field when the message is handled.
		progressMessage = msgStr;
		Game.sendEmptyMessage(writeProgressMessage);
		// The thread waits 2000 ms, runs LevelManager.synchronize with the stored username and
		// passes the result code to handleNetworkError.
		synchThread = new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The false argument is passed as is; its effect lies inside
				// LevelManager.synchronize.
				int error = LevelManager.synchronize(
						UserProfile.getUsername(), c, false);
				handleNetworkError(c, error);
			}
		};
		synchThread.start();
	}

	/**
	 * Only sets the shared flag; it does not join or interrupt synchThread.
	 */
	private void stopSynch() {
		LevelNetwork.downloadToStop = true;
	}

}
