/*
 * Keeps the reviewer's levels as a static in-memory array, mirrored in the database through
 * DBManager. initialize (or loadAllLevels) must run first, because every other method reads
 * levels.length. Adding or deleting a level rebuilds the array and then writes the change to db.
 * synchronize and communicateReview call ReviewerLevelNetwork and apply its results to the array.
 * The two sort methods reorder the array in place and flip their own direction flags.
 */
package amep.games.af_final.menu.reviewer;

import amep.games.af_final.database.DBManager;

import android.content.Context;

public class ReviewerLevelManager 
{
	/**
	 * Rating codes that ReviewerRate's positive and negative save paths pass to communicateReview.
	 */
	public static final int RATE_POSITIVE = 3;
	public static final int RATE_NEGATIVE = 4;
	
	public static ReviewerLevelInfo[] levels;
	/**
	 * synchronize resets this to null, then reads it after ReviewerLevelNetwork.downloadNewStatus
	 * returns, and merges it only when it is non-null.
	 */
	public static ReviewerLevelInfo[] levelsWithNewStatus;
	/**
	 * Obtained once, when the class is initialized, and shared by every method here.
	 */
	static private DBManager db = DBManager.getInstance();
	public static int currLevelIndex;
	/**
	 * Direction for the next sortByLabel call: true makes that call sort A to Z, false Z to A.
	 * Each call flips the flag, and the first call sorts Z to A.
	 */
	public static boolean AToZ_Label = false;
	/**
	 * Same toggle as AToZ_Label, used by sortByAuthor.
	 */
	public static boolean AtoZ_Author = false;
	
	public static void initialize()
	{
		loadAllLevels();
	}
	
	public static void addNewLevel(ReviewerLevelInfo level,String[] level_records)
	{
		// The array grows by exactly one on each call, copying every existing entry, so the new
		// level always ends up last.
		ReviewerLevelInfo[] newLevels = new ReviewerLevelInfo[levels.length+1];
		for(int i=0;i<levels.length;i++)
			newLevels[i] = levels[i];
		newLevels[newLevels.length-1] = level;
		levels = newLevels;
		// The database write comes after the in-memory change, and level_records is passed
		// straight through to it.
		db.addLevel(level, level_records);
	}
	
	public static void deleteLevel(ReviewerLevelInfo level)
	{
		int index = 0;
		for(int i=0; i<levels.length; i++)
		{
			if(levels[i].id_unique == level.id_unique)
			{
				index=i;
				break;
			}
		}
		// Copies every entry except the one at index and shifts later entries down; for example, 4
		// entries with index 1 become the old entries 0, 2 and 3.
		ReviewerLevelInfo[] newLevels = new ReviewerLevelInfo[levels.length-1];
		for(int i=0; i<levels.length; i++)
		{
			if(i<index)
				newLevels[i] = levels[i];
			else if(i>index)
				newLevels[i-1] = levels[i];
		}
		levels = newLevels;
		db.deleteLevel(level);	
	}
	
	public static int synchronize(Context c,int num)
	{
		// Cleared first so a result from an earlier call is never merged again.
		levelsWithNewStatus = null;
		int error = ReviewerLevelNetwork.downloadNewStatus(c,num);
		// A nonzero error, or no downloaded array, returns before anything changes locally.
		if(error!=0 || levelsWithNewStatus == null)
			return error;
		
		for(int i=0;i<levelsWithNewStatus.length;i++)
		{
			// An existing level with the same unique id is deleted from the array and db, then the
			// new one is added with level_records_for_synch, so an updated level moves to the end
			// of the array.
			ReviewerLevelInfo level = getLevelByUniqueId(levelsWithNewStatus[i].id_unique);
			if(level!=null)
				deleteLevel(level);
			addNewLevel(levelsWithNewStatus[i], levelsWithNewStatus[i].level_records_for_synch);
		}
		return error;
	}
	
	public static void saveAllLevelsOnDb()
	{
		// One three-slot array, all entries null, is reused for every level.
		String[] level_records = new String[3];
		for (int i=0; i<levels.length;i++)
			if(!db.updateLevel(levels[i],level_records))
				db.addLevel(levels[i],level_records);
	}
	
	public static long communicateReview(ReviewerLevelInfo level, int rating, String msg, Context c)
	{
		// The int result is widened to the long return type, and the level is removed locally only
		// when the result is 0.
		int error = ReviewerLevelNetwork.communicateReview(level, rating, msg, c);
		if(error==0)
			deleteLevel(level);
		return error;
	}
	
	public static void loadAllLevels() 
	{
		// Replaces the whole array, so any order set by the sort methods is lost.
		levels = db.getAllReviewerLevels();
	}
	
	/**
	 * inverts sequence of levels alphabetically with respect to the order is shows in the list
	 */
	public static void sortByLabel()
	{
		ReviewerLevelInfo temp;
		// Exchange sort: each position j is compared with every later i and swapped whenever the
		// pair is out of order. For labels b, a, c with the flag false, j=0 swaps b and c, giving
		// c, a, b; j=1 swaps a and b, giving c, b, a. String.compareTo is case-sensitive, so
		// uppercase letters sort before lowercase.
		if(AToZ_Label)
		{
			for(int j=0;j<levels.length;j++)
				for(int i=j;i<levels.length;i++)
					if( levels[j].label.compareTo(levels[i].label)>0)
					{
						temp = levels[j];
						levels[j] = levels[i];
						levels[i] = temp;
					}
			AToZ_Label = false;
		}
		else
		{
			for(int j=0;j<levels.length;j++)
				for(int i=j;i<levels.length;i++)
					if(levels[j].label.compareTo(levels[i].label)<0)
					{
						temp = levels[j];
						levels[j] = levels[i];
						levels[i] = temp;
					}
			AToZ_Label = true;
		}
	}
	
	public static void sortByAuthor()
	{
		ReviewerLevelInfo temp;
		// Same exchange sort and toggle as sortByLabel, keyed on author and AtoZ_Author.
		if(AtoZ_Author)
		{
			for(int j=0;j<levels.length;j++)
				for(int i=j;i<levels.length;i++)
					if( levels[j].author.compareTo(levels[i].author)>0)
					{
						temp = levels[j];
						levels[j] = levels[i];
						levels[i] = temp;
					}
			AtoZ_Author = false;
		}
		else
		{
			for(int j=0;j<levels.length;j++)
				for(int i=j;i<levels.length;i++)
					if(levels[j].author.compareTo(levels[i].author)<0)
					{
						temp = levels[j];
						levels[j] = levels[i];
						levels[i] = temp;
					}
			AtoZ_Author = true;
		}
	}
	
	public static ReviewerLevelInfo getLevelByUniqueId(int uniqueId)
	{
		ReviewerLevelInfo level=null;
		// Non-positive ids never match, and entries whose own id_unique is not positive are
		// skipped, so null comes back in either case.
		if (uniqueId>0)
		{
			for(int i=0;i<levels.length;i++)
				if(levels[i].id_unique>0 && uniqueId==levels[i].id_unique)
				{
					level = levels[i];
					break;
				}
		}
		return level;
	}
	
	public static int getIndexByUniqueId(int uniqueId)
	{
		if (uniqueId>0)
		{
			for(int i=0;i<levels.length;i++)
				if(levels[i].id_unique>0 && uniqueId==levels[i].id_unique)
					return i;
		}
		// Returns 0 both when uniqueId is not positive and when no entry matches.
		return 0;
	}
}
