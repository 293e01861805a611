package amep.games.af_final.input;

import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.object.WorldObject;

/**
 * Touch input on the editor canvas (the EDITOR mode), run on the game thread.
 * A finger on a modifier handle of the selected object resizes or rotates it; a finger on an
 * object selects it and drags it; a finger on empty canvas scrolls; two fingers zoom. Each
 * change is saved as an undo step when the finger is lifted.
 */
public class EditorInputHandler {

	public static boolean isDown = false;
	public static boolean scrollingPhase = false;
	public static boolean scalingPhase = false;
	/** An object is selected. */
	public static boolean selectingPhase = false;
	/** The selected object is being dragged. */
	public static boolean selectingPhase_moving = false;
	/** The selected object is being resized or rotated through a modifier handle. */
	public static boolean selectingPhase_modifying = false;

	/** The finger dragging or modifying the selected object. */
	private static int pointerId = -1;
	/**
	 * Screen pixels. downX/downY are taken at touch down; lastX/lastY are the last finger position
	 * applied to a drag.
	 */
	private static int downX, downY;
	private static int lastX, lastY;
	private static boolean movingStarted = false;
	/**
	 * These are captured at touch down, and modify always measures from them, so rounding does not
	 * pile up over many move events.
	 */
	private static float startWidth, startHeight, startFingerX, startFingerY, startAngle;
	private static boolean changed = false;

	public static void handleEvent(InputObject input) {
		if (GameWorld.objm == null) return;
		switch (input.action) {
		case InputObject.ACTION_TOUCH_DOWN:
			// This clears the scroll and pinch finger ids that a previous gesture may have left
			// behind.
			InputHandler.resetGesture();
			isDown = true;
			scrollingPhase = false;
			scalingPhase = false;
			selectingPhase_moving = false;
			selectingPhase_modifying = false;
			changed = false;
			movingStarted = false;
			pointerId = input.pointerId;
			downX = lastX = input.x;
			downY = lastY = input.y;
			// Objects and handles are hit-tested in world coordinates.
			int wx = ScreenManager.getRealXFromScreen(input.x);
			int wy = ScreenManager.getRealYFromScreen(input.y);
			WorldObject touched = GameWorld.objm.isTouched(wx, wy);
			// the selected object is dragged where the finger lies on it as drawn, even where a
			// handle's touch area (70 screen pixels) overlaps it when zoomed out; elsewhere the
			// handles come first, also inside the object's touch area, which grows when zoomed out
			if (EditorInfo.objSelected != null && !(touched == EditorInfo.objSelected && onDrawnObject(touched, wx, wy))
					&& EditorInfo.isTouched(wx, wy)) {
				// A handle sets the change it allows; the info handle only opens the object panel
				if (EditorInfo.enableWidthChanges || EditorInfo.enableHeightChanges
						|| EditorInfo.enableWidthHeightChanges || EditorInfo.enableAngleChanges) {
					selectingPhase_modifying = true;
					startWidth = EditorInfo.objSelected.width;
					startHeight = EditorInfo.objSelected.height;
					startFingerX = wx;
					startFingerY = wy;
					startAngle = EditorInfo.objSelected.angle;
				}
			} else {
				if (touched != null) {
					if (touched != EditorInfo.objSelected) {
						EditorInfo.setObjectSelected(touched);
					}
					selectingPhase_moving = true;
				} else {
					scrollingPhase = true;
					InputHandler.startScroll(input.pointerId, input.x, input.y, false);
				}
			}
			// A tap on empty canvas keeps the current selection, so selectingPhase follows
			// EditorInfo rather than the touch.
			selectingPhase = EditorInfo.objSelected != null;
			break;
		case InputObject.ACTION_TOUCH_POINTER_DOWN:
			// a second finger turns any gesture into a zoom
			if (!scalingPhase) {
				int other = -1;
				for (int i = 0; i < input.pointerCount; i++) {
					if (input.pointerIds[i] != input.pointerId) {
						other = input.pointerIds[i];
						break;
					}
				}
				if (other != -1 && InputHandler.startPinch(input, other, input.pointerId)) {
					// This runs first, so a drag or resize in progress is saved as an undo step
					// before the zoom takes over.
					endModification();
					scalingPhase = true;
					// scrollingPhase stays set, so when one pinch finger lifts, endPinch's scroll
					// with the remaining finger goes on in the MOVE branch.
					scrollingPhase = true;
					Scroller.stopScroll();
					Scaler.stopScaling();
				}
			}
			break;
		case InputObject.ACTION_TOUCH_MOVE:
			if (scalingPhase) {
				// In the editor, Scaler.MIN_SCALE is the zoom floor; play uses MAX_LEVEL_SCALE
				// instead.
				InputHandler.pinch(input, Scaler.MIN_SCALE);
				clampTranslation();
			} else if (selectingPhase_moving) {
				move(input);
			} else if (selectingPhase_modifying) {
				modify(input);
			} else if (scrollingPhase) {
				if (InputHandler.scroll(input)) clampTranslation();
			}
			break;
		case InputObject.ACTION_TOUCH_POINTER_UP:
			if (scalingPhase && (input.pointerId == InputHandler.pinchId1 || input.pointerId == InputHandler.pinchId2)) {
				int other = input.pointerId == InputHandler.pinchId1 ? InputHandler.pinchId2 : InputHandler.pinchId1;
				InputHandler.endPinch(input, other);
				scalingPhase = false;
			} else if (input.pointerId == pointerId) {
				endModification();
			}
			break;
		case InputObject.ACTION_TOUCH_UP:
			endModification();
			EditorInfo.fingerUp();
			InputHandler.resetGesture();
			isDown = false;
			scrollingPhase = false;
			scalingPhase = false;
			selectingPhase = EditorInfo.objSelected != null;
			break;
		}
	}

	/** The world point lies inside the object's rotated box as drawn. */
	private static boolean onDrawnObject(WorldObject o, float x, float y) {
		// The offset from the centre is rotated into the object's own axes and compared with its
		// half sizes.
		double a = Math.toRadians(o.angle), dx = x - o.centerX, dy = y - o.centerY;
		return Math.abs(dx * Math.cos(a) + dy * Math.sin(a)) <= o.halfWidth
				&& Math.abs(-dx * Math.sin(a) + dy * Math.cos(a)) <= o.halfHeight;
	}

	/** Drags the selected object by the finger's movement, once past the touch slop. */
	private static void move(InputObject input) {
		int p = input.findPointer(pointerId);
		if (p < 0) return;
		int x = input.pointerX[p];
		int y = input.pointerY[p];
		if (!movingStarted) {
			// Slop is measured from the down point. The first step still uses lastX = downX, so
			// the object catches up with the slop distance and stays under the finger.
			if (Math.abs(x - downX) < InputHandler.TOUCH_SLOP && Math.abs(y - downY) < InputHandler.TOUCH_SLOP) return;
			movingStarted = true;
		}
		// The pixel delta is converted to world units. worldPerPixelY may be negative, which keeps
		// the drag following the finger when world y grows upward.
		float dx = (x - lastX) * InputHandler.worldPerPixelX();
		float dy = (y - lastY) * InputHandler.worldPerPixelY();
		lastX = x;
		lastY = y;
		if (dx != 0 || dy != 0) {
			EditorInfo.translateObject(dx, dy);
			changed = true;
		}
	}

	/**
	 * Rotates the selected object toward the finger, or resizes it by the finger's movement
	 * measured along the object's own axes (about its centre, so both sides move).
	 */
	private static void modify(InputObject input) {
		WorldObject o = EditorInfo.objSelected;
		int p = input.findPointer(pointerId);
		if (o == null || p < 0) return;
		// This is the total movement since touch down, not since the last event.
		float dx = (input.pointerX[p] - downX) * InputHandler.worldPerPixelX();
		float dy = (input.pointerY[p] - downY) * InputHandler.worldPerPixelY();
		if (EditorInfo.enableAngleChanges) {
			// turns by the finger's turn about the centre: the rotate handle is clamped into the
			// field, so near its top border it does not lie on the object's local +y axis
			float fx = startFingerX + dx - o.centerX;
			float fy = startFingerY + dy - o.centerY;
			if (fx == 0 && fy == 0) return;
			double turn = Math.atan2(fy, fx) - Math.atan2(startFingerY - o.centerY, startFingerX - o.centerX);
			// The cast binds before %, and % keeps the sign. For example, startAngle 10 with a
			// turn of -30° gives -20, which the next line raises to 340.
			int angle = (int) Math.round(startAngle + Math.toDegrees(turn)) % 360;
			if (angle < 0) angle += 360;
			// Rotation and the change flag happen only when the whole-degree angle actually
			// changes.
			if (angle != (int) o.angle) {
				EditorInfo.rotateObject(angle);
				changed = true;
			}
		} else {
			float rad = Geometry.fromDegreeToRadiant(o.angle);
			float cos = (float) Math.cos(rad);
			float sin = (float) Math.sin(rad);
			// lx is the finger's movement along the object's width axis, ly along its height axis.
			float lx = dx * cos + dy * sin;
			float ly = -dx * sin + dy * cos;
			float w = startWidth;
			float h = startHeight;
			if (EditorInfo.enableWidthHeightChanges) {
				// the corner handle moves along the diagonal: both sides change alike
				w += lx + ly;
				h += lx + ly;
			} else {
				// Both sides move about the centre, so a side changes by twice the finger's
				// travel; for example, lx 15 widens the object by 30.
				w += 2 * lx;
				h += 2 * ly;
			}
			EditorInfo.enlarge(w, h);
			changed = true;
		}
	}

	/** Ends a drag or a modification, saving it as an undo step. */
	private static void endModification() {
		// A tap that moved nothing saves no undo step.
		if (changed && EditorInfo.objSelected != null) {
			if (selectingPhase_modifying) {
				// the body is rebuilt to the new size
				EditorInfo.modifySelectedObject(true);
			}
			EditorInfo.saveChanges();
		}
		changed = false;
		movingStarted = false;
		selectingPhase_moving = false;
		selectingPhase_modifying = false;
		pointerId = -1;
	}

	/** Keeps the editor camera inside the editor field. */
	private static void clampTranslation() {
		// The largest translation is the field's end less the visible width in world units, so the
		// view's far edge stays inside the field. The y factor is taken absolute because it may be
		// negative.
		float maxX = Scroller.getMAX_X_TRANSLATE() - ScreenInfo.DEVICE_SCREEN_WIDTH * InputHandler.worldPerPixelX();
		float maxY = Scroller.getMAX_Y_TRANSLATE() - ScreenInfo.DEVICE_SCREEN_HEIGHT * Math.abs(InputHandler.worldPerPixelY());
		float x = Math.max(Scroller.getMIN_X_TRANSLATE(), Math.min(Scroller.getXtranslateFactor(), maxX));
		float y = Math.max(Scroller.getMIN_Y_TRANSLATE(), Math.min(Scroller.getYtranslateFactor(), maxY));
		if (x != Scroller.getXtranslateFactor()) Scroller.setXtranslateFactor(x);
		if (y != Scroller.getYtranslateFactor()) Scroller.setYtranslateFactor(y);
	}
}
