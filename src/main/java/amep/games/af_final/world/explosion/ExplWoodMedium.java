/*
 * Sets up a four-piece wood explosion on a two by two grid, with the same sizes, timing and
 * texture as the big one; initialize allocates from these fields, then initializeValues fills
 * indices 0 to 3.
 */
package amep.games.af_final.world.explosion;

import amep.games.af_final.Constants;

public class ExplWoodMedium extends Explosion {

	public ExplWoodMedium(){
		super();
		this.totalImages = 50;
		this.totalFrame = 40;
		this.hParts = 2;
		this.vParts = 2;
		this.widths = new float[]{50, 100, 200, 300};
		this.heights = new float[]{50, 100, 200, 300};
		// For a shape whose smaller side is 120, index 2 picks start 5, so frame 0 draws a 48-unit
		// image.
		this.startImageIdPerDim = new int[]{15, 10, 5, 0};
		this.rectImageId = Constants.wood_explosion;
		this.circleImageId = Constants.wood_explosion;
		this.triangleImageId = Constants.wood_explosion;
		initialize();
	}

	@Override
	protected void initializeValues() {

		//parte 1
		partsMultiplicatorX[0] = -0.125f * 3;
		partsMultiplicatorY[0] = 0.125f * 3;

		x[0] = initX(-8, totalFrame);
		y[0] = initYNeg(0, 0.4f, totalFrame);
		angle[0] = initRotation(-11, 0, 2, totalFrame);

		//parte 2
		partsMultiplicatorX[1] = 0.125f * 2;
		partsMultiplicatorY[1] = 0.125f * 2;

		x[1] = initX(0, totalFrame);
		y[1] = initYNeg(0, 0.5f, totalFrame);
		angle[1] = initRotation(12, 0, 2, totalFrame);

		//parte 3
		partsMultiplicatorX[2] = -0.125f * 1;
		// A negative multiplier starts this piece on the negative y side of the center, before
		// rotation.
		partsMultiplicatorY[2] = 0.125f * -2;

		x[2] = initX(0, totalFrame);
		y[2] = initYNeg(0, 0.8f, totalFrame);
		angle[2] = initRotation(-14, 0, 1, totalFrame);

		//parte 4
		partsMultiplicatorX[3] = 0.125f * 3;
		partsMultiplicatorY[3] = -0.125f * 2;

		x[3] = initX(9, totalFrame);
		y[3] = initYNeg(0, 0.9f, totalFrame);
		angle[3] = initRotation(8, 0, 1, totalFrame);
	}
}
