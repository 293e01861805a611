/*
 * Static facade over the level database for the menus. It looks up levels, decides which are
 * locked, totals stars and scores, and forwards votes and synchronisation to LevelInfo and
 * LevelNetwork. A one-entry cache holds the last LevelInfo fetched, so repeated lookups of the
 * same id return the same object.
 */
package amep.games.af_final.menu.levelmenu;

import amep.games.af_final.GameHandler;
import amep.games.af_final.UserProfile;
import amep.games.af_final.database.DBManager;

import android.content.Context;

import java.util.HashMap;

public class LevelManager {

	private static DBManager db = DBManager.getInstance();
	/**
	 * Replaced by every lookup of a different id, including the previous-level lookup inside
	 * isLocked.
	 */
	private static LevelInfo level;

	public static LevelInfo getLevelInfo(int id_global) {
		if (level != null && level.id_global == id_global)
			return level;
		else {
			level = db.getLevelInfo(id_global);
			return level;
		}
	}

	public static int getTotalLevelLength() {
		return db.getTotalLevel();
	}

	public static boolean isLocked(int id_global) {
		LevelInfo l = getLevelInfo(id_global);
		// Checked in order: reviewer mode, id_global 1 or below, any own score, and the player's
		// own levels once the username was sent all unlock the level. Otherwise it is locked only
		// when the previous level has no score.
		if (GameHandler.WITH_REVIEWER)
			return false;
		else if (l.id_global <= 1)
			return false;
		else if (l.getYourscore() > 0)
			return false;
		else if (l.author.equals(UserProfile.getUsername())&& UserProfile.getUsernameSent() == UserProfile.USERNAME_SENT) // it's one of user's level
			return false;
		else {
			LevelInfo lPrev = getLevelInfo(id_global - 1);
			if (lPrev.getYourscore() <= 0)
				return true;
			else
				return false;
		}
	}

	public static boolean isNextLevelLocked(int id_global) {
		// An id at or past the total level count has no next level, so it counts as locked.
		if (id_global >= getTotalLevelLength())
			return true;
		else
			return isLocked(id_global + 1);
	}

	public static boolean isPreviousLevelLocked(int id_global) {
		return isLocked(id_global - 1);
	}

	public static int[] getTotalStarsAchieved(int id_global_start,int id_global_end) {
		float totalStars = db.getTotalStars(id_global_start,id_global_end);
		// Splits the float total into whole stars and hundredths; for example, 12.5 gives {12,
		// 50}.
		return new int[] { (int) totalStars, (int) (totalStars * 100 % 100) };
	}

	public static int synchronize(String username, Context context, boolean onlyNewLevels) {
		// -999 is returned when the database yields no level list.
		int error = -999;
		boolean toUploadEverything = false;
		LevelInfo[] levelsToUploadArray;
		if (toUploadEverything)
			levelsToUploadArray = db.getAllLevels();
		else
			levelsToUploadArray = db.getAllLevelsToUpload();
		if (levelsToUploadArray != null)
			error = LevelNetwork.synchronize(username, levelsToUploadArray,
					context, onlyNewLevels);
		return error;
	}

	public static void initialize() {
	}

	public static long[] getTotalHighscore() {
		return db.getTotalHighscore();
	}


	public static void vote(int vote, int id_global) {
		// Goes through the cache, so the cached instance carries the new rating and the bumped
		// toUpload counter.
		LevelInfo l = getLevelInfo(id_global);
		l.setYourRating(vote);
	}
	
	
	public static HashMap<Integer, Float> getIdGlobalStars(int startIdGlobal,int endIdGlobal) {
		return db.getIdGlobalStars(startIdGlobal,endIdGlobal);
	}

	public static HashMap<Integer, Boolean> getIdGlobalLocked(int startIdGlobal,int endIdGlobal) {
		return db.getIdGlobalLocked(startIdGlobal,endIdGlobal);
	}

}
