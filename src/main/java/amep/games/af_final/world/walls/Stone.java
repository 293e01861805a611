/*
 * Builds stone walls and supplies their material data: score, damage density index 3, image ids
 * per shape and damage state, and the weight constant. Stone.createWall follows the same steps as
 * the other materials but prepares only the big explosion. It leaves the medium and small
 * explosions null, so Wall's draw and update methods play the break-up animation but no
 * damage-band effects.
 */
package amep.games.af_final.world.walls;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.explosion.Explosions;

public class Stone extends Wall {
	public static int SCORE 				= 200;
	public static int[] imagesIdRect_hor 	= {Constants.stone_square_hor, 
											   Constants.stone_square_hor_little_damage, 
											   Constants.stone_square_hor_medium_damage};						
	public static int[] imagesIdRect_vert 	= {Constants.stone_square_vert, 
											   Constants.stone_square_vert_little_damage, 
											   Constants.stone_square_vert_medium_damage};						
	public static int[] imagesIdCircle 		= {Constants.stone_circle, 
											   Constants.stone_circle_little_damage, 
											   Constants.stone_circle_medium_damage};						
	public static int[] imagesIdTriangle 	= {Constants.stone_triangle, 
											   Constants.stone_triangle_little_damage, 
											   Constants.stone_triangle_medium_damage};						
	
	protected Stone() {
		score 				= SCORE;
		densityDamageIndex 	= 3;
	}
	
	public static Stone createWall(
			int shape,
			float centerX, 
			float centerY, 
			float width, 
			float height,
			float angle) {
		
		//////////////////////////////////////////////////
		// 1: create object and set basic attributes
		Stone wall = new Stone();
		wall.setObject(centerX, centerY, width, height, angle, shape);
		
		//////////////////////////////////////////////////
		// 2: create physic model
		GameWorld.addObjectToPhysicWorld(wall, true, shape, wall.angle);
		
		//////////////////////////////////////////////////
		// 3: create correct images (1: circle, 2: box, 3: triangle)
		int[] imageIds = null;
		// Same shape-to-image selection as the other materials; createImage sizes the chosen set
		// from the width and height parameters.
		if (shape==1) {
			imageIds = imagesIdCircle;
		} else if (shape==2) {
			if (wall.isHorizontal) {
				imageIds = imagesIdRect_hor;
			} else {
				imageIds = imagesIdRect_vert;
			}
		} else if (shape==3) {
			imageIds = imagesIdTriangle;
		}
		wall.images = TextureManager.createImage(imageIds, width, height);
		
		//////////////////////////////////////////////////
		// 4: initialize the explosions (only the big one)
		wall.exBig = Explosions.stoneBig;
		// The output buffer and start indices are derived from this wall's size, while the
		// Explosions.stoneBig object is the same reference for every stone wall.
		wall.outputExplBig = wall.exBig.initOutputArray();
		wall.explBigStartX = wall.exBig.getCorrectXStartExplosionIndex(wall.width);
		wall.explBigStartY = wall.exBig.getCorrectYStartExplosionIndex(wall.height);
		wall.explBigIndexType = wall.exBig.getCorrectExplosionIndex(wall.width, wall.height);
		// These nulls make the null checks in Wall.scheduleDraw and Wall.performantUpdate skip the
		// medium and small effects, whatever the damage.
		wall.exMedium = null;
		wall.exSmall = null;
		
		return wall;
	}
	
	@Override
	public void resetImages(boolean isForEditor) {
		// Rebuilds each damage image at the current size; isForEditor is not read.
		for (int i=0; i<images.length; i++) {
			TextureManager.resetImage(images[i], width, height);
		}
	}
	
	@Override
	public float getWeight() {
		return Constants.WEIGHT_WALL_STONE;
	}
}
