package amep.games.af_final.world.object;

import amep.games.af_final.Constants;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.MyImage;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.bullet.Bullet;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.ground.Ground;
import amep.games.af_final.world.targets.HeavyTarget;
import amep.games.af_final.world.targets.MediumTarget;
import amep.games.af_final.world.targets.NormalTarget;
import amep.games.af_final.world.targets.Target;
import amep.games.af_final.world.walls.Ice;
import amep.games.af_final.world.walls.Stone;
import amep.games.af_final.world.walls.Wall;
import amep.games.af_final.world.walls.Wood;

import android.app.ActivityManager;
import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

/**
 * Questa classe astratta rappresenta un qualsiasi oggetto del mondo di gioco. Essa implementa
 * le funzionalità comuni a tutti gli oggetti del mondo di gioco.
 */
public abstract class WorldObject extends GameObject {
	
	 /**
	 * Variabili utilizzate a scopo di debugging per misurare il tempo speso nei metodi che
	 * compongono il metodo update() di WorldObject. preCondPosNano è relativa a preConditions(),
	 * updatePosNano è relativa a updatePosition(), postCondDrawNano è relativa a postConditions(),
	 * imChooserNano è relativa a imageChooser(), scheduleDrawNano è relativa a scheduleDraw().
	 */
		public static long updatePosNano = 0;
		public static long scheduleDrawNano = 0;
		public static long preCondPosNano = 0;
		public static long postCondDrawNano = 0;
		public static long imChooserNano = 0;
		
		// memoria occupata per tipo di oggetto, misurata in createObject() se GameHandler.WITH_MEMORYINFO
		public static long iceMemory =0;
		public static long stoneMemory =0;
		public static long woodMemory =0;
		public static long normalTargetMemory =0;
		public static long mediumTargetMemory =0;
		public static long HeavyTargetMemory =0;
		public static long normalBulletMemory = 0;
		public static long MultiplyBulletMemory = 0;
		public static long GranadeBulletMemory = 0;
		public static long availMemoryTempStart = 0;
	
	// attributi comuni a tutti gli oggetti del mondo di gioco
	public float centerX, centerY;

	public Body body;
	public float width, height;
	public float halfWidth, halfHeight, diagonal;
	public float startCenterX, startCenterY;
	public float startingAngle;
	public float angle = 0;
	public float weight;
	public int shape;
	public boolean isHorizontal;
	public float area;
	public int objectType;
	public boolean hitByExplosion=false;
	public boolean canBeUpdated = true;
	
	public float[] densityArray;
	public float[] damageArray;
	
	public int type, bodyId;
	public MyImage[] images;
	public int indexImages;
	public int indexWorldObjectManager;
	public int drawPriority;
	public boolean toDraw;
	public int densityDamageIndex;
	
	

	public static final int TYPE_BULLET = 0;
	public static final int TYPE_WALL = 1;
	public static final int TYPE_TARGET = 2;
	public static final int TYPE_GROUND = 3;
	public static final int TYPE_BASE_GROUND = 4;
	public static final int TYPE_GRASS=5;
	
	public static final int TYPE_WALL_ICE=6;
	public static final int TYPE_WALL_WOOD=7;
	public static final int TYPE_WALL_STONE=8;
	public static final int TYPE_WALL_IRON=9;
	
	public static final int TYPE_TARGET_NORMAL=10;
	public static final int TYPE_TARGET_HEAVY=11;
	public static final int TYPE_WALL_TNT=12;
	public static final int TYPE_TARGET_MEDIUM=13;

	
	public WorldObject() {
		reset();
		// The constructor fills placeholder tables so an object without a body still has arrays of
		// the right length: every density is 0.5 and every damage multiplier is 20, sized from the
		// rows at densityDamageIndex.
		densityArray = new float[Constants.DENSITIES[densityDamageIndex].length];
		for (int i = 0; i < densityArray.length; i++) {
			densityArray[i] = 0.5f;
		}
		
		damageArray = new float[Constants.MULT_DAMAGE[densityDamageIndex].length];
		for (int i = 0; i < damageArray.length; i++) {
			damageArray[i] = 20;
		}
	}
	

	
	public void setBody(Body body) {
		
		this.body = body;
		if (body != null) {

			// Once a body exists the damage multipliers are the shared row of
			// Constants.MULT_DAMAGE itself, not a copy, so writing into damageArray changes that
			// row for every object using the same index.
			damageArray = Constants.MULT_DAMAGE[densityDamageIndex];
			densityArray = new float[Constants.DENSITIES[densityDamageIndex].length];
			for (int i = 0; i < densityArray.length; i++) {
				// Densities scale with the body's mass: a mass of 4 and a table entry of 0.25 give
				// 1.0.
				densityArray[i] = (body.getMass() * Constants.DENSITIES[densityDamageIndex][i]);
			}
			this.body.worldObject = this;
		}
	}

	/**
	 * Rimuove il corpo fisico dell' oggetto e ane disabilita la visualizazzione a schermo.
	 */
	@Override
	public void reset() {
		// The body is taken out of the physics world before the reference is dropped, so a reset
		// object leaves no body behind in GameWorld.
		if (body != null) {
			GameWorld.removeBody(this);
			body = null;
		}
		toDraw = false;
	}
	// ================================================================

	/**
	 * Aggiorno l'oggetto. Nell'ordine: 1) aggiorno il contenuto; 2) aggiorno la
	 * sua posizione; 3) eseguo le postcondizioni; 4) determina l'immagine da disegnare;
	 * 5) pianifica il disegno dell'oggetto (in relazione alla profondità di disegno).
	 */
	@Override
	public void update() {

		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		long startTime=0;
		// The five phases run in a fixed order: contents, position, postconditions, image choice,
		// draw scheduling. Image choice and scheduling see the position computed in the same
		// frame. Each timer adds the elapsed nanoseconds of its phase to a static total shared by
		// all objects.
		if(GameHandler.withDebugger) {
			
			/*
			 * Lancio clock di misurazione
			 */
			startTime=System.nanoTime();
		}
		/*
		 * 1) eseguo il metodo per l'aggiornamento del contenuto
		 */
		preConditions();
		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Fermo clock e sommo il tempo ad una variabile statica che conserva i miei tempo di
			 * esecuzione per i vari componenti dell'update, di questa specifica chiamata
			 */
			startTime=System.nanoTime()-startTime;
			preCondPosNano+=startTime;
		}

		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni  
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Lancio clock di misurazione
			 */
			startTime=System.nanoTime();
		}
		/*
		 * 2) eseguo il metodo per l'aggiornamento della posizione
		 */
		updatePosition();

		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Fermo clock e sommo il tempo ad una variabile statica che conserva i miei tempo di
			 * esecuzione per i vari componenti dell'update, di questa specifica chiamata
			 */
			startTime=System.nanoTime()-startTime;
			updatePosNano+=startTime;
		}

		/*
		 * 3) eseguo il metodo per le postcondizioni
		 */
		
		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Lancio clock di misurazione
			 */
			startTime=System.nanoTime();
		}		
		postConditions();
		
		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		
		if(GameHandler.withDebugger) {
			/*
			 * Fermo clock e sommo il tempo ad una variabile statica che conserva i miei tempo di
			 * esecuzione per i vari componenti dell'update, di questa specifica chiamata
			 */
			startTime=System.nanoTime()-startTime;
			postCondDrawNano+=startTime;
		}
		/*
		 * 4) eseguo il metodo per la scelta dell'immagine da disegnare
		 */
		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Lancio clock di misurazione
			 */
			startTime=System.nanoTime();
		}
		
		imageChooser();
		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Fermo clock e sommo il tempo ad una variabile statica che conserva i miei tempo di
			 * esecuzione per i vari componenti dell'update, di questa specifica chiamata
			 */
			startTime=System.nanoTime()-startTime;
			imChooserNano+=startTime;
		}
		/*
		 * 5) eseguo il metodo per il pianificamento del disegno
		 */
		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Lancio clock di misurazione
			 */
			startTime=System.nanoTime();
		}
		scheduleDraw();
		/*
		 * Controllo introdotto solo per far si che in modalità di debugging eventuali operazioni "costose" e di
		 * misurazione non vengano eseguite inutilmente a discapito delle prestazioni 
		 */
		if(GameHandler.withDebugger) {
			/*
			 * Fermo clock e sommo il tempo ad una variabile statica che conserva i miei tempo di
			 * esecuzione per i vari componenti dell'update, di questa specifica chiamata
			 */
			startTime=System.nanoTime()-startTime;
			scheduleDrawNano+=startTime;
		}

	}

	/**
	 * Metodi da implementare all'interno delle singole classi; tutti tranne performantUpdate()
	 * sono richiamati nel metodo update().
	 * Può servire per settare altri attributi specifici della sottoclasse. 
	 */
	
	public abstract void performantUpdate();
	public abstract void preConditions();
	public abstract void updatePosition();
	public abstract void postConditions();
	public abstract void imageChooser();
	public abstract void scheduleDraw();

	// ================================================================

	public void setUsefullValues() {

		halfHeight = height / 2;

		halfWidth = width / 2;

		float[] startPoint = new float[2];
		// The corners are cut to whole numbers before measuring, so the diagonal is the length
		// between integer corners, not the exact one. For center 10.7 and half width 3.2 the
		// corners are 7 and 13.
		startPoint[0] = (int)(centerX - halfWidth);
		startPoint[1] = (int)(centerY - halfHeight);

		float[] endPoint = new float[2];
		endPoint[0] = (int)(centerX + halfWidth);
		endPoint[1] = (int)(centerY + halfHeight);

		this.diagonal = Geometry.getLineLength(startPoint, endPoint);
	}

	public void setObject(float centerX, float centerY, float width, float height, float angle, int shape) {

		this.centerX = centerX;
		this.centerY = centerY;
		this.startCenterX = centerX;
		this.startCenterY = centerY;

		this.width = width;
		this.height = height;

		this.angle = angle;
		this.startingAngle = angle;

		this.shape = shape;

		// isHorizontal is only written when width >= height, so an object reshaped from wide to
		// tall keeps the true value it had before.
		if (width >= height) {
			this.isHorizontal = WorldObject.isHorizontal(width, height);
		}
		setUsefullValues();
	}

	/**
	 * Crea un WorldObject (Muro, Target, Terreno o Proiettile) con le specifiche user-defined in input.
	 * @param objectType tipologia di oggetto
	 * @param type tipologia di materiale se {@code objectType} == TYPE_WALL o 
	 * tipologia di proiettile se {@code objectType} == TYPE_BULLET
	 * @param shape forma dell'oggetto
	 * @param centerX ascissa centro dell'oggetto
	 * @param centerY ordinata del centro dell'oggetto
	 * @param width larghezza dell'oggetto
	 * @param height altezza dell'oggetto
	 * @param angle angolo di inclinazione dell'oggetto
	 * @return il WorldObject creato
	 */
	public static WorldObject createObject(int objectType, int type, int shape, float centerX, float centerY,
			float width, float height, float angle) {

		
		if(GameHandler.WITH_MEMORYINFO)
		{
			availMemoryTempStart=0;
			// Available system memory is read before and after creation, and the difference is
			// credited to the new object's type. It is only a rough figure, since other processes
			// change availMem too.
			ActivityManager activityManager = (ActivityManager) SystemInfo.context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memInfo);
			availMemoryTempStart=memInfo.availMem;
		}
		
		
		// creo l'oggetto in base al suo tipo
		WorldObject o = null;
		if (objectType == TYPE_BULLET) {
			// A bullet ignores width, height and angle here. It is built only from type, shape and
			// center.
			o = Bullet.createBullet(type, 0, shape, centerX, centerY, true);
		} else if (objectType == TYPE_TARGET) {
			o = Target.createTarget(type, shape, centerX, centerY, width, height, angle);
		} else if (objectType == TYPE_WALL) {
			o = Wall.createWall(type, shape, centerX, centerY, width, height, angle);
		} else if (objectType == TYPE_GROUND) {
			o = Ground.createGround(shape, centerX, centerY, width, height, angle);
		}
		// se ho creato un oggetto
		if (o != null) {
				
			// With a body the area field holds the body's mass; without one it holds the geometric
			// area from getArea.
			if(o.body!=null)
			{
				o.area=o.body.getMass();
			}
			else
			{
				o.area = getArea(o);
				
			}
			
			o.toDraw = true;
			o.type = type;
			o.objectType=objectType;
			o.shape=shape;
			// The weight is computed after objectType and shape are set, because getWeight depends
			// on the final state of the object.
			o.weight = getWeight(o);
			
			if (o instanceof DynamicDestructibleObject) {
				DynamicDestructibleObject.setDestructionThresholds((DynamicDestructibleObject) o);
			}
				
			
			}
		
		if(GameHandler.WITH_MEMORYINFO && o!=null)
		{
			ActivityManager activityManager = (ActivityManager) SystemInfo.context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memInfo);
			
			long delta=availMemoryTempStart-memInfo.availMem;
			// A negative delta means memory was freed during creation, so it counts as zero rather
			// than lowering the totals.
			if(delta<0)
			{
				delta=0;
			}
			if(o instanceof Ice)
			{
				iceMemory+=delta;
			}
			else if(o instanceof Wood)
			{
				woodMemory+=delta;
			}
			else if(o instanceof Stone)
			{
				stoneMemory+=delta;
			}
			else if(o instanceof NormalTarget)
			{
				normalTargetMemory+=delta;
			}
			else if(o instanceof MediumTarget)
			{
				mediumTargetMemory+=delta;
			}
			else if(o instanceof HeavyTarget)
			{
				HeavyTargetMemory+=delta;
			}
			else if(o instanceof Bullet)
			{
				normalBulletMemory+=delta;
			}
		}
		
		return o;
		}
	

	public void resetValues(float centerX, float centerY, float width, float height, float angle, int shape,
			boolean isForEditor, boolean changePhysicBody) {

		setObject(centerX, centerY, width, height, angle, shape);

		if (body != null && changePhysicBody) {

			// Only the first fixture is replaced, so this assumes the body has exactly one
			// fixture. Any other fixtures stay attached.
			Fixture f = body.getFixtureList().get(0);
			body.destroyFixture(f);

			FixtureDef fixture = null;

			// 1: cerchio, 2: rettangolo, 3: triangolo
			if (shape == 1) {

				// Sizes are divided by PHYS_TO_SCREEN_ADJUST to turn screen units into physics
				// units. Angles go from degrees to radians.
				fixture = GameWorld.createCircleFixture(this.halfWidth / GameWorld.PHYS_TO_SCREEN_ADJUST);
			} else if (shape == 2) {
				fixture = GameWorld.createRectFixture(this.halfWidth / GameWorld.PHYS_TO_SCREEN_ADJUST,
						this.halfHeight / GameWorld.PHYS_TO_SCREEN_ADJUST);
			} else if (shape == 3) {
				Vector2[] v = GameWorld.getVertiscesTriangle(this);
				fixture = GameWorld.createPolygonFixture(v);
			}

			// For a shape code other than 1, 2 or 3 the old fixture has already been destroyed and
			// nothing replaces it, and the body is not moved.
			if (fixture != null) {
				body.createFixture(fixture);
				body.setTransform(new Vector2(this.centerX / GameWorld.PHYS_TO_SCREEN_ADJUST,
						this.centerY / GameWorld.PHYS_TO_SCREEN_ADJUST), Geometry.fromDegreeToRadiant(this.angle));
			}
		} else if (body != null) {
			body.setTransform(new Vector2(this.centerX / GameWorld.PHYS_TO_SCREEN_ADJUST,
					this.centerY / GameWorld.PHYS_TO_SCREEN_ADJUST), Geometry.fromDegreeToRadiant(this.angle));
		}

		// The images are rebuilt after the geometry changes so they match the new size and shape.
		if (this instanceof DynamicDestructibleObject) {

			((DynamicDestructibleObject) this).resetImages(isForEditor);
		} else if (this instanceof StaticObject) {

			((StaticObject) this).resetImages(isForEditor);
		}
	}

	public static float getArea(WorldObject o) {

		float area = 0;
		
		// cerchio
		if (o.shape == 1) {
			
			// Shape codes in getArea: 1 circle, 2 rectangle, 3 and 4 triangles, 5 pentagon, 6
			// hexagon. Any other code gives 0.
			area = (float) (Math.PI*Math.pow(o.halfWidth,2));
		}
		//APPROX
		else if (o.shape == 6) {
			
			float halfWidthHexagon=o.halfWidth;
			
			// The angles are nudged slightly off 120 and 108 degrees; the result is marked
			// approximate. The area is (n * r² * sin(360/n)) / 2 with r = halfWidth / sin(beta).
			float betaDeg=119.99999f;
			float betaRad=Geometry.fromDegreeToRadiant(betaDeg);
			
			float apoDivSinBetha= (float) (halfWidthHexagon/Math.sin(betaRad));
			double apoDivSinBethaSquare=6*Math.pow(apoDivSinBetha, 2);
			
			// Integer division: 360/6 is exactly 60 and 360/5 is exactly 72, so nothing is lost.
			float angleDeg=360/6;
			float angleRad=Geometry.fromDegreeToRadiant(angleDeg);
			
			double sinAngle=Math.sin(angleRad);
			
			area= (float) ((apoDivSinBethaSquare*sinAngle)/2.0);
		}
		//APPROX
		else if (o.shape == 5) {
			
			float halfWidthPentagon=o.halfWidth;
			
			float betaDeg=108.00001f;
			float betaRad=Geometry.fromDegreeToRadiant(betaDeg);
			
			float apoDivSinBetha= (float) (halfWidthPentagon/Math.sin(betaRad));
			double apoDivSinBethaSquare=5*Math.pow(apoDivSinBetha, 2);
			
			float angleDeg=360/5;
			float angleRad=Geometry.fromDegreeToRadiant(angleDeg);
			
			double sinAngle=Math.sin(angleRad);
			
			area= (float) ((apoDivSinBethaSquare*sinAngle)/2.0);
		}
		// rettangolo
		else if (o.shape == 2) {
			
			area = o.width * o.height;
		}
		//APPROX
		else if (o.shape == 4) {
			
			// The side is 2*halfWidth/sqrt(3). For halfWidth 3 the side is about 3.46 and the area
			// about 31.2.
			float sideLen=(float) (2*o.halfWidth/Math.sqrt(3));
			float calc=((o.halfWidth*6)* sideLen);
			area=calc/2;
			}
		
		//POSSIBILE IMPRECISIONE..
		else if (o.shape == 3) {
			// The height is taken as 1.5*halfWidth. For halfWidth 2 the height is 3, the side
			// about 3.46 and the area about 5.2.
			float side=(float) (2*(1.5f*o.halfWidth)/Math.sqrt(3));
			area=((1.5f*o.halfWidth) * side)/2;
		}

		return area;
	}

	public static float getWeight(WorldObject o) {
		float weight = 1f;

		// The multiplier comes from the subtype, 2 for static objects, 1 otherwise, and is then
		// scaled by the body mass when a body exists.
		if (o instanceof Wall) {

			weight = ((Wall) o).getWeight();
		} else if (o instanceof Bullet) {

			weight = ((Bullet) o).getWeight();
		} else if (o instanceof Target) {

			weight = ((Target) o).getWeight();
		} 
		else if (o instanceof StaticObject) {
			
			weight =2;
		}

			if (o.body != null) {

				weight *= o.body.getMass();
			}

			

		return weight;
	}

	/**
	 * Ritorna il tipo di {@code object} tra quelli previsti.
	 * @param object oggetto di cui determinare il tipo
	 * @return il tipo di {@code object} tra quelli previsti
	 */
	public static int getObjectType(WorldObject object) {
		// -1 is returned for any object that is not a wall, bullet, target or ground, Fionda
		// included.
		int objectType = -1;

		if (object instanceof Wall) {

			objectType = TYPE_WALL;
		} else if (object instanceof Bullet) {

			objectType = TYPE_BULLET;
		} else if (object instanceof Target) {
			objectType = TYPE_TARGET;

		} else if (object instanceof Ground) {

			objectType = TYPE_GROUND;

		} else if (object instanceof Fionda) {

		}

		return objectType;
	}

	/**
	 * Ritorna true se l'oggetto ha un orientamento orizzontale, false altrimenti.
	 * @param width larghezza dell'oggetto di cui determinare l'orientamento
	 * @param height altezza dell'oggetto di cui determinare l'orientamento
	 * @return true se l'oggetto ha un orientamento orizzontale, false altrimenti
	 */
	public static boolean isHorizontal(float width, float height) {

		boolean isHorizontal = false;

		if (width >= height) {
			isHorizontal = true;

		}
		return isHorizontal;
	}

	/**
	 * Ritorna true se ({@code x},{@code y}) è all'interno dell'oggetto.
	 * @param x un'ascissa
	 * @param y una ordinata
	 * @return true se ({@code x},{@code y}) è all'interno dell'oggetto, false altrimenti
	 */
	public boolean isTouched(float x, float y) {
		boolean isTouched = false;
		// The extents are divided by the scale factor and cut to whole numbers before the test.
		int deltaW = (int) (this.width / Scaler.getScaleFactor() / 2);
		int deltaH = (int) (this.height / Scaler.getScaleFactor() / 2);

		// rettangolo
		if (this.shape == 2) {
			// A rectangle is tested as a square using its larger half side, so touches just
			// outside the shorter side still count.
			if (deltaW > deltaH) {
				deltaH = deltaW;
			} else {

				deltaW = deltaH;
			}
		}

		// The bounds are inclusive, so a point exactly on the edge counts as touched.
		if (x >= this.centerX - deltaW && x <= this.centerX + deltaW && y >= this.centerY - deltaH
				&& y <= this.centerY + deltaH) {
			isTouched = true;
		}
		return isTouched;
	}

	/**
	 * Ritorna l'ascissa del centro dell'oggetto.
	 * @return l'ascissa del centro dell'oggetto
	 */
	public float getCenterX() {
		return centerX;
	}

	/**
	 * Setta l'ascissa del centro dell'oggetto.
	 * @param centerX un'ascissa
	 */
	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	/**
	 * Ritona l'ordinata del centro dell'oggetto.
	 * @return l'ordinata del centro dell'oggetto
	 */
	public float getCenterY() {
		return centerY;
	}

	/**
	 * Setta l'ordinata del centro dell'oggetto.
	 * @param centerY un'ordinata
	 */
	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

}
