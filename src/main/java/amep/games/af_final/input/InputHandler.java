package amep.games.af_final.input;

import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.thread.GameThreadGL;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;

import java.util.ArrayList;

/**
 * Touch input while a level is played (modes 0, 2 and 3), run on the game thread.
 * A first finger on a loaded slingshot aims it and shoots on release; any other finger scrolls
 * the view (with a fling on release), and two free fingers zoom it. A touch that does not aim
 * fires the effect of the bullets in focus; a release fires it too while an arrow bullet turns,
 * so an arrow is stopped by pressing and relaunched by releasing.
 */
public class InputHandler {

	public static boolean isDown = false;
	public static boolean scrollingPhase = false;
	public static boolean scalingPhase = false;
	/** A slingshot is held by a finger. */
	public static boolean shootingPhase = false;
	/** Camera translation when the last bullet was shot, where the view returns after the shot. */
	public static int lastFiondaTransX = 0;
	public static int lastFiondaTransY = 0;
	/** The slingshots held by a finger, in the order they were taken. */
	public static final ArrayList<FiondaSelected> fiondaSelected = new ArrayList<FiondaSelected>();

	/**
	 * Pairs a held slingshot with the finger aiming it, so several fingers can aim several
	 * slingshots at once.
	 */
	public static class FiondaSelected {
		public final Fionda fionda;
		public final int pointerId;

		FiondaSelected(Fionda fionda, int pointerId) {
			this.fionda = fionda;
			this.pointerId = pointerId;
		}
	}

	/** Largest zoom the user can reach with a pinch. */
	static final float MAX_SCALE = 2f;
	/** Pixels a finger must travel before a touch becomes a scroll. */
	static final int TOUCH_SLOP = 10;
	/** A finger resting longer than this (ms) before it is lifted does not fling. */
	private static final long FLING_MAX_PAUSE = 100;

	// Gesture state, also used by EditorInputHandler
	static int scrollPointerId = -1;
	static boolean scrollStarted = false;
	private static int scrollStartX, scrollStartY;
	private static float scrollStartTransX, scrollStartTransY;
	private static long lastScrollTime, prevScrollTime;
	private static float lastTransX, lastTransY, prevTransX, prevTransY;
	static int pinchId1 = -1, pinchId2 = -1;
	/**
	 * pinchWorldX/Y is the world point that lay under the two fingers' midpoint when the pinch
	 * began.
	 */
	private static float pinchStartDist, pinchStartScale, pinchWorldX, pinchWorldY;

	public static void handleEvent(InputObject input) {
		if (GameWorld.objm == null) return;
		switch (input.action) {
		case InputObject.ACTION_TOUCH_DOWN:
			resetGesture();
			// Slingshots still held by a gesture whose end was lost are put back at rest
			for (int i = 0; i < fiondaSelected.size(); i++) {
				fiondaSelected.get(i).fionda.initFionda();
			}
			fiondaSelected.clear();
			shootingPhase = false;
			scalingPhase = false;
			isDown = true;
			if (!takeFionda(input)) {
				startScroll(input.pointerId, input.x, input.y, false);
				scrollingPhase = true;
				// A touch that does not take a slingshot fires the effect of the bullets in focus.
				input.canRunEffect = true;
			}
			break;
		case InputObject.ACTION_TOUCH_POINTER_DOWN:
			isDown = true;
			// A pinch needs a finger that is already scrolling. A finger aiming a slingshot never
			// scrolls, so aiming plus a second finger scrolls instead of zooming.
			if (!scalingPhase && scrollPointerId != -1 && startPinch(input, scrollPointerId, input.pointerId)) {
				scalingPhase = true;
				scrollingPhase = true;
				Scroller.stopScroll();
				Scaler.stopScaling();
				// The camera stops following the bullets while the user zooms.
				ScreenManager.canUseAnimatedObj = false;
			} else {
				if (!scalingPhase && scrollPointerId == -1) {
					int p = input.findPointer(input.pointerId);
					if (p >= 0) {
						startScroll(input.pointerId, input.pointerX[p], input.pointerY[p], false);
						scrollingPhase = true;
					}
				}
				input.canRunEffect = true;
			}
			break;
		case InputObject.ACTION_TOUCH_MOVE:
			// Every held slingshot follows its own finger, also during a scroll or a pinch.
			for (int i = 0; i < fiondaSelected.size(); i++) {
				FiondaSelected s = fiondaSelected.get(i);
				int p = input.findPointer(s.pointerId);
				if (p >= 0) {
					s.fionda.moveHandler(ScreenManager.getRealXFromScreen(input.pointerX[p]),
							ScreenManager.getRealYFromScreen(input.pointerY[p]));
				}
			}
			if (scalingPhase) {
				pinch(input, Scaler.MAX_LEVEL_SCALE);
			} else if (scrollPointerId != -1) {
				// The state is noted beforehand, so the camera is taken from the bullets only on
				// the first move past the slop.
				boolean wasStarted = scrollStarted;
				if (scroll(input) && !wasStarted) {
					// the user takes the camera: it stops following the bullets
					Scroller.stopScroll();
					ScreenManager.canUseAnimatedObj = false;
				}
			}
			break;
		case InputObject.ACTION_TOUCH_POINTER_UP:
			// Done first: a lifted aiming finger shoots whatever the other fingers are doing.
			releaseFionda(input.pointerId);
			if (scalingPhase && (input.pointerId == pinchId1 || input.pointerId == pinchId2)) {
				// the finger left on the screen goes on scrolling
				int other = input.pointerId == pinchId1 ? pinchId2 : pinchId1;
				endPinch(input, other);
				scalingPhase = false;
			} else if (input.pointerId == scrollPointerId) {
				// No other finger takes over; a later further finger starts a new scroll.
				scrollPointerId = -1;
			}
			break;
		case InputObject.ACTION_TOUCH_UP:
			// release removes the entry, so this loop shoots each held slingshot once and ends.
			while (!fiondaSelected.isEmpty()) {
				release(fiondaSelected.get(0));
			}
			// A fling happens only when the finger lifted last is the one that was scrolling past
			// the slop.
			if (!scalingPhase && scrollStarted && input.pointerId == scrollPointerId) {
				fling(input.time);
			}
			// A release fires the effect only while an arrow bullet turns.
			input.canRunEffect = Fionda.isFocusOnArrowBulletTurning();
			resetGesture();
			isDown = false;
			scrollingPhase = false;
			scalingPhase = false;
			shootingPhase = false;
			break;
		}
	}

	/**
	 * Takes the loaded slingshot under the touch, if any. Aiming waits until the shot in flight
	 * has settled.
	 */
	private static boolean takeFionda(InputObject input) {
		if (GameHandler.mCurrGameState == GameHandler.FLYING_SHOT) return false;
		Fionda f = GameWorld.objm.isInFionda(ScreenManager.getRealXFromScreen(input.x),
				ScreenManager.getRealYFromScreen(input.y));
		if (f == null || f.bulletOnFionda == null) return false;
		fiondaSelected.add(new FiondaSelected(f, input.pointerId));
		// with several slingshots, run again now that it is selected, so that its next bullets
		// are shown
		if (GameWorld.objm.fiondeCounter > 1) f.initFionda();
		shootingPhase = true;
		// This state holds while any slingshot is held. release moves it to FLYING_SHOT on a shot,
		// or back to EXPLORING when the last one is let go without shooting.
		GameHandler.mCurrGameState = GameHandler.LOADING_SHOT;
		return true;
	}

	private static void releaseFionda(int pointerId) {
		for (int i = 0; i < fiondaSelected.size(); i++) {
			if (fiondaSelected.get(i).pointerId == pointerId) {
				release(fiondaSelected.get(i));
				return;
			}
		}
	}

	/** Shoots the bullet of a released slingshot; a short pull only puts it back at rest. */
	private static void release(FiondaSelected s) {
		fiondaSelected.remove(s);
		if (s.fionda.shotHandler()) {
			GameHandler.mCurrGameState = GameHandler.FLYING_SHOT;
		} else if (fiondaSelected.isEmpty() && GameHandler.mCurrGameState == GameHandler.LOADING_SHOT) {
			GameHandler.mCurrGameState = GameHandler.EXPLORING;
		}
		shootingPhase = !fiondaSelected.isEmpty();
	}

	static void resetGesture() {
		scrollPointerId = -1;
		scrollStarted = false;
		pinchId1 = -1;
		pinchId2 = -1;
	}

	/** World units per screen pixel along x. */
	static float worldPerPixelX() {
		// Worked example: if the 1200 pixels of the screen span 600 world units, each pixel is 0.5
		// units.
		int w = (int) ScreenInfo.DEVICE_SCREEN_WIDTH;
		return (ScreenManager.getRealXFromScreen(w) - ScreenManager.getRealXFromScreen(0)) / (float) w;
	}

	/** World units per screen pixel along y, negative when the world y grows upward. */
	static float worldPerPixelY() {
		int h = (int) ScreenInfo.DEVICE_SCREEN_HEIGHT;
		return (ScreenManager.getRealYFromScreen(h) - ScreenManager.getRealYFromScreen(0)) / (float) h;
	}

	/** World x of a screen x, less the camera translation. */
	private static float offsetX(float sx) {
		// getRealXFromScreen includes the camera translation; taking it out leaves a term that
		// pinch can solve for the translation.
		return ScreenManager.getRealXFromScreen(0) - Scroller.getXtranslateFactor() + sx * worldPerPixelX();
	}

	private static float offsetY(float sy) {
		return ScreenManager.getRealYFromScreen(0) - Scroller.getYtranslateFactor() + sy * worldPerPixelY();
	}

	/**
	 * Starts a scroll with the given finger; with started false the view moves only once the
	 * finger has travelled TOUCH_SLOP pixels.
	 */
	static void startScroll(int pointerId, int x, int y, boolean started) {
		scrollPointerId = pointerId;
		scrollStarted = started;
		scrollStartX = x;
		scrollStartY = y;
		scrollStartTransX = Scroller.getXtranslateFactor();
		scrollStartTransY = Scroller.getYtranslateFactor();
		lastTransX = prevTransX = scrollStartTransX;
		lastTransY = prevTransY = scrollStartTransY;
		// A zero time means fewer than two scroll steps so far, which fling treats as no speed.
		lastScrollTime = prevScrollTime = 0;
	}

	/**
	 * Moves the camera so that the world point first touched stays under the scrolling finger.
	 * @return true when the view has been moved
	 */
	static boolean scroll(InputObject input) {
		int p = input.findPointer(scrollPointerId);
		if (p < 0) return false;
		// The delta is taken from the start point, not the last event, so the world point first
		// touched stays under the finger.
		int dx = input.pointerX[p] - scrollStartX;
		int dy = input.pointerY[p] - scrollStartY;
		if (!scrollStarted) {
			if (Math.abs(dx) < TOUCH_SLOP && Math.abs(dy) < TOUCH_SLOP) return false;
			scrollStarted = true;
		}
		// The translation moves against the finger, so the world follows it.
		float tx = scrollStartTransX - dx * worldPerPixelX();
		float ty = scrollStartTransY - dy * worldPerPixelY();
		Scroller.setXtranslateFactor(tx);
		Scroller.setYtranslateFactor(ty);
		// The last two steps are kept to measure the fling speed.
		prevTransX = lastTransX;
		prevTransY = lastTransY;
		prevScrollTime = lastScrollTime;
		lastTransX = tx;
		lastTransY = ty;
		lastScrollTime = input.time;
		return true;
	}

	/** Goes on moving the view at the speed of the last scroll, slowing down. */
	private static void fling(long upTime) {
		long dt = lastScrollTime - prevScrollTime;
		// A fling needs two scroll steps with increasing times, and a lift within 100 ms of the
		// last one.
		if (prevScrollTime == 0 || dt <= 0 || upTime - lastScrollTime > FLING_MAX_PAUSE) return;
		// Converts one scroll step's change into a change per draw update. dt is floored at 8 ms,
		// which bounds the speed when events arrive very close together.
		float perUpdate = GameThreadGL.DRAW_INTERVAL / (float) Math.max(dt, 8);
		// a positive value heads the translation toward 0
		Scroller.scrollXDecelerating(-(int) ((lastTransX - prevTransX) * perUpdate));
		Scroller.scrollYDecelerating(-(int) ((lastTransY - prevTransY) * perUpdate));
	}

	static boolean startPinch(InputObject input, int id1, int id2) {
		int p1 = input.findPointer(id1);
		int p2 = input.findPointer(id2);
		// Two distinct fingers, both present in this event, are needed.
		if (p1 < 0 || p2 < 0 || id1 == id2) return false;
		pinchId1 = id1;
		pinchId2 = id2;
		// The 1 px floor keeps pinch from dividing by zero when the fingers start on the same
		// spot.
		pinchStartDist = Math.max(1f, distance(input, p1, p2));
		pinchStartScale = Scaler.getScaleFactor();
		float fx = (input.pointerX[p1] + input.pointerX[p2]) / 2f;
		float fy = (input.pointerY[p1] + input.pointerY[p2]) / 2f;
		pinchWorldX = Scroller.getXtranslateFactor() + offsetX(fx);
		pinchWorldY = Scroller.getYtranslateFactor() + offsetY(fy);
		return true;
	}

	/**
	 * Zooms by the change of distance between the two fingers, keeping the world point first
	 * pinched under their midpoint.
	 */
	static void pinch(InputObject input, float minScale) {
		int p1 = input.findPointer(pinchId1);
		int p2 = input.findPointer(pinchId2);
		if (p1 < 0 || p2 < 0) return;
		// For example, fingers spreading from 200 to 300 px at scale 1 give scale 1.5, before the
		// clamps.
		float scale = pinchStartScale * distance(input, p1, p2) / pinchStartDist;
		if (scale > MAX_SCALE) scale = MAX_SCALE;
		if (scale < minScale) scale = minScale;
		Scaler.setScaleFactor(scale);
		float fx = (input.pointerX[p1] + input.pointerX[p2]) / 2f;
		float fy = (input.pointerY[p1] + input.pointerY[p2]) / 2f;
		// The translation is solved so pinchWorldX/Y stays under the current midpoint.
		Scroller.setXtranslateFactor(pinchWorldX - offsetX(fx));
		Scroller.setYtranslateFactor(pinchWorldY - offsetY(fy));
	}

	/** Ends the pinch; the finger still down, if any, scrolls from where it is. */
	static void endPinch(InputObject input, int remainingId) {
		pinchId1 = -1;
		pinchId2 = -1;
		int p = input.findPointer(remainingId);
		if (p >= 0) {
			// started is true: the remaining finger scrolls from its current spot at once, without
			// waiting for the slop.
			startScroll(remainingId, input.pointerX[p], input.pointerY[p], true);
		} else {
			scrollPointerId = -1;
		}
	}

	private static float distance(InputObject input, int p1, int p2) {
		float dx = input.pointerX[p1] - input.pointerX[p2];
		float dy = input.pointerY[p1] - input.pointerY[p2];
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
