package amep.games.af_final.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.EditorModifier;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, standing in for the phone: it starts the stand-in game server and points the
 * JVM's proxy at it, creates and resumes Game under Robolectric, hands the surface to the GL view as a phone
 * does, runs the main looper while the game threads run, prints what the screen shows and takes typed lines
 * from standard input:
 *   tap TEXT             taps the visible view whose text, description, image or id name is TEXT, in the
 *                        shown dialogs first (newest first), then in the game's window
 *   type TEXT            enters TEXT in the newest dialog's first text field
 *   typeat N TEXT        enters TEXT in the newest dialog's N-th text field (from 0)
 *   touch X Y            a tap at screen coordinates
 *   drag X1 Y1 X2 Y2 [MS] a drag at screen coordinates
 *   back                 the back key
 *   menu                 the menu key
 *   recreate             destroys Game and creates it again from its saved state, as on a rotation
 *   wait MS              runs the game for MS milliseconds
 *   show                 prints the screen: dialogs, views, toasts and, in a level or the editor, the world
 *   serverdb FILE        the stand-in server serves the levels database FILE
 *   review [ID accept|refuse [MESSAGE]] the server's reviewer decides on the uploaded level ID; alone, lists them
 *   quit
 * Not a test: its class name keeps Surefire from running it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class GameLauncher {
	public static final String SCREEN = "w800dp-h480dp-land-mdpi";

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(GameLauncher.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	private ActivityController<Game> controller;
	private Game game;
	private GameServerStandIn server;
	/** Toasts printed so far */
	private int toastsShown;

	@Test
	public void run() throws Exception {
		server = GameServerStandIn.startForClient();
		game = startGame();
		runFor(6000);
		show();
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for (String l; (l = in.readLine()) != null;) lines.add(l);
			} catch (Exception e) {
				// end of input
			}
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			String line = lines.poll(20, TimeUnit.MILLISECONDS);
			if (line == null) {
				ShadowLooper.idleMainLooper();
				continue;
			}
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			if (line.equals("quit")) break;
			try {
				command(line);
			} catch (Exception e) {
				System.out.println("! " + e);
			}
		}
		controller.pause().stop().destroy();
		server.stop();
	}

	/** Creates and resumes Game, and hands the GL view its surface. */
	public static ActivityController<Game> createGame() {
		ActivityController<Game> c = Robolectric.buildActivity(Game.class).setup();
		handSurface(c.get());
		return c;
	}

	/** Destroys Game and creates it again from its saved state, as a phone does on rotation; the new Game. */
	public static Game recreate(ActivityController<Game> c) {
		c.recreate();
		handSurface(c.get());
		return c.get();
	}

	private static void handSurface(Game game) {
		SurfaceView view = (SurfaceView) game.findViewById(R.id.glsurfaceview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		}
	}

	private Game startGame() {
		controller = createGame();
		return controller.get();
	}

	/** Runs the main looper for ms milliseconds while the game threads run. */
	public static void runFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "tap":
			View v = null;
			for (Dialog d : shownDialogs()) if (v == null) v = findByText(d.getWindow().getDecorView(), rest(line, 1));
			if (v == null) v = findByText(game.getWindow().getDecorView(), rest(line, 1));
			if (v == null) {
				System.out.println("! no visible view shows that");
				return;
			}
			// a text inside a clickable row taps the row, a list item its list's item
			while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int i = list.getPositionForView(v);
				list.performItemClick(v, i, list.getItemIdAtPosition(i));
			} else v.performClick();
			runFor(300);
			break;
		case "type":
		case "typeat":
			List<Dialog> dialogs = shownDialogs();
			List<EditText> fields = new ArrayList<EditText>();
			if (!dialogs.isEmpty()) collect(dialogs.get(0).getWindow().getDecorView(), null, fields);
			int n = w[0].equals("type") ? 0 : Integer.parseInt(w[1]);
			if (n >= fields.size()) {
				System.out.println("! the newest dialog has no such text field");
				return;
			}
			fields.get(n).setText(rest(line, w[0].equals("type") ? 1 : 2));
			runFor(100);
			break;
		case "touch":
			drag(game, f(w[1]), f(w[2]), f(w[1]), f(w[2]), 50);
			runFor(300);
			break;
		case "drag":
			drag(game, f(w[1]), f(w[2]), f(w[3]), f(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 500);
			runFor(300);
			break;
		case "back":
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			runFor(300);
			break;
		case "menu":
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			runFor(300);
			break;
		case "serverdb":
			System.out.println("server: levels database version " + server.setLevelsDatabase(new File(rest(line, 1))));
			return;
		case "review":
			if (w.length == 2 || w.length > 2 && !w[2].matches("accept|refuse")) {
				System.out.println("! review ID accept|refuse [MESSAGE]");
				return;
			}
			// 3 accepted, 4 not accepted (GameServerStandIn.review)
			if (w.length > 2) server.review(Integer.parseInt(w[1]), w[2].equals("accept") ? 3 : 4, rest(line, 3));
			for (String l : server.uploadedLevels()) System.out.println("server: " + l);
			return;
		case "recreate":
			game = recreate(controller);
			runFor(4500);
			break;
		case "wait":
			runFor(Long.parseLong(w[1]));
			break;
		case "show":
			break;
		default:
			System.out.println("! commands: tap TEXT, type TEXT, typeat N TEXT, touch X Y, drag X1 Y1 X2 Y2 [MS], back, menu, "
				+ "recreate, wait MS, show, serverdb FILE, review [ID accept|refuse [MESSAGE]], quit");
			return;
		}
		show();
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	/** The line after its first n words */
	private static String rest(String line, int n) {
		String[] w = line.trim().split("\\s+", n + 1);
		return w.length > n ? w[n] : "";
	}

	/** The shown dialogs, newest first */
	private static List<Dialog> shownDialogs() {
		List<Dialog> out = new ArrayList<Dialog>();
		// a dialog shown again is listed once, where it was last shown
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			out.remove(d);
			if (d.isShowing()) out.add(d);
		}
		Collections.reverse(out);
		return out;
	}

	/** A finger put down at (x1, y1), moved to (x2, y2) over ms milliseconds, and lifted. */
	public static void drag(Game game, float x1, float y1, float x2, float y2, int ms) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		int steps = Math.max(1, ms / 50);
		for (int i = 1; i <= steps; i++) {
			runFor(ms / steps);
			float x = x1 + (x2 - x1) * i / steps, y = y1 + (y2 - y1) * i / steps;
			game.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		game.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** The visible views whose text, description or id name is text. */
	public static View findByText(View v, String text) {
		if (!v.isShown()) return null;
		String l = label(v);
		if (l != null && text.equalsIgnoreCase(l.replaceAll("\\s+", " ").trim())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = findByText(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String label(View v) {
		if (v instanceof CompoundButton && ((TextView) v).getText().length() == 0) return radioText(v);
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) return radioText(v) != null ? null : ((TextView) v).getText().toString();
		if (v.getContentDescription() != null) return v.getContentDescription().toString();
		return v.isClickable() && !hasText(v) ? imageName(v) : null;
	}

	/**
	 * For a radio button with no text, the text beside it in its row, else the name of the image beside it; for
	 * that text, the same (the radio owns it); else null.
	 */
	private static String radioText(View v) {
		if (!(v.getParent() instanceof ViewGroup)) return null;
		ViewGroup row = (ViewGroup) v.getParent();
		String text = null, image = null;
		boolean radio = false;
		for (int i = 0; i < row.getChildCount(); i++) {
			View c = row.getChildAt(i);
			if (c instanceof CompoundButton && ((TextView) c).getText().length() == 0) radio = true;
			else if (text == null && c instanceof TextView && ((TextView) c).getText().length() > 0) text = ((TextView) c).getText().toString();
			else if (image == null) image = drawableName(c, true);
		}
		return radio ? (text != null ? text : image) : null;
	}

	private static boolean hasText(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i))) return true;
		return false;
	}

	/** The name of the view's image, else its id's, else "button" */
	private static String imageName(View v) {
		String name = drawableName(v, false);
		if (name != null) return name;
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "button";
		}
	}

	/** The name of the resource of the view's image or background (or of its bitmap), or (deep) of a child's; else null */
	private static String drawableName(View v, boolean deep) {
		for (Drawable d : new Drawable[] { v instanceof ImageView ? ((ImageView) v).getDrawable() : null, v.getBackground() }) {
			if (d == null) continue;
			int id = shadowOf(d).getCreatedFromResId();
			if (id <= 0 && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
				id = shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId();
				String desc = shadowOf(((BitmapDrawable) d).getBitmap()).getDescription();
				int at = desc == null ? -1 : desc.indexOf("drawable/");
				if (id <= 0 && at >= 0) return desc.substring(at + 9).split("[^\\w]")[0];
			}
			if (id > 0) return v.getResources().getResourceEntryName(id);
		}
		for (int i = 0; deep && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String name = drawableName(((ViewGroup) v).getChildAt(i), true);
			if (name != null) return name;
		}
		return null;
	}

	/**
	 * Prints the shown dialogs (newest first), the game window's visible views, the toasts shown since the last
	 * print and the game's state; in a level or the editor, the world's objects.
	 */
	public void show() {
		System.out.println("---- screen: menu " + MenuManager.currentMenu
			+ (GameHandler.levelSelected != null && MenuManager.currentMenu >= 5 ? ", level " + GameHandler.levelSelected.id_global : "")
			+ (MenuManager.currentMenu >= 5 && MenuManager.currentMenu != MyMenu.CREDITS_MENU ? ", background " + background()
				+ ", score " + NewLevel.score + ", bullets flying " + Fionda.bulletAnimated.size() : ""));
		for (Dialog d : shownDialogs()) {
			List<String> out = new ArrayList<String>();
			collect(d.getWindow().getDecorView(), out, new ArrayList<EditText>());
			System.out.println("  dialog:");
			for (String s : out) System.out.println("    " + s);
		}
		List<String> out = new ArrayList<String>();
		collect(game.getWindow().getDecorView(), out, new ArrayList<EditText>());
		for (String s : out) System.out.println("  " + s);
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++)
			System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
		if (MenuManager.currentMenu >= 5 && GameWorld.objm != null) {
			for (int i = 0; i < GameWorld.objm.fiondeCounter; i++) {
				float[] p = slingshotOnScreen(GameWorld.objm.fionde[i]);
				System.out.println("  slingshot " + (i + 1) + " at screen " + (int) p[0] + " " + (int) p[1] + ": " + object(GameWorld.objm.fionde[i]));
			}
			for (int i = 0; i < GameWorld.objm.totalObjectCounter; i++) System.out.println("  " + object(GameWorld.objm.totalObjects[i]));
			WorldObject o = EditorInfo.objSelected;
			if (MenuManager.currentMenu == 6 && o != null && EditorInfo.buttonModifiers != null) {
				// the handles EditorInfo.update draws, where EditorModifier.isTouched finds them
				String[] names = { "width", "height", "size", "rotate", "info" };
				boolean[] drawn = { EditorInfo.enableWidthModifier, EditorInfo.enableHeightModifier, EditorInfo.enableWidthHeightModifier,
					EditorInfo.enableAngleModifier, true };
				StringBuilder h = new StringBuilder("  handles:");
				double a = Math.toRadians(o.angle);
				for (int t = 0; t < names.length; t++) {
					if (!drawn[t]) continue;
					int[] c = EditorModifier.getCoordinates(t);
					float dx = c[0] - o.centerX, dy = c[1] - o.centerY;
					float[] p = TestGame.onScreen((float) (o.centerX + dx * Math.cos(a) - dy * Math.sin(a)), (float) (o.centerY + dx * Math.sin(a) + dy * Math.cos(a)));
					h.append(" ").append(names[t]).append("@").append((int) p[0]).append(",").append((int) p[1]);
				}
				System.out.println(h);
			}
		}
		System.out.flush();
	}

	/** The level's background theme, with the name of its image in the editor's background chooser */
	private String background() {
		for (int i = 0; i < TextureManager.backChooserThemes.length; i++)
			if (TextureManager.backChooserThemes[i] == NewLevel.backgroundTheme)
				return NewLevel.backgroundTheme + " (" + game.getResources().getResourceEntryName(TextureManager.backChooserIds[i]) + ")";
		return "" + NewLevel.backgroundTheme;
	}

	/** A world object: kind, centre and size in world units, angle, screen centre, and whether it is selected */
	private static String object(WorldObject o) {
		float[] p = TestGame.onScreen(o.centerX, o.centerY);
		return o.getClass().getSimpleName() + " at " + (int) o.centerX + "," + (int) o.centerY + " size " + (int) o.width + "x"
			+ (int) o.height + " angle " + (int) o.angle + " screen " + (int) p[0] + "," + (int) p[1]
			+ (o == EditorInfo.objSelected && MenuManager.currentMenu == 6 ? " selected" : "");
	}

	/** The screen point between the tops of the slingshot's two elastic lines, where aiming starts. */
	public static float[] slingshotOnScreen(Fionda f) {
		return TestGame.onScreen((f.lines[0].coord[0].x + f.lines[1].coord[0].x) / 2, (f.lines[0].coord[0].y + f.lines[1].coord[0].y) / 2);
	}


	/**
	 * Adds the visible views' lines to out (when not null): texts, clickable ones and list items in brackets, image
	 * buttons with their screen centre, radio buttons with their state, text fields with their text; and the
	 * visible text fields to fields.
	 */
	private static void collect(View v, List<String> out, List<EditText> fields) {
		if (!v.isShown()) return;
		String l = label(v);
		if (v instanceof EditText) {
			l = "field " + fields.size() + ": \"" + ((EditText) v).getText() + "\"";
			fields.add((EditText) v);
		} else if (v instanceof CompoundButton) {
			l = (((CompoundButton) v).isChecked() ? "(*) " : "( ) ") + l;
		} else if (l != null && (v.isClickable() || v.getParent() instanceof AdapterView)) {
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			l = "[" + l + (hasText(v) ? "" : "@" + (at[0] + v.getWidth() / 2) + "," + (at[1] + v.getHeight() / 2)) + "]";
		}
		if (l != null && !l.isEmpty() && out != null) out.add(l.replace('\n', ' '));
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, fields);
		}
	}

	static {
		// the game's own threads log to the console; keep the screen readable
		System.setProperty("robolectric.logging", "stderr");
	}
}
