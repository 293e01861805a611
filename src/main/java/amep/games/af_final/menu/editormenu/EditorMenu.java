/*
 * Builds and drives the level editor screen, which shows the user's own levels at three depths: a
 * grid of groups of 40 levels, the levels of one group, and one level with its action buttons and
 * details. Static fields currentVisualization, levelGroup and levelSelected hold the navigation
 * state, so each click or back key changes them and calls onRefresh, which rebuilds the whole view
 * into MyMenu.root_center_menu. Upload and synchronization run on background threads that report
 * back through the Handlers built in onCreate and through Game.sendEmptyMessage.
 * handleNetworkError sets the alert text, closes the progress dialog, reloads the levels and posts
 * a refresh, so onCreate must run before any network action starts.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Constants;
import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.util.EditorView;
import amep.games.af_final.util.Utils;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

public class EditorMenu extends MyMenu {
	
	public EditorMenu() {
		super(2);
	}
	
	/**
	 * The level shown in VISUALIZATION_LEVEL. It is static so it survives each rebuild, and
	 * onRefresh fetches it again by id_internal so it reflects the most recently loaded level
	 * data.
	 */
	public static MyLevelInfo levelSelected = null;	
	/**
	 * Read by the model chooser's OK button; when it is still null at that point,
	 * startEditingModel falls back to the first entry of MyLevelManager.modelLabels.
	 */
	protected static MyLevelModel modelSelected = null;
	
	/**
	 * Zero-based index of the group shown in VISUALIZATION_GROUP; group g covers internalIds
	 * indices g*40 to g*40+39, so group 2 lists levels 81 to 120 in one-based numbering.
	 */
	public static int levelGroup = 0;
	/**
	 * The three visualization values act as an enum for currentVisualization; the back key steps
	 * from LEVEL to GROUP to GLOBAL and then leaves for the main menu.
	 */
	public static int VISUALIZATION_GLOBAL = 0;
	public static int VISUALIZATION_GROUP = 1;
	public static int VISUALIZATION_LEVEL = 2;
	
	/**
	 * Starts at the global group grid and keeps its value between visits to the menu because it is
	 * static.
	 */
	public static int currentVisualization = VISUALIZATION_GLOBAL;
	/**
	 * Number of levels per group; both the group grid and the per-group level grid divide
	 * internalIds by this value.
	 */
	public static final int GROUPS_LEVEL_NUM = 40;
	/**
	 * Recomputed on every onRefresh as the ceiling of the level count divided by 40, and used as
	 * the wrap bound of the group arrows.
	 */
	public static int TOTAL_GROUPS;
	
	/**
	 * Inclusive bounds checked by checkLabel on the raw label length before any character check.
	 */
	public static final int MAX_LABEL_LENGHT = 15;
	public static final int MIN_LABEL_LENGHT = 1;
	
	// network global variables
	public static String progressMessage = "";
	/**
	 * Reset to "" before each synchronization; updateMessageHandler shows the no-changes text when
	 * it is null or empty, otherwise this text followed by the closing message.
	 */
	public static String updateMessage = null;
	/**
	 * Created by openProgressMessage, its text is updated through writeProgressMessage and it is
	 * cancelled in handleNetworkError once the worker finishes.
	 */
	public static AlertDialog synchProgressDialog;
	/**
	 * Each Handler is created in onCreate with the calling Context captured, so messages sent from
	 * worker threads run their UI work on the looper of the thread that ran onCreate.
	 */
	public static Handler refresh;
	public static Handler reopenAfterUpload;
	public static Handler writeProgressMessage;
	public static Handler updateMessageHandler;
	
	/**
	 * Set on each upload; a new thread replaces the reference without any check on the previous
	 * one.
	 */
	public static Thread uploadThread = null;
	/**
	 * Chooses the progress dialog title in openProgressMessage, so callers set it before opening
	 * the dialog: false for uploads, true for synchronizations.
	 */
	public static boolean isSynch = true;
	public static boolean isSynchronizing = false;
	
	/**
	 * Holds the latest synchronization worker, whether it was started by synchronize or
	 * synchronizeSelectedLevels.
	 */
	public static Thread synchThread = null;
	
	/**
	 * Drawable resource ids, assigned in onCreate, that alternate as backgrounds of the detail
	 * rows in getLevelDetails.
	 */
	public int colorRowEven;
	public int colorRowOdd;
	
	@Override
	public void initialize(Context c) {
		
	// Caches localized labels into the static menu_* fields; the action buttons read these when
	// they are built, so this must run before the first onRefresh reaches the single-level view.
	menu_lastSaved = c.getResources().getString(R.string.EditorMenu_ContextMenu_Edit);
	menu_model = c.getResources().getString(R.string.EditorMenu_ContextMenu_Model);
	menu_upload = c.getResources().getString(R.string.EditorMenu_ContextMenu_Upload);
	menu_delete = c.getResources().getString(R.string.EditorMenu_ContextMenu_Delete);
	menu_lastUploaded = c.getResources().getString(R.string.EditorMenu_ContextMenu_LastUploaded);
	menu_lastAccepted = c.getResources().getString(R.string.EditorMenu_ContextMenu_LastAccepted);
	menu_cancel = c.getResources().getString(R.string.ButtonCancel);
	menu_play = c.getResources().getString(R.string.EditorMenu_Play);
	
	}

	@Override
	public void onCreate(final Context c) {
		
		// Even rows of the detail table get row_even and odd rows get row_odd.
		colorRowEven = R.drawable.row_even;
		colorRowOdd = R.drawable.row_odd;
		
		// Lets worker threads request a rebuild of this menu; handleNetworkError posts it only
		// when the editor menu is the current menu.
		refresh = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				onRefresh(c);
			}
		};
		
		// Messages for network support
		reopenAfterUpload = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Used only after a successful upload started from the in-game play menu: it opens
				// the in-game editor menu and then runs EditorInfo.executeMenuQuit with the same
				// Context.
				MenuManager.open(c, MyMenu.EDITOR_MENU_IN_GAME);
				EditorInfo.executeMenuQuit(c);
			}
		};
		
		writeProgressMessage = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// progressMessage is read when the message is handled, not when it was sent, so
				// the dialog shows the most recent value; the dialog must already exist, which
				// openProgressMessage ensures before any sender posts here.
				String progmsg = progressMessage;
				synchProgressDialog.setMessage(progmsg);
			}
		};
		
		updateMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Builds a fresh non-cancelable summary dialog on each message; it is posted by
				// the synchronization workers after handleNetworkError has run.
				String updateStr = c.getResources().getString(R.string.EditorMenu_AfterUpdateMessageTitle);
				String messageEnd = c.getResources().getString(R.string.EditorMenu_AfterUpdateMessageEnd);
				String notChanged = c.getResources().getString(R.string.EditorMenu_AfterUpdateMessageNoChanges);
				String okStr = "Ok";
				AlertDialog.Builder builder_updateMessage = new AlertDialog.Builder(c);
				builder_updateMessage.setTitle(updateStr).setCancelable(false)
				.setNegativeButton(okStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				
				// An empty or missing summary means the server reported nothing, so the fixed
				// no-changes text replaces it.
				if(updateMessage == null || "".equals(updateMessage)){
					builder_updateMessage.setMessage(notChanged);
				}else{
					builder_updateMessage.setMessage(updateMessage+"\n"+messageEnd);
				}
				
				builder_updateMessage.create().show();
				
			}
		};		
		
		// Draws the menu right away, using whatever visualization and group the static fields
		// still hold from an earlier visit.
		onRefresh(c);
		
	}

	@Override
	public void onDestroy(Context c) {
		
		// Drops the layouts held by MenuManager when the menu closes; onRefresh recreates every
		// view on the next open.
		MenuManager.flushLayouts();
		
	}

	@Override
	public boolean onKeyDown(Context c, int keyCode, KeyEvent msg) {
		
		// Key-down events are never consumed here; all handling happens in onKeyUp.
		boolean ret = false;
		
		return ret;
	}

	@Override
	public boolean onKeyUp(Context c, int keyCode, KeyEvent msg) {
		
		boolean ret = false;
		
		// Back moves one level up the navigation. Example: from a single level it switches to the
		// group view and rebuilds, and from the global view it opens the main menu.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// return to main menu or to the previous view
			if(MyLevelManager.internalIds != null && MyLevelManager.internalIds.length > 0){
				if(currentVisualization == VISUALIZATION_GLOBAL){
					MenuManager.open(c, MyMenu.MAIN_MENU);
				}else if(currentVisualization == VISUALIZATION_GROUP){
					currentVisualization = VISUALIZATION_GLOBAL;
					onRefresh(c);
				}else if(currentVisualization == VISUALIZATION_LEVEL){
					currentVisualization = VISUALIZATION_GROUP;
					onRefresh(c);
				}				
			}else{
				// With no levels only the global view can be on screen, so back always leaves for
				// the main menu.
				MenuManager.open(c, MyMenu.MAIN_MENU);
			}
			// Back is consumed in every branch, so the framework never handles it itself while
			// this menu is open.
			ret = true;
		}
		
		return ret;
	}

	@Override
	public void onRefresh(Context c) {
			
		// Reloads the selected level by its internal id, because a synchronization or deletion may
		// have replaced the objects in MyLevelManager.
		if(levelSelected != null){
			levelSelected = MyLevelManager.getLevel(levelSelected.id_internal);
		}
		
		// Ceiling division. Example: 81 levels give 81/40 = 2, and since 2*40 < 81 the count
		// becomes 3; 80 levels stay at 2; 0 levels give 0.
		TOTAL_GROUPS = MyLevelManager.internalIds.length / EditorMenu.GROUPS_LEVEL_NUM;
		if(TOTAL_GROUPS * EditorMenu.GROUPS_LEVEL_NUM < MyLevelManager.internalIds.length){
			TOTAL_GROUPS = TOTAL_GROUPS + 1;
		}
		
		// Each refresh builds a complete new view tree: header, spacer, then the part chosen by
		// currentVisualization.
		LinearLayout groupsLayout = new LinearLayout(c);
		groupsLayout.setBackgroundResource(R.drawable.backtrans);
		groupsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The spacer height scales with the screen's height ratio, so it is 15 units on the
		// reference screen.
		int heightHeaderSpace = (int)(ScreenInfo.SCREEN_RATIO_HEIGHT*15);
		groupsLayout.setOrientation(LinearLayout.VERTICAL);
		
		groupsLayout.addView(getHeader(c));
		groupsLayout.addView(getEmptySpaceHorizontal(c, heightHeaderSpace));
		
		// With no levels only the header and spacer are shown, whatever currentVisualization says.
		if(MyLevelManager.internalIds.length > 0){
			if(currentVisualization == VISUALIZATION_GLOBAL){
				// groups
				ScrollView leveslScrollView = new ScrollView(c);
				LinearLayout leveslScrollLayout = new LinearLayout(c);
				leveslScrollLayout.setOrientation(LinearLayout.VERTICAL);
				// The group grid sits inside a vertical ScrollView so any number of groups rows
				// can be scrolled.
				leveslScrollLayout.addView(getLevelGroups(c));
				leveslScrollView.addView(leveslScrollLayout);
				groupsLayout.addView(leveslScrollView);			
			}else if(currentVisualization == VISUALIZATION_GROUP){
				// header of  the selected group
				groupsLayout.addView(getGroupHeader(c));
				// empty space
				groupsLayout.addView(getEmptySpaceHorizontal(c, heightHeaderSpace));
				// individual levels
				ScrollView leveslScrollView = new ScrollView(c);
				LinearLayout leveslScrollLayout = new LinearLayout(c);
				leveslScrollView.addView(leveslScrollLayout);
				leveslScrollLayout.setGravity(Gravity.CENTER);
				// The levels of the group at levelGroup are centered inside a ScrollView under the
				// group header with its arrows.
				leveslScrollLayout.addView(getLevelsOfTheGroup(c));
				groupsLayout.addView(leveslScrollView);
			}else if(currentVisualization == VISUALIZATION_LEVEL){
				// header of the selected level
				groupsLayout.addView(getLevelHeader(c));
				// view selected level
				ScrollView leveslScrollView = new ScrollView(c);
				LinearLayout leveslScrollLayout = new LinearLayout(c);
				// Horizontal so the action buttons sit to the left of the level details.
				leveslScrollLayout.setOrientation(LinearLayout.HORIZONTAL);

				
				LinearLayout leftButtons = new LinearLayout(c);
				leftButtons.setOrientation(LinearLayout.VERTICAL);
				
				leveslScrollView.addView(leveslScrollLayout);
				TextView buttonsTitle = new TextView(c);
				buttonsTitle.setText(c.getResources().getString(R.string.Editor_Actions));
				buttonsTitle.setTextSize(22);
				buttonsTitle.setTextColor(c.getResources().getColor(R.color.White));
				buttonsTitle.setGravity(Gravity.CENTER);

				leftButtons.addView(buttonsTitle);
				
				// ***** BUTTONS HERE *****
				// edit saved version
				LinearLayout editLast = getEditLastSavedButton(c, levelSelected);
				// The button builders return null when an action does not apply to this level, so
				// only the non-null ones are added.
				if(editLast != null)
					leftButtons.addView(editLast);
				
				// upload
				LinearLayout uploadButton = getUploadButton(c, levelSelected);
				if(uploadButton != null)
					leftButtons.addView(uploadButton);
				
				// model
				LinearLayout modelButton = getEditFromModelButton(c, levelSelected);
				if(modelButton != null)
					leftButtons.addView(modelButton);
				
				// edit last uploaded
				LinearLayout editUploaded = getEditLastUploadedButton(c, levelSelected);
				if(editUploaded != null)
					leftButtons.addView(editUploaded);
				
				// edit accepted
				LinearLayout editAccepted = getEditLastAcceptedButton(c, levelSelected);
				if(editAccepted != null)
					leftButtons.addView(editAccepted);

				// delete
				LinearLayout deleteButton = getDeleteButton(c, levelSelected);
				if(deleteButton != null)
					leftButtons.addView(deleteButton);
				
				// Buttons column first, then the details table to its right.
				leveslScrollLayout.addView(leftButtons);
				// view level details here
				leveslScrollLayout.addView(getLevelDetails(c));
				groupsLayout.addView(leveslScrollView);
			}
		}
		
		// Old children are removed first so the new tree replaces, rather than stacks on, the
		// previous screen.
		MenuManager.removeAllChilds(MyMenu.root_center_menu);
		
		MyMenu.root_center_menu.addView(groupsLayout);
		MyMenu.root_center_menu.setVisibility(View.VISIBLE);
		
		groupsLayout.setBackgroundResource(R.drawable.title_back);

	}

	/**
	 * Header of the group view: a title with the one-based level range, flanked by arrows that
	 * cycle through groups and rebuild.
	 */
	private LinearLayout getGroupHeader(Context c) {
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		TextView title = new TextView(c);
		// Range of the group in one-based numbers. Example: levelGroup 2 with 85 levels gives from
		// 81 and to 120, clipped to 85.
		int from = (EditorMenu.levelGroup*EditorMenu.GROUPS_LEVEL_NUM) + 1;
		int to = (EditorMenu.levelGroup*EditorMenu.GROUPS_LEVEL_NUM) + EditorMenu.GROUPS_LEVEL_NUM;
		int last = MyLevelManager.internalIds.length;
		if(to > last) to = last;
		title.setText(c.getResources().getString(R.string.LevelMenu_DetailsHeader_levels) + " " + from + " - " + to);
		title.setTextColor(c.getResources().getColor(R.color.White));
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER);
		
		Button pre = new Button(c);
		pre.setText("<");
		pre.setTextSize(20);
		pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrows wrap: going back from group 0 jumps to the last group, and going
				// forward from the last group returns to 0.
				if(levelGroup > 0){
					levelGroup--;
				}else{
					levelGroup = EditorMenu.TOTAL_GROUPS - 1;
				}			
				onRefresh(c);
			}
		});

		Button next = new Button(c);
		next.setText(">");
		next.setTextSize(20);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(levelGroup < EditorMenu.TOTAL_GROUPS - 1){
					levelGroup++;
				}else{
					levelGroup = 0;
				}
				onRefresh(c);
			}
		});
		
		layout.addView(pre);
		layout.addView(title);
		layout.addView(next);
		
		// Each arrow is 90 units wide scaled by the screen width ratio, and the title gets the
		// screen width minus three arrow widths.
		int dim = (int)(90*ScreenInfo.SCREEN_RATIO_WIDTH);
		int leftS = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH - dim*3);
		
		pre.setWidth(dim);
		pre.setBackgroundResource(R.drawable.my_button_level_0_star);
		
		next.setWidth(dim);
		next.setBackgroundResource(R.drawable.my_button_level_0_star);
		
		title.setWidth(leftS);
		
		layout.setGravity(Gravity.CENTER);
		
		return layout;
	}	
	
	/**
	 * Header of the single-level view: the level label between arrows that step to the previous or
	 * next level across all groups.
	 */
	private LinearLayout getLevelHeader(Context c) {
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		TextView title = new TextView(c);
		// Only called from the VISUALIZATION_LEVEL branch, which needs levelSelected to be set by
		// a level button or an arrow.
		title.setText(levelSelected.label);
		title.setTextColor(c.getResources().getColor(R.color.White));
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER);
		
		// Captured when the header is built; each arrow click starts from this index and then
		// rebuilds the header with the new selection.
		final int index = MyLevelManager.getIndexByIdInternal(levelSelected.id_internal);
		
		Button pre = new Button(c);
		pre.setText("<");
		pre.setTextSize(20);
		pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loop runs at most as many steps as there are levels, so with every level
				// marked TO_DELETE it goes full circle and ends on the starting level. Example: 3
				// levels from index 0 visit 2, 1, then 0.
				int newIndex = index;
				// Going back from index 0 wraps to the last level id. Logically deleted levels
				// are skipped.
				for(int k=0;k<MyLevelManager.internalIds.length;k++){
					newIndex = newIndex-1;
					if(newIndex < 0){
						newIndex = MyLevelManager.internalIds.length-1;
					}
					levelSelected = MyLevelManager.getLevel(MyLevelManager.internalIds[newIndex]);
					if(levelSelected.levelStatus != MyLevelInfo.TO_DELETE) break;
				}
				onRefresh(c);
			}
		});

		Button next = new Button(c);
		next.setText(">");
		next.setTextSize(20);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same walk forward. Example: 3 levels from index 2 visit 0 first, and stop there
				// unless that level is marked TO_DELETE.
				int newIndex = index;
				// Going forward from the last index wraps to the first level id. Logically
				// deleted levels are skipped.
				for(int k=0;k<MyLevelManager.internalIds.length;k++){
					newIndex = newIndex+1;
					if(newIndex > MyLevelManager.internalIds.length-1){
						newIndex = 0;
					}
					levelSelected = MyLevelManager.getLevel(MyLevelManager.internalIds[newIndex]);
					if(levelSelected.levelStatus != MyLevelInfo.TO_DELETE) break;
				}
				onRefresh(c);
			}
		});
		
		layout.addView(pre);
		layout.addView(title);
		layout.addView(next);
		
		int dim = (int)(90*ScreenInfo.SCREEN_RATIO_WIDTH);
		int leftS = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH - dim*3);
		
		pre.setWidth(dim);
		pre.setBackgroundResource(R.drawable.my_button_level_0_star);
		
		next.setWidth(dim);
		next.setBackgroundResource(R.drawable.my_button_level_0_star);
		
		title.setWidth(leftS);
		
		layout.setGravity(Gravity.CENTER);
		
		return layout;
	}	
	
	@Override
	public void onWindowFocusChanged(Context c, boolean hasFocus) {
		
	}
	
	// ************* EDITOR GROUPS *************
	
	private LinearLayout getHeader(Context c) {
		
		// Top bar: the editor title on the left quarter and the update, new level and, in reviewer
		// mode, the Levels button on the right three quarters.
		LinearLayout layout = new LinearLayout(c);
		
		LinearLayout leftLayout = new LinearLayout(c);
		LinearLayout center = new LinearLayout(c);

		center.setOrientation(LinearLayout.HORIZONTAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		
		TextView title = new TextView(c);
		title.setText(c.getResources().getString(R.string.Editor_Title));
		title.setTextColor(c.getResources().getColor(R.color.White));
		title.setTextSize(28);

		leftLayout.addView(title);
		leftLayout.setGravity(Gravity.LEFT);
		leftLayout.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4f));

		LinearLayout updateButton = getUpdateButton(c);
		updateButton.setGravity(Gravity.RIGHT);
		center.setGravity(Gravity.RIGHT);
		center.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4f*3));
		center.setPadding(0, (int)(ScreenInfo.SCREEN_RATIO_WIDTH*4), 0, 0);
		
		LinearLayout newLevelButton = getNewLevelButton(c);
		newLevelButton.setGravity(Gravity.RIGHT);

		center.addView(updateButton);
		center.addView(newLevelButton);
		
		// The Levels button, which synchronizes chosen level ids, only appears when
		// GameHandler.WITH_REVIEWER is set.
		if(GameHandler.WITH_REVIEWER){
			LinearLayout updateButtonLevels = getUpdateSpecificLevelsButton(c);
			updateButtonLevels.setGravity(Gravity.RIGHT);
			center.addView(updateButtonLevels);	
		}
		
		layout.addView(leftLayout);
		layout.addView(center);

		layout.setPadding((int)(ScreenInfo.SCREEN_RATIO_WIDTH*10), (int)(ScreenInfo.SCREEN_RATIO_WIDTH*3), (int)(ScreenInfo.SCREEN_RATIO_WIDTH*10), 0);
		
		return layout;
	}	
	
	private LinearLayout getLevelDetails(Context c) {
		
		// The outer layout spans the screen width and centers the inner column, which takes 65% of
		// it.
		LinearLayout layout2 = new LinearLayout(c);
		layout2.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH));
		layout2.setGravity(Gravity.CENTER);
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.65f));

		TextView title = new TextView(c);
		title.setText(c.getResources().getString(R.string.Editor_Details));
		title.setTextSize(22);
		title.setTextColor(c.getResources().getColor(R.color.White));
		title.setGravity(Gravity.CENTER);

		layout.addView(title);
		
		// With no selection only the titled inner column is returned, without the full-width
		// wrapper.
		if(levelSelected == null)
			return layout;
		
		String labelID = c.getResources().getString(R.string.EditorMenu_EditorDetails_UniqueId);
		String labelID_global = c.getResources().getString(R.string.EditorMenu_EditorDetails_GlobalId);
		String labelMessage = c.getResources().getString(R.string.EditorMenu_EditorDetails_Message);
		String lastUploadedVersion = c.getResources().getString(R.string.EditorMenu_EditorDetails_LastUploadedVersion);
		String lastVersion = c.getResources().getString(R.string.EditorMenu_EditorDetails_LastVersion);
		String lastAcceptedVersion = c.getResources().getString(R.string.EditorMenu_EditorDetails_LastAcceptedVersion);
		String labelStatus = c.getResources().getString(R.string.EditorMenu_EditorDetails_Status);
		
		ArrayList<String> resultLabels = new ArrayList<String>();
		ArrayList<String> resultDefs = new ArrayList<String>();
		
		MyLevelInfo lev = levelSelected;
		resultLabels.add(labelID);
		// Ids that are zero or negative show a localized placeholder instead of the number; the
		// global id follows the same rule.
		if(lev.id_unique > 0){
			resultDefs.add(lev.id_unique+"");
		}else{
			resultDefs.add(""+c.getResources().getString(R.string.EditorMenu_EditorDetails_NotUniqueId));
		}
		resultLabels.add(labelID_global);
		if(lev.id_global > 0){
			resultDefs.add(""+lev.id_global);
		}else{
			resultDefs.add(""+c.getResources().getString(R.string.EditorMenu_EditorDetails_NoGlobalId));
		}		
		resultLabels.add(labelStatus);
		resultDefs.add(""+levelSelected.statusDescription);

		// Version rows appear only for versions that exist; the timestamp is in seconds, so it is
		// multiplied by 1000 for Date and shown in the device locale.
		if(lev.lastSavedVersion != null){
			resultLabels.add(lastVersion);
			resultDefs.add(""+lev.lastSavedVersion.versionNumber +", "+new Date(lev.lastSavedVersion.timestamp*1000).toLocaleString());
		}
		if(lev.lastUploadedVersion != null){
			resultLabels.add(lastUploadedVersion);
			resultDefs.add(""+lev.lastUploadedVersion.versionNumber +", "+new Date(lev.lastUploadedVersion.timestamp*1000).toLocaleString());
		}
		if(lev.lastAcceptedVersion != null){
			resultLabels.add(lastAcceptedVersion);
			resultDefs.add(""+lev.lastAcceptedVersion.versionNumber +", "+new Date(lev.lastAcceptedVersion.timestamp*1000).toLocaleString());
		}
		// The reviewer message row is left out when the message is null or empty.
		if(lev.reviewerMsg != null && !"".equals(lev.reviewerMsg)){
			resultLabels.add(labelMessage);
			resultDefs.add(""+lev.reviewerMsg);
		}
		
		// transform results to a matrix
		String[] labels = new String[resultLabels.size()];
		String[] defs = new String[resultDefs.size()];
		// Every label was added together with exactly one definition above, so both lists have the
		// same size and share indices.
		for(int i=0;i<resultLabels.size();i++){
			labels[i] = resultLabels.get(i);
			defs[i] = resultDefs.get(i);
		}
		
		for(int i=0;i<labels.length;i++){
			
			String labels_[] = new String[]{labels[i], defs[i]};
			
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER);
		
			// Label cell in white on the left and value in yellow on the right, each a quarter of
			// the screen wide.
			TextView cell_0 = ViewCreator.createTextView(c, labels_[0]);
			cell_0.setGravity(Gravity.CENTER);
			cell_0.setTextColor(c.getResources().getColor(R.color.White));
			cell_0.setTextSize(14);
			cell_0.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4f));
	
			TextView cell_1 = ViewCreator.createTextView(c, labels_[1]);
			cell_1.setGravity(Gravity.LEFT);
			cell_1.setTextColor(c.getResources().getColor(R.color.Yellow));
			cell_1.setTextSize(14);
			cell_1.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4f));
			
			// Row 0 gets the even background, so colors alternate from the first row.
			if(i % 2 == 0) row.setBackgroundResource(colorRowEven);
			else row.setBackgroundResource(colorRowOdd);

			row.addView(cell_0);
			row.addView(cell_1);
	
			layout.addView(row);
		}
		
		layout2.addView(layout);
		return layout2;
	}
	
	private LinearLayout getNewLevelButton(Context c) {
		
		Button update = new Button(c);
		update.setBackgroundResource(R.drawable.my_button_update_2);		
		update.setText(c.getResources().getString(R.string.EditorMenu_NewLevel));	
		update.setTextSize(18f);
		
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		

					// Opens the label prompt; the new level is created and the menu rebuilt only
					// when the prompt's OK passes checkLabel.
					createNewLevelDialog(c);
				
			}
		});
		
		LinearLayout layout = new LinearLayout(c);
		layout.addView(update);
	
		return layout;
	}
	
	
	private LinearLayout getUpdateSpecificLevelsButton(Context c) {
		
		Button update = new Button(c);
		update.setBackgroundResource(R.drawable.my_button_update_2);		
		update.setText("Levels");	
		update.setTextSize(18f);
		
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		

				// A previously sent username is checked again; if it now fails, the sent flag is
				// reset and the username prompt opens first, otherwise the level id prompt opens
				// directly.
				if(UserProfile.getUsernameSent() == UserProfile.USERNAME_SENT){
					
					String errorMsg = Utils.checkUsername(c, UserProfile.getUsername());
					
					if(errorMsg != null){
						// show dialog again
						UserProfile.setUsernameSent(UserProfile.USERNAME_NOT_SENT, true);
						AlertDialog alert = createUpdateInsertUsernameLevelsDialog(c);
						if(alert!=null){
							alert.show();
						}
					}else{
						// username already sent, ask for the levels
						AlertDialog alert = createUpdateInsertLevelsDialog(c);
						if(alert!=null){
							alert.show();
						}
					}
					
				}else{
					AlertDialog alert = createUpdateInsertUsernameLevelsDialog(c);
					if(alert!=null){
						alert.show();
					}
				}
				
			}
		});
		
		LinearLayout layout = new LinearLayout(c);
		layout.addView(update);
	
		return layout;
	}	
	
	private LinearLayout getUpdateButton(Context c) {
		
		Button update = new Button(c);
		update.setBackgroundResource(R.drawable.my_button_update_2);		
		update.setText(c.getResources().getString(R.string.EditorMenu_Update));	
		update.setTextSize(18f);
		
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		

				// Same username check as the Levels button, but a valid sent username leads
				// straight to a full synchronize.
				if(UserProfile.getUsernameSent() == UserProfile.USERNAME_SENT){
					
					String errorMsg = Utils.checkUsername(c, UserProfile.getUsername());
					
					if(errorMsg != null){
						// show dialog again
						UserProfile.setUsernameSent(UserProfile.USERNAME_NOT_SENT, true);
						AlertDialog alert = createUpdateInsertUsernameDialog(c);
						if(alert!=null){
							alert.show();
						}
					}else{
						// username already sent, synchronize now
						synchronize(c);
					}
					
				}else{
					AlertDialog alert = createUpdateInsertUsernameDialog(c);
					if(alert!=null){
						alert.show();
					}
				}
				
			}
		});
		
		LinearLayout layout = new LinearLayout(c);
		layout.addView(update);
	
		return layout;
	}
	
	/**
	 * Groups per row in the global grid.
	 */
	private static final int NUM_LEVEL_PER_ROW = 4;
	
	private LinearLayout getLevelGroups(Context c){
		
		LinearLayout rootLL = new LinearLayout(c);
		rootLL.setOrientation(LinearLayout.VERTICAL);	
		final int dimLevelButton = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4);
		
		// One row more than full rows is always created. Example: 5 groups give 2 rows (4 and 1);
		// 8 groups give 3 rows, the third with no cells.
		int totalRows = (TOTAL_GROUPS/NUM_LEVEL_PER_ROW)+1;
		
		for(int i=0;i<totalRows;i++){
			
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.HORIZONTAL);	
			row.setGravity(Gravity.CENTER);
			
			for(int j=0;j<NUM_LEVEL_PER_ROW;j++){
				
				// Linear group index across rows; cells at or past TOTAL_GROUPS are skipped by the
				// check below.
				final int groupIndex = i*NUM_LEVEL_PER_ROW + j;
				
				// Equals groupIndex*40+1. Example: row 1, column 2 is group 6 and starts at 1*40*4
				// + 1 + 2*40 = 241.
				int from = (i*GROUPS_LEVEL_NUM*NUM_LEVEL_PER_ROW) + 1 + (j*GROUPS_LEVEL_NUM);
				int to = from + GROUPS_LEVEL_NUM - 1;
				// The last group's range is clipped to the level count, so 85 levels show the
				// third group as 81 - 85.
				if(to > MyLevelManager.internalIds.length) to = MyLevelManager.internalIds.length;
				
				if(TOTAL_GROUPS > groupIndex){
					
					LinearLayout layout = new LinearLayout(c);				
					
					layout.setGravity(Gravity.CENTER);								
					layout.setOrientation(LinearLayout.VERTICAL);	
					
					TextView title = new TextView(c);
					title.setText(c.getResources().getString(R.string.LevelMenu_DetailsHeader_levels)+"\n"+from + " - " + to);
					title.setGravity(Gravity.CENTER);
					title.setTextSize(18);
					
					LinearLayout otherLayout = new LinearLayout(c);
					otherLayout.setOrientation(LinearLayout.HORIZONTAL);	
					otherLayout.setGravity(Gravity.CENTER);
					
					LinearLayout empty0 = getEmptySpaceVertical(c, (int) (5*(ScreenInfo.SCREEN_RATIO_WIDTH)));
					otherLayout.addView(empty0);
					
					title.setTextColor(c.getResources().getColor(R.color.Black));

					layout.addView(title);
					layout.addView(otherLayout);
					
					layout.setMinimumWidth(dimLevelButton);
					layout.setMinimumHeight(dimLevelButton);
					// Group backgrounds cycle through Constants.groupButtonsId by modulo, so any
					// number of groups gets a drawable.
					layout.setBackgroundResource(Constants.groupButtonsId[groupIndex%Constants.groupButtonsId.length]);
					layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Clicking a group stores its index and switches to the group view
							// before rebuilding.
							EditorMenu.currentVisualization = EditorMenu.VISUALIZATION_GROUP;
							EditorMenu.levelGroup = groupIndex;
							onRefresh(c);
						}				
					});
					
					row.addView(layout);
				}
			}
			
			rootLL.addView(row);	
		}

		return rootLL;
	}
	
	private LinearLayout getLevelsOfTheGroup(Context c){
		
		LinearLayout rootLL = new LinearLayout(c);
		rootLL.setOrientation(LinearLayout.VERTICAL);	
		final int dimLevelButton = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4);
	
		final int NUM_COLUMN = 4;
		// Ten rows of four make up a group of 40; the loop adds one more row, which never receives
		// buttons because its cells fail the check below.
		final int NUM_ROWS = GROUPS_LEVEL_NUM / NUM_COLUMN;
		
		for(int i=0;i<NUM_ROWS+1;i++){
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.HORIZONTAL);	
			for(int j=0;j<NUM_COLUMN;j++){
				
				// Global index into internalIds. Example: levelGroup 1, row 2, column 3 gives 2*4
				// + 3 + 40 = 51.
				final int levelIndex = (i*NUM_COLUMN)+j+(EditorMenu.levelGroup*GROUPS_LEVEL_NUM);				
				// The first test keeps the cell inside its group of 40 and the second stops at the
				// end of the level list, so the last group may show fewer buttons.
				if(GROUPS_LEVEL_NUM > (i*NUM_COLUMN)+j && levelIndex < MyLevelManager.internalIds.length){
					if(levelIndex>=0){
						
						MyLevelInfo levelObj = MyLevelManager.getLevel(MyLevelManager.internalIds[levelIndex]);

						// logically deleted levels are not shown
						if(levelObj.levelStatus != MyLevelInfo.TO_DELETE){
					
							final MyLevelInfo level = levelObj;
							
							Button b = new Button(c);
							b.setGravity(Gravity.CENTER);
							// MyLevelManager.labels is indexed like internalIds, so the button
							// shows the label of the same level.
							b.setText(MyLevelManager.labels[levelIndex]);
							b.setTextSize(14);
							b.setWidth(dimLevelButton);
							b.setHeight(dimLevelButton/2);
			
							// Each status value from 0 to 4 picks a button background, 1 and 2
							// sharing one; any other value keeps the default button look.
							if(3 == level.levelStatus){
								b.setBackgroundResource(R.drawable.my_button_editor_accepted);							
							}else if(level.levelStatus == 0){
								b.setBackgroundResource(R.drawable.my_button_editor_not_uploaded);
							}else if(4 == level.levelStatus){
								b.setBackgroundResource(R.drawable.my_button_editor_not_accepted);
							}else if(1 == level.levelStatus){
								b.setBackgroundResource(R.drawable.my_button_editor_waiting);
							}else if(2 == level.levelStatus){
								b.setBackgroundResource(R.drawable.my_button_editor_waiting);
							}
							b.setOnClickListener(new View.OnClickListener() {
																
								@Override
								public void onClick(View v) {
									
									// The level object from this build is stored; onRefresh
									// fetches it again by internal id straight after.
									levelSelected = level;
									currentVisualization = VISUALIZATION_LEVEL;
									onRefresh(c);
								}				
							});
							row.addView(b);						
						}
					}
				}
			}
			rootLL.addView(row);	
		}

		return rootLL;
	}


	
	// ************* BUTTONS *************
	
	private LinearLayout getEditLastSavedButton(Context c, MyLevelInfo level) {
		
		// The edit button for the last saved version is always shown.
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText(menu_lastSaved);
		b.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH*0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// version type 0: last saved
				startEditing(c, level, 0);
				
			}
		});
		
		layout.addView(b);

		return layout;
	}
	
	private LinearLayout getEditLastAcceptedButton(Context c, MyLevelInfo level) {
		
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText(menu_lastAccepted);
		b.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH*0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// version type 2: last accepted
				startEditing(c, level, 2);
				
			}
		});
		// Returned as null when there is no accepted version, which onRefresh treats as "no
		// button"; the last uploaded button below follows the same rule.
		if(level.lastAcceptedVersion != null){
			layout.addView(b);
		}else{
			layout = null;
		}

		return layout;
	}
	
	private LinearLayout getEditLastUploadedButton(Context c, MyLevelInfo level) {
		
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText(menu_lastUploaded);
		b.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH*0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// version type 1: last uploaded
				startEditing(c, level, 1);
				
			}
		});
		if(level.lastUploadedVersion != null){
			layout.addView(b);	
		}else{
			layout = null;
		}
		
		return layout;
	}
	
	private LinearLayout getEditFromModelButton(Context c, MyLevelInfo level) {
		
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText(menu_model);
		b.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH*0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The chooser builds its own list from MyLevelManager.modelLabels; the level that
				// will be edited is read from levelSelected when OK is pressed.
				createModelChooserDialog(c);
				
			}
		});
		
		layout.addView(b);

		return layout;
	}
	
	private LinearLayout getDeleteButton(Context c, MyLevelInfo level) {
		
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText(menu_delete);
		b.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH*0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		
		final MyLevelInfo lev = level;
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				createConfirmDeleteDialog(c, lev);
				
			}
		});
		
		// In reviewer mode delete is always offered; otherwise only for levels never uploaded or
		// uploaded, never accepted and with status 4.
		if(GameHandler.WITH_REVIEWER){
			layout.addView(b);
		}else{
			if(level.lastUploadedVersion == null && level.lastAcceptedVersion == null){
				// level was never uploaded
				layout.addView(b);
			}else if(level.lastUploadedVersion != null && level.lastAcceptedVersion == null && level.levelStatus == 4){
				// level is not accepted now
				layout.addView(b);
			}else{
				layout = null;
			}
		}
		
		return layout;
	}
	
	private LinearLayout getUploadButton(Context c, MyLevelInfo level) {
		
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER);
		
		Button b = new Button(c);
		b.setText(menu_upload);
		b.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH*0.35f));
		b.setBackgroundResource(R.drawable.my_button_update_3a1);
		
		final MyLevelInfo lev = level;
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The button is always shown; whether the level may be uploaded is decided by
				// upload when clicked.
				upload(c, lev);
				
			}
		});
		
		layout.addView(b);

		return layout;
	}	
	
	// ************* COMMON METHODS *****************
		
	public static  String menu_lastSaved ;
	/**
	 * Filled by initialize from string resources and read by the action buttons when they are
	 * built.
	 */
	public static String menu_model;
	public static String menu_upload;
	public static String menu_delete;
	public static String menu_lastUploaded;
	public static String menu_lastAccepted;
	public static  String menu_cancel;
	public static  String menu_play;
	
	// ************* DIALOGS *****************
	
	// ********** NETWORK SUPPORT **********
	
	public static void upload(final Context c, final MyLevelInfo level){
		
		// Dispatches on the code from canBeUploaded: -2 and -1 show their alerts, 0 opens the
		// conditions dialog, and any other value does nothing. The level needs a last saved
		// version here.
		int res = level.lastSavedVersion.canBeUploaded(level);

		if(res == -2){
			
			EditorMenu.showUploadErrorAlreadyUploaded(c);	
			
		}else if(res == -1){
			
			EditorMenu.showCannotUploadAlert(c);
			
		}else if(res == 0){
					
			EditorMenu.createUploadConditionDialog(c, level);
			
		}
	}
	
	/**
	 * Username prompt used before a full update: on OK the name is validated, normalized with
	 * Utils.fixString, stored and then synchronize starts.
	 */
	public AlertDialog createUpdateInsertUsernameDialog(final Context c) {
		
		ScrollView scroll = new ScrollView(c);
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		final int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2f);
		layout.setMinimumWidth(width);
		
		final TextView username = ViewCreator.createTextView(c, c.getResources().getString(R.string.LevelMenu_Update_username));
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		final EditText usernameEdit = new EditText(c);
		usernameEdit.setWidth((int) (width*0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);
		
		layout.addView(username);
		layout.addView(usernameEdit);
		
		scroll.addView(layout);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(c.getResources().getString(R.string.Network_ConfirmProfile));
		builder.setView(scroll);
		
		builder.setNegativeButton(c.getResources().getString(R.string.Network_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				String w = usernameEdit.getEditableText().toString();
				
				String errorMsg = Utils.checkUsername(c, w);
				
				// An invalid name only shows a toast; the dialog has already closed, so the user
				// must press the update button again.
				if(errorMsg != null){
					Toast.makeText(c, errorMsg, Toast.LENGTH_LONG).show();
				}else{
					// Normalization happens after validation, so the stored and announced name may
					// differ from the typed one.
					w = Utils.fixString(w);
					Toast.makeText(c, c.getResources().getString(R.string.Network_UsernameIS)+" "+w, Toast.LENGTH_LONG).show();
					
					UserProfile.setUsername(w, true);
					
					synchronize(c);
				}
			}
		});
		
		AlertDialog alert = builder.create();
		return alert;
	}
	
	/**
	 * Static counterpart used before an upload; a valid name is stored and uploadLevel starts with
	 * the same level.
	 */
	public static AlertDialog createUploadInsertUsernameDialog(final Context c, final MyLevelInfo level) {
		
		ScrollView scroll = new ScrollView(c);
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		final int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2f);
		layout.setMinimumWidth(width);
		
		final TextView username = ViewCreator.createTextView(c, c.getResources().getString(R.string.LevelMenu_Update_username));
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		final EditText usernameEdit = new EditText(c);
		usernameEdit.setWidth((int) (width*0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);
		
		layout.addView(username);
		layout.addView(usernameEdit);
		
		scroll.addView(layout);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(c.getResources().getString(R.string.Network_ConfirmProfile));
		builder.setView(scroll);
		
		builder.setNegativeButton(c.getResources().getString(R.string.Network_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				String w = usernameEdit.getEditableText().toString();
				
				String errorMsg = Utils.checkUsername(c, w);
				
				if(errorMsg != null){
					Toast.makeText(c, errorMsg, Toast.LENGTH_LONG).show();
				}else{
					w = Utils.fixString(w);
					Toast.makeText(c, c.getResources().getString(R.string.Network_UsernameIS)+" "+w, Toast.LENGTH_LONG).show();
					
					UserProfile.setUsername(w, true);
					
					EditorMenu.uploadLevel(c, level);
				}
			}
		});
		
		AlertDialog alert = builder.create();
			
		return alert;
	}
	
	/**
	 * Username prompt for the Levels path; a valid name is stored and then the level id prompt
	 * opens instead of a synchronization.
	 */
	public AlertDialog createUpdateInsertUsernameLevelsDialog(final Context c) {
		
		ScrollView scroll = new ScrollView(c);
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		final int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2f);
		layout.setMinimumWidth(width);
		
		final TextView username = ViewCreator.createTextView(c, c.getResources().getString(R.string.LevelMenu_Update_username));
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		final EditText usernameEdit = new EditText(c);
		usernameEdit.setWidth((int) (width*0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);
		
		layout.addView(username);
		layout.addView(usernameEdit);
		
		scroll.addView(layout);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(c.getResources().getString(R.string.Network_ConfirmProfile));
		builder.setView(scroll);
		
		builder.setNegativeButton(c.getResources().getString(R.string.Network_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				String w = usernameEdit.getEditableText().toString();
				
				String errorMsg = Utils.checkUsername(c, w);
				
				if(errorMsg != null){
					Toast.makeText(c, errorMsg, Toast.LENGTH_LONG).show();
				}else{
					w = Utils.fixString(w);
					Toast.makeText(c, c.getResources().getString(R.string.Network_UsernameIS)+" "+w, Toast.LENGTH_LONG).show();
					
					UserProfile.setUsername(w, true);
					// now ask for the levels
					AlertDialog alert = createUpdateInsertLevelsDialog(c);
					if(alert!=null){
						alert.show();
					}
					
					
				}
			}
		});
		
		AlertDialog alert = builder.create();
		
		return alert;
	}
	
	/**
	 * Prompt for a comma-separated list of level ids; the fields named username hold the id text
	 * here.
	 */
	public AlertDialog createUpdateInsertLevelsDialog(final Context c) {
		
		ScrollView scroll = new ScrollView(c);
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		final int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2f);
		layout.setMinimumWidth(width);
		
		final TextView username = ViewCreator.createTextView(c, "");
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		final EditText usernameEdit = new EditText(c);
		usernameEdit.setWidth((int) (width*0.9f));
		usernameEdit.setText("");
		usernameEdit.setGravity(Gravity.CENTER);
		
		layout.addView(username);
		layout.addView(usernameEdit);
		
		scroll.addView(layout);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("Insert levels");
		builder.setView(scroll);
		
		builder.setNegativeButton(c.getResources().getString(R.string.Network_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				String w = usernameEdit.getEditableText().toString();
				// extract levels
				String[] levelsStr = w.split("[,]");
				int[] levels = new int[levelsStr.length];
				for(int i=0;i<levels.length;i++){
					try{
						levels[i] = new Integer(levelsStr[i]);													
					}catch(Exception e){
						e.printStackTrace();
						// The first bad entry aborts the whole request with a toast, so no partial
						// list is ever synchronized.
						Game.TOAST_MSG = ""+levelsStr[i]+" is not an integer";
						Game.sendEmptyMessage(Game.toast);
						return;
					}
				}					
				synchronizeSelectedLevels(c, levels);
					
			}
		});
		
		AlertDialog alert = builder.create();
		
		return alert;
	}
	
	private static void openProgressMessage(Context c){
		
		String msg_ = progressMessage;
		
		// Canceling the dialog sets MyLevelNetwork.downloadToStop; handleNetworkError's cancel()
		// also fires it, so the flag stays true after each run until the next synchronization
		// resets it.
		DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				stopSynch();
			}
		};
		
		String title_ = c.getResources().getString(R.string.Network_Uploading);
		// The title depends on isSynch, so callers set it before calling.
		if(isSynch){
			title_ = SystemInfo.context.getResources().getString(R.string.Network_Synch_Title);
		}
		
		// Indeterminate and cancelable, so the user can stop a running synchronization with back.
		synchProgressDialog = ProgressDialog.show(c, title_, msg_, true, true, listener);

	}
	
	/**
	 * Shows the upload conditions; Yes follows the same username check as the update buttons and
	 * ends in uploadLevel, directly or through the username prompt.
	 */
	private static void createUploadConditionDialog(final Context c, final MyLevelInfo lev){
		
		String yes = c.getResources().getString(R.string.ButtonYes);
		String no = c.getResources().getString(R.string.ButtonNo);
		
		String uploadConditions = c.getResources().getString(R.string.EditorMenu_UploadConditions);


		AlertDialog.Builder builder_confirmUploadCondition = new AlertDialog.Builder(c);
		builder_confirmUploadCondition.
		setView(EditorView.getUploadInfoMessage(c)).
		setTitle(uploadConditions).setCancelable(false).setPositiveButton(yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				if(UserProfile.getUsernameSent() == UserProfile.USERNAME_SENT){
					String errorMsg = Utils.checkUsername(c, UserProfile.getUsername());
					if(errorMsg != null){
						// show dialog again
						UserProfile.setUsernameSent(UserProfile.USERNAME_NOT_SENT, true);
						AlertDialog alert = EditorMenu.createUploadInsertUsernameDialog(c, lev);
						if(alert!=null){
							alert.show();
						}
					}else{
						// username already sent, upload now
						EditorMenu.uploadLevel(c, lev);
					}
				}else{
					AlertDialog alert = EditorMenu.createUploadInsertUsernameDialog(c, lev);
					if(alert!=null){
						alert.show();
					}
				}
			}
		}).setNegativeButton(no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder_confirmUploadCondition.create().show();
	}
	
	private void createConfirmDeleteDialog(final Context c, final MyLevelInfo lev){
				
		String yes = c.getResources().getString(R.string.ButtonYes);
		String no = c.getResources().getString(R.string.ButtonNo);

		String deleteMsg = c.getResources().getString(R.string.EditorMenu_ConfirmDelete);

		AlertDialog.Builder builder_confirmDelete = new AlertDialog.Builder(c);
		builder_confirmDelete.setMessage(deleteMsg).setCancelable(false).setPositiveButton(yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				// After deletion the screen returns to the group view, since the deleted level can
				// no longer be shown.
				MyLevelManager.deleteLevel(lev);
				currentVisualization = VISUALIZATION_GROUP;
				onRefresh(c);

			}
		}).setNegativeButton(no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder_confirmDelete.create().show();
	}
	
	//*******************************************************************************
	
	private static void uploadLevel(final Context c, final MyLevelInfo level){
		
		// Set before openProgressMessage so the dialog is titled as an upload.
		isSynch = false;
		
		openProgressMessage(c);
		
		// The text is posted through writeProgressMessage, which needs synchProgressDialog to
		// exist; the call above creates it.
		progressMessage = c.getResources().getString(R.string.Network_Uploading)+"...";
		Game.sendEmptyMessage(writeProgressMessage);
		
		uploadThread = new Thread(){
			public void run(){
				
				try{
					// The worker waits two seconds before the network call; an interruption is
					// printed and the call still runs.
					Thread.sleep(2000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				
				int error = (int) MyLevelManager.upload(level, UserProfile.getUsername(), c);
				
				// Results, the alert, the dialog closing, the level reload and the refresh or
				// reopen all go through handleNetworkError with isUpload set.
				handleNetworkError(c, error, true);

			}
		};
		uploadThread.start();
		
	}
	
	private void synchronize(final Context c){
		
		isSynch = true;
		
		openProgressMessage(c);

		// Cleared so a summary left from an earlier run is not shown after this one.
		updateMessage = "";

		// Clears any earlier stop request, including the one set when the previous run's progress
		// dialog was cancelled.
		MyLevelNetwork.downloadToStop = false;
		
		String msg = SystemInfo.context.getResources().getString(R.string.Network_Synch_Wait);
		progressMessage = msg;
		Game.sendEmptyMessage(writeProgressMessage);
		
		synchThread = new Thread(){
			public void run(){
				
				try{
					Thread.sleep(2000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				
				int error = MyLevelManager.synchronize(UserProfile.getUsername(), c);
				
				handleNetworkError(c, error, false);
				
				// Posted after handleNetworkError, so the update summary dialog is requested after
				// the result alert.
				Game.sendEmptyMessage(updateMessageHandler);


			}
		};
		synchThread.start();
		
	}
	
	/**
	 * Same sequence as synchronize, but downloads only the given level ids.
	 */
	private void synchronizeSelectedLevels(final Context c, final int[] levelIds){
		
		isSynch = true;
		
		openProgressMessage(c);

		updateMessage = "";

		MyLevelNetwork.downloadToStop = false;
		
		String msg = SystemInfo.context.getResources().getString(R.string.Network_Synch_Wait);
		progressMessage = msg;
		Game.sendEmptyMessage(writeProgressMessage);
		
		synchThread = new Thread(){
			public void run(){
				
				try{
					Thread.sleep(2000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				
				int error = MyLevelNetwork.downloadSelectedLevels(c, levelIds);
				
				handleNetworkError(c, error, false);
				
				Game.sendEmptyMessage(updateMessageHandler);


			}
		};
		synchThread.start();
		
	}
	
	private static void stopSynch(){
		// Only sets the shared flag; the running download is expected to read it and stop, and
		// handleNetworkError maps its result code.
		MyLevelNetwork.downloadToStop = true;
	}
	
	/**
	 * Runs on the worker thread; it only sets Game.ALERT_MSG and Game.ALERT_TITLE and sends
	 * messages, leaving the UI work to the handlers.
	 */
	private static void handleNetworkError(Context c, int error, boolean isUpload){
		
		// 0: ok, 10: username taken, 11: error, 20: stopped

		if(error == 0){
			if(!isUpload){
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UpdateCompleteMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UpdateCompleteTitle);
			}else{
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UploadCompleteMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UploadCompleteTitle);
			}
		}else if(error == 11){
			// For errors, a taken username and a stop, upload and update share the same texts;
			// only the success texts differ between them.
			if(!isUpload){
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorTitle);
			}else{
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorTitle);
			}			
		}else if(error == 10){
			if(!isUpload){
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UsernameAlreadyExistMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UsernameAlreadyExistTitle);
			}else{
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UsernameAlreadyExistMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UsernameAlreadyExistTitle);
			}			
		}else if(error == 20){
			if(!isUpload){
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UpdateStoppedMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UpdateStoppedTitle);
			}else{
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UpdateStoppedMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UpdateStoppedTitle);
			}			
		}else{
			if(!isUpload){
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorTitle);
			}else{
				Game.ALERT_MSG = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorMsg);
				Game.ALERT_TITLE = SystemInfo.context.getResources().getString(R.string.Network_UpdateErrorTitle);
			}			
		}
		
		
		// dismiss progress dialog
		if(synchProgressDialog != null && synchProgressDialog.isShowing())
			synchProgressDialog.cancel();
		// Levels are reloaded before the refresh is posted, so the rebuilt menu reads the
		// synchronized data.
		MyLevelManager.loadAllLevels();
		// The current menu decides the follow-up: the editor menu gets a rebuild, and the play
		// editing menu is reopened only after a successful upload.
		int currentMenu = MenuManager.currentMenu;
		Game.sendEmptyMessage(Game.alert);
		if(currentMenu == EDITOR_MENU){
			Game.sendEmptyMessage(refresh);
		}else if(currentMenu == EDITOR_MENU_IN_GAME_PLAY && isUpload && error == 0){
			Game.sendEmptyMessage(reopenAfterUpload);
		}
		
		// A taken username clears the sent flag so the next action asks for a name again; success
		// marks it sent; other codes leave it unchanged.
		if(error == 10){
			UserProfile.setUsernameSent(UserProfile.USERNAME_NOT_SENT, true);
		}else if(error == 0){
			UserProfile.setUsernameSent(UserProfile.USERNAME_SENT, true);
		}
		
	}
	
	/**
	 * Unchecks every model radio button; modelsObj is null until createModelChooserDialog has
	 * built it.
	 */
	public static void resetAllRadiosModel(){
		for(int i=0;i<modelsObj.length;i++){
			modelsObj[i].radio.setChecked(false);
		}
	}
	
	/**
	 * One entry per model label, rebuilt each time the chooser opens.
	 */
	private static RadioModel[] modelsObj;
		
	private void createModelChooserDialog(final Context c){
		
		String cancel = c.getResources().getString(R.string.ButtonCancel);
		
		String modelTitle_main = c.getResources().getString(R.string.EditorMenu_ContextMenu_Model_Chooser);
		
		// The chooser lists models only when labels exist; otherwise a dialog with just a message
		// and Cancel is shown.
		if(MyLevelManager.modelLabels != null && MyLevelManager.modelLabels.length > 0){
			
			ScrollView scroll = new ScrollView(c);
			LinearLayout layout_main = new LinearLayout(c);
			layout_main.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(layout_main);
			
			modelsObj = new RadioModel[MyLevelManager.modelLabels.length];
			
			// Each model is wrapped in a RadioModel whose container view is added to the
			// scrollable list.
			for(int i=0;i<MyLevelManager.modelLabels.length;i++){
				MyLevelModel mod = MyLevelManager.getModel(MyLevelManager.modelLabels[i]);
				modelsObj[i] = new RadioModel(mod);
				modelsObj[i].initialize(c);
				layout_main.addView(modelsObj[i].container);
			}
			
			AlertDialog.Builder builder_chooseModel = new AlertDialog.Builder(c);
			builder_chooseModel.setView(scroll).setTitle(modelTitle_main).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// edit selected model
					startEditingModel(c, levelSelected, modelSelected);
					dialog.cancel();
				}
			}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder_chooseModel.create().show();
		}else{
			// no models
			
			String modelChooserNoModels = c.getResources().getString(R.string.EditorMenu_ContextMenu_Model_Chooser_NoModels);
			
			LinearLayout layout_main = new LinearLayout(c);
			layout_main.setGravity(Gravity.CENTER);
			TextView lab = new TextView(c);
			lab.setText(modelChooserNoModels);
			lab.setTextSize(18);
			layout_main.addView(lab);
			
			// no models
			AlertDialog.Builder builder_chooseModel_withNoModels = new AlertDialog.Builder(c);
			builder_chooseModel_withNoModels.setView(layout_main).setTitle(modelTitle_main).setCancelable(false)
			.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder_chooseModel_withNoModels.create().show();
			
		}

	}
	
	// ************* ACTIONS *****************
	
	public void startEditing(final Context c, MyLevelInfo level, int versionType){
		
		// The target is handed over through EditorInfo statics and the game state is switched
		// before the in-game editor menu opens; callers pass 0 for last saved, 1 for last uploaded
		// and 2 for last accepted.
		EditorInfo.level = level;
		EditorInfo.versionType = versionType;
		EditorInfo.toStartNow = true;
		
		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = GameHandler.EDITOR;
		
		MenuManager.open(c, MyMenu.EDITOR_MENU_IN_GAME);
		
	}
	
	/**
	 * Same hand-over, but in EDITOR_PLAY_FIRST mode with the play menu, the menu that
	 * handleNetworkError checks before posting reopenAfterUpload.
	 */
	public void startPlayEditing(final Context c, MyLevelInfo level, int versionType){
		
		EditorInfo.level = level;
		EditorInfo.versionType = versionType;
		EditorInfo.toStartNow = true;
		
		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = GameHandler.EDITOR_PLAY_FIRST;
		
		MenuManager.open(c, MyMenu.EDITOR_MENU_IN_GAME_PLAY);
	}
	
	public void startEditingModel(final Context c, MyLevelInfo level, MyLevelModel model){
		
		EditorInfo.level = level;
		EditorInfo.versionType = 0;
		// Editing from a model always uses version type 0, with the model's records copied into
		// EditorInfo.levelModelRecords below.
		EditorInfo.fromModel = true;
		
		// A null model falls back to the first model label; with no model labels the method
		// returns without opening the editor.
		if(model == null){
			
			if(MyLevelManager.modelLabels != null && MyLevelManager.modelLabels.length > 0){
				MyLevelModel m = MyLevelManager.getModel(MyLevelManager.modelLabels[0]);
				if(m!=null){
					EditorInfo.levelModelRecords = m.records;
				}
			}else{
				return;
			}
			
		}else{
			
			EditorInfo.levelModelRecords = model.records;

		}

		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = GameHandler.EDITOR;
		
		MenuManager.open(c, MyMenu.EDITOR_MENU_IN_GAME);
		
	}
	
	// *******************************
	
	private LinearLayout getEmptySpaceHorizontal(Context c, int height) {
		
		// Only a minimum height is set, so it acts as a vertical gap in vertical layouts.
		LinearLayout emptySpace = new LinearLayout(c);
		emptySpace.setMinimumHeight(height);
		
		return emptySpace;
	}
	
	public LinearLayout getEmptySpaceVertical(Context c, int width) {
		
		LinearLayout emptySpace = new LinearLayout(c);
		// Only a minimum width is set, giving a horizontal gap.
		emptySpace.setMinimumWidth(width);
		
		return emptySpace;
	}
	
	private void createNewLevelDialog(final Context c){
		
		String cancel = c.getResources().getString(R.string.ButtonCancel);
		String insert_label = c.getResources().getString(R.string.EditorMenu_MessageSynch_NewLevelInfo);
		
		
		final EditText labelEdit = new EditText(c);
		labelEdit.setGravity(Gravity.CENTER);
		labelEdit.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2f));
		
		AlertDialog.Builder builder_insertLabel = new AlertDialog.Builder(c);
		builder_insertLabel.setView(labelEdit).setTitle(insert_label).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				// check level label validity
				String label = labelEdit.getEditableText().toString();
				// Null means the label is valid; otherwise the returned text is shown as a toast
				// and no level is created.
				String error = checkLabel(label);

				if(error == null){
					// add new level to the database
					MyLevelInfo lev = MyLevelManager.addNewLevel(label);
					
					// A null result from addNewLevel is reported as an existing label.
					if(lev != null){
						// repaint
						EditorMenu.this.onRefresh(c);						
					}else{
						String s = SystemInfo.context.getResources().getString(R.string.EditorMenu_Error_LabelAlreadyExist);
						Game.TOAST_MSG = s;
						Game.sendEmptyMessage(Game.toast);
					}					
				}else{
					Game.TOAST_MSG = error;
					Game.sendEmptyMessage(Game.toast);
				}
				
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder_insertLabel.create().show();
	}
	
	/**
	 * Returns null for a valid label or a message prefixed with the generic invalid-label text.
	 * Example: "" gives the empty message, and a 16-character label gives the length message.
	 */
	private String checkLabel(String label){
		
		String errStartMsg = SystemInfo.context.getString(R.string.Editor_InvalidLabel);
		
		String error = null;
		
		if(label == null){
			error = SystemInfo.context.getString(R.string.Editor_InvalidLabel_Empty);
		}else if("".equals(label)){
			error = SystemInfo.context.getResources().getString(R.string.Editor_InvalidLabel_Empty);
		}else if(label.length() < MIN_LABEL_LENGHT || label.length() > MAX_LABEL_LENGHT){
			error = SystemInfo.context.getResources().getString(R.string.Editor_InvalidLabel_Lenght);
		}
		
		if(error == null){
			// check for invalid characters	
			for(int i=0;i<label.length();i++){
				
				// Each single-character substring is compared against
				// Constants.NON_VALID_CHARACTERS; the first invalid one stops the scan.
				String substr = label.substring(i, i+1);
				if(!checkValidChar(substr)){
					// The message lists this set of characters rather than naming the offending
					// one.
					error = ";,:'%$-|!&";
					break;
				}			
			}
		}		
		
		if(error != null){
			error = errStartMsg + ": "+error;
		}
			
		return error;
	}
	
	private static boolean checkValidChar(String c){
		
		// Exact string equality against each entry, so a match anywhere in the list rejects the
		// character.
		if(c != null){
			for(int i=0;i<Constants.NON_VALID_CHARACTERS.length;i++){
				if(c.equals(Constants.NON_VALID_CHARACTERS[i])){
					return false;
				}
			}
		}else{
			// null character is invalid
			return false;
		}
		return true;
	}
	
	// **********************
	
	private static void showCannotUploadAlert(final Context c){
		
		// Shown when canBeUploaded returns -1; the body view comes from
		// EditorView.getCannotUpload.
		String title = c.getResources().getString(R.string.EditorMenu_cannotUpload_title);
		
		AlertDialog.Builder builder_cannot_upload = new AlertDialog.Builder(c);
		builder_cannot_upload.setView(EditorView.getCannotUpload(c)).setTitle(title).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder_cannot_upload.create().show();
	}
	
	private static void showUploadErrorAlreadyUploaded(final Context c){

		
		// Shown when canBeUploaded returns -2, with a fixed localized message in a scroll view.
		String title = c.getResources().getString(R.string.EditorMenu_cannotUpload_title);
			
		TextView message = new TextView(c);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(18f);
		message.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2f));
		String msg2 = c.getResources().getString(R.string.EditorMenu_cannotUpload_alreadyUploaded);

		message.setText(msg2);
		
		ScrollView cont = new ScrollView(c);
		cont.addView(message);
		
		AlertDialog.Builder builder_cannot_upload_alreadyUploaded = new AlertDialog.Builder(c);
		builder_cannot_upload_alreadyUploaded.setView(cont).setTitle(title).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder_cannot_upload_alreadyUploaded.create().show();
		
	}
	
	private static void showExistLevelDialogMsg(final Context c, String label){
		
		TextView message = new TextView(c);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(18f);
		message.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2f));
		String msg2 = c.getResources().getString(R.string.EditorMenu_cannotUpload_alreadyExists_accepted_try_again);
		// The level label is placed on its own line above the localized explanation.
		String msg = label+"\n"+msg2;

		message.setText(msg);
		
		ScrollView cont = new ScrollView(c);
		cont.addView(message);
		
		String title = c.getResources().getString(R.string.EditorMenu_cannotUpload_title);
		
		AlertDialog.Builder builder_cannot_upload_alreadyExists = new AlertDialog.Builder(c);
		builder_cannot_upload_alreadyExists.setView(cont).setTitle(title).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				dialog.cancel();
				
			}
		});
		builder_cannot_upload_alreadyExists.create().show();
		
		
	}	

	
}
