package amep.games.af_final.world.explosion;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.object.WorldObject;

/**
 * Base for shape explosions; subclasses set sizes and image ids, then call initialize(), which
 * fills per part, per frame motion tables.
 */
public abstract class Explosion {

	public int totalImages = 50;                       //numero totale di immagini
	public int totalFrame = 40;                        //numero totale di frame
	public int hParts = 3;
	public int vParts = 3;
	public float[] widths = new float[]{50, 100, 200, 300};    //sono le larghezze per cui sono sviluppati i calcoli delle esplosioni. Le altre sono esplosioni proporzionate
	public float[] heights = new float[]{50, 100, 200, 300};    //sono le altezze per cui sono sviluppati i calcoli delle esplosioni. Le altre sono esplosioni proporzionate

	/**
	 * Sized with the default 3x3 grid; initialize() reallocates all these arrays once subclass
	 * sizes are known.
	 */
	public float[] partsMultiplicatorX = new float[hParts * vParts];   //frazione per cui moltiplicare la prima parte in x (-0.25f splendo la larghezza nella prima riga centrale ad esempio)
	public float[] partsMultiplicatorY = new float[hParts * vParts];   //frazione per cui moltiplicare la prima parte in y (-0.25f splendo la larghezza nella prima riga centrale ad esempio)

	public float[][] x = new float[this.hParts * this.vParts][this.totalFrame];              //spostamento in x per parte di esplosione e per frame
	public float[][] y = new float[this.hParts * this.vParts][this.totalFrame];              //spostamento in y per parte di esplosione e per frame
	public float[][] angle = new float[this.hParts * this.vParts][this.totalFrame];          //gradi di rotazione in senso antiorario per parte di esplosione e per frame

	public int[] startImageIdPerDim = new int[]{15, 10, 5, 0};

	/**
	 * Field initializers use default values only, because subclass assignments happen after the
	 * base constructor.
	 */
	public MyImage[] rectImage = new MyImage[this.totalImages];
	public MyImage[] circleImage = new MyImage[this.totalImages];
	public MyImage[] triangleImage = new MyImage[this.totalImages];

	public int rectImageId = Constants.ice_explosion;
	public int circleImageId = Constants.ice_explosion;
	public int triangleImageId = Constants.ice_explosion;


	public Explosion() {
		super();
	}

	public void initialize() {
		this.partsMultiplicatorX = new float[this.hParts * this.vParts];   //frazione per cui moltiplicare la prima parte in x (-0.25f splendo la larghezza nella prima riga centrale ad esempio)
		this.partsMultiplicatorY = new float[this.hParts * this.vParts];   //frazione per cui moltiplicare la prima parte in y (-0.25f splendo la larghezza nella prima riga centrale ad esempio)

		this.x = new float[this.hParts * this.vParts][this.totalFrame];              //spostamento in x per parte di esplosione e per frame
		this.y = new float[this.hParts * this.vParts][this.totalFrame];              //spostamento in y per parte di esplosione e per frame
		this.angle = new float[this.hParts * this.vParts][this.totalFrame];          //gradi di rotazione in senso antiorario per parte di esplosione e per frame

		this.rectImage = new MyImage[this.totalImages];       //dichiaro il contenitore della Texture
		this.circleImage = new MyImage[this.totalImages];       //dichiaro il contenitore della Texture
		this.triangleImage = new MyImage[this.totalImages];    //dichiaro il contenitore della Texture

		// Images shrink by one each step, from 53 down to 4 for 50 images, so later frames draw
		// smaller pieces.
		float currentTextureSize = this.totalImages + 3;    //considero la texture un po piu' grande
		for (int i = 0; i < this.totalImages; i++) {
			this.rectImage[i] = TextureManager.createImage(rectImageId, currentTextureSize, currentTextureSize);
			this.circleImage[i] = TextureManager.createImage(circleImageId, currentTextureSize, currentTextureSize);
			this.triangleImage[i] = TextureManager.createImage(triangleImageId, currentTextureSize, currentTextureSize);

			currentTextureSize--;
		}
		// Called last, because subclasses write into arrays allocated just above.
		initializeValues();       //inizializzo i valore della singola esplosione
	}

	/**
	 * Returns the first size bucket larger than the smaller side, e.g. 150x80 gives 1; shapes at
	 * or above 300 fall back to 0.
	 */
	public int getCorrectExplosionIndex(float w, float h) {
		int res = 0;
		float minDim = w;
		if (h < w) minDim = h;

		for (int i = 0; i < this.widths.length; i++) {
			if (minDim < this.widths[i]) {
				res = i;
				break;
			}
		}

		return res;
	}

	/**
	 * Start offsets scale with the actual width, so non-reference sizes give proportional
	 * explosions.
	 */
	public float[] getCorrectXStartExplosionIndex(float width) {
		float[] res = new float[partsMultiplicatorX.length];

		for (int i = 0; i < res.length; i++) {
			res[i] = partsMultiplicatorX[i] * width;
		}
		return res;
	}

	public float[] getCorrectYStartExplosionIndex(float height) {
		float[] res = new float[partsMultiplicatorY.length];

		for (int i = 0; i < res.length; i++) {
			res[i] = partsMultiplicatorY[i] * height;
		}
		return res;
	}

	/**
	 * Callers keep this array between frames; scheduleDraw accumulates into it.
	 */
	public float[][] initOutputArray() {
		//restiruise un float x hParts * vParts con queste posizioni
		//0: delta x dal centro della forma che si sta distruggendo
		//1: delta y dal centro della forma che si sta distruggendo
		//2: angolo in senso antiorario in gradi

		float[][] res = new float[this.hParts * this.vParts][3];
		return res;
	}

	/**
	 * Returns output while frames remain and null once indexFrame reaches totalFrame, which marks
	 * the explosion as finished.
	 */
	public float[][] scheduleDraw(WorldObject rectangle, int explosionId, int indexFrame, float[] xStartArray, float[] yStartArray, float[][] output) {

		if (indexFrame < this.totalFrame) {
			// Only frame 0 rotates the start offsets by the shape's angle; later frames add deltas
			// onto the stored values.
			if (indexFrame == 0) {

				// Normalized to 0 to 359 because the sine and cosine tables are indexed by whole
				// degrees.
				int angle = (int) rectangle.angle;
				while (angle < 0) angle += 360;
				while (angle >= 360) angle -= 360;

				float cosAngle = Geometry.coseno[angle];
				float sinAngle = Geometry.seno[angle];

				for (int i = 0; i < output.length; i++) {

					output[i][0] = xStartArray[i] * cosAngle - yStartArray[i] * sinAngle;
					output[i][1] = xStartArray[i] * sinAngle + yStartArray[i] * cosAngle;
					output[i][2] = angle;
				}

			}

			// Larger buckets start later in the image list, so bigger shapes begin with bigger
			// images; e.g. bucket 0 at frame 39 gives 54, clamped to 49.
			int textureId = startImageIdPerDim[explosionId] + indexFrame;
			if (textureId <= 0) textureId = 0;
			if (textureId >= this.totalImages) textureId = this.totalImages - 1;

			MyImage textureToUse = null;
			// Shapes other than 1, 2 or 3 leave the texture null.
			if (rectangle.shape == 1) {
				textureToUse = circleImage[textureId];
			} else if (rectangle.shape == 2) {
				textureToUse = rectImage[textureId];
			} else if (rectangle.shape == 3) {
				textureToUse = triangleImage[textureId];
			}

			// Loops over x.length, so output must have at least hParts * vParts rows.
			for (int i = 0; i < this.x.length; i++) {                                   //per ogni parte dell'esplosione bisogna aggiungere il delta

				output[i][0] += this.x[i][indexFrame];
				output[i][1] += this.y[i][indexFrame];
				output[i][2] += this.angle[i][indexFrame];

				float refX = rectangle.centerX + output[i][0];
				float refY = rectangle.centerY + output[i][1];
				// The stored angle already holds the shape's angle from frame 0, so it is used as
				// is here.
				float angle = output[i][2];

				RenderScheduler.scheduleToDrawBitmap(refX, refY, refX, refY, textureToUse, angle, null, Constants.PRIORITY_EXPLOSION_PARTS, 50f);
			}

			return output;
		}

		return null;    //ritorno null quando l'esplosione e' finita
	}


	//###################################################################################
	//#########################	  COMODITA' PER GLI INIT	   ############################
	//###################################################################################

	public static float[] initX(float starting, int tot) {

		float[] res = new float[tot];

		float deltaXTotal = starting;
		// tot must be nonzero; a zero tot also fails when writing res[0].
		float dw = deltaXTotal / tot;
		res[0] = deltaXTotal;

		for (int i = 1; i < tot; i++) {
			res[i] = res[i - 1] - dw;
		}

		return res;
	}

	/**
	 * Like initX but the step is starting / chargin, independent of the frame count.
	 */
	public float[] initYPos(float starting, int chargin, int tot) {

		float[] res = new float[tot];

		float deltaYTotal = starting;
		float dh = deltaYTotal / chargin;
		res[0] = deltaYTotal;

		for (int i = 1; i < tot; i++) {
			res[i] = res[i - 1] - dh;
		}

		return res;
	}

	/**
	 * Each frame lowers y by chargin, giving a constant fall, e.g. 0.4 per frame reaches -15.6 at
	 * frame 39.
	 */
	public static float[] initYNeg(float starting, float chargin, int tot) {

		float[] res = new float[tot];

		float deltaYTotal = starting;
		res[0] = deltaYTotal;

		for (int i = 1; i < tot; i++) {
			res[i] = res[i - 1] - chargin;
		}

		return res;
	}

	/**
	 * Adds rate every charg frames; charg of zero divides by zero in the modulo.
	 */
	public static float[] initRotation(float angle, float rate, int charg, int tot) {

		float[] res = new float[tot];

		float delta = angle;

		res[0] = delta;

		for (int i = 1; i < tot; i++) {
			if (i % charg == 0) delta += rate;
			res[i] = delta;
		}
		return res;
	}


	protected abstract void initializeValues();  //da richiamare poi per ogni singola esplosione
}
