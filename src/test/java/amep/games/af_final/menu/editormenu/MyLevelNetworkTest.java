package amep.games.af_final.menu.editormenu;

import static amep.games.af_final.menu.NetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.GameServerStandIn;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.world.object.WorldObject;

import android.content.DialogInterface;
import android.view.View;

/**
 * The editor and its test play online: an own level built in the editor wins its test play, which offers the upload;
 * the editor menu's Upload sends it, and after the review the editor's Update lists it with the server's ids.
 * The details follow an upload at once, the test play's top line its score, and Upload now on the finish
 * panel returns to the editor menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class MyLevelNetworkTest {
	private ActivityController<Game> controller;
	private GameServerStandIn server;
	private Game game;
	private String label;

	@After
	public void tearDown() {
		// Either may be null when winTestPlay fails before starting it.
		if (controller != null) controller.pause().stop().destroy();
		if (server != null) server.stop();
		// This runs even when a test fails, so later tests' requests no longer go through this
		// proxy.
		GameServerStandIn.clearProxy();
	}

	@Test
	public void wonTestPlayIsUploadedAndUpdateListsItWithTheServersIds() throws Exception {
		winTestPlay("Shared");
		assertNotNull("a won test play offers the upload", waitForText(game.getString(R.string.LevelInGame_UploadNow)));

		// back to the editor, saved, to the editor menu, where Upload sends it
		tap(findByBackground(game.getWindow().getDecorView(), R.drawable.my_button_quit));
		waitFor("the editor", () -> MenuManager.currentMenu == 6);
		menuKey(game);
		tap(game, "Save");
		tap(game, "Quit");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor("the editor menu", () -> MenuManager.currentMenu == 2);
		tap(game, label);
		tap(game, "Upload");
		uploadConditionsAccepted();
		int idUnique = shared().id_unique;
		// The test takes 1000 and above as the ids the server gives.
		assertTrue("the server's id", idUnique >= 1000);
		// the details shown follow the upload and the update at once
		assertNotNull(waitForText(String.valueOf(idUnique)));

		// Only after the server accepts the level does Update bring its global id and accepted
		// version.
		server.review(idUnique, GameServerStandIn.STATUS_ACCEPTED, "Nice");
		tap(game, "Update");
		waitForDialog("Update complete");
		assertTrue(shared().id_global > 0);
		assertNotNull(waitForText(String.valueOf(shared().id_global)));
		// the server's dates read as the time they were made, the saved version's (the game adds the zone)
		long made = shared().lastSavedVersion.timestamp + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
		assertEquals(made, shared().lastUploadedVersion.timestamp, 120d);
		assertEquals(made, shared().lastAcceptedVersion.timestamp, 120d);
		// the accepted version is kept, and opens in the editor
		assertNotNull(waitForText(game.getString(R.string.EditorMenu_EditorDetails_LastAcceptedVersion)));
		tap(game, game.getString(R.string.EditorMenu_ContextMenu_LastAccepted));
		waitFor("the editor", () -> MenuManager.currentMenu == 6);
	}

	@Test
	public void testPlayShowsItsScoreAndUploadNowReturnsToTheEditorMenu() throws Exception {
		winTestPlay("Played");
		String score = game.getString(R.string.LevelInGameHud_Score) + " ";
		waitFor("the score on the top line", () -> NewLevel.score > 0
				&& texts(game.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith(score + NewLevel.score)));

		tap(waitForText(game.getString(R.string.LevelInGame_UploadNow)));
		uploadConditionsAccepted();
		waitFor("the editor menu", () -> MenuManager.currentMenu == 2);
		assertNull(find(game, game.getString(R.string.LevelInGame_UploadNow)));
		assertTrue("the server's id", shared().id_unique >= 1000);
	}

	// ---- helpers

	/** The stand-in server up, a new own level named label with a slingshot and a target, its test play won. */
	private void winTestPlay(String label) throws Exception {
		this.label = label;
		server = GameServerStandIn.startForClient();
		controller = startGame();
		game = controller.get();
		openEditorOnNewLevel(game, label);

		// a slingshot, and a target at its right 
		place(0, 0, 0);
		// ground under the target, else it falls out of the field
		place(2, 234, -70);
		place(3, 0, 0);
		// This opens the editor's pause menu, which holds Play.
		menuKey(game);
		tap(game, "Play");
		waitFor("the test play", () -> MenuManager.currentMenu == 7 && GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY);

		// a full pull (the sling's 200 cap), aimed down at the target's side: a graze or a weaker hit only pushes it
		assertTrue("the bullet flies", shoot(game, -300, 60));
		waitFor("the test play won", () -> GameHandler.gameStatus == GameHandler.GAME_STATUS_FINISHED);
	}

	/** The upload conditions accepted and a player name given; the upload completes. */
	private void uploadConditionsAccepted() throws Exception {
		waitForDialog(game.getString(R.string.EditorMenu_UploadConditions));
		answer(DialogInterface.BUTTON_POSITIVE);
		enterUsername("builder");
		waitForDialog("Upload complete");
	}

	private MyLevelInfo shared() {
		// Labels and internalIds are read as parallel arrays, so the label must be unique. A label
		// that is not listed gives index -1 and throws.
		return MyLevelManager.getLevel(MyLevelManager.internalIds[java.util.Arrays.asList(MyLevelManager.labels).indexOf(label)]);
	}

	private View waitForText(String text) throws Exception {
		// The wait only signals that the text is there; the view is then looked up again.
		waitFor("'" + text + "' on screen", () -> GameLauncher.findByText(game.getWindow().getDecorView(), text) != null);
		return GameLauncher.findByText(game.getWindow().getDecorView(), text);
	}

	/** Places the HUD's first object of the icon, drags it by (dx, dy) world units and lets it go */
	private void place(int icon, float dx, float dy) throws Exception {
		WorldObject placed = placeFromHud(icon);
		if (dx != 0 || dy != 0) {
			float[] p = onScreen(placed);
			// s turns world units into screen pixels. Screen y grows downward, so dy is
			// subtracted: dy = -70 moves the object 70·s pixels down.
			float s = screenScale(), x0 = placed.centerX;
			GameLauncher.drag(game, p[0], p[1], p[0] + dx * s, p[1] - dy * s, 600);
			// Only x is checked, within 20 units.
			waitFor("the object moved", () -> Math.abs(placed.centerX - x0 - dx) < 20);
		}
		// fixed in place and let go: the sub-HUD opens only while nothing is selected
		RightMenu.saveButton.view.performClick();
	}
}
