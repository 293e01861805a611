/*
 * Base type declaring shape codes 1 to 6, which factories such as Ground use to pick textures, and
 * requiring reset and update.
 */
package amep.games.af_final.world.object;

public abstract class GameObject 
{
	public static final int SHAPE_CIRCLE 		= 1;
	public static final int SHAPE_RECTANGLE		= 2;
	public static final int SHAPE_TRIANGLE		= 3;
	public static final int SHAPE_SQUARE		= 4;
	public static final int SHAPE_PENTAGON		= 5;
	public static final int SHAPE_ESAGON		= 6;
	
	public abstract void reset();
	public abstract void update();
}
