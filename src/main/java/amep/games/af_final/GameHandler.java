/*
 * Holds the game's global flags and mode and state values, and drives each level's lifecycle:
 * loading, reloading, pausing, finishing, game over and the per-frame update hooks. The
 * one-argument initializeLevel, restartLevel, nextLevel and prevLevel only record the mode or the
 * selected level and unpause the game thread with code 6. The no-argument initializeLevel then
 * reads mCurrGameMode and levelSelected to build the world. State is shared through static fields
 * that the methods read and write in turn: mCurrGameMode, mCurrGameState, mBeforePauseGameState,
 * gameStatus, counterSleep and the private enableWorldUpdate. update runs the world and its
 * drawers each frame. updateAfterFinishDraw watches for the world coming to rest and hands control
 * back to the player.
 */
package amep.games.af_final;

import amep.games.af_final.renvatec.RenvatecManager;
import amep.games.af_final.draw.CloudImpactDrawer;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.ScoreDrawer;
import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.draw.background.Background;
import amep.games.af_final.draw.background.BackgroundManager;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.level.record.RecordLevel;
import amep.games.af_final.menu.EditorInGame;
import amep.games.af_final.menu.EditorInGamePlay;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.RightMenu;
import amep.games.af_final.menu.editormenu.UndoObject;
import amep.games.af_final.menu.editormenu.UpperHud;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.menu.levelmenu.LevelMenu;
import amep.games.af_final.menu.reviewer.RevInGamePlay;
import amep.games.af_final.menu.reviewer.RevMenu;
import amep.games.af_final.surface.GLSurfaceView;
import amep.games.af_final.thread.GameThreadGL;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GameHandler {
	/*UTILITY*/
	public static boolean WITH_THREAD_LOG = false; 
	public static boolean WITH_SURFACE_LOG = false; 
	public static boolean WITH_BUG_FIX = false; 
	public static boolean WITH_OS_FEATURE_ENABLED = true; 
	public static boolean WITH_HASHCODE_GLOBAL_LEVEL_CHECK = true; 
	public static boolean WITH_HASHCODE_MY_LEVEL_CHECK = true; 
	public static boolean WITH_RENVATEC = true; 
	public static final boolean WITH_ADS = true;
	public static boolean WITH_INNER_ADS = true;
	public static boolean WITH_REVIEWER = false; 
	public static boolean WITH_MEMORYINFO = false; 
	public static boolean WITH_ADS_DEBUGGER = false; 
	public static boolean withDebugger = false; 
	public static boolean withDrawDebugger = false; 
	/**
	 * Values for gameStatus. initializeLevel and reloadLevel set PLAYING, finishLevel sets
	 * FINISHED, and gameOver sets GAME_OVER.
	 */
	public static final int GAME_STATUS_PLAYING = 0; 
	public static final int GAME_STATUS_FINISHED = 1; 
	public static final int GAME_STATUS_GAME_OVER = 2; 
	public static int gameStatus = GAME_STATUS_PLAYING;
	
	/**
	 * Values for mCurrGameState. pause, finishLevel and gameOver enter PAUSED, and a level load or
	 * a settled world returns the state to EXPLORING.
	 */
	public static final int EXPLORING = 0; 
	public static final int PAUSED = 1; 
	public static final int LOADING_SHOT = 2; 
	public static final int FLYING_SHOT = 3; 
	public static final int LOADING_GAME = 4; 
	public static int mCurrGameState = EXPLORING;
	
	
	/**
	 * Values for mCurrGameMode. EDITOR_PLAY_FIRST is only an entry mode: initializeLevel turns it
	 * into EDITOR or EDITOR_PLAY before returning.
	 */
	public static final int PLAY = 0; 
	public static final int EDITOR = 1; 
	public static final int EDITOR_PLAY = 2; 
	public static final int REVIEWER_PLAY = 3; 
	public static final int EDITOR_PLAY_FIRST = 4; 
	public static int testId = PLAY;
	public static int mCurrGameMode = PLAY;
	/**
	 * Holds the mCurrGameState value saved by pause. Its initializer PLAY has the same value 0 as
	 * EXPLORING.
	 */
	public static int mBeforePauseGameState = PLAY;
	public static LevelInfo levelSelected=null;
	/**
	 * reloadLevel reads these four reloading fields: the level records to rebuild and the scale
	 * and translation to restore afterwards.
	 */
	public static float reloadingScale;
	public static String reloadingString;
	public static float reloadingxTrans;
	public static float reloadingyTrans;
	public static boolean toSignalErrorPalyEditor = false;
	public static int adsCounter=0;
	private static boolean enableWorldUpdate = false;
	public static boolean withRendererThread=false;
	public static boolean withScaleEveryThing = true;
	public static boolean withProfiler = false;
	public static String PROFILING_FILE="ANGRY_FROGS_PROFILING";
	public static boolean textureLoaded=false;
	public static boolean allStarted=false;
	/**
	 * counterSleep counts consecutive frames in which the world is at rest. The count must reach
	 * FRAME_AFTER_WHICH_SLEEP, 60 frames, before control goes back to exploring.
	 */
	public static int counterSleep =0;
	public static int FRAME_AFTER_WHICH_SLEEP = 60;
	public static int counterScreenStopped = 0;
	public static float lastTransX = 0.0f;
	public static float lastTransY = 0.0f;
	public static float lastScale = 0.0f;
	/**
	 * Set when a loaded level has a slingshot, so that the first automatic camera move passes
	 * true, true to Scroller.goTo and later moves pass false, false.
	 */
	public static boolean firstGoToOfLevel=false;
	public static int interStitialCounter =0;
	
	/**
	 * Disabling the world first puts every object to sleep, so no object is left mid-motion while
	 * updates are off.
	 */
	public static void setEnableWorldUpdate(boolean enable){
		if(!enable) GameWorld.objm.setAllSleep();
		enableWorldUpdate = enable;
	}
	public static boolean getEnableWorldUpdate(){
		return enableWorldUpdate;
	}

	/**
	 * Clears the world, the score, the scrolling, the bullet focus and the drawers, and sets the
	 * background theme back to 1. It builds no level, so callers must generate one afterwards.
	 */
	public static void resetSingleLevel(){
		GameWorld.reset();
		NewLevel.score=0;
		NewLevel.backgroundTheme = 1;
		GameHandler.counterSleep=0;
		NewLevel.setScore(NewLevel.score);
		Scroller.reset();
		Fionda.clearBulletHasFocus();
		Fionda.clearBulletHasFocusQueue();
		CloudImpactDrawer.reset();
		ScoreDrawer.reset();
	}


	/**
	 * Only records the mode and wakes the game thread with code 6. The world itself is built in
	 * the no-argument initializeLevel, which reads mCurrGameMode.
	 */
	public static void initializeLevel(int gameMode) {
		mCurrGameMode=gameMode;
		SystemInfo.gameThread.unpause(6);
	}
	
	
	/**
	 * Builds the level for mCurrGameMode and resets camera, input, profiling and ads state. It
	 * always returns true.
	 */
	public static boolean initializeLevel() {
		boolean initialized= SystemInfo.SURFACE_DATA_INITIALIZED;
		if(WITH_MEMORYINFO) {
			WorldObject.iceMemory=0;
			WorldObject.stoneMemory=0; 
			WorldObject.woodMemory=0;
			WorldObject.normalTargetMemory=0;
			WorldObject.mediumTargetMemory=0;
			WorldObject.HeavyTargetMemory=0;
			WorldObject.normalBulletMemory=0;
			WorldObject.MultiplyBulletMemory=0;
			WorldObject.GranadeBulletMemory=0;
			//OS Info
			ActivityManager actManager = (ActivityManager) SystemInfo.context.getSystemService(Context.ACTIVITY_SERVICE);
			MemoryInfo memInfo = new MemoryInfo();
			actManager.getMemoryInfo(memInfo);
			Log.d("MEMORY_INFO","LoadLevelStart: availmem:"+memInfo.availMem+", lowMemory:"+memInfo.lowMemory+", thresold:"+memInfo.threshold);
		}
		ScreenManager.canUseAnimatedObj=false;
		RecordLevel.xTrans=0;
		RecordLevel.yTrans=0;

		// The mode is copied before the reset and written back afterwards, so both the branches
		// below and mCurrGameMode use the value chosen before the reset.
		int mode = mCurrGameMode;
		GameWorld.firstTime=true;
		gameStatus=GAME_STATUS_PLAYING;
		resetSingleLevel();
		setEnableWorldUpdate(true);
		mCurrGameMode=mode;
		GameWorld.initWorldMode();
		// PLAY requires levelSelected to be non-null, because it is read here with no check.
		if(mode == PLAY){
			NewLevel.generateLevel(levelSelected,0);
			if(levelSelected.played != LevelInfo.PLAYED){
				levelSelected.played = LevelInfo.PLAYED;
			}
		}else if(mode == EDITOR_PLAY){

			String levRec = EditorInfo.editing_records.levelRecords;
			NewLevel.generateLevelFromRecords(levRec,mode);
			
			
		}else if(mode == EDITOR ){//EDITOR
			String levRec;
			if(EditorInfo.fromModel && EditorInfo.levelModelRecords!=null) {
				levRec = EditorInfo.levelModelRecords;
				EditorInfo.fromModel = false;
			}else{
				if(EditorInfo.editing_records==null){
					  levRec = EditorInfo.level.getLevelRecords(EditorInfo.versionType);
				}else{
					if(EditorInfo.editing_records.levelRecords!=null && !EditorInfo.toStartNow){
						  levRec = EditorInfo.editing_records.levelRecords;
					}else{
						  levRec = EditorInfo.level.getLevelRecords(EditorInfo.versionType);
					}
				}
			}
			NewLevel.generateLevelFromRecords(levRec,mode);

			// A new undo snapshot of the loaded records is taken with the current scale and
			// translation, and the field and scroll bounds are widened to the full editor area.
			EditorInfo.editing_records = new UndoObject(levRec,
					Scaler.getScaleFactor(), Scroller.getXtranslateFactor(),
					Scroller.getYtranslateFactor());
			ScreenInfo.setMAX_X_GAME_FIELD(ScreenInfo.MAX_X_EDITOR);
			ScreenInfo.setMAX_Y_GAME_FIELD(ScreenInfo.MAX_Y_EDITOR);
			Scroller.setMIN_X_TRANSLATE(0.0f);
			Scroller.setMIN_Y_TRANSLATE(0.0f);
			Scroller.setMAX_X_TRANSLATE(ScreenInfo.MAX_X_EDITOR);
			Scroller.setMAX_Y_TRANSLATE(ScreenInfo.MAX_Y_EDITOR);
			Scroller.MAX_X_POSITION_TO_SEE_WHEN_TRASLATE = ScreenInfo.MAX_X_EDITOR;
			Scaler.MAX_LEVEL_SCALE = Scaler.MIN_SCALE;
			GameWorld.objm.resetStaticObject();
			EditorInfo.toStartNow = false;

		}else if(mode == EDITOR_PLAY_FIRST)	{
			String levRec = EditorInfo.level.getLevelRecordsLastSaved();
			NewLevel.generateLevelFromRecords(levRec,EDITOR_PLAY);
			EditorInfo.editing_records = new UndoObject(levRec,
					Scaler.getScaleFactor(), Scroller.getXtranslateFactor(),
					Scroller.getYtranslateFactor());
		
			if(!GameWorld.objm.editorPlayCondition()) {
				mode = EDITOR;
				mCurrGameMode = mode;
				resetSingleLevel();
				NewLevel.generateLevelFromRecords(levRec,mode);
				EditorInfo.editing_records = new UndoObject(levRec,
						Scaler.getScaleFactor(), Scroller.getXtranslateFactor(),
						Scroller.getYtranslateFactor());
				toSignalErrorPalyEditor=true;
			}
			else{
				mode = EDITOR_PLAY;
				mCurrGameMode=mode;
				
			}
		}else if(mode == REVIEWER_PLAY )	{
			String levRec = RevMenu.levelSelected.getLevelRecordsToEvaluate();
			NewLevel.generateLevelFromRecords(levRec,mode);
		}
		
		// Reached here by EDITOR and by any mode value not matched above. Objects are put to sleep
		// but updates are left enabled.
		if(mode!=PLAY && mode!=EDITOR_PLAY && mode!=REVIEWER_PLAY){
			GameWorld.objm.setAllSleep();
			setEnableWorldUpdate(true);

		}

		NewLevel.setScore(0);
		BackgroundManager.setBackgroundInit(NewLevel.backgroundTheme,(int)ScreenInfo.MAX_X_GAME_FIELD,(int)ScreenInfo.MAX_Y_GAME_FIELD);
		Fionda.bulletAnimated=new ArrayList<>();
		InputHandler.lastFiondaTransX=0;
		InputHandler.lastFiondaTransY=0;
		// The camera target is taken from the first slingshot. Example: centerX 1000, a reference
		// half width of 400 and a user scale of 2 give x = 1000 - 400/2 = 800. The y target is
		// centerY minus 400.
		if(GameWorld.objm.fiondeCounter > 0 && GameWorld.objm.fionde !=null){
			InputHandler.lastFiondaTransX=(int)( GameWorld.objm.fionde[0].centerX-ScreenInfo.REFER_SCREEN_HALF_WIDTH/Scaler.getScaleFactorByUser());
			InputHandler.lastFiondaTransY=(int) (GameWorld.objm.fionde[0].centerY-400.0f);
			firstGoToOfLevel = true;
		}
		if(InputHandler.fiondaSelected!=null) InputHandler.fiondaSelected.clear();
		lastTransX = 0.0f;
		lastTransY = 0.0f;
		lastScale = 0.0f;
		// The physics, swap and draw timing statistics restart from zero for each level.
		GameThreadGL.physTotal = 0;
		GameThreadGL.physCounter = 0;
		GameThreadGL.maxPhys = 0;
		GameThreadGL.minPhys = 0;
		GameThreadGL.framesCounter = 0;
		GLSurfaceView.swapTotal = 0;
		GLSurfaceView.swapCounter = 0;
		GLSurfaceView.drawTotal = 0;
		GLSurfaceView.drawCounter = 0;
		GLSurfaceView.swapMax = 0;
		GLSurfaceView.swapMin = 0;
		GLSurfaceView.drawMax = 0;
		GLSurfaceView.drawMin = 0;
		
		Scroller.stopScroll();
		Scaler.stopScaling();
		MenuManager.hideNextBulletLayout();
		
		Ads.requestLevelFreshAds();
		Ads.requestAlertFreshAds();
		Ads.stopSkipLoadingAds();
		
		mCurrGameState=EXPLORING;
		
		// The in-game menu of a level gets a tip message.
		if(MenuManager.currentMenu == MyMenu.INGAME) Game.sendEmptyMessage(InGame.tipCreator);

		
		if(WITH_MEMORYINFO) {
			ActivityManager actManager = (ActivityManager) SystemInfo.context.getSystemService(Context.ACTIVITY_SERVICE);
			MemoryInfo memInfo = new MemoryInfo();
			actManager.getMemoryInfo(memInfo);
			Log.d("MEMORY_INFO","LoadLevelEnd: availmem:"+memInfo.availMem+", lowMemory:"+memInfo.lowMemory+", thresold:"+memInfo.threshold);
			//Game Objects Info
			Log.d("MEMORY_INFO","Objects: Ice used = "+WorldObject.iceMemory);
			Log.d("MEMORY_INFO","Objects: Wood used = "+WorldObject.woodMemory);
			Log.d("MEMORY_INFO","Objects: Stone used = "+WorldObject.stoneMemory);
			Log.d("MEMORY_INFO","Objects: normalTarget used = "+WorldObject.normalTargetMemory);
			Log.d("MEMORY_INFO","Objects: MediumTarget used = "+WorldObject.mediumTargetMemory);
			Log.d("MEMORY_INFO","Objects: HeavyTarget used = "+WorldObject.HeavyTargetMemory);
			Log.d("MEMORY_INFO","Objects: NormalBullet used = "+WorldObject.normalBulletMemory);
		}

		return true;
	}

	/**
	 * Rebuilds the editor from reloadingString and restores the saved scale and translation.
	 * Callers must set the four reloading fields first. It always returns true.
	 */
	public static boolean reloadLevel() {
		boolean initialized= SystemInfo.SURFACE_DATA_INITIALIZED;
		RecordLevel.xTrans=0;
		RecordLevel.yTrans=0;
		GameWorld.firstTime=true;
		resetSingleLevel();
		// Updates are off while the records are generated. All objects are then put to sleep
		// before updates are enabled again.
		setEnableWorldUpdate(false);
		gameStatus=GAME_STATUS_PLAYING;
		NewLevel.generateLevelFromRecords(reloadingString,EDITOR);
		if(RightMenu.initialized && UpperHud.initialized) { }
		GameWorld.objm.setAllSleep();
		setEnableWorldUpdate(true);
		mCurrGameMode=EDITOR;
		Scaler.setScaleFactor(reloadingScale);
		Scroller.setXtranslateFactor(reloadingxTrans);
		Scroller.setYtranslateFactor(reloadingyTrans);
		mCurrGameState=EXPLORING;
		GameWorld.objm.resetStaticObject();
		return true;
	}


	public static void restartLevel(int gameMode) {
		initializeLevel(gameMode);
	}
	
	public static void restartLevel() {
		initializeLevel(mCurrGameMode);
	}
	
	
	
	/**
	 * Advances only while id_global is below the total. Example: with 20 levels and id_global 20,
	 * the selection stays and the same level is loaded again.
	 */
	public static void nextLevel() {
		if(levelSelected.id_global < LevelManager.getTotalLevelLength()){
			levelSelected = LevelManager.getLevelInfo(levelSelected.id_global+1);
			LevelMenu.levelSelectedIdGlobal=levelSelected.id_global;
		}
		InGame.gameOverCounter=0;
		SystemInfo.gameThread.unpause(6);


	}
	
	/**
	 * Level ids start at 1, so at the first level the selection stays unchanged before the thread
	 * is woken.
	 */
	public static void prevLevel() {
		if(levelSelected.id_global > 1){
			levelSelected = LevelManager.getLevelInfo(levelSelected.id_global-1);
			LevelMenu.levelSelectedIdGlobal=levelSelected.id_global;
		}
		SystemInfo.gameThread.unpause(6);

	}
	
	/**
	 * The editor always resumes in EXPLORING. Other modes restore the state saved by pause.
	 */
	public static void unpause() {
		if(mCurrGameMode!=EDITOR) mCurrGameState=mBeforePauseGameState;
		else mCurrGameState = EXPLORING;
		SystemInfo.gameThread.unpause(3);
	}

	public static void pause() {
		Game.ALERT_MSG = null;
		Game.ALERT_TITLE = null;
		// Pausing twice has no effect. The state before the pause is saved in
		// mBeforePauseGameState so that unpause can restore it.
		if(mCurrGameState!=PAUSED){
			SystemInfo.gameThread.pause();
			mBeforePauseGameState=mCurrGameState;
			mCurrGameState = PAUSED;
			// Each play mode shows its own pause dialog. The editor instead posts a message that
			// shows the editor menu.
			if(mCurrGameMode!=EDITOR){
				if(mCurrGameMode==PLAY)InGame.showAlertPauseMenu(SystemInfo.context,"");
				else if(mCurrGameMode==REVIEWER_PLAY)RevInGamePlay.showAlertPauseMenu(SystemInfo.context,""); 
				else if(mCurrGameMode==EDITOR_PLAY)EditorInGamePlay.showAlertPauseMenu(SystemInfo.context,""); 
			}
			else if(mCurrGameMode==EDITOR)
				Game.sendEmptyMessage(EditorInGame.editorMenu_show_handler);
			AdsInnerActive.pause();
		}
	}

	/**
	 * Marks the level finished. In non-editor modes it pauses the thread, sets PAUSED and shows a
	 * result dialog for the mode. In every mode it ends the slingshots and notifies the inner ads.
	 */
	public static void finishLevel() {
		LinearLayout myLL = new LinearLayout(SystemInfo.context);
		myLL.setOrientation(LinearLayout.HORIZONTAL);
		gameStatus=GAME_STATUS_FINISHED;
		if(mCurrGameMode!=EDITOR)
		{
			Music.finishLevel();

			SystemInfo.gameThread.pause();
			mCurrGameState=PAUSED;
			final int bonusBulletLeft=GameWorld.objm.getBonusBulletLeft();
			final int totScore = NewLevel.score;
			final String congr = SystemInfo.context.getResources().getString(R.string.ScoreMSG_Congratulations);
			if(mCurrGameMode==PLAY)
			{
				// The total is the score plus the leftover bonus bullets. Example: score 3000 and
				// 2 bonus bullets show "Total : 3002".
				Game.ALERT_MSG = "Bonus : "+bonusBulletLeft+"\nScore : "+ totScore
						+"\nTotal : "+ (totScore+bonusBulletLeft);
				Game.ALERT_TITLE = congr;
				InGame.showAlertFinishLevelMenu(SystemInfo.context,Game.ALERT_MSG);
				if(levelSelected!=null){
					// The old score is read before it is overwritten so that the Renvatec
					// submission gets both values. The submission runs on its own thread so the
					// network call does not block the caller, and its failures are ignored.
					final int oldScore = levelSelected.getYourscore();
					try {
						// The stored score becomes the same total that the dialog shows. Any
						// exception from the setter is ignored.
						levelSelected.setYourscore(totScore+bonusBulletLeft);
					} catch (Exception e) {}
					if(WITH_RENVATEC) {
						new Thread() {
							public void run() {
								try {
									RenvatecManager.sdkSubmitScoreLevelComplete(SystemInfo.context,levelSelected.id_unique,oldScore,totScore+bonusBulletLeft);
								} catch (Exception e) {}
							}
						}
						.start();
					}
				}
			}else if(mCurrGameMode==REVIEWER_PLAY)
			{

				Game.ALERT_MSG = "Bonus : "+bonusBulletLeft+"\nScore : "+ totScore
						+"\nTotal : "+ (totScore+bonusBulletLeft)+"\n\nHighscore : "+NewLevel.highscore;
				Game.ALERT_TITLE = congr;
				RevInGamePlay.showAlertFinishLevelMenu(SystemInfo.context,Game.ALERT_MSG);
			}
			else if(mCurrGameMode==EDITOR_PLAY)
			{
				Game.ALERT_MSG ="Bonus : "+bonusBulletLeft+"\nScore : "+ totScore+
						"\nTotal : "+ (totScore+bonusBulletLeft);
				Game.ALERT_TITLE = congr;
				EditorInGamePlay.showAlertFinishLevelMenu(SystemInfo.context,Game.ALERT_MSG);
			}
			else Game.ALERT_TITLE = null;
		}
		// A finished editor test run marks the level's completion status as 100.
		if(mCurrGameMode==EDITOR_PLAY) EditorInfo.statusCompleted=100;
		
		GameWorld.objm.finishFionde();
		AdsInnerActive.finishlevel();
		
	}

	
	
	/**
	 * Shows the game-over dialog of the current mode with whatever Game.ALERT_MSG holds at the
	 * time. In the editor, only gameStatus and the ads are updated.
	 */
	public static void gameOver() {
		gameStatus=GAME_STATUS_GAME_OVER;
		if(mCurrGameMode!=EDITOR)
		{

			SystemInfo.gameThread.pause();
			mCurrGameState=PAUSED;
			GameWorld.objm.finishFionde();
			if(mCurrGameMode==PLAY) InGame.showAlertGameOverMenu(SystemInfo.context,Game.ALERT_MSG);
			else if(mCurrGameMode==REVIEWER_PLAY) RevInGamePlay.showAlertGameOverMenu(SystemInfo.context,Game.ALERT_MSG);
			else if(mCurrGameMode==EDITOR_PLAY) EditorInGamePlay.showAlertGameOverMenu(SystemInfo.context,Game.ALERT_MSG);
		}
		AdsInnerActive.gameover();
	}

	
	/**
	 * The world is stepped before the score, cloud and background drawers and the sound update
	 * run, so they all see this frame's world. Only the editor also refreshes its menu info.
	 */
	public static void update() {
		GameWorld.updateWorld();
		ScoreDrawer.update();
		CloudImpactDrawer.update();
		Background.scheduleDraw();
		Music.updateSound();
		if(mCurrGameMode==EDITOR){
			EditorInfo.update();//controllo aggiornamenti menu
		}
	}
	
	
	/**
	 * Outside the editor and only while world updates are enabled, this counts frames in which
	 * everything is asleep and no arrow bullet is turning. Any frame with motion resets the count
	 * to 0.
	 */
	public static void updateAfterFinishDraw() {
		ScreenManager.update();
		
		if(mCurrGameMode!=EDITOR && enableWorldUpdate){

			counterScreenStopped=0;
			boolean allSleeping = GameWorld.checkSleeping();
			if (allSleeping && !Fionda.isFocusOnArrowBulletTurning()){//fisicamente fermo
				++counterSleep;
				// After 60 still frames the state returns to EXPLORING and updates are disabled.
				// Counting therefore stops until something enables the world again.
				if (counterSleep>=FRAME_AFTER_WHICH_SLEEP) {
					// EXPLORING lets the player pan and aim again once the shot has settled.
					mCurrGameState=EXPLORING;
					GameHandler.setEnableWorldUpdate(false);
					
					/*GoTo AUTOMATICO, ripostiziona l'inquadratura dopo essere stato in un altra posizione*/
					if(GameWorld.objm.fiondeCounter>0 && InputHandler.fiondaSelected!=null && 
							InputHandler.fiondaSelected.size()==0 && !InputHandler.isDown)
					{
						if(firstGoToOfLevel){
							Scroller.goTo(
									 InputHandler.lastFiondaTransX, 
									 InputHandler.lastFiondaTransY, 
									 true,true);
							firstGoToOfLevel=false;
						}else{
							Scroller.goTo(
									InputHandler.lastFiondaTransX, 
									InputHandler.lastFiondaTransY, 
									false,false);
						}
						// The zoom goes back to the user's chosen scale, and the list of animated
						// bullets is emptied for the next shot.
						float scaleUser = Scaler.getScaleFactorByUser();
						Scaler.goTo(scaleUser);
						Fionda.bulletAnimated.clear();
					}
					GameHandler.counterSleep=0;
				}
			}
			else
			{
				counterSleep=0;
			}
		}

	}
	
	
}
