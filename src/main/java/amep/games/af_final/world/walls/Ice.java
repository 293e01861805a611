/*
 * Builds ice walls and supplies their material data: score, damage density index, image ids for
 * each shape and the weight constant. Ice.createWall runs four steps in order. It sets the
 * geometry, registers a physics body and picks the image set for the shape. It then prepares
 * per-wall buffers and start indices for the big, medium and small ice explosions, which Wall's
 * draw and update methods later play frame by frame.
 */
package amep.games.af_final.world.walls;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.explosion.Explosions;

public class Ice extends Wall {
	public static int SCORE 				= 200;
	/**
	 * Each image id array holds three entries in damage order (undamaged, little damage, medium
	 * damage). Wall shows one entry per update by comparing currentDamage with status_thresolds.
	 */
	public static int[] imagesIdRect_hor 	= {Constants.ice_square_hor, 
											   Constants.ice_square_hor_little_damage, 
											   Constants.ice_square_hor_medium_damage};						
	public static int[] imagesIdRect_vert 	= {Constants.ice_square_vert, 
											   Constants.ice_square_vert_little_damage, 
											   Constants.ice_square_vert_medium_damage};						
	public static int[] imagesIdCircle 		= {Constants.ice_circle, 
											   Constants.ice_circle_little_damage, 
											   Constants.ice_circle_medium_damage};						
	public static int[] imagesIdTriangle 	= {Constants.ice_triangle, 
											   Constants.ice_triangle_little_damage, 
											   Constants.ice_triangle_medium_damage};						
	
	protected Ice() {
		currentExplosionIndex = 0;
		score 				= SCORE;
		// Ice gets density damage index 1, against 2 for Wood, 3 for Stone and 4 for TNT.
		densityDamageIndex 	= 1;
	}
	
	public static Ice createWall(
			int shape, 
			float centerX, 
			float centerY, 
			float width, 
			float height,
			float angle) {
		
		//////////////////////////////////////////////////
		// 1: create object and set basic attributes
		Ice wall = new Ice();
		wall.setObject(centerX, centerY, width, height, angle, shape);
		
		//////////////////////////////////////////////////
		// 2: create physic model
		GameWorld.addObjectToPhysicWorld(
				wall, true, shape, wall.angle);
		
		//////////////////////////////////////////////////
		// 3: create correct images (1: circle, 2: box, 3: triangle)
		int[] imageIds = null;
		// Shape codes are 1 circle, 2 box and 3 triangle, and boxes also choose horizontal or
		// vertical art through isHorizontal. Any other code matches no branch, so imageIds stays
		// null.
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
		// 4: initialize the explosions
		wall.exBig = Explosions.iceBig;
		// Every ice wall is given the same Explosions.iceBig reference. The output array, start
		// indices and index type are built from this wall's own width and height, so each wall
		// keeps its own animation state.
		wall.outputExplBig = wall.exBig.initOutputArray();
		wall.explBigStartX = wall.exBig.getCorrectXStartExplosionIndex(wall.width);
		wall.explBigStartY = wall.exBig.getCorrectYStartExplosionIndex(wall.height);
		wall.explBigIndexType = wall.exBig.getCorrectExplosionIndex(wall.width, wall.height);
		// explosion MEDIUM
		wall.exMedium = Explosions.iceMedium;
		wall.outputExplMedium = wall.exMedium.initOutputArray();
		wall.explMediumStartX = wall.exMedium.getCorrectXStartExplosionIndex(wall.width);
		wall.explMediumStartY = wall.exMedium.getCorrectYStartExplosionIndex(wall.height);
		wall.explMediumIndexType = wall.exMedium.getCorrectExplosionIndex(wall.width, wall.height);
		// explosion SMALL
		wall.exSmall = Explosions.iceSmall;
		wall.outputExplSmall = wall.exSmall.initOutputArray();
		wall.explSmallStartX = wall.exSmall.getCorrectXStartExplosionIndex(wall.width);
		wall.explSmallStartY = wall.exSmall.getCorrectYStartExplosionIndex(wall.height);
		wall.explSmallIndexType = wall.exSmall.getCorrectExplosionIndex(wall.width, wall.height);
		
		return wall;
	}
	
	@Override
	public void resetImages(boolean isForEditor) {
		// Rebuilds every damage-state image at the current width and height; isForEditor is not
		// read.
		for (int i=0; i<images.length; i++) {
			TextureManager.resetImage(images[i], width, height);
		}
	}
	
	@Override
	public float getWeight() {
		return Constants.WEIGHT_WALL_ICE;
	}
}
