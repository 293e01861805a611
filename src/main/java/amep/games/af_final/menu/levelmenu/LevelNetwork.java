/*
 * Synchronizes the level catalogue with a remote server. synchronize uploads the player's scored
 * levels, then download asks the server for its database version and, when that is newer than the
 * local one, streams a zipped database to storage, unzips it and swaps it in for the local level
 * database. Other methods fetch level information for groups of level ids, parse the returned
 * level elements into LevelInfo objects with ranked world high scores, and sort candidate levels
 * into priority lists. The methods share static state: the context, progress counters and the
 * downloadToStop flag. Results are int codes: 0 for success, 11 for a missing document or an
 * exception, 20 for a requested stop.
 */
package amep.games.af_final.menu.levelmenu;

import amep.games.af_final.Game;
import amep.games.af_final.GameNetwork;
import amep.games.af_final.R;
import amep.games.af_final.TokenInfo;
import amep.games.af_final.UserProfile;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.util.AfZip;
import amep.games.af_final.util.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static members, so every caller shares one context, one set of counters and one stop
 * flag; concurrent synchronizations would overwrite each other's state.
 */
public class LevelNetwork{
	/**************************
	 * GLOBALS
	 **************************/
	public static Context context;
	public static int newLevelDownloaded = 0;
	public static int newLevelToDownload = 0;
	public static int newVersionDownloaded = 0;
	public static int newVersionToDownload = 0;
	public static int oldLevelDownloaded = 0;
	/**
	 * Polled between steps and inside loops; once true, the long-running methods stop and return
	 * 20 instead of continuing.
	 */
	public static boolean downloadToStop = false;
	/**
	 * It indicates the total of levels that have been downloaded during an update process
	 */
	public static int totalNewLevelsDownloaded;
	/**
	 * It indicates the levels that have been updated during an update process
	 */
	public static int[] totalUpdatedLevels;
	/** it is the max number of number of new level info that could be download together
	 * from the server*/
	public final static int MAX_NEW_INFO_TOGETHER = 20;
	/** it is the max number of number of old level info that could be download together
	 * from the server*/
	public final static int MAX_UPDATE_INFO_TOGETHER = 20;
	/*** it is the max number of level that could be inserted al the same time*/
	public final static int INSERT_LEVEL_TOGETHER = 20;
	/**
	 * Upload the already completed levels<br>
	 * Download the database IF neccessary
	 * @param context
	 * @return
	 */
	public static int synchronize(String username,LevelInfo[] levelToUpload,Context context,boolean onlyNew){
		//set
		totalNewLevelsDownloaded = 0;
		// Both results are reset first, so an early return below leaves them at zero new and no
		// updated levels.
		totalUpdatedLevels = new int[0];
		// Stored statically because download, copyReplaceFile and the progress messages read
		// resources through this context rather than through a parameter.
		LevelNetwork.context = context;

		//upload all
		int error = upload(username,levelToUpload);
		//possible download database update
		if(downloadToStop){
			// A stop request wins over the upload result, so 20 is returned even when the upload
			// itself succeeded.
			error = 20;
		}else if(error == 0){
			// The username is stored only after a successful upload, and the database download
			// runs only in that case.
			UserProfile.setUsername(username,true);
			error = download(onlyNew);
		}

		return error;
	}
	/** The action name sent with the upload request*/
	public static final String UPLOAD_LEVELS_ACTION = "upload";
	public final static String UPLOAD_SCRIPT_URL = "http://levels.example/game_05/global_level_upload.php";
	/**
	 * Upload the complete levels.
	 * @param username
	 * @param levelToUpload
	 * @return
	 */
	public static int upload(String username, LevelInfo[] levelToUpload){
		//create xml
		String xml = createXmlForUpload(username,levelToUpload);
		//upload
		Document doc = GameNetwork.sendPost(
				UPLOAD_LEVELS_ACTION,
				UPLOAD_SCRIPT_URL,
				xml,
				context,
				username);
		//get result
		int error = GameNetwork.getResultFromDocument(doc);
		// On success the pending-upload mark is cleared with 0; on any other code it is kept, so
		// the same levels are offered again on the next synchronization.
		if (error == 0){
			DBManager.getInstance().setToUpload(0);
		}
		return error;
	}
	/**<PRE><ROOT>
	 *		<LEVELS>
	 *    		<LEVEL>
	 *    			<ID_UNIQUE></ID_UNIQUE>
	 *    			<YOUR_SCORE></YOUR_SCORE>
	 *    			<YOUR_RATING></YOUR_RATING>
	 *    			<CKS></CKS>
	 *			</LEVEL>
	 *    	</LEVELS>
	 *    	<TOTAL_LEVELS></TOTAL_LEVELS>
	 *    	<TOTAL_SCORE></TOTAL_SCORE>
	 *    	<SCORES_HASH></SCORES_HASH>
	 * 	</ROOT></PRE>
	 * @param username
	 * @param levelToUpload
	 * @return
	 */
	public static String createXmlForUpload(String username,LevelInfo[] levelToUpload){
		// Builds the upload body by hand; values are appended without escaping, so they are
		// expected to be plain numbers.
		StringBuffer xml = new StringBuffer();
		//root
			xml.append("<root>");
		//levels
				xml.append("<levels>");
				for (int i=0; i < levelToUpload.length; i++){
					LevelInfo l = levelToUpload[i];
					// Only levels with a positive score are sent. An empty array, or one where no
					// level has a score, still yields an empty levels element plus the totals.
					if (l.yourscore > 0){
						//single level
						xml.append("<level>");
						xml.append("<id_unique>"+l.id_unique+"</id_unique>");
						xml.append("<your_score>"+l.yourscore+"</your_score>");
						xml.append("<your_rating>"+l.yourRating+"</your_rating>");
							// The checksum input joins id, score and rating with the fixed pieces
							// from getPart1 to getPart3 between them; for id 7, score 350 and
							// rating 4 the string is 7, piece 1, 350, piece 2, 4, piece 3 in that
							// order, and Utils.getToken turns it into the cks value.
							String toHash = l.id_unique+getPart1()+l.yourscore+getPart2()+l.yourRating+getPart3();
						xml.append("<cks>"+Utils.getToken(toHash)+"</cks>");
						xml.append("</level>");
					}
				}
				xml.append("</levels>");
		//total info
				//get
				long[] total = LevelManager.getTotalHighscore();
				//-levels
				long total_levels = total[1];
				xml.append("<total_levels>"+total_levels+"</total_levels>");
				//-score
				long total_score = total[0];
				xml.append("<total_score>"+total_score+"</total_score>");
				//-token
				String scoreHash = total_levels+"<SCORE_SALT_1>"+total_score+"<SCORE_SALT_2>";
				xml.append("<scores_hash>"+Utils.getToken(scoreHash)+"</scores_hash>");
			xml.append("</root>");
		
		return xml.toString();
	}
	/**
	 * Fixed pieces placed between the level fields of the cks string; changing any of them changes
	 * every per-level token produced by createXmlForUpload.
	 */
	private static String getPart1() {
		return "<LEVEL_SALT_1>";
	}
	private static String getPart2() {
		return "<LEVEL_SALT_2>";
	}
	private static String getPart3() {
		return "<LEVEL_SALT_3>";
	}

	/**
	 * Uploads the given level's score first, then requests that single level's data from the
	 * group-level script and copies the parsed values back into the caller's LevelInfo, so the
	 * caller sees the refreshed object. It returns the upload code, 11 when no document comes
	 * back, or the server result.
	 */
	public static int downloadAndInstallSingleLevel(Context context,LevelInfo l) {
		LevelNetwork.context = context;
		//upload single level
		int result = upload(UserProfile.getUsername(),new LevelInfo[]{l});
		if (result == 0){
			StringBuffer request = new StringBuffer();
			request.append("<root>");
			request.append("<levels>");
			//single level
				request.append("<level>");
				request.append("<id_unique>"+l.id_unique+"</id_unique>");
				request.append("</level>");
			request.append("</levels>");
			request.append("</root>");
			// Sent with an empty username, like the batched group requests below.
			Document xml = GameNetwork.sendPost(
					GET_GROUP_LEVELS_ACTION,
					GET_GROUP_LEVELS_SCRIPT_URL,
					request.toString(),
					context,
					"");
			if(xml==null){
				result = 11;
			}else{
				result = GameNetwork.getResultFromDocument(xml);
				if(result==0){
					// Parsing also writes the merged level into the database; a null result means
					// the response held no level element, and l is left unchanged.
					LevelInfo l2 = parseAndSaveXMLLevelsInfosOnLevel(xml);
					if(l2 != null){
						l.author = l2.author;
						l.avgRating = l2.avgRating;
						l.highscore = l2.highscore;
						l.id_global = l2.id_global;
						l.id_unique = l2.id_unique;
						l.lastChange = l2.lastChange;
						l.totNumRaters = l2.totNumRaters;
						l.toUpload = l2.toUpload;
						l.version = l2.version;
						l.yourRating = l2.yourRating;
						l.yourRatingLastUploaded = l2.yourRatingLastUploaded;
						l.yourscore = l2.yourscore;
						// The world score list is copied element by element into a new array, and
						// only when the caller's level already had a list.
						if(l.worldScores != null){
							l.worldScores = new WorldHighScore[l2.worldScores.length];
							for (int i = 0; i < l.worldScores.length; i++) {
								l.worldScores[i] = l2.worldScores[i];
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**************************
	 * DOWNLOAD DATABASE
	 **************************/
	public final static String GET_DB_GENERAL_INFO = "http://levels.example/game_05/global_level_get_db_info_zip.php";
	/**
	 * Returns the zipped level database that download streams to storage; GET_DB_GENERAL_INFO
	 * above answers with its version and byte size.
	 */
	public final static String GET_DB_LEVELS = "http://levels.example/game_05/global_level_get_db_zip.php";
	
	/**
	 * Action and script used for every request that fetches level data by id_unique, single or in
	 * groups.
	 */
	public final static String GET_GROUP_LEVELS_ACTION = "getlevel";
	public final static String GET_GROUP_LEVELS_SCRIPT_URL = "http://levels.example/game_05/global_group_level_synch.php";

	public final static String XML_RESULT = "result";
	public final static String XML_CURRENT_TIME = "current_time";

	/**
	 * Tag names read by parseAndSaveXMLLevelsInfos; the level's best score comes from
	 * besthighscore, while each highscore element holds one username and score pair for the world
	 * list.
	 */
	public final static String XML_LEVELS = "levels";
	public final static String XML_LEVEL = "level";
	public final static String XML_RECORDS = "records";
	public final static String XML_AUTHOR = "author";
	public final static String XML_ID_UNIQUE = "id_unique";
	public final static String XML_HIGHSCORE = "highscore";
	public final static String XML_LAST_CHANGE = "last_change";
	public final static String XML_ID_GLOBAL = "id_global";
	public final static String XML_TOTAL_VOTE = "total_vote";
	public final static String XML_TOTAL_VOTERS = "total_voters";
	public final static String XML_YOUR_RATING = "your_rating";
	public final static String XML_VERSION = "version";
	public final static String XML_YOUR_SCORE = "yourscore";
	public final static String XML_BESTHIGHSCORE = "besthighscore";
	public final static String XML_HIGHSCORE_USERNAME = "username";
	public final static String XML_HIGHSCORE_SCORE = "score";

	/**
	 * Returns 0 without downloading when the server database is not newer than the local one.
	 * Otherwise it streams the zip into elaborateStreamDB and returns that method's code, or 11 on
	 * a failed request or exception, or 20 when stopped.
	 */
	public static int download(boolean onlyNewLevels){		
		//ask if download levels
		if(! onlyNewLevels){
			//WRITE MESSAGE
			String msg = context.getResources().getString(R.string.Network_Synch_Wait);
			msg += "\n";
			msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
			msg += "\n";
			msg += "\n";
			msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
			msg += "\n";
			LevelMenu.progressMessage = msg;
			Game.sendEmptyMessage(LevelMenu.writeProgressMessage);
		}
		
		//ask general info
			Document generalDBInfo = GameNetwork.sendGet(GET_DB_GENERAL_INFO, "action=getdbinfo",context);
			if(generalDBInfo==null){
				return 11;
			}
			int result = GameNetwork.getResultFromDocument(generalDBInfo);
			if(result!=0){
				return result;
			}
		
		//read db version and size
			int numVersion = 0;
			int totBytes = 0;
				try{
					// If either value fails to parse, numVersion stays 0, so the version check
					// below returns 0 whenever the local version is 0 or more. totBytes staying 0
					// only affects the percentage text.
					numVersion = new Integer(Utils.getSingleElementFromParent(generalDBInfo, "db_version"));
					totBytes = new Integer(Utils.getSingleElementFromParent(generalDBInfo, "total_dim"));
				}catch (Exception e) { //totBytes can stay to 0
					e.printStackTrace();
				}
		//check versions
		int currentVersion = DBManager.getInstance().getCurrentLevelDBVersion();
			// Example: server version 5 and local version 5 gives 0 with empty change counts;
			// server version 6 continues to the download.
			if (numVersion <= currentVersion) {
				totalNewLevelsDownloaded = 0;
				totalUpdatedLevels = new int[0];
				return 0;
			}
		
		//check to stop
		if(downloadToStop){
			return 20;
		}
		
		//create token
		final long timestamp = GameNetwork.getTimestamp();
			// A timestamp of 11 is treated as the network error code; zero or negative ends the
			// download quietly with 0.
			if(timestamp == 11){
				return 11;
			}else if(timestamp <=0){
				return 0;
			}
		//get levels
		String getParameteres = "action=download"+"&";
		// The token built from the timestamp is appended to the query after action=download.
		TokenInfo t = new TokenInfo(context,timestamp);
		getParameteres += t.getGETStatement();
		if(!GET_DB_LEVELS.startsWith("http://")){
			return 0;
		}
		try {
			String fullUrl = GET_DB_LEVELS;
			if (getParameteres != null && getParameteres.length() > 0){
				// The query is joined with "?" so the final address is the script followed by its
				// parameters.
				fullUrl += "?" + getParameteres;
			}
			URL url = new URL(fullUrl);
			URLConnection conn = url.openConnection();
			InputStream stream = conn.getInputStream();
			return elaborateStreamDB(stream,totBytes);
		} catch (Exception e) {
			return 11;
		}
	}
	public static String createGetStatementForDownload(long timestamp){
		return null;
	}
	/**
	 * Copies the stream to target in 1 KB chunks, refreshing the percentage text after each chunk;
	 * for example, 512 bytes read of 2048 gives 25%. If totBytes is 0, the float division is
	 * infinite and the cast gives Integer.MAX_VALUE. It returns 20 when a stop is requested
	 * mid-copy, and 0 otherwise, including when an exception was caught and printed.
	 */
	public static int copyReplaceFile(InputStream in ,File target, final int totBytes){

		OutputStream out;
			
			try {  
				out = new FileOutputStream(target);
				byte[] buf = new byte[1024];
				int len;
				int tot = 0;
				while (true){
				    // A read of 0 or -1 bytes ends the copy; only positive lengths are written and
				    // counted.
				    len = in.read(buf);
				    if(len > 0){
				    	out.write(buf, 0, len);
				    }else{
				    	break;
				    }
				    //write message
						tot += len;
						String msg = context.getResources().getString(R.string.Network_Synch_Wait);
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_DownloadAllLevels)+" ";
						final int percentage = (int)(tot/(float)totBytes * 100);
						msg += ""+percentage+"%";
						msg += "\n";
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
						msg += "\n";
						LevelMenu.progressMessage = msg;
						Game.sendEmptyMessage(LevelMenu.writeProgressMessage);
					//check to stop
					if(downloadToStop){
						return 20;
					}
				} 
				in.close();
				out.close();
				System.out.println("File copied.");
				 
			}catch(Exception e){
				System.out.println(e.getMessage());
			}
		return 0;
	}
	
	
	/**
	 * Writes the downloaded zip to the storage directory, unzips it there, records which levels
	 * changed, then closes the database, copies the file named af_data_levels_temp over
	 * af_data_levels, reopens the database and deletes both temporary files. It returns an error
	 * from the copy, 20 on stop, 11 if unzipping fails, otherwise 0.
	 */
	public static int elaborateStreamDB(InputStream in,final int totBytes){
		String fullPathName;

				//write zipped file db
				fullPathName = Utils.getDirectorySdPath(context)+"af_data_levels_temp_zip";
				final File zipFile = new File(fullPathName);
				int error = copyReplaceFile(in,zipFile,totBytes);
				if(error!=0)
					return error;
			//write message
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DownloadAllLevels)+" "+"100%";
				msg += "\n";
				msg += "- Processing...";
				msg += "\n";
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				msg += "\n";
				LevelMenu.progressMessage = msg;
				Game.sendEmptyMessage(LevelMenu.writeProgressMessage);
			//check to stop
			if(downloadToStop){
				return 20;
			}
			try {
				AfZip.unzip(fullPathName, Utils.getDirectorySdPath(context));
			} catch (Exception e) {
				return 11;
			}

				//add changes informations
				final int[] changes = DBManager.getInstance().changesDuringUpdate();
				totalNewLevelsDownloaded = changes[0];
				totalUpdatedLevels = new int[changes.length-1];
				for(int i=1;i<changes.length;i++) {
					totalUpdatedLevels[i-1] = changes[i];
				}
				//close
				DBManager.getInstance().closeDB();
				//replace
				String fullPathNameDb = Utils.getDirectorySdPath(context)+"af_data_levels";
				fullPathName = Utils.getDirectorySdPath(context)+"af_data_levels_temp";
				final File temp2 = new File(fullPathName);
				Utils.copyReplaceFile(temp2,new File(fullPathNameDb));
				//open
				DBManager.getInstance().openDB();
				//delete temp db
				final File tempFile = new File(fullPathName);
				if(tempFile.exists()){
					tempFile.delete();
				}
				
				//delete temp zip
				fullPathName = Utils.getDirectorySdPath(context)+"af_data_levels_temp_zip";
				final File tempFileZip = new File(fullPathName);
				if(tempFileZip.exists()){
					tempFileZip.delete();
				}
			return 0;
	}
	/**
	 * Builds one LevelToDownload per level element, passing the field values as strings. The array
	 * is sized to the node count, so a non-element entry leaves null at its index.
	 */
	public static LevelToDownload[] parseLevelToDownload(Document xml){
		NodeList itemNodes = xml.getElementsByTagName("level");
		LevelToDownload[] levels = new LevelToDownload[itemNodes.getLength()];
		for (int i = 0; i < itemNodes.getLength(); i++) {
			Node itemNode = itemNodes.item(i);
			if(itemNode.getNodeType() == Node.ELEMENT_NODE){
				final Element itemElement = (Element)itemNode;
				final String id_unique = Utils.getXMLElementValue(itemElement, "id_unique");
				final String id_global = Utils.getXMLElementValue(itemElement, "id_global");
				final String version = Utils.getXMLElementValue(itemElement, "version");
				final String totVoters = Utils.getXMLElementValue(itemElement, "total_voters");
				final String totRating = Utils.getXMLElementValue(itemElement, "total_vote");
				final String highscore = Utils.getXMLElementValue(itemElement, "highscore");
				final String author = Utils.getXMLElementValue(itemElement, "author");
				final String yourscore = Utils.getXMLElementValue(itemElement, "yourscore");
				//add
				levels[i] = new LevelToDownload(
									id_unique,
									id_global,
									version,
									author,
									totVoters,
									totRating,
									highscore,
									yourscore);
			}
		}
		return levels;
	}

	/**
	 * Requests the ids in the window from start to start+length, clipped to the array end; with 45
	 * levels, start 40 and length 20 it lists indices 40 to 44, and a start past the end yields an
	 * empty levels element.
	 */
	public static String createXmlForDownLoadGroupLevels(LevelToDownload[] levels,int start,int length){
		StringBuffer xml = new StringBuffer();
		//root
			xml.append("<root>");
		//levels
				xml.append("<levels>");
				for (int i=start; i < start+length && levels.length > i; i++){
					LevelToDownload l = levels[i];
					//single level
					xml.append("<level>");
					xml.append("<id_unique>"+l.id_unique+"</id_unique>");
					xml.append("</level>");
				}
				xml.append("</levels>");
			xml.append("</root>");
		
		return xml.toString();
	}
	
	/**
	 * Downloads only the complete levels that need update
	 */
	public static  int downloadAndInstallLevelChanged(LevelToDownload[] levelsNew,
													 LevelToDownload[] versionsNew,
													 boolean onlyNewLevels){
		//new levels
		if(levelsNew != null){
			int error = downloadNewLevels(levelsNew,onlyNewLevels);
			if(error != 0){
				return error;
			}
		}
		//other new versions
		if(versionsNew != null && !onlyNewLevels){
			int error = downloadNewVersions(versionsNew,onlyNewLevels);
			if(error != 0){
				return error;
			}
		}
		return 0;
	}
	/**
	 * Sends one request per index i, each listing up to MAX_UPDATE_INFO_TOGETHER ids starting at
	 * i. Each response is parsed and saved through parseAndSaveXMLLevelsInfosOnLevel, and the
	 * version counter rises by one per request. It returns 11 or the server code on failure, and
	 * 20 if a stop ended the loop.
	 */
	public static int downloadNewVersions(LevelToDownload[] versionsNew,boolean onlyNewLevels){
		if (versionsNew != null){
			// Checked before each request, so a stop takes effect after the current request
			// finishes.
			for (int i=0;i < versionsNew.length && !downloadToStop;i++){
				//create string
				String msgX = createXmlForDownLoadGroupLevels(versionsNew,i,MAX_UPDATE_INFO_TOGETHER);
				//send network request
				Document xml = GameNetwork.sendPost(
						GET_GROUP_LEVELS_ACTION,
						GET_GROUP_LEVELS_SCRIPT_URL,
						msgX,
						context,
						"");
				if(xml==null){
					return 11;
				}
				//check
				int result = GameNetwork.getResultFromDocument(xml);
				if(result!=0){
					return result;
				}
				//decode and save  
				parseAndSaveXMLLevelsInfosOnLevel(xml);
				newVersionDownloaded++;
				if(newVersionDownloaded > newVersionToDownload){
					newVersionDownloaded = newVersionToDownload;
				}
				//write progess message
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Elaborating);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Installing_updates)+": "+oldLevelDownloaded+"/"+oldLevelDownloaded;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewLevels)+": "+newLevelDownloaded+"/"+newLevelToDownload;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewVersions)+": "+newVersionDownloaded+"/"+newVersionToDownload;
				msg += "\n";
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				msg += "\n";
				LevelMenu.progressMessage = msg;
				Game.sendEmptyMessage(LevelMenu.writeProgressMessage);
			}
		}else{
			return 0;
		}
		return downloadToStop ? 20:0;
	}
	/**
	 * Walks the new levels in steps of MAX_NEW_INFO_TOGETHER, one request per group, collecting
	 * parsed levels and their records in two parallel lists and passing them to saveLevels
	 * whenever INSERT_LEVEL_TOGETHER or more have gathered.
	 */
	public static int downloadNewLevels(LevelToDownload[] levelsNew,boolean onlyNewLevels){
		if (levelsNew != null){
			ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>();
			ArrayList<String> records = new ArrayList<String>();
			//dec new levels
			for (int i=0;i < levelsNew.length && !downloadToStop;i+=MAX_NEW_INFO_TOGETHER){
				//create string
				String msgX = createXmlForDownLoadGroupLevels(levelsNew,i,MAX_NEW_INFO_TOGETHER);
				//send network request
				Document xml = GameNetwork.sendPost(
						GET_GROUP_LEVELS_ACTION,
						GET_GROUP_LEVELS_SCRIPT_URL,
						msgX,
						context,
						"");
				if(xml==null){
					return 11;
				}
				//check
				final int result = GameNetwork.getResultFromDocument(xml);
				if(result!=0){
					return result;
				}
				//decode only levels info
				parseAndSaveXMLLevelsInfosOnUselessLevel(xml,levels,records);
				// The counter grows by a full group and is clamped; with 45 levels to download it
				// reads 20, 40, then 45.
				newLevelDownloaded += MAX_NEW_INFO_TOGETHER;
				if(newLevelDownloaded > newLevelToDownload){
					newLevelDownloaded = newLevelToDownload;
				}
				//flush levels every INSERT_LEVEL_TOGETHER
				if (levels.size() >= INSERT_LEVEL_TOGETHER){
					final int error = saveLevels(levels,records);
					if(error!=0){
						return error;
					}
				}
				//write progess message
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Elaborating);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Installing_updates)+": "+oldLevelDownloaded+"/"+oldLevelDownloaded;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewLevels)+": "+newLevelDownloaded+"/"+newLevelToDownload;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewVersions)+": "+newVersionDownloaded+"/"+newVersionToDownload;
				msg += "\n";
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				msg += "\n";
				LevelMenu.progressMessage = msg;
				Game.sendEmptyMessage(LevelMenu.writeProgressMessage);
			}
			// A final saveLevels call takes whatever is left. Its error wins; otherwise 20 is
			// returned if a stop cut the loop short, else 0.
			int result = saveLevels(levels,records);
			result = result != 0 ? result : downloadToStop ? 20:0;
			return result;
		}else{
			return 0;
		}
	}
	/**
	 * Copies the collected levels and records into arrays and clears the lists;
	 * returns 11 if the two lists differ in size
	 */
	public static int saveLevels(ArrayList<LevelInfo> levels,ArrayList<String> records){
		LevelInfo[] lf = new LevelInfo[levels.size()];
		String[] strs = new  String[records.size()];
			// The two lists must stay the same length; parseAndSaveXMLLevelsInfos adds one entry
			// to each per level, which keeps them paired. On a mismatch both lists are left
			// untouched.
			if(lf.length == strs.length){
			for (int k=0;k<lf.length;k++){
				lf[k] = levels.get(k);
				strs[k] = records.get(k);
			}
			levels.clear();
			records.clear();
			return 0;
		}else{
			return 11;
		}
	}
	
	/**
	 * Parses the response, then merges only the first level with any local copy found by id_global
	 * before writing it through updateAllHighscore. It returns that merged first level, or null
	 * when nothing was parsed.
	 */
	public static LevelInfo parseAndSaveXMLLevelsInfosOnLevel(Document xml){
		ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>();
		ArrayList<String> records = new ArrayList<String>();
		parseAndSaveXMLLevelsInfos(xml,levels,records);
		if (levels.size() > 0 && records.size() > 0){
			//get the first
			LevelInfo lNew = levels.get(0);
			//check current info
			LevelInfo lOld = LevelManager.getLevelInfo(lNew.id_global);
			if(lOld!=null){
				//check the played
				if(lOld.version >= lNew.version){
					lNew.played = lOld.played;
				}
				//check score
				if(lOld.yourscore > lNew.yourscore){
					lNew.yourscore = lOld.yourscore;
				}
			}
			//update
			DBManager.getInstance().updateAllHighscore(lNew);
		}
		//return
		return levels.size() > 0 && records.size() > 0 ? levels.get(0) : null;
	}
	
	public static void parseAndSaveXMLLevelsInfosOnUselessLevel(Document xml,ArrayList<LevelInfo> levels,ArrayList<String> records){
		parseAndSaveXMLLevelsInfos(xml,levels,records);
}
	
	/**
	 * Appends one LevelInfo and one records string per level element in the document; missing or
	 * non-numeric fields become 0. Callers pass in the two lists, so repeated calls keep adding to
	 * the same lists.
	 */
	public static void parseAndSaveXMLLevelsInfos(Document xml,ArrayList<LevelInfo> levels,ArrayList<String> records){
			NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
			int length = itemNodes.getLength();
			for (int i = 0; i < length; i++) {
				LevelInfo level = new LevelInfo();
				Node itemNode = itemNodes.item(i);
				if(itemNode.getNodeType() == Node.ELEMENT_NODE){
					//find
					final Element itemElement = (Element)itemNode;
					int id_unique = 0;
					try{
						id_unique = new Integer(Utils.getXMLElementValue(itemElement, XML_ID_UNIQUE));
					}catch (Exception e){}
					int id_global = 0;
					try{
						id_global = new Integer(Utils.getXMLElementValue(itemElement, XML_ID_GLOBAL));
					}catch (Exception e){}
					int lastchange = 0;
					try{
						lastchange = new Integer(Utils.getXMLElementValue(itemElement, XML_LAST_CHANGE));
					}catch (Exception e){}
					String author = Utils.getXMLElementValue(itemElement, XML_AUTHOR);
					int total_vote = 0;
					try{
						total_vote = new Integer(Utils.getXMLElementValue(itemElement, XML_TOTAL_VOTE));
					}catch (Exception e){}
					int total_voters = 0;
					try{
						total_voters = new Integer(Utils.getXMLElementValue(itemElement, XML_TOTAL_VOTERS));
					}catch (Exception e){}
					int your_rating = 0;
					try{
						your_rating = new Integer(Utils.getXMLElementValue(itemElement, XML_YOUR_RATING));
					}catch (Exception e){}
					int version = 0;
					try{
						version = new Integer(Utils.getXMLElementValue(itemElement, XML_VERSION));
					}catch (Exception e){}
					int yourscore = 0;
					try{
						yourscore = new Integer(Utils.getXMLElementValue(itemElement, XML_YOUR_SCORE));
					}catch (Exception e){}
					int highscore = 0;
					try{
						highscore = new Integer(Utils.getXMLElementValue(itemElement, XML_BESTHIGHSCORE));
					}catch (Exception e){}
					//world scores
					NodeList whNodes = itemElement.getElementsByTagName(XML_HIGHSCORE);
					ArrayList<WorldHighScore> whList = new ArrayList<WorldHighScore>();
					for (int j = 0; j < whNodes.getLength(); j++) {
						Node whNode = whNodes.item(j);
						if(whNode.getNodeType() == Node.ELEMENT_NODE){
							//get
							final Element whElement = (Element)whNode;
							int score = 0;
							try{
								score = new Integer(Utils.getXMLElementValue(whElement, XML_HIGHSCORE_SCORE));
							}catch (Exception e){}
							final String username = Utils.getXMLElementValue(whElement, XML_HIGHSCORE_USERNAME);
							//build
							WorldHighScore wh = new WorldHighScore();
							wh.score = score;
							wh.username = username;
							whList.add(wh);
						}
					}
					final WorldHighScore[] wh = new WorldHighScore[whList.size()];
					for (int j=0;j<wh.length;j++){
						wh[j] = whList.get(j);
					}
					// orderScore reads index 0, so it is called only when there is at least one
					// world score.
					if(wh != null && wh.length > 0){
						orderScore(wh);
					}
					//records

					String level_records= Utils.getXMLElementValue(itemElement, XML_RECORDS);
					//create
					level.author = author;
					// Average rating scaled by 20; for 18 votes from 5 voters this is 3.6 times
					// 20, giving 72. With 0 votes and 0 voters the float division gives NaN, which
					// casts to 0.
					level.avgRating =  (int) ((((float)total_vote/total_voters))*20.0F);
					level.worldScores =  new WorldHighScore[0];
					level.highscore = highscore;
					// With no world scores the level gets an empty array, not null.
					level.worldScores =  new WorldHighScore[wh.length];
					if (wh.length > 0){
						// When besthighscore is missing or not positive, the top sorted world
						// score is used as the level highscore.
						if (highscore<=0){
							level.highscore = wh[0].score;
						}
						level.worldScores =  wh;
					}
					level.id_global = id_global;
					level.id_unique = id_unique;
					level.totNumRaters = total_voters;
					level.yourRating = your_rating;
					level.yourscore = yourscore;
					// A stored score of 0 marks the level as not played yet; any other value marks
					// it played.
					if (level.yourscore==0){
						level.played = LevelInfo.NOT_PLAYED_YET;
					}else{
						level.played = LevelInfo.PLAYED;
					}
					level.version = version;
					//local time
					level.lastChange = Utils.getLocalTimestamp(lastchange);
					
					
					//check
					levels.add(level);
					records.add(level_records);
				}
			}
	}
	
	/**
	 * Sorts the scores in descending order in place, then assigns ranks where equal scores share a
	 * rank and the next distinct score skips ahead; for 90, 80, 80, 70 the ranks are 1, 2, 2, 4.
	 * The array must not be empty.
	 */
	public static void orderScore(final WorldHighScore[] wh) {
		//sort
		for (int j=0; j < wh.length; j++){
			for (int i=j; i < wh.length; i++){
				// Each pass moves the largest remaining score to position j by swapping.
				if(wh[j].score < wh[i].score){
					WorldHighScore temp = wh[j];
					wh[j] = wh[i];
					wh[i] = temp;
				}
			}
		}
			wh[0].pos = 1;
		//order
		for (int i=1; i < wh.length; i++){
			if (wh[i].score == wh[i-1].score){
				wh[i].pos = wh[i-1].pos;
			}else{
				wh[i].pos = i+1;
			}
		}
	}
	
	/**
	 * Compare the levels and write a List with levels that needs an update
	 * @param levels
	 * @param newVersionLevels
	 * @param oldPriorityLevels
	 * @param highPriorityLevels
	 */
	public static void saveAndDecideLevelToDownload(LevelToDownload[] levels,
			boolean onlyNewLevels,
			ArrayList<LevelToDownload> oldPriorityLevels,
			ArrayList<LevelToDownload> highPriorityLevels,
			ArrayList<LevelToDownload> newVersionLevels){
		
		// A missing username is treated as empty, so the string comparisons below never see null.
		String username = UserProfile.getUsername();
		if(username == null){
			username = "";
		}
		
		// Sorts each server level into one list: unknown locally or with id_global not above 0
		// goes to highPriorityLevels, a higher server version to newVersionLevels, and a known
		// level whose data differs to oldPriorityLevels. A stop request leaves the lists partly
		// filled.
		for(int i = 0; i < levels.length && !downloadToStop; i++){
			//get
			final int version = levels[i].version;
			final LevelInfo levelTemp = LevelManager.getLevelInfo(levels[i].id_global);

			//[check] >> save
			if (levelTemp != null && levelTemp.id_global > 0){
				if(version > levelTemp.version){
					//new version
					newVersionLevels.add(levels[i]);
					continue;
				}else{
					//knowed
					//check yourscore
					if (levelTemp.yourscore > levels[i].yourscore){
						levels[i].yourscore = levelTemp.yourscore;
					}
					//check
					try{
						//get rating
						int avgRating = (int) ((((float)levels[i].totRating/levels[i].totVoters))*20.0F);
						///set true
						boolean changedSomething = false;
						// The rating is compared after the same scaling by 20 used when parsing.
						// An exception here, for example from a null author, is printed, and that
						// level is left out of every list.
						if (!levelTemp.author.equals(levels[i].author) ||
								levelTemp.highscore != levels[i].highscore ||
								levelTemp.totNumRaters != levels[i].totVoters ||
								levelTemp.avgRating != avgRating ||
								levelTemp.yourscore < levels[i].yourscore){
							changedSomething = true;
						}
						//add
						if (changedSomething){
							oldPriorityLevels.add(levels[i]);
						}
						levels[i].author.equals(username);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				//not knowed
				highPriorityLevels.add(levels[i]);
			}
			//write progess message
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Elaborating);
				// The shown count is the zero-based index, so it reaches levels.length minus 1 at
				// the last level.
				msg += " "+i+"/"+levels.length;
				msg += "\n";
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				msg += "\n";
				LevelMenu.progressMessage = msg;
				Game.sendEmptyMessage(LevelMenu.writeProgressMessage);
		}
		//re organize the index ACCORDING
		LevelToDownload[] newL = new LevelToDownload[highPriorityLevels.size()];
		for (int i=0;i<newL.length;i++){
			newL[i] = highPriorityLevels.get(i);
		}
		//order high list
		for (int j=0; j < newL.length; j++){
			for (int i=j; i < newL.length; i++){
				if(newL[j].id_global > newL[i].id_global){
					LevelToDownload temp = newL[j];
					newL[j] = newL[i];
					newL[i] = temp;
				}
			}
		}
		//replace
		highPriorityLevels.clear();
		for (int i=0;i<newL.length;i++){
			highPriorityLevels.add(newL[i]);
		}
	}
	/**
	 * Compare the levels and return a ordered
	 * array where levels that need an update and new levels are listed a the top
	 * of the array
	 */
	public static LevelToDownload[] reOrderLevelToDownload(LevelToDownload[] levels){
		
		ArrayList<LevelToDownload> highPriorityLevels = new ArrayList<LevelToDownload>();
		ArrayList<LevelToDownload> lowPriorityLevels = new ArrayList<LevelToDownload>();

		for(int i = 0; i < levels.length; i++){
			//get
			final int id_global = levels[i].id_global;
			final int version = levels[i].version;
			final LevelInfo levelTemp = LevelManager.getLevelInfo(id_global); 
			
			//[check] >> save
			if(levelTemp == null){
				//high
				highPriorityLevels.add(levels[i]);
			}else{
				//knowed
					if(version > levelTemp.version){
						//newer version
						highPriorityLevels.add(levels[i]);
					}else{
						//low
						lowPriorityLevels.add(levels[i]);
					}
			}
		}
		//re organize the index ACCORDING
		//order high list
		LevelToDownload[] newL = new LevelToDownload[highPriorityLevels.size()];
		LevelToDownload temp;
		for (int i=0;i<newL.length;i++){
			newL[i] = highPriorityLevels.get(i);
		}
		for (int j=0; j < newL.length; j++){
			for (int i=j; i < newL.length; i++){
				if(newL[j].id_global > newL[i].id_global){
					temp = newL[j];
					newL[j] = newL[i];
					newL[i] = temp;
				}
			}
		}
		//order low list
		LevelToDownload[] oldL = new LevelToDownload[lowPriorityLevels.size()];
		for (int i=0;i<oldL.length;i++){
			oldL[i] = lowPriorityLevels.get(i);
		}
		for (int j=0; j < oldL.length; j++){
			for (int i=j; i < oldL.length; i++){
				if(oldL[j].id_global > oldL[i].id_global){
					temp = oldL[j];
					oldL[j] = oldL[i];
					oldL[i] = temp;
				}
			}
		}
		//merge
		LevelToDownload[] levelsTemp = new LevelToDownload[oldL.length+newL.length];
		for (int i=0;i<newL.length;i++){
			levelsTemp[i] = newL[i];
		}
		for (int i=0,k=newL.length;i<oldL.length;i++,k++){
			levelsTemp[k] = oldL[i];
		}
		return levelsTemp;
	}
	
}
