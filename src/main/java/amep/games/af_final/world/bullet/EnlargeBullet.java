/*
 * Builds a bullet whose one-time effect swaps its body for a larger circular body and scales its
 * size and images by 2.5. The constructor creates that larger body in advance as a static body far
 * off the field. effect() removes the current body, turns the large one dynamic at the same
 * position and angle with 60 percent of the velocity, and repoints the world object manager slot
 * to it. effectNumber limits the effect to one use and is pinned to the cap once the bullet is hit
 * or marked for destruction. performantUpdate syncs state from the body, draws the body and its
 * expression, and destroys the bullet when it leaves the field or comes to rest.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class EnlargeBullet extends Bullet{
	// Ids to identify image Assets	
	public static int []imagesIdRect_to_right={Constants.enlarge_bullet_01_right};
	public static int []imagesIdCircle_to_right={Constants.enlarge_bullet_01_right};
	public static int []imagesIdTriangle_to_right={Constants.enlarge_bullet_01_right};
	public static int []imagesIdRect_to_left={Constants.enlarge_bullet_01_left};
	public static int []imagesIdCircle_to_left={Constants.enlarge_bullet_01_left};
	public static int []imagesIdTriangle_to_left={Constants.enlarge_bullet_01_left};
	/**
	 * Index i pairs with expressionsTimeThresholds[i] from the constructor.
	 */
	public static int [] expressionsIds_to_right={Constants.enlarge_bullet_01_right_angry, Constants.enlarge_bullet_01_right_sleep};
	public static int [] expressionsIds_to_left={Constants.enlarge_bullet_01_left_angry, Constants.enlarge_bullet_01_left_sleep};
		
	// Sources of images
	public static MyImage[] imagesRect_to_right;
	public static MyImage[] imagesCircle_to_right;
	public static MyImage[] imagesTriangle_to_right;
	public static MyImage[] imagesRect_to_left;
	public static MyImage[] imagesCircle_to_left;
	public static MyImage[] imagesTriangle_to_left;
	public static MyImage [][]myExpressions_to_right;
	public static MyImage [][]myExpressions_to_left;
	
	/**
	 * The effect can succeed at most once; a hit also forces effectNumber up to this cap.
	 */
	private static final int MAX_NUM_EFFECTS=1;
	
	public static final int BULLET_WIDTH=50; 										// Measured in image pixels
	public static final int BULLET_HEIGHT=50;										// Measured in image pixels
	/**
	 * Example: a width of 50 becomes 125, whose half, 62.5, is the radius of bodyEnlarged.
	 */
	public static final float ENLARGE_CONST=2.5f;
	// Larger body, kept static off the field until the effect swaps it in
	public Body bodyEnlarged;
	
	/**
	 * Index 0 of every array is the 75-pixel image and index 1 is the 187-pixel one, since 75 ×
	 * 2.5 = 187.5; effect switches indexImages to 1.
	 */
	public static void initializeBitmaps(){
		//Images for the objects
		MyImage images_enlarge_bullet_to_right=TextureManager.createImage(Constants.enlarge_bullet_01_right, 75.0f, 75.0f);
		MyImage images_enlarge_bullet_2_to_right=TextureManager.createImage(Constants.enlarge_bullet_01_right, 187.0f, 187.0f);
		MyImage images_enlarge_bullet_to_left=TextureManager.createImage(Constants.enlarge_bullet_01_left, 75.0f, 75.0f);
		MyImage images_enlarge_bullet_2_to_left=TextureManager.createImage(Constants.enlarge_bullet_01_left, 187.0f, 187.0f);
	    
		imagesRect_to_right=new MyImage[2];
		imagesRect_to_right[0]=images_enlarge_bullet_to_right;
		imagesRect_to_right[1]=images_enlarge_bullet_2_to_right;		
		imagesCircle_to_right=new MyImage[2];
		imagesCircle_to_right[0]=images_enlarge_bullet_to_right;
		imagesCircle_to_right[1]=images_enlarge_bullet_2_to_right;
		imagesTriangle_to_right=new MyImage[2];
		imagesTriangle_to_right[0]=images_enlarge_bullet_to_right;
		imagesTriangle_to_right[1]=images_enlarge_bullet_2_to_right;
	    
	    imagesRect_to_left=new MyImage[2];
		imagesRect_to_left[0]=images_enlarge_bullet_to_left;
		imagesRect_to_left[1]=images_enlarge_bullet_2_to_left;		
		imagesCircle_to_left=new MyImage[2];
		imagesCircle_to_left[0]=images_enlarge_bullet_to_left;
		imagesCircle_to_left[1]=images_enlarge_bullet_2_to_left;
		imagesTriangle_to_left=new MyImage[2];
		imagesTriangle_to_left[0]=images_enlarge_bullet_to_left;
		imagesTriangle_to_left[1]=images_enlarge_bullet_2_to_left;
		
		
	    //The images for the expressions
		myExpressions_to_right=new MyImage[2][2];
		myExpressions_to_right[0][0]=TextureManager.createImage(expressionsIds_to_right[0], 75.0f, 75.0f);
		myExpressions_to_right[0][1]=TextureManager.createImage(expressionsIds_to_right[0], 187.0f, 187.0f);
		myExpressions_to_right[1][0]=TextureManager.createImage(expressionsIds_to_right[1], 75.0f, 75.0f);
		myExpressions_to_right[1][1]=TextureManager.createImage(expressionsIds_to_right[1], 187.0f, 187.0f);
		myExpressions_to_left=new MyImage[2][2];
		myExpressions_to_left[0][0]=TextureManager.createImage(expressionsIds_to_left[0], 75.0f, 75.0f);
		myExpressions_to_left[0][1]=TextureManager.createImage(expressionsIds_to_left[0], 187.0f, 187.0f);
		myExpressions_to_left[1][0]=TextureManager.createImage(expressionsIds_to_left[1], 75.0f, 75.0f);
		myExpressions_to_left[1][1]=TextureManager.createImage(expressionsIds_to_left[1], 187.0f, 187.0f);	
	}
	
	private EnlargeBullet(int orientation){
		super(BULLET_WIDTH,BULLET_HEIGHT);
		typeAfterEffect[0]=4;
		this.expressionIndex=0;
		this.currExpression=0;
		this.expressionsTimeThresholds=new int[2];
		this.expressionsTimeThresholds[0]=50;
		this.expressionsTimeThresholds[1]=8;
		this.orientation=orientation;
		if(this.orientation==0)
			this.imagesExpressions=myExpressions_to_right;
		else if(this.orientation==1)
			this.imagesExpressions=myExpressions_to_left;
		
		
		// The radius is divided by PHYS_TO_SCREEN_ADJUST to convert screen units to physics units.
		// The body is parked at (-1000, 1000) and made static so it stays inert until the effect.
		// The shape is disposed once createFixture has copied it.
		FixtureDef fixCircle=GameWorld.createCircleFixture(62.5f/GameWorld.PHYS_TO_SCREEN_ADJUST);
		BodyDef circleBDef=GameWorld.createCircleBodyDef(-1000,1000, 0);
		circleBDef.bullet=true;
		fixCircle.friction=GameWorld.FRICTION_BULLET;
		bodyEnlarged=GameWorld.world.createBody(circleBDef);
		bodyEnlarged.createFixture(fixCircle);
		fixCircle.shape.dispose();
		bodyEnlarged.setType(BodyDef.BodyType.StaticBody);
	}
	
	
	/**
	 * shapeType 1 is circle, 2 is rect and 3 is triangle; unmatched values leave images
	 * unassigned.
	 */
	public static Bullet createEnlargeBullet(int orientation,int shapeType, float x, float y){
		EnlargeBullet bullet=new EnlargeBullet(orientation);
		bullet.setObject(x, y, BULLET_WIDTH, BULLET_HEIGHT, 0, shapeType);
		
		if(shapeType==1){
			if(orientation==0)
				bullet.images=imagesCircle_to_right;
			else if(orientation==1)
				bullet.images=imagesCircle_to_left;
		}
		else if(shapeType==2){
			if(orientation==0)
				bullet.images=imagesRect_to_right;
			else if(orientation==1)
				bullet.images=imagesRect_to_left;
		}
		else if(shapeType==3){
			if(orientation==0)
				bullet.images=imagesTriangle_to_right;
			else if(orientation==1)
				bullet.images=imagesTriangle_to_left;
		}
		return bullet;
	}
	
	@Override
	public void update() {
		// Pinning effectNumber after a hit makes any later effect() call return false.
		super.update();
		if(hit==true)
			effectNumber=MAX_NUM_EFFECTS;
	}
	
	
	@Override
	public boolean effect(){
		// Returns false once the cap is reached; otherwise it consumes the single use before doing
		// anything else.
		if(effectNumber>=MAX_NUM_EFFECTS)
			return false;
		effectNumber++;
		
		
		// Without a prepared body, the use still counts and true is returned.
		if(bodyEnlarged==null)
			return true;
			
			// Velocity and position are read before removeBody takes the current body out of the
			// world.
			Vector2 vel=body.upLinearVelocity;
			Vector2 pos=body.getPosition();
			
			GameWorld.removeBody(this);
			
			bodyEnlarged.setType(BodyDef.BodyType.DynamicBody);
			bodyEnlarged.setAwake(true);
			bodyEnlarged.setTransform(pos, Geometry.fromDegreeToRadiant(angle));
	
			densityDamageIndex=13;
			
			setBody(bodyEnlarged);
			// Repoints the object manager to the new native body so it tracks the enlarged one.
			GameWorld.objm.addresses[indexWorldObjectManager]=bodyEnlarged.addr;
			// Example: a velocity of (10, -4) becomes (6, -2.4).
			bodyEnlarged.setLinearVelocity(vel.scl(0.6f));

			// Scaling happens before setUsefullValues, so that call sees the new width and height.
			width*=ENLARGE_CONST;
			height*=ENLARGE_CONST;
			setUsefullValues();
			indexImages=1;
			Music.runSound(3);
			return true;
		}
	
	@Override
	public float getWeight(){
		return 1.f;
	}
	

	@Override
	public void performantUpdate() {
		if(isShot){
			if(toBeDestroyed==true){
			    // Blocks any further effect; unlike the contact bomb, destruction here plays a
			    // sound and always stops updating.
			    effectNumber=9999;
				//eliminate the bullet from the fionda animation and refresh up the animation
				Fionda.eliminateBulletWithFocus(this);
				if(Fionda.bulletAnimated!=null)
					Fionda.bulletAnimated.remove(this);
				Music.runSound(15);
			}
			if(toBeDestroyed==true){
				this.reset();				
				destroyed=true;
				canBeUpdated=false;
			}
			if(outOfGameField)
				this.toBeDestroyed=true;
			// Only in editor mode is updateData called before the cached up* values are copied.
			if(body!=null){
				if(GameHandler.mCurrGameMode==GameHandler.EDITOR)
					body.updateData();
				this.angle=body.upDegreeAngle;
				this.centerX=body.upPosition.x;
				this.centerY=body.upPosition.y;
				this.updateLinearVelocity.x=body.upLinearVelocity.x;
				this.updateLinearVelocity.y=body.upLinearVelocity.y;
				this.updateAngularVelocity=body.upAngularVelocity;
			}
			counterHittedAfterShooted++;
			if(hitByExplosion==true)
				stopAnimationExplosion=true;
			// Out of field means the whole diagonal lies past the left, right or bottom limit;
			// static bodies and a just-shot bullet are exempt.
			if(body!=null&&(centerX+diagonal<GameWorld.CONST_OUT_OF_SCREEN_LEFT||centerX-diagonal>GameWorld.CONST_OUT_OF_SCREEN_RIGHT||centerY+diagonal<GameWorld.CONST_OUT_OF_SCREEN_DOWN)&&body.bodyType!=BodyDef.BodyType.StaticBody&&Fionda.justShootedBullet==false){
				outOfGameField=true;
				
			}
		}
		// Here the expression timer advances only while the bullet is not destroyed.
		if(toDraw==true){
			if(destroyed==false){
				MyImage mImToDraw=images[indexImages];		
				RenderScheduler.scheduleToDrawBitmap(centerX, centerY, centerX,centerY, mImToDraw,-angle,null,drawPriority,diagonal);
			
				expressionIndex++;
				if(expressionIndex>=expressionsTimeThresholds[currExpression]){
					currExpression++;
					if(currExpression>=expressionsTimeThresholds.length)
						currExpression=0;
					expressionIndex=0;
				}
			}
			if(destroyed==false){
				MyImage mExpressionToDraw=imagesExpressions[currExpression][indexImages];
				RenderScheduler.scheduleToDrawBitmap(centerX, centerY, centerX, centerY, mExpressionToDraw,-angle, null, drawPriority, diagonal);
			}
		}
		if(isShot){
			if(body!= null){
				boolean toAnalyze = true;
				if(toAnalyze == true){
				 	// More than 60 consecutive slow updates on both axes destroy the bullet with a
				 	// cloud impact; any faster update resets the count.
				 	if(body.upLinearVelocity.x < GameWorld.SLEEP_VEL_THRESHOLD_X &&	body.upLinearVelocity.x > -GameWorld.SLEEP_VEL_THRESHOLD_X &&
						body.upLinearVelocity.y < GameWorld.SLEEP_VEL_THRESHOLD_Y && body.upLinearVelocity.y > -GameWorld.SLEEP_VEL_THRESHOLD_Y){								
							frameAfterDestructionCounter++;
							if(frameAfterDestructionCounter>60){
								this.toBeDestroyed = true;
								CloudImpactDrawer.addNewImpact(this.centerX, this.centerY, angle, this, this);
							}
					}
					else			
						frameAfterDestructionCounter = 0;	
				}
			}
			// Repeats the pin from update(), so a hit blocks the effect along this update path as
			// well.
			if(hit==true)
				effectNumber=MAX_NUM_EFFECTS;
			
		}
	 }
}
