package amep.games.af_final;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture settings TextureManager applies to every atlas it uploads.
 */
public class OpenGLConfig {
	/* Sprites are drawn over the background, so the decoded atlases keep their alpha */
	public static final Bitmap.Config VALUE_BITMAP_RESOLUTION = Bitmap.Config.ARGB_8888;

	/**
	 * No mipmaps are built, so the min filter must stay a non-mipmap mode such as GL_LINEAR. A
	 * mipmap filter would leave the texture incomplete.
	 */
	public static final boolean MIPMAPPING = false;

	/* Linear filtering; the half-texel inset of the atlas crops keeps neighbouring cells out */
	public static final float VALUE_MIN_FILTER = GL10.GL_LINEAR;
	public static final float VALUE_MAG_FILTER = GL10.GL_LINEAR;

	/**
	 * Clamping stops a crop on the atlas border from blending in texels from the opposite edge
	 * under linear filtering.
	 */
	public static final float VALUE_WRAP_S = GL10.GL_CLAMP_TO_EDGE;
	public static final float VALUE_WRAP_T = GL10.GL_CLAMP_TO_EDGE;

	/**
	 * Modulate multiplies each texel by the current colour, which is how MyImage's red, green,
	 * blue and alpha tint a sprite.
	 */
	public static final float VALUE_ENV_MODE = GL10.GL_MODULATE;

	/**
	 * The crop rectangle of draw_texture is kept on the shared atlas texture, so only the last image
	 * of an atlas would be right: images are drawn through the grid instead.
	 */
	public static final boolean ENABLE_DRAW_TEXTURE = false;
}
