/*
 * Holds one reviewed level's ids, author, label, reviewer message and three ReviewerVersion slots.
 * It fetches the level records for each slot from the DBManager singleton, querying only when that
 * slot is set and otherwise returning null.
 */
package amep.games.af_final.menu.reviewer;

import amep.games.af_final.database.DBManager;

public class ReviewerLevelInfo
{
	public int id_global;
	public int id_unique;
	public String author;
	public String label;
	public String reviewerMsg;
	
	public ReviewerVersion lastSavedVersion;
	public ReviewerVersion lastAcceptedVersion;
	public ReviewerVersion toEvaluateVersion;
	
	public String[] level_records_for_synch;
	public String editing_level_records;
	
	private final DBManager db;
	
	public ReviewerLevelInfo()
	{
		this.db = DBManager.getInstance();
		this.id_global = 0;
		this.id_unique = 0;
		this.reviewerMsg = "Good work!";
		// The to-evaluate slot starts non-null, so getLevelRecordsToEvaluate queries the database
		// unless the slot is cleared.
		this.toEvaluateVersion = new ReviewerVersion();
	}
	
	
	/**
	 * Passes this object and a state code to DBManager; the getters below use 3 for to-evaluate, 0
	 * for last saved and 2 for last accepted.
	 */
	private String getLevelRecords(int state)
	{
		return db.getLevelRecords(this, state);
	}
	
	/*
	 * Level records to be evaluated
	 */
	public String getLevelRecordsToEvaluate()
	{
		String level_records = null;
		if (this.toEvaluateVersion != null)
		{
			level_records = this.getLevelRecords(3);
		}

		return level_records;
	}
	
	/*
	 * Level records last saved
	 */
	public String getLevelRecordsLastSaved()
	{
		String level_records = null;
		if (this.lastSavedVersion != null)
		{
			level_records = this.getLevelRecords(0);
		}

		return level_records;
	}
	
	/*
	 * LEVEL RECORDS LAST ACCEPTED, RETURN NULL ELSEWHERE
	 */
	public String getLevelRecordsLastAccepted()
	{
		String level_records = null;
		if (this.lastAcceptedVersion != null)
		{
			level_records = this.getLevelRecords(2);
		}
		
		return level_records;
	}
}
