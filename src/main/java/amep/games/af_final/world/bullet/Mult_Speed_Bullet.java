/*
 * Builds a multiplying bullet whose children are all type 1, shape 1 bullets, and loads the static
 * sprites it draws with. initializeBitmaps has to be called before any bullet is made, since the
 * constructor and createMultSpeedBullet copy the static image arrays into the instance at
 * construction time. The factory constructs the bullet, which pre-builds its children and parks
 * their bodies off-world, then sizes it and chooses its sprite set by shape and orientation.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.world.GameWorld;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Mult_Speed_Bullet extends MultiplyingBullet {
	/**
	 * One image id serves every shape in a given direction; only element 0 of each array is read.
	 */
	public static int[] imagesIdRect_to_right = new int[] {
			Constants.mult_speed_bullet_01_right };
	public static int[] imagesIdCircle_to_right = new int[] {
			Constants.mult_speed_bullet_01_right };
	public static int[] imagesIdTriangle_to_right = new int[] {
			Constants.mult_speed_bullet_01_right };
	public static int[] imagesIdRect_to_left = new int[] {
			Constants.mult_speed_bullet_01_left};
	public static int[] imagesIdCirclet_to_left = new int[] {
			Constants.mult_speed_bullet_01_left};
	public static int[] imagesIdTrianglet_to_left = new int[] {
			Constants.mult_speed_bullet_01_left};

	public static MyImage[] imagesCircle_to_left ;
	public static MyImage[] imagesRect_to_left ;
	public static MyImage[] imagesTriangle_to_left ;
	public static MyImage[][] myExpressions_to_left ;
	
	public static MyImage[] imagesCircle_to_right ;
	public static MyImage[] imagesRect_to_right ;
	public static MyImage[] imagesTriangle_to_right ;
	public static MyImage[][] myExpressions_to_right ;

	
	/**
	 * Index 0 is the angry expression and 1 the smiling one, and that order carries into
	 * myExpressions_to_right and myExpressions_to_left.
	 */
	public static int[] expressionsIds_to_right = new int[] {Constants.mult_speed_bullet_01_right_angry , Constants.mult_speed_bullet_01_right_smiling};
	public static int[] expressionsIds_to_left = new int[] {Constants.mult_speed_bullet_01_left_angry , Constants.mult_speed_bullet_01_left_smiling};
	
	
	protected Mult_Speed_Bullet(int _orientation) {
		super(_orientation, false);
		this.orientation = _orientation;
		// 0 selects right-facing expressions and 1 left-facing; other orientations leave
		// imagesExpressions untouched by this constructor.
		if ( this.orientation == 0 )
			imagesExpressions = myExpressions_to_right; 
		else if ( this.orientation == 1)
			imagesExpressions = myExpressions_to_left; 
			
		// Set the array of "type" after the multiplication.
		typeAfterEffect = new int[3];
		int i;
		for ( i= 0; i < typeAfterEffect.length; i++ )
		{
			// All children become type 1, which fixes a single width and fixture size for the
			// whole batch.
			typeAfterEffect[i] = 1;
		}
		
		// Set the array of "shape" after the multiplication.
		shapeAfterEffect = new int[3];
		for ( i= 0; i < shapeAfterEffect.length; i++ )
		{
			shapeAfterEffect[i] = 1;
		}
	
		// Create all the bullets and add them to the physic world.
		for (i = 0; i< bullets.length; i++ )
		{
			// Each child starts at the origin with the parent's orientation and takes type and
			// shape from index i.
			bullets[i] = Bullet.createBullet(typeAfterEffect[i], _orientation, shapeAfterEffect[i], 0, 0, false);
			// The circle is 60% of the type's half width: with a width of 50, halfwidth is 15, the
			// fixture radius 15 / PHYS_TO_SCREEN_ADJUST, and the sprite 30 by 30.
			float halfwidth = (Bullet.getWidthFromBulletType(typeAfterEffect[i]) / 2.0f)*0.6f;
			float radius = halfwidth / GameWorld.PHYS_TO_SCREEN_ADJUST;
			FixtureDef fixture= GameWorld.createCircleFixture(radius);
			BodyDef bd = GameWorld.createCircleBodyDef(-1000, 1000, 0); // far away from the world.
			fixture.friction = GameWorld.FRICTION_BULLET;

			GameWorld.addToPhysicWorld(bullets[i], true, bd, fixture);
			// The drawn size matches the circle's diameter, truncated to int.
			bullets[i].setObject(0, 0, (int) (2 * halfwidth),(int) (2 * halfwidth), 0, shapeAfterEffect[i]);
		}

		
	}
	
	public static Bullet createMultSpeedBullet(int _orientation, int _shape, float posX, float posY){
		Mult_Speed_Bullet b = new Mult_Speed_Bullet(_orientation);
		// The parent bullet is always 50 by 50 regardless of shape.
		b.setObject(posX, posY, 50, 50, 0, _shape);
		
		// 1 is circle, 2 rectangle, 3 triangle; an unknown shape or an orientation other than 0 or
		// 1 leaves b.images unset by this method.
		if ( _shape == 1 )
		{
			if ( _orientation == 0 )
				b.images = imagesCircle_to_right;
			else if ( _orientation == 1 )
				b.images = imagesCircle_to_left;
		}
		else if ( _shape == 2 )
		{
			if ( _orientation == 0 )
				b.images = imagesRect_to_right;
			else if ( _orientation == 1 )
				b.images = imagesRect_to_left;
		}
		else if ( _shape == 3 )
		{
			if ( _orientation == 0 )
				b.images = imagesTriangle_to_right;
			else if ( _orientation == 1 )
				b.images = imagesTriangle_to_left;
		}
		return b;
	}

	public static void initializeBitmaps()
	{
		imagesRect_to_right = Bullet.createBulletImagesNeeded(imagesIdRect_to_right[0], 75, 75);
		imagesCircle_to_right= Bullet.createBulletImagesNeeded(imagesIdCircle_to_right[0], 75, 75);
		imagesTriangle_to_right = Bullet.createBulletImagesNeeded(imagesIdTriangle_to_right[0], 75, 75);
		imagesRect_to_left = Bullet.createBulletImagesNeeded(imagesIdRect_to_left[0], 75, 75);
		imagesCircle_to_left= Bullet.createBulletImagesNeeded(imagesIdCircle_to_left[0], 75, 75);
		imagesTriangle_to_left = Bullet.createBulletImagesNeeded(imagesIdTriangle_to_left[0], 75, 75);
		
		myExpressions_to_right = new MyImage[2][];
		myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(expressionsIds_to_right[0], 75, 75);
		myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(expressionsIds_to_right[1], 75, 75);
		myExpressions_to_left = new MyImage[2][];
		myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(expressionsIds_to_left[0], 75, 75);
		myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(expressionsIds_to_left[1], 75, 75);
		
		cloudExplosion		= new MyImage[totalCloudImages];
		// Frame i is (startImages + min(i*incImages, maxIncImages)) * 50 pixels square, so frames
		// grow steadily and then hold once the cap is reached.
		for ( int i = 0; i < cloudExplosion.length; i++ )
		{
			float inc = (i*incImages);
			if ( inc > maxIncImages)
				inc = maxIncImages;
			
			int width =  (int) ((startImages+inc) * 50);
			int height =  (int) ((startImages+inc) * 50);
			cloudExplosion[i] = TextureManager.createImage(imagesIdCloud[0], width, height);
		}

		
	}
	
	
}
