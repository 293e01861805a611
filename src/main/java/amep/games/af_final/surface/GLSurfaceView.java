package amep.games.af_final.surface;

import amep.games.af_final.GameHandler;
import amep.games.af_final.infoinit.SystemInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's OpenGL view. It owns a GL thread that sets up EGL on the view's surface and draws
 * one frame each time the game thread asks for it (GLThread.startDraw under sGLThreadManager),
 * then hands the world back by clearing startDraw and notifying SystemInfo.updating.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Drawing callbacks, all called on the GL thread.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);
		void onSurfaceChanged(GL10 gl, int width, int height);
		void onDrawFrame(GL10 gl);
	}

	/**
	 * Monitor shared by the GL thread and the game thread: the game thread schedules a draw
	 * under it and notifyAll wakes the GL thread; the view's surface events use it too.
	 */
	public static final Object sGLThreadManager = new Object();

	// per level profiling of the GL thread, in ms (reset by GameHandler.initializeLevel)
	public static long swapTotal = 0;
	public static long swapCounter = 0;
	public static long drawTotal = 0;
	public static long drawCounter = 0;
	public static long swapMax = 0;
	public static long swapMin = 0;
	public static long drawMax = 0;
	public static long drawMin = 0;

	private GLThread mGLThread;

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Starts the GL thread that draws with this renderer and publishes it in
	 * SystemInfo.glGameRendererThread.
	 */
	public void setRenderer(Renderer renderer) {
		// Each call starts a new thread. It is published in SystemInfo before start, so the field
		// is set by the time the thread runs.
		mGLThread = new GLThread(renderer, getHolder());
		SystemInfo.glGameRendererThread = mGLThread;
		mGLThread.start();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Surface events that arrive before setRenderer has created the thread are ignored.
		if (mGLThread != null) mGLThread.surfaceCreated();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mGLThread != null) mGLThread.onWindowResize(width, height);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mGLThread != null) mGLThread.surfaceDestroyed();
	}

	/**
	 * EGL display, context and window surface of the GL thread.
	 */
	private static class EglHelper {
		EGL10 mEgl;
		EGLDisplay mEglDisplay;
		EGLConfig mEglConfig;
		EGLContext mEglContext;
		EGLSurface mEglSurface;

		/** Opens the display and creates a context; the surface comes later. */
		void start() {
			mEgl = (EGL10) EGLContext.getEGL();
			mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (mEglDisplay == EGL10.EGL_NO_DISPLAY) throw new RuntimeException("eglGetDisplay failed");
			int[] version = new int[2];
			if (!mEgl.eglInitialize(mEglDisplay, version)) throw new RuntimeException("eglInitialize failed");
			// Asks for a 16-bit RGB 565 color buffer with no depth buffer. Only the first matching
			// config is taken.
			int[] configSpec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			int[] numConfig = new int[1];
			if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, numConfig) || numConfig[0] < 1) {
				throw new RuntimeException("eglChooseConfig failed");
			}
			mEglConfig = configs[0];
			mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, null);
			if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
				throw new RuntimeException("eglCreateContext failed: " + mEgl.eglGetError());
			}
			// The window surface stays null until createSurface; destroySurface accepts null.
			mEglSurface = null;
		}

		/** (Re)creates the window surface on the holder and makes the context current on it. */
		GL10 createSurface(SurfaceHolder holder) {
			// Releasing any old surface first lets this be called again for a new surface on the
			// holder.
			destroySurface();
			mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, holder, null);
			if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
				throw new RuntimeException("eglCreateWindowSurface failed: " + mEgl.eglGetError());
			}
			if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
				throw new RuntimeException("eglMakeCurrent failed: " + mEgl.eglGetError());
			}
			return (GL10) mEglContext.getGL();
		}

		/** False when the context was lost and everything must be created again. */
		boolean swap() {
			if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
				// Only EGL_CONTEXT_LOST counts as a lost context; any other swap failure returns
				// true, and drawing goes on.
				return mEgl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
			}
			return true;
		}

		void destroySurface() {
			if (mEglSurface != null && mEglSurface != EGL10.EGL_NO_SURFACE) {
				// The context is detached from the surface before the surface is destroyed.
				mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
			}
			mEglSurface = null;
		}

		void finish() {
			destroySurface();
			if (mEglContext != null) {
				mEgl.eglDestroyContext(mEglDisplay, mEglContext);
				mEglContext = null;
			}
			if (mEglDisplay != null) {
				mEgl.eglTerminate(mEglDisplay);
				mEglDisplay = null;
			}
		}
	}

	/**
	 * The renderer thread (SystemInfo.glGameRendererThread). It waits for the surface, then for
	 * each startDraw set by the game thread draws one frame; it ends when mDone is set and
	 * sGLThreadManager is notified (Game.destroyGameThread).
	 */
	public static class GLThread extends Thread {
		public volatile boolean mDone = false;
		/** Set by the game thread when a frame is scheduled, cleared here when it is drawn. */
		public volatile boolean startDraw = false;

		private final Renderer mRenderer;
		private final SurfaceHolder mHolder;
		private final EglHelper mEglHelper = new EglHelper();
		// guarded by sGLThreadManager
		private boolean mHasSurface = false;
		private boolean mHaveEglSurface = false;
		private boolean mWaitingForSurface = true;
		private boolean mSizeChanged = false;
		private int mWidth = 0;
		private int mHeight = 0;
		private boolean mExited = false;

		GLThread(Renderer renderer, SurfaceHolder holder) {
			super("GLThread");
			mRenderer = renderer;
			mHolder = holder;
		}

		@Override
		public void run() {
			try {
				guardedRun();
			} catch (InterruptedException e) {
				// ends the thread
			} finally {
				// Runs however the thread ends, so the EGL objects are always released.
				mEglHelper.finish();
				synchronized (sGLThreadManager) {
					// mExited lets surfaceDestroyed stop waiting for a thread that will never
					// release the surface.
					mExited = true;
					sGLThreadManager.notifyAll();
				}
				// A game thread waiting for the pending frame must not wait forever.
				synchronized (SystemInfo.updating) {
					startDraw = false;
					SystemInfo.updating.notifyAll();
				}
			}
		}

		/**
		 * Each pass waits under sGLThreadManager until a frame may be drawn, then draws it outside
		 * the lock, so surface events and scheduling are not blocked during drawing.
		 */
		private void guardedRun() throws InterruptedException {
			boolean haveContext = false;
			GL10 gl = null;
			while (true) {
				boolean createSurface = false;
				boolean sizeChanged = false;
				int w;
				int h;
				synchronized (sGLThreadManager) {
					while (true) {
						// Checked first, so shutdown wins over a pending frame; run's finally then
						// clears startDraw.
						if (mDone) return;
						// A frame is drawn only with a surface, a size above zero in both
						// directions and startDraw set; in every other case the thread waits.
						if (!mHasSurface) {
							if (mHaveEglSurface) {
								mEglHelper.destroySurface();
								mHaveEglSurface = false;
							}
							// Setting mWaitingForSurface is what tells surfaceDestroyed that the
							// EGL surface is gone.
							if (!mWaitingForSurface) {
								mWaitingForSurface = true;
								sGLThreadManager.notifyAll();
							}
						} else if (mWidth > 0 && mHeight > 0 && startDraw) {
							if (!mHaveEglSurface) {
								createSurface = true;
								// A new EGL surface also always gets onSurfaceChanged.
								sizeChanged = true;
								mHaveEglSurface = true;
							}
							if (mSizeChanged) {
								sizeChanged = true;
								mSizeChanged = false;
							}
							break;
						}
						// Woken by notifyAll from surface events, resizes and the game thread
						// scheduling a draw.
						sGLThreadManager.wait();
					}
					// The size is copied under the lock, because the fields may change while the
					// frame is drawn.
					w = mWidth;
					h = mHeight;
				}

				// A failing frame is logged and still handed back below, so the game thread
				// never waits on a renderer that stopped.
				try {
					if (!haveContext) {
						mEglHelper.start();
						haveContext = true;
						// A fresh context needs a new window surface too.
						createSurface = true;
					}
					if (createSurface) {
						gl = mEglHelper.createSurface(mHolder);
						if (GameHandler.WITH_SURFACE_LOG) Log.d("GLThread", "surface created " + w + "x" + h);
						mRenderer.onSurfaceCreated(gl, mEglHelper.mEglConfig);
						SystemInfo.SURFACE_DATA_INITIALIZED = true;
						sizeChanged = true;
					}
					if (sizeChanged) {
						mRenderer.onSurfaceChanged(gl, w, h);
					}

					long start = System.currentTimeMillis();
					mRenderer.onDrawFrame(gl);
					long drawn = System.currentTimeMillis();
					boolean contextAlive = mEglHelper.swap();
					long swapped = System.currentTimeMillis();
					// Times are in ms. For example, a 12 ms draw and a 4 ms swap add 12 to
					// drawTotal and 4 to swapTotal.
					recordTimes(drawn - start, swapped - drawn);

					if (!contextAlive) {
						// lost context: everything is created again before the next frame
						mEglHelper.finish();
						// finish also terminated the display, so start reinitializes EGL on the
						// next frame.
						haveContext = false;
						synchronized (sGLThreadManager) {
							mHaveEglSurface = false;
						}
					}
				} catch (RuntimeException e) {
					Log.e("GLThread", "frame failed", e);
				}

				// The game thread waits on SystemInfo.updating while startDraw is set; clearing it
				// under that lock keeps the wake-up from being lost.
				synchronized (SystemInfo.updating) {
					startDraw = false;
					// notify wakes one waiter. The thread's exit path uses notifyAll.
					SystemInfo.updating.notify();
				}
			}
		}

		private static void recordTimes(long draw, long swap) {
			drawTotal += draw;
			drawCounter++;
			if (draw > drawMax) drawMax = draw;
			// 0 means no sample yet. A 0 ms frame is therefore replaced by the next sample's time.
			if (drawMin == 0 || draw < drawMin) drawMin = draw;
			swapTotal += swap;
			swapCounter++;
			if (swap > swapMax) swapMax = swap;
			if (swapMin == 0 || swap < swapMin) swapMin = swap;
		}

		void surfaceCreated() {
			synchronized (sGLThreadManager) {
				mHasSurface = true;
				mWaitingForSurface = false;
				sGLThreadManager.notifyAll();
			}
		}

		/** Returns once the GL thread has let the surface go (or has ended). */
		void surfaceDestroyed() {
			synchronized (sGLThreadManager) {
				mHasSurface = false;
				sGLThreadManager.notifyAll();
				// Returns once the GL thread is waiting for a surface, has exited, or is no longer
				// alive.
				while (!mWaitingForSurface && !mExited && isAlive()) {
					try {
						// The timeout rechecks isAlive, in case the thread died without notifying.
						sGLThreadManager.wait(100);
					} catch (InterruptedException e) {
						// Keeps the interrupt flag and stops waiting; the surface may still be in
						// use.
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}

		void onWindowResize(int w, int h) {
			synchronized (sGLThreadManager) {
				mWidth = w;
				mHeight = h;
				// Consumed by the next drawn frame, which then calls onSurfaceChanged.
				mSizeChanged = true;
				sGLThreadManager.notifyAll();
			}
		}
	}
}
