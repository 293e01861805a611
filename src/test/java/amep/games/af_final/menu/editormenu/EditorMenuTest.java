/*
 * Drives the editor menu through taps on a freshly started game, checking results through the
 * static state of MenuManager, MyLevelManager and EditorInfo. Before each test the game starts,
 * the menu's visualization is put back to its groups and Editor is tapped, which must reach menu
 * 2. One test creates a level and opens it in the editor (menu 6). The other feeds labels the menu
 * refuses, deletes the one it took and counts the levels through MyLevelManager.internalIds.
 */
package amep.games.af_final.menu.editormenu;

import static amep.games.af_final.host.TestGame.answer;
import static amep.games.af_final.host.TestGame.find;
import static amep.games.af_final.host.TestGame.tap;
import static amep.games.af_final.host.TestGame.typeIntoDialog;
import static amep.games.af_final.host.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.menu.MenuManager;

import android.content.DialogInterface;

/** The editor menu (new level, my levels, edit a version, delete, templates). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class EditorMenuTest {

	private ActivityController<Game> controller;
	private Game game;

	@Before
	public void start() throws Exception {
		controller = TestGame.start();
		game = controller.get();
		// statics outlive the previous test's Game in this class: open the editor menu on its groups again
		EditorMenu.currentVisualization = EditorMenu.VISUALIZATION_GLOBAL;
		tap(game, "Editor");
		assertEquals(2, MenuManager.currentMenu);
	}

	@After
	public void stop() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void newLevelIsListedAndOpensInTheEditor() throws Exception {
		newLevel("Castle");
		// The group button's text ends in the count of own levels, so with Castle as the only
		// level it reads "Levels 1 - 1".
		tap(game, "Levels 1 - " + MyLevelManager.internalIds.length);
		tap(game, "Castle");
		tap(game, "Edit last saved version");
		waitFor("the editor", () -> MenuManager.currentMenu == 6);
		assertEquals("Castle", EditorInfo.level.label);
	}

	@Test
	public void badOrTakenLabelsAreRefusedAndDeleteRemovesTheLevel() throws Exception {
		// Counted first, so the checks compare against whatever own levels already exist.
		int n = MyLevelManager.internalIds.length;
		// Only the first "Keep" is expected to add a level. The labels with a semicolon, the empty
		// one, the sixteen-character one and the repeated "Keep" are refused, so the count rises
		// by one.
		newLevel("Bad;name");
		newLevel("");
		newLevel("Sixteen chars xx");
		newLevel("Keep");
		newLevel("Keep");
		assertEquals(n + 1, MyLevelManager.internalIds.length);

		tap(game, "Levels 1 - " + (n + 1));
		tap(game, "Keep");
		tap(game, "Delete");
		// Confirms the delete question.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(n, MyLevelManager.internalIds.length);
		assertNull(find(game, "Keep"));
	}

	// ---- helpers

	private void newLevel(String label) throws Exception {
		// Each call opens the new level dialog again and types the label into it.
		tap(game, "New level");
		typeIntoDialog(label);
	}
}
