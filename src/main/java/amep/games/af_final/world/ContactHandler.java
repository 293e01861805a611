/*
 * Turns physics contacts into damage for game objects. handleContact filters contacts, picks a
 * contact point, reads the impact strength, and passes all of it to handle. handle splits the
 * damage between the two world objects by their density weights, then applies it to destructible
 * objects or reports it to bullets. calculateDamage derives an impact value from the bodies'
 * relative velocity and the manifold normal.
 */
package amep.games.af_final.world;

import amep.games.af_final.GameHandler;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.object.DynamicDestructibleObject;
import amep.games.af_final.world.object.WorldObject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.WorldManifold;

public class ContactHandler {
	


	/**
	 * Every early return leaves both objects undamaged. That happens for a null or non-touching
	 * contact, the EDITOR game mode, a missing body or world object, or two sleeping bodies.
	 */
	public static void handleContact(Contact c) {
		if(c == null) return;
		if(!c.isTouching) return;
		
		// contacts are ignored in the EDITOR game mode
		if(GameHandler.mCurrGameMode == GameHandler.EDITOR) {
			return;
		}
		
		Body b1 = c.bA;
		Body b2 = c.bB;
		
		// do nothing if neither body is awake
		if(b1 == null || b2 == null) return;
		if(!(b1.isAwake || b2.isAwake)) return;		
		
		
		
		WorldObject o1 = b1.worldObject;
		WorldObject o2 = b2.worldObject;
		
		if(o1 == null || o2 == null) return;			
		
		// an x of -1000 marks a contact point as unset
		Vector2 contactPoint = null;
		// Point A is preferred. If both are unset, contactPoint stays null and bullets receive the
		// screen position (0, 0).
		if(c.contactPointA != null && c.contactPointA.x != -1000.0f) {
			contactPoint = c.contactPointA;
		} else if(c.contactPointB != null && c.contactPointB.x != -1000.0f) {
			contactPoint = c.contactPointB;
		}
			
		// This is the total damage, before handle splits it between the two objects.
		float damage = c.impactStrength;		 
		
		handle(c, contactPoint, damage, o1, o2);
		
	}
	
	
	
	
	
	
	
	/**
	 * Takes B's velocity from A's, at the contact point or at the bodies if there is none, makes
	 * both that vector and the normal absolute, and returns their dot product, so the result is
	 * never negative. For example, a relative velocity of (-3, 4) and a normal of (0, -1) give 3*0
	 * + 4*1 = 4.
	 */
	public static float calculateDamage(Contact c, WorldManifold manifold, Vector2 contactPoint, Body b1, Body b2) {

		Vector2 linearVelocityA = null;
		Vector2 linearVelocityB = null;
		if(contactPoint != null) {
			linearVelocityA = b1.getLinearVelocityFromWorldPoint(contactPoint);
			linearVelocityB = b2.getLinearVelocityFromWorldPoint(contactPoint);
		} else {
			linearVelocityA = b1.getLinearVelocity();			
			linearVelocityB = b2.getLinearVelocity();
		}
		
		Vector2 normal = manifold.getNormal();

		linearVelocityA.x -= linearVelocityB.x;
		linearVelocityA.y -= linearVelocityB.y;
		
		if(linearVelocityA.x < 0) {
			linearVelocityA.x = -linearVelocityA.x;
		}
		
		if(linearVelocityA.y < 0) {
			linearVelocityA.y = -linearVelocityA.y;
		}		
		
		if(normal.x < 0) {
			normal.x = -normal.x;
		}
		
		if(normal.y < 0) {
			normal.y = -normal.y;
		}		

		return linearVelocityA.x * normal.x + linearVelocityA.y * normal.y;		
	}
	

	
	
	/**
	 * o1's share is weighted by o2's density and o2 takes the rest: with damage 10, w1 1 and w2 3,
	 * f1 is 7.5 and f2 is 2.5. If w1 + w2 is zero, both shares are NaN. Each share is then scaled
	 * by the other object's damage factor. A bullet skips the split and gets the full damage
	 * scaled by the same factor, truncated to an int. Each object is handled on its own, so two
	 * bullets both receive an impact.
	 */
	public static void handle(Contact c, Vector2 contactPoint, float damage, WorldObject o1, WorldObject o2) {
		// Split the damage between the two objects, weighted by density
		
		float w1 = o1.densityArray[o2.densityDamageIndex];
		float w2 = o2.densityArray[o1.densityDamageIndex];	
		float sumW = w1+w2;
		
		float f1 = damage * w2/sumW;		
		float f2 = damage - f1;
		
		
		
    	if(o1 instanceof DynamicDestructibleObject) {
    		DynamicDestructibleObject destructible1 = (DynamicDestructibleObject)o1;
    		// use o2 values		
    		f1 *= o2.damageArray[o1.densityDamageIndex];  
            destructible1.setDamage(f1, true);
    	} else if(o1 instanceof Bullet) {
    		Bullet bullet1 = (Bullet)o1;
    		float x = 0;
    		float y = 0;
    		if(contactPoint != null) {
        		// The physics point is scaled by GameWorld.PHYS_TO_SCREEN_ADJUST and truncated to
        		// ints for handleImpact.
        		x = contactPoint.x * GameWorld.PHYS_TO_SCREEN_ADJUST;
        		y = contactPoint.y * GameWorld.PHYS_TO_SCREEN_ADJUST;    			
    		} 
    		bullet1.handleImpact(o2, (int)x, (int)y, (int)(o2.damageArray[o1.densityDamageIndex]*damage));
    	}			
		
    	if(o2 instanceof DynamicDestructibleObject) {
    		DynamicDestructibleObject destructible2 = (DynamicDestructibleObject)o2;
    		f2 *= o1.damageArray[o2.densityDamageIndex];    
    		destructible2.setDamage(f2, true);
    	} else if(o2 instanceof Bullet) {
    		Bullet bullet2 = (Bullet)o2;
    		float x = 0;
    		float y = 0;
    		if(contactPoint != null) {
        		x = contactPoint.x * GameWorld.PHYS_TO_SCREEN_ADJUST;
        		y = contactPoint.y * GameWorld.PHYS_TO_SCREEN_ADJUST;    			
    		} 
    		bullet2.handleImpact(o1, (int)x, (int)y, (int)(o1.damageArray[o2.densityDamageIndex]*damage));
    	}		
		
	}	
	
	
	
	
	

}
