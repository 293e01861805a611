package amep.games.af_final.input;

import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * One input handed from the UI thread to the game thread. Instances made by GameInputHandler come
 * from a pool and go back to it once the game thread has processed them; an instance made with the
 * no-arg constructor has no pool and is simply dropped.
 */
public class InputObject {

	// event types: 1 key event, 2 motion event
	public static final int EVENT_TYPE_TOUCH = 2;

	// key actions: 1 down, 2 up
	// touch actions: 3 first finger down, 4 move, 5 last finger up (or gesture cancelled),
	// 6 a further finger down, 7 a further finger up
	public static final int ACTION_TOUCH_DOWN = 3;
	public static final int ACTION_TOUCH_MOVE = 4;
	public static final int ACTION_TOUCH_UP = 5;
	public static final int ACTION_TOUCH_POINTER_DOWN = 6;
	public static final int ACTION_TOUCH_POINTER_UP = 7;

	/** Pointers copied from a MotionEvent; further fingers are ignored. */
	public static final int MAX_POINTERS = 4;

	private final ArrayBlockingQueue<InputObject> pool;

	public int eventType;
	public int action;
	public int keyCode;
	/** Set by InputHandler: this touch fires the effect of the bullets in focus. */
	public boolean canRunEffect;
	public long time;
	/** Screen coordinates (pixels) of the pointer the action refers to. */
	public int x;
	public int y;
	/** Id of the pointer the action refers to. */
	public int pointerId;
	/** The pointers down in this event (a lifted pointer is still listed in its up event). */
	public int pointerCount;
	/**
	 * Only the first pointerCount entries belong to this event; the rest keep values from earlier
	 * uses.
	 */
	public final int[] pointerIds = new int[MAX_POINTERS];
	public final int[] pointerX = new int[MAX_POINTERS];
	public final int[] pointerY = new int[MAX_POINTERS];

	public InputObject() {
		this(null);
	}

	public InputObject(ArrayBlockingQueue<InputObject> pool) {
		this.pool = pool;
	}

	/**
	 * Fills this input from a touch event.
	 */
	public void useEvent(MotionEvent event) {
		eventType = EVENT_TYPE_TOUCH;
		keyCode = 0;
		// Every field is reset because pooled instances are reused.
		canRunEffect = false;
		time = event.getEventTime();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = ACTION_TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = ACTION_TOUCH_MOVE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			action = ACTION_TOUCH_POINTER_DOWN;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			action = ACTION_TOUCH_POINTER_UP;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			action = ACTION_TOUCH_UP;
			break;
		default:
			// Actions not mapped here get 0, which matches no case in the handlers, so they are
			// ignored.
			action = 0;
		}
		// For a further finger down or up, this is the finger that changed; for the other actions
		// it is the first pointer.
		int index = event.getActionIndex();
		pointerId = event.getPointerId(index);
		x = (int) event.getX(index);
		y = (int) event.getY(index);
		// A fifth finger is cut off here, so findPointer returns -1 for it and the handlers treat
		// it as absent.
		pointerCount = Math.min(event.getPointerCount(), MAX_POINTERS);
		for (int i = 0; i < pointerCount; i++) {
			pointerIds[i] = event.getPointerId(i);
			pointerX[i] = (int) event.getX(i);
			pointerY[i] = (int) event.getY(i);
		}
	}

	/**
	 * @return the index of the pointer in pointerIds, or -1 when it is not in this event
	 */
	public int findPointer(int id) {
		for (int i = 0; i < pointerCount; i++) {
			if (pointerIds[i] == id) return i;
		}
		return -1;
	}

	public void returnToPool() {
		if (pool != null) {
			// offer: a full pool just drops this instance
			pool.offer(this);
		}
	}
}
