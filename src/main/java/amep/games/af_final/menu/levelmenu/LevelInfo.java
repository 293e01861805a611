/*
 * Holds one level's ids, author, ratings, world scores and the player's own score. setYourRating
 * and setYourscore bump the toUpload counter whenever they change a value, and setYourscore also
 * writes straight through to DBManager.
 */
package amep.games.af_final.menu.levelmenu;

import amep.games.af_final.database.DBManager;
import amep.games.af_final.level.record.RecordLevel;

public class LevelInfo {
	public static int TOP_HIGHSCORE_NUMBER = 10;

	public int getYourRating() {
		return yourRating;
	}

	public void setYourRating(int yourRating) {
		this.yourRating = yourRating;
		// Counts a pending change; the rating itself is not written to the database here.
		this.toUpload++;
	}


	private static DBManager db = DBManager.getInstance();
	public static int NOT_PLAYED_YET = 0;
	public static int PLAYED = 1;

	
	public int id_global = 0;

	public int id_unique = 0;

	public String author;

	public int avgRating;

	public int totNumRaters;

	public WorldHighScore[] worldScores;

	public int yourRating = 0;

	public int yourRatingLastUploaded = 0;

	public int highscore;

	public int yourscore;
	public int toUpload;

	public int version;

	public long lastChange;

	public int played = NOT_PLAYED_YET;

	public LevelInfo() {
		// The default instance starts with ten empty world-score slots; the full constructor uses
		// the array given, or an empty one for null.
		worldScores = new WorldHighScore[10];
		for (int i = 0; i < worldScores.length; i++)
			worldScores[i] = new WorldHighScore();
		yourRating = 0;
	}

	public LevelInfo(int id_global, int id_unique, String author,
			int avgRating, int totNumRaters, WorldHighScore[] worldScores,
			int yourRating, int yourRatingLastUploaded, int highscore,
			int yourscore, int toUpload, int version, long lastChange,
			int played) {
		super();
		this.id_global = id_global;
		this.id_unique = id_unique;
		this.author = author;

		this.avgRating = avgRating;
		this.totNumRaters = totNumRaters;
		if (worldScores != null)
			this.worldScores = worldScores;
		else
			this.worldScores = new WorldHighScore[0];

		this.yourRating = yourRating;
		this.yourRatingLastUploaded = yourRatingLastUploaded;

		this.highscore = highscore;
		this.yourscore = yourscore;
		this.toUpload = toUpload;
		this.version = version;
		this.lastChange = lastChange;

		this.played = played;
	}

	public int getYourscore() {
		return yourscore;
	}

	public float getScoreStars() {
		// Ratio of own score to the level highscore, scaled to 0..5; for example, 600 of 1000
		// gives 3.0 stars.
		float rate = (float) getYourscore() / highscore * 5;
		return getScoreStars(rate);
	}

	
	
	/**
	 * Each of the five stars counts as full, empty, or its fractional part rounded to the nearest
	 * half. For example, rate 2.3 gives 1+1+0.5 = 2.5, because round(2*0.3) = 1, while rate 2.8
	 * gives 3.0.
	 */
	public static float getScoreStars(float rate) {
		float finalStars = 0;
		float[] val = { 0, 0.5f, 1 };

		for (int i = 0; i < 5; i++) {
			float value;
			if (rate >= i + 1)
				value = 1;
			else if (rate <= i)
				value = 0;
			else {
				value = rate - i;
				int index = Math.round((val.length - 1) * value);
				if (index >= val.length)
					index--;
				value = val[index];
			}
			finalStars += value;
		}
		return finalStars;
	}

	/**
	 * Only raises the stored score. When the max is above 1000, the new value is capped at it. A
	 * value not above the current one is ignored unless the current one exceeds the cap: max 5000,
	 * stored 6000, new 4000 stores 5000. Each stored change is persisted.
	 */
	public void setYourscore(int yourscore) {
		int maxScore = getMaxScore();
		if (yourscore > maxScore && maxScore > 1000)
			yourscore = maxScore;
		if (this.yourscore >= yourscore) {
			// a stored score above the level's maximum is clamped down
			if (this.yourscore <= maxScore || maxScore <= 1000)
				return;
			yourscore = maxScore;
		}
		this.yourscore = yourscore;
		toUpload++;
		db.updateScore(this);
	}

	public String getLevelRecords() {
		return db.getLevelRecords(this);

	}

	/**
	 * Derived from the level's record data, which is fetched from the database on every call.
	 */
	public int getMaxScore() {
		String records = getLevelRecords();
		return RecordLevel.getMaxScoreLevel(records);
	}
}
