/*
 * An ice explosion that splits a shape into a 3 by 3 grid of pieces over 40 frames, with the ice
 * explosion texture for every shape.
 */
package amep.games.af_final.world.explosion;

import amep.games.af_final.Constants;

public class ExplIceBig extends Explosion 
{
	/**
	 * All grid, size and texture fields are set before initialize() runs at the end.
	 */
	public ExplIceBig()
	{
		totalImages = 50;
		totalFrame = 40;
		
		this.hParts = 3;
		this.vParts = 3;
		this.widths = new float[] {50, 100, 200, 300};
		this.heights = new float[] {50, 100, 200, 300};
		// Paired by index with widths and heights: size 50 starts at image 15, 100 at 10, 200 at 5
		// and 300 at 0.
		this.startImageIdPerDim = new int[] {15, 10, 5, 0};
		
		rectImageId = Constants.ice_explosion;
		circleImageId = Constants.ice_explosion;
		triangleImageId = Constants.ice_explosion;
	
		
		this.initialize();
	}
	
	/**
	 * Fills indices 0 to 8, one per piece, row by row. The Y multiplier falls from the first row
	 * to the last, X rises within a row, and all are multiples of 0.125. Each first initRotation
	 * argument shares the sign of the piece's nonzero initX argument, and the last row passes 1
	 * rather than 2 as the third argument.
	 */
	protected void initializeValues()
	{
		partsMultiplicatorX[0] = -0.375f;
		partsMultiplicatorY[0] = 0.375f;
		x[0] = initX(-7, totalFrame);
		y[0] = initYNeg(0, 0.4f, totalFrame);
		angle[0] = initRotation(-11, 0, 2, totalFrame);
		
		partsMultiplicatorX[1] = -0.125f;
		partsMultiplicatorY[1] = 0.25f;
		x[1] = initX(0, totalFrame);
		y[1] = initYNeg(0, 0.35f, totalFrame);
		angle[1] = initRotation(-10, 0, 2, totalFrame);
		
		partsMultiplicatorX[2] = 0.375f;
		partsMultiplicatorY[2] = 0.25f;
		x[2] = initX(9, totalFrame);
		y[2] = initYNeg(0, 0.25f, totalFrame);
		angle[2] = initRotation(14, 0, 2, totalFrame);
		
		partsMultiplicatorX[3] = -0.25f;
		partsMultiplicatorY[3] = 0.125f;
		x[3] = initX(-7, totalFrame);
		y[3] = initYNeg(0, 0.25f, totalFrame);
		angle[3] = initRotation(-8, 0, 2, totalFrame);
		
		partsMultiplicatorX[4] = -0.0f;
		partsMultiplicatorY[4] = 0.0f;
		x[4] = initX(-6, totalFrame);
		y[4] = initYNeg(0, 0.3f, totalFrame);
		angle[4] = initRotation(-14, 0, 2, totalFrame);
		
		partsMultiplicatorX[5] = 0.5f;
		partsMultiplicatorY[5] = 0.125f;
		x[5] = initX(6, totalFrame);
		y[5] = initYNeg(0, 0.2f, totalFrame);
		angle[5] = initRotation(11, 0, 2, totalFrame);
		
		partsMultiplicatorX[6] = -0.375f;
		partsMultiplicatorY[6] = -0.125f;
		x[6] = initX(-7, totalFrame);
		y[6] = initYNeg(0, 0.6f, totalFrame);
		angle[6] = initRotation(-12, 0, 1, totalFrame);

		partsMultiplicatorX[7] = -0.125f;
		partsMultiplicatorY[7] = -0.25f;
		x[7] = initX(-9, totalFrame);
		y[7] = initYNeg(0, 0.7f, totalFrame);
		angle[7] = initRotation(-11, 0, 1, totalFrame);
		
		partsMultiplicatorX[8] = 0.25f;
		partsMultiplicatorY[8] = -0.25f;
		x[8] = initX(10, totalFrame);
		y[8] = initYNeg(0, 0.6f, totalFrame);
		angle[8] = initRotation(11, 0, 1, totalFrame);

	}
	
}
