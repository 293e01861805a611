/*
 * Tracks the damage a breakable body accumulates and turns each hit into score, sounds and, past a
 * limit, destruction. setDestructionThresholds must run on an object before setDamage, because
 * setDamage indexes status_thresolds. It derives three thresholds, at 50%, 75% and 100% of a
 * per-class maximum life, plus an ignore limit at 25%. imageChooser then maps the accumulated
 * damage onto an image index.
 */
package amep.games.af_final.world.object;

import amep.games.af_final.Constants;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.world.targets.HeavyTarget;
import amep.games.af_final.world.targets.MediumTarget;
import amep.games.af_final.world.targets.NormalTarget;
import amep.games.af_final.world.targets.Target;
import amep.games.af_final.world.walls.Ice;
import amep.games.af_final.world.walls.Stone;
import amep.games.af_final.world.walls.TNT;
import amep.games.af_final.world.walls.Wall;
import amep.games.af_final.world.walls.Wood;

public abstract class DynamicDestructibleObject extends DynamicObject
{
	public int[] status_thresolds;
	
	public int status_little_damage, status_medium_damage, status_huge_damage, status_destroy_damage;
	
	public static int contactsElaborated = 0;
	
	public int minimum_damag_thresold;
	
	public boolean exploding = false;
	public int currentExplosionIndex = 0;
	
	protected int currentDamage = 0, scoreToDraw = 0;
	public int newBodyCounter = 0;
	public int oldBodyCounter = 0;
	public int counterToSleep = 0;
	public int thresh = 100;
	public int threshV = 50;
	public int threshR = 20;
	public int score;
	
	public static void setDestructionThresholds(DynamicDestructibleObject o)
	{
		// Maximum life is picked per concrete class, and any class not listed falls back to 500.
		float status_maxCriticalLife;
		if(o instanceof TNT)
			status_maxCriticalLife = 700;
		else if(o instanceof Wood)
			status_maxCriticalLife = 1200;
		else if(o instanceof Ice )
			status_maxCriticalLife = 1000;
		else if(o instanceof Stone )
			status_maxCriticalLife = 1500;
		else if(o instanceof HeavyTarget)
			status_maxCriticalLife = 1200;
		else if(o instanceof NormalTarget)
			status_maxCriticalLife = 700;
		else if(o instanceof MediumTarget)
			status_maxCriticalLife = 900;
		else
			status_maxCriticalLife = 500;
		
		status_maxCriticalLife += o.area * 0.0f;
		
		// Example for Wood, 1200: little 600, medium 900, destroy 1200, minimum 300.
		o.status_destroy_damage = (int) (status_maxCriticalLife);
		o.status_medium_damage = (int) (0.75f * status_maxCriticalLife);
		o.status_little_damage = (int) (0.5f * status_maxCriticalLife);
		int[] status_thresolds_temp = 
			{
				o.status_little_damage,
				o.status_medium_damage,
				o.status_destroy_damage
			};
		o.status_thresolds = status_thresolds_temp;
		o.minimum_damag_thresold = (int) (0.25f * status_maxCriticalLife); 
		
		// Only walls get their score from the maximum life here.
		if(o instanceof Wall)
			o.score = (int) (status_maxCriticalLife);
	}
	
	public void setDamage(float damage, boolean withSound)
	{
		float realDamage = damage;
		
		// Hits at or below the minimum threshold change nothing. Once an object is marked for
		// destruction or exploding, new hits are ignored.
		if(realDamage > minimum_damag_thresold && !toBeDestroyed && !exploding )
		{
			// Clamps to the remaining life, then adds the material bonus. Example: Wood with 1000
			// damage takes a 500 hit; 1500 exceeds 1200, so realDamage becomes 200 plus the wood
			// bonus.
			if(currentDamage + realDamage > status_thresolds[status_thresolds.length - 1])//if new life is higher than destruction thresold
			{
				//Damage must not exceed than total life
				realDamage = status_thresolds[status_thresolds.length - 1] - currentDamage;
				if(this instanceof TNT)
					realDamage += Constants.BONUS_DESTRUCTION_OBJECT_TNT;
				else if(this instanceof Wood)
					realDamage += Constants.BONUS_DESTRUCTION_OBJECT_WOOD;
				else if(this instanceof Ice)
					realDamage += Constants.BONUS_DESTRUCTION_OBJECT_ICE;
				else if(this instanceof Stone)
					realDamage += Constants.BONUS_DESTRUCTION_OBJECT_STONE;
				else
					realDamage += Constants.BONUS_DESTRUCTION_OBJECT_STONE;
			}
			
			currentDamage += realDamage;
			
			// Score is the damage times a material multiplier: stone 4, wood 3, TNT and ice 2,
			// anything else 1. For example, 200 damage on stone scores 800.
			int finalScoreToAdd = (int) realDamage;
			if(this instanceof TNT)
				finalScoreToAdd *= 2;
			else if(this instanceof Wood)
				finalScoreToAdd *= 3;
			else if(this instanceof Ice)
				finalScoreToAdd *= 2;
			else if(this instanceof Stone )
				finalScoreToAdd *= 4;
			
			scoreToDraw += finalScoreToAdd;
			
			// scoreToDraw grows for every object, but only walls add per-hit score to the level.
			if(this instanceof Wall)
				NewLevel.addScore(finalScoreToAdd);
			
			if(withSound)
			{
				if(this instanceof Stone)
					Music.runSound(10);
				else if(this instanceof Wood)
					Music.runSound(9);
				else if(this instanceof Ice)
					Music.runSound(8);
				else if(this instanceof Target)
					Music.runSound(16);
				else if(this instanceof TNT)
					Music.runSound(18);
			}
		}
		
		// This check runs even when the hit was ignored above. Destruction needs damage strictly
		// above the last threshold.
		if(currentDamage > status_thresolds[status_thresolds.length - 1] && !toBeDestroyed && !exploding ) //if damage determines the destruction of object
		{
			toBeDestroyed = true;
			exploding = true;
			
			if(this instanceof Target)
			{
				// A target adds its whole score once, at the moment it is destroyed.
				NewLevel.addScore(score);
				Music.runSound(17);
			}
			
			if(this instanceof TNT)
				Music.runSound(20);
			else if(this instanceof Wood)
				Music.runSound(12);
			else if(this instanceof Ice)
				Music.runSound(11);
			else if(this instanceof Stone )
				Music.runSound(13);
		}
	}
	
	public abstract void resetImages(boolean isForEditor);
	
	@Override
	public void imageChooser()
	{
		if(status_thresolds != null)
		{
			// If the damage is not below any threshold, the last index stays. Example for Wood
			// with 700 damage: 700 is not below 600 but is below 900, so the index is 1.
			indexImages = status_thresolds.length-1;//put it to the last before executing the for
			
			for(int i=0; i< status_thresolds.length; i++)
			{
				if(currentDamage < status_thresolds[i])
				{
					indexImages = i; 
					break;//esco dal for
				}
			}
			return;
		}
	}
}
