package amep.games.af_final.thread;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.EditorInputHandler;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.input.InputObject;
import amep.games.af_final.menu.EditorInGame;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * This abstract class describes a thread that updates the world objects.
 * Only an implementation of this thread can run in a particular view.
 */
public abstract class GameThread extends Thread {
	public static final int RUNNING = 0x0;
	public static final int PAUSED = 0x1;
	/**
	 * JUST_PAUSING is 0x3 while STARTING is 0x2, so the constants are not in declaration order;
	 * compare states only by name.
	 */
	public static final int JUST_PAUSING = 0x3;
	public static final int STARTING = 0x2;
	public static final int LEVEL_FINISHED = 0x4;
	public static final int GAME_OVER = 0x5;
	public static final int LOADING_LEVEL = 0x6;
	public static int counterToWait = 0x0;
	public static int THRESHOLD_TO_WAIT = 500;
	protected long totUpdateFps = 0l;
	protected long totUpdateFpsCounter = 0l;
	protected long totDrawFps = 0l;
	protected long totDrawFpsCounter = 0l;
	protected int averageUpdateFps = 0;
	protected int averageDrawFps = 0;
	protected int exceptionCounter = 0;
	protected static final int PAUSING_TIME = 200;
	protected final Context mContext;
	protected boolean isFinished;
	protected int mCurrState;
	public SurfaceHolder mSurfaceHolder;
	public int counterFinishLevelState = 0;
	/**
	 * Bounded to 80 entries: put() blocks the feeding thread once 80 inputs are queued and not yet
	 * drained.
	 */
	protected final ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(80);
	protected final Object inputQueueMutex = new Object();
	public static final int FRAME_FINISHED_LEVEL=200;
	public static final int RE_LOADING_LEVEL = 0x7;

	public GameThread(SurfaceHolder surfaceHolder, Context context) {
		mSurfaceHolder = surfaceHolder;
		mContext = context;
		mCurrState = RUNNING;
		isFinished = false;
		SystemInfo.gameThread = this;
	}
	public boolean started=false;

	/**
	 * Stops the current game thread
	 */
	public void pause() {
		setMCurrState(PAUSED);
	}

	/**
	 * Unpause the game thread
	 */
	public void unpause( int newStatus) {
		// Wakes up the thread waiting in the paused state
		if (mCurrState != STARTING && mCurrState != JUST_PAUSING) {
			 setMCurrState(newStatus);
			if (GameHandler.WITH_THREAD_LOG) Log.d("AF", "Try to acquire lock on GameThreadGL.this GameThreadGL.unpause");
			// notify() needs the monitor of this object, the same one run() waits on in the PAUSED
			// state.
			synchronized (this) {
				notify();
			}
		}
		setFinished(false);
	}

	/**
	 * Processes the KeyDown Events
	 * 
	 * @param input
	 *            the input holding the key that has been pressed
	 * @return if the event has been consumed by the method
	 * @see android.view.KeyEvent
	 */
	boolean doKeyDown(InputObject input) {
		// For now we won't consume the event
		boolean event = false;
		if (input.keyCode == KeyEvent.KEYCODE_BACK) {
			event = true;
		} else if (input.keyCode == KeyEvent.KEYCODE_HOME) {
			// This test sits inside the HOME branch, so keyCode cannot also equal KEYCODE_MENU
			// here and this block is never entered.
			if (input.keyCode == KeyEvent.KEYCODE_MENU) {
				if (GameHandler.mCurrGameMode != GameHandler.EDITOR) {
					// Pauses when the hardware menu button is pressed
					GameHandler.pause();
				}
				event = true;
			} else if (GameHandler.mCurrGameMode == GameHandler.PLAY || GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY || GameHandler.mCurrGameMode == GameHandler.REVIEWER_PLAY) {
				GameHandler.pause();
				event = true;
			} else if (GameHandler.mCurrGameMode == GameHandler.EDITOR) {
				// Editor mode: asks to confirm the exit
				Game.sendEmptyMessage(EditorInGame.confirmExitShow);
				event = true;
			}
		}
		return event;
	}

	/**
	 * Processes the KeyUp Events
	 * 
	 * @param inputObject
	 *            the input holding the key that has been released
	 * @return if the event has been consumed by the method
	 * @see android.view.KeyEvent
	 */
	public boolean doKeyUp(InputObject inputObject) {
		// For now we won't consume the event
		boolean event = false;
		switch (inputObject.keyCode) {
		case KeyEvent.KEYCODE_BACK:
			event = true;
			break;
		case KeyEvent.KEYCODE_HOME:
			event = true;
			break;
		}
		return event;
	}

	public void setMCurrState(int mCurrState) {
		this.mCurrState = mCurrState;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public int getMCurrState() {
		return mCurrState;
	}

	public SurfaceHolder getMSurfaceHolder() {
		return mSurfaceHolder;
	}

	public void setMSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.mSurfaceHolder = surfaceHolder;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public Context getMContext() {
		return mContext;
	}

	/**
	 * Call to pass input from events (motion etc)
	 * 
	 * @param input
	 *            the input to queue
	 */
	public void feedInput(InputObject input) {
		if (GameHandler.WITH_THREAD_LOG) Log.d("AF", "Try to acquire lock on GameThread.inputQueueMutex GameThread.feedInput");
		// put() is called while holding inputQueueMutex; if the queue is full it blocks with the
		// mutex held, and processInput cannot drain it because it takes the same mutex.
		synchronized (inputQueueMutex) {
			try {
				inputQueue.put(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * It's called within the loop to process all the queued inputs and
	 * update the states
	 */
	protected void processInput() {
		// input handling
		if (!inputQueue.isEmpty()) {
			if (GameHandler.WITH_THREAD_LOG) Log.d("AF", "Try to acquire lock on GameThread.inputQueueMutex GameThread.processInput");
			// The whole queue is drained under the mutex, so inputs fed during the drain wait
			// until it ends.
			synchronized (inputQueueMutex) {
				ArrayBlockingQueue<InputObject> tempQueue = this.inputQueue;
				while (!tempQueue.isEmpty()) {
					try {
						InputObject input = tempQueue.take();
						// 1: key event, 2: motion event
						if (input.eventType == 1) {
							processKeyEvent(input);
						} else if (input.eventType == 2) {
							processMotionEvent(input);
						}
						// Every taken input is returned to the pool, including those of unknown
						// event type.
						input.returnToPool();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * It processes a motion event with the InputHandler
	 * 
	 * @param inputObject
	 *            the input to process
	 */
	protected void processMotionEvent(InputObject inputObject) {
		boolean doNothing = false;
		if (GameHandler.mCurrGameMode == GameHandler.PLAY || GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY || GameHandler.mCurrGameMode == GameHandler.REVIEWER_PLAY) {
			// Game states 1 and 4 ignore the input
			if (GameHandler.mCurrGameState != GameHandler.PAUSED && GameHandler.mCurrGameState != GameHandler.LOADING_GAME) {
				if (!doNothing) {
					InputHandler.handleEvent(inputObject);
				}
				if (inputObject.canRunEffect) {
					// Actions 3, 5 and 6 fire the effect of every focused bullet, then replace the
					// focus list with the queued bullets and empty the queue.
					if (inputObject.action == 3 || inputObject.action == 6 || inputObject.action == 5) {
						if (GameWorld.objm != null) {
							ArrayList<Bullet> bullets = Fionda.getBulletHasFocus();
							if (bullets != null) {
								int size = bullets.size();
								for (int i = 0; i < size; i++) {
									Bullet bullet = bullets.get(i);
									if (bullet != null) {
										bullet.effect();
									}
								}
							}
							// The focus list is cleared after the effects run and before the
							// queued bullets are added, so a queued bullet never has its effect
							// fired in the same event.
							Fionda.clearBulletHasFocus();
							ArrayList<Bullet> bulletsHasFocusQueue = Fionda.getBulletHasFocusQueue();
							if (bulletsHasFocusQueue != null) {
								int size2 = bulletsHasFocusQueue.size();
								for (int i = 0; i < size2; i++) {
									Bullet bullet = bulletsHasFocusQueue.get(i);
									if (bullet != null) {
										Fionda.addBulletHasFocus(bullet);
									}
								}
								Fionda.clearBulletHasFocusQueue();
							}
						}
					}
				}
			}
		} else if (GameHandler.mCurrGameMode == GameHandler.EDITOR) {
			EditorInputHandler.handleEvent(inputObject);
		}
	}

	/**
	 * It processes a key event with the InputHandler
	 * 
	 * @param inputObject
	 *            the input to process
	 */
	public void processKeyEvent(InputObject inputObject) {
		// 1: key down, 2: key up
		if (inputObject.action == 1) {
			doKeyDown(inputObject);
		} else if (inputObject.action == 2) {
			doKeyUp(inputObject);
		}
	}
}
