package amep.games.af_final.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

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
import amep.games.af_final.Initializer;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.thread.GameThread;
import amep.games.af_final.menu.editormenu.EditorInfo;
import amep.games.af_final.menu.editormenu.EditorMenu;
import amep.games.af_final.menu.editormenu.MyLevelManager;
import amep.games.af_final.menu.editormenu.RightMenu;
import amep.games.af_final.menu.editormenu.UpperHud;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.walls.Wall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

/** Job 8 (the editor canvas) and issue 6's editor side: a drag through Game moves the selected object. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class EditorInGameTest {

	private ActivityController<Game> controller;
	private Game game;

	@Before
	public void openEditorOnNewLevel() throws Exception {
		controller = GameLauncher.createGame();
		game = controller.get();
		waitFor(() -> Initializer.dbInitialized);
		// statics outlive the previous test's Game: open the editor menu on its groups again
		EditorMenu.currentVisualization = EditorMenu.VISUALIZATION_GLOBAL;
		tap("Editor");
		tap("New level");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// the levels database outlives a test: each test edits a level of its own
		String label = "Canvas" + System.nanoTime() % 100000000;
		find(d.getWindow().getDecorView(), EditText.class).setText(label);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		tap("Levels 1 - " + MyLevelManager.internalIds.length);
		tap(label);
		tap("Edit last saved version");
		// touches reach the editor only while the game thread runs
		waitFor(() -> MenuManager.currentMenu == 6 && GameWorld.objm != null
				&& SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING);
		GameLauncher.runFor(1000);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void placeDragUndo() throws Exception {
		WorldObject wall = placeWoodBlock();
		float x0 = wall.centerX, y0 = wall.centerY;
		float[] p = onScreen(wall);
		waitFor(() -> SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING);
		GameLauncher.drag(game, p[0], p[1], p[0] + 120, p[1], 600);
		waitFor(() -> !EditorInputHandlerDown() && wall.centerX > x0 + 50);
		// a move keeps the centre inside the editor field
		assertEquals(Math.min(y0, ScreenInfo.MAX_Y_GAME_FIELD), wall.centerY, 5);

		RightMenu.undoButton.view.performClick();
		yes();
		waitFor(() -> EditorInfo.objSelected != null && Math.abs(EditorInfo.objSelected.centerX - x0) < 2);
	}

	@Test
	public void saveAsTemplateDuplicateSaveQuitAndReopenBoth() throws Exception {
		placeWoodBlock();
		menuKey();
		tap("Save as template");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		find(d.getWindow().getDecorView(), EditText.class).setText("Twin");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		assertNotNull(MyLevelManager.getModelByLabel("Twin"));
		tap("Resume");

		RightMenu.duplicateButton.view.performClick();
		GameLauncher.runFor(300);
		assertEquals(2, GameWorld.objm.totalObjectCounter);
		menuKey();
		tap("Save");
		quit();
		tap("Edit last saved version");
		waitFor(() -> MenuManager.currentMenu == 6 && GameWorld.objm != null && GameWorld.objm.totalObjectCounter == 2);

		menuKey();
		quit();
		tap("New level from template");
		d = ShadowAlertDialog.getLatestAlertDialog();
		find(d.getWindow().getDecorView(), RadioButton.class).performClick();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		waitFor(() -> MenuManager.currentMenu == 6 && GameWorld.objm != null && GameWorld.objm.totalObjectCounter == 1);
	}

	/** Job 9: Play in the editor's menu starts a test play once there is a slingshot and a target. */
	@Test
	public void testPlayNeedsASlingshotAndATarget() throws Exception {
		placeFromHud(0);
		RightMenu.saveButton.view.performClick();
		menuKey();
		tap("Play");
		assertEquals(6, MenuManager.currentMenu);
		tap("Resume");
		placeFromHud(3);
		RightMenu.saveButton.view.performClick();
		menuKey();
		tap("Play");
		waitFor(() -> MenuManager.currentMenu == 7 && GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY);
		assertEquals(1, GameWorld.objm.fiondeCounter);
	}

	// ---- helpers

	private void quit() throws Exception {
		tap("Quit");
		yes();
		waitFor(() -> MenuManager.currentMenu == 2);
	}

	private void menuKey() throws Exception {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		waitFor(() -> GameLauncher.findByText(game.getWindow().getDecorView(), "Resume") != null);
	}

	private WorldObject placeFromHud(int icon) throws Exception {
		UpperHud.currentImageView[icon].performClick();
		waitFor(() -> UpperHud.sbh[icon].open);
		find(UpperHud.sbh[icon].l2, ImageView.class, true).performClick();
		GameLauncher.runFor(300);
		assertNotNull(EditorInfo.objSelected);
		return EditorInfo.objSelected;
	}

	private static boolean EditorInputHandlerDown() {
		return amep.games.af_final.input.EditorInputHandler.isDown;
	}

	private WorldObject placeWoodBlock() throws Exception {
		WorldObject o = placeFromHud(4);
		assertTrue(o instanceof Wall);
		return o;
	}

	private void yes() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
	}

	private static float[] onScreen(WorldObject o) {
		float s = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
		return new float[] { (o.centerX - Scroller.getXtranslateFactor()) * s,
				ScreenInfo.DEVICE_SCREEN_HEIGHT - (o.centerY - Scroller.getYtranslateFactor()) * s };
	}

	private void tap(String text) throws Exception {
		View v = GameLauncher.findByText(game.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, v);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		GameLauncher.runFor(200);
	}

	private static <T extends View> T find(View v, Class<T> type) {
		return find(v, type, false);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type, boolean clickable) {
		if (type.isInstance(v) && (!clickable || v.hasOnClickListeners())) return (T) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, clickable);
				if (t != null) return t;
			}
		}
		return null;
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) GameLauncher.runFor(100);
		assertTrue("condition not met in 20 s", condition.getAsBoolean());
	}
}
