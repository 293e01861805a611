package amep.games.af_final.surface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.thread.GameThread;

import android.view.View;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class GLSurfaceViewTest {

	@Test
	public void aLevelKeepsAdvancingFrameAfterFrameAndDestroyEndsBothThreads() throws Exception {
		ActivityController<Game> c = GameLauncher.createGame();
		Game g = c.get();
		GameLauncher.runFor(5000);
		View screen = g.getWindow().getDecorView();
		tap(GameLauncher.findByText(screen, "Play"));
		// the level menu opens where it was left: on the groups, a group's levels or level 1
		assertTrue(waitFor(() -> Arrays.stream(new String[] { "Levels 1-3", "1", "Level 1" }).anyMatch(t -> GameLauncher.findByText(screen, t) != null)));
		if (GameLauncher.findByText(screen, "Levels 1-3") != null) tap(GameLauncher.findByText(screen, "Levels 1-3"));
		if (GameLauncher.findByText(screen, "Level 1") == null) tap(GameLauncher.findByText(screen, "1"));
		tap(GameLauncher.findByText(screen, "Play"));
		// a bullet tip, when the level has one not yet seen, holds the game until OK
		assertTrue(waitFor(() -> {
			View ok = GameLauncher.findByText(screen, "OK");
			if (ok != null) ok.performClick();
			return MenuManager.currentMenu == 5 && SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING;
		}));
		// each frame is drawn only after the world stepped, and the world steps again only after it was drawn
		long first = GLSurfaceView.drawCounter;
		assertTrue(waitFor(() -> GLSurfaceView.drawCounter > first + 50));
		long second = GLSurfaceView.drawCounter;
		assertTrue(waitFor(() -> GLSurfaceView.drawCounter > second + 50));

		GameThread game = SystemInfo.gameThread;
		Thread gl = SystemInfo.glGameRendererThread;
		c.pause().stop().destroy();
		assertFalse(game.isAlive());
		assertFalse(gl.isAlive());
	}

	private static void tap(View v) throws InterruptedException {
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		GameLauncher.runFor(300);
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			GameLauncher.runFor(50);
		}
		return true;
	}
}
