package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.EditorInGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Questa classe rappresenta l'hud superiore con cui si può
 * selezionare uno specifico oggetto e inserirlo nella pagina
 * dell'editor.
 */
public class UpperHud {
	/**
	 * Main HUD icons; index i here must match row i of subUpperHudImageId and index i of sbh.
	 */
	public static int[] upperHudImageId = { R.drawable.fionda_sotto_to_right,R.drawable.fionda_sotto_to_left, R.drawable.terreno_static_01,
		R.drawable.green_target_normal, R.drawable.wood_square_hor, R.drawable.ice_square_hor,R.drawable.stone_square_hor,R.drawable.tnt};
	/**
	 * One row per main icon with its variants; the last row has a single entry.
	 */
	public static int[][] subUpperHudImageId = { {R.drawable.fionda_sotto_to_right,  R.drawable.fionda_sotto_ice_to_right,R.drawable.fionda_sotto_stone_to_right } ,
		{ R.drawable.fionda_sotto_to_left,R.drawable.fionda_sotto_ice_to_left, R.drawable.fionda_sotto_stone_to_left }, 
		{ R.drawable.terreno_static_01,R.drawable.terreno_circle_01,R.drawable.terreno_triangle_01_hud }, { R.drawable.green_target_normal, R.drawable.red_target_normal, R.drawable.black_target_normal }, 
		{ R.drawable.wood_square_hor,R.drawable.wood_circle, R.drawable.wood_triangle_hud }, { R.drawable.ice_square_hor,R.drawable.ice_circle, R.drawable.ice_triangle_hud }, 
		{ R.drawable.stone_square_hor,R.drawable.stone_circle, R.drawable.stone_triangle_hud },{R.drawable.tnt} };	
	
	public static LinearLayout subparent; // contenitore in cui viene disegnato l'HUD
	public static LinearLayout l1; // LinearLayout principale dell'HUD
	public static ImageView [] currentImageView;
	public static LinearLayout [] currentImageLL; //contiene gli LL di ogni elemento a controllare
	
	/**
	 * Sized from upperHudImageId, so adding an icon needs a matching sub row.
	 */
	public static SubUpperHud[] sbh = new SubUpperHud[upperHudImageId.length];
	public static Bitmap [] upperHudBitmap = new Bitmap[upperHudImageId.length] ; //immagini dell'HUD principale
	/**
	 * Inner arrays are built in initialize(), one per row, with that row's own length.
	 */
	public static Bitmap [][] subUpperHudBitmap = new Bitmap[subUpperHudImageId.length][] ;// immagini del subHUD
	
	public static int subSelected = 0; //indice dell'elemento dell'HUD selezionato
	
	public static final int upperBackgroundId = R.drawable.editor_hud_upper_background;
	public static final int subupperBackgroundId = R.drawable.editor_hud_subupper_background;
	
	public static float borderRight =150*ScreenInfo.SCREEN_RATIO_WIDTH;	//spazi laterali
	public static float borderLeft =50*ScreenInfo.SCREEN_RATIO_WIDTH;	//spazi laterali
	
	/**
	 * Width left after the side borders; each main icon gets an equal share.
	 */
	public static float hudWidth  = ScreenInfo.DEVICE_SCREEN_WIDTH-(borderRight + borderLeft);
	
	public static float blockWidth = hudWidth / upperHudImageId.length; //calcolo della grandezza dei blocchi
	public static float blockHeight =75*ScreenInfo.SCREEN_RATIO_HEIGHT;
	
	public static boolean initialized = false;

		
	/**
	 * Bitmaps are made at 85% of the block height so each icon fits inside its background block
	 * with a margin.
	 */
	public static void initialize(){
		
		int height = (int)( blockHeight*0.85f);
		for(int i=0;i<upperHudImageId.length;i++){
			upperHudBitmap[i] = TextureManager.createBitmaps(upperHudImageId[i], 0, height ); 
		}
		
		for (int i = 0 ; i < subUpperHudImageId.length; i++){
			subUpperHudBitmap[i] = new Bitmap [subUpperHudImageId[i].length];
			
			for(int j=0; j<subUpperHudImageId[i].length;j++){
				subUpperHudBitmap[i][j] = TextureManager.createBitmaps(subUpperHudImageId[i][j], 0, height ); 
			}
		}
		// Set only after every bitmap, including sub variants, has been built.
		initialized = true;
	}
	
	/**
	 * Frees both the main and the sub bitmaps and clears the flag so a later open needs
	 * initialize() again.
	 */
	public static void deleteBitmaps(){
		TextureManager.freeBitmaps(upperHudBitmap);
		if (subUpperHudBitmap != null ) for(int i=0;i<subUpperHudBitmap.length;i++){
			TextureManager.freeBitmaps(subUpperHudBitmap[i]);
		}
		
		initialized=false;
	}
	
	/**
	 * Funzione per inizializzare e creare l'HUD superiore
	 * @param c : contesto in cui si sta disegnando il tutto
	 */
	public static void open(Context c){
		
		subparent.removeAllViews();
		l1=new LinearLayout(c);
		l1.setOrientation(LinearLayout.VERTICAL);
		l1.setGravity(Gravity.TOP);
		subparent.addView(l1);
		
		LinearLayout l1_1 = new LinearLayout(c);
		l1_1.setOrientation(LinearLayout.HORIZONTAL);
		l1_1.setGravity(Gravity.TOP);
		l1_1.setPadding(0, (int)(8*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		l1.addView(l1_1);
		
		// Left spacer first, then the icons; fillRight is not called here.
		fillLeft(c, l1_1  );
		currentImageView =new ImageView[upperHudBitmap.length];
		currentImageLL =new LinearLayout[upperHudBitmap.length];
		
		for(int i =0; i < upperHudBitmap.length ; i++ ){
				LinearLayout lll = new LinearLayout(c);
				
				ImageView iv = new ImageView(c);
				iv.setImageBitmap(upperHudBitmap[i]);
				iv.setMinimumWidth(upperHudBitmap[i].getWidth());
				iv.setMinimumHeight(upperHudBitmap[i].getHeight());
				
				final int index =i;
				
				
				// A new sub-HUD is built on every open, replacing the one from the last call.
				sbh[index] = new SubUpperHud(subUpperHudBitmap[i], subUpperHudImageId[i], i);
				iv.setOnClickListener(new View.OnClickListener() { // evento: su click apre il sotto-HUD
					@Override
					public void onClick(View view) {
						// The sub-HUD opens only while no object is selected in the editor.
						if(EditorInfo.objSelected==null) {
							subSelected = index;
							Game.sendEmptyMessage(EditorInGame.editorSubUpperHud_open);
						}
					}
				});
				
				lll.setBackgroundResource(upperBackgroundId);
				lll.setGravity(Gravity.CENTER);
				lll.setMinimumWidth((int)(blockWidth));
				lll.setMinimumHeight((int)(blockHeight));
				
				lll.addView(iv);
				l1_1.addView(lll);
				
				currentImageView[i] = iv;
				currentImageLL[i] = lll;
				
			}
	}// open()
	
	/**
	 * Funzione che chiude tutti i sotto-HUD
	 */
	public static void closeAllSub(){
		// Assumes every entry is filled, which happens only after open(); before that sbh holds
		// nulls.
		if(sbh != null)
			for(int i = 0; i < sbh.length ; i++){
			    sbh[i].close();
			}
		
		if(currentImageView!=null){
		for(int i = 0 ; i < currentImageView.length ; i++){
				currentImageLL[i].setBackgroundResource(upperBackgroundId);
		}}
		
	}
	
	/**
	 * Funzione che chiude tutto l'HUD
	 */
	public static void closeAll(){
		subparent.removeAllViews();
	}
		
	/**
	 * Funzione che cambia lo sfondo
	 * dell'elemento selezionato nell'HUD
	 */
	public static void changeSelected(){
		// subSelected must be a valid index into currentImageLL, so open() must have run.
		currentImageLL[subSelected].setBackgroundResource(subupperBackgroundId );
	} // changeSelected

	/**
	 * Funzione che aggiunge uno spazio
	 * vuoto a destra dell'HUD
	 * @param c : contesto in cui si sta disegnando il tutto
	 */
	public static void fillRight(Context c, LinearLayout l1_1) {
		ImageView iv = new ImageView(c);		
		iv.setMinimumWidth((int) (borderRight));
		iv.setMinimumHeight((int) (blockHeight));
		
		l1_1.addView(iv);
	}
	
	/**
	 * Funzione che aggiunge uno spazio
	 * vuoto a sinistra dell'HUD
	 * @param c : contesto in cui si sta disegnando il tutto
	 */
	public static void fillLeft(Context c, LinearLayout l1_1) {
		ImageView iv = new ImageView(c);		
		iv.setMinimumWidth((int) (borderLeft));
		iv.setMinimumHeight((int) (blockHeight));
		
		l1_1.addView(iv);
	}
}
