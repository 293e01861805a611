package amep.games.af_final.draw.renderer;

import amep.games.af_final.draw.FixImage;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.draw.Texture;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.background.Background;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.surface.GLSurfaceView;
import amep.games.af_final.surface.Grid;

import android.app.Activity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the game on the GL thread: the background tiles, then what RenderScheduler holds for the
 * frame (onDrawingObject), priority 0 first, so higher priorities are drawn on top. The screen is
 * in pixels with y up; a world point is drawn at ((x - Xtranslate) * s, (y - Ytranslate) * s)
 * with s = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT.
 */
public class GLGameRenderer implements GLSurfaceView.Renderer {

	/**
	 * False when Background.glClearColor has changed; the next frame applies it.
	 */
	public static volatile boolean clearColorSetted = false;

	/** The background moves at this fraction of the camera's speed. */
	private static final float BACKGROUND_PARALLAX = 0.3f;

	/**
	 * Stays false until TextureManager has built its image table. onDrawFrame retries every frame
	 * until then.
	 */
	private boolean texturesLoaded = false;
	private int width = 1;
	private int height = 1;
	/**
	 * The last texture bound. It is reset to -1 at every frame start, so the first image of a
	 * frame always binds.
	 */
	private int boundTexture = -1;

	/**
	 * Built on the UI thread with the game Activity, before any GL context exists, so it makes
	 * no GL call; the textures are read through SystemInfo.context by TextureManager.
	 */
	public GLGameRenderer(Activity activity) {
	}

	/**
	 * A new (or lost and recreated) context: set the fixed state and load every texture.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The game is flat 2D sprites drawn in priority order, so depth testing, dithering and
		// smooth shading are not needed.
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// bitmaps are uploaded with premultiplied alpha
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// A new context starts with the default clear colour, so the background colour is applied
		// again.
		clearColorSetted = false;
		// Texture names from a lost context are no longer valid, so every texture is uploaded
		// again.
		texturesLoaded = false;
		loadTextures(gl);
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// A zero size becomes 1, because glOrthof rejects equal left and right or bottom and top.
		width = w > 0 ? w : 1;
		height = h > 0 ? h : 1;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit is one pixel, with the origin at the bottom left and y going up.
		gl.glOrthof(0f, width, 0f, height, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void onDrawFrame(GL10 gl) {
		// The clear colour is only applied here on the GL thread. Other threads just clear the
		// flag.
		if (!clearColorSetted) {
			float[] c = Background.glClearColor;
			gl.glClearColor(c[0], c[1], c[2], c[3]);
			clearColorSetted = true;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Retries the upload until the image table exists.
		if (!texturesLoaded) loadTextures(gl);
		Grid grid = TextureManager.superGrid;
		// Until then each frame only clears the screen.
		if (!texturesLoaded || grid == null) return;

		grid.beginDrawingStrips(gl, true);
		boundTexture = -1;
		drawBackground(gl, grid);
		drawScheduled(gl, grid);
		RenderScheduler.endDraw();
	}

	/** Waits for TextureManager.initialize, which builds the image table. */
	private void loadTextures(GL10 gl) {
		if (TextureManager.shortTermImages == null) return;
		TextureManager.loadAllTextures(gl);
		texturesLoaded = true;
	}

	/**
	 * The theme's tiles side by side along the bottom of the screen, in reference units, cycling
	 * through the row and shifted with the camera.
	 */
	private void drawBackground(GL10 gl, Grid grid) {
		MyImage[][] back = Background.back;
		if (back == null || back.length == 0 || back[0] == null || back[0].length == 0 || back[0][0] == null) return;
		MyImage[] row = back[0];
		float ratio = ScreenInfo.SCREEN_RATIO_HEIGHT;
		float tileWidth = row[0].width;
		if (tileWidth <= 0) return;
		// The remainder wraps the shift to one cycle of the row. With translate 1000 the offset is
		// 300, and with three 256-wide tiles the cycle is 768, so the shift is 300.
		float shift = (Scroller.getXtranslateFactor() * BACKGROUND_PARALLAX) % (row.length * tileWidth);
		// The screen width in reference units, the unit of the tile sizes.
		float screenWidth = width / ratio;
		int k = 0;
		// The first tile may begin left of the screen. Tiles are laid until the right edge is
		// passed.
		for (float left = -shift; left < screenWidth; left += tileWidth, k++) {
			MyImage im = row[k % row.length];
			if (im == null) continue;
			float x = (left + im.halfWidth) * ratio;
			// Tiles sit on the bottom edge, since each centre is half a tile up.
			float y = im.halfHeight * ratio;
			// The background is scaled by the screen ratio only, so zooming does not change its
			// size.
			drawImage(gl, grid, im, x, y, x, y, 0f, ratio);
		}
	}

	private void drawScheduled(GL10 gl, Grid grid) {
		RenderPriorityArray[] drawing = RenderScheduler.onDrawingObject;
		float s = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
		float tx = Scroller.getXtranslateFactor();
		float ty = Scroller.getYtranslateFactor();
		for (int p = 0; p < drawing.length; p++) {
			RenderPriorityArray arr = drawing[p];
			if (arr == null) continue;
			RenderObject[] objects = arr.objects;
			// The loop never reads past the array, even if counter exceeds its length.
			int n = Math.min(arr.counter, objects.length);
			for (int i = 0; i < n; i++) {
				RenderObject r = objects[i];
				if (r == null || r.image == null || r.type != RenderObject.TYPE_BITMAP) continue;
				float x = (r.centerX - tx) * s;
				float y = (r.centerY - ty) * s;
				// off-screen culling by the object's largest dimension
				float margin = r.maxDim > 0 ? r.maxDim * s : (r.image.width + r.image.height) * s;
				// An image is skipped only when it lies wholly outside the viewport by that
				// margin.
				if (x + margin < 0 || x - margin > width || y + margin < 0 || y - margin > height) continue;
				// the scheduled angle is negated for the y-down screen, so it is turned back here
				drawImage(gl, grid, r.image, x, y, (r.rotate_x - tx) * s, (r.rotate_y - ty) * s, -r.angle, s);
			}
		}
	}

	/**
	 * Draws the image centred on (x, y) screen pixels, turned by angle degrees about (rx, ry),
	 * with s screen pixels per image unit.
	 */
	private void drawImage(GL10 gl, Grid grid, MyImage im, float x, float y, float rx, float ry, float angle, float s) {
		FixImage fx = im.fx;
		if (fx == null) return;
		Texture t = fx.texture;
		// Images on a texture not yet uploaded are skipped.
		if (!t.loaded) return;
		if (t.textureId != boundTexture) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, t.textureId);
			boundTexture = t.textureId;
		}
		// The transforms compose in this order: rotate about (rx, ry), move to the image centre,
		// then scale the quad. When rx = x and ry = y the image turns about its own centre.
		gl.glLoadIdentity();
		gl.glTranslatef(rx, ry, 0f);
		if (angle != 0f) gl.glRotatef(angle, 0f, 0f, 1f);
		gl.glTranslatef(x - rx, y - ry, 0f);
		// The quad is fx.width by fx.height, so this scale makes it im.width * s pixels wide.
		gl.glScalef(im.scaleWidth * s, im.scaleHeight * s, 1f);
		gl.glColor4f(im.red, im.green, im.blue, im.alpha);
		// Column 0 of the image's row in superGrid.
		grid.draw(gl, 0, fx.row);
	}
}
