/*
 * Models a launcher that holds one bullet at a rest point (x_bullet, y_bullet), stretches two
 * lines toward that bullet while it is dragged, and fires it into GameWorld when it is released
 * far enough away. The static initialize() must run first, because createFionda copies its images
 * from the shared images table; a subclass picked by direction then fills bullets and the two Line
 * objects, which the rest of the code reads. Each frame, updateFiondaLines moves the free ends of
 * the lines; a touch goes through isInFionda, then initFionda loads the next bullet, and
 * shotHandler fires it or snaps it back. Fired bullets are recorded in BulletTrajectory slots and
 * in static lists (focus, focus queue, animated) that every instance shares.
 */
package amep.games.af_final.world.fionda;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.draw.TextureManager;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.util.Vec2;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.Line;
import amep.games.af_final.world.bullet.ArrowBullet;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.bullet.NormalBullet;
import amep.games.af_final.world.object.WorldObject;

import android.graphics.Paint;

import java.util.ArrayList;

public abstract class Fionda extends WorldObject {    
    
	/**
	 * The six type codes run from 0 to 5: the first three face right and the last three face left.
	 * Each code is used directly as a row index into images and the id arrays.
	 */
	public static final int TYPE_WOOD_TO_RIGHT = 0;
    public static final int TYPE_ICE_TO_RIGHT = TYPE_WOOD_TO_RIGHT+1;
    public static final int TYPE_STONE_TO_RIGHT = TYPE_ICE_TO_RIGHT+1;
    public static final int TYPE_WOOD_TO_LEFT = TYPE_STONE_TO_RIGHT+1;
    public static final int TYPE_ICE_TO_LEFT = TYPE_WOOD_TO_LEFT+1;
    public static final int TYPE_STONE_TO_LEFT = TYPE_ICE_TO_LEFT+1;
    
   
    public static final float IMAGE_WIDTH = 92;
    public static final float IMAGE_HEIGHT = 200;
    public static final float POGGINO_WIDTH = 8;
    public static final float POGGINO_HEIGHT = 30;
    public static final float DELTA_GET_FIONDA = 80;
    public static final float DEFAULT_WIDTH= 80;
    public static final float DEFAULT_RADIUS= 25;
    public static final float DEFAULT_HEIGHT = 320-(ScreenInfo.REFER_SCREEN_HEIGHT-Constants.GROUND_LEVEL);
    /**
     * Set by initialize(): width is DEFAULT_WIDTH + fiondaDeltaX = 80 + 18 = 98, and height is
     * DEFAULT_HEIGHT + 22.
     */
    public static float fionda_width;
    public static float fionda_height;
    public static float fionda_halfheight;
    
    public static final float X_LINE1_COORD = 400;
    public static final float Y_LINE1_COORD = 320;
    public static final float X_LINE2_COORD = 480;
    public static final float Y_LINE2_COORD = 320;
    /**
     * The rest point is 440, halfway between the two line anchors at x 400 and 480. The lines
     * return here when no bullet is loaded.
     */
    public static final float X_BULLET_COORD = 440;
    public static final float Y_BULLET_COORD = 320;
    /**
     * Static and shared by every instance; shotHandler sets it to true on each successful shot.
     */
    public static boolean justShootedBullet=false;
    /**
     * Rows are indexed by type code. Columns hold 0 sopra, 1 sotto, 2 manici and 3 the poggino
     * image that drawPoggino draws.
     */
    public static MyImage images[][];
    /**
     * Both focus lists are static. reset() and the constructor replace them with new lists, so a
     * list reference obtained earlier from a getter stops being the live one.
     */
    protected static ArrayList<Bullet> bulletHasFocus = new ArrayList<Bullet>();
    protected static ArrayList<Bullet> bulletHasFocusQueue = new ArrayList<Bullet>();
    /**
     * Every fired bullet is appended here; nothing in this class removes entries.
     */
    public static ArrayList<Bullet> bulletAnimated = new ArrayList<Bullet>();
    public static int startStroke = 10;
    public static int FRAME_BEFORE_AUTOMATIC_RELOAD = 50;
    public static final float offsetTouchMax=3f;
    public static final float offsetTouchMin=1.4f;
    
    
    
    
    
    /**
     * The same id is repeated three times so that each trajectory dot can be sized from
     * trajectoryImagesWidth/Height at the same index.
     */
    public static int trajectoryImagesId_left[] = {
		Constants.trajectory_left,
		Constants.trajectory_left,
		Constants.trajectory_left
    };   
    public static int trajectoryImagesId_right[] = {
		Constants.trajectory_right,
		Constants.trajectory_right,
		Constants.trajectory_right
    };    
    public static MyImage trajectoryImages_Left[] = new MyImage[trajectoryImagesId_left.length];
    public static MyImage trajectoryImages_Right[] = new MyImage[trajectoryImagesId_right.length];
    public static int trajectoryImagesWidth[] = {10,7,4};
    public static int trajectoryImagesHeight[] = {10,7,4};
    /**
     * Half sizes of the dots: 5, 3.5 and 2.
     */
    public static float trajectoryImagesHalfWidth[] = {(float)trajectoryImagesWidth[0]/2,(float)trajectoryImagesWidth[1]/2,(float)trajectoryImagesWidth[2]/2};
    public static float trajectoryImagesHalfHeight[] = {(float)trajectoryImagesHeight[0]/2,(float)trajectoryImagesHeight[1]/2,(float)trajectoryImagesHeight[2]/2};
    public static float fiondaDeltaX = 18;
    public static float fiondaDeltaY = 22;
    /**
     * Rows follow the type codes. Sopra and sotto differ by material, while idManici and idPoggino
     * differ only by direction.
     */
    static int idFiondaSopra[] = {
		   Constants.fionda_sopra_to_right,
           Constants.fionda_sopra_ice_to_right,
           Constants.fionda_sopra_stone_to_right,
           Constants.fionda_sopra_to_left,
           Constants.fionda_sopra_ice_to_left,
           Constants.fionda_sopra_stone_to_left
   };         
   static int idFiondaSotto[] = {
   		Constants.fionda_sotto_to_right,
   		Constants.fionda_sotto_ice_to_right,
   		Constants.fionda_sotto_stone_to_right,
   		Constants.fionda_sotto_to_left,
   		Constants.fionda_sotto_ice_to_left,
   		Constants.fionda_sotto_stone_to_left
   };  
   static int idManici[] = {
	   Constants.fionda_manici_to_right,
	   Constants.fionda_manici_to_right,
	   Constants.fionda_manici_to_right,
	   Constants.fionda_manici_to_left,
	   Constants.fionda_manici_to_left,
	   Constants.fionda_manici_to_left
   }; 
   static int idPoggino[] = {
	   Constants.poggino_to_right,
	   Constants.poggino_to_right,
	   Constants.poggino_to_right,
	   Constants.poggino_to_left,
	   Constants.poggino_to_left,
	   Constants.poggino_to_left
   };             
    /**
     * One copy per instance, built in createFionda from the shared row images[type].
     */
    public MyImage fiondaImages[];
    public float grip_right;
    public float grip_left;
    public float grip_top;
    public int fiondaType = TYPE_WOOD_TO_RIGHT;
    /**
     * Bullets are loaded in array order. bulletIndex counts bullets taken from the array, and
     * bulletShooted counts those actually fired.
     */
    public Bullet bullets[];
    public int bulletIndex = 0;
    public  int bulletShooted = 0;
    public boolean lastBulletThrown=false;
    /**
     * The bullet now sitting in the launcher. It is null before loading, right after a shot, and
     * once every bullet has been used.
     */
    public Bullet bulletOnFionda;
    public float deltaYLineUporDown = 15;
    public float x_bullet=X_BULLET_COORD;
    public float y_bullet=Y_BULLET_COORD;
    public  int counterAutomaticReload = 0;
    public int bulletShapes[];
    public int bulletTypes[];
    public float startShotingX = (int)x_bullet;
    public float startShotingY = (int)y_bullet;
    public boolean fromUp = false;
    public boolean fromLeft = false;
    public boolean stopFollowX = false;
    public boolean stopFollowY = false;
    /**
     * Holds a single slot. shotHandler rotates the array so that the last slot always tracks the
     * newest shot.
     */
    public BulletTrajectory trajectorys[] = new BulletTrajectory[1];
    /**
     * After a shot, the line ends keep following this bullet for four updates before they snap
     * back.
     */
    protected Bullet justShooted = null;
    protected int justShootedCounter = 0; 
    public Paint defaultPaint;    
	public Paint paint = new Paint();
	public Vec2 c_sopra = new Vec2();
	public Vec2 c_sotto = new Vec2();
	
    /**
     * coord[0] of each line is the fixed end, and isInFionda uses those points as its hit box.
     * coord[1] is the moving end. The elements start out null, so they must be assigned before
     * initFionda or updateFiondaLines is called.
     */
    public Line[] lines = new Line[2];
    public Vec2 lineLeft = new Vec2();
    public	Vec2 lineRight = new Vec2();
    
    

	/**
     * il costruttore della fionda. Inizializza i parametri della fionda
     */    
    protected Fionda() {
        this.bulletIndex = 0;            
        // bulletHasFocus is static, so constructing any instance replaces the list shared by all
        // instances.
        this.bulletHasFocus = new ArrayList<Bullet>();
        this.counterAutomaticReload = 0;
        this.lastBulletThrown = false;
        for(int i=0; i<trajectorys.length; i++){
        	trajectorys[i] = new BulletTrajectory();
        }
    }
    
    /**
     * Builds the shared image table: 6 types × 4 parts, plus three trajectory dots per direction.
     * It must run before createFionda, which reads images[type].
     */
    public static void initialize(){
    	fionda_width = DEFAULT_WIDTH+fiondaDeltaX;
    	fionda_height =DEFAULT_HEIGHT+fiondaDeltaY;
    	fionda_halfheight = fionda_height/2;
    	images = new MyImage[6][4];
    	for(int i=0; i<images.length; i++){
        	// The sizes are cast to int, so the width 98 is exact and any fractional part of
        	// fionda_height is dropped.
        	MyImage imgSopra = TextureManager.createImage(idFiondaSopra[i], (int)fionda_width, (int)fionda_height);
        	MyImage imgSotto = TextureManager.createImage(idFiondaSotto[i], (int)fionda_width, (int)fionda_height);
        	MyImage imgManici = TextureManager.createImage(idManici[i], (int)fionda_width, (int)fionda_height);
        	MyImage imgPoggino = TextureManager.createImage(idPoggino[i], POGGINO_WIDTH, POGGINO_HEIGHT);
        	images[i][0] = imgSopra;
        	images[i][1] = imgSotto;
        	images[i][2] = imgManici;
        	images[i][3] = imgPoggino;
        }    	
        	// The trajectory arrays are reallocated at a fixed length of 3, which matches the
        	// length of the id and size arrays indexed below.
        	trajectoryImages_Right = new MyImage[3];
        	for(int i=0; i<trajectoryImages_Right.length; i++){
        		trajectoryImages_Right[i] = TextureManager.createImage(trajectoryImagesId_right[i],trajectoryImagesWidth[i],trajectoryImagesHeight[i]);
        	}
        	trajectoryImages_Left = new MyImage[3];
        	for(int i=0; i<trajectoryImages_Left.length; i++){
        		trajectoryImages_Left[i] = TextureManager.createImage(trajectoryImagesId_left[i],trajectoryImagesWidth[i],trajectoryImagesHeight[i]);
        	}  
    }
    
    public static Fionda createFionda(int type, float x, float y){	
		 Fionda fionda = null;		
		 if(type==Fionda.TYPE_STONE_TO_RIGHT || type==Fionda.TYPE_ICE_TO_RIGHT || type==Fionda.TYPE_WOOD_TO_RIGHT ){
			 fionda = FiondaR.createFionda(x,y, type);
		 }else if(type==Fionda.TYPE_STONE_TO_LEFT || type==Fionda.TYPE_ICE_TO_LEFT || type==Fionda.TYPE_WOOD_TO_LEFT){
			 fionda = FiondaL.createFionda(x,y,type);
		 }
		 fionda.fiondaType = type;
		 fionda.fiondaImages = new MyImage[images[type].length];
		 for(int i=0; i<images[type].length; i++){
			 // Builds a new MyImage for each part from the shared image's identifier and size,
			 // instead of reusing the shared object.
			 fionda.fiondaImages[i] = TextureManager.createImage(images[type][i].fx.identifier, images[type][i].width, images[type][i].height);
		 }
		 fionda.centerX = x;
		 fionda.centerY = y;
		 fionda.width = 80;
		 fionda.height = (int) DEFAULT_HEIGHT;
		 fionda.halfWidth = fionda.width/2;
		 // The cast applies before the division, so this is integer division: a height of 201
		 // gives a halfHeight of 100.
		 fionda.halfHeight = (int) DEFAULT_HEIGHT/2;
		 return fionda;
    }
    
	public abstract void addBullets(int bulletT[], int bulletS[]);
	
    public void resetFiondaValues(int x,int y) {
    	 this.centerX = x;
    	 this.centerY = y;
    	 this.width = 80;
    	 this.height = (int) DEFAULT_HEIGHT;
    	 this.halfWidth = this.width/2;
    	 this.halfHeight = (int) DEFAULT_HEIGHT/2;
    	 
    } 
	 @Override
	 public void reset(){
         this.counterAutomaticReload = 0;
         this.bulletIndex = 0;
         this.bulletShooted=0;
         this.lastBulletThrown=false;
         bulletHasFocus = new ArrayList<Bullet>();
         bulletHasFocusQueue = new ArrayList<Bullet>();
         bulletOnFionda = null;
         
	 }
	 
	 /**
	  * Loads bullets[bulletIndex] when nothing is loaded. It does nothing when bullets is null or
	  * every bullet has been taken. It then puts the bullet and both moving line ends on the rest
	  * point. The next-bullet layout is shown when this launcher is the first selected one, or
	  * when nothing is selected and there is only one launcher.
	  */
	 public void initFionda(){
		 if(bullets!=null){
			 if(bulletOnFionda==null){
				  if(bulletIndex < bullets.length){
					  bulletOnFionda = bullets[bulletIndex];
					  bulletIndex++; 
				  }else{
					  return;
				  }
			 }	 
		 	  // Also reached with a bullet already loaded, so a bullet that was dragged and
		 	  // released short is moved back to the rest point.
		 	  bulletOnFionda.toDraw=true;
		 	  bulletOnFionda.centerX = (int)x_bullet;
		 	  bulletOnFionda.centerY = (int)y_bullet;
		      lines[0].coord[1].x = x_bullet; 
		      lines[0].coord[1].y = y_bullet;
		      lines[1].coord[1].x = x_bullet;
		      lines[1].coord[1].y = y_bullet;
		      if(InputHandler.fiondaSelected!=null && InputHandler.fiondaSelected.size()>0){
		    	  if(InputHandler.fiondaSelected.get(0).fionda==this){
		    		  MenuManager.showNextBulletLayout();
		    	  }
		      }else if(GameWorld.objm.fiondeCounter==1){
		    	  MenuManager.showNextBulletLayout();
		      }
		 }
	 }
	 public void drawPoggino(float x,float y){
		 int x_pog = (int)lines[0].coord[1].x;
		 int y_pog = (int)lines[0].coord[1].y;
		 if(bulletOnFionda!=null){//se la fionda ha una bullet valida
			float p1[] = {x,y};
			float p2[] = {(int)x_bullet,(int)y_bullet};
			float p3[] = {x+100f,y};
			float angle = Geometry.getRadAngle(p2,p1,p3);
			// Screen y grows downward, so the sign flips when (x,y) lies below the rest point. The
			// degree value is negated again in the draw call.
			if(y>y_bullet){
				angle*=-1;//uso meno sulla y perchè è al contrario (localizzata al pixel o verso il basso)
			}
			float degree = Geometry.fromRadiantToDegree(angle);
			int x_p = x_pog;
			int y_p = y_pog;
			RenderScheduler.scheduleToDrawBitmap(x_p, y_p, x_p, y_p, images[fiondaType][3],-degree, paint,lines[0].priority,fionda_height);
		 }else{//se la fionda è scarica
			RenderScheduler.scheduleToDrawBitmap(x_pog, y_pog, x_pog, y_pog, images[fiondaType][3],0f, paint,lines[0].priority,fionda_height);
		}
	}
	 
	 public abstract void moveHandler(int param1,int param2);
		  
	 /**
	  * Three cases each update. A loaded bullet pulls the line ends to its far edge. Otherwise a
	  * live, just-fired bullet is followed for four updates (counter 0 to 3) before it is dropped.
	  * If neither applies, the ends rest on the rest point.
	  */
	 public void updateFiondaLines(){
		if(bulletOnFionda!=null){// se c'è una bullet sulla fionda
			updateHelper(bulletOnFionda);
		}else if(justShooted!=null && !justShooted.destroyed && !justShooted.toBeDestroyed){
			if(justShootedCounter<4){
				float y = justShooted.centerY;
				float x = justShooted.centerX;
				updateHelper(x, y, (int) justShooted.halfWidth, (int) justShooted.halfHeight);
				justShootedCounter +=1;
			}else{
				justShooted = null;
			}
		}else{ 			
			this.lines[0].coord[1].x = x_bullet;
			this.lines[0].coord[1].y = y_bullet;
			this.lines[1].coord[1].x = x_bullet;
			this.lines[1].coord[1].y = y_bullet;
		}		
		// Any just-fired bullet that was hit by an explosion or is being destroyed is dropped at
		// once, even inside its four-update window.
		if(justShooted!=null){
			if(justShooted.hitByExplosion || justShooted.destroyed || justShooted.toBeDestroyed){
				justShooted = null;
			}
		}
	}
	 
	/**
	 * Places the moving line ends on the edge of the bullet facing away from the rest point, so
	 * the lines wrap behind it. Example: rest (440,320), bullet center (400,320), halfWidth 10
	 * gives l = 40 and ratioX = 1, so new_x = 390 and new_y = 320.
	 */
	public void updateHelper(Bullet bulletOn){
		float p_center[] = {bulletOn.centerX,bulletOn.centerY};
		float p_x_y_bullet[] = {(int)x_bullet,(int)y_bullet};
		float l = Geometry.getLineLength(p_center,p_x_y_bullet);
		// At zero distance the ratios would divide by zero, so the ends go to the bullet center
		// instead.
		if(l>0f){
			float hipotenuseRapportX = (x_bullet-bulletOn.centerX)/l;
			// The y ratio is taken as an absolute value, so the branch below supplies the sign: up
			// for a bullet above the rest point, down otherwise.
			float hipotenuseRapportY = Math.abs((y_bullet-bulletOn.centerY)/l);
			float new_x = bulletOn.centerX-(bulletOn.halfWidth*hipotenuseRapportX);
			float new_y = 0;
			if(bulletOn.centerY<y_bullet){//se è più in alto della fionda
				new_y = bulletOn.centerY-(bulletOn.halfHeight*hipotenuseRapportY);
			}else{
				new_y = bulletOn.centerY+(bulletOn.halfHeight*hipotenuseRapportY);
			}
			this.lines[0].coord[1].x = new_x;
			this.lines[1].coord[1].x = new_x;
			this.lines[0].coord[1].y = new_y;
			this.lines[1].coord[1].y = new_y;				
        }else{
        	this.lines[0].coord[1].x = bulletOn.centerX;
			this.lines[1].coord[1].x = bulletOn.centerX;
			this.lines[0].coord[1].y = bulletOn.centerY;
			this.lines[1].coord[1].y = bulletOn.centerY;
        }
	}
	 
	/**
	 * Same placement for a bullet that is no longer loaded, using the given center and half sizes.
	 * The x offset again points away from the rest point, but here a center below the rest point
	 * has its y offset subtracted, and one above has it added.
	 */
	public void updateHelper(float x_center, float y_center, float halfWidth, float halfHeight){
		float p_c[] = {x_center, y_center};
		float p_x_y_bullet[] = {(int)x_bullet,(int)y_bullet};
		float l = Geometry.getLineLength(p_c,p_x_y_bullet);
		if(l>0f){
			float hipotenuseRapportX = (x_bullet-x_center)/l;
			float hipotenuseRapportY = Math.abs((y_bullet-y_center)/l);
			float new_x = x_center-(halfWidth*hipotenuseRapportX);
			float new_y = 0;
			if(y_center>y_bullet){//se è più in basso della fionda
				new_y = y_center-(halfHeight*hipotenuseRapportY);
			}else{
				new_y = y_center+(halfHeight*hipotenuseRapportY);
			}
			this.lines[0].coord[1].x = new_x;
			this.lines[1].coord[1].x = new_x;
			this.lines[0].coord[1].y = new_y;
			this.lines[1].coord[1].y = new_y;				
        }else{
        	this.lines[0].coord[1].x = x_center;
			this.lines[1].coord[1].x = x_center;
			this.lines[0].coord[1].y = y_center;
			this.lines[1].coord[1].y = y_center;
        }
	}
	
	/**
	 * Fires the loaded bullet only when it is dragged more than 30.000002 px from the rest point,
	 * which is rounded to int for the measurement. A 30 px pull snaps back through initFionda; a
	 * 31 px pull fires with power 31. Returns true only when a shot happens.
	 */
	public boolean shotHandler(){
		 //mi accerto in cima che ci sia sulla fionda una bulletche possa essere sparata
		 if(bulletOnFionda==null){
			 return false;
		 }
		 // Local copies shadow the fields for the rest of the method.
		 float x_bullet = this.x_bullet;
		 float y_bullet = this.y_bullet;
	      	 Bullet bullet = bulletOnFionda;
		     float[] p1 = {bullet.centerX,bullet.centerY};
		     float[] p2 = {(int)x_bullet,(int)y_bullet};
		     float power = Geometry.getLineLength(p1,p2);		     
		     if(power>30.000002f){		    		 
		    	 float p3[] = {bullet.centerX+100f,bullet.centerY};//creo un punto piu a 100px alla destra de centro della bullet per creare la retta passante per essa ideale 
		    	 float angle = Geometry.getRadAngle(p2,p1,p3);
		    	 // Screen y grows downward, so the angle is negated when the bullet is below the
		    	 // rest point.
		    	 if(bullet.centerY>y_bullet){
		    		 angle*=-1;//uso --perchè è al contrario (localizzata al pixel o verso il basso)
		    	 }
		    	 
		    	 GameHandler.setEnableWorldUpdate(true);
		    	 GameWorld.addBulletObject(bullet,power,angle,true);
		    	 bullet.isShot = true;
		    	 ScreenManager.canUseAnimatedObj = true;
		    	 Music.runSound(14);
			     Scaler.setScaleFactorByUser(Scaler.getScaleFactor());
			     if(this instanceof FiondaR){
			    	 bullet.drawPriority = Constants.PRIORITY_BULLET_SHOOTED_RIGHT;
			     }else{
			    	 bullet.drawPriority = Constants.PRIORITY_BULLET_SHOOTED_LEFT;
			     }
			     this.startShotingX = bulletOnFionda.centerX;
			     this.startShotingY = bulletOnFionda.centerY;
			     // fromLeft is true when the release x is at or left of the rest point. fromUp is
			     // true when the release y is greater than the rest y.
			     if(startShotingX>x_bullet){
			    	 fromLeft = false;
			     }else{
			    	 fromLeft = true;
			     }
			     if(startShotingY>y_bullet){
			    	 fromUp = true;
			     }else{
			    	 fromUp = false;
			     }
			     this.stopFollowX = false;
			     this.stopFollowY = false;
			     // Moves slot 0 to the end and shifts the rest down, then clears that slot and
			     // gives it the new bullet. With one slot, this reuses the same object.
			     BulletTrajectory temp = trajectorys[0];
			     for(int i=0; i<(trajectorys.length-1); i++){
			    	 trajectorys[i] = trajectorys[i+1];
			     }
			     trajectorys[trajectorys.length-1] = temp;
			     trajectorys[trajectorys.length-1].resetTrajectory();
			     trajectorys[trajectorys.length-1].bullet = bulletOnFionda;
			     // Only bullets that are not NormalBullet enter the shared focus list.
			     if(!(bulletOnFionda instanceof NormalBullet)){
					  addBulletHasFocus(bulletOnFionda);
				}
			     bulletAnimated.add(bulletOnFionda);
			     bulletShooted ++;
			     justShootedBullet = true;
			     justShooted = bulletOnFionda;
			     justShootedCounter = 0;
			     bulletOnFionda = null;
			     InputHandler.lastFiondaTransX = (int)Scroller.getXtranslateFactor();
				 InputHandler.lastFiondaTransY = (int)Scroller.getYtranslateFactor();
			     
			     /* inizio codice per indicare quando è stata tirata l'ultima bullet */
			     if(bullets.length<=bulletIndex){
			    	 lastBulletThrown = true;
			     }
			     return true;
		     }else{
		    	 // A pull that is too short puts the bullet back on the rest point and does not
		    	 // fire.
		    	 initFionda();
		     }
		     return false;
	}
	 
    /**
     * è un metodo per capire se il punto touch(x,y) è all'interno dell'area della fionda
     */
	public Fionda isInFionda(int x, int y){
		float deltaOffset_left_right = DELTA_GET_FIONDA/Scaler.getScaleFactor();
		deltaOffset_left_right/=2;//divido per 2
		if(x>=lines[0].coord[0].x-deltaOffset_left_right && x<=lines[1].coord[0].x+deltaOffset_left_right){//se è in larghezza
			if(y>=lines[0].coord[0].y-deltaOffset_left_right && y<=lines[1].coord[0].y+deltaOffset_left_right){//se è in altezza
				// A hit also loads the next bullet as a side effect.
				this.initFionda();
				return this;
			}
		}
		return null;
	}

  
  
    /**
     * A fixed buffer of 50 points, where 999999 marks an empty slot. Points fill from the front
     * and stop being recorded once all 50 are used.
     */
    class BulletTrajectory{
    	public Bullet bullet;
    	public Vec2 trajectory[] = new Vec2[50];
    	
    	public BulletTrajectory() {
    		for(int i=0; i<trajectory.length;i++){
    			trajectory[i] = new Vec2(999999,999999);
    		}
    	}
    	
    	/**
    	 * Must run before reuse, because addTrajectoryPoint only writes into slots still marked
    	 * 999999.
    	 */
    	public void resetTrajectory(){
    		for(int i=0; i<trajectory.length;i++){
    			trajectory[i].x = 999999;
    			trajectory[i].y = 999999;
    		}
    		bullet=null;
    	}
    	
    	public void addTrajectoryPoint(float x, float y){
    		for(int i =0 ; i<trajectory.length;i++){
    			if(trajectory[i].x==999999){
    				trajectory[i].x =x;
    				trajectory[i].y =y;   				
    				break;
    			}
    		}
    	}
    	
    	/**
    	 * Records the bullet's current center on every call until bullet.hit is set. It then
    	 * schedules one dot per filled point, stopping at the first empty slot.
    	 */
    	public void scheduleDraw(){
    		if(bullet!=null){
	    		if(!bullet.hit){
	    			addTrajectoryPoint(bullet.centerX, bullet.centerY);
	    		}
	    		for(int i =0 ; i<trajectory.length;i++){
	    			if(trajectory[i].x!=999999){
	    				// The dot sizes cycle 10, 7, 4 along the path. Point 4 uses 4 % 3 = 1, the
	    				// 7 px image.
	    				int indexM = i%trajectoryImages_Right.length;
	    				MyImage trajectoryImage=trajectoryImages_Right[indexM];
	    				int priorityCast = Constants.PRIORITY_TRAJECTORY_RIGHT;
	    				// Fionda.this is the enclosing launcher, which picks the dot images and
	    				// priority by direction.
	    				if(Fionda.this instanceof FiondaR){
		    				trajectoryImage = trajectoryImages_Right[indexM];
		    				priorityCast = Constants.PRIORITY_TRAJECTORY_RIGHT;
		    			}else{
		    				trajectoryImage = trajectoryImages_Left[indexM];
		    				priorityCast = Constants.PRIORITY_TRAJECTORY_LEFT;
		    			}
	    				float x = trajectory[i].x;
	    				float y = trajectory[i].y;
	    				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, trajectoryImage, 0f, null,
	    						priorityCast, 0);
	    			}else{
	    				break;
	    			}
	    		}
    		}
    	}
    }
    
    /**
     * reimposta centro e dimensioni della fionda
     */
    public void resetFiondaCoord(float x, float y){
    	this.centerX=x;
    	this.centerY=y;
    	this.width = 80;
        this.height = (int) DEFAULT_HEIGHT;
   	 	this.halfWidth = this.width/2;
   	 	this.halfHeight = (int) DEFAULT_HEIGHT/2;
    }
    
    /**
     * Removes only the first element equal to b and ignores null. This matches
     * removeBulletHasFocus, which relies on ArrayList.remove(Object).
     */
    public static void eliminateBulletWithFocus(Bullet b){
    	if(b!=null){
	    	Bullet bFocus=null;
	    	for(int i=0; i<bulletHasFocus.size(); i++){
				bFocus = bulletHasFocus.get(i);
				if(b.equals(bFocus)){
					bulletHasFocus.remove(i);
					break;
				}
			}
    	}
	}
	
	/**
	 * Skips bullets already present, so each bullet appears at most once in the list.
	 */
	public static void addBulletHasFocus(Bullet b){
		if(!bulletHasFocus.contains(b)){
			bulletHasFocus.add(b);
		}
	} 
	   
	public static void addBulletHasFocusQueue(Bullet b){
		if(!bulletHasFocusQueue.contains(b)){
			bulletHasFocusQueue.add(b);
		}
	}  
	   
	public static void removeBulletHasFocus(Bullet b){
		bulletHasFocus.remove(b);
	}  
	  
	public static void removeBulletHasFocusQueue(Bullet b){
		bulletHasFocusQueue.remove(b);
	}  
	  
	/**
	 * Returns the static list itself, so changes made by callers affect every instance.
	 */
	public static ArrayList<Bullet> getBulletHasFocusQueue(){
		return bulletHasFocusQueue;
	} 
	 
	public static  ArrayList<Bullet> getBulletHasFocus(){
		return bulletHasFocus;
	}
	
	public static void clearBulletHasFocus(){
		bulletHasFocus.clear();
	}
	
	public static void clearBulletHasFocusQueue(){
		bulletHasFocusQueue.clear();
	}
	
	/**
	 * 
	 * @return true se una bulletche necessita di cambiare direzione è in focus
	 */
	public static boolean isFocusOnArrowBulletTurning(){
		for(int i=0; i< bulletHasFocus.size(); i++){
			if(bulletHasFocus.get(i) instanceof ArrowBullet){
				ArrowBullet b = (ArrowBullet)bulletHasFocus.get(i);
				if(b.arrowEnabled){
					return true;
				}
			}
		}
		return false; 
	}
}
