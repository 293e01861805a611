/*
 * Builds and drives the left-side slingshot. From a center point it lays out two elastic lines, a
 * bullet rest point and a grip box, then each frame it queues the sling images, lines and pouch
 * for drawing. setFionda must run before bullets are added or dragged, because addBullets,
 * moveHandler and update all read the x_bullet, y_bullet, grip bounds and line coordinates it
 * writes. moveHandler turns a touch point into a damped, range-limited bullet position. update
 * then sets draw layers from where the bullet sits, pins it in editor mode, refreshes the lines
 * and draws the pouch, and with no bullet loaded it counts frames and reloads through initFionda.
 */
package amep.games.af_final.world.fionda;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.Line;
import amep.games.af_final.world.bullet.Bullet;

import android.graphics.Paint;

public class FiondaL extends Fionda {

	public final static float GRIP_LEFT_DEFAULT = 75;
	public final static float GRIP_RIGHT_DEFAULT = 32;
	public final static float GRIP_TOP_DEFAULT = 62;

	public final static float LEFT_GRIP_ANGLE = 0.65f;
    public final static float RIGHT_GRIP_ANGLE = 0.48f;
    private FiondaL(int type) {
		lines[0] = new Line(type);
		lines[1] = new Line(type);

		lines[1].priority = Constants.PRIORITY_FIONDALINE_FORE_LEFT;
		lines[0].priority = Constants.PRIORITY_FIONDALINE_BACK_LEFT;
		defaultPaint = new Paint();
		defaultPaint.setColor(SystemInfo.context.getResources().getColor(
				R.color.Black));
		defaultPaint.setStrokeWidth(startStroke);
		defaultPaint.setStyle(Paint.Style.FILL);
		defaultPaint.setAntiAlias(false);
	}

	/**
	 * 根据弹弓中心构建弹弓.
	 *
	 * @param centerX
	 *            弹弓中心的x坐标
	 * @param centerY
	 *            弹弓中心的y坐标
	 * @param type
	 * @return
	 */
	public static Fionda createFionda(float centerX, float centerY,
			int type) {
		// The anchor x is moved right of center by half the sling width minus half fiondaDeltaX,
		// and y is moved down by half the height minus fiondaDeltaY; both are truncated to int
		// before setFionda receives them.
		FiondaL fionda = new FiondaL(type);
		fionda.setFionda(
				(int) (centerX + fionda_width / 2f - fiondaDeltaX / 2f),
				(int) (centerY + fionda_height / 2f - fiondaDeltaY));
		return fionda;
	}

	/**
	 * Repositions an existing sling with the same offsets as createFionda, after the superclass
	 * has handled the new center.
	 */
	public void resetFiondaCoord(float centerX, float centerY) {
		super.resetFiondaCoord(centerX, centerY);
		setFionda((int) (centerX + fionda_width / 2f - fiondaDeltaX / 2f),
				(int) (centerY + fionda_height / 2f - fiondaDeltaY));
	}

	/**
	 * Creates one bullet per entry at the current rest point, so setFionda must already have run.
	 * bulletShapes needs at least as many entries as bulletTypes or the loop throws, and an empty
	 * array leaves no bullets.
	 */
	public void addBullets(int[] bulletTypes, int[] bulletShapes) {
		this.bulletShapes = bulletShapes;
		this.bulletTypes = bulletTypes;
		bullets = new Bullet[bulletTypes.length];
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = Bullet.createBullet(bulletTypes[i],
					1, bulletShapes[i],
					(int) x_bullet, (int) y_bullet, true);
			bullets[i].fiondaCenterX = centerX;
			bullets[i].fiondaCenterY = centerY;
		}
	}

	/**
	 * x_line1_coord is the front anchor, the back anchor sits 80 px to its left, and the rest
	 * point is their midpoint. Example: x 400 gives anchors 320 and 400, rest x 360, grip_left
	 * about 334.8 and grip_right about 372.2.
	 */
	public void setFionda(float x_line1_coord, float y_line2_coord) {
		float screenHeightRatio = DEFAULT_HEIGHT / 200f;
		this.grip_left = x_line1_coord - 65.21739f;
		this.grip_right = x_line1_coord - 27.826086f;
		// Only grip_top scales, by DEFAULT_HEIGHT / 200; the horizontal grip offsets are fixed.
		this.grip_top = y_line2_coord - GRIP_TOP_DEFAULT * screenHeightRatio;

		// 处理线1的坐标
		lines[1].coord[0].x = x_line1_coord;
		lines[1].coord[0].y = y_line2_coord;

		lines[0].coord[0].x = x_line1_coord - 80f;
		lines[0].coord[0].y = y_line2_coord;

		x_bullet = (lines[0].coord[0].x + lines[1].coord[0].x) / 2;
		y_bullet = lines[0].coord[0].y;

		// Both lines start collapsed onto the rest point, so their inner ends meet where the
		// bullet sits.
		lines[0].coord[1].x = x_bullet;
		lines[0].coord[1].y = y_bullet;

		lines[1].coord[1].x = x_bullet;
		lines[1].coord[1].y = y_bullet;

		// The image corner is half of fiondaDeltaX left of the back anchor and fiondaDeltaY below
		// it, and both images use this same corner.
		c_sopra.x = (int) ((int) lines[0].coord[0].x - fiondaDeltaX / 2f);
		c_sopra.y = (int) ((int) lines[0].coord[0].y + fiondaDeltaY);

		c_sotto.x = c_sopra.x;
		c_sotto.y = c_sopra.y;

		if (paint == null) {
			lines[0].paint = defaultPaint;
			lines[1].paint = defaultPaint;
		} else {
			lines[0].paint = paint;
			lines[1].paint = paint;
		}

	}

	/**
	 * Runs once per frame. Layers are set before the lines and pouch are queued, and the editor
	 * pin comes before updateFiondaLines so the lines follow the pinned bullet.
	 */
	public void update() {
		if (justShooted != null) {
			if (justShooted.body != null) {
				// Wakes the fired bullet's body each frame so its physics keeps stepping.
				justShooted.body.setAwake(true);
			}
		}

		float fiordaCenterX = c_sopra.x + fiondaImages[0].halfWidth;
		float fiodaCenterY = c_sopra.y - fionda_halfheight;

		float secondCenterX = c_sotto.x + fiondaImages[1].halfWidth;

		RenderScheduler.scheduleToDrawBitmap(fiordaCenterX, fiodaCenterY,
				fiordaCenterX, fiodaCenterY, fiondaImages[0], 0, paint,
				Constants.PRIORITY_FIONDA_FORE_LEFT, fionda_height);
		RenderScheduler.scheduleToDrawBitmap(secondCenterX, fiodaCenterY,
				secondCenterX, fiodaCenterY, fiondaImages[1], 0, paint,
				Constants.PRIORITY_FIONDA_BACK_LEFT, fionda_height);

		RenderScheduler.scheduleToDrawBitmap(fiordaCenterX, fiodaCenterY,
				fiordaCenterX, fiodaCenterY, fiondaImages[2], 0, paint,
				Constants.PRIORITY_FIONDA_MANICI_LEFT, fionda_height);

		if (bulletOnFionda != null) {
			// 根据子弹的坐标(中心),确定画线的先后
			lines[1].priority = Constants.PRIORITY_FIONDALINE_FORE_LEFT;
			// A bullet pulled left of grip_left moves the front band to a still higher layer so it
			// draws over the grip.
			if (bulletOnFionda.centerX < grip_left) {
				lines[1].priority = Constants.PRIORITY_FIONDALINE_FORE_FORE_LEFT;
			}

			// The bullet goes to the band-level layer when its left edge is outside the span
			// between the two anchors or its center is more than deltaYLineUporDown from the rest
			// height; otherwise it uses the plain not-shot bullet layer.
			if (bulletOnFionda.centerX - bulletOnFionda.halfWidth > lines[1].coord[0].x
					|| bulletOnFionda.centerX - bulletOnFionda.halfWidth < lines[0].coord[0].x
					|| Math.abs(bulletOnFionda.centerY - y_bullet) > deltaYLineUporDown) {
				bulletOnFionda.drawPriority = Constants.PRIORITY_FIONDALINE_BULLET_NOTSHOT_LEFT;
			} else {
				bulletOnFionda.drawPriority = Constants.PRIORITY_BULLET_NOTSHOT_LEFT;
			}
			counterAutomaticReload = 0;
		} else {
			// With no bullet loaded, the counter grows each frame; once it exceeds
			// FRAME_BEFORE_AUTOMATIC_RELOAD it resets and initFionda is called.
			counterAutomaticReload++;
			if (counterAutomaticReload > FRAME_BEFORE_AUTOMATIC_RELOAD) {
				counterAutomaticReload = 0;
				this.initFionda();
			}
		}
		// update trajectory
		for (int i = 0; i < trajectorys.length; i++) {
			trajectorys[i].scheduleDraw();
		}

		// In the EDITOR mode the bullet is pinned to the rest point every frame, which overrides any drag.
		if (GameHandler.mCurrGameMode == GameHandler.EDITOR) {
			if (bulletOnFionda != null) {
				bulletOnFionda.centerX = (int) x_bullet;
				bulletOnFionda.centerY = (int) y_bullet;
			}
		}
		
		updateFiondaLines();
		lines[1].update();
		lines[0].update();

		// 画poggino
		if (bulletOnFionda != null) {
			drawPoggino(bulletOnFionda.centerX, bulletOnFionda.centerY);
		} else {
			if (justShooted != null) {
				// With bulletOnFionda null here, drawPoggino draws the pouch unrotated, whether it
				// gets the fired bullet's position or (0,0).
				drawPoggino(justShooted.centerX, justShooted.centerY);
			} else {
				drawPoggino(0, 0);
			}
		}

	}

	/**
	 * 获得手指坐标,移动弦上的子弹.
	 */
	public void moveHandler(int pointerX, int pointerY) {
		// Reads bulletOnFionda once into temp; without a loaded bullet the touch is ignored.
		Bullet temp = bulletOnFionda;
		if (temp != null) {
			// 把需要的坐标都取出来
			float x_projected_coord = temp.centerX;
			float y_projected_coord = temp.centerY;
			float x_atBullet_temp = x_bullet;
			float y_atBullet_temp = y_bullet;
			float x_pointer = pointerX;
			float y_pointer = pointerY;

			float power = Geometry.getLineLength(
					new float[] { x_pointer, y_pointer }, new float[] {
							(int) x_atBullet_temp, (int) y_atBullet_temp });

			// The pointer's offset from the rest point is divided by 200 / distance, clamped to
			// 1.4..3. A 100 px distance gives 2 and a 50 px pull, 50 px gives 4 clamped to 3
			// (about 16.7 px), and 400 px gives 0.5 clamped to 1.4 (about 285.7 px). A zero
			// distance yields float Infinity, which clamps to 3.
			float DiffP_Fionda = 200 / power;
			if (DiffP_Fionda > 3f) {
				DiffP_Fionda = 3f;
			} else if (DiffP_Fionda < 1.4f) {
				DiffP_Fionda = 1.4f;
			}

			if (x_pointer < x_atBullet_temp) {
				x_projected_coord = x_atBullet_temp
						- (x_atBullet_temp - x_pointer) / DiffP_Fionda;
			} else {
				x_projected_coord = x_atBullet_temp
						+ (x_pointer - x_atBullet_temp) / DiffP_Fionda;
			}
			if (y_projected_coord < y_atBullet_temp) {
				y_projected_coord = y_atBullet_temp
						- (y_atBullet_temp - y_pointer) / DiffP_Fionda;
			} else {
				y_projected_coord = y_atBullet_temp
						+ (y_pointer - y_atBullet_temp) / DiffP_Fionda;
			}

			// A projected point above grip_top that overlaps the grip horizontally, bullet
			// half-width included, is held at grip_top so the bullet cannot pass up through the
			// grip.
			if (y_projected_coord < grip_top) {
				if (temp.halfWidth + x_projected_coord > grip_left
						&& x_projected_coord - temp.halfWidth < grip_right) {
					y_projected_coord = grip_top;

				}
			}

			power = Geometry.getLineLength(new float[] { x_projected_coord,
					y_projected_coord }, new float[] { x_atBullet_temp,
					y_atBullet_temp });
			// Pulls longer than 200 px are scaled back along the same direction to 200; for
			// example, 285.7 px is multiplied by about 0.7. Results are truncated to int.
			if (power > 200) {
				float coeff = (200 / power);
				// clamp the projected coordinates to the maximum power
				if (x_atBullet_temp < x_projected_coord) {
					temp.centerX = (int) ((x_projected_coord - x_atBullet_temp) * coeff + x_atBullet_temp);
				} else {
					temp.centerX = (int) (x_atBullet_temp - (x_atBullet_temp - x_projected_coord) * coeff);
				}
				if (y_projected_coord < y_atBullet_temp) {
					temp.centerY = (int) (y_atBullet_temp - (y_atBullet_temp - y_projected_coord) * coeff);
				} else {
					temp.centerY = (int) ((y_projected_coord - y_atBullet_temp) * coeff + y_atBullet_temp);
				}

			} else {
				temp.centerX = (int) x_projected_coord;
				temp.centerY = (int) y_projected_coord;
			}
		}
	};

	/**
	 * These overrides are empty; the per-frame work for the sling happens in update.
	 */
	@Override
	public void imageChooser() {
	}

	@Override
	public void preConditions() {
	}

	@Override
	public void updatePosition() {
	}

	@Override
	public void postConditions() {
	}

	@Override
	public void performantUpdate() {
	}

	@Override
	public void scheduleDraw() {
	}

	/**
	 * 画poggino,有子弹时按子弹相对弦中点的方向旋转.
	 */
	public void drawPoggino(float pointerX, float pointerY) {
		int x_pog = (int) lines[0].coord[1].x;
		int y_pog = (int) lines[0].coord[1].y;

		if (bulletOnFionda != null) {

			float[] a_2 = { pointerX , pointerY };

			float[] b_2 = { (int) x_bullet,
					(int) y_bullet};

			float[] b_1 = { pointerX + 100,
					pointerY };

			// The angle comes from Geometry.getRadAngle over the rest point, the pointer and a
			// point 100 px to the pointer's right. It is negated when the pointer lies below the
			// rest point, converted to degrees, then passed negated as the rotation.
			float angle = Geometry.getRadAngle(b_2, a_2, b_1);
			if (pointerY > y_bullet) {
				angle *= -1;
			}
			float k = Geometry.fromRadiantToDegree(angle);

			// Uses the front band's current layer, so the pouch moves up with it when the bullet
			// passes the grip.
			RenderScheduler.scheduleToDrawBitmap(x_pog, y_pog, x_pog,
					y_pog, images[fiondaType][3], -k, paint,
					lines[1].priority, fionda_height);
		} else {
			RenderScheduler.scheduleToDrawBitmap(x_pog, y_pog, x_pog,
					y_pog, images[fiondaType][3], 0, paint,
					lines[1].priority, fionda_height);
		}

	}
}
