package amep.games.af_final;

import amep.games.af_final.database.DBManager;
import amep.games.af_final.infoinit.Music;

/**
 * The player's profile, held in memory and persisted in the PROFILE table. Each setter's second
 * argument says whether to save: DBManager passes false while it loads the stored row, every
 * other caller passes true.
 */
public class UserProfile {
	
	/**
	 * Values stored in the profile row's username-sent field.
	 */
	public static final int USERNAME_NOT_SENT = 0;
	public static final int USERNAME_SENT = 1;
	
	/**
	 * These defaults hold until the stored row is loaded. Sound starts off.
	 */
	private static String androidId = "";
	private static String email = "";
	private static int soundEnabled = Music.MUSIC_OFF;
	/** null until the profile is loaded */
	private static String username = null;
	private static int usernameSent = USERNAME_NOT_SENT;
	private static int currentVersion = 0;
	
	/**
	 * Reads the stored profile, inserting the default row if there is none.
	 */
	public static void loadForced() {
		// Used when the database is opened. The stored values arrive through the setters with save
		// false.
		DBManager.getInstance().getProfile();
	}
	
	/**
	 * Opening a closed database reloads the stored profile through loadForced, so it is opened
	 * before a new value is assigned; otherwise the reload would overwrite that value.
	 */
	private static void beforeSave(boolean save) {
		if (save)
			DBManager.getInstance().openDB();
	}
	
	/**
	 * Runs after the assignment, so the row written holds the new value. With save false nothing
	 * reaches the database.
	 */
	private static void afterSave(boolean save) {
		if (save)
			DBManager.getInstance().updateProfile();
	}
	
	public static String getAndroidId() {
		return androidId;
	}
	
	public static void setAndroidId(String value, boolean save) {
		// The order open, assign, save is required by every setter (see beforeSave).
		beforeSave(save);
		androidId = value;
		afterSave(save);
	}
	
	public static String getEmail() {
		return email;
	}
	
	public static void setEmail(String value, boolean save) {
		beforeSave(save);
		email = value;
		afterSave(save);
	}
	
	/**
	 * @return Music.MUSIC_ON or Music.MUSIC_OFF
	 */
	public static int getSoundEnabled() {
		return soundEnabled;
	}
	
	public static void setSoundEnabled(int value, boolean save) {
		beforeSave(save);
		soundEnabled = value;
		afterSave(save);
	}
	
	/**
	 * Maps to the values the profile stores: true to MUSIC_ON, false to MUSIC_OFF.
	 */
	public static void setSoundEnabled(boolean on, boolean save) {
		setSoundEnabled(on ? Music.MUSIC_ON : Music.MUSIC_OFF, save);
	}
	
	public static String getUsername() {
		return username;
	}
	
	public static void setUsername(String value, boolean save) {
		beforeSave(save);
		username = value;
		afterSave(save);
	}
	
	/**
	 * @return USERNAME_SENT or USERNAME_NOT_SENT
	 */
	public static int getUsernameSent() {
		return usernameSent;
	}
	
	public static void setUsernameSent(int value, boolean save) {
		beforeSave(save);
		usernameSent = value;
		afterSave(save);
	}
	
	public static int getCurrentVersion() {
		return currentVersion;
	}
	
	public static void setCurrentVersion(int value, boolean save) {
		beforeSave(save);
		currentVersion = value;
		afterSave(save);
	}
}
