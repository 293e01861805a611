/*
 * Builds the highscore screen and uploads the player's score. onRefresh lays out a title bar with
 * an upload button and a column header row. It then calls update, which fetches world records on a
 * worker thread and signals fillTable, whose handler runs createTable to append the sorted rows
 * and the player's own row. Uploading first checks the username, asking for one in a dialog when
 * needed, then uploads in the background; handleNetworkError handles the result code and refreshes
 * the whole screen on success. Static fields hold shared state: container receives the table, wRec
 * holds the last fetch, and fillTable must be set by initialize before update or uploadRecord run.
 */
package amep.games.af_final.menu.highscores;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.menu.levelmenu.LevelManager;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class HighscoreMenu extends MyMenu{
	/**
	 * Vertical layout built by onRefresh; createTable appends the fetched table to it, so
	 * onRefresh must run before fillTable fires.
	 */
	private static LinearLayout container;
	/**
	 * Shown by update and cancelled by its worker thread once the fetch returns.
	 */
	public static AlertDialog synchProgressDialog;

	public HighscoreMenu() {
		super(4);
	}

	/**
	 * Column widths are base sizes scaled by the screen width ratio, and header and rows share
	 * them so the columns line up, e.g. a ratio of 1.5 gives an id column of 195 pixels; being
	 * static initializers, they read ScreenInfo when the class loads.
	 */
	private static int widthId = (int)(130*ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthUsername = (int)(230*ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthLevelsCompleted = (int)(200*ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthScore =(int)( 260*ScreenInfo.SCREEN_RATIO_WIDTH);
	
	/**
	 * Result of the last fetch; createTable treats a null value or null records as a connection
	 * error.
	 */
	private static WorldRecords wRec=null;
	/**
	 * Platform icons drawn beside the position when the OS feature is on; both are created in
	 * initialize.
	 */
	private static Drawable os_ios;
	private static Drawable os_android;

	@Override
	public void initialize(final Context c) {
		// Icons are square, 40 base units scaled by the height ratio, and their bounds are set
		// explicitly because setCompoundDrawables draws a drawable at its own bounds.
		int dim= (int)(40*ScreenInfo.SCREEN_RATIO_HEIGHT);
		Bitmap bitmap = TextureManager.createBitmaps(R.drawable.os_ios, dim, dim);
		os_ios = new BitmapDrawable(bitmap);
		os_ios.setBounds(0,0, dim, dim);
		bitmap = TextureManager.createBitmaps(R.drawable.os_android, dim, dim);
		os_android = new BitmapDrawable(bitmap);
		os_android.setBounds(0,0, dim, dim);
		
		//create an handler to generate highscore table
		fillTable=new Handler() {
			@Override
			public void handleMessage(Message m){
				// A no-argument Handler is bound to the thread that created it, here the one
				// calling initialize, so the worker in update can get the table built on that
				// thread.
				createTable(c);
			}
		};
	}

	@Override
	public void onCreate(final Context c) {
		// Every opening of the menu rebuilds the layout and fetches the records again.
		onRefresh(c);
	}

	@Override
	public void onDestroy(Context c) {
		MenuManager.flushLayouts();
	}

	@Override
	public boolean onKeyDown(Context c, int keyCode, KeyEvent event) {
		// Key presses are never consumed here; Back is acted on when it is released.
		return false;
	}

	@Override
	public boolean onKeyUp(Context c, int keyCode, KeyEvent event) {
		boolean handle=false;
		// Back returns to the main menu and consumes the key; other keys pass through.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			MenuManager.open(c, MyMenu.MAIN_MENU);
			handle=true;
		}
		return handle;
	}

	@Override
	public void onRefresh(final Context c){
		LinearLayout l= new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);

		l.addView(getHeader(c));
		l.addView(getEmptySpaceHorizontal(c, (int)(10*ScreenInfo.SCREEN_RATIO_HEIGHT)));
		// Passing -1 as os matches no icon case, so the column header shows no platform icon.
		l.addView(createTableHeader(c,c.getResources().getString(R.string.Highscore_N),c.getResources().getString(R.string.Highscore_Player),c.getResources().getString(R.string.Highscore_Score),c.getResources().getString(R.string.Highscore_LevelsDone),-1));
		l.setBackgroundResource(R.drawable.title_back);
		
		// Old content is removed first so repeated refreshes, such as the one after a successful
		// upload, don't stack screens.
		MenuManager.removeAllChilds(root_center_menu);
		root_center_menu.addView(l);
		root_center_menu.setVisibility(View.VISIBLE);
		
		// Stored before update so the table built later by createTable lands in this new layout.
		container = l;
		update(c);

	}
	
	/**
	 * Blank spacer whose minimum height sets the gap.
	 */
	private LinearLayout getEmptySpaceHorizontal(Context c, int height){
		LinearLayout emptySpace = new LinearLayout(c);
		emptySpace.setMinimumHeight(height);
		return emptySpace;
	}
	private void update(final Context c){
		// Indeterminate and cancelable, so the user can dismiss it while the fetch runs.
		synchProgressDialog=ProgressDialog.show(c,c.getResources().getString(R.string.HighScore_Updating),c.getResources().getString(R.string.Network_Synch_Wait), true, true);
		Thread t = new Thread() {
			public void run() {
				// Blocking network call, kept off the thread that owns the views.
				wRec=RecordsNetwork.getWorldRecords(c);//server conection
				// Table building is handed to fillTable so the views are built on the handler's
				// thread rather than here.
				Game.sendEmptyMessage(fillTable);
				synchProgressDialog.cancel();
			}
		};
		t.start();
	}

	/**
	 * The title sits on the left; the button holder fills the remaining width with right gravity,
	 * so the button ends up at the right edge.
	 */
	private LinearLayout getHeader(final Context c){
		LinearLayout container = new LinearLayout(c);
		LinearLayout levelTitle= new LinearLayout(c);
		LinearLayout updateButton = new LinearLayout(c);
		updateButton.setOrientation(LinearLayout.HORIZONTAL);

		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.LEFT);
		
		TextView levelTitleString= new TextView(c);
		levelTitleString.setText(c.getResources().getString(R.string.Highscore_Title));
		levelTitleString.setTextColor(c.getResources().getColor(R.color.White));
		levelTitleString.setTextSize(28);
		levelTitle.addView(levelTitleString);
		levelTitle.setGravity(Gravity.LEFT);
		levelTitle.setPadding((int)(10*ScreenInfo.SCREEN_RATIO_WIDTH), (int)(4*ScreenInfo.SCREEN_RATIO_WIDTH), 0, 0);

		LinearLayout button=getUpdateButton(c);
		updateButton.addView(button);
		updateButton.setGravity(Gravity.RIGHT);
		updateButton.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)));

		// A minimum width of the whole device width keeps the bar spanning the screen.
		container.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH));
		container.addView(levelTitle);
		container.addView(updateButton);


		container.setPadding((int)(10*ScreenInfo.SCREEN_RATIO_WIDTH), (int)(3*ScreenInfo.SCREEN_RATIO_WIDTH), (int)(10*ScreenInfo.SCREEN_RATIO_WIDTH), 0);
		return container;
	}

	private LinearLayout getUpdateButton(final Context c){
		Button update=new Button(c);
		// The button is a third of the screen width, e.g. 266 pixels on a screen 800 pixels wide.
		final int width=(int)((ScreenInfo.DEVICE_SCREEN_WIDTH)/3.f);
		update.setBackgroundResource(R.drawable.my_button_update_3a1);
		update.setWidth(width);
		update.setText(c.getResources().getString(R.string.HighScore_UploadYourScore));
		update.setTextSize(18);

		update.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A name already sent is checked again; if it now fails the check, it is marked
				// unsent and the user is asked for a new one, otherwise the upload goes straight
				// ahead.
				if (UserProfile.getUsernameSent()==UserProfile.USERNAME_SENT){
					String errorMsg=Utils.checkUsername(c,UserProfile.getUsername());
					if (errorMsg!=null){
						UserProfile.setUsernameSent(UserProfile.USERNAME_NOT_SENT, true);
						AlertDialog d=createInsertUsernameDialog(c);
						if (d!=null)
							d.show();
					}
					else{
						uploadRecord(c);
					}
				}
				else{
					// A name that was never sent always goes through the dialog, prefilled with
					// the stored name, before uploading.
					AlertDialog d=createInsertUsernameDialog(c);
					if (d!=null)
						d.show();
				}
			}
		});

		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		l.addView(update);
		return l;
	}

	/**
	 * Returns the dialog without showing it; callers show it.
	 */
	public AlertDialog createInsertUsernameDialog(final Context c){
		ScrollView sc=new ScrollView(c);
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER);
		final int width=(int)((ScreenInfo.DEVICE_SCREEN_WIDTH)/2.f);
		l.setMinimumWidth(width);

		TextView username=ViewCreator.createTextView(c, c.getResources().getString(R.string.LevelMenu_Update_username));
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);

		final EditText usernameEdit=new EditText(c);
		usernameEdit.setWidth((int)(width*0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);

		l.addView(username);
		l.addView(usernameEdit);
		sc.addView(l);

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(c.getResources().getString(R.string.Network_ConfirmProfile));
		builder.setView(sc);
		builder.setNegativeButton(c.getResources().getString(R.string.Network_Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String enteredUsername=usernameEdit.getEditableText().toString();
				
				String errorMsg;	
				// An invalid name only shows the error as a toast; the dialog still closes and
				// nothing is uploaded.
				if ((errorMsg=Utils.checkUsername(c,enteredUsername))!=null){
					Toast.makeText(c, errorMsg, Toast.LENGTH_LONG).show();					
				}
				else{
					// The name is checked before fixString, and the adjusted form is what gets
					// stored and uploaded.
					enteredUsername=Utils.fixString(enteredUsername);

					Toast.makeText(c, c.getResources().getString(R.string.Network_UsernameIS)+" "+enteredUsername, Toast.LENGTH_LONG).show();
					UserProfile.setUsername(enteredUsername, true);

					uploadRecord(c);
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}
	
	/**
	 * Uploads the player's scores on a worker thread, so the UI does not wait on the network; the
	 * result is handled back on the thread that owns fillTable, since a success rebuilds the views.
	 */
	private void uploadRecord(final Context c){
		new Thread() {
			public void run() {
				// The upload reads the name from the profile, so the dialog stores it before
				// calling uploadRecord.
				final int error=RecordsNetwork.uploadRecord(UserProfile.getUsername(), c);
				fillTable.post(new Runnable() {
					public void run() {
						handleNetworkError(c,error);
					}
				});
			}
		}.start();
	}

	public void handleNetworkError(final Context c, int error){
		// Result codes handled: 0 success, 10 name already taken, 11 and -1 connection errors; any
		// other code shows nothing and leaves the sent flag unchanged.
		if (error==0){
			Game.ALERT_MSG=c.getResources().getString(R.string.HighScoreComplete);
			Game.ALERT_TITLE=c.getResources().getString(R.string.HighScoreComplete);
			Game.sendEmptyMessage(Game.alert);
			// Success rebuilds the screen, which fetches again so the new score appears.
			onRefresh(c);
		}
		else if (error==11){
			Game.ALERT_MSG=c.getResources().getString(R.string.Network_ConnectionError);
			Game.ALERT_TITLE=c.getResources().getString(R.string.Network_ConnectionError);
			Game.sendEmptyMessage(Game.alert);
		}
		else if (error==10){
			Game.ALERT_MSG=c.getResources().getString(R.string.HighScoreErrorUsernameAlreadyExists);
			Game.ALERT_TITLE=c.getResources().getString(R.string.Network_ConnectionError);
			Game.sendEmptyMessage(Game.alert);
		}
		else if (error==-1){
			Game.ALERT_MSG=c.getResources().getString(R.string.Network_ConnectionError);
			Game.ALERT_TITLE=c.getResources().getString(R.string.Network_ConnectionError);
			Game.sendEmptyMessage(Game.alert);
		}

		//update whether the username has been sent
		if (error==10){
			UserProfile.setUsernameSent(UserProfile.USERNAME_NOT_SENT,true);
		}
		else if (error==0){
			UserProfile.setUsernameSent(UserProfile.USERNAME_SENT,true);			
		}
	}

	/**
	 * Builds one four-column row of position, name, score and levels using the shared widths; it
	 * serves as the column header and as the player's own row, and os 0 adds the Android icon when
	 * the feature is on.
	 */
	public LinearLayout createTableHeader(Context c,String pos,String username,String score,String level,int os){
		final int colorId=c.getResources().getColor(R.color.Lightgrey);
		final int colorAuthor=c.getResources().getColor(R.color.White);
		final int colorScore=c.getResources().getColor(R.color.Yellow);
		final int colorRating=c.getResources().getColor(R.color.LightGreen);


		LinearLayout rowHeader= new LinearLayout(c);
		TextView positionHeader= ViewCreator.createViewString(c, pos, 19, Gravity.CENTER);
		positionHeader.setWidth(widthId);
		positionHeader.setTextColor(colorId);
		if (GameHandler.WITH_OS_FEATURE_ENABLED)
			if (os==0)
				positionHeader.setCompoundDrawables(os_android, null,null,null);
		
		TextView scoreHeader= ViewCreator.createViewString(c, score, 19, Gravity.CENTER);
		scoreHeader.setWidth(widthScore);
		scoreHeader.setTextColor(colorScore);

		TextView userHeader= ViewCreator.createViewString(c, username, 19, Gravity.CENTER);
		userHeader.setWidth(widthUsername);
		userHeader.setTextColor(colorAuthor);
		
		TextView maxLevelHeader= ViewCreator.createViewString(c, level, 19, Gravity.CENTER);
		maxLevelHeader.setWidth(widthLevelsCompleted);
		maxLevelHeader.setTextColor(colorRating);

		// Views are added in position, name, score, levels order, not the order in which they were
		// built.
		rowHeader.addView(positionHeader);
		rowHeader.addView(userHeader);
		rowHeader.addView(scoreHeader);
		rowHeader.addView(maxLevelHeader);
		rowHeader.setGravity(Gravity.CENTER);
		return rowHeader;
	}
	/**
	 * Set by initialize and null until then.
	 */
	public static Handler fillTable;

	/**
	 * Runs through fillTable after each fetch and appends a scrollable table to container rather
	 * than replacing anything.
	 */
	public void createTable(Context c){
		LinearLayout table = new LinearLayout(c);
		table.setOrientation(LinearLayout.VERTICAL);
		// Both the result and its array must be present; otherwise a connection-error alert is
		// raised and nothing is added.
		if (wRec!=null && wRec.records!=null){
			WorldRecord []rec= wRec.records;
			if (rec==null) rec=new WorldRecord[0];
			// Sorted in place, so wRec.records itself is reordered.
			sortRecordsByPosition(rec);
			
			for (int i=0;i<rec.length;i++){
				final int colorId=c.getResources().getColor(R.color.Lightgrey);
				final int colorAuthor=c.getResources().getColor(R.color.White);
				final int colorScore=c.getResources().getColor(R.color.Yellow);
				final int colorRating=c.getResources().getColor(R.color.LightGreen);

				// Position 3, for example, is shown as "3.".
				final String posText=rec[i].position+".";
				final String levelText=rec[i].level+"";
				final String userText=rec[i].username;
				final String scoreText=rec[i].score+"";

				final LinearLayout row = new LinearLayout(c);
				TextView position= ViewCreator.createViewString(c, posText, 16, Gravity.CENTER);
				position.setWidth(widthId);
				position.setTextColor(colorId);
				
				// os 0 gets the Android icon, 1 the iOS icon, and any other value none.
				if (GameHandler.WITH_OS_FEATURE_ENABLED){
					if (rec[i].os==0)
						position.setCompoundDrawables(os_android, null,null,null);
					else if (rec[i].os==1)
						position.setCompoundDrawables(os_ios, null,null,null);
				}
				
				TextView score= ViewCreator.createViewString(c, scoreText, 16, Gravity.CENTER);
				score.setWidth(widthScore);
				score.setTextColor(colorScore);

				TextView user= ViewCreator.createViewString(c, userText, 16, Gravity.CENTER);
				user.setWidth(widthUsername);
				user.setTextColor(colorAuthor);

				TextView level= ViewCreator.createViewString(c, levelText, 16, Gravity.CENTER);
				level.setWidth(widthLevelsCompleted);
				level.setTextColor(colorRating);

				row.addView(position);
				row.addView(user);
				row.addView(score);
				row.addView(level);

				// Backgrounds alternate, with the first row (i=0) using the even style.
				if (i%2==0)
					row.setBackgroundResource(R.drawable.row_even);
				else
					row.setBackgroundResource(R.drawable.row_odd);

				row.setGravity(Gravity.CENTER);
				table.addView(row);
			}

			WorldRecord myRec=wRec.myRecord;
			// Local totals, index 0 the score and index 1 the completed-level count, used only
			// when the server has no record for the player.
			long []total=LevelManager.getTotalHighscore();
			long totalScore=total[0];
			long totalLevelDone=total[1];

			LinearLayout myRecRow;
			// An empty server username means the player has no ranked record, so the row shows no
			// position, the YOU label and the local totals.
			if (!"".equals(myRec.username)){
				myRecRow=createTableHeader(c,myRec.position+".", myRec.username, myRec.score+"", myRec.level+"",0);
			}
			else
				myRecRow=createTableHeader(c,"",c.getResources().getString(R.string.Highscore_YOU),totalScore+"", totalLevelDone+"",0);

			ScrollView sc = new ScrollView(c);
			// A minimum of half the screen height keeps the table area from collapsing when few
			// rows come back.
			table.setMinimumHeight((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT/2.0f));

			table.addView(getEmptySpaceHorizontal(c, (int)(8*ScreenInfo.SCREEN_RATIO_HEIGHT)));
			// The player's row comes last, after a small spacer below the ranked rows.
			table.addView(myRecRow);

			sc.addView(table);
			
			LinearLayout container= new LinearLayout(c);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			container.addView(sc);
			
			// Refers to the static field, not the local of the same name, which is the view being
			// added.
			HighscoreMenu.container.addView(container);
		}
		else{
			Game.ALERT_MSG=c.getResources().getString(R.string.Network_ConnectionError);
			Game.ALERT_TITLE=c.getResources().getString(R.string.Network_ConnectionError);
			Game.sendEmptyMessage(Game.alert);	
		}
	}

	/**
	 * Sorts ascending by position in place: pass j swaps any later, smaller entry into slot j,
	 * e.g. positions 3,1,2 become 1,3,2 and then 1,2,3; equal positions are never swapped.
	 */
	private void sortRecordsByPosition(WorldRecord []sr){
		for (int j=0;j<sr.length;j++){
			for (int i=j;i<sr.length;i++){
				if (sr[j].position>sr[i].position){
					WorldRecord temp =sr[j];
					sr[j]=sr[i];
					sr[i]=temp;
				}
			}
		}
	}

	/**
	 * Focus changes need no handling on this screen.
	 */
	@Override
	public void onWindowFocusChanged(Context c,boolean hasFocus) {
	}
}
