/*
 * Tests the level menu's Update against GameServerStandIn, using the NetTestSupport helpers for
 * the game, the player name dialog and posts from another phone. One test serves a levels database
 * built from the bundled SQL script plus changes and checks that the local levels are replaced.
 * Another posts a score as another phone and expects it in level 1's world top list after that
 * level's Update. The third points the HTTP proxy at a closed port and expects the error dialog,
 * with the three bundled levels kept. tearDown stops the game and the server and calls clearProxy
 * after every test.
 */
package amep.games.af_final.menu.levelmenu;

import amep.games.af_final.Game;
import amep.games.af_final.R;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.GameServerStandIn;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static amep.games.af_final.menu.NetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The level menu's update of the levels database from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class LevelMenuNetworkTest {
	private ActivityController<Game> controller;
	private GameServerStandIn server;

	@After
	public void tearDown() throws Exception {
		stop(controller);
		if(server != null) server.stop();
		GameServerStandIn.clearProxy();
	}

	/** The bundled levels script run into a new database, then the changes given */
	private static File levelsDatabase(String... changes) throws Exception {
		// The temporary file only provides a unique name; it is deleted so that
		// openOrCreateDatabase builds a fresh database at that path.
		File f = File.createTempFile("served", ".db");
		f.delete();
		f.deleteOnExit();
		// A relative path, so it resolves against the working directory the tests run in.
		String sql = new String(Files.readAllBytes(new File("src/main/assets-src/levels.sql").toPath()), StandardCharsets.UTF_8);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
		// Whole-line "--" comments are removed first. The script is then split at a semicolon
		// followed by whitespace up to a line end, so "CREATE ...;\nINSERT ..." gives two
		// statements.
		for(String s : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")){
			// Blank pieces and statements on android_metadata are skipped, as Android's
			// SQLiteDatabase sets up that table itself.
			if(s.trim().length() > 0 && !s.contains("android_metadata")) db.execSQL(s);
		}
		for(String s : changes) db.execSQL(s);
		// Closed so the whole file is written before the server hands it out.
		db.close();
		return f;
	}

	/** A served database of a higher version replaces the levels: a level added, a level's new version installed */
	@Test
	public void updateReplacesLevelsWithServedDatabase() throws Exception {
		server = GameServerStandIn.startForClient();
		// Version 2 makes the served database newer. Level 2 gets a new version and author. Level
		// 4, with unique id 1004, is copied from level 1's row and records.
		server.setLevelsDatabase(levelsDatabase(
			"UPDATE DB_INFO SET VERSION = 2",
			"UPDATE LEVEL SET NUM_VERSION = 2, AUTHOR = 'Reworked' WHERE ID_GLOBAL = 2",
			"INSERT INTO LEVEL (ID_GLOBAL, ID_UNIQUE, AUTHOR, AVG_RATING, NUM_RATERS, YOUR_RATING, YOUR_RATING_LAST_UPLOAD, YOURSCORE, TO_UPLOAD, NUM_VERSION, LASTCHANGE, PLAYED, HIGHSCORE)"
				+ " SELECT 4, 1004, 'Newcomer', AVG_RATING, 0, 0, 0, 0, 0, 1, LASTCHANGE, 0, HIGHSCORE FROM LEVEL WHERE ID_GLOBAL = 1",
			"INSERT INTO LEVEL_RECORDS (ID_GLOBAL, ID_UNIQUE, LEVEL_RECORDS, NUMPROG) SELECT 4, 1004, LEVEL_RECORDS, 0 FROM LEVEL_RECORDS WHERE ID_GLOBAL = 1"));
		controller = start();
		Game game = controller.get();
		assertEquals(3, LevelManager.getTotalLevelLength());
		tap(game, "Play");
		tap(game, "Update");
		enterUsername("tester");
		android.app.Dialog done = waitForDialog("Update complete");
		// All the dialog's texts are joined into one string, so a failed check shows the full
		// message.
		String msg = String.join("\n", texts(done.getWindow().getDecorView()));
		assertEquals(msg, true, msg.contains("New levels downloaded: 1"));
		assertEquals(msg, true, msg.contains("Levels updated: 2"));
		assertEquals(2, DBManager.getInstance().getCurrentLevelDBVersion());
		assertEquals(4, LevelManager.getTotalLevelLength());
		assertEquals("Reworked", LevelManager.getLevelInfo(2).author);
		assertEquals("Newcomer", LevelManager.getLevelInfo(4).author);
	}

	/** A score another player uploaded comes back in the level's world top list after that level's Update */
	@Test
	public void levelUpdateBringsOtherPlayersScoresIntoTopList() throws Exception {
		server = GameServerStandIn.startForClient();
		controller = start();
		Game game = controller.get();
		// Sent before any tap, under a different user id, with level 1's unique id and a score of
		// 4321.
		post(LevelNetwork.UPLOAD_SCRIPT_URL, LevelNetwork.UPLOAD_LEVELS_ACTION, "rival", "another-phone",
			"<root><levels><level><id_unique>" + LevelManager.getLevelInfo(1).id_unique + "</id_unique><your_score>4321</your_score>"
			+ "<your_rating>0</your_rating></level></levels><total_levels>1</total_levels><total_score>4321</total_score></root>");
		tap(game, "Play");
		tap(game, "Levels 1-3");
		tap(game, "1");
		assertEquals(null, find(game, "rival"));
		// The level's Update button is found by its background, not by text.
		tap(findByBackground(game.getWindow().getDecorView(), R.drawable.update_button));
		enterUsername("tester");
		waitFor("the update's toast", () -> game.getString(R.string.Network_UpdateCompleteMsg).equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the top list", () -> find(game, "rival") != null);
		assertNotNull(find(game, "4321"));
	}

	/** A server that does not answer: the update ends in its error message and the levels stay */
	@Test
	public void serverNotAnsweringShowsUpdateError() throws Exception {
		// Java's HTTP connections read these properties, so every request goes to a port where
		// nothing listens and fails.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort()));
		controller = start();
		Game game = controller.get();
		tap(game, "Play");
		tap(game, "Update");
		enterUsername("tester");
		assertNotNull(waitForDialog("The server could not be reached. Check your connection and try again."));
		// The failed update must leave the level count and the Update button as they were.
		assertEquals(3, LevelManager.getTotalLevelLength());
		assertNotNull(GameLauncher.findByText(game.getWindow().getDecorView(), "Update"));
	}
}
