package amep.games.af_final.draw;

/**
 * An atlas image (fx) at a display size. Built by TextureManager.createImage/resetImage; the
 * renderer draws fx's quad scaled by scaleWidth and scaleHeight.
 */
public class MyImage {
	/**
	 * When fx is null the renderer skips the image.
	 */
	public FixImage fx;
	public float width;
	public float height;
	public float halfWidth;
	public float halfHeight;
	/** width / fx.width */
	public float scaleWidth;
	/** height / fx.height */
	public float scaleHeight;
	/** Colour and opacity the image is drawn with (the editor fades and tints objects). */
	public float alpha = 1f;
	public float red = 1f;
	public float green = 1f;
	public float blue = 1f;

	/**
	 * TextureManager fills the fields. A bare instance has fx null and is never drawn.
	 */
	public MyImage() {
	}
}
