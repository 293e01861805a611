/*
 * Keeps a single static camera offset (XtranslateFactor, YtranslateFactor) and moves it once per
 * call to update(). Callers request a move with goToX, goToY or goTo, which use a fixed number of
 * equal steps, or with scrollX/YDecelerating, where the step shrinks each update; update() walks
 * the offset toward toTranslateX/Y and clamps it to MIN and the current maximum unless the move is
 * forced. While the user drags and the scale is above Scaler.MAX_LEVEL_SCALE, update() only clamps
 * the offset. When the view is zoomed out to that level or below, with no touch and no scaling, it
 * re-centres the view on the ScreenInfo centre.
 */
package amep.games.af_final.draw;

import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;

public class Scroller {

	/**
	 * goToX divides the distance by this count. For example, moving from 0 to 600 uses steps of 50
	 * and lands on 600 after 12 updates; the next update sees equality and clears the move flags.
	 */
	public static final float NUMBER_UPDATES_FOR_TRANSLATION = 12;
	
	/**
	 * Each decelerating update keeps 95% of the step, so a step of 40 becomes 38 and then 36.1.
	 */
	public static final float decrementRatioDecelerationX = 0.05f;
	public static final float decrementRatioDecelerationY = 0.05f;
	
	/**
	 * Current offset in world units. It is reset to MIN, and update() never leaves it below 0.
	 */
	private static float XtranslateFactor = 0;
	private static float YtranslateFactor = 0;
	
	private static float MIN_X_TRANSLATE = 0;
	private static float MIN_Y_TRANSLATE = 0;
	private static float MAX_X_TRANSLATE = 0;
	private static float MAX_Y_TRANSLATE = 0;
	/**
	 * Callers must set these before use: getCurrentMax*Translate subtracts the visible span from
	 * them.
	 */
	public static float MAX_X_POSITION_TO_SEE_WHEN_TRASLATE = 0;
	public static float MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE = 0;
	
	public static float toTranslateX = 0;
	public static float toTranslateY = 0;
	/**
	 * The isToTranslate flags mean a move toward toTranslate is running. The force flags skip the
	 * clamp to the current maximum or to MIN, but not the floor at 0.
	 */
	public static boolean isToTranslateX = false;
	public static boolean isToTranslateY = false;
	public static boolean forceToTranslateX = false;
	public static boolean forceToTranslateY = false;
	
	
	/**
	 * While set, update() shrinks INC_*_TRANSLATE and stops the move once the step falls to
	 * MIN_INC.
	 */
	public static boolean isToTranslateXWithDecelaration = false;
	public static boolean isToTranslateYWithDecelaration = false;
	public static float INC_X_TRANSLATE;
	public static float INC_Y_TRANSLATE;
	
	/**
	 * These are static initialisers, so they read ScreenInfo when the class loads. For example, a
	 * width of 1280 gives 25.6. ScreenInfo must already be filled in by then.
	 */
	public static float MIN_INC_X_TRANSLATE = 0.02f*ScreenInfo.DEVICE_SCREEN_WIDTH;
	public static float MIN_INC_Y_TRANSLATE = 0.02f*ScreenInfo.DEVICE_SCREEN_HEIGHT;
	
	public static float MAX_DISTANCE_FIRST_LAST_TARGET = 0;
	private static float MAX_X_TARGET_POSITION = 0;
	private static float MAX_Y_TARGET_POSITION = 0;
	
	
	/**
	 * Must run after ScreenInfo and before the first update(). It then zeroes all targets through
	 * reset().
	 */
	public static void initialize(){
		MAX_DISTANCE_FIRST_LAST_TARGET = 2f*ScreenInfo.REFER_SCREEN_WIDTH;
		MAX_X_TARGET_POSITION = ScreenInfo.MAX_X_GAME_FIELD;
		MAX_Y_TARGET_POSITION = ScreenInfo.REFER_SCREEN_HEIGHT;
		reset();
	}

	/**
	 * Leaves the deceleration flags and the step sizes untouched, so they still hold whatever the
	 * last move set.
	 */
	public static void reset(){
		toTranslateX = 0;
		toTranslateY = 0;
		isToTranslateX = false;
		isToTranslateY = false;
		forceToTranslateX = false;
		forceToTranslateY = false;
		
		XtranslateFactor = MIN_X_TRANSLATE;
		YtranslateFactor = MIN_Y_TRANSLATE;
	}
	
	
	/**
	 * X is handled first and then Y, each in one of three exclusive modes: an animated move, drag
	 * clamping, or auto-centring. After that come the floor at 0 and the deceleration decay, in
	 * that order, so a move cut off by the floor stops decaying.
	 */
	public static void update() {
		
		
		if(isToTranslateX){
			/* FOR SINGLE AUTOMATICAL TRANSLATION */
			
			// VERIFY WHETHER TRANSLATE SHOULD FORWARD Max POSITION OR NOT
			if(Scroller.XtranslateFactor < Scroller.toTranslateX ){
				// The maximum is recomputed on every update, so a zoom change during the move
				// moves the stopping point.
				float currentMAX_TRASL = getCurrentMaxXTranslate();
				float temp = Scroller.toTranslateX;
				if(temp > currentMAX_TRASL && !forceToTranslateX) {
					temp = currentMAX_TRASL;
				}
				
				// VERIFY WHETHER THE target X IS REACHED OR NOT
				if(Scroller.XtranslateFactor  < temp){
					float distance = temp - Scroller.XtranslateFactor;
					// Snapping when less than one step remains keeps the offset from overshooting
					// the target.
					if(distance < INC_X_TRANSLATE){
						Scroller.XtranslateFactor = temp;
						isToTranslateX = false;
						forceToTranslateX = false;
						
						isToTranslateXWithDecelaration = false;
					} else {
						Scroller.XtranslateFactor += INC_X_TRANSLATE;
					}
				} else {
					// The clamped target is at or below the current offset, for example because
					// zooming in lowered the maximum, so the offset jumps back to it.
					Scroller.XtranslateFactor = temp;
					isToTranslateX = false;
					forceToTranslateX = false;
					
					isToTranslateXWithDecelaration = false;
				}
				
			} else if(Scroller.XtranslateFactor > Scroller.toTranslateX ){
				float temp = Scroller.toTranslateX;
				// Moving backwards, the target is clamped only to MIN and never checked against
				// the maximum.
				if(temp < MIN_X_TRANSLATE && !forceToTranslateX) {
					temp = MIN_X_TRANSLATE;
				}
				if(Scroller.XtranslateFactor  > temp){
					float distance = Scroller.XtranslateFactor  - temp;
					if(distance < INC_X_TRANSLATE){
						Scroller.XtranslateFactor = temp;
						isToTranslateX = false;
						forceToTranslateX = false;
						
						isToTranslateXWithDecelaration = false;
					} else {
						Scroller.XtranslateFactor -= INC_X_TRANSLATE;
					}
				} else {
					// Reached only when the clamp raised temp to MIN and the offset is already at
					// or below MIN, so it lands on MIN.
					Scroller.XtranslateFactor = MIN_X_TRANSLATE;
					isToTranslateX = false;
					forceToTranslateX = false;
					
					isToTranslateXWithDecelaration = false;
				}
			} else {
				isToTranslateX = false;
				forceToTranslateX = false;
				
			}
			
		} else if(InputHandler.isDown && InputHandler.scrollingPhase && Scaler.getScaleFactor() > Scaler.MAX_LEVEL_SCALE){
			if(Scroller.XtranslateFactor  <= MIN_X_TRANSLATE){
				Scroller.XtranslateFactor  = MIN_X_TRANSLATE;
			} else {
				float currentMAX_TRASL = getCurrentMaxXTranslate();
				if(Scroller.XtranslateFactor  >= currentMAX_TRASL){
					if(currentMAX_TRASL <= MIN_X_TRANSLATE){
						Scroller.XtranslateFactor  = MIN_X_TRANSLATE;
					} else {
						Scroller.XtranslateFactor  = currentMAX_TRASL;
					}
				}
			}
			
		} else if(Scaler.getScaleFactor() <= Scaler.MAX_LEVEL_SCALE && !InputHandler.isDown && !InputHandler.scalingPhase) {
			// realX is half the visible width in world units, so newX puts SCREEN_CENTER_X in
			// mid-view. For example, width 800, scale 1 and ratio 1 give realX 400; with a centre
			// of 640, newX is 240. goToX is re-issued each update with a step of remaining/12, so
			// each later step is smaller than the one before.
			int realX = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/Scaler.getScaleFactor()/ScreenInfo.SCREEN_RATIO_HEIGHT/2f);
			int newX = ScreenInfo.SCREEN_CENTER_X - realX;
			if(newX < 0) newX = 0;
			if(Scroller.getXtranslateFactor() != newX)
				Scroller.goToX(newX,true);
		}
		
		
		
		
		// Mirrors the X logic above, using the Y fields and the height-based maximum.
		if(isToTranslateY){
			/* FOR SINGLE AUTOMATICAL TRANSLATION */
			
			// VERIFY WHETHER TRANSLATE SHOULD FORWARD Max POSITION OR NOT
			if(Scroller.YtranslateFactor < Scroller.toTranslateY ){
				float currentMAX_TRASL = getCurrentMaxYTranslate();
				float temp = Scroller.toTranslateY;
				if(temp > currentMAX_TRASL && !forceToTranslateY) {
					temp = currentMAX_TRASL;
				}
				
				// VERIFY WHETHER THE target Y IS REACHED OR NOT
				if(Scroller.YtranslateFactor  < temp){
					float distance = temp - Scroller.YtranslateFactor;
					if(distance < INC_Y_TRANSLATE){
						Scroller.YtranslateFactor = temp;
						isToTranslateY = false;
						forceToTranslateY = false;
						
						isToTranslateYWithDecelaration = false;
					} else {
						Scroller.YtranslateFactor += INC_Y_TRANSLATE;
					}
				} else {
					Scroller.YtranslateFactor = temp;
					isToTranslateY = false;
					forceToTranslateY = false;
					
					isToTranslateYWithDecelaration = false;
				}
				
			} else if(Scroller.YtranslateFactor > Scroller.toTranslateY ){
				float temp = Scroller.toTranslateY;
				if(temp < MIN_Y_TRANSLATE && !forceToTranslateY) {
					temp = MIN_Y_TRANSLATE;
				}
				if(Scroller.YtranslateFactor  > temp){
					float distance = Scroller.YtranslateFactor  - temp;
					if(distance < INC_Y_TRANSLATE){
						Scroller.YtranslateFactor = temp;
						isToTranslateY = false;
						forceToTranslateY = false;
						
						isToTranslateYWithDecelaration = false;
					} else {
						Scroller.YtranslateFactor -= INC_Y_TRANSLATE;
					}
				} else {
					Scroller.YtranslateFactor = MIN_Y_TRANSLATE;
					isToTranslateY = false;
					forceToTranslateY = false;
					
					isToTranslateYWithDecelaration = false;
				}
			} else {
				isToTranslateY = false;
				forceToTranslateY = false;
				
				isToTranslateYWithDecelaration = false;
			}
			
		} else if(InputHandler.isDown && InputHandler.scrollingPhase && Scaler.getScaleFactor() > Scaler.MAX_LEVEL_SCALE){
			if(Scroller.YtranslateFactor  <= MIN_Y_TRANSLATE){
				Scroller.YtranslateFactor  = MIN_Y_TRANSLATE;
			} else {
				float currentMAX_TRASL = getCurrentMaxYTranslate();
				if(Scroller.YtranslateFactor  >= currentMAX_TRASL){
					if(currentMAX_TRASL <= MIN_Y_TRANSLATE){
						Scroller.YtranslateFactor  = MIN_Y_TRANSLATE;
					} else {
						Scroller.YtranslateFactor  = currentMAX_TRASL;
					}
				}
			}
			
		} else if(Scaler.getScaleFactor() <= Scaler.MAX_LEVEL_SCALE && !InputHandler.isDown && !InputHandler.scalingPhase) {
			int realY = (int)(ScreenInfo.DEVICE_SCREEN_HEIGHT/Scaler.getScaleFactor()/ScreenInfo.SCREEN_RATIO_HEIGHT/2f);
			int newY = ScreenInfo.SCREEN_CENTER_Y - realY;
			if(newY < 0) newY = 0;
			if(Scroller.getYtranslateFactor() != newY)
				Scroller.goToY(newY,true);
		}
		
		
		// This floor applies after every mode, forced moves included, and it cancels any running
		// move on that axis.
		if(XtranslateFactor <= 0){
			XtranslateFactor = 0;
			isToTranslateX = false;
			forceToTranslateX = false;
			
			isToTranslateXWithDecelaration = false;
		}
		
		if(YtranslateFactor <= 0){
			YtranslateFactor = 0;
			isToTranslateY = false;
			forceToTranslateY = false;
			
			isToTranslateYWithDecelaration = false;
		}
		
		
		// The step shrinks geometrically whether or not the target is still far away.
		if(isToTranslateXWithDecelaration){
			INC_X_TRANSLATE -= (decrementRatioDecelerationX * INC_X_TRANSLATE);
		}
		if(isToTranslateYWithDecelaration){
			INC_Y_TRANSLATE -= (decrementRatioDecelerationY * INC_Y_TRANSLATE);
		}
		
		// When the step is spent, the scroll stops where it is, even short of its target.
		if(isToTranslateXWithDecelaration && INC_X_TRANSLATE <= MIN_INC_X_TRANSLATE){
			isToTranslateXWithDecelaration = false;
			isToTranslateX = false;
			forceToTranslateX = false;
		}
		if(isToTranslateYWithDecelaration && INC_Y_TRANSLATE <= MIN_INC_Y_TRANSLATE){
			isToTranslateYWithDecelaration = false;
			isToTranslateY = false;
			forceToTranslateY = false;
		}
		
	}

	/**
	 * The visible width in world units is DEVICE_SCREEN_WIDTH/scale/SCREEN_RATIO_HEIGHT, and the
	 * maximum is the farthest viewable position minus that width. For example, with a position of
	 * 3000, a width of 1280, a scale of 0.8 and a ratio of 1, the result is 3000 - 1600 = 1400.
	 * The result can be negative.
	 */
	public static float getCurrentMaxXTranslate() {
		float result = 0;
		
		result = (Scroller.MAX_X_POSITION_TO_SEE_WHEN_TRASLATE - (ScreenInfo.DEVICE_SCREEN_WIDTH/Scaler.getScaleFactor()/ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		return result;
	}
	
	public static float getCurrentMaxYTranslate() {
		float result = 0;
		
		result = ( Scroller.MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE - (ScreenInfo.DEVICE_SCREEN_HEIGHT/Scaler.getScaleFactor()/ScreenInfo.SCREEN_RATIO_HEIGHT) );
		
		return result;
	}
	
	
	/**
	 * X is the initial step per update and its sign picks the direction: positive scrolls toward 0
	 * and negative toward the maximum read at call time. A value of 0 is ignored. The call also
	 * turns off ScreenManager.canUseAnimatedObj.
	 */
	public static void scrollXDecelerating(int X) {
		if(X == 0) return;
		ScreenManager.canUseAnimatedObj = false;
		isToTranslateX = true;
		Scroller.INC_X_TRANSLATE = Math.abs(X);
		if(X > 0)
			Scroller.toTranslateX = 0;
		else
			toTranslateX = getCurrentMaxXTranslate();
		isToTranslateXWithDecelaration = true;
	}
	
	
	/**
	 * Same as scrollXDecelerating, applied to the Y offset.
	 */
	public static void scrollYDecelerating(int Y) {
		if(Y == 0) return;
		ScreenManager.canUseAnimatedObj = false;
		isToTranslateY = true;
		Scroller.INC_Y_TRANSLATE = Math.abs(Y);
		if(Y > 0)
			Scroller.toTranslateY = 0;
		else
			toTranslateY = Scroller.getCurrentMaxYTranslate();
		isToTranslateYWithDecelaration = true;
	}
	
	
	/**
	 * Clears the X deceleration flag, but not the Y one.
	 */
	public static void stopScroll(){
		isToTranslateX = false;
		isToTranslateY = false;
		forceToTranslateX = false;
		forceToTranslateY = false;
		
		isToTranslateXWithDecelaration = false;
	}
	
	/**
	 * Twice the reference width plus half of REFER_SCREEN_FORTH_WIDTH, the width used in
	 * getFinalScale.
	 */
	public static float getMaxLastScreenWidth() {
		return (MAX_DISTANCE_FIRST_LAST_TARGET + ScreenInfo.REFER_SCREEN_FORTH_WIDTH/2f);
	}
	
	/**
	 * Gives the right edge of the last object along X, or a fixed 400 beyond its centre for a
	 * Fionda. With no objects it falls back to MAX_X_EDITOR.
	 */
	public static float getLastXToVisualize() {
		float result = 0;
		
		WorldObject lastObject = GameWorld.objm.getLastObjectAlongX();
		if(lastObject == null){
			result = ScreenInfo.MAX_X_EDITOR;
		} else {
			if(lastObject instanceof Fionda){
				result = lastObject.centerX + 400;
			} else {
				result = lastObject.centerX + lastObject.halfWidth;
			}
		}
		
		return result;
	}
	/**
	 * Unlike X, this adds the full height rather than a half size, then pads by
	 * REFER_SCREEN_FORTH_HEIGHT, but only when an object exists.
	 */
	public static float getLastYToVisualize() {
		float result = 0;
		
		WorldObject lastObject = GameWorld.objm.getLastObjectAlongY();
		if(lastObject == null){
			result = ScreenInfo.MAX_Y_EDITOR;
		} else {
			if(lastObject instanceof Fionda){
				result = lastObject.centerY +400;
			} else {
				result = lastObject.centerY + lastObject.height;
			}
			result += ScreenInfo.REFER_SCREEN_FORTH_HEIGHT;
		}
		
		
		return result;
	}
	
	
	/**
	 * Takes the smaller of the two fit ratios so both spans fit on screen. For example, a height
	 * of 480 with a target of 480 and a ratio of 1 gives 480/680 ≈ 0.71. A width of 800 over a
	 * span of 1700 gives 0.47, which is the value returned.
	 */
	public static float getFinalScale(){
		float scaleAccordingY = ScreenInfo.REFER_SCREEN_HEIGHT/(MAX_Y_TARGET_POSITION+ 200*ScreenInfo.SCREEN_RATIO_HEIGHT);
		float scaleAccordingX = ScreenInfo.REFER_SCREEN_WIDTH/(getMaxLastScreenWidth());
		
		
		return scaleAccordingY<scaleAccordingX?scaleAccordingY:scaleAccordingX;
	}
	

	public static float getXtranslateFactor() {
		return XtranslateFactor;
	}


	/**
	 * Jumps with no clamping and cancels any running X move, deceleration included.
	 */
	public static void setXtranslateFactor(float xtranslateFactor) {
		XtranslateFactor = xtranslateFactor;
		isToTranslateX = false;
		forceToTranslateX = false;
		
		isToTranslateXWithDecelaration = false;
	}


	public static float getYtranslateFactor() {
		return YtranslateFactor;
	}


	/**
	 * Cancels a Y move but leaves the Y deceleration flag as it was.
	 */
	public static void setYtranslateFactor(float ytranslateFactor) {
		YtranslateFactor = ytranslateFactor;
		isToTranslateY = false;
		forceToTranslateY = false;
	}
	
	/**
	 * update() clamps with getCurrentMaxXTranslate, not with this stored value.
	 */
	public static float getMAX_X_TRANSLATE() {
		return MAX_X_TRANSLATE;
	}


	public static void setMAX_X_TRANSLATE(float mAX_X_TRANSLATE) {
		MAX_X_TRANSLATE = mAX_X_TRANSLATE;
	}


	public static float getMIN_X_TRANSLATE() {
		return MIN_X_TRANSLATE;
	}


	/**
	 * MIN serves as the lower clamp in update() and as the start value in reset().
	 */
	public static void setMIN_X_TRANSLATE(float mIN_X_TRANSLATE) {
		MIN_X_TRANSLATE = mIN_X_TRANSLATE;
	}


	public static float getMAX_Y_TRANSLATE() {
		return MAX_Y_TRANSLATE;
	}


	public static void setMAX_Y_TRANSLATE(float mAX_Y_TRANSLATE) {
		MAX_Y_TRANSLATE = mAX_Y_TRANSLATE;
	}


	public static float getMIN_Y_TRANSLATE() {
		return MIN_Y_TRANSLATE;
	}


	public static void setMIN_Y_TRANSLATE(float mIN_Y_TRANSLATE) {
		MIN_Y_TRANSLATE = mIN_Y_TRANSLATE;
	}

	public static float getMAX_DISTANCE_FIRST_LAST_TARGET() {
		return MAX_DISTANCE_FIRST_LAST_TARGET;
	}


	public static void setMAX_DISTANCE_FIRST_LAST_TARGET(
			float mAX_DISTANCE_FIRST_LAST_TARGET) {
		MAX_DISTANCE_FIRST_LAST_TARGET = mAX_DISTANCE_FIRST_LAST_TARGET;
	}

	public static float getMAX_X_TARGET_POSITION() {
		return MAX_X_TARGET_POSITION;
	}

	public static void setMAX_X_TARGET_POSITION(float mAX_X_TARGET_POSITION) {
		MAX_X_TARGET_POSITION = mAX_X_TARGET_POSITION;
	}

	public static float getMAX_Y_TARGET_POSITION() {
		return MAX_Y_TARGET_POSITION;
	}

	public static void setMAX_Y_TARGET_POSITION(float mAX_Y_TARGET_POSITION) {
		MAX_Y_TARGET_POSITION = mAX_Y_TARGET_POSITION;
	}

	/**
	 * A negative X becomes 0. The step is the current distance over 12, and force lets the target
	 * pass the current maximum.
	 */
	public static void goToX(int X, boolean force) {
		if(X<0) X = 0;
		isToTranslateX = true;
		forceToTranslateX = force;
		toTranslateX = X;
		INC_X_TRANSLATE = Math.abs(XtranslateFactor-X)/ NUMBER_UPDATES_FOR_TRANSLATION;
		
	}
	public static void goToY(int Y, boolean force) {
		if(Y<0) Y = 0;
		isToTranslateY = true;
		forceToTranslateY = force;
		toTranslateY = Y;
		INC_Y_TRANSLATE = Math.abs(YtranslateFactor-Y)/ NUMBER_UPDATES_FOR_TRANSLATION;
		
	}
	/**
	 * Sets up both axes as goToX and goToY would, each with its own force flag.
	 */
	public static void goTo(int X, int Y, boolean forceX, boolean forceY) {
		if(X<0) X = 0;
		if(Y<0) Y = 0;
		isToTranslateY = true;
		forceToTranslateY = forceY;
		toTranslateY = Y;
		INC_Y_TRANSLATE = Math.abs(getYtranslateFactor()-Y)/ NUMBER_UPDATES_FOR_TRANSLATION;
		
		isToTranslateX = true;
		forceToTranslateX = forceX;
		toTranslateX = X;
		INC_X_TRANSLATE = Math.abs(getXtranslateFactor()-X)/ NUMBER_UPDATES_FOR_TRANSLATION;
		
	}

	/**
	 * The Y step is its distance divided by num_transX and the X step by num_transY. The move is
	 * never forced and stops any deceleration on both axes.
	 */
	public static void goTo(int X, int Y, float num_transX, float num_transY) {
		if(X<0) X = 0;
		if(Y<0) Y = 0;
		isToTranslateY = true;
		forceToTranslateY =  false;
		toTranslateY = Y;
		isToTranslateXWithDecelaration = false;
		INC_Y_TRANSLATE = Math.abs(getYtranslateFactor()-Y)/ num_transX;
		
		isToTranslateX = true;
		forceToTranslateX = false;
		toTranslateX = X;
		isToTranslateYWithDecelaration = false;
		INC_X_TRANSLATE = Math.abs(getXtranslateFactor()-X)/ num_transY;
		
	}

	/**
	 * Leaves a 400-unit margin before the first object on X, and 300 on Y in getFirstY.
	 */
	public static float getFirstX() {
		return GameWorld.objm.getFirstObjectX() -400f;
	}
	public static float getFirstY() {
		return GameWorld.objm.getFirstObjectY() -300f;
	}

	
}
