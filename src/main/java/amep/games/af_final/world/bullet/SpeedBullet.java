/*
 * A bullet that can double its speed once and then leaves a growing trail of clouds behind it.
 * initializeBitmaps must run before any bullet is built, because the constructor and
 * createSpeedBullet read the static image arrays it fills. Once shot, performantUpdate is the
 * per-frame step: it copies the physics body's state into the bullet, draws the body and its
 * cycling expression, marks the bullet for destruction when it leaves the field or stays still,
 * and advances the cloud trail. effect() fires only while effectNumber is below one, and a hit or
 * a destruction raises it to block the boost.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

public class SpeedBullet extends Bullet
{
	public static final int BULLET_WIDTH = 50;
	public static final int BULLET_HEIGHT = 50;
	private static final int MAX_NUM_EFFECTS = 1;	
	public static final float ACCELERATION = 2.0f;

	// BITMAPS
	    // shapes
	public static MyImage[] imagesRect_to_right;
	public static MyImage[] imagesCircle_to_right;
	public static MyImage[] imagesTriangle_to_right;
	public static MyImage[] imagesRect_to_left;
	public static MyImage[] imagesCircle_to_left;
	public static MyImage[] imagesTriangle_to_left;
	
		// Speed effect
	public static int[] imagesIdRect_to_right = {Constants.speed_bullet_01_right};
	public static int[] imagesIdCircle_to_right = {Constants.speed_bullet_01_right};
	public static int[] imagesIdTriangle_to_right = {Constants.speed_bullet_01_right};
	public static int[] imagesIdRect_to_left = {Constants.speed_bullet_01_left};
	public static int[] imagesIdCircle_to_left = {Constants.speed_bullet_01_left};
	public static int[] imagesIdTriangle_to_left = {Constants.speed_bullet_01_left};

	    // Clouds
	public static MyImage[] imagesClouds;
	public static int[] imagesIdCloud = {Constants.cloud};
	
		// Expressions
	public static MyImage[][] myExpressions_to_right;
	public static MyImage[][] myExpressions_to_left;
	public static int[] expressionsIds_to_right = {Constants.speed_bullet_01_right_angry,
														 Constants.speed_bullet_01_right_sleep};
	public static int[] expressionsIds_to_left = {Constants.speed_bullet_01_left_angry,
														Constants.speed_bullet_01_left_sleep};
	
	/**
	 * Expressions cycle by frame count: expression 0 stays for 50 frames, then expression 1 for 8,
	 * then back to 0, a 58-frame loop driven by performantUpdate. Orientation 0 picks the
	 * right-facing set and 1 the left-facing set.
	 */
	private SpeedBullet(int orientation)
	{
		super(BULLET_WIDTH, BULLET_HEIGHT);
		
		expressionIndex = 0;
		currExpression = 0;
		
		// How many frames the bullet expression must be drawn before switching to the next one
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		this.orientation = orientation;
		
		// Set expressions
		if(this.orientation == 0)
			imagesExpressions = myExpressions_to_right;
		else if(this.orientation == 1)
			imagesExpressions = myExpressions_to_left;
		
		// The boost in effect() moves this to 9 and loads the matching damage row.
		densityDamageIndex = 8;
	}
		
	/**
	 * Fills the images shared by all speed bullets. Each bullet image is 25 pixels larger than the
	 * 50 by 50 body, so 75 by 75, and all three shapes on a side use the same texture id.
	 */
	public static void initializeBitmaps()
	{
		// Shapes

		imagesRect_to_right = createBulletImagesNeeded(imagesIdRect_to_right[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		imagesCircle_to_right = createBulletImagesNeeded(imagesIdCircle_to_right[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		imagesTriangle_to_right = createBulletImagesNeeded(imagesIdTriangle_to_right[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		imagesRect_to_left = createBulletImagesNeeded(imagesIdRect_to_left[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		imagesCircle_to_left = createBulletImagesNeeded(imagesIdCircle_to_left[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		imagesTriangle_to_left = createBulletImagesNeeded(imagesIdTriangle_to_left[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		
		// Expressions
		
		myExpressions_to_right = new MyImage[2][];
		myExpressions_to_right[0] = createBulletImagesNeeded(expressionsIds_to_right[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		myExpressions_to_right[1] = createBulletImagesNeeded(expressionsIds_to_right[1], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		
		myExpressions_to_left = new MyImage[2][];
		myExpressions_to_left[0] = createBulletImagesNeeded(expressionsIds_to_left[0], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);
		myExpressions_to_left[1] = createBulletImagesNeeded(expressionsIds_to_left[1], BULLET_WIDTH + 25, BULLET_HEIGHT + 25);	
		
		// Clouds
		
		imagesClouds = new MyImage[8];
		for(int i = 0; i < imagesClouds.length; i++)
		{
			// Cloud i is scaled by i/8 + 0.2 of the bullet size: i = 0 gives 50 * 0.2 = 10 pixels,
			// and i = 7 gives 50 * 1.075 = 53 after truncation, so sizes grow along the array.
			int width = (int)(BULLET_WIDTH * ((float)i * 1.0f/8.0f + 0.2f));
			int height = (int)(BULLET_HEIGHT * ((float)i * 1.0f/8.0f + 0.2f));
			imagesClouds[i] = TextureManager.createImage(imagesIdCloud[0], width, height);
		}
	}
	
	/**
	 * Draws the bullet through the superclass, then takes one cloud-trail step while the boost is
	 * on and the eight cloud sizes are not used up. performantUpdate runs the same step, and each
	 * run advances indexCloud.
	 */
	public void scheduleDraw()
	{
		super.scheduleDraw();
		
		if(speedEnabled && indexCloud <= imagesClouds.length)
		{
			// The first two steps only record centre points so that both trail points exist. From
			// indexCloud 2 on, the older point gets cloud indexCloud-2 and the newer one gets
			// cloud indexCloud-1. For example, indexCloud 2 draws sizes 0 and 1, and indexCloud 8
			// draws sizes 6 and 7 and then ends the trail at 9.
			if(indexCloud > 1)
			{
				MyImage b = imagesClouds[indexCloud-1];
				MyImage bPrev = imagesClouds[indexCloud-2];
				float xPrev = speedPointX_2;
				float yPrev = speedPointY_2;
				
				float x = speedPointX;
				float y = speedPointY;
				
				RenderScheduler.scheduleToDrawBitmap(xPrev, yPrev, xPrev, yPrev, bPrev, 0, null,  Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b, 0, null,  Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
				
				indexCloud++;
				// Shift the recorded points back one step and record the current centre, so each
				// step draws the clouds one position further along the path.
				speedPointX_2 = speedPointX;
				speedPointY_2 = speedPointY;
				speedPointX = centerX;
				speedPointY = centerY;
			} else
			{
				speedPointX_2 = speedPointX;
				speedPointY_2 = speedPointY;
				speedPointX = centerX;
				speedPointY = centerY;
				indexCloud++;
			}
		}
	}
	
	/**
	 * Shape 1 selects the circle images, 2 the rectangle and 3 the triangle, each picked by
	 * orientation 0 (right) or 1 (left). Any other shape or orientation assigns no images here.
	 */
	public static  Bullet createSpeedBullet(int orientation, int shape, float centerX, float centerY)
	{
    	SpeedBullet b = new SpeedBullet(orientation);
		b.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
		
		// set images
		
		if(shape == 1)
		{
			if(orientation == 0)
				b.images = imagesCircle_to_right;
			else if(orientation == 1)
				b.images = imagesCircle_to_left;
		} else if(shape == 2)
		{
			if(orientation == 0)
				b.images = imagesRect_to_right;
			else if(orientation == 1)
				b.images = imagesRect_to_left;
		} else if(shape == 3)
		{
			if(orientation == 0)
				b.images = imagesTriangle_to_right;
			else if(orientation == 1)
				b.images = imagesTriangle_to_left;
		}
		
		return b;
	}
	
	// EFFECT
	public boolean speedEnabled = false;
	/**
	 * speedPointX/Y hold the newest trail point, and speedPointX_2/Y_2 hold the one before it.
	 */
	public float speedPointX;
	public float speedPointY;
	public float speedPointX_2;
	public float speedPointY_2;

	/**
	 * Counts trail steps; the trail runs while this is at most 8, the length of imagesClouds.
	 */
	public int indexCloud = 0;

	/**
	 * A hit sets effectNumber to 1, which equals MAX_NUM_EFFECTS, so effect() returns false from
	 * then on.
	 */
	public void update()
	{
		super.update();
		
		// an effect is like an event that is triggered in different time after a condition see effect() for
		// details
		
		if(hit)
			effectNumber = 1;
	}

	@Override
	public boolean effect()
	{
		// The boost fires only while effectNumber is 0, and firing raises it to 1.
		if(this.effectNumber >= MAX_NUM_EFFECTS)
			return false;
		else
		{
			this.effectNumber++;
			
			// Set other Effects
			
			this.speedEnabled = true;
			
			this.speedPointX = this.centerX;
			this.speedPointY = this.centerY;

			// Vector2.scl scales in place, so the body's cached velocity vector is itself doubled
			// before it is applied: (3, -1) becomes (6, -2).
			Vector2 vel = body.upLinearVelocity;
			vel.scl(ACCELERATION);
			body.setLinearVelocity(vel);
			
			densityDamageIndex = 9;
			this.damageArray = Constants.MULT_DAMAGE[densityDamageIndex];
			
			Music.runSound(0);
			
			return true;
		}
	}

	@Override
	public float getWeight()
	{
		return 1;
	}

	public void performantUpdate()
	{
		if(isShot)
		{
	    	// Destruction is staged across frames. Leaving the field sets outOfGameField, the next
	    	// frame turns that into toBeDestroyed, and the frame after that removes the bullet
	    	// here. Setting effectNumber to 9999 keeps effect() from firing on a bullet that is
	    	// going away.
	    	if(toBeDestroyed)
    		{
	    		effectNumber = 9999;
	    		Fionda.eliminateBulletWithFocus(this);
	    		if(Fionda.bulletAnimated != null)
	    			Fionda.bulletAnimated.remove(this);
	    		
	    		Music.runSound(15);
    		}

	    	// After detaching the bullet and playing the sound, reset it and flag it destroyed and
	    	// not updatable.
	    	if(toBeDestroyed)
	    	{
	    		reset();
	    		destroyed = true;
	    		canBeUpdated = false;
	    	}
	    	
	    	if(outOfGameField)
	    		toBeDestroyed = true;
	    	
	    	if(body != null)
	    	{	
	    		// Ottieni e aggiorna la posizione
	    		
	    		if(GameHandler.mCurrGameMode == GameHandler.EDITOR)
	    			body.updateData();

	    		this.angle = body.upDegreeAngle;
        		this.centerX = body.upPosition.x;
    			this.centerY = body.upPosition.y;
    			
    			this.updateLinearVelocity.x = body.upLinearVelocity.x;
    			this.updateLinearVelocity.y = body.upLinearVelocity.y;
    			this.updateAngularVelocity = body.upAngularVelocity;
	    	}
	    	
			counterHittedAfterShooted++;
			if(hitByExplosion)
				stopAnimationExplosion = true;
			
			// The bullet is out of field when its whole diagonal lies past the left or right limit
			// or below the bottom limit; no top limit is checked. Static bodies, and a bullet
			// while Fionda.justShootedBullet is set, are exempt.
			if(body != null && ((this.centerX + this.diagonal < GameWorld.CONST_OUT_OF_SCREEN_LEFT)
					||(this.centerX - this.diagonal > GameWorld.CONST_OUT_OF_SCREEN_RIGHT)
					||(this.centerY + this.diagonal < GameWorld.CONST_OUT_OF_SCREEN_DOWN))
				&& body.bodyType != BodyDef.BodyType.StaticBody
				&& !Fionda.justShootedBullet)	    		
	    	{
	    		// Check if the object has gone out of the game field
	    		outOfGameField = true;
	    	}
		}
	    
	    // Disegna
	    
	    if(toDraw)
	    {
	    	// Se non ho disintegrato il corpo, continua a disegnarlo
	    	
	    	if(!destroyed)
	    	{
	    		// The body and expression images share position, priority, negated angle and the
	    		// index indexImages.
	    		MyImage b = images[indexImages];
		    	float alpha = this.angle;
		    	float x = this.centerX;
		    	float y = this.centerY;
		    	RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b, -alpha, null,  this.drawPriority, diagonal);
	    	}

	    	
	    	// Disegna Espressioni
    		this.expressionIndex++;
    		// The counter is incremented before the comparison, so expression 0 lasts exactly 50
    		// frames and expression 1 exactly 8. The timer keeps running after destruction,
    		// although nothing is drawn then.
    		if(this.expressionIndex >= this.expressionsTimeThresholds[this.currExpression])
    		{
    			this.currExpression++;
    			if(this.currExpression >= this.expressionsTimeThresholds.length)
    				this.currExpression = 0;
    			
    			this.expressionIndex = 0;
    		}
    		
    		if(!destroyed)
    		{
    			
        		// Indexed by indexImages like the body image, so each expression array needs at
        		// least as many entries as images.
        		MyImage b = this.imagesExpressions[currExpression][indexImages];
        		float alpha = this.angle;
        		
        		float x = this.centerX;
        		float y = this.centerY;
        		
        		RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b, -alpha, null,  this.drawPriority, diagonal);
    		}
	    	
	    }
	    
	    if(isShot)
	    {
	    	// destroy the bullet once it has stayed still for a while
	    	if(body != null)
    		{
    			boolean toAnalyze = true;
    				
    			if(toAnalyze)
    			{
    	    		Vector2 vel = body.upLinearVelocity;
    	    		// Strict bounds: a bullet counts as still only when both velocity components
    	    		// lie strictly inside plus or minus their thresholds.
    	    		if((vel.x  < GameWorld.SLEEP_VEL_THRESHOLD_X && vel.x > -GameWorld.SLEEP_VEL_THRESHOLD_X)
    	    				&& (vel.y < GameWorld.SLEEP_VEL_THRESHOLD_Y && vel.y > -GameWorld.SLEEP_VEL_THRESHOLD_Y))
    	    		{
    	    			this.frameAfterDestructionCounter++;
    	    			
    	    			// Destruction needs 61 consecutive still frames, and any faster frame
    	    			// resets the count to 0. The cloud impact is placed where the bullet is
    	    			// marked.
    	    			if(this.frameAfterDestructionCounter > 60)
    	    			{
    	    				this.toBeDestroyed = true;
    	    				CloudImpactDrawer.addNewImpact(this.centerX, this.centerY, this.angle, this, this);
    	    			}
    	    		} else
    	    			this.frameAfterDestructionCounter = 0;
    			}
    		}
	    	
	    	// UPDATE EFFECT
	    	
			// Clouds effect
			
			if(speedEnabled && indexCloud <= imagesClouds.length)
			{
				// The same trail step as in scheduleDraw, run here only for a shot bullet.
				if(indexCloud > 1)
				{
					MyImage b = imagesClouds[indexCloud-1];
					MyImage bPrev = imagesClouds[indexCloud-2];
					float xPrev = speedPointX_2;
					float yPrev = speedPointY_2;
					
					float x = speedPointX;
					float y = speedPointY;
					
					RenderScheduler.scheduleToDrawBitmap(xPrev, yPrev, xPrev, yPrev, bPrev, 0, null,  Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
					RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b, 0, null,  Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
					
					indexCloud++;
					speedPointX_2 = speedPointX;
					speedPointY_2 = speedPointY;
					speedPointX = centerX;
					speedPointY = centerY;
				} else
				{
					speedPointX_2 = speedPointX;
					speedPointY_2 = speedPointY;
					speedPointX = centerX;
					speedPointY = centerY;
					indexCloud++;
				}
			}
			
			if(hit)
				effectNumber = 1;
		}
	}
}
