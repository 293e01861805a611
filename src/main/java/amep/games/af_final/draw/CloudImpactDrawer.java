package amep.games.af_final.draw;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.object.WorldObject;

/**
 * Puffs of cloud where a bullet hits hard or vanishes. A fixed pool, filled from contact
 * handling and drawn by update, both on the game thread.
 */
public class CloudImpactDrawer {
	private static final int MAX_IMPACTS = 16;
	/** 20 updates of 20 ms */
	private static final int LIFE = 20;
	private static final float START_SIZE = 20f;
	private static final float END_SIZE = 60f;

	private static final float[] x = new float[MAX_IMPACTS];
	private static final float[] y = new float[MAX_IMPACTS];
	private static final float[] angle = new float[MAX_IMPACTS];
	/** a bullet removing itself (self == other) leaves the disappearing cloud */
	private static final boolean[] disappear = new boolean[MAX_IMPACTS];
	/** updates left; 0 means the slot is free */
	private static final int[] life = new int[MAX_IMPACTS];
	/** one image per slot, since each puff grows at its own pace */
	private static MyImage[] images;

	/**
	 * Starts a puff at a world point; with every slot busy the oldest puff is replaced.
	 */
	public static void addNewImpact(float impactX, float impactY, float impactAngle, Bullet self, WorldObject other) {
		// Stops at the first free slot. Otherwise it keeps the slot with the fewest updates left,
		// the oldest puff, and the lowest index wins ties.
		int slot = 0;
		for (int i = 0; i < MAX_IMPACTS; i++) {
			if (life[i] == 0) {
				slot = i;
				break;
			}
			if (life[i] < life[slot]) slot = i;
		}
		x[slot] = impactX;
		y[slot] = impactY;
		angle[slot] = impactAngle;
		// A bullet removed by itself gets the disappearing cloud, and any other contact gets the
		// plain one.
		disappear[slot] = self == other;
		life[slot] = LIFE;
	}

	/**
	 * Grows every live puff one step and schedules it.
	 */
	public static void update() {
		for (int i = 0; i < MAX_IMPACTS; i++) {
			if (life[i] == 0) continue;
			// The image array is allocated at the first live puff.
			if (images == null) images = new MyImage[MAX_IMPACTS];
			// At life 20 the size is 60 - 40 * 20 / 20 = 20. At life 1 it is 58, so the last drawn
			// size stays just under END_SIZE.
			float size = END_SIZE - (END_SIZE - START_SIZE) * life[i] / LIFE;
			int id = disappear[i] ? Constants.cloud_disappear : Constants.cloud;
			// Each slot keeps its image and only resizes it, so no object is created per frame
			// after the first.
			if (images[i] == null) {
				images[i] = TextureManager.createImage(id, size, size);
			} else {
				TextureManager.resetImage(id, images[i], size, size);
			}
			// The angle is negated here, and the renderer negates it back for its y-up screen.
			// Size times 1.5 is the culling margin.
			RenderScheduler.scheduleToDrawBitmap(x[i], y[i], x[i], y[i], images[i], -angle[i], null,
					Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, size * 1.5f);
			// The decrement comes after drawing, so a new puff is drawn exactly LIFE times.
			life[i]--;
		}
	}

	public static void reset() {
		// Frees every slot. The per-slot images are kept and resized on reuse.
		for (int i = 0; i < MAX_IMPACTS; i++) life[i] = 0;
	}
}
