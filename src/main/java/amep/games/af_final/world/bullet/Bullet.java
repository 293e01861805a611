/*
 * Abstract base for slingshot projectiles. A factory turns a type code from 0 to 12 into a
 * concrete subclass and can give it a circular physics body, and static lookups map the same
 * codes, or instances, to width, height, localized name and score bonus. Each frame
 * performantUpdate copies body state into the object, counts frames since the shot, flags bullets
 * that leave the field and schedules the body and a cycling expression image. A bullet that stays
 * below the sleep velocity thresholds for too long is flagged toBeDestroyed. That flag is acted on
 * at the start of a later update, which releases the bullet from Fionda, plays a sound and marks
 * it destroyed.
 */
package amep.games.af_final.world.bullet;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.DynamicObject;
import amep.games.af_final.world.object.StaticObject;
import amep.games.af_final.world.object.WorldObject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

/**
 * Classe astratta dei proiettili di gioco
 */

public abstract class Bullet extends DynamicObject{
	
	/**
	 * Index into the three-size arrays built by createBulletImagesNeeded; slot 2 holds the copy
	 * scaled by SCALE_DIM_AFTER_MULTIPLY.
	 */
	public static final int INDEX_IMAGE_AFTER_MULTIPLY = 2;
	/**
	 * Slot 1 of the same arrays holds the copy scaled by SCALE_DIM_AFTER_GRANADE.
	 */
	public static final int INDEX_IMAGE_AFTER_GRANADE = 1;
	/**
	 * Both scale factors are 0.6, so a 250x250 source gives 150x150 copies in slots 1 and 2.
	 */
	public static final float SCALE_DIM_AFTER_GRANADE = .6f;
	public static final float SCALE_DIM_AFTER_MULTIPLY = .6f;
	
	/**
	 * The sleep check compares with a strict greater-than, so destruction triggers on the 61st
	 * consecutive near-still frame.
	 */
	public static final int frameAfterDestruction = 60;
	public int frameAfterDestructionCounter = 0;
	
	
	public float fiondaCenterX = 0, fiondaCenterY = 0;
	
	
	/**
	 * handleImpact compares against THRESHOLD/2 with integer division, 83/2 = 41, so only impacts
	 * of strength 42 or more spawn a cloud and a sound.
	 */
	public static int THRESHOLD = 83;
		
	// dimensioni nominali dei proiettili di gioco
	public static final int BULLET_WIDTH = 50;
	public static final int BULLET_HEIGHT = 50;
	
	public static final float ratioImageCircle = 1.5f;
	
	public static final int DEFAULT_SLEEP_BEFORE_DESTROYED = 40; 
	
	/**
	 * Frames each expression lasts. Expression 0 shows for 40 frames, expression 1 for 10, then
	 * the cycle restarts, giving 50 frames per cycle.
	 */
	public int[] expressionsTimeThresholds = {DEFAULT_SLEEP_BEFORE_DESTROYED, 10};
	// durata in frame di ciascuna espressione
	public int expressionIndex = 0;
	
	/* Immagini delle espressioni, indicizzate per espressione e per dimensione. */
	public MyImage[][] imagesExpressions;
	
	/**
	 * Row index into imagesExpressions and index into expressionsTimeThresholds. It wraps at the
	 * thresholds' length, so imagesExpressions needs at least that many rows.
	 */
	public int currExpression = 0;
	
	
	public boolean stopAnimation = false;
	public boolean stopAnimationExplosion = false;
	
	/**
	 * Shared by all bullets and filled by initializeBitmaps: four frames, each in the three sizes
	 * from createBulletImagesNeeded.
	 */
	public static MyImage[][] explosion;
	
	/**
	 * Set to 9999 whenever destruction is processed.
	 */
	public int effectNumber = 0;
	
	/**
	 * Advanced by every update while the bullet is shot. handleImpact only sets hit once it
	 * exceeds frameAfterWhichHitCounts, so contacts during the first updates after the shot are
	 * ignored.
	 */
	public int counterHittedAfterShooted = 0;
	public int frameAfterWhichHitCounts = 10;
	
	public static final float sleepThreshold_y = GameWorld.SLEEP_VEL_THRESHOLD_Y;
	public static final float sleepThreshold_x = GameWorld.SLEEP_VEL_THRESHOLD_X;
	
	
	/**
	 * Instance field initializers such as typeAfterEffect run before this body even though they
	 * are declared further down, so the array already exists here. shapeAfterEffect gets three
	 * entries of shape 1, the same default shape createBullet passes.
	 */
	protected Bullet(int width, int height){
		
		// metto tutto a zero
		for(int i = 0; i < typeAfterEffect.length; i++) typeAfterEffect[i] = 0;
		
		// metto le forme di default
		shapeAfterEffect = new int[3];
		for(int i = 0; i < shapeAfterEffect.length; i++) shapeAfterEffect[i] = 1;
		
		bulletWidth = width;
		bulletHeight = height;
		
		densityDamageIndex = 8;
	}

	public Vector2 position = new Vector2();
	public Vector2 velocity = new Vector2();
	
	public int orientation; //valore assegnato alla nascita del proiettile
	
	public static final int WEIGHT = 2;
	
	/**
	 * Every body made by createBullet starts parked at (-1000, 1000) with angle 0.
	 */
	public static final int REPO_BULLET_TO_USE_X = -1000, REPO_BULLET_TO_USE_Y = 1000;
	
	public static final int ORIENTATION_LEFT = 1, ORIENTATION_RIGHT = 0;
	
	public boolean isShot = false;
	public boolean hit = false;
	public int countSleep = 0;
	
	public Object[] bulletTemp;
	
	public int[] typeAfterEffect = new int[3];
	public int[] shapeAfterEffect;
	
	public float bulletWidth;
	public float bulletHeight;
	
	public static float ratioXToMulEar_1 = -0.5f, ratioYToMulEar_1 = 0.41f;
	public static float ratioXToMulEar_2 = 0.25f, ratioYToMulEar_2 = 0.59f, ratioRadiusEar_1 = 0.42f, ratioRadiusEar_2 = 0.33f;
	
	
	/**
	 * When the bullet is flagged, it stops further updates, drops Fionda's focus and its place in
	 * the animated list, and plays sound 15 unless it is an exploding contact or manual bomb. The
	 * superclass runs afterwards in every case.
	 */
	@Override
	public void preConditions(){
		if(toBeDestroyed){
			canBeUpdated = false;
			effectNumber = 9999;
			Fionda.eliminateBulletWithFocus(this);
			if(Fionda.bulletAnimated != null){
				Fionda.bulletAnimated.remove(this);
			}
			if(!(this instanceof ContactBombBullet && ((ContactBombBullet)this).exploding) &&
					!(this instanceof ManualBombBullet && ((ManualBombBullet)this).exploding) ){
				Music.runSound(15);
			}
		}
		super.preConditions();
	}
	
	
	@Override
	public void reset() {
		super.reset();
	}
	
	/**
	 * Maps a type code to a concrete subclass. Any code outside 0 to 12 leaves bullet null, so
	 * null is returned and no body is made. Every subclass receives shape 1 whatever the caller
	 * wants.
	 */
	public static Bullet createBullet( int type,int orientationMirror, int returnType, float initx, float inity, boolean wantAddToPhysicWorld){
		Bullet bullet = null;
		// la forma passata ai costruttori è sempre quella di default
		int shape = 1;
		if(type == 0)
			bullet =  NormalBullet.createNormalBullet(orientationMirror, shape, initx, inity);
			
		else if(type == 4)
			bullet = EnlargeBullet.createEnlargeBullet(orientationMirror, shape, initx, inity);
			
		else if(type == 2)
			bullet = ManualBombBullet.createManualBombBullet(orientationMirror, shape, initx, inity);
			
		else if(type == 3)
			bullet = MultiplyingBullet.createMultBullet(orientationMirror, shape, initx, inity);
			
		else if(type == 1)
			bullet = SpeedBullet.createSpeedBullet(orientationMirror, shape, initx, inity);	
		
		else if(type == 5)
			bullet = ContactBombBullet.createContactBombBullet(orientationMirror, shape, initx, inity);
		
		else if( type == 6)
			bullet = ArrowBullet.createArrowBullet(orientationMirror, shape, initx, inity);	
		
		else if(type == 7)
			bullet = GranadeBullet.createGranadeBullet(orientationMirror, shape, initx, inity);
		
		else if(type == 10) 
			bullet = Mult_Arrow_Bullet.createMultArrowBullet(orientationMirror, shape, initx, inity);
		
		else if(type == 9)
			bullet = Mult_Manual_Bomb_Bullet.createMultManualBullet(orientationMirror, shape, initx, inity);
		
		else if(type == 8)
			bullet = Mult_Speed_Bullet.createMultSpeedBullet(orientationMirror, shape, initx, inity);
		
		else if(type == 11)
			bullet = Granade_ManualBullet.createGranadeManualBullet(orientationMirror, shape, initx, inity);
		
		else if(type == 12)
			bullet = Granade_ArrowBullet.createGranadeArrowBullet(orientationMirror, shape, initx, inity);
		
		// create body if needed
		if( bullet != null && wantAddToPhysicWorld){
			// Converts screen half-width to physics units for the circle radius.
			float r = bullet.halfWidth / GameWorld.PHYS_TO_SCREEN_ADJUST;
			FixtureDef fixture = GameWorld.createCircleFixture(r);
			BodyDef bd = GameWorld.createCircleBodyDef(REPO_BULLET_TO_USE_X, REPO_BULLET_TO_USE_Y, 0);
			fixture.friction = GameWorld.FRICTION_BULLET;
			GameWorld.addToPhysicWorld(bullet, true, bd, fixture);
		}
		// update body type
		if(bullet != null){
			// objectType is set to 0 on every created bullet, with or without a body.
			bullet.objectType = 0;
		}
		return bullet;
	}
	

	/**
	 * Loads every subclass's images first, then the four shared explosion frames at 250x250 plus
	 * their 150x150 copies.
	 */
	public static void initializeBitmaps(){
		NormalBullet.initializeBitmaps();
		ContactBombBullet.initializeBitmaps();
		EnlargeBullet.initializeBitmaps();
		ManualBombBullet.initializeBitmaps();
		MultiplyingBullet.initializeBitmaps();
		SpeedBullet.initializeBitmaps();
		ArrowBullet.initializeBitmaps();
		GranadeBullet.initializeBitmaps();
		Mult_Speed_Bullet.initializeBitmaps();
		Mult_Manual_Bomb_Bullet.initializeBitmaps();
		Granade_ArrowBullet.initializeBitmaps();
		Granade_ManualBullet.initializeBitmaps();
		Mult_Arrow_Bullet.initializeBitmaps();
		
		explosion = new MyImage[4][];
		explosion[0] = Bullet.createBulletImagesNeeded(Constants.boom_01,250,250);
		explosion[1] = Bullet.createBulletImagesNeeded(Constants.boom_02,250,250);
		explosion[2] = Bullet.createBulletImagesNeeded(Constants.boom_03,250,250);
		explosion[3] = Bullet.createBulletImagesNeeded(Constants.boom_04,250,250);
		
	}
	
	/**
	 * A null other is ignored entirely. The hit flag needs a non-bullet partner and the grace
	 * period to have passed, and stopAnimation additionally needs a non-static partner. The impact
	 * cloud depends only on strength, so bullet-to-bullet and early contacts can still spawn one.
	 */
	public void handleImpact(WorldObject other, int x, int y, int impactStrength){
		
		if(other != null){
			
			if(!(other instanceof Bullet) && (counterHittedAfterShooted > frameAfterWhichHitCounts)){
				hit = true;
				if(stopAnimation == false && (!(other instanceof StaticObject)) ){
					stopAnimation = true;
				}
			}
			
			// genera effetto d'impatto solo per urti abbastanza forti
			if(impactStrength > THRESHOLD/2){
			CloudImpactDrawer.addNewImpact(x, y, angle, this, other);
			Music.runSound(19);
			
			}
		}
	}
	
	/**
	 * Returns BULLET_WIDTH for every code from 0 to 12 and 0 for any other code, so 13 gives 0.
	 */
	public static int getWidthFromBulletType(int bulletType){
		int wOut = 0;
		if(bulletType == 0)
			wOut = BULLET_WIDTH;
		else if(bulletType == 4)
			wOut = BULLET_WIDTH; 
		else if(bulletType == 2)
			wOut = BULLET_WIDTH;
		else if(bulletType == 3)
			wOut = BULLET_WIDTH;
		else if(bulletType == 1)
			wOut = BULLET_WIDTH;	
		
		else if(bulletType == 5)
			wOut = BULLET_WIDTH;
		
		else if( bulletType == 6)
			wOut = BULLET_WIDTH;	
		
		else if(bulletType == 7)
			wOut = BULLET_WIDTH;
		
		else if(bulletType == 10)
			wOut = BULLET_WIDTH;
		else if(bulletType == 9)
			wOut = BULLET_WIDTH;
		else if(bulletType == 8)
			wOut = BULLET_WIDTH;
		else if(bulletType == 12)
			wOut = BULLET_WIDTH;
		else if(bulletType == 11)
			wOut = BULLET_WIDTH;
		return  wOut;
	}
	
	/**
	 * Same mapping as getWidthFromBulletType but for height: 50 for codes 0 to 12, otherwise 0.
	 */
	public static int getHeightFromBulletType(int bulletType){
		int hOut = 0;
		if(bulletType == 0)
			hOut = BULLET_HEIGHT;
		else if(bulletType == 4)
			hOut = BULLET_HEIGHT; 
		else if(bulletType == 2)
			hOut = BULLET_HEIGHT;
		else if(bulletType == 3)
			hOut = BULLET_HEIGHT;
		else if(bulletType == 1)
			hOut = BULLET_HEIGHT;	
		
		else if(bulletType == 5)
			hOut = BULLET_HEIGHT;
		
		else if( bulletType == 6)
			hOut = BULLET_HEIGHT;	
		
		else if(bulletType == 7)
			hOut = BULLET_HEIGHT;
		
		else if(bulletType == 10)
			hOut = BULLET_HEIGHT;
		else if(bulletType == 9)
			hOut = BULLET_HEIGHT;
		else if(bulletType == 8)
			hOut = BULLET_HEIGHT;
		else if(bulletType == 12)
			hOut = BULLET_HEIGHT;
		else if(bulletType == 11)
			hOut = BULLET_HEIGHT;
		return  hOut;
	}

	public abstract boolean effect();
	
	/**
	 * Does nothing until the bullet is shot. After that it advances the hit grace counter and
	 * latches stopAnimationExplosion once hitByExplosion is seen.
	 */
	@Override
	public void updatePosition(){
		if(isShot){
			super.updatePosition();
			
			counterHittedAfterShooted++;
			
			
			if(hitByExplosion){
				stopAnimationExplosion = true;
			}
		}
	}
	
	/**
	 * The expression cycle advances on every call, even when the bullet is not drawn. Only the
	 * expression image is drawn here; the body image is not. It then runs the same sleep check as
	 * performantUpdate.
	 */
	@Override
	public void scheduleDraw(){
		super.scheduleDraw();
		

		expressionIndex++;
		// Example: with thresholds {40, 10}, expressionIndex reaches 40 on the 40th call,
		// currExpression moves to 1 and the index restarts. Ten calls later currExpression wraps
		// back to 0.
		if(expressionIndex >= expressionsTimeThresholds[currExpression]){
			currExpression++;
			if(currExpression >= expressionsTimeThresholds.length){
				currExpression = 0;
			}
			expressionIndex = 0;
		}
		
		if(toDraw && ! destroyed)
			RenderScheduler.scheduleToDrawBitmap(centerX, centerY,
					centerX, centerY, imagesExpressions[currExpression][indexImages],
					-angle, null, drawPriority, diagonal);
		
		if(body != null){
		
		boolean toAnalyze = true;
		// An arrow with arrowEnabled is never put to sleep, and its counter is kept at zero.
		if(this instanceof ArrowBullet){
			if( ((ArrowBullet) this).arrowEnabled){
				toAnalyze = false;
				frameAfterDestructionCounter = 0;
			}
		}
		// analisi distruzione automatica
		if( toAnalyze && isShot){
			Vector2 v = body.upLinearVelocity;
			// The bounds are strict in both axes, so a velocity exactly at a threshold counts as
			// moving and resets the counter.
			if(v.x < GameWorld.SLEEP_VEL_THRESHOLD_X && v.x > -GameWorld.SLEEP_VEL_THRESHOLD_X &&
					v.y < GameWorld.SLEEP_VEL_THRESHOLD_Y && v.y > -GameWorld.SLEEP_VEL_THRESHOLD_Y){
				frameAfterDestructionCounter++;
				if(frameAfterDestructionCounter > frameAfterDestruction){
					toBeDestroyed = true;
					// in ogni caso, crea effetto
					CloudImpactDrawer.addNewImpact(centerX, centerY,
							angle, this,
							this);
				}
			}
			else{
				frameAfterDestructionCounter = 0;
			}
		}
		}
	}
	
	/**
	 * The destruction flag is handled first, so a flag raised later in this call (leaving the
	 * field or the sleep check) only takes effect on the next call. After destroyed is set, the
	 * rest still runs, but the drawing is skipped.
	 */
	@Override
	public void performantUpdate(){
		// aggiornamento proiettile base
		if(isShot){
			if(toBeDestroyed){				
				effectNumber = 9999;
				Fionda.eliminateBulletWithFocus(this);
				if(Fionda.bulletAnimated != null){
					Fionda.bulletAnimated.remove(this);
				}
				if(!(this instanceof ContactBombBullet && ((ContactBombBullet)this).exploding) &&
						!(this instanceof ManualBombBullet && ((ManualBombBullet)this).exploding) ){
					Music.runSound(15);
				}	
			}
			// destroyed and canBeUpdated are assigned after reset(), so they hold whatever reset()
			// does.
			if(toBeDestroyed){
				reset();
				destroyed = true;
				canBeUpdated = false;
			}
			
			
			if(outOfGameField){
				toBeDestroyed = true;
			}
			
			if(body != null){
				// aggiornamento variabili
				if(GameHandler.mCurrGameMode == GameHandler.EDITOR){
					body.updateData();
				}
				
				// Mirrors the body's angle, position and velocities into the object's own fields,
				// which drawing and the checks below read.
				angle = body.upDegreeAngle;
				centerX = body.upPosition.x;
				centerY = body.upPosition.y;
				updateLinearVelocity.x = body.upLinearVelocity.x;
				updateLinearVelocity.y = body.upLinearVelocity.y;
				updateAngularVelocity = body.upAngularVelocity;
			}
			
			counterHittedAfterShooted++;
			
			
			if(hitByExplosion){
				stopAnimationExplosion = true;
			}
			
			
			// il proiettile è uscito dal campo di gioco?
			if( (body != null) &&
					(centerX + diagonal < GameWorld.CONST_OUT_OF_SCREEN_LEFT ||
					centerX - diagonal > GameWorld.CONST_OUT_OF_SCREEN_RIGHT||
					centerY + diagonal < GameWorld.CONST_OUT_OF_SCREEN_DOWN) &&
					(body.bodyType != BodyDef.BodyType.StaticBody) && (Fionda.justShootedBullet == false)){
				outOfGameField = true;
			}
		}
		
		
		// aggiornamento proiettile FINITO
		
		if(toDraw){
			
			// The body image is scheduled first and the expression image after it at the same
			// priority and position, so the expression is layered over the body.
			if(!destroyed){
				// disegna il corpo del proiettile
				RenderScheduler.scheduleToDrawBitmap(centerX, centerY,
						centerX, centerY, images[indexImages],
						-angle, null, drawPriority, diagonal);
			}
			
			expressionIndex++;
			if(expressionIndex >= expressionsTimeThresholds[currExpression]){
				currExpression++;
				if(currExpression >= expressionsTimeThresholds.length){
					currExpression = 0;
				}
				expressionIndex = 0;
			}
			if(!destroyed){
				// disegna l'espressione corrente sopra il corpo
				RenderScheduler.scheduleToDrawBitmap(centerX, centerY,
						centerX, centerY, imagesExpressions[currExpression][indexImages],
						-angle, null, drawPriority, diagonal);
			}
		}
		
		// The same sleep-destruction check as in scheduleDraw. It runs only for shot bullets that
		// have a body.
		if(isShot){
		if(body != null){
			boolean toAnalyze = true;
			if(this instanceof ArrowBullet){
				if( ((ArrowBullet) this).arrowEnabled){
					toAnalyze = false;
					frameAfterDestructionCounter = 0;
				}
			}
			// analisi distruzione automatica
			if(toAnalyze){
				Vector2 v = body.upLinearVelocity;
				if(v.x < GameWorld.SLEEP_VEL_THRESHOLD_X && v.x > -GameWorld.SLEEP_VEL_THRESHOLD_X &&
						v.y < GameWorld.SLEEP_VEL_THRESHOLD_Y && v.y > -GameWorld.SLEEP_VEL_THRESHOLD_Y){
					frameAfterDestructionCounter++;
					if(frameAfterDestructionCounter > frameAfterDestruction){
						toBeDestroyed = true;
						// in ogni caso, crea effetto
						CloudImpactDrawer.addNewImpact(centerX, centerY,
								angle, this,
								this);
					}
				}
				else{
					frameAfterDestructionCounter = 0;
				}
			}
		}
		}
	}
	
	
	public abstract float getWeight();
	/**
	 * Reverse of the createBullet mapping. A null or unrecognised instance gives -1. The first
	 * instanceof test that passes wins, so the order of tests decides the code for any class that
	 * matches more than one.
	 */
	public static int getBulletType(Bullet b){
		int bType = -1;
		if(b instanceof NormalBullet)
			bType = 0;
		else if(b instanceof EnlargeBullet)
			bType = 4; 
		else if(b instanceof ManualBombBullet)
			bType = 2;
		else if(b instanceof SpeedBullet)
			bType = 1;	
		else if(b instanceof ContactBombBullet)
			bType = 5;
		else if( b instanceof ArrowBullet)
			bType = 6;
		else if(b instanceof Mult_Speed_Bullet)
			bType = 8;
		else if(b instanceof Mult_Manual_Bomb_Bullet)
			bType = 9;
		else if(b instanceof Mult_Arrow_Bullet)
			bType = 10;
		else if(b instanceof Granade_ArrowBullet)
			bType = 12;
		else if(b instanceof Granade_ManualBullet)
			bType = 11;
		else if(b instanceof MultiplyingBullet)
			bType = 3;
		else if(b instanceof GranadeBullet)
			bType = 7;
		return bType;
	} 
	
	/**
	 * Builds three sizes from one resource: full size, grenade-scaled and multiply-scaled,
	 * matching the index constants above. Scaled sizes are truncated by the int cast, so 250 gives
	 * 250, 150 and 150.
	 */
	public static MyImage[] createBulletImagesNeeded(int resId, int dropW, int dropH){
		MyImage im1 = TextureManager.createImage(resId, dropW, dropH);
		MyImage im2 = TextureManager.createImage(resId, (int)(dropW*SCALE_DIM_AFTER_GRANADE), (int)(dropH*SCALE_DIM_AFTER_GRANADE)); 
		MyImage im3 = TextureManager.createImage(resId, (int)(dropW*SCALE_DIM_AFTER_MULTIPLY), (int)(dropH*SCALE_DIM_AFTER_MULTIPLY)); 
		MyImage[] out = {im1, im2,im3};
		return out;
	}
	
	
	/**
	 * Looks up the localized name through SystemInfo.context, which must be set before calling. An
	 * unrecognised code returns an empty string.
	 */
	public static String getBulletNameByType(int type){
		String outStr = "";
		if(type == 6){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Arrow);
		}
		else if(type == 5){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_ContactBomb);
		}
		else if(type == 4){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Enlarge);
		}
		else if(type == 7){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Granade);
		}
		else if(type == 12){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_GranadeArrow);
		}
		else if(type == 11){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_GranadeManualBomb);
		}
		else if(type == 2){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_ManualBomb);
		}
		else if(type == 3){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Multiplying);
		}
		else if(type == 10){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Mult_Arrow);
		}
		else if(type == 9){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Mult_Manual_Bomb);
		}
		else if(type == 8){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Mult_Speed);
		}
		else if(type == 0){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Normal);
		}
		else if(type == 1){
			outStr = SystemInfo.context.getResources().getString(R.string.Bullets_Name_Speed);
		}
		return outStr;
	}
	
	/**
	 * Score bonus per bullet class, using the same test order as getBulletType. A null or
	 * unrecognised bullet gives 0.
	 */
	public static int getBulletBonus(Bullet b){
		int out = 0;
		if(b instanceof NormalBullet){
			out = 2000;
		}
		else if(b instanceof EnlargeBullet){
			out = 10000;
		}
		else if(b instanceof ManualBombBullet){
			out = 5000;
		}
		else if(b instanceof SpeedBullet){
			out = 6000;
		}
		else if(b instanceof ContactBombBullet){
			out = 5000;
		}
		else if(b instanceof ArrowBullet){
			out = 4000;
		}
		else if(b instanceof Mult_Speed_Bullet){
			out = 10000;
		}
		else if(b instanceof Mult_Manual_Bomb_Bullet){
			out = 10000;
		}
		else if(b instanceof Mult_Arrow_Bullet){
			out = 8000;
		}
		else if(b instanceof Granade_ArrowBullet){
			out = 8000;
		}
		else if(b instanceof Granade_ManualBullet){
			out = 10000;
		}
		else if(b instanceof MultiplyingBullet){
			out = 4000;
		}
		else if(b instanceof GranadeBullet){
			out = 10000;
		}
		return out;
	}
	
}
