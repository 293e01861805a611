/*
 * Builds the game's texture atlas data and the GL objects made from it. initialize fills
 * shortTermImages with sub-rectangles (FixImage) cut from a few sheet textures and creates a first
 * superGrid. loadAllTextures must then run on a GL10 context: it decodes and uploads each sheet
 * and writes each image's quad into superGrid. Drawing code gets MyImage wrappers through
 * createImage, which looks images up by identifier and stores the scale from atlas size to
 * requested size. flushTextures undoes the upload by deleting texture names and clearing loaded
 * flags, so a later loadAllTextures rebuilds everything. All state is static and shared, including
 * the one-element helpArray used for every GL name call, so these calls belong on one thread.
 */
package amep.games.af_final.draw;

import amep.games.af_final.GameHandler;
import amep.games.af_final.OpenGLConfig;
import amep.games.af_final.R;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.surface.Grid;
import amep.games.af_final.util.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextureManager {
	/**
	 * Single grid that every loaded FixImage writes its quad into; loadAllTextures replaces it,
	 * and flushTextures releases its buffers through each image's grid reference.
	 */
	public static Grid superGrid;
	/**
	 * Passed as the first Grid constructor argument each time superGrid is built.
	 */
	public static final int TILE_PER_ROW = 2;
	public static final int INDEX_PER_TILE = 6;
	
	public static int[] mCropWorkspace;
	/**
	 * Big-icon entries built by initializeBigBulletsHud and searched by
	 * getBitmapMenuFromBulletType.
	 */
	public static BulletForHud[] bfm;
	/**
	 * Small-icon entries built by initializeSmallBulletsHud and searched by
	 * getBitmapHUDFromBulletType.
	 */
	public static BulletForHud[] bfh;
	
	//this array must be respected like enum Bullets. 
	public static int[] bulletIds_small = new int[] {
									R.drawable.normal_bullet_01_hud_small,
									R.drawable.speed_bullet_01_hud_small,
									R.drawable.manual_bomb_bullet_01_hud_small,
									R.drawable.multiplying_bullet_01_hud_small,
									R.drawable.enlarge_bullet_01_hud_small,
									R.drawable.contact_bomb_bullet_01_hud_small,
									R.drawable.arrow_bullet_01_hud_small,
									R.drawable.granade_bullet_01_hud_small,
									
									R.drawable.mult_speed_bullet_01_hud_small,
									R.drawable.mult_manual_bullet_01_hud_small,
									R.drawable.mult_arrow_bullet_01_hud_small,
									R.drawable.granade_manual_bullet_01_hud_small,
									R.drawable.granade_arrow_bullet_01_hud_small
									
	};
	
	/**
	 * Same order as bulletIds_small, so index i names the same bullet in both arrays and the two
	 * lookup methods agree on type numbers.
	 */
	public static int[] bulletIds_big = new int[] {
		R.drawable.normal_bullet_01_hud_big,
		R.drawable.speed_bullet_01_hud_big,
		R.drawable.manual_bomb_bullet_01_hud_big,
		R.drawable.multiplying_bullet_01_hud_big,
		R.drawable.enlarge_bullet_01_hud_big,
		R.drawable.contact_bomb_bullet_01_hud_big,
		R.drawable.arrow_bullet_01_hud_big,
		R.drawable.granade_bullet_01_hud_big,
		
		R.drawable.mult_speed_bullet_01_hud_big,
		R.drawable.mult_manual_bullet_01_hud_big,
		R.drawable.mult_arrow_bullet_01_hud_big,
		R.drawable.granade_manual_bullet_01_hud_big,
		R.drawable.granade_arrow_bullet_01_hud_big
	};
	
	/**
	 * Parallel to backChooserThemes: the preview at index i goes with the theme number at the same
	 * index, so both arrays must keep equal length and order.
	 */
	public static int[] backChooserIds = new int[] {R.drawable.background_001_preview, R.drawable.background_002_preview, R.drawable.background_003_preview};
	public static int[] backChooserThemes = new int[] {1, 2, 3};
	/**
	 * Pixel size for small bullet icons, set in initialize from the screen height ratio.
	 */
	public static int bulletIds_small_dim;
	/**
	 * Pixel size for big bullet icons, twice the small size before truncation.
	 */
	public static int bulletIds_big_dim;
	
	/**
	 * Wraps each small icon resource in a BulletForHud whose second argument is its index, so the
	 * bullet type number passed in equals its position in bulletIds_small; calling again discards
	 * the old array.
	 */
	public static void initializeSmallBulletsHud() {
		bfh = new BulletForHud[bulletIds_small.length];
		for(int i=0; i < bfh.length; i++) {
			bfh[i] = new BulletForHud(bulletIds_small[i], i);
		}
	}
	
	/**
	 * Same as the small variant but over bulletIds_big into bfm; the two arrays are independent,
	 * so one can be rebuilt without the other.
	 */
	public static void initializeBigBulletsHud() {
		bfm = new BulletForHud[bulletIds_big.length];
		for(int i=0; i < bfm.length; i++) {
			bfm[i] = new BulletForHud(bulletIds_big[i], i);
		}
	}
	
	/**
	 * Decode options shared by every createBitmaps call that passes them; initialize sets the
	 * preferred pixel config and the set/reset pair below toggles density scaling around texture
	 * loading.
	 */
	public static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	
	/**
	 * Disables density scaling while textures are decoded; resetBitmapTextureOption restores it.
	 */
	public static void setBitmapTextureOption() {
		sBitmapOptions.inScaled = false;
	}
	
	/**
	 * Turns density scaling back on after loadAllTextures, so later decodes with these options
	 * scale by screen density again.
	 */
	public static void resetBitmapTextureOption() {
		sBitmapOptions.inScaled = true;
	}
	
	/**
	 * Every atlas image built by initialize, in table order; the lookup, load and flush methods
	 * all walk this array, so it is null until initialize runs.
	 */
	public static FixImage[] shortTermImages;
	
	/**
	 * One-slot scratch array for glGenTextures and glDeleteTextures; because it is shared, two
	 * overlapping load or flush calls would overwrite each other's texture name.
	 */
	public static int[] helpArray = new int[1];
	
	/**
	 * Must run before loadAllTextures and before any createImage call, since both read
	 * shortTermImages. It computes icon sizes, builds the bullet lookup tables, sets the bitmap
	 * config, chooses a layout table, fills shortTermImages from it, then makes a first superGrid
	 * from the image count. No GL calls happen here; sheets are only described, not uploaded.
	 */
	public static void initialize() {
		// Icon edge is 25 design pixels times the height ratio times 1.5, truncated; with a ratio
		// of 1.0 that is 37 (37.5 cut), and the big size below gives 75.
		bulletIds_small_dim = (int) (25 * ScreenInfo.SCREEN_RATIO_HEIGHT* 1.5f);
		bulletIds_big_dim = (int) (50 * ScreenInfo.SCREEN_RATIO_HEIGHT* 1.5f);
		
		initializeSmallBulletsHud();
		initializeBigBulletsHud();
		
		mCropWorkspace = new int[4];
		// Every sheet is decoded with this pixel config because loadTexture decodes through
		// createBitmaps, which passes sBitmapOptions.
		sBitmapOptions.inPreferredConfig = OpenGLConfig.VALUE_BITMAP_RESOLUTION;
		int tm = 0; //TEXTURE MANAGER: 0->ORIGINAL, 1->REDESIGN
		 if(ScreenInfo.DEVICE_SCREEN_WIDTH <= 440 && GameHandler.WITH_REVIEWER) {
			tm = 0;
		}
		//loading all images used 
		 ArrayList<FixImage> shortTerm = new ArrayList<FixImage>();
		// Layout 0 uses full-size sheets. Each FixImage gets an identifier, the sheet Texture it
		// lives on and four numbers that place it on that sheet. Several images hold the same
		// Texture, and the loaded flag checked in loadTexture keeps a sheet from being uploaded
		// again for each of them. Identifiers must stay unique because getImageFromResourceId
		// returns the first match.
		if(tm == 0) {
			tm = R.drawable.fionda_bullets_left;
			//SSI_original
			Texture t1 = new Texture(tm, 512, 512);
			tm = R.drawable.fionda_bullets_right;
			Texture t2 = new Texture(tm, 512, 512);
			tm = R.drawable.walls_targets;
			Texture t3 = new Texture(tm, 1024, 1024);
			tm = R.drawable.expl_num_clouds;
			Texture t4 = new Texture(tm, 512, 256);
			tm = R.drawable.object_modifier;
			Texture t5 = new Texture(tm, 64, 256);
			tm = R.drawable.background_001;
			Texture t6 = new Texture(tm, 512, 256);
			tm = R.drawable.background_002;
			Texture t7 = new Texture(tm, 512, 256);
			tm = R.drawable.background_003;
			Texture t8 = new Texture(tm, 512, 256);
			shortTerm.add(new FixImage( 1,t1, 320f, 448f, 64, 64));
			// Many entries come in pairs that differ only in using t1 or t2 at the same place, as
			// 1 and 2 here, so the two sheets share one layout and a change to one rectangle
			// usually needs the same change on the other sheet.
			shortTerm.add(new FixImage(	2,t2, 320f, 448f, 64, 64));
			shortTerm.add(new FixImage(	3,t1, 0f, 320f, 64, 64));
			shortTerm.add(new FixImage(	4,t1, 64f, 320f, 64, 64));
			shortTerm.add(new FixImage(	5,t1, 128f, 320f, 64, 64));
			
			shortTerm.add(new FixImage(	6,t2, 0f, 320f, 64, 64));
			shortTerm.add(new FixImage(	7,t2, 64f, 320f, 64, 64));
			shortTerm.add(new FixImage(	8,t2, 128f, 320f, 64, 64));
			// Some rectangles are shifted or shrunk by one pixel or half a pixel (769 with width
			// 127, heights of 63.5) instead of sitting on the 64 or 128 grid; changing them
			// changes which texels the quad samples.
			shortTerm.add(new FixImage(	9,t3, 769f, 384f, 127f, 128));
			
			shortTerm.add(new FixImage(	10,t3, 896f, 256f, 128, 128));
			shortTerm.add(new FixImage(	11,t3, 768f, 256f, 128, 128));
			shortTerm.add(new FixImage(	12,t4, 0f, 0f, 64, 64));
			shortTerm.add(new FixImage(	13,t4, 64f, 0f, 64, 64));
			shortTerm.add(new FixImage(	14,t4, 128f, 0f, 64, 64));
			shortTerm.add(new FixImage(	15,t4, 192f, 0f, 64, 64));
			shortTerm.add(new FixImage(	16,t4, 0f, 64f, 64, 64));
			shortTerm.add(new FixImage(	17,t4, 64f, 64f, 64, 64));
			shortTerm.add(new FixImage(	18,t4, 128f, 64f, 64, 64));
			
			shortTerm.add(new FixImage(	19,t1, 192, 320, 64, 64));
			shortTerm.add(new FixImage(	20,t1, 256, 320, 64, 64));
			shortTerm.add(new FixImage(	21,t1, 320, 320, 64, 64));
			shortTerm.add(new FixImage(	22,t2, 192, 320, 64, 64));
			shortTerm.add(new FixImage(	23,t2, 256, 320, 64, 64));
			shortTerm.add(new FixImage(	24,t2, 320, 320, 64, 64));
			
			shortTerm.add(new FixImage(	25,t5, 0f, 160f, 32, 32));
			shortTerm.add(new FixImage(	26,t5, 0f, 128f, 32, 32));
			shortTerm.add(new FixImage(	27,t5, 0f, 96f, 32, 32));
			shortTerm.add(new FixImage(	28,t5, 0f, 64f, 32, 32));
			shortTerm.add(new FixImage(	29,t5, 0f, 32f, 32, 32));
			
			shortTerm.add(new FixImage(	30,t5, 0f, 0f, 32, 32));
			shortTerm.add(new FixImage(	31,t5, 32f, 32f, 32, 32));
			shortTerm.add(new FixImage(	32,t5, 32f, 0f, 32, 32));
			
			shortTerm.add(new FixImage(	33,t5, 0f, 224f, 32, 32));
			shortTerm.add(new FixImage(	34,t5, 0f, 192f, 32, 32));
			
			shortTerm.add(new FixImage(	35,t1, 0f, 384f, 64f, 63.5f));
			shortTerm.add(new FixImage(	36,t1, 64f, 384f, 64, 64));
			shortTerm.add(new FixImage(	37,t1, 128f, 384f, 64f, 64));
			shortTerm.add(new FixImage(	38,	t2, 0f, 384f, 64f, 63.5f));
			shortTerm.add(new FixImage(	39,t2, 64f, 384f, 64, 64));
			shortTerm.add(new FixImage(	40,t2, 128f, 384f, 64f, 64));
			
			shortTerm.add(new FixImage(	41,t1, 0f, 448f, 64f, 64));
			shortTerm.add(new FixImage(	42,t2, 0f, 448f, 64f, 64));
			shortTerm.add(new FixImage(	43,t1, 448f, 385f, 64f, 127));
			shortTerm.add(new FixImage(	44,	t2, 448f, 385f, 64f, 127));
			
			shortTerm.add(new FixImage(	45,t1, 384f, 0f, 64f, 128));
			shortTerm.add(new FixImage(	46,	t2, 384f, 0f, 64f, 128));
			shortTerm.add(new FixImage(	47,t1, 384f, 128.5f, 64f, 127.5f));
			shortTerm.add(new FixImage(	48,	t2, 384f, 128.5f, 64f, 127.5f));
			shortTerm.add(new FixImage(	49,t1, 384f, 256.5f, 64f, 127.5f));
			shortTerm.add(new FixImage(	50,	t2, 384f, 256.5f, 64f, 127.5f));
			
			shortTerm.add(new FixImage(	51,t1, 448f, 0f, 64f, 128));
			shortTerm.add(new FixImage(	52,	t2, 448f, 0f, 64f, 128));
			shortTerm.add(new FixImage(	53,t1, 448f, 128.5f, 64f, 127.5f));
			shortTerm.add(new FixImage(	54,	t2, 448f, 128.5f, 64f, 127.5f));
			shortTerm.add(new FixImage(	55,t1, 448f, 256.5f, 64f, 127.5f));
			shortTerm.add(new FixImage(	56,	t2, 448f, 256.5f, 64f, 127.5f));
			
			//FRAME01
			shortTerm.add(new FixImage(	57,	t1, 0f, 0f, 64, 64));
			shortTerm.add(new FixImage(	58,	t1, 64f, 0f, 64, 64));
			shortTerm.add(new FixImage(	59,	t1, 128f, 0f, 64f, 64f));
			
			shortTerm.add(new FixImage(	60,	t2, 0f, 0f, 64, 64));
			shortTerm.add(new FixImage(	61,	t2, 64f, 0f, 64, 64));
			shortTerm.add(new FixImage(	62,	t2, 128f, 0f, 64f, 64f));
			
			shortTerm.add(new FixImage(	63,	t1, 192f, 0f, 64, 64));
			shortTerm.add(new FixImage(	64,	t1, 256f, 0f, 64, 64));
			shortTerm.add(new FixImage(	65,	t1, 320f, 0f, 64f, 64f));
			
			shortTerm.add(new FixImage(	66,	t2, 192f, 0f, 64, 64));
			shortTerm.add(new FixImage(	67,	t2, 256f, 0f, 64, 64));
			shortTerm.add(new FixImage(	68,	t2, 320f, 0f, 64f, 64f));
			
			//FRAME02
			shortTerm.add(new FixImage(	69,	t1, 0f, 64f, 64, 64));
			shortTerm.add(new FixImage(	70,	t1, 64f, 64f, 64, 64));
			shortTerm.add(new FixImage(	71,	t1, 128f, 64f, 64f, 64f));
			
			shortTerm.add(new FixImage(	72,	t2, 0f, 64f, 64, 64));
			shortTerm.add(new FixImage(	73,	t2, 64f, 64f, 64, 64));
			shortTerm.add(new FixImage(	74,	t2, 128f, 64f, 64f, 64f));
			
			// Entries 75 to 77 repeat the rectangles of 9 to 11 shifted 256 down on t3, and
			// entries 139 to 141 sit 256 above them, giving three rows of the same set.
			shortTerm.add(new FixImage(	75,	t3, 769f, 640f, 127f, 128));
			
			shortTerm.add(new FixImage(	76,	t3, 896f, 512f, 128, 128));
			shortTerm.add(new FixImage(	77,	t3, 768f, 512f, 128, 128));
			//2
			
			shortTerm.add(new FixImage(	78,	t3, 1f, 1f, 126, 126));
			shortTerm.add(new FixImage(	79,	t3, 129f, 1f, 126, 126));
			shortTerm.add(new FixImage(	80,	t3, 257f, 1f, 126, 126));
			shortTerm.add(new FixImage(	81,	t4, 256.5f, 0, 63f, 63));
			
			shortTerm.add(new FixImage(	82,	t3, 1f, 130f, 126, 124.0f));
			shortTerm.add(new FixImage(	83,	t3, 129f, 130f, 126, 124.0f));
			shortTerm.add(new FixImage(	84,	t3, 257f, 130f, 126, 124.0f));
			shortTerm.add(new FixImage(	85,	t3, 385f, 130f, 126, 124.0f));
			
			shortTerm.add(new FixImage(	86,	t3, 513f, 130f, 126, 124.0f));
			shortTerm.add(new FixImage(	87,	t3, 641f, 130f, 126, 124.0f));
			
			shortTerm.add(new FixImage(	88,	t3, 385f, 2f, 126, 124.0f));
			shortTerm.add(new FixImage(	89,	t3, 513f, 2f, 126, 124.0f));
			shortTerm.add(new FixImage(	90,	t3, 641f, 2f, 126, 124.0f));
			
			//7
			shortTerm.add(new FixImage(91,t1, 192f, 64f, 64f, 64f));
			shortTerm.add(new FixImage(92,t1, 256f, 64f, 64f, 64f));
			shortTerm.add(new FixImage(93,t1, 320f, 64f, 64f, 64f));
			
			shortTerm.add(new FixImage(94,	t2, 192f, 64f, 64f, 64f));
			shortTerm.add(new FixImage(95,	t2, 256f, 64f, 64f, 64f));
			shortTerm.add(new FixImage(96,	t2, 320f, 64f, 64f, 64f));
			//8
			shortTerm.add(new FixImage(97,t1, 0f, 128f, 64f, 64));
			shortTerm.add(new FixImage(98,t1, 64f, 128f, 64f, 64));
			shortTerm.add(new FixImage(99,t1, 128f, 128f, 64f, 64));
			
			shortTerm.add(new FixImage(100,t2, 0f, 128f, 64f, 64));
			shortTerm.add(new FixImage(101,	t2, 64f, 128f, 64f, 64));
			shortTerm.add(new FixImage(102,	t2, 128f, 128f, 64f, 64));
			
			shortTerm.add(new FixImage(103,t1, 192f, 128f, 64f, 64));
			shortTerm.add(new FixImage(104,t1, 256f, 128f, 64f, 64));
			shortTerm.add(new FixImage(105,t1, 320f, 128f, 64f, 64));
			
			shortTerm.add(new FixImage(106,	t2, 192f, 128f, 64f, 64));
			shortTerm.add(new FixImage(107,	t2, 256f, 128f, 64f, 64));
			shortTerm.add(new FixImage(108,	t2, 320f, 128f, 64f, 64));
			
			//9
			shortTerm.add(new FixImage(109,t1, 0f, 192f, 64f, 64));
			shortTerm.add(new FixImage(110,t1, 64f, 192f, 64f, 64));
			shortTerm.add(new FixImage(111,t1, 128f, 192f, 64f, 64));
			
			shortTerm.add(new FixImage(112,t2, 0f, 192f, 64f, 64));
			shortTerm.add(new FixImage(113,	t2, 64f, 192f, 64f, 64));
			shortTerm.add(new FixImage(114,	t2, 128f, 192f, 64f, 64));
			
			//10
			shortTerm.add(new FixImage(115,t1, 192f, 192f, 64f, 64));
			shortTerm.add(new FixImage(116,t1, 256f, 192f, 64f, 64));
			shortTerm.add(new FixImage(117,t1, 320f, 192f, 64f, 64));
			
			shortTerm.add(new FixImage(118,	t2, 192f, 192f, 64f, 64));
			shortTerm.add(new FixImage(119,	t2, 256f, 192f, 64f, 64));
			shortTerm.add(new FixImage(120,	t2, 320f, 192f, 64f, 64));
			
			//11
			shortTerm.add(new FixImage(121,t1, 0f, 256f, 64f, 64));
			shortTerm.add(new FixImage(122,t1, 64f, 256f, 64f, 64));
			shortTerm.add(new FixImage(123,t1, 128f, 256f, 64f, 64));
			
			shortTerm.add(new FixImage(124,t2, 0f, 256f, 64f, 64));
			shortTerm.add(new FixImage(125,	t2, 64f, 256f, 64f, 64));
			shortTerm.add(new FixImage(126,	t2, 128f, 256f, 64f, 64));
			

			// Entries 127 to 136 are 64-pixel cells of t4 in its rows at 128 and 192.
			shortTerm.add(new FixImage(	127,	t4, 0f, 128f, 64, 64));
			shortTerm.add(new FixImage(	128,	t4, 64f, 128f, 64, 64));
			shortTerm.add(new FixImage(	129,	t4, 128f, 128f, 64f, 64f));
			
			shortTerm.add(new FixImage(	130,	t4, 192f, 128f, 64, 64));
			shortTerm.add(new FixImage(	131,	t4, 256f, 128f, 64, 64));
			shortTerm.add(new FixImage(	132,	t4, 0f, 192f, 64f, 64f));
			
			shortTerm.add(new FixImage(	133,	t4, 64f, 192f, 64, 64));
			shortTerm.add(new FixImage(	134,	t4, 128f, 192f, 64, 64));
			shortTerm.add(new FixImage(	135,	t4, 192f, 192f, 64f, 64f));
			
			shortTerm.add(new FixImage(	136,	t4, 256f, 192f, 64f, 64f));
			//4
			shortTerm.add(new FixImage(137,t1, 192f, 448f, 64f, 64));
			shortTerm.add(new FixImage(138,	t2, 192f, 448f, 64f, 64));
			
			shortTerm.add(new FixImage(139,	t3, 769f, 128f, 127f, 128));
			shortTerm.add(new FixImage(140,	t3, 896f, 0f, 128, 128));
			shortTerm.add(new FixImage(141,	t3, 768f, 0f, 128, 128));
			//FIONDA NORMAL SIZE FRAME
			shortTerm.add(new FixImage(142,t1, 192f, 256f, 64f, 64f));
			shortTerm.add(new FixImage(143,t1, 256f, 256f, 64f, 64f));
			shortTerm.add(new FixImage(144,t1, 320f, 256f, 64f, 64f));
			
			shortTerm.add(new FixImage(145,	t2, 192f, 256f, 64f, 64f));
			shortTerm.add(new FixImage(146,	t2, 256f, 256f, 64f, 64f));
			shortTerm.add(new FixImage(147,	t2, 320f, 256f, 64f, 64f));
			
			shortTerm.add(new FixImage(148,	t3, 0f, 257f, 128, 126f));
			shortTerm.add(new FixImage(149,	t3, 128f, 257f, 128, 126f));
			shortTerm.add(new FixImage(150,	t3, 256f, 257f, 128, 126f));
			
			shortTerm.add(new FixImage(151,	t3, 0f, 384f, 128, 128));
			shortTerm.add(new FixImage(152,	t3, 128f, 384f, 128, 128));
			shortTerm.add(new FixImage(153,	t3, 256f, 384f, 128, 128));
			shortTerm.add(new FixImage(154,	t3, 384f, 384f, 128, 128));
			shortTerm.add(new FixImage(155,	t3, 512f, 384f, 128, 128));
			shortTerm.add(new FixImage(156,	t3, 640f, 384f, 128, 128));
			
			shortTerm.add(new FixImage(157,	t3, 384f, 257f, 128, 126f));
			shortTerm.add(new FixImage(158,	t3, 512f, 257f, 128, 126f));
			shortTerm.add(new FixImage(159,	t3, 640f, 257f, 128, 126f));
	
			shortTerm.add(new FixImage(160,	t3, 0f, 769f, 128, 126f));
			shortTerm.add(new FixImage(161,	t3, 256f, 768f, 128, 128));
			shortTerm.add(new FixImage(162,	t3, 130f, 769f, 124, 126f));
			shortTerm.add(new FixImage(163,	t3, 0f, 896f, 128, 128));
			
			shortTerm.add(new FixImage(164,t1, 256f, 448f, 64f, 64f));
			shortTerm.add(new FixImage(165,	t2, 257.5f, 448f, 62.5f, 64f));
			
			shortTerm.add(new FixImage(166,	t3, 0f, 513f, 128, 126f));
			shortTerm.add(new FixImage(167,	t3, 128f, 513f, 128, 126f));
			shortTerm.add(new FixImage(168,	t3, 256f, 513f, 128, 126f));
			
			shortTerm.add(new FixImage(169,	t4, 320.5f, 0f, 63f, 63));
			
			shortTerm.add(new FixImage(170,	t3, 0f, 640f, 128, 128));
			shortTerm.add(new FixImage(171,	t3, 128f, 640f, 128, 128));
			shortTerm.add(new FixImage(172,	t3, 256f, 640f, 128, 128));
			shortTerm.add(new FixImage(173,	t3, 384f, 640f, 128, 128));
			shortTerm.add(new FixImage(174,	t3, 512f, 640f, 128, 128));
			shortTerm.add(new FixImage(175,	t3, 640f, 640f, 128, 128));
			
			shortTerm.add(new FixImage(176,	t3, 384f, 513f, 128, 126f));
			shortTerm.add(new FixImage(177,	t3, 512f, 513f, 128, 126f));
			shortTerm.add(new FixImage(178,	t3, 640f, 513f, 128, 126f));
			
			// Each background sheet supplies two consecutive identifiers, its left and right
			// 256-pixel halves.
			shortTerm.add(new FixImage(179,	t6, 0f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(180,	t6, 256f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(181,	t7, 0f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(182,	t7, 256f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(183,	t8, 0f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(184,	t8, 256f, 0f, 256f, 256f));
			
		} else if(tm == 1) {
			//SSI_SAMSUNGTABLET
			Texture t1 = new Texture(R.drawable.fionda_bullets_left, 256, 256);
			// Layout 1 repeats every identifier on sheets of half the size with each rectangle
			// halved to match: entry 1 moves from 320,448 at 64 by 64 to 160,224 at 32 by 32, and
			// entry 9 from 769,384 at 127 by 128 to 384.5,192 at 63.5 by 64. Background sheets t6
			// to t8 keep their 512 by 256 size and their rectangles.
			Texture t2 = new Texture(R.drawable.fionda_bullets_right, 256, 256);
			Texture t3 = new Texture(R.drawable.walls_targets, 512, 512);
			Texture t4 = new Texture(R.drawable.expl_num_clouds, 256, 128);
			Texture t5 = new Texture(R.drawable.object_modifier, 32, 128);
			Texture t6 = new Texture(R.drawable.background_001, 512, 256);
			Texture t7 = new Texture(R.drawable.background_002, 512, 256);
			Texture t8 = new Texture(R.drawable.background_003, 512, 256);
			
			
			shortTerm.add(new FixImage( 1,t1, 160f, 224f, 32f, 32f));
			shortTerm.add(new FixImage(	2,t2, 160f, 224f, 32f, 32f));
			
			shortTerm.add(new FixImage(	3,t1, 0f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	4,t1, 32f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	5,t1, 64f, 160f, 32f, 32f));
			
			shortTerm.add(new FixImage(	6,t2, 0f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	7,t2, 32f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	8,t2, 64f, 160f, 32f, 32f));
			
			shortTerm.add(new FixImage(	9,t3, 384.5f, 192f, 63.5f, 64f));
			shortTerm.add(new FixImage(	10,t3, 448f, 128f, 64f, 64f));
			shortTerm.add(new FixImage(	11,t3, 384f, 128f, 64f, 64f));
			
			shortTerm.add(new FixImage(	12,t4, 0f, 0f, 32f, 32f));
			shortTerm.add(new FixImage(	13,t4, 32f, 0f, 32f, 32f));
			shortTerm.add(new FixImage(	14,t4, 64f, 0f, 32f, 32f));
			shortTerm.add(new FixImage(	15,t4, 96f, 0f, 32f, 32f));
			
			shortTerm.add(new FixImage(	16,t4, 0f, 32f, 32f, 32f));
			shortTerm.add(new FixImage(	17,t4, 32f, 32f, 32f, 32f));
			shortTerm.add(new FixImage(	18,t4, 64f, 32f, 32f, 32f));
			
			shortTerm.add(new FixImage(	19,t1, 96f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	20,t1, 128f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	21,t1, 160f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	22,t2, 96f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	23,t2, 128f, 160f, 32f, 32f));
			shortTerm.add(new FixImage(	24,t2, 160f, 160f, 32f, 32f));
			
			shortTerm.add(new FixImage(	25,t5, 0f, 80f, 16f, 16f));
			shortTerm.add(new FixImage(	26,t5, 0f, 64f, 16f, 16f));
			shortTerm.add(new FixImage(	27,t5, 0f, 48f, 16f, 16f));
			shortTerm.add(new FixImage(	28,t5, 0f, 32f, 16f, 16f));
			shortTerm.add(new FixImage(	29,t5, 0f, 16f, 16f, 16f));
			
			shortTerm.add(new FixImage(	30,t5, 0f, 0f, 16f, 16f));
			shortTerm.add(new FixImage(	31,t5, 16f, 16f, 16f, 16f));
			shortTerm.add(new FixImage(	32,t5, 16f, 0f, 16f, 16f));
			
			shortTerm.add(new FixImage(	33,t5, 0f, 112f, 16f, 16f));
			shortTerm.add(new FixImage(	34,t5, 0f, 96f, 16f, 16f));
			
			shortTerm.add(new FixImage(	35,t1, 0f, 192f, 32f, 31.75f));
			shortTerm.add(new FixImage(	36,t1, 32f, 192f, 32f, 32f));
			shortTerm.add(new FixImage(	37,t1, 64f, 192f, 32f, 32f));
			shortTerm.add(new FixImage(	38,	t2, 0f, 192f, 32f, 31.75f));
			shortTerm.add(new FixImage(	39,t2, 32f, 192f, 32f, 32f));
			shortTerm.add(new FixImage(	40,t2, 64f, 192f, 32f, 32f));
			
			shortTerm.add(new FixImage(	41,t1, 0f, 224f, 32f, 32f));
			shortTerm.add(new FixImage(	42,t2, 0f, 224f, 32f, 32f));
			shortTerm.add(new FixImage(	43,t1, 224f, 192.5f, 32f, 63.5f));
			shortTerm.add(new FixImage(	44,	t2, 224f, 192.5f, 32f, 63.5f));
			
			shortTerm.add(new FixImage(	45,t1, 192f, 0f, 32f, 64));
			shortTerm.add(new FixImage(	46,	t2, 192f, 0f, 32f, 64));
			shortTerm.add(new FixImage(	47,t1, 192f, 64.25f, 32f, 63.75f));
			shortTerm.add(new FixImage(	48,	t2, 192f, 64.25f, 32f, 63.75f));
			shortTerm.add(new FixImage(	49,t1, 192f, 128.25f, 32f, 63.75f));
			shortTerm.add(new FixImage(	50,	t2, 192f, 128.25f, 32f, 63.75f));
			
			shortTerm.add(new FixImage(	51,t1, 224f, 0f, 32f, 64));
			shortTerm.add(new FixImage(	52,	t2, 224f, 0f, 32f, 64));
			shortTerm.add(new FixImage(	53,t1, 224f, 64.25f, 32f, 63.75f));
			shortTerm.add(new FixImage(	54,	t2, 224f, 64.25f, 32f, 63.75f));
			shortTerm.add(new FixImage(	55,t1, 224f, 128.25f, 32f, 63.75f));
			shortTerm.add(new FixImage(	56,	t2, 224f, 128.25f, 32f, 63.75f));
			
			//FRAME01
			shortTerm.add(new FixImage(	57,	t1, 0f, 0f, 32, 32));
			shortTerm.add(new FixImage(	58,	t1, 32f, 0f, 32, 32));
			shortTerm.add(new FixImage(	59,	t1, 64f, 0f, 32f, 32f));
			
			shortTerm.add(new FixImage(	60,	t2, 0f, 0f, 32, 32));
			shortTerm.add(new FixImage(	61,	t2, 32f, 0f, 32, 32));
			shortTerm.add(new FixImage(	62,	t2, 64f, 0f, 32f, 32f));
			
			shortTerm.add(new FixImage(	63,	t1, 96f, 0f, 32, 32));
			shortTerm.add(new FixImage(	64,	t1, 128f, 0f, 32, 32));
			shortTerm.add(new FixImage(	65,	t1, 160f, 0f, 32f, 32f));
			
			shortTerm.add(new FixImage(	66,	t2, 96f, 0f, 32, 32));
			shortTerm.add(new FixImage(	67,	t2, 128f, 0f, 32, 32));
			shortTerm.add(new FixImage(	68,	t2, 160f, 0f, 32f, 32f));
			
			//FRAME02
			shortTerm.add(new FixImage(	69,	t1, 0f, 32f, 32, 32));
			shortTerm.add(new FixImage(	70,	t1, 32f, 32f, 32, 32));
			shortTerm.add(new FixImage(	71,	t1, 64f, 32f, 32f, 32f));
			
			shortTerm.add(new FixImage(	72,	t2, 0f, 32f, 32, 32));
			shortTerm.add(new FixImage(	73,	t2, 32f, 32f, 32, 32));
			shortTerm.add(new FixImage(	74,	t2, 64f, 32f, 32f, 32f));
			
			shortTerm.add(new FixImage(	75,	t3, 384.5f, 320f, 63.5f, 64f));
			
			shortTerm.add(new FixImage(	76,	t3, 448f, 256f, 64f, 64f));
			shortTerm.add(new FixImage(	77,	t3, 384f, 256f, 64f, 64f));
			//2
			
			shortTerm.add(new FixImage(	78,	t3, 0.5f, 0.5f, 63, 63f));
			shortTerm.add(new FixImage(	79,	t3, 64.5f, 0.5f, 63f, 63f));
			shortTerm.add(new FixImage(	80,	t3, 128.5f, 0.5f, 63f, 63));
			shortTerm.add(new FixImage(	81,	t4, 128.25f, 0, 31.5f, 31.5f));
			
			shortTerm.add(new FixImage(	82,	t3, 0.5f, 65f, 63f, 62f));
			shortTerm.add(new FixImage(	83,	t3, 64.5f, 65f, 63f, 62f));
			shortTerm.add(new FixImage(	84,	t3, 128.5f, 65f, 63f, 62f));
			shortTerm.add(new FixImage(	85,	t3, 192.5f, 65f, 63f, 62f));
			
			shortTerm.add(new FixImage(	86,	t3, 256.5f, 65f, 63f, 62f));
			shortTerm.add(new FixImage(	87,	t3, 320.5f, 65f, 63f, 62f));
			
			shortTerm.add(new FixImage(	88,	t3, 192.5f, 1f, 63f, 62f));
			shortTerm.add(new FixImage(	89,	t3, 256.5f, 1f, 63f, 62f));
			shortTerm.add(new FixImage(	90,	t3, 320.5f, 1f, 63f, 62f));
			
			//7
			shortTerm.add(new FixImage(91,t1, 96f, 32f, 32f, 32f));
			shortTerm.add(new FixImage(92,t1, 128f, 32f, 32f, 32f));
			shortTerm.add(new FixImage(93,t1, 160f, 32f, 32f, 32f));
			
			shortTerm.add(new FixImage(94,	t2, 96f, 32f, 32f, 32f));
			shortTerm.add(new FixImage(95,	t2, 128f, 32f, 32f, 32f));
			shortTerm.add(new FixImage(96,	t2, 160f, 32f, 32f, 32f));
			//8
			shortTerm.add(new FixImage(97,t1, 0f, 64f, 32f, 32));
			shortTerm.add(new FixImage(98,t1, 32f, 64f, 32f, 32));
			shortTerm.add(new FixImage(99,t1, 64f, 64f, 32f, 32));
			
			shortTerm.add(new FixImage(100,t2, 0f, 64f, 32f, 32));
			shortTerm.add(new FixImage(101,	t2, 32f, 64f, 32f, 32));
			shortTerm.add(new FixImage(102,	t2, 64f, 64f, 32f, 32));
			
			shortTerm.add(new FixImage(103,t1, 96f, 64f, 32f, 32));
			shortTerm.add(new FixImage(104,t1, 128f, 64f, 32f, 32));
			shortTerm.add(new FixImage(105,t1, 160f, 64f, 32f, 32));
			
			shortTerm.add(new FixImage(106,	t2, 96f, 64f, 32f, 32));
			shortTerm.add(new FixImage(107,	t2, 128f, 64f, 32f, 32));
			shortTerm.add(new FixImage(108,	t2, 160f, 64f, 32f, 32));
			
			//9
			shortTerm.add(new FixImage(109,t1, 0f, 96f, 32f, 32));
			shortTerm.add(new FixImage(110,t1, 32f, 96f, 32f, 32));
			shortTerm.add(new FixImage(111,t1, 64f, 96f, 32f, 32));
			
			shortTerm.add(new FixImage(112,t2, 0f, 96f, 32f, 32));
			shortTerm.add(new FixImage(113,	t2, 32f, 96f, 32f, 32));
			shortTerm.add(new FixImage(114,	t2, 64f, 96f, 32f, 32));
			
			//10
			shortTerm.add(new FixImage(115,t1, 96f, 96f, 32f, 32));
			shortTerm.add(new FixImage(116,t1, 128f, 96f, 32f, 32));
			shortTerm.add(new FixImage(117,t1, 160f, 96f, 32f, 32));
			
			shortTerm.add(new FixImage(118,	t2, 96f, 96f, 32f, 32));
			shortTerm.add(new FixImage(119,	t2, 128f, 96f, 32f, 32));
			shortTerm.add(new FixImage(120,	t2, 160f, 96f, 32f, 32));
			
			//11
			shortTerm.add(new FixImage(121,t1, 0f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(122,t1, 32f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(123,t1, 64f, 128f, 32f, 32f));
			
			shortTerm.add(new FixImage(124,t2, 0f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(125,	t2, 32f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(126,	t2, 64f, 128f, 32f, 32f));
			

			shortTerm.add(new FixImage(	127,	t4, 0f, 64f, 32f, 32));
			shortTerm.add(new FixImage(	128,	t4, 32f, 64f, 32f, 32));
			shortTerm.add(new FixImage(	129,	t4, 64f, 64f, 32f, 32f));
			
			shortTerm.add(new FixImage(	130,	t4, 96f, 64f, 32, 32));
			shortTerm.add(new FixImage(	131,	t4, 128f, 64f, 32f, 32f));
			shortTerm.add(new FixImage(	132,	t4, 0f, 96f, 32f, 32f));
			
			shortTerm.add(new FixImage(	133,	t4, 32f, 96f, 32, 32));
			shortTerm.add(new FixImage(	134,	t4, 64f, 96f, 32, 32));
			shortTerm.add(new FixImage(	135,	t4, 96f, 96f, 32f, 32f));
			
			shortTerm.add(new FixImage(	136,	t4, 128f, 96f, 32f, 32f));
			//4
			shortTerm.add(new FixImage(137,t1, 96f, 224f, 32f, 32f));
			shortTerm.add(new FixImage(138,	t2, 96f, 224f, 32f, 32f));
			
			shortTerm.add(new FixImage(139,	t3, 384.5f, 64f, 63.5f, 64f));
			shortTerm.add(new FixImage(140,	t3, 448f, 0f, 64f, 64f));
			shortTerm.add(new FixImage(141,	t3, 384f, 0f, 64f, 64f));
			//FIONDA NORMAL SIZE FRAME
			shortTerm.add(new FixImage(142,t1, 96f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(143,t1, 128f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(144,t1, 160f, 128f, 32f, 32f));
			
			shortTerm.add(new FixImage(145,	t2, 96f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(146,	t2, 128f, 128f, 32f, 32f));
			shortTerm.add(new FixImage(147,	t2, 160f, 128f, 32f, 32f));
			
			shortTerm.add(new FixImage(148,	t3, 0f, 128.5f, 64f, 63f));
			shortTerm.add(new FixImage(149,	t3, 64f, 128.5f, 64f, 63f));
			shortTerm.add(new FixImage(150,	t3, 128f, 128.5f, 64f, 63f));
			
			shortTerm.add(new FixImage(151,	t3, 0f, 192f, 64f, 64f));
			shortTerm.add(new FixImage(152,	t3, 64f, 192f, 64f, 64f));
			shortTerm.add(new FixImage(153,	t3, 128f, 192f, 64f, 64f));
			shortTerm.add(new FixImage(154,	t3, 192f, 192f, 64f, 64f));
			shortTerm.add(new FixImage(155,	t3, 256f, 192f, 64f, 64f));
			shortTerm.add(new FixImage(156,	t3, 320f, 192f, 64f, 64f));
			
			shortTerm.add(new FixImage(157,	t3, 192f, 128.5f, 64f, 63f));
			shortTerm.add(new FixImage(158,	t3, 256f, 128.5f, 64f, 63f));
			shortTerm.add(new FixImage(159,	t3, 320f, 128.5f, 64f, 63f));
			
			shortTerm.add(new FixImage(160,	t3, 0f, 384.5f, 64f, 63f));
			shortTerm.add(new FixImage(161,	t3, 128f, 384f, 64f, 64f));
			shortTerm.add(new FixImage(162,	t3, 65f, 384.5f, 62f, 63f));
			shortTerm.add(new FixImage(163,	t3, 0f, 448f, 64f, 64f));	
			
			shortTerm.add(new FixImage(164,t1, 128f, 224f, 32f, 32f));
			shortTerm.add(new FixImage(165,	t2, 128.75f, 224f, 31.25f, 32f));
			
			shortTerm.add(new FixImage(166,	t3, 0f, 256.5f, 64f, 63f));
			shortTerm.add(new FixImage(167,	t3, 64f, 256.5f, 64f, 63f));
			shortTerm.add(new FixImage(168,	t3, 128f, 256.5f, 64f, 63f));
			
			shortTerm.add(new FixImage(169,	t4, 160.25f, 0f, 31.5f, 31.5f));
			
			shortTerm.add(new FixImage(170,	t3, 0f, 320f, 64f, 64f));
			shortTerm.add(new FixImage(171,	t3, 64f, 320f, 64f, 64f));
			shortTerm.add(new FixImage(172,	t3, 128f, 320f, 64f, 64f));
			shortTerm.add(new FixImage(173,	t3, 192f, 320f, 64f, 64f));
			shortTerm.add(new FixImage(174,	t3, 256f, 320f, 64f, 64f));
			shortTerm.add(new FixImage(175,	t3, 320f, 320f, 64f, 64f));
			
			shortTerm.add(new FixImage(176,	t3, 192f, 256.5f, 64f, 63f));
			shortTerm.add(new FixImage(177,	t3, 256f, 256.5f, 64f, 63f));
			shortTerm.add(new FixImage(178,	t3, 320f, 256.5f, 64f, 63f));
			
			shortTerm.add(new FixImage(179,t6, 0f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(180,	t6, 256f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(181,	t7, 0f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(182,	t7, 256f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(183,	t8, 0f, 0f, 256f, 256f));
			shortTerm.add(new FixImage(184,	t8, 256f, 0f, 256f, 256f));
		}
		// Copies the list into a plain array so lookups and GL loops index it directly.
		shortTermImages = new FixImage[shortTerm.size()];
		for(int i=0; i<shortTerm.size();i++) {
			shortTermImages[i] = shortTerm.get(i);
		}		
		
		// Built from the image count; it holds no GPU buffers until loadAllTextures, which
		// releases and replaces it before generating them.
		superGrid = new Grid(TILE_PER_ROW, shortTermImages.length, false);
	}
	
	public static void deleteAllBitmaps() {
		if(GameHandler.withScaleEveryThing) {
			if (shortTermImages != null) {
				for (int i = 0; i < shortTermImages.length; i++) {
				}
			}
		}
	}
	
	/**
	 * Deletes every texture built from shortTermImages; after this, loadAllTextures must run again
	 * before anything is drawn.
	 */
	public static void flushAllTextures(GL10 pGL) {
		flushTextures(pGL, shortTermImages);	
	}
	
	
	/**
	 * For each image, deletes its texture name if uploaded, then clears fixImageLoaded and drops
	 * its grid link so loadTexture writes the quad again. Resetting textureId to -1 and loaded to
	 * false on the Texture means a sheet held by several images is deleted only for the first of
	 * them; the rest see -1 and skip the delete. A null array or null entries are skipped.
	 */
	public static void flushTextures(GL10 pGL, FixImage[] fi) {
		if(fi != null) {
			for(int i=0; i<fi.length;i++) {
				FixImage m = fi[i];
				if(m!=null && m.texture != null) {
					if(m.texture.textureId != -1 && m.texture.loaded) {
						assert m.texture.textureId != -1;
						// glDeleteTextures reads names from an array, so the id goes through the
						// one-slot helpArray.
						helpArray[0] = m.texture.textureId;
						pGL.glDeleteTextures(1, helpArray, 0);
						m.texture.textureId = -1;
						m.texture.loaded = false;
			
						// A GL error is logged only when withDebugger is on, and the assert fires
						// only when Java assertions are enabled, so in a normal run the loop
						// carries on.
						int error = pGL.glGetError();
						if(error != 0 && GameHandler.withDebugger) {
							Log.d("Texture Delete", "GLError: "+error+" ("+GLU.gluErrorString(error)+")" + ": " + m.texture.textureId);
						}
						assert error == 0;
					}
					m.fixImageLoaded = false;
					
					//all images share the static superGrid.
					if(m.grid != null) {
						// Nulling the reference means a second flush skips this image's grid, and
						// loadTexture sets it again on the next load.
						m.grid.releaseHardwareBuffers(pGL);
						m.grid=null;
					}
				}
			}
		}
	}
	
	public void resetAll(GL10 pGL) {
	}
	
	/**
	 * Decodes each resource in ids at the given size and returns a same-length array. A run of
	 * equal consecutive ids is decoded once and every slot in the run gets the same Bitmap object,
	 * so ids {A, A, B} give two decodes with slots 0 and 1 sharing one bitmap. A decode that
	 * returns null leaves its slot null. Scaling here uses no filtering, as the last
	 * createScaledBitmap argument is false.
	 */
	public static Bitmap[] createBitmaps(int[] ids, int width, int height) {
		Bitmap[] images = new Bitmap[ids.length];
		Bitmap oldImage = null;
		for(int i=0; i<ids.length;i++) {
			// A fresh decode happens when no bitmap has been made yet or when the id differs from
			// the previous slot's id; otherwise the last bitmap is reused. The && binds tighter
			// than the ||.
			if(oldImage == null || i>=1 && ids[i] != ids[i-1]) {
					Bitmap src = BitmapFactory.decodeResource(SystemInfo.context.getResources(), ids[i], sBitmapOptions);
					if(src == null) continue;
					float curr_width = width; 
					float curr_height = height;
					//a zero dimension is derived from the other one to keep the aspect ratio.
					if(curr_width == 0 && height!=0) {
						// Example: height 256 and width 0 on a 1024 by 512 source give 256 / 512 *
						// 1024 = 512 wide; the float cast keeps the division from truncating to 0.
						curr_width = (float) height / src.getHeight() * src.getWidth();
					} else if(curr_height == 0 && width!=0) {
						curr_height = (float) width / src.getWidth() * src.getHeight();
					} else if(curr_height == 0 && curr_width == 0) {
						// With neither size given, the target becomes 1 by 1.
						curr_height = curr_width = 1;
					}
					// A scaled copy is made only when the target differs from the decoded size;
					// createScaledBitmap may return the source itself, so the source is recycled
					// only when a different bitmap comes back.
					if (curr_width != src.getWidth() || curr_height != src.getHeight()) {
						oldImage = Bitmap.createScaledBitmap(src, (int)curr_width, (int)curr_height, false);			
						if (oldImage != src) {
							src.recycle();
						}
					} else {
						oldImage = src;
					}
			}
			images[i] = oldImage; 
		}
		return images;
	}
	
	/**
	 * Plain decode without sBitmapOptions, so neither the inScaled setting nor the preferred
	 * config from initialize applies here.
	 */
	public static Bitmap createBitmaps(int ids) {
		Bitmap src = BitmapFactory.decodeResource(SystemInfo.context.getResources(), ids);
		return src;
	}
	
	/**
	 * Single-resource counterpart that loadTexture uses: decodes with sBitmapOptions and scales to
	 * width by height with filtering on. Example: width 512 and height 0 on a 1024 by 512 source
	 * give a height of 512 / 1024 * 512 = 256, so the sheet becomes 512 by 256.
	 */
	public static Bitmap createBitmaps(int ids, int width, int height) {
		Bitmap src = BitmapFactory.decodeResource(SystemInfo.context.getResources(), ids, sBitmapOptions);
		float curr_width = width; 
		//if width is zero, derive it from the height keeping the aspect ratio.
		if(curr_width==0 && height!=0) {
			curr_width = (float) height / src.getHeight() * src.getWidth();
		}
		float curr_height = height;
		//if height is zero, derive it from the width.
		if(curr_height == 0  && width!=0) {
			curr_height = (float) width / src.getWidth() * src.getHeight();
		}
		//if the values is right don't scale.
		Bitmap images;
		if(curr_width != src.getWidth() || curr_height != src.getHeight()) {
			images = Bitmap.createScaledBitmap(src, (int) curr_width, (int) curr_height, true);
			if(images != src) {
				src.recycle();
			}
		} else {
			images = src;
		}
		return images;
	}
	
	/**
	 * Recycles every non-null bitmap and nulls each slot so the array cannot hand out a recycled
	 * bitmap again; a null array is ignored.
	 */
	public static void freeBitmaps(Bitmap[] bitmaps) {
		if(bitmaps != null) {
			for(int i=0;i<bitmaps.length;i++) {
				if(bitmaps[i] != null) bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
		
	}
	
	/**
	 * Null-tolerant single form; the caller's reference is left in place, so the caller must stop
	 * using it.
	 */
	public static void freeBitmaps(Bitmap bitmap) {
		if(bitmap != null) {
			bitmap.recycle();
		}
	}
	
	/**
	 * Joins the three numbers with dashes, so resource 5 at 64 by 32 gives "5-64-32".
	 */
	public static String getImageKey(int resourceId, int width, int height) {
		return resourceId + "-" + width + "-" + height;
	}
	
		/**
		 * Rebuilds every GL resource for the atlas in a set order: old textures are flushed, the
		 * old grid ends drawing and frees its buffers, a new grid is made, each image is uploaded
		 * and written into it, then the grid gets hardware buffers and starts strip drawing.
		 * Density scaling is off only around the upload loop, so sheets decode at their stored
		 * pixel size. initialize must have run, since shortTermImages.length is read before the
		 * null check below.
		 */
		public static void loadAllTextures(GL10 pGL) {
			
			// Memory logging is diagnostic only and is guarded by WITH_MEMORYINFO both here and at
			// the end.
			if(GameHandler.WITH_MEMORYINFO) {
				ActivityManager am = (ActivityManager) SystemInfo.context.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(info);
				Log.d("MEMORY_INFO", "LoadImagesStart: availmem:" + info.availMem + ", lowMemory:" + info.lowMemory + ", thresold:" + info.threshold);
			}
			
			if(GameHandler.WITH_MEMORYINFO) Utils.logHeap(SystemInfo.context.getClass(), "LoadImagesStart");
			
			// Clears the loaded flags so every sheet is uploaded again below; without this,
			// loadTexture would skip sheets still marked loaded from an earlier load.
			flushTextures(pGL, shortTermImages);
			
			if(superGrid != null) {
				// The old grid is taken out of its drawing state before its buffers are released.
				Grid.endDrawing(pGL);
				superGrid.releaseHardwareBuffers(pGL);
				superGrid = null;
			}
			// The new grid is the static one that loadTexture writes each image into.
			superGrid = new Grid(TILE_PER_ROW, shortTermImages.length, false);
			
			Context context = SystemInfo.context;
			setBitmapTextureOption();
			
			if(shortTermImages != null) {
				for(int i=0; i<shortTermImages.length;i++) {
					FixImage m = shortTermImages[i];
					if(m != null) {
						loadTexture(context, pGL, m);
					}
				}
			} 
			// Hardware buffers are generated only after every image has written its quad, so they
			// hold the complete set.
			superGrid.generateHardwareBuffers(pGL);
			superGrid.beginDrawingStrips(pGL, true);
			resetBitmapTextureOption();
			
			if(GameHandler.WITH_MEMORYINFO) Utils.logHeap(SystemInfo.context.getClass(), "LoadImagesEnd");
			
			if(GameHandler.WITH_MEMORYINFO) {
				ActivityManager am = (ActivityManager) SystemInfo.context.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(info);
				Log.d("MEMORY_INFO", "LoadImagesEnd: availmem:" + info.availMem + ", lowMemory:" + info.lowMemory + ", thresold:" + info.threshold);
			}
		}
		
		/**
		 * Uploads the sheet of m if its Texture is not yet loaded, then writes m's quad into
		 * superGrid once. The first image on a sheet pays for the decode and upload; later images
		 * holding the same Texture see loaded set and go straight to the grid step. It needs a
		 * current GL context and a built superGrid, which loadAllTextures provides.
		 */
		public static void loadTexture(Context context, GL10 pGL, FixImage m) {
			assert pGL != null;
			assert context != null;
			if(!m.texture.loaded) {
				if(GameHandler.WITH_MEMORYINFO) Utils.logHeap(SystemInfo.context.getClass(), "LoadSSImageStart");
				// The new name comes back in helpArray[0] and is copied into textureName before
				// helpArray is reused.
				pGL.glGenTextures(1, helpArray, 0);
				
				int error = pGL.glGetError();
				if(error != 0 && GameHandler.withDebugger) {
					Log.d("Texture Load 1", "GLError: "+error+" ("+GLU.gluErrorString(error)+")" + ": " + m.texture.textureId);
				}
				assert error == 0;
				
				int textureName = helpArray[0];
				pGL.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
				
				error = pGL.glGetError();
				if(error != 0 && GameHandler.withDebugger) {
					Log.d("Texture Load 2", "GLError: "+error+" ("+GLU.gluErrorString(error)+")" + ": " + m.texture.textureId);
				}
				assert error == 0;
		        // Mipmap generation is switched on before texImage2D so the upload itself produces
		        // the mip levels; it needs a GL11 context and the MIPMAPPING flag.
		        if (pGL instanceof GL11 && OpenGLConfig.MIPMAPPING) {
		            pGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		        }
		        
		        // Filter and wrap settings come from OpenGLConfig and apply to the texture bound
		        // just above.
		        pGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, OpenGLConfig.VALUE_MIN_FILTER);
		        pGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, OpenGLConfig.VALUE_MAG_FILTER);
		
		        pGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, OpenGLConfig.VALUE_WRAP_S);
		        pGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, OpenGLConfig.VALUE_WRAP_T);
		        
		        // The environment mode is texture-unit state, not part of the texture object, so
		        // this call also affects later drawing on the unit.
		        pGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, OpenGLConfig.VALUE_ENV_MODE);
		        
				// loadAllTextures has turned density scaling off, so the decoded sheet keeps its
				// stored pixel size before it is scaled to the Texture's width and height.
				Bitmap bitmap = createBitmaps(m.texture.resourceId, (int) m.texture.width, (int) m.texture.height);
				
				// Uploads level 0 from the bitmap into the bound texture, taking format and type
				// from the bitmap.
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	
				error = pGL.glGetError();
				if(error != 0 && GameHandler.withDebugger) {
					Log.d("Texture Load 3", "GLError: "+error+" ("+GLU.gluErrorString(error)+")" + ": " + m.texture.textureId);
				}
				assert error == 0;
				
				// The crop rectangle is set only on GL11 with ENABLE_DRAW_TEXTURE. It uses this
				// image's crop array, so a sheet shared by several images keeps the crop of
				// whichever image uploaded it.
				if (pGL instanceof GL11 && OpenGLConfig.ENABLE_DRAW_TEXTURE) {
					((GL11) pGL).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, m.crop, 0);
				}
				// The Texture records its GL name only after the upload, and flushTextures deletes
				// only names recorded here.
				m.texture.textureId = textureName;
					
				error = pGL.glGetError();
				if(error != 0 && GameHandler.withDebugger) {
					Log.d("Texture Load 4", "GLError: "+error+" ("+GLU.gluErrorString(error)+")" + ": " + m.texture.textureId);
				}
				assert error == 0;
				// Setting loaded makes later images on the same Texture skip the upload until the
				// next flush.
				m.texture.loaded = true;
				
				// GL keeps its own copy after texImage2D, so the bitmap is recycled right away to
				// free its memory.
				if(bitmap != null) bitmap.recycle();
				if(GameHandler.WITH_MEMORYINFO) Utils.logHeap(SystemInfo.context.getClass(), "LoadSSImageEnd");
	        }
		        
	        // The grid step is independent of the upload: it runs whenever this image's quad has
	        // not been written since the last flush, using the image's row, positions and uv.
	        if(!m.fixImageLoaded) {
	        	superGrid.set(0, m.row, m.positions, m.uv);
	        	m.grid = superGrid;
	            m.fixImageLoaded = true;
	        }
		}
		
		/**
		 * Wraps the atlas image with the given identifier in a new MyImage of the requested size.
		 * Half sizes are precomputed, and the scale fields give the ratio to the atlas rectangle:
		 * an atlas image 64 wide drawn 128 wide gets scaleWidth 2 and halfWidth 64. An unknown
		 * identifier leaves fx null, and the fx.width read then fails.
		 */
		public static MyImage createImage(int identifier, float width, float height) {
			MyImage m = new MyImage();
			
			FixImage fx = getImageFromResourceId(identifier);
			m.fx = fx;
			m.width = width;
			m.height = height;

			m.halfHeight = m.height / 2;
			m.halfWidth = m.width / 2;

			m.scaleWidth = m.width / fx.width;
			m.scaleHeight = m.height / fx.height;
			return m;
		}
		
		/**
		 * Resizes m in place, keeping its atlas image, and recomputes the same derived fields as
		 * createImage.
		 */
		public static void resetImage(MyImage m, float width, float height) {
			m.width = width;
			m.height = height;
			m.halfHeight = m.height / 2;
			m.halfWidth = m.width / 2;

			m.scaleWidth = m.width / m.fx.width;
			m.scaleHeight = m.height / m.fx.height;
		}
		
		/**
		 * Points m at another atlas image and resizes it; the scale uses the new image's size.
		 */
		public static void resetImage(int identifier, MyImage m, float width, float height) {
			FixImage fx = getImageFromResourceId(identifier);
			m.fx = fx;
			m.width = width;
			m.height = height;
			m.halfHeight = m.height / 2;
			m.halfWidth = m.width / 2;
			m.scaleWidth = m.width / m.fx.width;
			m.scaleHeight = m.height / m.fx.height;
		}
		
			
		/**
		 * One MyImage per identifier, all at the same size, in the order of imageId.
		 */
		public static MyImage[] createImage(int[] imageId, float width, float height) {
			MyImage[] m = new MyImage[imageId.length];
			for(int i=0;i<m.length;i++) {
				m[i] = createImage(imageId[i], width, height);
			}
			return m;
		}
		
		/**
		 * Linear search of shortTermImages by identifier that returns the first match or null;
		 * initialize must have run first.
		 */
		public static FixImage getImageFromResourceId(int id) {
			for(int i=0; i<shortTermImages.length; i++) {
				if(shortTermImages[i].identifier == id) {
					return shortTermImages[i];
				}
			}
			return null;
		}
		
		/**
		 * Returns the small icon resource for a bullet type by scanning bfh, or -1 when no entry
		 * has that type.
		 */
		public static int getBitmapHUDFromBulletType(int type) {
			for(int i=0;i< bfh.length; i++) {
				if(bfh[i].type == type) {
					return bfh[i].resource;
				}
			}
			return -1;
		}
		
		/**
		 * Same lookup over bfm, giving the big icon resource, or -1 when no entry matches.
		 */
		public static int getBitmapMenuFromBulletType(int type) {
			for(int i=0;i< bfm.length; i++) {
				if(bfm[i].type == type) {
					return bfm[i].resource;
				}
			}
			return -1;
		}
	}
