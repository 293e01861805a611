/*
 * An ice explosion that splits a shape into a 2 by 2 grid of pieces over 40 frames, with the ice
 * explosion texture for every shape.
 */
package amep.games.af_final.world.explosion;

import amep.games.af_final.Constants;

public class ExplIceSmall extends Explosion 
{
	public ExplIceSmall()
	{
		totalImages = 50;
		totalFrame = 40;
		
		this.hParts = 2;
		this.vParts = 2;
		this.widths = new float[] {50, 100, 200, 300};
		this.heights = new float[] {50, 100, 200, 300};
		// Paired by index with widths and heights: size 50 starts at image 15 and 300 at 0.
		this.startImageIdPerDim = new int[] {15, 10, 5, 0};
		
		rectImageId = Constants.ice_explosion;
		circleImageId = Constants.ice_explosion;
		triangleImageId = Constants.ice_explosion;
	
		
		this.initialize();
	}
	
	/**
	 * Fills indices 0 to 3. Pieces 0 and 1 have positive Y multipliers and pass 2 as the third
	 * initRotation argument, while pieces 2 and 3 have negative ones and pass 1.
	 */
	protected void initializeValues()
	{
		partsMultiplicatorX[0] = -0.375f;
		partsMultiplicatorY[0] = 0.375f;
		x[0] = initX(-8, totalFrame);
		y[0] = initYNeg(0, 0.4f, totalFrame);
		angle[0] = initRotation(-11, 0, 2, totalFrame);
		
		partsMultiplicatorX[1] = 0.25f;
		partsMultiplicatorY[1] = 0.25f;
		x[1] = initX(0, totalFrame);
		y[1] = initYNeg(0, 0.5f, totalFrame);
		angle[1] = initRotation(12, 0, 2, totalFrame);
		
		partsMultiplicatorX[2] = -0.125f;
		partsMultiplicatorY[2] = -0.25f;
		x[2] = initX(0, totalFrame);
		y[2] = initYNeg(0, 0.8f, totalFrame);
		angle[2] = initRotation(-14, 0, 1, totalFrame);
		
		partsMultiplicatorX[3] = 0.375f;
		partsMultiplicatorY[3] = -0.25f;
		x[3] = initX(9, totalFrame);
		y[3] = initYNeg(0, 0.9f, totalFrame);
		angle[3] = initRotation(8, 0, 1, totalFrame);

	}
	
}
