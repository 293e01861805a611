/*
 * Mirrors a physics body's position, angle and velocities into the object each frame and draws it
 * until it is removed. Removal takes three steps. postConditions flags an object that has fully
 * left the field. The next preConditions turns that flag into toBeDestroyed. A later preConditions
 * resets the object and sets destroyed, after which scheduleDraw skips it.
 */
package amep.games.af_final.world.object;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

// DynamicObject represents all the dymamic objects of the game, such as bullets and walls and targets
public class DynamicObject extends WorldObject
{	
	public boolean toBeDestroyed;
	public boolean outOfGameField;
	public boolean destroyed = false;
	public int lastXposHelpEditor = 0;
	public Vector2 updatePosition = new Vector2();
	public Vector2 updateLinearVelocity = new Vector2();
	public float updateAngularVelocity;
	
	public DynamicObject() 
	{
		drawPriority = Constants.PRIORITY_WORLD_OBJECT;
		destroyed = false;
	}

	public void reset()
	{
		super.reset();
		toBeDestroyed = false;
		outOfGameField = false;
		drawPriority = Constants.PRIORITY_WORLD_OBJECT;
	}

	@Override
	public void imageChooser()
	{
		
	}

	@Override
	public void scheduleDraw()
	{
		if(toDraw && !destroyed)
		{
			MyImage renderBmp = images[indexImages];
			float renderAng = -angle;
			float adjustedPosX = centerX;
			float adjustedPosY = centerY;
			RenderScheduler.scheduleToDrawBitmap(adjustedPosX, adjustedPosY, adjustedPosX, adjustedPosY, renderBmp, renderAng, null, drawPriority, diagonal);
		}
	}

	@Override
	public void preConditions()
	{
		// toBeDestroyed is tested before outOfGameField is converted, so leaving the field takes
		// two calls to reach destroyed.
		if(toBeDestroyed)
		{
			reset();
			destroyed = true;
		}
		if(outOfGameField)
			toBeDestroyed = true;
	}

	@Override
	public void postConditions()
	{
		// Bounds are padded by the diagonal, so only objects entirely past the left, right or
		// bottom edge count; there is no top bound.
		if(body != null)
			if(centerX + diagonal < GameWorld.CONST_OUT_OF_SCREEN_LEFT
			|| centerX - diagonal > GameWorld.CONST_OUT_OF_SCREEN_RIGHT
			|| centerY + diagonal < GameWorld.CONST_OUT_OF_SCREEN_DOWN)
			{
				//Bullets with a static body type are not marked out of the field
				if(((this instanceof Bullet) && body.bodyType != BodyDef.BodyType.StaticBody && !Fionda.justShootedBullet))
					outOfGameField = true;
				else if(!(this instanceof Bullet))
					outOfGameField = true;
			}
	}
	
	@Override
	public void updatePosition()
	{
		if(body != null)
		{
			// In the EDITOR game mode the body is asked to refresh its cached values before they are
			// copied.
			if(GameHandler.mCurrGameMode == GameHandler.EDITOR)
				body.updateData();
			// Angle is taken in degrees; scheduleDraw negates it when drawing.
			angle = body.upDegreeAngle;
			centerX = body.upPosition.x;
			centerY = body.upPosition.y;
			updateLinearVelocity.x = body.upLinearVelocity.x;
			updateLinearVelocity.y = body.upLinearVelocity.y;
			updateAngularVelocity = body.upAngularVelocity;
		}
	}

	@Override
	public void performantUpdate()
	{
		
	}
}
