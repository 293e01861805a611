/*
 * Runs the game loop. While running, it steps the game about every 20 ms: it waits on
 * SystemInfo.updating if the renderer still has a draw pending, calls GameHandler.update, drains
 * queued input, then flags and notifies the renderer under GLSurfaceView.sGLThreadManager. In the
 * other states it handles a pass differently: paused blocks until unpause notifies, just-pausing
 * sleeps briefly, and loading or reloading retries while still asking for draws. After the state
 * handling, each pass checks the level-finished and game-over conditions and counts down to the
 * editor cannot-play alert.
 */
package amep.games.af_final.thread;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.draw.renderer.RenderScheduler;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.InputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.EditorInGame;
import amep.games.af_final.menu.EditorInGamePlay;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.surface.GLSurfaceView;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.object.WorldObject;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * This class implements the game thread and manages the game execution.
 */
public class GameThreadGL extends GameThread{
	/**
	 * 0x14 is 20 ms, so there are at most about 50 updates per second.
	 */
	public static final long DRAW_INTERVAL = 0x14;
	public static int physTotal = 0;
	public static int physCounter = 0;
	public static int MAX_TEST_FRAMES = 200;
	public static int framesCounter = 0;
	public static int maxPhys = 0;
	public static int minPhys = 999999;
	public static boolean scalingZoomingOut = true;
	public GameThreadGL(SurfaceHolder surfaceHolder, Context context) {
		super(surfaceHolder, context);
	}

	@Override
	public void run() {
		// Counts passes while GameHandler.toSignalErrorPalyEditor is set, so the alert appears on
		// the sixth pass.
		int toSignalErrorPalyEditorCounter = 0;
		// Resets the input handler's gesture flags before the loop starts.
		InputHandler.isDown = false;
		InputHandler.scalingPhase = false;
		InputHandler.scalingPhase = false;
		InputHandler.shootingPhase = false;
		started=true;
		long curTimeInstant = 0;
		long previousTimeInstant = System.currentTimeMillis();
		long elapsed = 0;
		// Throttles the score refresh. The info messages go out only when the score has changed
		// and the counter is above 15. The counter also grows while the score stays the same, so
		// the first change after a quiet spell is sent at once.
		int counterLatUpdateScore = 0;
		int UPDATE_SCORE_BOX=15;
		int lastScore = NewLevel.score;
		while (!isFinished) {
			curTimeInstant = System.currentTimeMillis();
			// Game state Running
			if (mCurrState == RUNNING) {
				/*
				 * We use frame time to do animation to avoid the "Sleep instability"
				 */
				if ((curTimeInstant - previousTimeInstant) > DRAW_INTERVAL) {
					previousTimeInstant = curTimeInstant;
					try {
						long start = System.currentTimeMillis();
						// Holding SystemInfo.updating and waiting while startDraw is true keeps
						// the world from being updated while the previous frame is still pending.
						// The wait returns only when another thread notifies this object.
						synchronized (SystemInfo.updating) {
							// Waits for the renderer to finish the pending draw
							if (SystemInfo.glGameRendererThread.startDraw) {
								try {
									SystemInfo.updating.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Zeroes the per-frame nanosecond accumulators so the NANOTIMING log
							// covers only this update.
							WorldObject.updatePosNano = 0;
							WorldObject.scheduleDrawNano = 0;
							WorldObject.imChooserNano = 0;
							WorldObject.postCondDrawNano = 0;
							WorldObject.preCondPosNano = 0;
							long startUpdate = System.currentTimeMillis();
							GameHandler.update();
							if(lastScore != NewLevel.score && counterLatUpdateScore >UPDATE_SCORE_BOX){
								lastScore = NewLevel.score;
								counterLatUpdateScore=0;
								// Sending the refresh messages from a short-lived thread keeps
								// them off the game loop.
								new Thread() {
									@Override
									public void run() {
										Game.sendEmptyMessage(InGame.infosHandler);
										Game.sendEmptyMessage(EditorInGamePlay.infosHandler);
									}
								}.start();
							}else{
								counterLatUpdateScore++;
							}
							long elapseUpdate = System.currentTimeMillis()
									- startUpdate;
							// Input draining, the post-draw update and draw scheduling all happen
							// under sGLThreadManager before notifyAll. Setting startDraw here
							// makes the next update wait at the top of the loop.
							synchronized (GLSurfaceView.sGLThreadManager) {
								processInput();
								GameHandler.updateAfterFinishDraw();
								RenderScheduler.startDraw();
								SystemInfo.glGameRendererThread.startDraw = true;
								GLSurfaceView.sGLThreadManager.notifyAll();
							}
							if (GameHandler.withDebugger) {
								Log.d("NANOTIMING", "UpdatePos: "
										+ WorldObject.updatePosNano
										+ ", SchDraw: "
										+ WorldObject.scheduleDrawNano
										+ ", PreCond: "
										+ WorldObject.preCondPosNano
										+ ", PostCond: "
										+ WorldObject.postCondDrawNano
										+ ", ImCh: "
										+ WorldObject.imChooserNano);
							}
							elapsed = System.currentTimeMillis() - start;
							if (GameHandler.withDebugger) {
								Log.d("TIMING",
										"Update Physics - "
												+ GameWorld.physMs
												+ " ms"
												+ "Update BodiesData - "
												+ GameWorld.physMs2
												+ " ms"
												+ ", ContactsSolver - "
												+ GameWorld.contactsMs
												+ " ms"
												+ ", ContactsSolverIn - "
												+ GameWorld.contactsMs2
												+ " ms"
												+ ", Update Obj Pos - "
												+ GameWorld.objPosMs
												+ " ms"
												+ ", Handler Update - "
												+ elapseUpdate
												+ " ms"
												+ ", Total - " + elapsed
												+ " ms"
								);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Sleeps for the remainder of the interval; for example, after 12 ms it sleeps
					// 8 ms.
					try {
						// Sleep for the rest of the draw interval
						Thread.sleep(DRAW_INTERVAL - (curTimeInstant - previousTimeInstant));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCurrState == PAUSED) {
				// Game state is paused
				if (GameHandler.WITH_THREAD_LOG) Log.d("AF", "Try to acquire lock on GameThreadGL.this GameThreadGL.run");
				// Blocks until unpause calls notify on this object. If mCurrState is still PAUSED
				// after waking, the next pass waits again.
				synchronized (this) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Holds for 200 ms, then resumes running only if no other state was set during the
			// sleep.
			if (mCurrState == JUST_PAUSING) {
				try {
					GameThread.sleep(PAUSING_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mCurrState == JUST_PAUSING) {
					mCurrState = RUNNING;
				}
			}
			// Sends the show-loading message and retries initializeLevel on every pass. On failure
			// it still triggers a draw and sleeps 40 ms, so frames keep being requested while
			// loading.
			if (mCurrState == LOADING_LEVEL) {
				Game.sendEmptyMessage(MenuManager.showLoadingLevel);
				if (GameHandler.initializeLevel()) {
					mCurrState = RUNNING;
					Game.sendEmptyMessage(MenuManager.hideLoadingLevel);
				} else {
					synchronized (GLSurfaceView.sGLThreadManager) {
						RenderScheduler.startDraw();
						SystemInfo.glGameRendererThread.startDraw = true;
						GLSurfaceView.sGLThreadManager.notifyAll();
					}
					try {
						GameThreadGL.sleep(40);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (mCurrState == RE_LOADING_LEVEL) {
				// Uses the same retry scheme for reloadLevel, without the loading messages.
				if (GameHandler.reloadLevel()) {
					mCurrState = RUNNING;
				} else {
					synchronized (GLSurfaceView.sGLThreadManager) {
						RenderScheduler.startDraw();
						SystemInfo.glGameRendererThread.startDraw = true;
						GLSurfaceView.sGLThreadManager.notifyAll();
					}
					try {
						GameThreadGL.sleep(40);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			/* Checks the level finished and game over conditions while a game menu is shown */
			if(GameHandler.PAUSED != GameHandler.mCurrGameState && GameHandler.mCurrGameMode != GameHandler.EDITOR && (MenuManager.currentMenu==MyMenu.INGAME || MenuManager.currentMenu==MyMenu.EDITOR_MENU_IN_GAME_PLAY || MenuManager.currentMenu==MyMenu.REV_MENU_IN_GAME_PLAY)){
				// The finished condition must hold for 200 consecutive passes before finishLevel
				// runs, and any pass that meets neither condition resets the count. Game over
				// takes effect at once, but only when the finished condition is false.
				if(GameWorld.checkLevelFinishedConditions() || GameHandler.gameStatus==1){
					counterFinishLevelState++;
					if(counterFinishLevelState>=FRAME_FINISHED_LEVEL){
						counterFinishLevelState =0;//reset the state
						mCurrState=LEVEL_FINISHED;
						GameHandler.finishLevel();
					}
				}else if(GameWorld.checkGameOverConditions() || GameHandler.gameStatus==2){
					mCurrState=GAME_OVER;
					GameHandler.gameOver();
				}else{
					counterFinishLevelState =0;//reset the state
				}
			}
			/* Shows the cannot-play alert after a few iterations of the loop */
			if(GameHandler.toSignalErrorPalyEditor){
				toSignalErrorPalyEditorCounter++;
				if(toSignalErrorPalyEditorCounter>5){
					EditorInGame.createCannotPlayAlert(SystemInfo.context);
					GameHandler.toSignalErrorPalyEditor=false;
					toSignalErrorPalyEditorCounter=0;
				}
			}
		}
	}
}
