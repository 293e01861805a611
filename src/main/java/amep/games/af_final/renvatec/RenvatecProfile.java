package amep.games.af_final.renvatec;

import amep.games.af_final.database.DBManager;

/**
 * The user's state with the Renvatec rewards service, one row of the RENVATEC_PROFILE table.
 * The second argument of each setter says whether the new value is written to the database;
 * the database load passes false.
 */
public class RenvatecProfile {

	/**
	 * Values of renvatecStatus; a new profile starts with STATUS_OFF.
	 */
	static final int STATUS_OFF = 0;
	static final int STATUS_ON = 1;

	public static int renvatecStatus = STATUS_OFF;
	/** points earned in the game and not yet handed to the rewards service */
	public static int scoreToUpload = 0;
	/** stored in the column COUPONS_TO_REQUEST */
	public static int couponsAlreadyWon = 0;
	public static int initialMessageStatus = 0;
	public static int scoreAchieved = 0;
	public static String guid = null;

	/**
	 * Reads the profile row (a default row is created when there is none).
	 */
	public static void load() {
		// Nothing is returned: the row reaches the static fields through the setters, called with
		// save false.
		DBManager.getInstance().getRenvatecProfile();
	}

	public static int getRenvatecStatus() {
		return renvatecStatus;
	}

	/**
	 * Every setter runs the same three steps in this order: open the database, assign the field,
	 * write the row. With save false only the field changes.
	 */
	public static void setRenvatecStatus(int status, boolean save) {
		beforeChange(save);
		renvatecStatus = status;
		afterChange(save);
	}

	public static void setScoreAchieved(int score, boolean save) {
		beforeChange(save);
		scoreAchieved = score;
		afterChange(save);
	}

	public static void setCouponsAlreadyWon(int coupons, boolean save) {
		beforeChange(save);
		couponsAlreadyWon = coupons;
		afterChange(save);
	}

	public static void setInitialMessageStatus(int status, boolean save) {
		beforeChange(save);
		initialMessageStatus = status;
		afterChange(save);
	}

	public static void setScoreToUpload(int score, boolean save) {
		beforeChange(save);
		scoreToUpload = score;
		afterChange(save);
	}

	public static void setGuid(String id, boolean save) {
		beforeChange(save);
		guid = id;
		afterChange(save);
	}

	/**
	 * Opening a closed database reloads this profile from it, so the database is opened before
	 * the field is assigned; otherwise the reload would overwrite the new value.
	 */
	private static void beforeChange(boolean save) {
		if (save)
			DBManager.getInstance().openDB();
	}

	/**
	 * Runs after the assignment, so the row written already holds the new value.
	 */
	private static void afterChange(boolean save) {
		if (save)
			DBManager.getInstance().updateRenvatecProfile();
	}
}
