package amep.games.af_final.surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A table of textured quads, quadsPerRow quads in each of rows rows (TextureManager keeps one
 * image per row). Each quad has 4 vertices and 6 indices (two triangles). The arrays live in
 * memory; on GL11 they are copied to hardware buffers by generateHardwareBuffers. The constructor
 * makes no GL call.
 */
public class Grid {
	private static final int VERTS_PER_QUAD = 4;
	public static final int INDEX_PER_QUAD = 6;

	private final int mQuadsPerRow;
	private final FloatBuffer mVertexBuffer;
	private final FloatBuffer mTexCoordBuffer;
	private final ShortBuffer mIndexBuffer;

	private int mVertBufferIndex = 0;
	private int mTexBufferIndex = 0;
	private int mIndexBufferIndex = 0;
	private boolean mUseHardwareBuffers = false;
	private final int[] mBufferIds = new int[3];

	/**
	 * @param fixedPoint kept for the callers' signature: coordinates are always floats
	 */
	public Grid(int quadsPerRow, int rows, boolean fixedPoint) {
		mQuadsPerRow = quadsPerRow;
		// Indices are read as unsigned shorts, so at most 16384 quads (65536 vertices) can be
		// addressed.
		int quads = quadsPerRow * rows;
		// 4 vertices × 2 floats × 4 bytes per quad. For example, 20 quads take 640 bytes.
		mVertexBuffer = ByteBuffer.allocateDirect(quads * VERTS_PER_QUAD * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexCoordBuffer = ByteBuffer.allocateDirect(quads * VERTS_PER_QUAD * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// 6 indices × 2 bytes per quad. For example, 20 quads take 240 bytes.
		mIndexBuffer = ByteBuffer.allocateDirect(quads * INDEX_PER_QUAD * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int q = 0; q < quads; q++) {
			// Triangles (0,1,2) and (1,3,2) share the same counter-clockwise winding with y up.
			// The short casts wrap past 32767, but the bits still read back correctly as unsigned.
			short base = (short) (q * VERTS_PER_QUAD);
			// vertices 0 bottom-left, 1 bottom-right, 2 top-left, 3 top-right
			mIndexBuffer.put(base).put((short) (base + 1)).put((short) (base + 2));
			mIndexBuffer.put((short) (base + 1)).put((short) (base + 3)).put((short) (base + 2));
		}
		// Rewound for the uploads and draws that read it from position 0.
		mIndexBuffer.position(0);
	}

	/**
	 * Writes one quad: positions and uv are 8 floats each, the 4 corners in the order bottom-left,
	 * bottom-right, top-left, top-right as (x, y) and (u, v).
	 */
	public void set(int col, int row, float[] positions, float[] uv) {
		// Offset in floats, written with absolute puts, so the buffer position is left alone. For
		// example, quadsPerRow 8, col 3, row 2 gives (2*8+3)*8 = 152.
		int at = (row * mQuadsPerRow + col) * VERTS_PER_QUAD * 2;
		for (int i = 0; i < VERTS_PER_QUAD * 2; i++) {
			mVertexBuffer.put(at + i, positions[i]);
			mTexCoordBuffer.put(at + i, uv[i]);
		}
	}

	/**
	 * Copies the current arrays into vertex buffer objects (GL11 only); rows set later do not
	 * reach them.
	 */
	public void generateHardwareBuffers(GL10 gl) {
		// A second call does nothing. Without GL11 the grid keeps drawing from its memory arrays.
		if (mUseHardwareBuffers || !(gl instanceof GL11)) return;
		GL11 gl11 = (GL11) gl;
		gl11.glGenBuffers(3, mBufferIds, 0);
		mVertBufferIndex = mBufferIds[0];
		mTexBufferIndex = mBufferIds[1];
		mIndexBufferIndex = mBufferIds[2];

		mVertexBuffer.position(0);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);
		// The whole capacity is uploaded, including quads not yet set.
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVertexBuffer.capacity() * 4, mVertexBuffer, GL11.GL_STATIC_DRAW);

		mTexCoordBuffer.position(0);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTexBufferIndex);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mTexCoordBuffer.capacity() * 4, mTexCoordBuffer, GL11.GL_STATIC_DRAW);
		// Unbound so that later pointer calls with memory buffers are not read as offsets into a
		// buffer object.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

		mIndexBuffer.position(0);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
		gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBuffer.capacity() * 2, mIndexBuffer, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

		mUseHardwareBuffers = true;
	}

	/**
	 * Deletes the hardware buffers; later calls do nothing until they are generated again.
	 */
	public void releaseHardwareBuffers(GL10 gl) {
		if (!mUseHardwareBuffers) return;
		if (gl instanceof GL11) {
			((GL11) gl).glDeleteBuffers(3, mBufferIds, 0);
		}
		mBufferIds[0] = mBufferIds[1] = mBufferIds[2] = 0;
		mVertBufferIndex = mTexBufferIndex = mIndexBufferIndex = 0;
		mUseHardwareBuffers = false;
	}

	/**
	 * Enables the arrays and points GL at this grid's vertices and texture coordinates; the
	 * quads are then drawn with draw until endDrawing.
	 * @param useTexture kept for the callers' signature: every caller draws textured quads
	 */
	public void beginDrawingStrips(GL10 gl, boolean useTexture) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if (mUseHardwareBuffers) {
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);
			// While a buffer object is bound, the last argument is a byte offset into it.
			gl11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTexBufferIndex);
			gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			// The pointers keep their buffers after the unbind. The index buffer stays bound for
			// draw.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
		} else {
			mVertexBuffer.position(0);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertexBuffer);
			mTexCoordBuffer.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoordBuffer);
		}
	}

	/**
	 * Draws one quad; beginDrawingStrips must have run on this grid.
	 */
	public void draw(GL10 gl, int col, int row) {
		// Index of the quad's first index. In hardware mode it becomes a byte offset, for example
		// quad 5 → 30 → 60 bytes.
		int first = (row * mQuadsPerRow + col) * INDEX_PER_QUAD;
		if (mUseHardwareBuffers) {
			((GL11) gl).glDrawElements(GL10.GL_TRIANGLES, INDEX_PER_QUAD, GL10.GL_UNSIGNED_SHORT, first * 2);
		} else {
			// Position picks the quad's indices and is reset so other readers start at 0.
			mIndexBuffer.position(first);
			gl.glDrawElements(GL10.GL_TRIANGLES, INDEX_PER_QUAD, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
			mIndexBuffer.position(0);
		}
	}

	/**
	 * Unbinds the buffers and disables the arrays enabled by beginDrawingStrips.
	 */
	public static void endDrawing(GL10 gl) {
		// GL_TEXTURE_2D, enabled by beginDrawingStrips, stays enabled.
		if (gl instanceof GL11) {
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
