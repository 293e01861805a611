/*
 * Builds a bullet that explodes on contact, but only once it has been in flight for more than a
 * few updates. initializeBitmaps must run first, because the factory and the constructor copy its
 * static image arrays by shape and direction. A qualifying handleImpact sets exploding and
 * toBeDestroyed and asks GameWorld for an explosion at the contact point. Each performantUpdate
 * then copies the physics body state, draws the body and its cycling expression, and watches for
 * the bullet leaving the field or coming to rest. It steps through the explosion frames until the
 * last one, then clears canBeUpdated.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;

import com.badlogic.gdx.physics.box2d.BodyDef;

public class ContactBombBullet extends Bullet{
	
	/**
	 * Every shape uses the same image for a given direction, and initializeBitmaps reads only
	 * index 0 of each array.
	 */
	public static int []imagesIdRect_to_right={Constants.contact_bomb_bullet_01_right};
	public static int []imagesIdCircle_to_right={Constants.contact_bomb_bullet_01_right};
	public static int []imagesIdTriangle_to_right={Constants.contact_bomb_bullet_01_right};
	public static int []imagesIdRect_to_left={Constants.contact_bomb_bullet_01_left};
	public static int []imagesIdCircle_to_left={Constants.contact_bomb_bullet_01_left};
	public static int []imagesIdTriangle_to_left={Constants.contact_bomb_bullet_01_left};
	/**
	 * Index i pairs with expressionsTimeThresholds[i], which the constructor sets, so reordering
	 * these ids changes how long each expression is shown.
	 */
	public static int [] expressionsIds_to_right={Constants.contact_bomb_bullet_01_right_angry, Constants.contact_bomb_bullet_01_right_sleep};
	public static int [] expressionsIds_to_left={Constants.contact_bomb_bullet_01_left_angry, Constants.contact_bomb_bullet_01_left_sleep};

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
	 * Counts explosion frames already scheduled; once it reaches explosion.length, updating stops.
	 */
	private int indexExplodeImages=0;
	public boolean exploding=false;
	
	/**
	 * Contact point captured when the explosion triggers; explosion frames are drawn here rather
	 * than at the body centre.
	 */
	public float impact_X,impact_Y;
	
	public static final int BULLET_WIDTH=50; 										// Measured in image pixels
	public static final int BULLET_HEIGHT=50;										// Measured in image pixels
	
	/**
	 * Must run before any createContactBombBullet call, otherwise the instances receive null image
	 * arrays; every set is requested at 75 by 75.
	 */
	public static void initializeBitmaps(){
		imagesRect_to_right=createBulletImagesNeeded(imagesIdRect_to_right[0],75,75);
		imagesCircle_to_right=createBulletImagesNeeded(imagesIdCircle_to_right[0],75,75);
		imagesTriangle_to_right=createBulletImagesNeeded(imagesIdTriangle_to_right[0],75,75);
		imagesRect_to_left=createBulletImagesNeeded(imagesIdRect_to_left[0],75,75);
		imagesCircle_to_left=createBulletImagesNeeded(imagesIdCircle_to_left[0],75,75);
		imagesTriangle_to_left=createBulletImagesNeeded(imagesIdTriangle_to_left[0],75,75);
		
		// Outer index is the expression and inner index is indexImages, matching the lookup
		// imagesExpressions[currExpression][indexImages].
		myExpressions_to_right=new MyImage[2][];
		myExpressions_to_right[0]=createBulletImagesNeeded(expressionsIds_to_right[0],75,75);
		myExpressions_to_right[1]=createBulletImagesNeeded(expressionsIds_to_right[1],75,75);
		
		myExpressions_to_left=new MyImage[2][];
		myExpressions_to_left[0]=createBulletImagesNeeded(expressionsIds_to_left[0],75,75);
		myExpressions_to_left[1]=createBulletImagesNeeded(expressionsIds_to_left[1],75,75);
	}
	
	/**
	 * Example: expression 0 shows for 50 frames, then expression 1 for 8, then the cycle restarts.
	 * Only orientation 0 (right) or 1 (left) assigns imagesExpressions.
	 */
	private ContactBombBullet(int orientation){
		super(BULLET_WIDTH,BULLET_HEIGHT);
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
		this.densityDamageIndex=10;
		// Contacts only count once counterHittedAfterShooted is greater than 4.
		this.frameAfterWhichHitCounts=4;
	}

	/**
	 * shapeType 1 is circle, 2 is rect and 3 is triangle; any other shape or orientation leaves
	 * images unassigned here.
	 */
	public static Bullet createContactBombBullet(int orientation,int shapeType, float x, float y){		
		ContactBombBullet bullet=new ContactBombBullet(orientation);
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
	public void handleImpact(WorldObject otherObj, int contactX, int contactY,
			int impactStrength) {
		// These guards stop a second explosion and ignore contacts after reset has run.
		if(exploding==true)
			return;
		if(this.body==null)
			return;
		// counterHittedAfterShooted grows by one per performantUpdate while shot, so early
		// touches, such as leaving the launcher, do not detonate.
		if(this.counterHittedAfterShooted>frameAfterWhichHitCounts){
			exploding=true;
			// Setting exploding keeps canBeUpdated true through the reset in performantUpdate, so
			// the explosion frames can still play.
			this.toBeDestroyed=true;
			impact_X=(float)contactX;
			impact_Y=(float)contactY;
			GameWorld.generateExplosion(this, impact_X, impact_Y,Constants.EXPLOSION_POWER_BULLET_CONTACTBOMB);
			Music.runSound(4);
		}
	}
	
	@Override
	public boolean effect() {
		// This bullet has no on-demand effect; it reacts only through handleImpact.
		return false;
	}
	
	@Override
	public void scheduleDraw(){
		super.scheduleDraw();
		// Draws one explosion frame per call at the impact point, with indexImages selecting the
		// size variant.
		if(exploding==true&&indexExplodeImages<explosion.length){
			MyImage mImToDraw=explosion[indexExplodeImages][indexImages];
			RenderScheduler.scheduleToDrawBitmap(impact_X, impact_Y, impact_X, impact_Y, mImToDraw, 0, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
			indexExplodeImages++;
		}
		if(exploding==true&&indexExplodeImages>=explosion.length)
			canBeUpdated=false;
	}

	@Override
	public float getWeight() {
		return 1.f;
	}
	
	@Override
	public void performantUpdate() {
		if(isShot){
			// Drops the bullet from Fionda's focus and from the bulletAnimated list before the
			// body is reset.
			if(toBeDestroyed==true){
				effectNumber=9999;		
				//eliminate the bullet from the fionda animation and refresh up the animation
				Fionda.eliminateBulletWithFocus(this);
				if(Fionda.bulletAnimated!=null)
					Fionda.bulletAnimated.remove(this);
			}
			if(toBeDestroyed==true){
				this.reset();				
				destroyed=true;
				// A bullet that is not exploding stops updating at once; an exploding one keeps
				// running until its frames finish.
				if(exploding==false)
					canBeUpdated=false;
			}
			// Sets toBeDestroyed here, but the cleanup happens on the next update.
			if(outOfGameField)
				this.toBeDestroyed=true;
			if(body!=null){
				// Only in editor mode is updateData called before the cached up* values are read.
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
		if(toDraw==true){
			if(destroyed==false){
				MyImage mImToDraw=images[indexImages];		
				RenderScheduler.scheduleToDrawBitmap(centerX, centerY,centerX, centerY, mImToDraw,-angle,null,drawPriority,diagonal);
			}
			// The expression timer advances even after destroyed, but nothing is drawn then.
			expressionIndex++;
			if(expressionIndex>=expressionsTimeThresholds[currExpression]){
				currExpression++;
				if(currExpression>=expressionsTimeThresholds.length)
					currExpression=0;
				expressionIndex=0;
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
				 	// Needs more than 60 consecutive updates with both velocity components inside
				 	// the sleep thresholds; any faster update resets the count.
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
			// Explosion frames also advance here, alongside scheduleDraw, until explosion.length
			// is reached.
			if(exploding==true&&indexExplodeImages<explosion.length){
				MyImage mImToDraw=explosion[indexExplodeImages][indexImages];
				RenderScheduler.scheduleToDrawBitmap(impact_X, impact_Y, impact_X, impact_Y, mImToDraw, 0, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
				indexExplodeImages++;
			}
			if(exploding==true&&indexExplodeImages>=explosion.length)
				canBeUpdated=false;
		}
	}
}
