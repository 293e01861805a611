package amep.games.af_final.menu.editormenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.menu.MenuManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/** Job 7: the editor menu (new level, my levels, edit a version, delete, templates). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class EditorMenuTest {

	private ActivityController<Game> controller;
	private Game game;

	@Before
	public void start() throws Exception {
		controller = GameLauncher.createGame();
		game = controller.get();
		waitFor(() -> Initializer.dbInitialized);
		// statics outlive the previous test's Game: open the editor menu on its groups again
		EditorMenu.currentVisualization = EditorMenu.VISUALIZATION_GLOBAL;
		tap("Editor");
		assertEquals(2, MenuManager.currentMenu);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void newLevelIsListedAndOpensInTheEditor() throws Exception {
		newLevel("Castle");
		tap("Levels 1 - " + MyLevelManager.internalIds.length);
		tap("Castle");
		tap("Edit last saved version");
		waitFor(() -> MenuManager.currentMenu == 6);
		assertEquals("Castle", EditorInfo.level.label);
	}

	@Test
	public void badOrTakenLabelsAreRefusedAndDeleteRemovesTheLevel() throws Exception {
		int n = MyLevelManager.internalIds.length;
		newLevel("Bad;name");
		newLevel("");
		newLevel("Sixteen chars xx");
		newLevel("Keep");
		newLevel("Keep");
		assertEquals(n + 1, MyLevelManager.internalIds.length);

		tap("Levels 1 - " + (n + 1));
		tap("Keep");
		tap("Delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
		assertEquals(n, MyLevelManager.internalIds.length);
		assertNull(GameLauncher.findByText(game.getWindow().getDecorView(), "Keep"));
	}

	// ---- helpers

	private void newLevel(String label) throws Exception {
		tap("New level");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		find(d.getWindow().getDecorView(), EditText.class).setText(label);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(300);
	}

	private boolean tapIfShown(String text) {
		View v = GameLauncher.findByText(game.getWindow().getDecorView(), text);
		if (v == null) return false;
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		return true;
	}

	private void tap(String text) throws Exception {
		assertTrue("no view shows " + text, tapIfShown(text));
		GameLauncher.runFor(200);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return (T) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) GameLauncher.runFor(100);
		assertTrue("condition not met in 20 s", condition.getAsBoolean());
	}
}
