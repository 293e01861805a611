/*
 * Builds wooden walls and supplies their material data: score, damage density index 2, image ids
 * per shape and damage state, and the weight constant. Wood.createWall sets the geometry,
 * registers a physics body and picks the image set for the shape. It then prepares all three wood
 * explosions: big for the break-up, and medium and small for the damage bands that Wall's draw and
 * update methods play.
 */
package amep.games.af_final.world.walls;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.explosion.Explosions;

public class Wood extends Wall {
	public static int SCORE 				= 200;
	/**
	 * Three ids per shape in damage order; the entry shown is chosen by Wall comparing
	 * currentDamage with status_thresolds.
	 */
	public static int[] imagesIdRect_hor 	= {Constants.wood_square_hor, 
											   Constants.wood_square_hor_little_damage, 
											   Constants.wood_square_hor_medium_damage};						
	public static int[] imagesIdRect_vert 	= {Constants.wood_square_vert, 
											   Constants.wood_square_vert_little_damage, 
											   Constants.wood_square_vert_medium_damage};						
	public static int[] imagesIdCircle 		= {Constants.wood_circle, 
											   Constants.wood_circle_little_damage, 
											   Constants.wood_circle_medium_damage};						
	public static int[] imagesIdTriangle 	= {Constants.wood_triangle, 
											   Constants.wood_triangle_little_damage, 
											   Constants.wood_triangle_medium_damage};						
	
	protected Wood() {
		score 				= SCORE;
		densityDamageIndex 	= 2;
	}
	
	public static Wall createWall(
			int shape, 
			float centerX, 
			float centerY, 
			float width, 
			float height,
			float angle) {
		
		//////////////////////////////////////////////////
		// 1: create object and set basic attributes
		Wood wall = new Wood();
		wall.setObject(centerX, centerY, width, height, angle, shape);
		
		//////////////////////////////////////////////////
		// 2: create physic model
		GameWorld.addObjectToPhysicWorld(wall, true, shape, wall.angle);
		
		//////////////////////////////////////////////////
		// 3: create correct images (1: circle, 2: box, 3: triangle)
		int[] imageIds = null;
		// Shape 1 is a circle, 2 a box split into horizontal or vertical art by isHorizontal, and
		// 3 a triangle. createImage sizes the chosen set from the width and height parameters.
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
		wall.exBig = Explosions.woodBig;
		// Each explosion gets a per-wall output buffer and start indices computed from this wall's
		// size. The Explosions objects themselves are the same references for every wooden wall.
		wall.outputExplBig = wall.exBig.initOutputArray();
		wall.explBigStartX = wall.exBig.getCorrectXStartExplosionIndex(wall.width);
		wall.explBigStartY = wall.exBig.getCorrectYStartExplosionIndex(wall.height);
		wall.explBigIndexType = wall.exBig.getCorrectExplosionIndex(wall.width, wall.height);
		// explosion medium
		wall.exMedium = Explosions.woodMedium;
		// The medium effect plays while damage is at least the first threshold and below the
		// second.
		wall.outputExplMedium = wall.exMedium.initOutputArray();
		wall.explMediumStartX = wall.exMedium.getCorrectXStartExplosionIndex(wall.width);
		wall.explMediumStartY = wall.exMedium.getCorrectYStartExplosionIndex(wall.height);
		wall.explMediumIndexType = wall.exMedium.getCorrectExplosionIndex(wall.width, wall.height);
		// explosion small
		wall.exSmall = Explosions.woodSmall;
		// The small effect plays from the second threshold up to just below the third.
		wall.outputExplSmall = wall.exSmall.initOutputArray();
		wall.explSmallStartX = wall.exSmall.getCorrectXStartExplosionIndex(wall.width);
		wall.explSmallStartY = wall.exSmall.getCorrectYStartExplosionIndex(wall.height);
		wall.explSmallIndexType = wall.exSmall.getCorrectExplosionIndex(wall.width, wall.height);
		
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
		return Constants.WEIGHT_WALL_WOOD;
	}
}
