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

public class FiondaR extends Fionda {

	public final static float GRIP_LEFT_DEFAULT = 32;
	public final static float GRIP_RIGHT_DEFAULT = 75;
	public final static float GRIP_TOP_DEFAULT = 62;

	public final static float LEFT_GRIP_ANGLE = 0.48f;
	public final static float RIGHT_GRIP_ANGLE = 0.65f;

	private FiondaR(int mFiondaType) {
		this.fiondaType = mFiondaType;
		this.lines[0] = new Line(mFiondaType);
		this.lines[1] = new Line(mFiondaType);

		this.lines[0].priority = Constants.PRIORITY_FIONDALINE_FORE_RIGHT;
		this.lines[1].priority = Constants.PRIORITY_FIONDALINE_BACK_RIGHT;

		// 设置弹弓的线!!!
		defaultPaint = new Paint();
		// The paint is black, non-antialiased, of width startStroke, and setFionda gives it to
		// both lines while paint is null.
		defaultPaint.setColor(SystemInfo.context.getResources().getColor(
				R.color.Black));
		defaultPaint.setStrokeWidth(startStroke);
		defaultPaint.setStyle(Paint.Style.FILL);
		defaultPaint.setAntiAlias(false);
	}

	/**
	 * @param centerX
	 *            弹弓中心的x坐标
	 * @param centerY
	 *            弹弓中心的y坐标
	 * @param mFiondaType
	 * @return
	 */
	public static Fionda createFionda(float centerX,
			float centerY, int mFiondaType) {
		// The anchor is placed left of center by half the sling width, moved back right by half
		// fiondaDeltaX, and moved down as in the left sling; both values are truncated to int.
		FiondaR fionda = new FiondaR(mFiondaType);
		fionda.setFionda(
				(int) (centerX - fionda_width / 2f + fiondaDeltaX / 2f),
				(int) (centerY + fionda_height / 2f - fiondaDeltaY));
		return fionda;
	}

	/**
	 * Same offsets as createFionda, applied after the superclass records the new center.
	 */
	public void resetFiondaCoord(float centerX, float centerY) {
		super.resetFiondaCoord(centerX, centerY);
		setFionda(
				(int) (centerX - fionda_width / 2f + fiondaDeltaX / 2f),
				(int) (centerY + fionda_height / 2f - fiondaDeltaY));
	}

	/**
	 * Creates one bullet per entry at the rest point set by setFionda; bulletShapes must be at
	 * least as long as bulletTypes.
	 */
	public void addBullets(int[] bulletTypes, int[] bulletShapes) {
		this.bulletShapes = bulletShapes;
		this.bulletTypes = bulletTypes;
		bullets = new Bullet[bulletTypes.length];
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = Bullet.createBullet(bulletTypes[i],
					0, bulletShapes[i], (int) x_bullet,
					(int) y_bullet, true);
			bullets[i].fiondaCenterX = centerX;
			bullets[i].fiondaCenterY = centerY;
		}
	}

	/**
	 * x_line1_coord is the left front anchor, the back anchor is 80 px to its right, and the rest
	 * point is their midpoint. Example: x 400 gives anchors 400 and 480, rest x 440, grip_left
	 * about 427.8 and grip_right about 465.2.
	 */
	public void setFionda(float x_line1_coord, float y_line2_coord) {

		float screenHeightRatio = DEFAULT_HEIGHT / 200f;
		this.grip_left = x_line1_coord + 27.826086f;
		this.grip_right = x_line1_coord + 65.21739f;
		// Only grip_top scales, by DEFAULT_HEIGHT / 200.
		this.grip_top = y_line2_coord - GRIP_TOP_DEFAULT * screenHeightRatio;

		lines[0].coord[0].x = x_line1_coord;
		lines[0].coord[0].y = y_line2_coord;

		lines[1].coord[0].x = x_line1_coord + 80f;
		lines[1].coord[0].y = y_line2_coord;

		x_bullet = (lines[0].coord[0].x + lines[1].coord[0].x) / 2;
		y_bullet = lines[0].coord[0].y;

		// Both lines start collapsed at the rest point.
		lines[0].coord[1].x = x_bullet;
		lines[0].coord[1].y = y_bullet;

		lines[1].coord[1].x = x_bullet;
		lines[1].coord[1].y = y_bullet;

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
	 * Lays out the sling from the fixed anchor (400, 320), which gives a rest point of (440, 320).
	 */
	public void setDefaultFionda() {
		setFionda(400, 320);
	}

	/**
	 * 每一帧调用:画弹弓图片,轨迹,两条线和poggino.
	 */

	public void update() {

		// Wakes the fired bullet's body each frame so its physics keeps stepping.
		if (justShooted != null) {
			if (justShooted.body != null) {
				justShooted.body.setAwake(true);
			}
		}

		// All three images share one center y above the corner. Image 0 and the grip image take x
		// from c_sopra, and image 1 takes x from c_sotto.
		float secondImgCenterX = this.c_sopra.x + fiondaImages[0].halfWidth;
		float secondImgCenterY = this.c_sopra.y - fionda_halfheight;

		float firstImgCenterX = this.c_sotto.x + fiondaImages[1].halfWidth;

		RenderScheduler.scheduleToDrawBitmap(secondImgCenterX,
				secondImgCenterY, secondImgCenterX, secondImgCenterY,
				fiondaImages[0], 0, paint,
				Constants.PRIORITY_FIONDA_FORE_RIGHT, fionda_height);
		RenderScheduler.scheduleToDrawBitmap(firstImgCenterX, secondImgCenterY,
				firstImgCenterX, secondImgCenterY, fiondaImages[1], 0, paint,
				Constants.PRIORITY_FIONDA_BACK_RIGHT, fionda_height);
		RenderScheduler.scheduleToDrawBitmap(secondImgCenterX,
				secondImgCenterY, secondImgCenterX, secondImgCenterY,
				fiondaImages[2], 0, paint,
				Constants.PRIORITY_FIONDA_MANICI_RIGHT, fionda_height);

		// 根据子弹的坐标(中心),确定画线的先后
		if (bulletOnFionda != null) {
			lines[0].priority = Constants.PRIORITY_FIONDALINE_FORE_RIGHT;
			// A bullet pulled right of grip_right raises the front band to the top band layer.
			if (bulletOnFionda.centerX > grip_right) {
				lines[0].priority = Constants.PRIORITY_FIONDALINE_FORE_FORE_RIGHT;
			}

			// The bullet uses the band-level layer when its left edge is outside the anchor span
			// or its center is more than deltaYLineUporDown from the rest height; otherwise it
			// uses the plain bullet layer.
			if (bulletOnFionda.centerX - bulletOnFionda.halfWidth > lines[1].coord[0].x
					|| bulletOnFionda.centerX - bulletOnFionda.halfWidth < lines[0].coord[0].x
					|| Math.abs(bulletOnFionda.centerY - y_bullet) > deltaYLineUporDown) {
				bulletOnFionda.drawPriority = Constants.PRIORITY_FIONDALINE_BULLET_NOTSHOT_RIGHT;
			} else {
				bulletOnFionda.drawPriority = Constants.PRIORITY_BULLET_NOTSHOT_RIGHT;
			}
			counterAutomaticReload = 0;
		} else {
			// The counter resets while a bullet is loaded; after more than
			// FRAME_BEFORE_AUTOMATIC_RELOAD empty frames, initFionda reloads.
			counterAutomaticReload++;
			if (counterAutomaticReload > FRAME_BEFORE_AUTOMATIC_RELOAD) {
				counterAutomaticReload = 0;
				this.initFionda();
			}
		}

		// 画trajectory
		for (int i = 0; i < trajectorys.length; i++) {
			trajectorys[i].scheduleDraw();
		}

		// In the EDITOR mode the bullet stays pinned to the rest point and dragging has no effect.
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
				// The fired bullet supplies coordinates, but with bulletOnFionda null the pouch is
				// drawn unrotated.
				drawPoggino(justShooted.centerX, justShooted.centerY);
			} else {
				drawPoggino(0, 0);
			}
		}
	}

	/**
	 * 传入触摸坐标,移动弦上的子弹
	 */
	public void moveHandler(int pointerX, int pointerY) {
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

			// Same damping as the left sling: the offset is divided by 200 / distance, clamped to
			// 1.4..3, so a 100 px reach moves the bullet 50 px. At zero distance the Infinity
			// quotient clamps to 3.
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

			// Stops the bullet rising above grip_top while it overlaps the grip horizontally.
			if (y_projected_coord < grip_top) {
				if (temp.halfWidth
						+ x_projected_coord > grip_left
						&& x_projected_coord
								- temp.halfWidth < grip_right) {
					y_projected_coord = grip_top;

				}
			}

			// Distance here is measured on int-truncated coordinates. A pull beyond 200 px keeps
			// its direction and is scaled by 200 / distance.
			power = Geometry.getLineLength(new float[] { (int) x_projected_coord,
					(int) y_projected_coord }, new float[] { (int) x_atBullet_temp,
					(int) y_atBullet_temp });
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

			float[] a_2 = {  pointerX, pointerY };

			float[] b_2 = { (int) x_bullet,
					(int) y_bullet };

			float[] b_1 = { pointerX + 100,
					pointerY };

			// The rotation comes from the pointer relative to the rest point and a horizontal
			// reference 100 px to its right. Its sign is flipped below the rest height, then it is
			// converted to degrees and negated.
			float angle = Geometry.getRadAngle(b_2, a_2, b_1);
			if (pointerY > y_bullet) {
				angle *= -1;
			}
			float k = Geometry.fromRadiantToDegree(angle);

			// Drawn on the front band's current layer, so the pouch rises with it.
			RenderScheduler.scheduleToDrawBitmap(x_pog, y_pog, x_pog, y_pog,
					images[fiondaType][3], -k, paint, lines[0].priority,
					fionda_height);
		} else {
			RenderScheduler.scheduleToDrawBitmap(x_pog, y_pog, x_pog, y_pog,
					images[fiondaType][3], 0, paint, lines[0].priority,
					fionda_height);
		}

	}

}
