package amep.games.af_final.host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.Initializer;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.EditorMenu;
import amep.games.af_final.menu.editormenu.MyLevelManager;
import amep.games.af_final.menu.editormenu.UpperHud;
import amep.games.af_final.thread.GameThread;
import amep.games.af_final.util.Utils;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The steps the tests share: start and end Game, wait, tap, keys, find views and dialogs. Each test class runs in
 * its own process, so only state left by an earlier test of the same class can meet a test. Test helpers of a
 * kind (NetTestSupport) extend it, so that one static import brings both.
 */
public class TestGame {

	protected TestGame() {
	}

	// ---- start and end

	/** GameLauncher.createGame, then waits (failing after 20 s) until the start has opened the databases. */
	public static ActivityController<Game> start() throws Exception {
		ActivityController<Game> c = GameLauncher.createGame();
		waitFor("the databases", () -> Initializer.dbInitialized && DBManager.getInstance().commonInitialized);
		return c;
	}

	/**
	 * Ends the Game so its threads end; the start's worker, which opens the databases 2 s after onResume, is let
	 * finish first. Does nothing for null.
	 */
	public static void stop(ActivityController<Game> c) throws InterruptedException {
		if (c == null) return;
		for (long end = System.currentTimeMillis() + 20000; !Initializer.dbInitialized && System.currentTimeMillis() < end;)
			GameLauncher.runFor(50);
		c.pause().stop().destroy();
	}

	/** Deletes the game's data folder (databases), for a first start in the next test; call it while no Game runs. */
	public static void clearSavedData() {
		delete(new File(Utils.getDirectorySdPath(RuntimeEnvironment.getApplication())));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children) delete(c);
		f.delete();
	}

	// ---- waiting

	/** Runs the game until the condition holds, at most 20 s; whether it holds. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			GameLauncher.runFor(100);
		}
		return true;
	}

	/** Runs the game until the condition holds, failing after 20 s with what was awaited and what is shown. */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		if (waitFor(condition)) return;
		StringBuilder seen = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) seen.append(texts(d.getWindow().getDecorView()));
		throw new AssertionError("timed out waiting for " + what + " (menu " + MenuManager.currentMenu + ", dialogs " + seen + ")");
	}

	/** Waits until the level being opened is loaded, and closes its bullet tip when one shows. */
	public static void waitForLevel(Game game) throws InterruptedException {
		for (int i = 0; i < 200 && (GameWorld.objm == null || GameWorld.objm.fiondeCounter == 0
				|| SystemInfo.gameThread.getMCurrState() == GameThread.LOADING_LEVEL); i++)
			GameLauncher.runFor(100);
		assertTrue("the level loads", SystemInfo.gameThread.getMCurrState() != GameThread.LOADING_LEVEL);
		GameLauncher.runFor(50);
		if (InGame.tipIsShowing) {
			View ok = find(game, "OK");
			if (ok != null) ok.performClick();
			GameLauncher.runFor(50);
		}
	}

	/** Whether a level plays (the in-game menu, the game thread running, exploring); a bullet tip shown gets OK. */
	public static boolean levelPlaying(Game game) {
		View ok = find(game, "OK");
		if (ok != null) ok.performClick();
		return MenuManager.currentMenu == 5 && SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING
				&& GameHandler.mCurrGameState == GameHandler.EXPLORING;
	}

	/**
	 * From the level menu's first view to level 1 playing: Play, then the group and the level where the menu does
	 * not reopen on them (it reopens where an earlier test of the class left it), Play, past its bullet tip.
	 */
	public static void playLevel1(Game game) throws Exception {
		tap(game, "Play");
		waitFor("the level menu", () -> find(game, "Levels 1-3") != null || find(game, "1") != null || find(game, "Level 1") != null);
		if (find(game, "Levels 1-3") != null) tap(game, "Levels 1-3");
		if (find(game, "Level 1") == null) tap(game, "1");
		tap(game, "Play");
		waitFor("level 1 playing", () -> levelPlaying(game));
	}

	// ---- the editor

	/**
	 * From the main menu to a new own level named label open in the editor (Editor > New level > label > its group >
	 * label > Edit last saved version), the game thread running. The editor menu is set back to its groups first: it
	 * is static and reopens where an earlier test of the class left it.
	 */
	public static void openEditorOnNewLevel(Game game, String label) throws Exception {
		EditorMenu.currentVisualization = EditorMenu.VISUALIZATION_GLOBAL;
		tap(game, "Editor");
		tap(game, "New level");
		typeIntoDialog(label);
		tap(game, "Levels 1 - " + MyLevelManager.internalIds.length);
		tap(game, label);
		tap(game, "Edit last saved version");
		// touches reach the editor only while the game thread runs
		waitFor("the editor", () -> MenuManager.currentMenu == 6 && GameWorld.objm != null
				&& SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING);
		GameLauncher.runFor(1000);
	}

	/** In the editor, the menu key, waiting for the editor's menu (its Resume). */
	public static void openEditorPauseMenu(Game game) throws Exception {
		menuKey(game);
		waitFor("the editor's menu", () -> find(game, "Resume") != null);
	}

	/** Places the first object of the editor's top bar icon; the placed object, selected, the game thread running. */
	public static WorldObject placeFromHud(int icon) throws Exception {
		UpperHud.currentImageView[icon].performClick();
		waitFor("the hud's icons", () -> UpperHud.sbh[icon].open);
		find(UpperHud.sbh[icon].l2, ImageView.class, true).performClick();
		GameLauncher.runFor(300);
		assertNotNull("an object placed", EditorInfo.objSelected);
		waitFor("the game thread", () -> SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING);
		return EditorInfo.objSelected;
	}

	// ---- the world on screen

	/** Screen pixels a world unit. */
	public static float screenScale() {
		return Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
	}

	/** The screen point of the world point (x, y). */
	public static float[] onScreen(float x, float y) {
		float s = screenScale();
		return new float[] { (x - Scroller.getXtranslateFactor()) * s,
				ScreenInfo.DEVICE_SCREEN_HEIGHT - (y - Scroller.getYtranslateFactor()) * s };
	}

	/** The screen point of the object's centre. */
	public static float[] onScreen(WorldObject o) {
		return onScreen(o.centerX, o.centerY);
	}

	/**
	 * Once the level rests and the camera has settled, a finger put on the slingshot (which must be on screen)
	 * pulls it by (dx, dy) world units and lets go; true when the bullet flies.
	 */
	public static boolean shoot(Game game, float dx, float dy) throws InterruptedException {
		assertTrue("ready to shoot", waitFor(() -> GameWorld.objm.fiondeCounter > 0 && GameWorld.objm.fionde[0].bulletOnFionda != null
				&& GameHandler.mCurrGameState == GameHandler.EXPLORING && !GameHandler.getEnableWorldUpdate()));
		Fionda fionda = GameWorld.objm.fionde[0];
		float[] p = GameLauncher.slingshotOnScreen(fionda);
		for (int i = 0; i < 40; i++) {
			GameLauncher.runFor(500);
			float[] q = GameLauncher.slingshotOnScreen(fionda);
			if (q[0] == p[0] && q[1] == p[1]) break;
			p = q;
		}
		assertTrue("slingshot on screen at " + p[0] + ", " + p[1], p[0] > 0 && p[0] < ScreenInfo.DEVICE_SCREEN_WIDTH
				&& p[1] > 0 && p[1] < ScreenInfo.DEVICE_SCREEN_HEIGHT);
		Bullet loaded = fionda.bulletOnFionda;
		float s = screenScale();
		GameLauncher.drag(game, p[0], p[1], p[0] + dx * s, p[1] - dy * s, 600);
		return waitFor(() -> Fionda.bulletAnimated.contains(loaded));
	}

	// ---- input

	/** Taps the visible view (or the clickable row around it) that shows text, waiting up to 20 s for it. */
	public static void tap(Game game, String text) throws Exception {
		waitFor("'" + text + "' on screen", () -> find(game, text) != null);
		tap(find(game, text));
	}

	/** Taps v, or the clickable row around it. */
	public static void tap(View v) throws InterruptedException {
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		GameLauncher.runFor(300);
	}

	public static void back(Game game) throws InterruptedException {
		key(game, KeyEvent.KEYCODE_BACK);
	}

	public static void menuKey(Game game) throws InterruptedException {
		key(game, KeyEvent.KEYCODE_MENU);
	}

	private static void key(Game game, int code) throws InterruptedException {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		GameLauncher.runFor(200);
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the latest alert dialog. */
	public static void answer(int button) throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		GameLauncher.runFor(300);
	}

	/** Types text into the latest alert dialog's text field and presses its positive button. */
	public static void typeIntoDialog(String text) throws InterruptedException {
		typeIntoDialog(ShadowAlertDialog.getLatestAlertDialog(), text);
	}

	/** Types text into the alert dialog's text field and presses its positive button. */
	public static void typeIntoDialog(AlertDialog d, String text) throws InterruptedException {
		EditText edit = find(d.getWindow().getDecorView(), EditText.class);
		assertNotNull("the dialog has a text field", edit);
		edit.setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
	}

	// ---- finding

	/** The visible view whose text, description or id name is text (white space in text counted as one space). */
	public static View find(Game game, String text) {
		return GameLauncher.findByText(game.getWindow().getDecorView(), text.replaceAll("\\s+", " ").trim());
	}

	/** The first view of the type under v. */
	public static <T extends View> T find(View v, Class<T> type) {
		return find(v, type, false);
	}

	/** The first view of the type under v; with clickable, the first that has a click listener. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type, boolean clickable) {
		if (type.isInstance(v) && (!clickable || v.hasOnClickListeners())) return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, clickable);
				if (t != null) return t;
			}
		return null;
	}

	/** The first visible button under v. */
	public static Button shownButton(View v) {
		if (!v.isShown()) return null;
		if (v instanceof Button) return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = shownButton(((ViewGroup) v).getChildAt(i));
				if (b != null) return b;
			}
		return null;
	}

	/** The visible view whose background was made from the drawable resource. */
	public static View findByBackground(View v, int drawable) {
		if (!v.isShown()) return null;
		if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == drawable) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findByBackground(((ViewGroup) v).getChildAt(i), drawable);
				if (f != null) return f;
			}
		return null;
	}

	/** The texts of the visible TextViews under v, in screen order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The shown dialog that holds text, null if none. */
	public static Dialog shownDialogWith(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) for (String s : texts(d.getWindow().getDecorView())) if (s.contains(text)) return d;
		return null;
	}

	/** Waits for the dialog with that title or text. */
	public static Dialog waitForDialog(String text) throws Exception {
		waitFor("a dialog with '" + text + "'", () -> shownDialogWith(text) != null);
		return shownDialogWith(text);
	}
}
