package amep.games.af_final.menu.editormenu;

import static org.junit.Assert.assertArrayEquals;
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
import amep.games.af_final.Initializer;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.input.EditorInputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.thread.GameThread;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

/** Job 8, the editor canvas: handles, the object panel, bullets and background kept by save, the physics test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class EditorCanvasTest {

	private ActivityController<Game> controller;
	private Game game;

	@Before
	public void openEditorOnNewLevel() throws Exception {
		controller = GameLauncher.createGame();
		game = controller.get();
		waitFor(() -> Initializer.dbInitialized);
		EditorMenu.currentVisualization = EditorMenu.VISUALIZATION_GLOBAL;
		tap("Editor");
		tap("New level");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String label = "Canvas" + System.nanoTime() % 100000000;
		find(d.getWindow().getDecorView(), EditText.class, false).setText(label);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		tap("Levels 1 - " + MyLevelManager.internalIds.length);
		tap(label);
		tap("Edit last saved version");
		waitFor(() -> MenuManager.currentMenu == 6 && GameWorld.objm != null
				&& SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING);
		GameLauncher.runFor(1000);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	/** The width and rotate handles resize and turn the block; the object panel shows its values and sets new ones. */
	@Test
	public void handlesAndObjectPanelResizeAndRotate() throws Exception {
		WorldObject o = intoField(placeFromHud(4));
		float w0 = o.width, h0 = o.height;
		dragHandle(EditorModifier.TYPE_ONLY_WIDTH, 60, 0);
		waitFor(() -> !EditorInputHandler.isDown && o.width > w0 + 20);
		assertEquals(h0, o.height, 0.5f);

		// the rotate handle dragged a quarter turn clockwise about the centre turns the block alike
		int[] r = EditorModifier.getCoordinates(EditorModifier.TYPE_ROTATE);
		float[] p = onScreen(r[0], r[1]);
		float[] q = onScreen(o.centerX + (r[1] - o.centerY), o.centerY - (r[0] - o.centerX));
		GameLauncher.drag(game, p[0], p[1], q[0], q[1], 600);
		waitFor(() -> !EditorInputHandler.isDown && o.angle != 0);
		assertEquals(270, o.angle, 2);
		float w1 = o.width, a1 = o.angle;

		// Save on the panel with nothing changed leaves the object as it was
		AlertDialog panel = openPanel();
		panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		assertEquals(w1, o.width, 0.5f);
		assertEquals(a1, o.angle, 0.5f);

		panel = openPanel();
		ObjectModifier.widthMod.value.setText("150");
		ObjectModifier.heightMod.value.setText("40");
		panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		assertEquals(150, o.width, 0.5f);
		assertEquals(40, o.height, 0.5f);
	}

	/** Bullets chosen for the slingshot on its panel and the background chosen in the menu survive save and reopen. */
	@Test
	public void slingshotBulletsAndBackgroundKeptBySaveAndReopen() throws Exception {
		Fionda f = (Fionda) intoField(placeFromHud(0));
		AlertDialog panel = openPanel();
		tapIn(ObjectModifier.parent, "New bullet");
		AlertDialog chooser = ObjectModifier.bulletChooserOnChange;
		ObjectModifier.bulletsOnChooser[3].radio.performClick();
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		// the new second row's Change sets its bullet to the chooser's sixth
		tapIn(ObjectModifier.parent, "Change");
		ObjectModifier.bulletsOnChooser[5].radio.performClick();
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		int[] bullets = { f.bulletTypes[0], ObjectModifier.bulletsOnChooser[5].bulletType };
		panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		assertArrayEquals(bullets, f.bulletTypes);

		menuKey();
		tap("Change background");
		int theme = NewLevel.backgroundTheme == 2 ? 3 : 2;
		EditorInfo.backgroundOnChooser[theme - 1].radio.performClick();
		EditorInfo.backgroundChooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		menuKey();
		tap("Save");
		tap("Quit");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> MenuManager.currentMenu == 2);
		NewLevel.backgroundTheme = 0;
		tap("Edit last saved version");
		waitFor(() -> MenuManager.currentMenu == 6 && GameWorld.objm != null && GameWorld.objm.fiondeCounter == 1);
		assertArrayEquals(bullets, GameWorld.objm.fionde[0].bulletTypes);
		assertEquals(theme, NewLevel.backgroundTheme);
	}

	/** The physics button lets the selected block fall while it runs; stopped, the block is static where it fell. */
	@Test
	public void physicsTestDropsTheBlockUntilStopped() throws Exception {
		WorldObject o = placeFromHud(4);
		float x0 = o.centerX, y0 = o.centerY;
		waitFor(() -> RightMenu.startPhysicButton.enabled);
		RightMenu.startPhysicButton.view.performClick();
		waitFor(() -> o.centerY < y0 - 30);
		RightMenu.startPhysicButton.view.performClick();
		GameLauncher.runFor(300);
		float y1 = o.centerY;
		GameLauncher.runFor(1000);
		assertEquals(y1, o.centerY, 1);
		assertEquals(x0, o.centerX, 5);
		assertEquals(BodyType.StaticBody, o.body.bodyType);
	}

	// ---- helpers

	private AlertDialog openPanel() throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// the handle turns with the object, as EditorModifier.isTouched takes it
		WorldObject o = EditorInfo.objSelected;
		int[] i = EditorModifier.getCoordinates(EditorModifier.TYPE_INFO);
		double a = Math.toRadians(o.angle), dx = i[0] - o.centerX, dy = i[1] - o.centerY;
		float[] p = onScreen((float) (o.centerX + dx * Math.cos(a) - dy * Math.sin(a)),
				(float) (o.centerY + dx * Math.sin(a) + dy * Math.cos(a)));
		GameLauncher.drag(game, p[0], p[1], p[0], p[1], 50);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The HUD places objects above the field's top at the editor's first zoom, where their handles are clamped onto each other. */
	private WorldObject intoField(WorldObject o) throws Exception {
		float[] c = onScreen(o.centerX, o.centerY);
		GameLauncher.drag(game, c[0], c[1], c[0], c[1] + 100, 600);
		waitFor(() -> !EditorInputHandler.isDown && o.centerY < ScreenInfo.MAX_Y_GAME_FIELD - 200);
		return o;
	}

	private void dragHandle(int type, float dxScreen, float dyScreen) throws Exception {
		int[] h = EditorModifier.getCoordinates(type);
		float[] p = onScreen(h[0], h[1]);
		GameLauncher.drag(game, p[0], p[1], p[0] + dxScreen, p[1] + dyScreen, 600);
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
		waitFor(() -> SystemInfo.gameThread.getMCurrState() == GameThread.RUNNING);
		return EditorInfo.objSelected;
	}

	private static float[] onScreen(float x, float y) {
		float s = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
		return new float[] { (x - Scroller.getXtranslateFactor()) * s,
				ScreenInfo.DEVICE_SCREEN_HEIGHT - (y - Scroller.getYtranslateFactor()) * s };
	}

	private void tap(String text) throws Exception {
		tapIn(game.getWindow().getDecorView(), text);
	}

	private static void tapIn(View root, String text) throws Exception {
		View v = GameLauncher.findByText(root, text);
		assertNotNull("no view shows " + text, v);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		GameLauncher.runFor(200);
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
