/*
 * Holds the network entry points that ReviewerLevelManager calls, together with the XML element
 * names used with org.w3c.dom documents. synchronize treats a nonzero downloadNewStatus result as
 * an error and then reads ReviewerLevelManager.levelsWithNewStatus. communicateReview's result is
 * checked twice: ReviewerLevelManager deletes the level on 0, and ReviewerRate shows 22 as a
 * newer-version message. In the code here, each int method returns 0, each String method returns
 * null except createXmlToReview, and parseSingleLevelInfo returns a freshly constructed
 * ReviewerLevelInfo.
 */
package amep.games.af_final.menu.reviewer;

import amep.games.af_final.menu.levelmenu.LevelInfo;

import android.content.Context;

import org.w3c.dom.Document;

public class ReviewerLevelNetwork
{

	public static int levelToDownLoad = 0;
	public static int levelDownLoaded = 0;
	
	public static final String WEB_PATH                         = "";
	public static final String GET_LEVELS_SCRIPT_URL            = "";
	public static final String DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL = "";
	public static final String UPDATE_RATINGS_SCRIPT_URL        = "";
	public static final String UPDATE_SINGLE_RATINGS_SCRIPT_URL        = "";
	public static final String UPLOAD_LEVEL_SCRIPT_URL        = "";
		
	public static final String GET_LEVELS_ACTION            = "";
	public static final String DOWNLOAD_SINGLE_LEVEL_ACTION = "";
	public static final String UPDATE_RATINGS_ACTION        = "";
	public static final String UPDATE_SINGLE_RATINGS_ACTION        = "";
	public static final String UPLOAD_LEVELS_ACTION = "";
	
	/**
	 * Element and attribute names for reading and writing the level XML.
	 */
	public static final String XML_ID_UNIQUE      = "id_unique";
	public static final String XML_VERSION        = "version";
	public static final String XML_STATUS      	  = "status";
	public static final String XML_LEVEL          = "level";
	public static final String XML_LAST_CHANGE    = "last_change";
	public static final String XML_CURRENT_TIME   = "current_time";
	public static final String XML_LEVELS         = "levels";
	public static final String XML_LABEL          = "label";
	public static final String XML_AUTHOR         = "author";
	public static final String XML_RECORDS        = "records";
	public static final String XML_RESULT         = "result";
	public static final String XML_AMEPMSG        = "amepmsg";
	public static final String XML_ID_GLOBAL      = "id_global";
	/**
	 * Set by communicateReview to the context of its most recent call.
	 */
	public static Context context;
	
	public static int updateRatings(Context c)
	{
		return 0;
	}
	
	public static int updateRating(Context c, LevelInfo l)
	{
		return 0;
	}
	
	/**
	 * Stores c in the static context field before returning 0, which both callers treat as
	 * success.
	 */
	public static int communicateReview(ReviewerLevelInfo level, int rating, String msg, Context c)
	{
		context = c;		
		return 0;
	}
	
	private static String createXmlToReview(ReviewerLevelInfo level, int rating, String msg)
	{
		StringBuffer xml = new StringBuffer();
		return xml.toString();
	}

	/**
	 * 
	 * @param c - the context
	 * @param numLevelsToDownload - the number of levels to download
	 * @return always 0
	 */
	@SuppressWarnings("unused")
	public static int downloadNewStatus(Context c,int numLevelsToDownload) 
	{
		return 0;
	}
	
	private static String createGetStatementForSynch(long timestamp, int num_level) 
	{
		return null;
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	public static LevelToDownload[] parseLevelToDownload(Document xml)
	{
    	return (LevelToDownload[])null;
	}
	
	public static void reOrderLevelToDownload(LevelToDownload[] levels)
	{
		
	}
	
	public static int downloadAndInstallLevelChanged(LevelToDownload[] levels) 
	{
		return 0;
	}
	
	public static String createGetLevelStatementForDownload(LevelToDownload level) 
	{
		return null;
	}
	
	/**
	 * The result carries only the default field values set by the ReviewerLevelInfo constructor.
	 */
	public static ReviewerLevelInfo parseSingleLevelInfo(Document xml)
	{
		ReviewerLevelInfo result = new ReviewerLevelInfo();
		
		return result;
	}
}
