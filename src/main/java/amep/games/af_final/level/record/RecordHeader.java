/*
 * Copies the numeric and text fields of a '010' header record into a LevelInfo. Each field is read
 * from a fixed index in the ';'-split record.
 */
package amep.games.af_final.level.record;

import amep.games.af_final.menu.levelmenu.LevelInfo;

public class RecordHeader {

	public static final int TOTAL_FIELDS 		= 8;
	
	public static final int RECORD_TYPE_INDEX	= 0;
	public static final int ID_INDEX 			= 1;
	public static final int AUTHOR_NAME_INDEX	= 2;
	public static final int LEVEL_NAME_INDEX 	= 3;
	public static final int HIGHSCORE_INDEX		= 4;
	public static final int VALUTATION_INDEX 	= 5;
	public static final int LAST_UPDATE_INDEX 	= 6;
	public static final int REVIEWED_INDEX 		= 7;
	
	public static void createFromRecord (String[] fields)
	{
		
	}
	

	/**
	 * Unlike the other record readers, there is no length check or try block. A record shorter
	 * than 6 params throws ArrayIndexOutOfBoundsException, and a non-numeric id, highscore or
	 * rating throws NumberFormatException to the caller.
	 */
	public static void setLevelInfo (String[] fields, LevelInfo info)
	{
		info.author = fields[AUTHOR_NAME_INDEX];
		info.avgRating = new Integer (fields[VALUTATION_INDEX]);
		info.highscore = new Integer (fields[HIGHSCORE_INDEX]);
		info.id_global = new Integer (fields[ID_INDEX]);
	}
}
