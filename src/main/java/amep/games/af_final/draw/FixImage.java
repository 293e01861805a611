package amep.games.af_final.draw;

import amep.games.af_final.surface.Grid;

/**
 * One crop rectangle of a Texture atlas, in pixels of the atlas at its declared size. Its quad
 * (positions and uv, corners bottom-left, bottom-right, top-left, top-right) goes into row
 * {@code row} of TextureManager.superGrid; identifiers start at 1 in table order, so the row is
 * identifier - 1.
 */
public class FixImage {
	public int identifier;
	public Texture texture;
	/** crop width in atlas pixels */
	public float width;
	/** crop height in atlas pixels */
	public float height;
	/** draw_texture crop rectangle: x, bottom y, width, -height */
	public int[] crop;
	public boolean fixImageLoaded = false;
	public Grid grid;
	public int row;
	/** quad centred on the origin, width by height */
	public float[] positions;
	public float[] uv;

	public FixImage(int identifier, Texture texture, float x, float y, float w, float h) {
		this.identifier = identifier;
		this.texture = texture;
		this.width = w;
		this.height = h;
		// Identifier 1 takes row 0.
		this.row = identifier - 1;
		// The casts truncate fractional pixel coordinates.
		this.crop = new int[] { (int) x, (int) (y + h), (int) w, (int) -h };

		float hw = w / 2f;
		float hh = h / 2f;
		// For w = 40 and h = 20 the corners run from (-20, -10) to (20, 10).
		positions = new float[] { -hw, -hh, hw, -hh, -hw, hh, hw, hh };

		// bitmap rows go down from the top, so the quad's top edge takes the crop's top (y)
		float u0 = x / texture.width;
		float u1 = (x + w) / texture.width;
		float vTop = y / texture.height;
		float vBottom = (y + h) / texture.height;
		uv = new float[] { u0, vBottom, u1, vBottom, u0, vTop, u1, vTop };
	}
}
