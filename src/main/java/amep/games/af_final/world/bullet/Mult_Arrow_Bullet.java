/*
 * Defines a multiplying arrow bullet that carries three child bullets, all of type 6. The
 * constructor picks the face images for the orientation and builds each child with a circular
 * physics body parked off-scene. The static factory sets position and size and picks the body
 * images by shape and orientation. The static initializeBitmaps must run first, as it fills those
 * arrays and also builds the growing cloud explosion frames.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.world.GameWorld;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Mult_Arrow_Bullet extends MultiplyingBullet{
	
	/**
	 * Protected, so a subclass can extend it; outside code goes through createMultArrowBullet.
	 */
	protected Mult_Arrow_Bullet(int o) {
		super(o, false);
		orientation = o;
		if(orientation==ORIENTATION_RIGHT)
			imagesExpressions = myExpressions_to_right;
		else if(orientation==ORIENTATION_LEFT)
			imagesExpressions = myExpressions_to_left;
		
		// The loop below indexes these arrays for every index of bullets, so bullets must hold at
		// most three entries.
		typeAfterEffect = new int[3];
		for(int i = 0; i < typeAfterEffect.length; i++)
			typeAfterEffect[i] = 6;
		
		shapeAfterEffect = new int[3];
		for(int i = 0; i < shapeAfterEffect.length; i++)
			shapeAfterEffect[i] = SHAPE_CIRCLE;
		
		for(int i = 0; i < bullets.length; i++){
			bullets[i] = Bullet.createBullet(typeAfterEffect[i], o, shapeAfterEffect[i], 0, 0, false);
			// Child radius in screen units is half the type's width times 0.6, and the child is
			// later sized to twice that, truncated to int.
			float width = Bullet.getWidthFromBulletType(typeAfterEffect[i])/2f * 0.6f;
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
	 * Any shape other than circle, rectangle or triangle leaves images as the parent set it.
	 */
	public static Bullet createMultArrowBullet(int o, int shape, float x, float y){
		Mult_Arrow_Bullet b = new Mult_Arrow_Bullet(o);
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
	
	public static int[] imagesIdRect_to_right = {Constants.mult_arrow_bullet_01_right};
	public static int[] imagesIdCircle_to_right = {Constants.mult_arrow_bullet_01_right};
	public static int[] imagesIdTriangle_to_right = {Constants.mult_arrow_bullet_01_right};
	public static int[] imagesIdRect_to_left = {Constants.mult_arrow_bullet_01_left};
	public static int[] imagesIdCircle_to_left = {Constants.mult_arrow_bullet_01_left};
	public static int[] imagesIdTriangle_to_left = {Constants.mult_arrow_bullet_01_left};
	public static MyImage[] imagesRect_to_right, imagesCircle_to_right, imagesTriangle_to_right,
	imagesRect_to_left, imagesCircle_to_left, imagesTriangle_to_left;
	
	/**
	 * This bullet pairs an angry face with a smiling one.
	 */
	public static int[] expressionsIds_to_right = {Constants.mult_arrow_bullet_01_right_angry, Constants.mult_arrow_bullet_01_right_smiling};
	public static MyImage[][] myExpressions_to_right;
	public static int[] expressionsIds_to_left = {Constants.mult_arrow_bullet_01_left_angry, Constants.mult_arrow_bullet_01_left_smiling};
	public static MyImage[][] myExpressions_to_left;
	
	/**
	 * All body and expression images are built at 75 by 75, in the same way as the other bullet
	 * types.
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
		
		// For cloudExplosion
		cloudExplosion = new MyImage[totalCloudImages];
		for(int i = 0; i < cloudExplosion.length; i++){
			int width, height;
			float inc = i*incImages;
			if(inc>maxIncImages)inc = maxIncImages;
			// Casting to int truncates, so a side of 34.9 becomes 34.
			width = (int)((startImages+inc)*50f);
			height = (int)((startImages+inc)*50f);
			cloudExplosion[i] = TextureManager.createImage(imagesIdCloud[0], width, height);
		}
	}

}
