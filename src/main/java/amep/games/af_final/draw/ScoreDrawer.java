package amep.games.af_final.draw;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.renderer.RenderScheduler;

/**
 * Score labels that rise from a broken object for a short time. Digits are the ten number cells
 * of the expl_num_clouds atlas (table identifiers 127 to 136 for 0 to 9). Game thread only.
 */
public class ScoreDrawer {
	private static final int MAX_LABELS = 32;
	/** 40 updates of 20 ms: a label lasts about 0.8 s. */
	private static final int LIFE = 40;
	private static final float RISE_PER_UPDATE = 1.5f;
	/**
	 * Digit d is image FIRST_DIGIT_ID + d, so the ten cells must stay consecutive in the table.
	 */
	private static final int FIRST_DIGIT_ID = 127;
	/** digit height in world units, by kind: 0 target, 1 wall (targets larger than walls) */
	private static final float[] DIGIT_SIZE = { 30f, 22f };

	private static final int[] score = new int[MAX_LABELS];
	private static final int[] kind = new int[MAX_LABELS];
	private static final float[] x = new float[MAX_LABELS];
	private static final float[] y = new float[MAX_LABELS];
	/** updates left; 0 means the slot is free */
	private static final int[] life = new int[MAX_LABELS];

	/** digits[kind][d], built at the first update that needs them */
	private static MyImage[][] digits;

	/**
	 * Adds a label at a world point; when all slots are busy the one closest to its end is
	 * replaced.
	 */
	public static void writeScore(int points, int labelKind, float centerX, float centerY) {
		// Stops at the first free slot. Otherwise it keeps the slot with the fewest updates left,
		// and the lowest index wins ties.
		int slot = 0;
		for (int i = 0; i < MAX_LABELS; i++) {
			if (life[i] == 0) {
				slot = i;
				break;
			}
			if (life[i] < life[slot]) slot = i;
		}
		score[slot] = points;
		// labelKind must be 0 or 1, since it indexes DIGIT_SIZE and digits.
		kind[slot] = labelKind;
		x[slot] = centerX;
		y[slot] = centerY;
		life[slot] = LIFE;
	}

	/**
	 * Schedules every live label and moves it one step up.
	 */
	public static void update() {
		for (int i = 0; i < MAX_LABELS; i++) {
			if (life[i] == 0) continue;
			// Built lazily at the first live label, and again after reset.
			if (digits == null) createDigits();
			scheduleNumber(score[i], digits[kind[i]], DIGIT_SIZE[kind[i]], x[i], y[i]);
			// A label rises 1.5 * 40 = 60 world units over its life.
			y[i] += RISE_PER_UPDATE;
			life[i]--;
		}
	}

	/**
	 * Clears every label; the digit images are built again from the current image table.
	 */
	public static void reset() {
		for (int i = 0; i < MAX_LABELS; i++) life[i] = 0;
		// Nulling the digits makes the next update rebuild them, for instance against newly loaded
		// textures.
		digits = null;
	}

	private static void createDigits() {
		MyImage[][] d = new MyImage[DIGIT_SIZE.length][10];
		for (int k = 0; k < DIGIT_SIZE.length; k++) {
			for (int n = 0; n < 10; n++) {
				d[k][n] = TextureManager.createImage(FIRST_DIGIT_ID + n, DIGIT_SIZE[k], DIGIT_SIZE[k]);
			}
		}
		digits = d;
	}

	/** Schedules the digits of value centred on (cx, cy), right to left. */
	private static void scheduleNumber(int value, MyImage[] images, float size, float cx, float cy) {
		// Negative points are drawn as their magnitude, without a sign.
		if (value < 0) value = -value;
		int count = 1;
		// Zero gives 1 digit and 1250 gives 4.
		for (int v = value / 10; v > 0; v /= 10) count++;
		float advance = size * 0.7f;
		// With size 30 the advance is 21. Four digits put the rightmost at cx + 31.5 and the
		// leftmost at cx - 31.5.
		float digitX = cx + (count - 1) * advance / 2f;
		int v = value;
		for (int i = 0; i < count; i++) {
			// v % 10 takes the lowest remaining digit, so drawing runs from right to left.
			RenderScheduler.scheduleToDrawBitmap(digitX, cy, digitX, cy, images[v % 10], 0f, null,
					Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, size * 1.5f);
			v /= 10;
			digitX -= advance;
		}
	}
}
