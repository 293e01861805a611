/*
 * Drives the level editor through touches, HUD placement, the right-hand menu buttons and the
 * editor pause menu's dialogs. Before each test, the game starts and the editor opens on a new
 * level with a time-based name, so the tests never share a level in the database, which persists
 * between them. The checks read static state: GameWorld.objm counters, EditorInfo.objSelected,
 * MenuManager.currentMenu and GameHandler's mode. Steps driven from the UI thread are followed by
 * waitFor or runFor, because their effects arrive through the game thread.
 */
package amep.games.af_final.menu;

import static amep.games.af_final.host.TestGame.answer;
import static amep.games.af_final.host.TestGame.find;
import static amep.games.af_final.host.TestGame.onScreen;
import static amep.games.af_final.host.TestGame.openEditorPauseMenu;
import static amep.games.af_final.host.TestGame.placeFromHud;
import static amep.games.af_final.host.TestGame.tap;
import static amep.games.af_final.host.TestGame.typeIntoDialog;
import static amep.games.af_final.host.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.thread.GameThread;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.MyLevelManager;
import amep.games.af_final.menu.editormenu.RightMenu;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.walls.Wall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

/** The editor canvas and its touch side: a drag through Game moves the selected object. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class EditorInGameTest {

	private ActivityController<Game> controller;
	private Game game;

	@Before
	public void openEditorOnNewLevel() throws Exception {
		// The editor can only be opened from a running game, so the game starts first.
		controller = TestGame.start();
		game = controller.get();
		// the levels database outlives a test: each test edits a level of its own
		TestGame.openEditorOnNewLevel(game, "Canvas" + System.nanoTime() % 100000000);
	}

	@After
	public void stop() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void placeDragUndo() throws Exception {
		WorldObject wall = placeWoodBlock();
		float x0 = wall.centerX, y0 = wall.centerY;
		float[] p = onScreen(wall);
		// A drag is only handled once the game thread is running.
		waitFor("the game thread", () -> SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING);
		// Drags 120 screen pixels to the right over 600 ms.
		GameLauncher.drag(game, p[0], p[1], p[0] + 120, p[1], 600);
		// Waits until the finger is lifted and the wall has moved more than 50 units. This is a
		// loose bound, because screen pixels are scaled into world units.
		waitFor("the wall moved", () -> !EditorInputHandlerDown() && wall.centerX > x0 + 50);
		// a move keeps the centre inside the editor field
		assertEquals(Math.min(y0, ScreenInfo.MAX_Y_GAME_FIELD), wall.centerY, 5);

		RightMenu.undoButton.view.performClick();
		// Undo asks for confirmation, which the positive button gives.
		answer(DialogInterface.BUTTON_POSITIVE);
		// The undone move puts the selected object back within 2 units of its starting x.
		waitFor("the move undone", () -> EditorInfo.objSelected != null && Math.abs(EditorInfo.objSelected.centerX - x0) < 2);
	}

	@Test
	public void saveAsTemplateDuplicateSaveQuitAndReopenBoth() throws Exception {
		placeWoodBlock();
		openEditorPauseMenu(game);
		tap(game, "Save as template");
		// Saving as a template asks for a name in a dialog, and the name is then used to look the
		// template up.
		typeIntoDialog("Twin");
		assertNotNull(MyLevelManager.getModelByLabel("Twin"));
		tap(game, "Resume");

		// Duplicating the selected block makes two objects.
		RightMenu.duplicateButton.view.performClick();
		GameLauncher.runFor(300);
		assertEquals(2, GameWorld.objm.totalObjectCounter);
		openEditorPauseMenu(game);
		tap(game, "Save");
		quit();
		tap(game, "Edit last saved version");
		// Menu 6 is the editor, and a count of 2 shows that the save included the duplicate.
		waitFor("the saved level in the editor", () -> MenuManager.currentMenu == 6 && GameWorld.objm != null && GameWorld.objm.totalObjectCounter == 2);

		openEditorPauseMenu(game);
		quit();
		tap(game, "New level from template");
		// The template was saved before the duplicate was made, so a level made from it holds one
		// object.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		find(d.getWindow().getDecorView(), RadioButton.class).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor("the template in the editor", () -> MenuManager.currentMenu == 6 && GameWorld.objm != null && GameWorld.objm.totalObjectCounter == 1);
	}

	/** Play in the editor's menu starts a test play once there is a slingshot and a target. */
	@Test
	public void testPlayNeedsASlingshotAndATarget() throws Exception {
		// With only the HUD item at index 0, Play is refused and the editor stays on menu 6.
		placeFromHud(0);
		RightMenu.saveButton.view.performClick();
		openEditorPauseMenu(game);
		tap(game, "Play");
		assertEquals(6, MenuManager.currentMenu);
		tap(game, "Resume");
		// After the HUD item at index 3 is added, Play leads to menu 7 in EDITOR_PLAY mode with
		// one slingshot.
		placeFromHud(3);
		RightMenu.saveButton.view.performClick();
		openEditorPauseMenu(game);
		tap(game, "Play");
		waitFor("the test play", () -> MenuManager.currentMenu == 7 && GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY);
		assertEquals(1, GameWorld.objm.fiondeCounter);
	}

	// ---- helpers

	private void quit() throws Exception {
		// Quit asks for confirmation, then leads back to menu 2.
		tap(game, "Quit");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor("the editor menu", () -> MenuManager.currentMenu == 2);
	}

	private static boolean EditorInputHandlerDown() {
		// The wait in placeDragUndo needs this static flag to be false before it checks the wall.
		return amep.games.af_final.input.EditorInputHandler.isDown;
	}

	private WorldObject placeWoodBlock() throws Exception {
		// HUD index 4 must place a Wall; the assertion fails otherwise.
		WorldObject o = placeFromHud(4);
		assertTrue(o instanceof Wall);
		return o;
	}
}
