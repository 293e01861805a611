/*
 * Starts the game under Robolectric through TestGame and checks the databases through the game's
 * static state: LevelManager, GameHandler, NewLevel, RenvatecProfile and UserProfile. A level is
 * won by setting NewLevel.score directly and calling GameHandler.finishLevel. The test then checks
 * the unlocks, the score to upload and the per-level win count. Persistence is shown by calling
 * closeDB, overwriting the in-memory value and then calling openDB. Each test calls startGame
 * before it touches DBManager, and tearDown stops the controller.
 */
package amep.games.af_final.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.UserProfile;
import amep.games.af_final.R;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.level.NewLevel;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.renvatec.RenvatecManager;
import amep.games.af_final.renvatec.RenvatecProfile;

import android.view.View;
import android.widget.Button;

/**
 * The data as the game opens it, and a won level's score reaching the Renvatec score to upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class DBManagerTest {

	/**
	 * Set by startGame and read by tearDown to stop the activity.
	 */
	private ActivityController<Game> controller;

	/** Each test starts from a first start's data, not the data an earlier test of this class left. */
	@Before
	public void firstStart() {
		TestGame.clearSavedData();
	}

	@After
	public void tearDown() throws Exception {
		TestGame.stop(controller);
	}

	private void startGame() throws Exception {
		controller = TestGame.start();
		// Every later assertion reads through DBManager, so the test fails here if the databases
		// did not open.
		assertTrue("the databases open", DBManager.getInstance().isDbOk());
	}

	@Test
	public void bundledLevelsListedAndAWonLevelUnlocksTheNextAndEarnsRewards() throws Exception {
		startGame();
		// At first start, three levels are bundled and only level 1 is open.
		assertEquals(3, LevelManager.getTotalLevelLength());
		assertEquals(79200, LevelManager.getLevelInfo(2).highscore);
		HashMap<Integer, Boolean> locked = LevelManager.getIdGlobalLocked(1, 3);
		assertEquals(Boolean.FALSE, locked.get(1));
		assertEquals(Boolean.TRUE, locked.get(2));
		assertEquals(Boolean.TRUE, locked.get(3));
		assertTrue(LevelManager.isNextLevelLocked(1));

		DBManager db = DBManager.getInstance();
		Game game = controller.get();
		// Selecting the level and then opening menu 5 starts it. The score must be set only after
		// waitForLevel, once the level has loaded.
		GameHandler.levelSelected = db.getLevelInfo(1);
		MenuManager.open(game, 5);
		TestGame.waitForLevel(game);
		NewLevel.score = 20000;
		GameHandler.finishLevel();
		// runFor lets the work queued by finishLevel run before anything is read back.
		GameLauncher.runFor(100);

		int saved = db.getLevelInfo(1).getYourscore();
		// The saved score is checked only as a lower bound on the score that was set.
		assertTrue("the won score is saved: " + saved, saved >= 20000);
		locked = LevelManager.getIdGlobalLocked(1, 3);
		assertEquals("level 2 opens", Boolean.FALSE, locked.get(2));
		assertEquals(Boolean.TRUE, locked.get(3));
		assertFalse(LevelManager.isNextLevelLocked(1));

		// the rewards: the gain over the old score (none) is the score to upload, and it is stored
		for (int i = 0; i < 200 && RenvatecProfile.scoreToUpload != saved; i++)
			GameLauncher.runFor(100);
		// Entering the block waits until any thread holding RenvatecManager's class lock lets go
		// of it.
		synchronized (RenvatecManager.class) {
			// the submission has also stored it
		}
		assertEquals(saved, RenvatecProfile.scoreToUpload);
		assertEquals(1, db.getRenvatecLevelTimes(GameHandler.levelSelected.id_unique));
		db.closeDB();
		// Zeroes the static value, so the equal value after openDB shows it was reloaded from
		// storage.
		RenvatecProfile.setScoreToUpload(0, false);
		db.openDB();
		assertEquals(saved, RenvatecProfile.scoreToUpload);

		// won again with a better score: only the gain is added
		View tryAgain = TestGame.findByBackground(game.getWindow().getDecorView(), R.drawable.my_button_try_again);
		// The try-again button is found by its background drawable.
		assertNotNull("the level complete overlay offers try again", tryAgain);
		tryAgain.performClick();
		TestGame.waitForLevel(game);
		NewLevel.score = 25000;
		GameHandler.finishLevel();
		GameLauncher.runFor(100);
		int better = db.getLevelInfo(1).getYourscore();
		assertTrue(better >= 25000);
		// Waits for the second win to be counted before the score is read.
		for (int i = 0; i < 200 && db.getRenvatecLevelTimes(GameHandler.levelSelected.id_unique) < 2; i++)
			GameLauncher.runFor(100);
		synchronized (RenvatecManager.class) {
			// the submission that counted the second win has ended
		}
		// For example, with saved at 20000 and better at 25000, the gain is 25000 − 20000 = 5000,
		// and 20000 + 5000 = 25000.
		assertEquals(better, RenvatecProfile.scoreToUpload);
		// the player leaves the level
		TestGame.findByBackground(game.getWindow().getDecorView(), R.drawable.my_button_quit).performClick();
	}

	@Test
	public void soundSettingSurvivesReopeningTheDatabase() throws Exception {
		startGame();
		int before = UserProfile.getSoundEnabled();
		Button toggle = TestGame.shownButton(MyMenu.root_right);
		assertNotNull("the main menu shows a sound toggle", toggle);
		toggle.performClick();
		int after = UserProfile.getSoundEnabled();
		// One click flips ON to OFF or OFF to ON.
		assertEquals(before == Music.MUSIC_ON ? Music.MUSIC_OFF : Music.MUSIC_ON, after);

		DBManager db = DBManager.getInstance();
		db.closeDB();
		// Restores the old value in memory only, so the flipped value read after openDB must come
		// from the database.
		UserProfile.setSoundEnabled(before, false);
		db.openDB();
		assertEquals(after, UserProfile.getSoundEnabled());
	}
}
