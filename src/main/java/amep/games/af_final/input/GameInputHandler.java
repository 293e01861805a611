package amep.games.af_final.input;

import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.thread.GameThread;

import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * UI-thread side of the touch input: each MotionEvent becomes a pooled InputObject queued on the
 * game thread, which hands it to InputHandler (play modes) or EditorInputHandler (editor).
 */
public class GameInputHandler {

	private static final int POOL_SIZE = 100;
	private static final ArrayBlockingQueue<InputObject> inputObjectPool = new ArrayBlockingQueue<InputObject>(POOL_SIZE);

	static {
		// The pool is filled up front so steady input allocates nothing.
		for (int i = 0; i < POOL_SIZE; i++) {
			inputObjectPool.add(new InputObject(inputObjectPool));
		}
	}

	/**
	 * @return true when the event has been queued for the game thread
	 */
	public static boolean processMotionEvent(MotionEvent event) {
		// The thread is read once into a local, so the null check and the feed use the same
		// instance.
		GameThread thread = SystemInfo.gameThread;
		// The game thread drains its queue only while running; feeding it otherwise would fill the
		// bounded queue and block this thread.
		if (thread == null || thread.getMCurrState() != GameThread.RUNNING) {
			return false;
		}
		InputObject input = inputObjectPool.poll();
		// When the pool is empty, an extra instance is made with the same pool; it joins the pool
		// on return only if there is room.
		if (input == null) {
			input = new InputObject(inputObjectPool);
		}
		input.useEvent(event);
		thread.feedInput(input);
		return true;
	}
}
