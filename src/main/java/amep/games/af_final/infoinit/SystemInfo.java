package amep.games.af_final.infoinit;

import amep.games.af_final.Game;
import amep.games.af_final.draw.renderer.GLGameRenderer;
import amep.games.af_final.surface.GLSurfaceView;
import amep.games.af_final.thread.GameThread;

import android.content.Context;

/**
 * Shared references to the running activity, its threads and its surface. All state is static;
 * Initializer fills context, the game thread registers itself and the surface stores its GL thread.
 */
public class SystemInfo {
	/**
	 * The Game activity itself: MenuManager casts it to Activity to find the root layouts.
	 */
	public static Context context;
	public static Game game;

	/**
	 * This is null until the game thread registers itself. GameInputHandler drops every touch
	 * until then.
	 */
	public static GameThread gameThread;
	/**
	 * This and the fields below are plain statics with no lock: each is written once by its owner
	 * and only read afterwards.
	 */
	public static GLSurfaceView.GLThread glGameRendererThread;
	public static GLSurfaceView glSurfaceView;
	public static GLGameRenderer glGameRenderer;

	/**
	 * Lock shared by the game thread and the renderer so they never touch the world together. It
	 * is never replaced, because both sides wait and notify on this same object.
	 */
	public static final Object updating = new Object();

	/**
	 * Set by the surface once the GL data (textures, grid) is ready for drawing.
	 */
	public static volatile boolean SURFACE_DATA_INITIALIZED = false;
}
