/*
 * Defines a manual grenade bullet that carries four child bullets, all of type 2. The constructor
 * sets up the expression timing and the face images for the chosen orientation. It then builds
 * each child with a circular physics body parked off-scene and sizes the child for when it is
 * released. The static initializeBitmaps must run before createGranadeManualBullet, because the
 * factory only assigns the static image arrays it fills. The factory then picks the body images by
 * shape and orientation.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.world.GameWorld;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Granade_ManualBullet extends GranadeBullet{
	
	/**
	 * Private, so instances come only from createGranadeManualBullet, which also sets position,
	 * size and images.
	 */
	private Granade_ManualBullet(int o) {
		super(o, false);
		
		expressionIndex = 0;
		currExpression = 0;
		
		// One threshold per expression index; the count must match the two image sets built for
		// myExpressions_to_right and myExpressions_to_left.
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		orientation = o;
		// For an orientation that is neither right nor left, imagesExpressions keeps whatever the
		// parent constructor left in it.
		if(orientation==ORIENTATION_RIGHT)
			imagesExpressions = myExpressions_to_right;
		else if(orientation==ORIENTATION_LEFT)
			imagesExpressions = myExpressions_to_left;
		
		// The loop below reads typeAfterEffect[i] and shapeAfterEffect[i] for every index of
		// bullets, so bullets must hold at most four entries.
		typeAfterEffect = new int[4];
		for(int i = 0; i < typeAfterEffect.length; i++)
			typeAfterEffect[i] = 2;
		
		shapeAfterEffect = new int[4];
		for(int i = 0; i < shapeAfterEffect.length; i++)
			shapeAfterEffect[i] = SHAPE_CIRCLE;
		
		for(int i = 0; i < bullets.length; i++){
			// Before shoot the ball use SHAPE_CIRCLE as it is an actual granade (a ball)
			bullets[i] = Bullet.createBullet(typeAfterEffect[i], o, shapeAfterEffect[i], 0, 0, false);
			// Half the child type's width scaled by 0.6 gives the radius in screen units; for a
			// type width of 50 this is 50/2*0.6 = 15, and the child is later sized 30 by 30.
			float width = Bullet.getWidthFromBulletType(typeAfterEffect[i])/2f * 0.6f;
			// Screen units are divided down to physics units before the fixture is made.
			float phys_rad = width/GameWorld.PHYS_TO_SCREEN_ADJUST;
			FixtureDef fixture = GameWorld.createCircleFixture(phys_rad);
			// Placed outside the scene until shot
			BodyDef bd = GameWorld.createCircleBodyDef(-1000f, 1000f, 0);
			fixture.friction = GameWorld.FRICTION_BULLET;
			
			GameWorld.addToPhysicWorld(bullets[i], true, bd, fixture);
			
			// IMPORTANT - if not set (it is required as it's the size when shooted) the images correspond to those of a circle, not a triangle (for ex)
			bullets[i].setObject(0f, 0f, (int)(width*2f), (int)(width*2f), 0f, shapeAfterEffect[i]);
		}
		
	}

	/**
	 * Every shape uses the same image id per direction, but each shape still gets its own array so
	 * the factory can select by shape.
	 */
	public static int[] imagesIdRect_to_right = {Constants.granade_manual_bullet_01_right};
	public static int[] imagesIdCircle_to_right = {Constants.granade_manual_bullet_01_right};
	public static int[] imagesIdTriangle_to_right = {Constants.granade_manual_bullet_01_right};
	public static int[] imagesIdRect_to_left = {Constants.granade_manual_bullet_01_left};
	public static int[] imagesIdCircle_to_left = {Constants.granade_manual_bullet_01_left};
	public static int[] imagesIdTriangle_to_left = {Constants.granade_manual_bullet_01_left};
	public static MyImage[] imagesRect_to_right, imagesCircle_to_right, imagesTriangle_to_right,
	imagesRect_to_left, imagesCircle_to_left, imagesTriangle_to_left;
	
	public static int[] expressionsIds_to_right = {Constants.granade_manual_bullet_01_right_angry, Constants.granade_manual_bullet_01_right_sleep};
	public static MyImage[][] myExpressions_to_right;
	public static int[] expressionsIds_to_left = {Constants.granade_manual_bullet_01_left_angry, Constants.granade_manual_bullet_01_left_sleep};
	public static MyImage[][] myExpressions_to_left;
	
	/**
	 * Builds 75 by 75 image sets for each shape, direction and expression; the factory reads these
	 * arrays, so they are null until this has run.
	 */
	public static void initializeBitmaps(){
		imagesRect_to_right = Bullet.createBulletImagesNeeded(imagesIdRect_to_right[0], 75, 75);
		imagesCircle_to_right = Bullet.createBulletImagesNeeded(imagesIdCircle_to_right[0], 75, 75);
		imagesTriangle_to_right = Bullet.createBulletImagesNeeded(imagesIdTriangle_to_right[0], 75, 75);
		imagesRect_to_left = Bullet.createBulletImagesNeeded(imagesIdRect_to_left[0], 75, 75);
		imagesCircle_to_left = Bullet.createBulletImagesNeeded(imagesIdCircle_to_left[0], 75, 75);
		imagesTriangle_to_left = Bullet.createBulletImagesNeeded(imagesIdTriangle_to_left[0], 75, 75);
		
		myExpressions_to_right = new MyImage[2][];
		myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(expressionsIds_to_right[0], 75, 75);
		myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(expressionsIds_to_right[1], 75, 75);
		
		myExpressions_to_left = new MyImage[2][];
		myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(expressionsIds_to_left[0], 75, 75);
		myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(expressionsIds_to_left[1], 75, 75);
	}
	
	/**
	 * Any shape other than circle, rectangle or triangle leaves images as the parent set it.
	 */
	public static Bullet createGranadeManualBullet(int o, int shape, float x, float y){
		Granade_ManualBullet b = new Granade_ManualBullet(o);
		b.setObject(x, y, 50f, 50f, 0, shape);
		if(shape==Bullet.SHAPE_CIRCLE){
			if(o==Bullet.ORIENTATION_RIGHT)
				b.images = imagesCircle_to_right;
			else if(o==Bullet.ORIENTATION_LEFT)
				b.images = imagesCircle_to_left;
		}else if(shape==Bullet.SHAPE_RECTANGLE){
			if(o==Bullet.ORIENTATION_RIGHT)
				b.images = imagesRect_to_right;
			else if(o==Bullet.ORIENTATION_LEFT)
				b.images = imagesRect_to_left;
		}else if(shape==Bullet.SHAPE_TRIANGLE){
			if(o==Bullet.ORIENTATION_RIGHT)
				b.images = imagesTriangle_to_right;
			else if(o==Bullet.ORIENTATION_LEFT)
				b.images = imagesTriangle_to_left;
		}
		
		return b;
	}
}
