package amep.games.af_final.renvatec;

import amep.games.af_final.GameHandler;
import amep.games.af_final.database.DBManager;

import android.content.Context;
import android.provider.Settings;

/**
 * The game's side of the Renvatec rewards: points earned by winning levels and by accepted
 * levels are added to RenvatecProfile's score to upload, and the completions of each level are
 * counted in RENVATEC_LEVEL_COMPLETED. The rewards screens belong to the SDK (com.renvatec).
 */
public class RenvatecManager {

	/**
	 * Startup work (Game.onResume, UI thread). On the first start the database is not ready yet
	 * and the profile is loaded later with it; otherwise a profile without a GUID gets the
	 * device's ANDROID_ID.
	 */
	public static synchronized void doStartupStaff(Context ctx) {
		if (!DBManager.getInstance().isDbOk())
			return;
		// An existing GUID is kept; only an empty or missing one is filled.
		if (RenvatecProfile.guid == null || RenvatecProfile.guid.length() == 0) {
			String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			// When no id is returned, the GUID stays empty and is tried again at the next start.
			if (androidId != null)
				RenvatecProfile.setGuid(androidId, true);
		}
	}

	/**
	 * With GameHandler.WITH_RENVATEC set, records in the profile that Renvatec is on (the status
	 * is sent with the levels synch). The SDK itself needs no setup before Renvatec.RenvatecStart.
	 */
	public static synchronized void sdkInitializeSDK(Context ctx) {
		if (!GameHandler.WITH_RENVATEC)
			return;
		if (DBManager.getInstance().isDbOk() && RenvatecProfile.getRenvatecStatus() != RenvatecProfile.STATUS_ON)
			RenvatecProfile.setRenvatecStatus(RenvatecProfile.STATUS_ON, true);
	}

	/**
	 * A level was won with newScore (oldScore is the score saved before). The completion is
	 * counted, and the improvement over the old score is added to the score to upload.
	 */
	public static synchronized void sdkSubmitScoreLevelComplete(Context ctx, int levelIdUnique, int oldScore, int newScore) {
		DBManager db = DBManager.getInstance();
		// opened first: opening a closed database reloads the profile
		db.openDB();
		// Every win is counted, even one that adds no points.
		int times = db.getRenvatecLevelTimes(levelIdUnique);
		db.updateRenvatecLevel(levelIdUnique, times + 1);
		// For example, old score 500 and new score 800 add 300. A negative old score counts as 0,
		// and a lower new score adds nothing.
		int gained = newScore - Math.max(oldScore, 0);
		if (gained > 0)
			addScoreToUpload(gained);
	}

	/**
	 * One of the user's levels was accepted on the server, which grants renvatecScore points.
	 */
	public static synchronized void sdkSubmitScoreLevelAccepted(Context ctx, int renvatecScore) {
		// Zero or negative grants are ignored.
		if (renvatecScore <= 0)
			return;
		DBManager.getInstance().openDB();
		addScoreToUpload(renvatecScore);
	}

	private static void addScoreToUpload(int points) {
		// This is a read-then-write of the score, kept whole only because every caller here is
		// synchronized on this class.
		RenvatecProfile.setScoreToUpload(RenvatecProfile.scoreToUpload + points, true);
	}
}
