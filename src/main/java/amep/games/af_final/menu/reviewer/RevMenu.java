/*
 * Builds the reviewer screen inside MyMenu.root_center_menu and runs its network actions.
 * onRefresh rebuilds the whole view tree each time. The static currentVisualization picks between
 * a grid of the reviewer levels and a detail view of levelSelected with Play, Evaluate and Compare
 * actions. Header buttons open password dialogs; on a match a background thread runs a synchronize
 * or a rating update. That thread drives a progress dialog through the static handlers made in
 * onCreate, and handleNetworkError toasts the result, reloads the levels and triggers a refresh.
 * onCreate must run before any of these handlers are used.
 */
package amep.games.af_final.menu.reviewer;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.util.ViewCreator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class RevMenu extends MyMenu {
	
	/**
	 * Grid width: getLevelsOfTheGroup gives each button a quarter of the screen width, so on an
	 * 800-pixel-wide screen a button is 200 wide and 100 high.
	 */
	private static final int NUM_LEVEL_PER_ROW = 4;
	
	/**
	 * Static so it outlives each rebuild in onRefresh; onRefresh swaps it for the fresh instance
	 * with the same id_unique, because handleNetworkError reloads the level list.
	 */
	public static ReviewerLevelInfo levelSelected = null;
	
	public static int VISUALIZATION_GROUP = 0;
	public static int VISUALIZATION_LEVEL = 1;
	
	/**
	 * Chooses the view onRefresh builds; a grid button sets it to VISUALIZATION_LEVEL and the back
	 * key sets it back to VISUALIZATION_GROUP.
	 */
	public static int currentVisualization = VISUALIZATION_GROUP;
	
	/**
	 * Text shared between worker threads and the dialog handlers: a thread sets it and then sends
	 * openProgressMessage or writeProgressMessage, which read it when they run, so the dialog
	 * shows whatever it holds at that moment.
	 */
	public static String progressMessage = "";
	
	/**
	 * Cancels synchProgressDialog; handleNetworkError sends it at the end of each network action.
	 */
	private Handler ReviewerMenu_CloseUpdateProgressBar;
	public static Handler openProgressMessage;
	public static Handler writeProgressMessage;
	/**
	 * Assigned only by openProgressMessage, so writeProgressMessage and the close handler need an
	 * open message to have been handled first.
	 */
	public static AlertDialog synchProgressDialog;
	
	/**
	 * Drawable resource ids rather than colours, used as alternating row backgrounds in
	 * getLevelDetails.
	 */
	private int colorRowEven;
	private int colorRowOdd;
	
	private static final boolean UPDATE_RATING_ALL_AT_ONCE = true;
	
	/**
	 * Lets worker threads ask for onRefresh to run on the thread that created this handler.
	 */
	public static Handler refresh;
	
	public RevMenu() {
		super(3);
	}

	@Override
	public void initialize(Context c) {
	}

	@Override
	public void onCreate(Context c) {
		
		// A Handler built with no arguments binds to the Looper of the thread running onCreate, so
		// these handlers do their dialog work on that thread while the worker threads only send
		// messages.
		ReviewerMenu_CloseUpdateProgressBar = new Handler() {
			@Override
			public void handleMessage(Message m) {
				synchProgressDialog.cancel();
			}
		};
		
		openProgressMessage = new Handler() {
			@Override
			public void handleMessage(Message m) {
				String text = progressMessage;
				DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
					}
				};
				// Indeterminate and cancelable; the cancel listener does nothing, so cancelling
				// only dismisses the dialog and the worker thread keeps running.
				synchProgressDialog = ProgressDialog.show(c, "Updating", text, true, true, listener);
			}
		};
		
		writeProgressMessage = new Handler() {
			@Override
			public void handleMessage(Message m) {
				String text = progressMessage;
				synchProgressDialog.setMessage(text);
			}
		};
		
		this.colorRowEven = R.drawable.row_even;
		this.colorRowOdd = R.drawable.row_odd;
		
		refresh = new Handler(){
			public void handleMessage(android.os.Message m) {
				onRefresh(c);
			};
		};
		
		// Builds the first view once all the handlers above exist.
		onRefresh(c);
	}

	@Override
	public void onDestroy(Context c) {
		MenuManager.flushLayouts();
	}

	@Override
	public boolean onKeyDown(Context c, int keyCode, KeyEvent event) {
		// Key presses go unhandled here; the back key is acted on at release, in onKeyUp.
		return false;
	}

	@Override
	public boolean onKeyUp(Context c, int keyCode, KeyEvent event) {
		boolean result = false;
		// Back steps out one level: from a level detail it returns to the grid and rebuilds it,
		// and from the grid it opens the main menu. Both cases return true, which marks the key as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentVisualization == VISUALIZATION_GROUP) {
				MenuManager.open(c, MyMenu.MAIN_MENU);
			} else if (currentVisualization == VISUALIZATION_LEVEL) {
				currentVisualization = VISUALIZATION_GROUP;
				onRefresh(c);
			}
			result = true;
		}
		return result;
	}
	
	@Override
	public void onWindowFocusChanged(Context c, boolean hasFocus) {
	}

	@Override
	public void onRefresh(Context c) {
		// The level list may have been reloaded since the selection was made, so the selection is
		// looked up again by its unique id to show current data.
		if (levelSelected != null) {
			levelSelected = ReviewerLevelManager.getLevelByUniqueId(levelSelected.id_unique);
		}
		LinearLayout l = new LinearLayout(c);
		l.setBackgroundResource(R.drawable.backtrans);
		l.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// 15 units scaled by the screen height ratio, e.g. 30 pixels when SCREEN_RATIO_HEIGHT is
		// 2; the cast truncates any fraction.
		int standardEmptySpace = (int)(15 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		
		l.setOrientation(LinearLayout.VERTICAL);
		l.addView(getHeader(c));
		l.addView(getEmptySpaceHorizontal(c, standardEmptySpace));
		if (currentVisualization == VISUALIZATION_GROUP) {
			ScrollView sc = new ScrollView(c);
			LinearLayout ll = new LinearLayout(c);
			sc.addView(ll);
			ll.setGravity(Gravity.CENTER);
			ll.addView(getLevelsOfTheGroup(c));
			l.addView(sc);
		} else if (currentVisualization == VISUALIZATION_LEVEL) {
			// Level view: a header with prev/next buttons, then a scroll view holding two columns,
			// the action buttons on the left and the details on the right.
			l.addView(getLevelHeader(c));
			ScrollView sc = new ScrollView(c);
			LinearLayout columns = new LinearLayout(c);
			columns.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout ll = new LinearLayout(c);
			ll.setOrientation(LinearLayout.VERTICAL);
			sc.addView(columns);
			
			TextView title = new TextView(c);
			title.setText("ACTIONS");
			title.setTextSize(22);
			title.setTextColor(c.getResources().getColor(R.color.White));
			title.setGravity(Gravity.CENTER);
			ll.addView(title);
			LinearLayout rl = getPlayButton(c, levelSelected);
			// Each builder's layout is added only when it is not null.
			if (rl != null)
				ll.addView(rl);
			rl = getRateButton(c, levelSelected);
			if (rl != null)
				ll.addView(rl);
			rl = getCompareButton(c, levelSelected);
			if (rl != null)
				ll.addView(rl);
			
			columns.addView(ll);
			columns.addView(getLevelDetails(c));
			l.addView(sc);
		}
		
		// Clears the previous tree before adding the new one, so each refresh replaces the screen
		// instead of stacking on it.
		MenuManager.removeAllChilds(MyMenu.root_center_menu);
		MyMenu.root_center_menu.addView(l);
		MyMenu.root_center_menu.setVisibility(View.VISIBLE);
		
		// Replaces the backtrans background set at the start; this later call decides what is
		// shown.
		l.setBackgroundResource(R.drawable.title_back);
	}
	
	private LinearLayout getLevelHeader(Context c) {
		LinearLayout title = new LinearLayout(c);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER);
		
		TextView titleString = new TextView(c);
		titleString.setText(levelSelected.label);
		titleString.setTextColor(c.getResources().getColor(R.color.White));
		titleString.setTextSize(22);
		titleString.setGravity(Gravity.CENTER);
		
		// The index is read once when the header is built; each click rebuilds the header through
		// onRefresh, so the next build reads the index again for the new level.
		final int index = ReviewerLevelManager.getIndexByUniqueId(levelSelected.id_unique);
		Button prev = new Button(c);
		prev.setText("<<");
		prev.setTextSize(20);
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Wraps around: prev on index 0 selects the last level, and next on the last index
				// selects index 0; with 5 levels, next from index 4 goes to 0.
				if (index > 0)
					levelSelected = ReviewerLevelManager.levels[index - 1];
				else
					levelSelected = ReviewerLevelManager.levels[ReviewerLevelManager.levels.length - 1];
				onRefresh(c);
			}
		});
		
		Button next = new Button(c);
		next.setText(">>");
		next.setTextSize(20);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (index < ReviewerLevelManager.levels.length - 1)
					levelSelected = ReviewerLevelManager.levels[index + 1];
				else
					levelSelected = ReviewerLevelManager.levels[0];
				onRefresh(c);
			}
		});
		
		title.addView(prev);
		title.addView(titleString);
		title.addView(next);
		
		
		
		final int widthButton = (int)(90 * ScreenInfo.SCREEN_RATIO_WIDTH);
		// The title gets the width left after three button widths: with an 800-pixel screen and
		// SCREEN_RATIO_WIDTH 1, each button is 90 wide and the title 800 − 270 = 530.
		final int widthString = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH - (widthButton * 3));
		prev.setWidth(widthButton);
		prev.setBackgroundResource(R.drawable.my_button_level_0_star);
		
		next.setWidth(widthButton);
		next.setBackgroundResource(R.drawable.my_button_level_0_star);
		
		titleString.setWidth(widthString);
		
		title.setGravity(Gravity.CENTER);
		
		return title;
	}
	
	private LinearLayout getHeader(Context c) {
		LinearLayout container = new LinearLayout(c);
		LinearLayout levelTitle = new LinearLayout(c);
		LinearLayout updateButton = new LinearLayout(c);
		
		updateButton.setOrientation(LinearLayout.HORIZONTAL);
		
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		
		TextView levelTitleString = new TextView(c);
		levelTitleString.setText("REVIEWER");
		levelTitleString.setTextColor(c.getResources().getColor(R.color.White));
		levelTitleString.setTextSize(28);
		levelTitle.addView(levelTitleString);
		levelTitle.setGravity(Gravity.LEFT);
		// The title and the button group each get at least half the screen width, which sets them
		// side by side.
		levelTitle.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH / 2f));

		LinearLayout button;
		button = getUpdateButton(c);
		button.setGravity(Gravity.RIGHT);
		
		updateButton.setGravity(Gravity.CENTER);
		updateButton.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH / 2f));
		updateButton.setPadding(0, (int)(4 * ScreenInfo.SCREEN_RATIO_WIDTH), 0, 0);

		// Second header button, placed right of the synchronize button; it starts the rating
		// update.
		LinearLayout newLevelButton = getUpdateRatingButton(c);
		newLevelButton.setGravity(Gravity.RIGHT);
		updateButton.addView(button);
		updateButton.addView(newLevelButton);
		container.addView(levelTitle);
		container.addView(updateButton);
		
		container.setPadding((int)(10 * ScreenInfo.SCREEN_RATIO_WIDTH), (int)(3 * ScreenInfo.SCREEN_RATIO_WIDTH), (int)(10 * ScreenInfo.SCREEN_RATIO_WIDTH), 0);
		return container;
	}
	
	private LinearLayout getLevelDetails(Context c) {
		LinearLayout wrapper = new LinearLayout(c);
		wrapper.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH));
		wrapper.setGravity(Gravity.CENTER);
		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		// The details column takes at least 65% of the screen width inside a wrapper that spans
		// the full width.
		container.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH * 0.65f));
		
		TextView title = new TextView(c);
		title.setText("LEVEL DETAILS");
		title.setTextSize(22);
		title.setTextColor(c.getResources().getColor(R.color.White));
		title.setGravity(Gravity.CENTER);
		container.addView(title);
		
		ReviewerLevelInfo info = levelSelected;
		
		// With no selected level only the title is shown and the bare container is returned;
		// otherwise the filled container goes into the full-width wrapper, which is returned
		// instead.
		if (info != null) {
			String uniqueId = c.getResources().getString(R.string.EditorMenu_EditorDetails_UniqueId);
			String globalId = c.getResources().getString(R.string.EditorMenu_EditorDetails_GlobalId);
			String amepMsg = c.getResources().getString(R.string.EditorMenu_EditorDetails_Message);
			String versionToEvaluate = c.getResources().getString(R.string.EditorMenu_EditorDetails_ToEvaluateVersion);
			String versionSaved = c.getResources().getString(R.string.EditorMenu_EditorDetails_LastVersion);
			String versionAccepted = c.getResources().getString(R.string.EditorMenu_EditorDetails_LastAcceptedVersion);
	
			int i;
	
	
			// Labels and values are kept in two parallel lists, and each optional row adds to both
			// or to neither, so the same index always pairs a label with its value.
			ArrayList<String> detailsLabels = new ArrayList<String>();
			ArrayList<String> detailsDefs = new ArrayList<String>();
			
			detailsLabels.add("Author");
			detailsDefs.add(": " + info.author);
			
			detailsLabels.add(uniqueId);
			detailsDefs.add(": " + info.id_unique);
			
			detailsLabels.add(globalId);
			// Only a positive id_global is shown; zero or a negative value shows the no-global-id
			// text.
			if (info.id_global > 0) {
				detailsDefs.add(": " + info.id_global);
			} else {
				detailsDefs.add(": " + c.getResources().getString(R.string.ReviewerMenu_NoGlobalIdYet));
			}
			
			if (info.lastSavedVersion != null) {
				detailsLabels.add(versionSaved);
				// timestamp is taken as seconds and multiplied by 1000 because Date expects
				// milliseconds; a timestamp of 90 becomes 90000 ms.
				detailsDefs.add(": " + info.lastSavedVersion.versionNumber + ", " + (new Date(info.lastSavedVersion.timestamp.longValue() * 1000)).toLocaleString());
			}
			
			if (info.toEvaluateVersion != null) {
				detailsLabels.add(versionToEvaluate);
				detailsDefs.add(": " + info.toEvaluateVersion.versionNumber + ", " + (new Date(info.toEvaluateVersion.timestamp.longValue() * 1000)).toLocaleString());
			}
			
			if (info.lastAcceptedVersion != null) {
				detailsLabels.add(versionAccepted);
				detailsDefs.add(": " + info.lastAcceptedVersion.versionNumber + ", " + (new Date(info.lastAcceptedVersion.timestamp.longValue() * 1000)).toLocaleString());
			}
			
			// The message row is left out when the text is null or empty.
			if (info.reviewerMsg != null && !("".equals(info.reviewerMsg))) {
				detailsLabels.add(amepMsg);
				detailsDefs.add(": " + info.reviewerMsg);
			}
			
			String[] labels = new String[detailsLabels.size()];
			String[] defs = new String[detailsDefs.size()];
			
			// Copies both lists into arrays of equal size; the next loop then builds one row per
			// label.
			for (i = 0; i < detailsLabels.size(); i++) {
				labels[i] = detailsLabels.get(i);
				defs[i] = detailsDefs.get(i);
			}
			
			for(i = 0; i < labels.length; i++) {
	
				String[] s = {labels[i], defs[i]};
				
				LinearLayout row = new LinearLayout(c);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER);
				
				TextView t = ViewCreator.createTextView(c, s[0]);
				t.setGravity(Gravity.CENTER);
				t.setTextColor(c.getResources().getColor(R.color.White));
				t.setTextSize(14);
				t.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH / 4f));
				
				TextView t2 = ViewCreator.createTextView(c, s[1]);
				t2.setGravity(Gravity.LEFT);
				t2.setTextColor(c.getResources().getColor(R.color.Yellow));
				t2.setTextSize(14);
				t2.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH / 4f));
				
				// Row backgrounds alternate by index, so the first row (index 0) gets
				// colorRowEven.
				if (i % 2 == 0) {
					row.setBackgroundResource(colorRowEven);
				} else {
					row.setBackgroundResource(colorRowOdd);
				}
				row.addView(t);
				row.addView(t2);
				container.addView(row);
			}	
			wrapper.addView(container);
			container = wrapper;
		}
		return container;
	}
	
	private LinearLayout getUpdateRatingButton(Context c) {

		/**********************************************
		 * 
		 *      PASSWORD REQUEST
		 *      
		 ***********************************************/
		final EditText passwordRating = new EditText(c);
		passwordRating.setGravity(Gravity.CENTER);

		// The dialog is built once per header build and reused; the button clears its EditText
		// before each show.
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setView(passwordRating)
		.setTitle("Password").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String password = passwordRating.getEditableText().toString();
				
				String errorMsg = checkPassword(password);
				
				// Shows a fixed toast text rather than the message checkPassword returns.
				if (errorMsg != null) {
					Game.TOAST_MSG = "Wrong Password";
					Game.sendEmptyMessage(Game.toast);
				} else {
					// The rating update runs on a new thread so the dialog callback returns at
					// once; updateAllRatings reports back only through the handlers.
					new Thread() {
						@Override
						public void run() {
							updateAllRatings(c);
						}
					}.start();
				}
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		final AlertDialog passRatings = builder.create();
		
		Button update = new Button(c);
		update.setBackgroundResource(R.drawable.my_button_update_2);
		update.setText("Update Ratings");
		update.setTextSize(18);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				passwordRating.setText("");
				passRatings.show();
			}
		});
		
		LinearLayout l = new LinearLayout(c);
		l.addView(update);
		return l;
	}
	
	/**
	 * Returns null when the reviewer password matches, otherwise an error message.
	 */
	protected String checkPassword(String password) {
		// The input is compared with equals against a fixed literal; any other input gets the
		// error text.
		String reviewerPass = "REVIEWER_PASSWORD";
		if (password.equals(reviewerPass)) {
			return null;
		}
		return "Wrong password";
	}

	private LinearLayout getUpdateButton(Context c) {
		
		String cancel = c.getResources().getString(R.string.ButtonCancel);

		/**********************************************
		 * 
		 *      INSERT PASSWORD
		 * 
		 ***********************************************/
		final EditText passwordEdit = new EditText(c);
		passwordEdit.setGravity(Gravity.CENTER);

		final String confirm_username = c.getResources().getString(R.string.ReviewerMenu_UpdatePassword);
		
		/**********************************************
		 * 
		 *      CHOOSE MAXIMUM NUM LEVELS TO DOWNLOAD
		 * 
		 ***********************************************/
		final EditText numLevelsEdit = new EditText(c);
		numLevelsEdit.setGravity(Gravity.CENTER);
		
		AlertDialog.Builder builder_insertNum = new AlertDialog.Builder(c);
		builder_insertNum.setView(numLevelsEdit)
		.setTitle("Number of levels to download")
		.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String num = numLevelsEdit.getEditableText().toString();
				String errorMsg = null;
				
				int nn = 0;
				
				try {
					// new Integer(String) parses a decimal number: "12" gives 12 and a sign such
					// as "-3" is accepted, while "", "12a" or "1.5" throw NumberFormatException,
					// which is caught here and shown as a toast.
					nn = new Integer(num);
				} catch (Exception e) {
					e.printStackTrace();
					errorMsg = "Not a Number!";
				}
				
				if (errorMsg != null) {
					Game.TOAST_MSG = errorMsg.toString();
					Game.sendEmptyMessage(Game.toast);
				} else {
					String msg = c.getResources().getString(R.string.Network_Synch_Wait);
					// Opens the progress dialog, then writes the same text into it, before the
					// worker thread starts.
					progressMessage = msg;
					Game.sendEmptyMessage(openProgressMessage);
					Game.sendEmptyMessage(writeProgressMessage);
					final int n = nn;
					new Thread() {
						@Override
						public void run() {
							try {
								// The worker waits 2000 ms before synchronizing; an interrupt only
								// prints the trace and the thread goes on.
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// synchronize returns a result code, which handleNetworkError turns
							// into a toast before closing the dialog and refreshing.
							int error = ReviewerLevelManager.synchronize(c, n);
							handleNetworkError(c, error);
						}
					}.start();
				}
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		final AlertDialog insertNumLevels = builder_insertNum.create();
		
		
		/**********************************************
		 * 
		 *      PASSWORD REQUEST
		 *      
		 ***********************************************/
		AlertDialog.Builder builder_insertPassword = new AlertDialog.Builder(c);
		// First step of the update chain: only a matching password opens the number dialog, and
		// only a valid number there starts the download.
		builder_insertPassword.setView(passwordEdit)
		.setTitle(confirm_username).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String password = passwordEdit.getEditableText().toString();
				
				String errorMsg = checkPassword(password);
				
				if (errorMsg != null) {
					Game.TOAST_MSG = errorMsg.toString();
					Game.sendEmptyMessage(Game.toast);
				} else {
					insertNumLevels.show();
				}
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		final AlertDialog insertPasswordAlert = builder_insertPassword.create();
		

		Button update = new Button(c);
		update.setBackgroundResource(R.drawable.my_button_update_2);
		update.setText(c.getResources().getString(R.string.ReviewerMenu_Update));
		update.setTextSize(18);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the previous entry so each attempt starts empty.
				passwordEdit.setText("");
				insertPasswordAlert.show();
			}
		});
		
		LinearLayout l = new LinearLayout(c);
		l.addView(update);
		return l;
	}
	
	private LinearLayout getLevelsOfTheGroup(Context c) {
		LinearLayout rootLL = new LinearLayout(c);
		rootLL.setOrientation(LinearLayout.VERTICAL);
		
		final int dimLevelButton = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH / NUM_LEVEL_PER_ROW);
		
		// One row for each full group of four, plus one: with 9 levels that gives 3 rows, and the
		// index check stops after index 8, so the last row holds one button.
		final int rows = (ReviewerLevelManager.levels.length / NUM_LEVEL_PER_ROW) + 1;
		
		for (int i = 0; i < rows; i++) {
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.HORIZONTAL);
			
			for (int j = 0; j < NUM_LEVEL_PER_ROW; j++) {
				int levelIndex = i * NUM_LEVEL_PER_ROW + j;
				if (levelIndex < ReviewerLevelManager.levels.length) {
					final ReviewerLevelInfo level = ReviewerLevelManager.levels[levelIndex];
					Button b = new Button(c);
					b.setGravity(Gravity.CENTER);
					b.setText(level.label + "\n" + level.author);
					b.setTextSize(14);
					
					b.setWidth(dimLevelButton);
					b.setHeight(dimLevelButton / 2);
					
					b.setBackgroundResource(R.drawable.my_button_editor_accepted);
					
					// Selecting a level switches to the level view and rebuilds the screen around
					// that level.
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							levelSelected = level;
							currentVisualization = VISUALIZATION_LEVEL;
							onRefresh(c);
						}
					});
					row.addView(b);
				}
			}
			rootLL.addView(row);
		}
		return rootLL;
	}
	
	private LinearLayout getPlayButton(Context c, final ReviewerLevelInfo level) {
		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText("Play");
		b.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH * 0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the REV_MENU_IN_GAME_PLAY menu; the selection in effect then is the static
				// levelSelected.
				MenuManager.open(c, MyMenu.REV_MENU_IN_GAME_PLAY);
			}
		});
		
		l.addView(b);
		return l;
	}
	
	private LinearLayout getRateButton(Context c, final ReviewerLevelInfo level) {
		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText("Evaluate");
		b.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH * 0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the evaluation dialog for the level captured when this view was built.
				ReviewerRate.showAlertReviewerEvalutation(c, level);
			}
		});
		
		l.addView(b);
		return l;
	}
	
	private LinearLayout getCompareButton(Context c, final ReviewerLevelInfo level) {
		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText("Compare");
		b.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH * 0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReviewerTabUtilities.launchCompare(level);
			}
		});
		
		l.addView(b);
		return l;
	}
	
	private LinearLayout getEmptySpaceHorizontal(Context c, int height) {
		LinearLayout space = new LinearLayout(c);
		// Has no children, so the minimum height alone sets its size; used below the header.
		space.setMinimumHeight(height);
		return space;
	}

	public LinearLayout getEmptySpaceVertical(Context c, int width) {
		LinearLayout space = new LinearLayout(c);
		// Same spacer turned sideways: the minimum width sets its size.
		space.setMinimumWidth(width);
		return space;
	}	
	
	/**
	 * Per-level variant: walks LevelManager levels 1 to length, because getLevelInfo is called
	 * with i + 1. It updates each rating and the progress text, and stops at the first nonzero
	 * code after reporting it; a full pass with code 0 reports success once, after the loop.
	 */
	private void updateRatings(Context c) {
		int error = -999;
		
		progressMessage = "Update Ratings...";
		Game.sendEmptyMessage(openProgressMessage);
		Game.sendEmptyMessage(writeProgressMessage);
		
		int length = LevelManager.getTotalLevelLength();
		
		for (int i = 0; i < length; i++) {
			LevelInfo level = LevelManager.getLevelInfo(i + 1);
			error = ReviewerLevelNetwork.updateRating(c, level);
			// Built from the zero-based counter, so with 3 levels the text reads 0/3, 1/3, then
			// 2/3.
			progressMessage = "Update Ratings " + i + "/" + length;
			Game.sendEmptyMessage(writeProgressMessage);
			if (error != 0) {
				handleNetworkError(c, error);
				break;
			}
		}
		if (error == 0) {
			handleNetworkError(c, error);
		}
	}
	
	/**
	 * Single-request variant, used by the Update Ratings button: one updateRatings call covers all
	 * levels, followed by the shared result handling.
	 */
	private void updateAllRatings(Context c) {
		progressMessage = "Update Ratings...";
		Game.sendEmptyMessage(openProgressMessage);
		Game.sendEmptyMessage(writeProgressMessage);
		
		int error = ReviewerLevelNetwork.updateRatings(c);
		handleNetworkError(c, error);
	}
	
	/**
	 * Maps the result code to a toast: 0 uses HighScoreComplete, 11 Network_ConnectionError, 10
	 * HighScoreErrorUsernameAlreadyExists, and any other code shows ERROR.
	 */
	private void handleNetworkError(Context c, int error) {
		if (error == 0) {
			Game.TOAST_MSG = c.getResources().getString(R.string.HighScoreComplete);
			Game.sendEmptyMessage(Game.toast);
		} else if (error == 11) {
			Game.TOAST_MSG = c.getResources().getString(R.string.Network_ConnectionError);
			Game.sendEmptyMessage(Game.toast);
		} else if (error == 10) {
			Game.TOAST_MSG = c.getResources().getString(R.string.HighScoreErrorUsernameAlreadyExists);
			Game.sendEmptyMessage(Game.toast);				
		} else {
			Game.TOAST_MSG = "ERROR";
			Game.sendEmptyMessage(Game.toast);				
		}
		// Runs on the worker thread, so the dialog close and the refresh are sent as messages; the
		// level reload in between is why onRefresh looks levelSelected up again.
		Game.sendEmptyMessage(ReviewerMenu_CloseUpdateProgressBar);
		ReviewerLevelManager.loadAllLevels();
		Game.sendEmptyMessage(refresh);

	}
}
