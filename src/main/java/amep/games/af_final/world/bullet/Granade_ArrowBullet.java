/*
 * Arrow variant of the grenade bullet: it reuses GranadeBullet's split, update and drawing logic,
 * but its four children are bullet type 6 rather than 5, and it has its own images. Its static
 * image fields share names with GranadeBullet's and hide them, so code in this class reads its own
 * arrays while inherited methods keep reading GranadeBullet's, such as cloudExplosion. Both
 * classes' initializeBitmaps must run before createGranadeArrowBullet, since only the parent's
 * fills the cloud frames.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.world.GameWorld;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Granade_ArrowBullet extends GranadeBullet {
	/**
	 * Private, so instances come only from createGranadeArrowBullet. Passing false stops the
	 * parent from building type-5 children. The expression settings the parent already made are
	 * set again here, where myExpressions_* refers to this class's arrays.
	 */
	private Granade_ArrowBullet(int orientation) {
		super(orientation, false);
		
		expressionIndex = 0;
		currExpression = 0;
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		this.orientation = orientation;
		if(this.orientation == 0) {
			imagesExpressions = myExpressions_to_right;
		} else if(this.orientation == 1) {
			imagesExpressions = myExpressions_to_left;
		}
		
		
		// Same layout as the parent's children: four circles of type 6 and shape 1. Each has a
		// body parked at (-1000, 1000), sized at 60% of the type's half width, until effect()
		// launches them.
		typeAfterEffect = new int[4];
		for(int i = 0; i < typeAfterEffect.length; i++) {
			typeAfterEffect[i] = 6;
		}
		
		shapeAfterEffect = new int[4];
		for(int i = 0; i < shapeAfterEffect.length; i++) {
			shapeAfterEffect[i] = 1;
		}
		
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = Bullet.createBullet(typeAfterEffect[i],
					orientation, shapeAfterEffect[i], 0, 0, false);
			
			// Create a new Box2D body of this bullet
			float halfwidth = (float)Bullet.getWidthFromBulletType( typeAfterEffect[i])/2.0f*0.6f;
			float radius = halfwidth/GameWorld.PHYS_TO_SCREEN_ADJUST;
			FixtureDef fixture  = GameWorld.createCircleFixture( radius);	
			BodyDef bd = GameWorld.createCircleBodyDef( -1000, 1000, 0);
			fixture.friction = GameWorld.FRICTION_BULLET;
			GameWorld.addToPhysicWorld( bullets[i], true, bd, fixture);
			bullets[i].setObject(0, 0, (int)(2*halfwidth),	(int)(2*halfwidth), 0, shapeAfterEffect[i]);
		}
	}

	// -- IMAGES -----------------------------------------------------------------------------
	public static MyImage[] imagesRect_to_right,
			imagesCircle_to_right, imagesTriangle_to_right,
			imagesRect_to_left, imagesCircle_to_left,
			imagesTriangle_to_left;

	public static int[] imagesIdRect_to_right = {
			Constants.granade_arrow_bullet_01_right }, 
		imagesIdCircle_to_right = {
			Constants.granade_arrow_bullet_01_right }, 
		imagesIdTriangle_to_right = {
			Constants.granade_arrow_bullet_01_right };

	public static int[] imagesIdRect_to_left = {
			Constants.granade_arrow_bullet_01_left }, 
		imagesIdCircle_to_left = {
			Constants.granade_arrow_bullet_01_left }, 
		imagesIdTriangle_to_left = {
			Constants.granade_arrow_bullet_01_left };
	
	public static MyImage[][] 	myExpressions_to_right,
								myExpressions_to_left;
	
	public static int[] expressionsIds_to_right = { 
		Constants.granade_arrow_bullet_01_right_angry,
		Constants.granade_arrow_bullet_01_right_sleep };
	
	public static int[] expressionsIds_to_left = { 
		Constants.granade_arrow_bullet_01_left_angry,
		Constants.granade_arrow_bullet_01_left_sleep };

	/**
	 * Builds this class's body and expression images at 75 by 75, which is the inherited
	 * BULLET_WIDTH/HEIGHT of 50 plus 25. It does not build the cloud frames.
	 */
	public static void initializeBitmaps() {
		imagesRect_to_right = Bullet.createBulletImagesNeeded(
				imagesIdRect_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesCircle_to_right = Bullet.createBulletImagesNeeded(
				imagesIdCircle_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesTriangle_to_right = Bullet.createBulletImagesNeeded(
				imagesIdTriangle_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesRect_to_left = Bullet.createBulletImagesNeeded(
				imagesIdRect_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesCircle_to_left = Bullet.createBulletImagesNeeded(
				imagesIdCircle_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		imagesTriangle_to_left = Bullet.createBulletImagesNeeded(
				imagesIdTriangle_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		myExpressions_to_right = new MyImage[2][];
		myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_right[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_right[1], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		
		myExpressions_to_left = new MyImage[2][];
		myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_left[0], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);
		myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(
				expressionsIds_to_left[1], BULLET_WIDTH + 25,
				BULLET_HEIGHT + 25);

	}

	/**
	 * Size comes from the inherited 50 by 50 constants. Shapes 1, 2 and 3 pick this class's
	 * circle, rect and triangle sets, which all hold the same image per orientation; other values
	 * leave images unassigned here.
	 */
	public static Bullet createGranadeArrowBullet(int orientation, int shape, float centerX, float centerY) {
		Granade_ArrowBullet b = new Granade_ArrowBullet(orientation);
		b.setObject(centerX, centerY, Granade_ArrowBullet.BULLET_WIDTH, Granade_ArrowBullet.BULLET_HEIGHT, 0, shape);
		if (shape == 1) {
			if (orientation == 0)
				b.images = imagesCircle_to_right;
			else if (orientation == 1)
				b.images = imagesCircle_to_left;
		} else if (shape == 2) {
			if (orientation == 0)
				b.images = imagesRect_to_right;
			else if (orientation == 1)
				b.images = imagesRect_to_left;
		} else if (shape == 3) {
			if (orientation == 0)
				b.images = imagesTriangle_to_right;
			else if (orientation == 1)
				b.images = imagesTriangle_to_left;
		}
		return b;
	}
}
