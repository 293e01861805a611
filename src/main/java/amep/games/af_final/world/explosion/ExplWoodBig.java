/*
 * Sets up a nine-piece wood explosion. The constructor fills in the grid, frame and size fields,
 * then initialize sizes the arrays from them, loads the images and calls initializeValues to set
 * each piece's start offset and per-frame motion.
 */
package amep.games.af_final.world.explosion;

import amep.games.af_final.Constants;

public class ExplWoodBig extends Explosion {

	public ExplWoodBig(){
		super();
		this.totalImages = 50;
		this.totalFrame = 40;
		// Nine parts, so initializeValues fills indices 0 to 8.
		this.hParts = 3;
		this.vParts = 3;
		this.widths = new float[]{50, 100, 200, 300};
		this.heights = new float[]{50, 100, 200, 300};
		// Texture index is this start plus the frame, capped at 49; image i is 53 - i units wide.
		this.startImageIdPerDim = new int[]{15, 10, 5, 0};
		this.rectImageId = Constants.wood_explosion;
		this.circleImageId = Constants.wood_explosion;
		this.triangleImageId = Constants.wood_explosion;
		// Must follow the field settings, since it allocates the arrays from them.
		initialize();
	}

	@Override
	protected void initializeValues() {

		//parte 1
		partsMultiplicatorX[0] = -0.125f * 3;
		partsMultiplicatorY[0] = 0.125f * 2;

		// Per-frame x step: -7 at frame 0, shrinking by 0.175 each frame to -0.175 at frame 39.
		x[0] = initX(-7, totalFrame);
		// y steps go 0, -0.4, -0.8 and so on, so the piece moves in negative y ever faster.
		y[0] = initYNeg(0, 0.4f, totalFrame);
		// With rate 0, every frame adds -10 degrees and the 2 has no effect.
		angle[0] = initRotation(-10, 0, 2, totalFrame);

		//parte 2
		partsMultiplicatorX[1] = 0;
		partsMultiplicatorY[1] = 0.125f * 2;

		x[1] = initX(0, totalFrame);
		y[1] = initYNeg(0, 0.3f, totalFrame);
		angle[1] = initRotation(-5, 0, 2, totalFrame);

		//parte 3
		partsMultiplicatorX[2] = 0.3125f;
		partsMultiplicatorY[2] = 0.125f * 3;

		x[2] = initX(0, totalFrame);
		y[2] = initYNeg(0, 0.4f, totalFrame);
		angle[2] = initRotation(15, 0, 2, totalFrame);

		//parte 4
		partsMultiplicatorX[3] = -0.125f * 2;
		partsMultiplicatorY[3] = 0.125f * 1;

		x[3] = initX(-8, totalFrame);
		y[3] = initYNeg(0, 0.2f, totalFrame);
		angle[3] = initRotation(-12, 0, 2, totalFrame);

		//parte 5
		partsMultiplicatorX[4] = -0;
		partsMultiplicatorY[4] = 0;

		x[4] = initX(-5, totalFrame);
		y[4] = initYNeg(0, 0.3f, totalFrame);
		angle[4] = initRotation(-6, 0, 2, totalFrame);

		//parte 6
		partsMultiplicatorX[5] = 0.125f * 3;
		partsMultiplicatorY[5] = 0.125f * 1;

		x[5] = initX(6, totalFrame);
		y[5] = initYNeg(0, 0.25f, totalFrame);
		angle[5] = initRotation(10, 0, 2, totalFrame);



		//parte 7
		partsMultiplicatorX[6] = -0.125f * 1;
		partsMultiplicatorY[6] = -0.125f * 2;

		x[6] = initX(-7, totalFrame);
		y[6] = initYNeg(0, 0.6f, totalFrame);
		angle[6] = initRotation(-11, 0, 1, totalFrame);

		//parte 8
		partsMultiplicatorX[7] = -0;
		partsMultiplicatorY[7] = -0.125f * 3;

		x[7] = initX(-5, totalFrame);
		y[7] = initYNeg(0, 0.7f, totalFrame);
		angle[7] = initRotation(-14, 0, 1, totalFrame);

		//parte 9
		partsMultiplicatorX[8] = 0.125f * 2;
		partsMultiplicatorY[8] = -0.125f * 3;

		x[8] = initX(8, totalFrame);
		y[8] = initYNeg(0, 0.5f, totalFrame);
		angle[8] = initRotation(6, 0, 1, totalFrame);
	}
}
