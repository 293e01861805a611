/*
 * Writes the '090' record of reference screen width and height, both truncated to int.
 */
package amep.games.af_final.level.record;

import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.levelmenu.LevelInfo;

public class RecordOtherInfo {
	
	public static final int TOTAL_FIELDS 		= 3;
	
	public static final int RECORD_TYPE_INDEX		= 0;
	public static final int REFER_SCREEN_WIDTH_INDEX	= 1;
	public static final int REFER_SCREEN_HEIGHT_INDEX	= 2;
	
	public static void createFromRecord (String[] fields)
	{
	}

	public static void setLevelInfo(String[] fields, LevelInfo levelInfo)
	{


	}
	
	/**
	 * Builds "090;width;height" from ScreenInfo's reference size. The values are cast to int, so
	 * 1280.0 is written as 1280.
	 */
	public static String createLevelRecords ()
	{
		String record = "";
		String[] fields = new String[TOTAL_FIELDS];
		fields[RECORD_TYPE_INDEX] = RecordLevel.RECORD_TYPE_OTHER_INFO;
		fields[REFER_SCREEN_WIDTH_INDEX] = (int)ScreenInfo.REFER_SCREEN_WIDTH+"";
		fields[REFER_SCREEN_HEIGHT_INDEX] = (int)ScreenInfo.REFER_SCREEN_HEIGHT+"";
		record += fields[0];
		for (int i=1; i<fields.length; i++)
			record += RecordLevel.RECORD_PARAM_SEPARATOR+fields[i];
		return record;
	}
}
