/*
 * Plays level 1 and waits twice for the draw counter to climb by more than 50, which checks that
 * frames keep coming rather than stalling. It then destroys the activity and expects both the game
 * thread and the GL renderer thread to have ended.
 */
package amep.games.af_final.surface;

import static amep.games.af_final.host.TestGame.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.thread.GameThread;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class GLSurfaceViewTest {

	@Test
	public void aLevelKeepsAdvancingFrameAfterFrameAndDestroyEndsBothThreads() throws Exception {
		ActivityController<Game> c = TestGame.start();
		TestGame.playLevel1(c.get());
		// each frame is drawn only after the world stepped, and the world steps again only after it was drawn
		long first = GLSurfaceView.drawCounter;
		// Each wait starts from a fresh reading, so the second one fails if drawing stops after
		// the first 50 frames.
		assertTrue(waitFor(() -> GLSurfaceView.drawCounter > first + 50));
		long second = GLSurfaceView.drawCounter;
		assertTrue(waitFor(() -> GLSurfaceView.drawCounter > second + 50));

		// Both threads are read before destroy, so the checks look at the threads that ran the
		// level.
		GameThread game = SystemInfo.gameThread;
		Thread gl = SystemInfo.glGameRendererThread;
		c.pause().stop().destroy();
		assertFalse(game.isAlive());
		assertFalse(gl.isAlive());
	}
}
