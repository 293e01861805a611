package amep.games.af_final.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.menu.MenuManager;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, standing in for the phone: it starts the stand-in game server and points the
 * JVM's proxy at it, creates and resumes Game under Robolectric, hands the surface to the GL view as a phone
 * does, runs the main looper while the game threads run, prints what the screen shows and takes typed lines
 * from standard input:
 *   tap TEXT             taps the visible view whose text, description or id name is TEXT
 *   touch X Y            a tap at screen coordinates
 *   drag X1 Y1 X2 Y2 [MS] a drag at screen coordinates
 *   back                 the back key
 *   wait MS              runs the game for MS milliseconds
 *   show                 prints the screen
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

	@Test
	public void run() throws Exception {
		GameServerStandIn server = GameServerStandIn.startForClient();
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
		SurfaceView view = (SurfaceView) c.get().findViewById(R.id.glsurfaceview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		}
		return c;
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
			View v = findByText(game.getWindow().getDecorView(), line.substring(4).trim());
			if (v == null) {
				System.out.println("! no visible view shows that");
				return;
			}
			// a text inside a clickable row taps the row
			while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
			v.performClick();
			runFor(300);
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
		case "wait":
			runFor(Long.parseLong(w[1]));
			break;
		case "show":
			break;
		default:
			System.out.println("! commands: tap TEXT, touch X Y, drag X1 Y1 X2 Y2 [MS], back, wait MS, show, quit");
			return;
		}
		show();
	}

	private static float f(String s) {
		return Float.parseFloat(s);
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
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
		if (v.getContentDescription() != null) return v.getContentDescription().toString();
		if (v.isClickable() && !(v instanceof ViewGroup) && v.getId() != View.NO_ID) {
			try {
				return v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/** Prints the visible views' texts and the game's state. */
	public void show() {
		List<String> out = new ArrayList<String>();
		collect(game.getWindow().getDecorView(), out);
		System.out.println("---- screen: menu " + MenuManager.currentMenu
			+ (GameHandler.levelSelected != null && MenuManager.currentMenu >= 5
				? ", level " + GameHandler.levelSelected.id_global + ", score " + NewLevel.score
					+ ", bullets flying " + Fionda.bulletAnimated.size() : ""));
		for (String s : out) System.out.println("  " + s);
		if (MenuManager.currentMenu >= 5 && GameWorld.objm != null) {
			for (int i = 0; i < GameWorld.objm.fiondeCounter; i++) {
				float[] p = slingshotOnScreen(GameWorld.objm.fionde[i]);
				System.out.println("  slingshot " + (i + 1) + " at screen " + (int) p[0] + " " + (int) p[1]);
			}
		}
		System.out.flush();
	}

	/** The screen point between the tops of the slingshot's two elastic lines, where aiming starts. */
	public static float[] slingshotOnScreen(Fionda f) {
		float x = (f.lines[0].coord[0].x + f.lines[1].coord[0].x) / 2, y = (f.lines[0].coord[0].y + f.lines[1].coord[0].y) / 2;
		float s = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
		return new float[] { (x - Scroller.getXtranslateFactor()) * s, ScreenInfo.DEVICE_SCREEN_HEIGHT - (y - Scroller.getYtranslateFactor()) * s };
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) return;
		String l = label(v);
		if (l != null && !l.isEmpty()) out.add((v.isClickable() ? "[" + l + "]" : l).replace('\n', ' '));
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	static {
		// the game's own threads log to the console; keep the screen readable
		System.setProperty("robolectric.logging", "stderr");
	}
}
