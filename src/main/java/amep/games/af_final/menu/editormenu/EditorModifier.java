/*
 * Places, draws and hit-tests one handle beside the object in EditorInfo.objSelected.
 * getCoordinates picks the handle's unrotated spot from the object's center and half sizes, then
 * clamps it to the game field. scheduleDraw hands that spot, the object's center and its negated
 * angle to RenderScheduler on the HUD layer. isTouched rotates the same spot about the center by
 * the angle and then tests a square around it. Every method reads the shared selection and does
 * nothing useful while it is null.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.util.Geometry;

public class EditorModifier {

	public static int delta = 70;  // raggio del punto
	public static final int TYPE_ONLY_WIDTH = 0;
	public static final int TYPE_ONLY_HEIGHT = 1;
	public static final int TYPE_WIDTH_HEIGHT = 2;
	public static final int TYPE_ROTATE = 3;
	public static final int TYPE_INFO = 4;

	public int type;
	public int x;
	public int y;
	/**
	 * Selects which of the textures built from the constructor's ids scheduleDraw shows.
	 */
	public int indexImages = 0;
	public MyImage[] image;

	public static final int DEFAULT_WIDTH = 60;
	public static final int DEFAULT_HEIGHT = 60;

	/**
	 * type should be one of the TYPE_ constants; getCoordinates turns any other value into the
	 * point (0,0).
	 */
	public EditorModifier(int[] ids, int type) {
		image = TextureManager.createImage(ids, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		this.type = type;
	}

	/**
	 * Returns false with no selection; otherwise the touch must fall inside a square centred on
	 * the handle's rotated position.
	 */
	public boolean isTouched(int x, int y) {
		boolean res = false;
		if(EditorInfo.objSelected == null) {
			return false;
		} else {
			int[] position = getCoordinates(type);
			float degree = 0;
			if(EditorInfo.objSelected.shape == 3) {
				degree = EditorInfo.objSelected.angle;
			} else {
				degree = EditorInfo.objSelected.angle;
			}
			
			float rad = Geometry.fromDegreeToRadiant(degree);
			float seno = (float)Math.sin(rad);
			float coseno = (float)Math.cos(rad);
			
			float xRs = position[0] - EditorInfo.objSelected.centerX;
			float yRs = position[1] - EditorInfo.objSelected.centerY;
			// Standard rotation of the handle's offset about the center; when the sine is 1 and
			// the cosine 0, an offset of (80, -70) from center (200, 300) lands at (270, 380).
			int xR = (int)(EditorInfo.objSelected.centerX + xRs*coseno - yRs*seno);
			int yR = (int)(EditorInfo.objSelected.centerY + xRs*seno + yRs*coseno);
			
			// Half-side of the hit square: with delta 70 and a scale factor of 1 it is 35, so the
			// box spans 35 either way; a larger scale factor shrinks it.
			int deltaXTransl = (int)(delta/Scaler.getScaleFactor()/2f);
			int deltaZTransl = (int)(delta/Scaler.getScaleFactor()/2f);
			if(x >= (xR - deltaXTransl) && x <= (xR + deltaXTransl) &&
					y >= (yR - deltaZTransl) && y <= (yR + deltaZTransl)) {
				res = true;
			}
			return res;
		}
	}

	public void scheduleDraw() {
		if(EditorInfo.objSelected == null) {
			return;
		}
		float degree = 0;
		if(EditorInfo.objSelected.shape == 3) {
			degree = EditorInfo.objSelected.angle;
		} else {
			degree = EditorInfo.objSelected.angle;
		}
		// The position stays unrotated here; the center and -degree are passed alongside it to the
		// renderer.
		int[] position = getCoordinates(type);

		RenderScheduler.scheduleToDrawBitmap(position[0], position[1],
				EditorInfo.objSelected.centerX, 
				EditorInfo.objSelected.centerY, 
				image[indexImages], -degree, null, 
				Constants.PRIORITY_HUD, 0f);
	}

	/**
	 * With center (200, 300), halfWidth 50 and halfHeight 40, TYPE_ONLY_WIDTH gives (280, 230): 30
	 * past the right edge and 30 above the top. TYPE_ROTATE sits 120 below the center instead.
	 */
	public static int[] getCoordinates(int type) {
		int[] result = new int[2];
		if(EditorInfo.objSelected == null) {
			return result;
		}

		if(type == TYPE_ONLY_WIDTH) {
			result[0] = (int)(EditorInfo.objSelected.centerX + EditorInfo.objSelected.halfWidth + 30);
			result[1] = (int)(EditorInfo.objSelected.centerY - EditorInfo.objSelected.halfHeight - 30);
		} else if(type == TYPE_ONLY_HEIGHT) {
			result[0] = (int)(EditorInfo.objSelected.centerX - EditorInfo.objSelected.halfWidth - 30);
			result[1] = (int)(EditorInfo.objSelected.centerY + EditorInfo.objSelected.halfHeight + 30);

		} else if(type == TYPE_WIDTH_HEIGHT) {
			result[0] = (int)(EditorInfo.objSelected.centerX + EditorInfo.objSelected.halfWidth + 30);
			result[1] = (int)(EditorInfo.objSelected.centerY + EditorInfo.objSelected.halfHeight + 30);
		} else if(type == TYPE_ROTATE) {
			result[0] = (int)(EditorInfo.objSelected.centerX);
			result[1] = (int)(EditorInfo.objSelected.centerY + EditorInfo.objSelected.halfHeight + 120);
		} else if(type == TYPE_INFO) {
			result[0] = (int)(EditorInfo.objSelected.centerX - EditorInfo.objSelected.halfWidth - 30);
			result[1] = (int)(EditorInfo.objSelected.centerY - EditorInfo.objSelected.halfHeight - 30);
		}

		// Each axis is clamped on its own: below 0 becomes 30, beyond the field maximum becomes
		// maximum minus 30. Values between the two are kept, and the clamp acts before isTouched
		// rotates the point.
		if(result[0] < 0) {
			result[0] = 30;
		} else if(result[0] > ScreenInfo.MAX_X_GAME_FIELD) {
			result[0] = (int)(ScreenInfo.MAX_X_GAME_FIELD - 30);
		}

		if(result[1] < 0) {
			result[1] = 30;
		} else if(result[1] > ScreenInfo.MAX_Y_GAME_FIELD) {
			result[1] = (int)(ScreenInfo.MAX_Y_GAME_FIELD - 30);
		}

		return result;
	}



}
