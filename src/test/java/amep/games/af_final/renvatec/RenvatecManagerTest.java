/*
 * Checks the main menu's rewards button. The test starts the game with the rewards flag off and
 * first confirms three things: the status reads OFF, nothing is logged under the "Renvatec" tag,
 * and the button is shown. It then clicks the button and expects the flag set, a log entry from
 * the SDK, and the status ON. Last, it closes the database, sets OFF in memory, reopens the
 * database and still expects ON, so the stored value must be what comes back.
 */
package amep.games.af_final.renvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.TestGame;
import amep.games.af_final.menu.Home;

import android.view.View;
import android.view.ViewGroup;

/** The main menu's rewards button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class RenvatecManagerTest {

	/**
	 * Kept in a field so tearDown can stop the game even when an assertion fails partway through.
	 */
	private ActivityController<Game> controller;

	@After
	public void tearDown() throws Exception {
		TestGame.stop(controller);
	}

	@Test
	public void rewardsButtonStartsTheSdkAndTurnsRenvatecOn() throws Exception {
		controller = TestGame.start();
		// Cleared after start so the later assertTrue can only pass if the click itself turns the
		// flag on.
		GameHandler.WITH_RENVATEC = false;
		assertEquals(RenvatecProfile.STATUS_OFF, RenvatecProfile.getRenvatecStatus());
		// An empty log list here shows the SDK was not started before the click.
		assertTrue(ShadowLog.getLogsForTag("Renvatec").isEmpty());

		// the rewards button sits between Highscore and Credits on the main menu's second row
		View rewards = ((ViewGroup) Home.bHighscore.getParent()).getChildAt(1);
		assertTrue(rewards.isShown());
		rewards.performClick();

		assertTrue(GameHandler.WITH_RENVATEC);
		assertFalse("the SDK is started", ShadowLog.getLogsForTag("Renvatec").isEmpty());
		assertEquals(RenvatecProfile.STATUS_ON, RenvatecProfile.getRenvatecStatus());
		// With the database closed, OFF is set with false as the second argument. The database is
		// then reopened before reading.
		DBManager db = DBManager.getInstance();
		db.closeDB();
		RenvatecProfile.setRenvatecStatus(RenvatecProfile.STATUS_OFF, false);
		db.openDB();
		assertEquals("the status is stored", RenvatecProfile.STATUS_ON, RenvatecProfile.getRenvatecStatus());
	}
}
