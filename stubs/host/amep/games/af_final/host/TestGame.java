package amep.games.af_final.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import amep.games.af_final.Game;
import amep.games.af_final.Initializer;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.thread.GameThread;
import amep.games.af_final.util.Utils;
import amep.games.af_final.world.GameWorld;

import android.view.View;
import android.view.ViewGroup;

/**
 * Steps the data tests share. Robolectric runs the test classes in one sandbox, so the game's
 * static state and its data folder on external storage outlive a test class: a test that needs
 * the data of a first start clears the folder before it starts Game and after it ends.
 */
public final class TestGame {

	private TestGame() {
	}

	/** Deletes the game's data folder (databases); call it while no Game is running. */
	public static void clearSavedData() {
		delete(new File(Utils.getDirectorySdPath(RuntimeEnvironment.getApplication())));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children) delete(c);
		f.delete();
	}

	/**
	 * GameLauncher.createGame, then waits until the start has opened the databases. The in-game
	 * overlay flags of InGame are static and drop every overlay while one is set: a Game that an
	 * earlier test class ended with an overlay up would leave them set, so they are cleared first.
	 */
	public static ActivityController<Game> startWithData() throws Exception {
		for (String flag : new String[] { "pauseMenuIsShowing", "finishMenuIsShowing", "gameOverMenuIsShowing", "tipIsShowing" }) {
			java.lang.reflect.Field f = InGame.class.getDeclaredField(flag);
			f.setAccessible(true);
			f.setBoolean(null, false);
		}
		InGame.gameOverCounter = 0;
		ActivityController<Game> c = GameLauncher.createGame();
		for (int i = 0; i < 200 && !(Initializer.dbInitialized && DBManager.getInstance().commonInitialized); i++)
			GameLauncher.runFor(100);
		return c;
	}

	/** Waits until the level being opened is loaded, and closes its bullet tip when one shows. */
	public static void waitForLevel(Game game) throws InterruptedException {
		for (int i = 0; i < 200 && (GameWorld.objm == null || GameWorld.objm.fiondeCounter == 0
				|| SystemInfo.gameThread.getMCurrState() == GameThread.LOADING_LEVEL); i++)
			GameLauncher.runFor(100);
		assertTrue("the level loads", SystemInfo.gameThread.getMCurrState() != GameThread.LOADING_LEVEL);
		GameLauncher.runFor(50);
		if (InGame.tipIsShowing) {
			View ok = GameLauncher.findByText(game.getWindow().getDecorView(), "OK");
			if (ok != null) ok.performClick();
			GameLauncher.runFor(50);
		}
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
}
