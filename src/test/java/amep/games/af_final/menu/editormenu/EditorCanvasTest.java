package amep.games.af_final.menu.editormenu;

import static amep.games.af_final.host.TestGame.answer;
import static amep.games.af_final.host.TestGame.onScreen;
import static amep.games.af_final.host.TestGame.openEditorPauseMenu;
import static amep.games.af_final.host.TestGame.placeFromHud;
import static amep.games.af_final.host.TestGame.tap;
import static amep.games.af_final.host.TestGame.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import amep.games.af_final.Game;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.input.EditorInputHandler;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.object.WorldObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

/** The editor canvas: handles, the object panel, bullets and background kept by save, the physics test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class EditorCanvasTest {

	private ActivityController<Game> controller;
	private Game game;

	@Before
	public void openEditorOnNewLevel() throws Exception {
		controller = TestGame.start();
		game = controller.get();
		// The suffix has at most 8 digits, so the label is at most 14 characters: new for each
		// test, and under the 16 characters EditorMenuTest sees refused.
		TestGame.openEditorOnNewLevel(game, "Canvas" + System.nanoTime() % 100000000);
	}

	@After
	public void stop() throws Exception {
		TestGame.stop(controller);
	}

	/** The width and rotate handles resize and turn the block; the object panel shows its values and sets new ones. */
	@Test
	public void handlesAndObjectPanelResizeAndRotate() throws Exception {
		// Handles are only told apart once the block is in the field (see intoField).
		WorldObject o = intoField(placeFromHud(4));
		float w0 = o.width, h0 = o.height;
		dragHandle(EditorModifier.TYPE_ONLY_WIDTH, 60, 0);
		// A 60-pixel drag must add more than 20 units of width. The wait also needs the touch let
		// go, so the width read is the final one.
		waitFor("the block widened", () -> !EditorInputHandler.isDown && o.width > w0 + 20);
		assertEquals(h0, o.height, 0.5f);

		// the rotate handle dragged a quarter turn clockwise about the centre turns the block alike
		int[] r = EditorModifier.getCoordinates(EditorModifier.TYPE_ROTATE);
		float[] p = onScreen(r[0], r[1]);
		// This turns the handle point a quarter turn about the centre, (x, y) to (cx + (y - cy),
		// cy - (x - cx)). For example, a handle 50 to the right, (cx + 50, cy), goes to (cx, cy -
		// 50).
		float[] q = onScreen(o.centerX + (r[1] - o.centerY), o.centerY - (r[0] - o.centerX));
		GameLauncher.drag(game, p[0], p[1], q[0], q[1], 600);
		waitFor("the block turned", () -> !EditorInputHandler.isDown && o.angle != 0);
		// A quarter turn clockwise reads as 270, so the angle grows counterclockwise, in degrees.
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
		// an empty x leaves the block where it is
		ObjectModifier.xPos.value.setText("");
		// The centre is read before Save, so the empty x field must leave both coordinates
		// unchanged.
		float x = o.centerX, y = o.centerY;
		panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		assertEquals(150, o.width, 0.5f);
		assertEquals(40, o.height, 0.5f);
		assertEquals(x, o.centerX, 0.5f);
		assertEquals(y, o.centerY, 0.5f);
	}

	/** Bullets chosen for the slingshot on its panel and the background chosen in the menu survive save and reopen. */
	@Test
	public void slingshotBulletsAndBackgroundKeptBySaveAndReopen() throws Exception {
		// HUD icon 0 must give a Fionda, or the cast fails.
		Fionda f = (Fionda) intoField(placeFromHud(0));
		AlertDialog panel = openPanel();
		tapIn(ObjectModifier.parent, "New bullet");
		// The chooser dialog is read from the static field after New bullet opens it. Change below
		// presses Ok on the same dialog.
		AlertDialog chooser = ObjectModifier.bulletChooserOnChange;
		ObjectModifier.bulletsOnChooser[3].radio.performClick();
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		// the new second row's Change sets its bullet to the chooser's sixth
		tapIn(ObjectModifier.parent, "Change");
		ObjectModifier.bulletsOnChooser[5].radio.performClick();
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		// The expected types are taken before the panel's Save. The first row is untouched; the
		// new row ends with the chooser's sixth bullet, not the fourth it was added with.
		int[] bullets = { f.bulletTypes[0], ObjectModifier.bulletsOnChooser[5].bulletType };
		panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		assertArrayEquals(bullets, f.bulletTypes);

		openEditorPauseMenu(game);
		tap(game, "Change background");
		// The theme picked always differs from the current one, so only a saved value can match
		// after reopening. The chooser index is theme - 1.
		int theme = NewLevel.backgroundTheme == 2 ? 3 : 2;
		EditorInfo.backgroundOnChooser[theme - 1].radio.performClick();
		EditorInfo.backgroundChooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		openEditorPauseMenu(game);
		tap(game, "Save");
		tap(game, "Quit");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor("the editor menu", () -> MenuManager.currentMenu == 2);
		// This clears the static so that only loading the saved level can set the theme again.
		NewLevel.backgroundTheme = 0;
		tap(game, "Edit last saved version");
		// One slingshot in the object manager shows the level's objects are loaded, not just that
		// the menu switched.
		waitFor("the saved level in the editor", () -> MenuManager.currentMenu == 6 && GameWorld.objm != null && GameWorld.objm.fiondeCounter == 1);
		assertArrayEquals(bullets, GameWorld.objm.fionde[0].bulletTypes);
		assertEquals(theme, NewLevel.backgroundTheme);
	}

	/** The physics button lets the selected block fall while it runs; stopped, the block is static where it fell. */
	@Test
	public void physicsTestDropsTheBlockUntilStopped() throws Exception {
		WorldObject o = placeFromHud(4);
		float x0 = o.centerX, y0 = o.centerY;
		waitFor("the physics button", () -> RightMenu.startPhysicButton.enabled);
		RightMenu.startPhysicButton.view.performClick();
		waitFor("the block falls", () -> o.centerY < y0 - 30);
		RightMenu.startPhysicButton.view.performClick();
		// Stopping gets 300 ms to take effect. Then a further 1000 ms with no drop beyond 1 unit
		// shows the block no longer falls.
		GameLauncher.runFor(300);
		float y1 = o.centerY;
		GameLauncher.runFor(1000);
		assertEquals(y1, o.centerY, 1);
		// A drift of up to 5 units sideways is allowed while the block falls.
		assertEquals(x0, o.centerX, 5);
		assertEquals(BodyType.StaticBody, o.body.bodyType);
	}

	// ---- helpers

	private AlertDialog openPanel() throws Exception {
		// The dialog shown before is remembered, so the wait ends only on a new panel, not on one
		// opened earlier.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// the handle turns with the object, as EditorModifier.isTouched takes it
		WorldObject o = EditorInfo.objSelected;
		int[] i = EditorModifier.getCoordinates(EditorModifier.TYPE_INFO);
		// The handle's offset is turned by the object's angle: x' = cx + dx·cos a − dy·sin a, y' =
		// cy + dx·sin a + dy·cos a. At 90 degrees an offset of (10, 0) becomes (0, 10).
		double a = Math.toRadians(o.angle), dx = i[0] - o.centerX, dy = i[1] - o.centerY;
		float[] p = onScreen((float) (o.centerX + dx * Math.cos(a) - dy * Math.sin(a)),
				(float) (o.centerY + dx * Math.sin(a) + dy * Math.cos(a)));
		// A 50 ms drag that starts and ends on the same point acts as a tap.
		GameLauncher.drag(game, p[0], p[1], p[0], p[1], 50);
		waitFor("the object panel", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The HUD places objects above the field's top at the editor's first zoom, where their handles are clamped onto each other. */
	private WorldObject intoField(WorldObject o) throws Exception {
		float[] c = onScreen(o.centerX, o.centerY);
		// Screen y grows downward, so this drags the object lower. The wait needs it at least 200
		// world units under the field's top, with the touch let go.
		GameLauncher.drag(game, c[0], c[1], c[0], c[1] + 100, 600);
		waitFor("the object in the field", () -> !EditorInputHandler.isDown && o.centerY < ScreenInfo.MAX_Y_GAME_FIELD - 200);
		return o;
	}

	/**
	 * The offsets are screen pixels, not world units.
	 */
	private void dragHandle(int type, float dxScreen, float dyScreen) throws Exception {
		int[] h = EditorModifier.getCoordinates(type);
		float[] p = onScreen(h[0], h[1]);
		GameLauncher.drag(game, p[0], p[1], p[0] + dxScreen, p[1] + dyScreen, 600);
	}

	private static void tapIn(View root, String text) throws Exception {
		View v = GameLauncher.findByText(root, text);
		assertNotNull("no view shows " + text, v);
		tap(v);
	}
}
