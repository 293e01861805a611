/*
 * Tracks which bullet types have already had their in-game tip shown, and builds the Android views
 * for the bullet tip panel and two help dialogs. The per-bullet flags live in the static tips
 * array. They are read from DBManager once, on the first getTip, and written back through
 * updateBulletTip each time a flag is set. createTipDialog lists only bullets that are in the
 * current game and still flagged TO_LOAD. Its OK button marks them, clears the tip container,
 * unpauses the game and resets InGame.tipIsShowing. Both help dialogs reuse createRow to build an
 * icon-plus-text legend of level objects and bullet ids 0 to 12, wrapped in a ScrollView.
 */
package amep.games.af_final;

import amep.games.af_final.database.DBManager;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.util.ViewCreator;
import amep.games.af_final.world.GameWorld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BulletTip 
{
	/**
	 * Values stored per bullet in tips: TO_LOAD means the tip still has to be shown, and
	 * NOT_TO_LOAD means it was already seen.
	 */
	public final static int TO_LOAD = 0;
	public final static int NOT_TO_LOAD = 1;
	
	/**
	 * Shared singleton, used both for the one-time read of the flags and for every write after
	 * setTip.
	 */
	private static DBManager db = DBManager.getInstance();

	/**
	 * Guards the one-time database read; it is static, so it stays true for as long as the class
	 * stays loaded.
	 */
	private static boolean loaded = false;
	
	public static AlertDialog tipAlert;
	
	// 0 TO_LOAD, 1 NOT_TO_LOAD
	public static int[] tips = new int[50];
	
	/**
	 * The flag is set before the database call, so any later call is a no-op whatever the read
	 * does.
	 */
	public static void load()
	{
		if(loaded == false)
		{
			loaded = true;
			db.getBulletTip();
		}
	}
	
	/**
	 * The first call triggers the lazy load, so callers never need to call load() themselves.
	 * bulletId must lie within the bounds of tips (length 50).
	 */
	public static int getTip(int bulletId)
	{
		load();
		return tips[bulletId];
	}
	
	/**
	 * Writes the literal 1, which equals NOT_TO_LOAD, then persists the whole state. Each call
	 * causes one updateBulletTip, so a burst of calls means a burst of database writes.
	 */
	public static void setTip(int bulletId)
	{
		BulletTip.tips[bulletId] = 1;
		db.updateBulletTip();
	}
	
	/**
	 * Marks every bullet id 0 to 12 that is in the current game, not only those shown in the
	 * panel. Ids already at NOT_TO_LOAD are simply rewritten, and each match still triggers its
	 * own database update, so up to 13 updates happen per OK press.
	 */
	public static void setTipChanges()
	{
		for(int i=0; i<13; i++)
			if(GameWorld.objm.isThisBulletInGame(i))
				setTip(i);
	}
	
	/**
	 * Returns null when createTipLayout found no bullet to explain; callers must check for null
	 * before adding the view. Otherwise the tip rows, a spacer and the OK button are stacked
	 * vertically inside an outer ScrollView.
	 */
	public static ScrollView createTipDialog(Context c) 
	{	
		ScrollView v = createTipLayout(c);
		if (v != null) 
		{
			Button ok = new Button(c);
			ok.setText("  OK  ");
			
			ok.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Flags must be saved before the game resumes, so the same bullets are not
					// offered again on the next check.
					setTipChanges();
					// Removes the panel from its host container; the view is never shown as a
					// dialog, so it has no dismiss of its own.
					MenuManager.removeAllChilds(MyMenu.root_center_tip);
					GameHandler.unpause();
					InGame.tipIsShowing = false;
				}
			});
			
			LinearLayout l = new LinearLayout(c);
			l.setOrientation(LinearLayout.VERTICAL);
			
			l.addView(v);
						
			LinearLayout space3 = new LinearLayout(c);
			// Spacer height scales with screen height: a ratio of 1.5 gives a 75 px gap above the
			// button.
			space3.setMinimumHeight((int)(50 * ScreenInfo.SCREEN_RATIO_HEIGHT));
			l.addView(space3);
						
			l.addView(ok);
			
			ScrollView sc = new ScrollView(c);
			// swallow clicks so they don't reach the views behind the tip
			sc.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
	
				}
			});
			sc.addView(l);
			return sc;
		}
		return v;

	}

	/**
	 * Shows nothing if the layout is null. The dialog is not cancelable, so it closes only through
	 * the Ok button, whose handler cancels it.
	 */
	public static void createHelpTipDialog(Context c)
	{	
		View v = createHelpTipLayout(c);
		if (v != null) 
		{
 
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setView(v)
		       .setTitle(c.getResources().getString(R.string.LevelInGame_Help))
		       .setCancelable(false)
			   .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
						}			
									
					});
		
			builder.create().show();
		}
	}
		
	/**
	 * The help body has three parts. First come five guide paragraphs. Then a legend of eight
	 * level objects follows, and last come rows for bullet ids 0 to 12, each with its icon from
	 * TextureManager.bfm and its text from Constants.BULLET_DESCRIPTIONS.
	 */
	private static View createHelpTipLayout(Context c)
	{
		Resources r = c.getResources();
		ScrollView sc = new ScrollView(c);
		
		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		
		TextView _01 = ViewCreator.createTextView(c, "\n"+r.getString(R.string.HelpLevel_guide_01), 0);
		TextView _02 = ViewCreator.createTextView(c, "\n"+r.getString(R.string.HelpLevel_guide_02), 0);
		// Unlike its neighbours, this paragraph gets no leading newline, so it runs straight on
		// below the previous one.
		TextView _03 = ViewCreator.createTextView(c, r.getString(R.string.HelpLevel_guide_03), 0);
		TextView _04 = ViewCreator.createTextView(c,"\n"+r.getString(R.string.HelpLevel_guide_04), 0);
		TextView _05 = ViewCreator.createTextView(c,"\n"+r.getString(R.string.HelpLevel_guide_05), 0);
		
		container.addView(_01);
		container.addView(_02);
		container.addView(_03);
		container.addView(_04);
		container.addView(_05);

		String elTitleStr = c.getResources().getString(R.string.HelpEditor_legend_object_title);
		TextView elTitle = new TextView(c);
		elTitle.setText(elTitleStr);
		elTitle.setTextColor(c.getResources().getColor(R.color.Lightskyblue));
		elTitle.setTextSize(28);
		elTitle.setGravity(Gravity.CENTER);
		// Vertical padding scales with screen height; at a ratio of 2.0 that is 40 px above and
		// below the title.
		elTitle.setPadding(0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		container.addView(elTitle);
		
		createRow(c, R.drawable.help_fionda_sotto_to_right, r.getString(R.string.HelpEditor_legend_fiondaRight), container);
		createRow(c, R.drawable.help_fionda_sotto_to_left, r.getString(R.string.HelpEditor_legend_fiondaLeft), container);
		createRow(c, R.drawable.help_terreno_static_01, r.getString(R.string.HelpEditor_legend_Ground), container);
		createRow(c, R.drawable.help_green_target_normal, r.getString(R.string.HelpEditor_legend_Target), container);
		createRow(c, R.drawable.help_wood_square_hor, r.getString(R.string.HelpEditor_legend_WallWood), container);
		createRow(c, R.drawable.help_ice_square_hor, r.getString(R.string.HelpEditor_legend_WallIce), container);
		createRow(c, R.drawable.help_stone_square_hor, r.getString(R.string.HelpEditor_legend_WallStone), container);
		createRow(c, R.drawable.help_tnt, r.getString(R.string.HelpEditor_legend_WallTNT), container);
		
		String bullTitleStr = c.getResources().getString(R.string.HelpEditor_legend_bullets_title);
		TextView bullTitle = new TextView(c);
		bullTitle.setText(bullTitleStr);
		bullTitle.setTextColor(c.getResources().getColor(R.color.Lightskyblue));
		bullTitle.setTextSize(28*ScreenInfo.SCREEN_RATIO_HEIGHT);
		bullTitle.setGravity(Gravity.CENTER);
		bullTitle.setPadding(0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		container.addView(bullTitle);
		
		// The loop bound of 13 assumes both bfm and BULLET_DESCRIPTIONS have at least 13 entries.
		for(int i=0; i< 13; i++)
			createRow(c, TextureManager.bfm[i].resource, r.getString(Constants.BULLET_DESCRIPTIONS[i]), container);
		
		sc.addView(container);
		
		return sc;
	}

	/**
	 * Builds the tip body: a title at 80% of the device width, a subtitle, and one row per pending
	 * bullet.
	 */
	private static ScrollView createTipLayout(Context c)
	{
		Resources r = c.getResources();
		
		ScrollView sc = new ScrollView(c);
		
		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		
		TextView t = ViewCreator.createTextView(c, r.getString(R.string.BulletTipTitle));
		t.setTextSize(24);
		// For example, a device width of 1080 gives a title width of (int)(864.0f) = 864 px.
		t.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH*0.8f));
		t.setGravity(Gravity.CENTER);
		
		String bullTitleStr = r.getString(R.string.BulletTipTitleHelp);
		TextView bullTitle = new TextView(c);
		bullTitle.setText(bullTitleStr);
		bullTitle.setTextColor(r.getColor(R.color.Lightskyblue));
		bullTitle.setTextSize(20);
		bullTitle.setGravity(Gravity.CENTER);
		bullTitle.setPadding(0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		LinearLayout space = new LinearLayout(c);
		space.setMinimumHeight((int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT));
		container.addView(space);
		container.addView(t);

		LinearLayout space2 = new LinearLayout(c);
		space2.setMinimumHeight((int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT));
		container.addView(space2);
		container.addView(bullTitle);
		
		
		// Bullet ids 0 to 12 each get a row only if their tip is still TO_LOAD and the bullet is
		// in the current game.
		boolean atLeastOne = false;
		for(int i=0; i<13; i++)
			if(BulletTip.getTip(i) == TO_LOAD)
				if(GameWorld.objm.isThisBulletInGame(i))
				{
					createRow(c, TextureManager.bfm[i].resource, r.getString(Constants.BULLET_DESCRIPTIONS[i]), container);
					atLeastOne = true;
				}
			
		sc.addView(container);
		
		// Null tells createTipDialog there is nothing to show. In that case the views built above
		// are dropped.
		return (atLeastOne) ? sc : null;
	}
	
	/**
	 * One legend entry: a fixed-width icon column on the left and a text column filling the rest
	 * of the screen width. A separator line is appended after it in root.
	 */
	private static void createRow(Context c, int b, String str, LinearLayout root)
	{	
		int widthImage = (int)(100*ScreenInfo.SCREEN_RATIO_WIDTH);
		// The text takes whatever width the icon column leaves; with a width ratio of 1.5 on a
		// 1080 px screen, the icon gets 150 px and the text 930 px.
		int widthText = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH - widthImage);
		
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setMinimumHeight(TextureManager.bulletIds_big_dim);
		
		LinearLayout liv = new LinearLayout(c);
		liv.setGravity(Gravity.CENTER);
		liv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		LinearLayout liv2 = new LinearLayout(c);
		liv2.setGravity(Gravity.CENTER);
		
		// A TextView with the drawable as its background serves as the icon, forced to a square of
		// bulletIds_big_dim on each side.
		TextView iv = new TextView(c);
		iv.setBackgroundResource(b);
		iv.setWidth(TextureManager.bulletIds_big_dim);
		iv.setHeight(TextureManager.bulletIds_big_dim);

		liv2.addView(iv);
		liv2.setMinimumWidth(widthImage);
		
		LinearLayout lt = new LinearLayout(c);
		lt.setGravity(Gravity.CENTER_VERTICAL);
		lt.setMinimumHeight(TextureManager.bulletIds_big_dim);
		
		TextView t = ViewCreator.createTextView(c, str, 18);
		t.setGravity(Gravity.CENTER_VERTICAL);
		
		lt.addView(t);
		// The width is set after the view is added to lt; it applies to the same object either
		// way.
		t.setWidth(widthText);
				
		liv.addView(liv2);
		
		l.addView(liv);
		l.addView(lt);
		
		l.setPadding(0, 0, 0, (int)(10*ScreenInfo.SCREEN_RATIO_HEIGHT));
		root.addView(l);
		root.addView(createRow(c));
	}
	
	/**
	 * Overload used only as a divider, drawn with the rowlinewhite background.
	 */
	private static LinearLayout createRow(Context c)
	{
		LinearLayout row = new LinearLayout(c);
		row.setBackgroundResource(R.drawable.rowlinewhite);
		return row;
	}

	/**
	 * Same non-cancelable dialog pattern as createHelpTipDialog, with the editor guide as its
	 * body.
	 */
	public static void createHelpEditorTipDialog(Context c)
	{
		View v = createHelpEditorTipLayout(c);
				
		if (v != null) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setView(v)
		       .setTitle(c.getString(R.string.LevelInGame_Help))
		       .setCancelable(false)
			   .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
						}			
									
					});
			builder.create().show();
		}
	}
	
	/**
	 * The editor help has an intro text and a URL line, then guide paragraphs with numbered
	 * sub-conditions. The same object legend and bullet legend as the level help follow.
	 */
	private static View createHelpEditorTipLayout(Context c)
	{
		Resources r = c.getResources();
		
		String text = c.getResources().getString(R.string.HelpEditor_examples_tutorialText);
		TextView t = ViewCreator.createTextView(c, text);
		t.setTextSize(18);
		
		String url = c.getResources().getString(R.string.HelpEditor_examples_tutorialURL);
		TextView tUrl = ViewCreator.createTextView(c, url);		
		tUrl.setTextSize(16);
		// Linkify.ALL turns any web, email, phone or map text in the URL line into tappable links.
		Linkify.addLinks(tUrl, Linkify.ALL);
		
		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		// The side padding is given in raw pixels, so it does not scale with screen size the way
		// the other paddings do.
		container.setPadding(10, 0, 10, 0);
		
		container.addView(t);
		container.addView(tUrl);

		// The label column takes 10% of the width and the text 80%; on a 1000 px screen that is
		// 100 px for "1) " and 800 px for the condition.
		int widthLabel = (int)(0.10f*ScreenInfo.DEVICE_SCREEN_WIDTH);
		int widthText = (int)(0.80f*ScreenInfo.DEVICE_SCREEN_WIDTH);
		
		ScrollView sc = new ScrollView(c);

		TextView _01 = ViewCreator.createTextView(c, "\n"+r.getString(R.string.HelpEditor_guide_01), 0);
		// createLabelText pairs the number label with its sentence in one row, so wrapped lines
		// stay aligned past the label column.
		LinearLayout _01_1 = ViewCreator.createLabelText(c, "1) ", r.getString(R.string.HelpEditor_guide_01_cond1), widthLabel, widthText, 0);
		LinearLayout _01_2 = ViewCreator.createLabelText(c, "2) ", r.getString(R.string.HelpEditor_guide_01_cond2), widthLabel, widthText, 0);
		LinearLayout _01_3 = ViewCreator.createLabelText(c, "3) ", r.getString(R.string.HelpEditor_guide_01_cond3), widthLabel, widthText, 0);
		
		TextView _02 = ViewCreator.createTextView(c, "\n"+r.getString(R.string.HelpEditor_guide_02), 0);
		TextView _03 = ViewCreator.createTextView(c, r.getString(R.string.HelpEditor_guide_03), 0);
		TextView _04 = ViewCreator.createTextView(c,"\n"+r.getString(R.string.HelpEditor_guide_04), 0);
		LinearLayout _04_1 = ViewCreator.createLabelText(c, "1) ", r.getString(R.string.HelpEditor_guide_04_cond1), widthLabel, widthText, 0);
		LinearLayout _04_2 = ViewCreator.createLabelText(c, "2) ", r.getString(R.string.HelpEditor_guide_04_cond2), widthLabel, widthText, 0);
		LinearLayout _04_3 = ViewCreator.createLabelText(c, "3) ", r.getString(R.string.HelpEditor_guide_04_cond3), widthLabel, widthText, 0);
		LinearLayout _04_4 = ViewCreator.createLabelText(c, "4) ", r.getString(R.string.HelpEditor_guide_04_cond4), widthLabel, widthText, 0);
		LinearLayout _04_5 = ViewCreator.createLabelText(c, "5) ", r.getString(R.string.HelpEditor_guide_04_cond5), widthLabel, widthText, 0);
		
		container.addView(_01);
		container.addView(_01_1);
		container.addView(_01_2);
		container.addView(_01_3);
		container.addView(_02);
		container.addView(_03);
		container.addView(_04);
		container.addView(_04_1);
		container.addView(_04_2);
		container.addView(_04_3);
		container.addView(_04_4);
		container.addView(_04_5);

		String elTitleStr = c.getResources().getString(R.string.HelpEditor_legend_object_title);
		TextView elTitle = new TextView(c);
		elTitle.setText(elTitleStr);
		elTitle.setTextColor(c.getResources().getColor(R.color.Lightskyblue));
		elTitle.setTextSize(28);
		elTitle.setGravity(Gravity.CENTER);
		elTitle.setPadding(0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		container.addView(elTitle);
		
		createRow(c, R.drawable.help_fionda_sotto_to_right, r.getString(R.string.HelpEditor_legend_fiondaRight), container);
		createRow(c, R.drawable.help_fionda_sotto_to_left, r.getString(R.string.HelpEditor_legend_fiondaLeft), container);
		createRow(c, R.drawable.help_terreno_static_01, r.getString(R.string.HelpEditor_legend_Ground), container);
		createRow(c, R.drawable.help_green_target_normal, r.getString(R.string.HelpEditor_legend_Target), container);
		createRow(c, R.drawable.help_wood_square_hor, r.getString(R.string.HelpEditor_legend_WallWood), container);
		createRow(c, R.drawable.help_ice_square_hor, r.getString(R.string.HelpEditor_legend_WallIce), container);
		createRow(c, R.drawable.help_stone_square_hor, r.getString(R.string.HelpEditor_legend_WallStone), container);
		createRow(c, R.drawable.help_tnt, r.getString(R.string.HelpEditor_legend_WallTNT), container);
				
		String bullTitleStr = c.getResources().getString(R.string.HelpEditor_legend_bullets_title);
		TextView bullTitle = new TextView(c);
		bullTitle.setText(bullTitleStr);
		bullTitle.setTextColor(c.getResources().getColor(R.color.Lightskyblue));
		bullTitle.setTextSize(28*ScreenInfo.SCREEN_RATIO_HEIGHT);
		bullTitle.setGravity(Gravity.CENTER);
		bullTitle.setPadding(0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		container.addView(bullTitle);
		
		// This legend loop matches the one in createHelpTipLayout, so any change to the bullet
		// count or order has to be made in both places.
		for(int i=0; i< 13; i++)
			createRow(c, TextureManager.bfm[i].resource, r.getString(Constants.BULLET_DESCRIPTIONS[i]), container);
				

		sc.addView(container);
				
		return sc;
	}
}
