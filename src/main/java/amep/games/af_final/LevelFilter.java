package amep.games.af_final;

import amep.games.af_final.database.DBManager;

/**
 * The level list filter, stored in the LEVEL_FILTER table. The defaults match the row that DB
 * inserts when there is none.
 */
public class LevelFilter {
	
	/**
	 * Until the database values arrive, the getters return these defaults: ids 1 to 9999, ratings
	 * and scores 1 to 5, and every criterion at 0.
	 */
	private static int fromId = 1;
	private static int toId = 9999;
	private static String fromAuthor = "";
	private static String toAuthor = "";
	private static int fromRating = 1;
	private static int toRating = 5;
	private static int fromScore = 1;
	private static int toScore = 5;
	/**
	 * These flags are ints, as stored in the table, not booleans.
	 */
	private static int idEnabled = 0;
	private static int authorEnabled = 0;
	private static int ratingEnabled = 0;
	private static int scoreEnabled = 0;
	
	/**
	 * Loads the stored filter, inserting the default row if there is none.
	 */
	public static void initialize() {
		// The values come back through setFirstFilterByDbONLY. Before this runs, the defaults
		// above apply.
		DBManager.getInstance().getLevelFilter();
	}
	
	/**
	 * Only stores the values read from the database; nothing is written back.
	 */
	public static void setFirstFilterByDbONLY(int fromId, int toId, String fromAuthor, String toAuthor,
			int fromRating, int toRating, int fromScore, int toScore,
			int idEnabled, int authorEnabled, int ratingEnabled, int scoreEnabled) {
		// The values are kept exactly as read, with no range check, so a from value above its to
		// value stays as it is.
		LevelFilter.fromId = fromId;
		LevelFilter.toId = toId;
		LevelFilter.fromAuthor = fromAuthor;
		LevelFilter.toAuthor = toAuthor;
		LevelFilter.fromRating = fromRating;
		LevelFilter.toRating = toRating;
		LevelFilter.fromScore = fromScore;
		LevelFilter.toScore = toScore;
		LevelFilter.idEnabled = idEnabled;
		LevelFilter.authorEnabled = authorEnabled;
		LevelFilter.ratingEnabled = ratingEnabled;
		LevelFilter.scoreEnabled = scoreEnabled;
	}
	
	public static int getFromId() {
		return fromId;
	}
	
	public static int getToId() {
		return toId;
	}
	
	public static String getFromAuthor() {
		return fromAuthor;
	}
	
	public static String getToAuthor() {
		return toAuthor;
	}
	
	public static int getFromRating() {
		return fromRating;
	}
	
	public static int getToRating() {
		return toRating;
	}
	
	public static int getFromScore() {
		return fromScore;
	}
	
	public static int getToScore() {
		return toScore;
	}
	
	public static int getIdEnabled() {
		return idEnabled;
	}
	
	public static int getAuthorEnabled() {
		return authorEnabled;
	}
	
	public static int getRatingEnabled() {
		return ratingEnabled;
	}
	
	public static int getScoreEnabled() {
		return scoreEnabled;
	}
}
