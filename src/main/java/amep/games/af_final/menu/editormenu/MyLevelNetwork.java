package amep.games.af_final.menu.editormenu;

import amep.games.af_final.Game;
import amep.games.af_final.GameHandler;
import amep.games.af_final.GameNetwork;
import amep.games.af_final.R;
import amep.games.af_final.renvatec.RenvatecManager;
import amep.games.af_final.renvatec.RenvatecProfile;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.util.Utils;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers for exchanging editor levels with the level server by GET and POST. Replies
 * arrive as parsed XML documents, and changes are stored through DBManager and MyLevelManager.
 * Return codes used here are 0 for success, 11 when no document came back, 20 when stopped, and
 * -999 when upload got no usable answer. Other values come from the server.
 */
public class MyLevelNetwork {

	// XML DATA SEPARATORS ******************************
	public static final String XML_AMEPMSG = "amepmsg";
	public static final String XML_LABEL = "label";
	public static final String XML_RESULT = "result";
	public static final String XML_STATUS = "status";
	public static final String XML_ID_UNIQUE = "id_unique";
	public static final String XML_ID_GLOBAL = "id_global";
	public static final String XML_RECORDS = "records";
	public static final String XML_GLOBAL_RECORDS = "global_records";
	public static final String XML_GLOBAL_VERSION = "global_version";
	public static final String XML_GLOBAL_CREATION_DATE = "global_creation_date";
	public static final String XML_VERSION = "version";
	public static final String XML_LAST_CHANGE = "last_change";
	public static final String XML_LEVELS = "levels";
	public static final String XML_LEVEL = "level";
	public static final String XML_LAST_UPLOAD_DATE = "last_upload_date";
	public static final String XML_CURRENT_TIME = "current_time";
	public static final String XML_RENVATEC_SCORE = "renvatec_score";	
	
	// POST & GET RELATED **************************
	
	public static final String UPLOAD_LEVEL_ACTION = "upload";
	public static final String UPLOAD_SINGLE_LEVEL_SCRIPT_URL = 
		"http://levels.example/game_05/level_upload.php";
	public static final String UPLOAD_SINGLE_LEVEL_SCRIPT_URL_REV = "";

	public static final String UPLOAD_DELETED_LEVELS_ACTION = "delete";
	public static final String UPLOAD_DELETED_LEVELS_SCRIPT_URL = 
		"http://levels.example/game_05/level_delete.php";
	
	public static final String GET_LEVELS_ACTION = "synch";
	public static final String GET_LEVELS_SCRIPT_URL = 
		"http://levels.example/game_05/level_get_level_to_update.php";
	public static final String GET_LEVELS_SCRIPT_URL_REV = "";
	
	public static final String DOWNLOAD_SINGLE_LEVEL_ACTION = "getlevel";
	public static final String DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL = 
		"http://levels.example/game_05/level_synch.php";
	public static final String DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL_REV = "";

	public static final String DOWNLOAD_SINGLE_SELECTED_LEVEL_SCRIPT_URL_REV = "";
	
	
	/**
	 * Every public entry point that takes a Context stores it here. downloadAndInstallLevelChanged
	 * reads it without taking one, so a Context must have been stored before it runs.
	 */
	public static Context context;

	/**
	 * upload a level
	 * returns the result sent by the server, -999 if there is no answer
	 * @param c
	 * @param level
	 */
	public static int upload(String nickname, MyLevelInfo level, Context c){
		// The caller's MyLevelInfo is changed in place on success.
		MyLevelInfo levelToUpload = level;
		int timestamp = 0;
		int result = -999;
		String id_unique;

		context = c;
		String xml2 = createXmlToUploadLevel(nickname, level);
		
		String url = UPLOAD_SINGLE_LEVEL_SCRIPT_URL;
		// With WITH_REVIEWER the _REV address is used instead of the default.
		if(GameHandler.WITH_REVIEWER) url = UPLOAD_SINGLE_LEVEL_SCRIPT_URL_REV;
		org.w3c.dom.Document doc = 
			GameNetwork.sendPost(UPLOAD_LEVEL_ACTION, url, xml2, context, nickname);
		// With no document the result stays -999. An unparseable result string also leaves -999.
		if (doc == null){
			result = -999;
		}else{
			String result_str = Utils.getSingleElementFromParent(doc, XML_RESULT);
			id_unique = Utils.getSingleElementFromParent(doc, XML_ID_UNIQUE);
			// A parse failure is only logged and the default is kept: -999 for result, 0 for the
			// id.
			try {
				result = new Integer(result_str);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				timestamp = new Integer(id_unique);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only result 0 changes the local level. It takes the id_unique parsed from the reply
			// and status 1. Its uploaded version copies the saved version's number and
			// completedStatus and is stamped with the current time in seconds. The version row is
			// written before the level row. If id_unique could not be parsed, the level is stored
			// with id_unique 0.
			if(result == 0){
				levelToUpload.id_unique = timestamp;
				levelToUpload.levelStatus = 1;
				levelToUpload.statusDescription = MyLevelInfo.getStatusDescription(levelToUpload.levelStatus);
				levelToUpload.lastUploadedVersion = new MyLevelVersion();
				levelToUpload.lastUploadedVersion.completedStatus = levelToUpload.lastSavedVersion.completedStatus;
				levelToUpload.lastUploadedVersion.timestamp = System.currentTimeMillis() / 1000L;
				levelToUpload.lastUploadedVersion.versionNumber = levelToUpload.lastSavedVersion.versionNumber;
				DBManager.getInstance().addUpdateVersion(levelToUpload, levelToUpload.lastUploadedVersion, 1, levelToUpload.getLevelRecordsLastSaved());
				DBManager.getInstance().updateLevel(levelToUpload, null);
			}
		}
		return result;
	}
	/**
	 * create xml document to delete levels
	 * 
	 * @param levelsToDelete
	 * @return
	 */
	private static String createXmlToDeleteLevels(String nickname, MyLevelInfo[] levelsToDelete){
		// An empty array gives "<root></root>". The nickname is not written into the XML.
		StringBuffer xml = new StringBuffer();

		MyLevelInfo level = null;
		xml.append("<root>");
		int n = levelsToDelete.length;
		for(int i=0;i<n;i++){
			level = levelsToDelete[i];
			xml.append("<level>");
			xml.append("<id_unique>"+level.id_unique+"</id_unique>");
			xml.append("<label>"+level.label+"</label>");
			xml.append("</level>");
		}
		xml.append("</root>");

		return xml.toString();
	}
	
	/**
	 * Records and the version number come from the last saved version, so the checksum covers
	 * exactly what is sent.
	 */
	private static String createXmlToUploadLevel(String nickname, MyLevelInfo level){
		StringBuffer xml = new StringBuffer();
		xml.append("<root>");
		xml.append("<level>");
		String records = level.getLevelRecordsLastSaved();
		xml.append("<id_unique>"+level.id_unique+"</id_unique>");
		xml.append("<version>"+level.lastSavedVersion.versionNumber+"</version>");
		xml.append("<label>"+level.label+"</label>");
		xml.append("<records>"+records+"</records>");

		// The token sent as cks hashes id_unique, getPart1(), the version number, getPart2() and
		// the records, in that order. For id_unique 42, version 3 and records "R", the hashed text
		// is "42" + getPart1() + "3" + getPart2() + "R". Changing the order or any part changes
		// the token.
		String toHash = "" + (level.id_unique) + MyLevelNetwork.getPart1() +
		level.lastSavedVersion.versionNumber  + getPart2() + records;

		xml.append("<cks>"+Utils.getToken(toHash)+"</cks>");

		xml.append("</level>");
		xml.append("</root>");


		return xml.toString();
	}



	private static String getPart1() {
		return "SALT_PART_1_PLACEHOLDER";
	}

	private static final String getPart2() {
		return "SALT_PART_2_PLACEHOLDER";
	}

	/**
	 * communicate deleted levels
	 * 
	 * @param nickname
	 * @param levelsToDelete
	 * @return
	 */
	public static int communicateDeletedLevels(Context c, String nickname, MyLevelInfo[] levelsToDelete){
		// The result comes from GameNetwork.getResultFromDocument, which also receives a null
		// document when nothing came back.
		context = c;
		// creo l'xml del post
		String xml = createXmlToDeleteLevels(nickname, levelsToDelete);
		// faccio la comunicazione con POST
		org.w3c.dom.Document doc = 
			GameNetwork.sendPost(UPLOAD_DELETED_LEVELS_ACTION, UPLOAD_DELETED_LEVELS_SCRIPT_URL,
					xml, context, nickname);
		int result = GameNetwork.getResultFromDocument(doc);
		return result;
	}
	
	
	/**
	 * Progress counters shared by both download loops. They show as "done/total" in the progress
	 * text.
	 */
	public static int levelToDownLoad = 0;
	public static int levelDownLoaded = 0;
	/**
	 * Set to stop the download loops between levels. Neither loop resets it.
	 */
	public static boolean downloadToStop = false;
	
	/*  *******************************************************    LOW_PRIORITY LEVELS    ****************************
	 * download the status of all levels and install the changed ones
	 * 
	 * returns 11 if the list of levels could not be downloaded
	 * @param c 
	 * 
	 * @return
	 */
	public static int downloadNewStatus(Context c){
		context = c;
		// creo la richiesta da passare alla get
		String getStatement = createGetStatementForSynch(0);
		String url = GET_LEVELS_SCRIPT_URL;
		if(GameHandler.WITH_REVIEWER) url = GET_LEVELS_SCRIPT_URL_REV;
		// faccio una richiesta GET per ottenere la lista di livelli da scaricare
		org.w3c.dom.Document xml = GameNetwork.sendGet(url, getStatement, context);
		// se gli XML sono nulli significa "no connection/error"
		if(xml == null){
			// 11 means no document came back.
			return 11;
		}
		// prendo il messaggio di risultato contenuto all'interno dell'xml
		int result = GameNetwork.getResultFromDocument(xml);

		// A nonzero server result is returned unchanged, and nothing is parsed or installed.
		if(result != 0) return result;

		// il messaggio è ok quindi analizzo i nodi contenuti nell'xml
		LevelToDownload[] levelsDownloadedByNetwork = parseLevelToDownload(xml);

		// riordino l'array in base al TIMESTAMP
		levelsDownloadedByNetwork = reOrderLevelToDownload(levelsDownloadedByNetwork);


		// eseguo il download dei vari livelli
		levelDownLoaded = 0;
		// levelDownLoaded restarts at 0 so the progress text counts only this run. It must be
		// reset before the loop, which reads it for every message.
		int error = downloadAndInstallLevelChanged(levelsDownloadedByNetwork);

		return error;
	}
	
	
	/* *****************************************************************    DOWNLOADED SELECTED LEVELS    ********************
	 * 
	 * @param context
	 * @param id_uniques
	 * @return
	 */
	public static int downloadSelectedLevels(Context context, int[] id_uniques){
		MyLevelNetwork.context = context;
		// Null input returns 0. Without WITH_REVIEWER nothing is downloaded and 0 is returned.
		if(id_uniques == null) return 0;
		int result = 0;
		MyLevelInfo[] levelsWithNewStatus;
		MyLevelInfo levelAlreadyInstalled;
		
		if(GameHandler.WITH_REVIEWER){
			levelsWithNewStatus = new MyLevelInfo[id_uniques.length];
			
			// eseguo il download dei vari livelli
			for(int i=0;i<id_uniques.length;i++){
				// Stopping early skips the remaining ids and ends with 20 after the loop.
				if(downloadToStop) break;
				
				// creo la richiesta da passare alla get
				String getStatement = "action=" + DOWNLOAD_SINGLE_LEVEL_ACTION + "&id_global=" + id_uniques[i];
				// The request above sends each value of id_uniques as id_global.
				String url = DOWNLOAD_SINGLE_SELECTED_LEVEL_SCRIPT_URL_REV;
				// faccio una richiesta GET per ottenere la descrizione del livello da
				// scaricare
				org.w3c.dom.Document xml = GameNetwork.sendGet(url, getStatement, context);
	
				if(xml == null){
					return 11;
				}			
				
				// prendo il messaggio di risultato contenuto all'interno dell'xml
				result = GameNetwork.getResultFromDocument(xml);
				
				switch(result){
				case 0:
					levelsWithNewStatus[i] = parseSingleLevelInfo(xml);
					
					// prendo il livello già in possesso
					levelAlreadyInstalled = 
						MyLevelManager.getLevelByUniqueId(levelsWithNewStatus[i].id_unique);
					
					// se il livello non esiste va creato
					if(levelAlreadyInstalled == null || levelAlreadyInstalled.id_unique <= 0){
						int count = 2;
						String label = levelsWithNewStatus[i].label;
						// gestisco l'installazione di un livello, ossia cosa faccio quando
						// mi viene passato da internet
						EditorMenu.updateMessage +=
							levelsWithNewStatus[i].label + " : " + 
							MyLevelInfo.getStatusDescription(levelsWithNewStatus[i].levelStatus)
							+ "\n";
						// The internal id is taken from the shared counter, and the counter is
						// advanced, before the label is made unique.
						levelsWithNewStatus[i].id_internal = MyLevelManager.myLevelInternalIdCounter++;
						// Suffixes are always built from the original label. "Foo" becomes
						// "Foo(2)", then "Foo(3)", until no installed level has that label.
						while(MyLevelManager.labelAlreadyExist(levelsWithNewStatus[i].label)){
							levelsWithNewStatus[i].label = label + "(" + (count++) + ")";
						}
						MyLevelManager.addNewLevel(levelsWithNewStatus[i], levelsWithNewStatus[i].level_records_for_synch);										
					}else{
						if(levelAlreadyInstalled.levelStatus != levelsWithNewStatus[i].levelStatus){
							EditorMenu.updateMessage +=
								levelAlreadyInstalled.label + " : " + 
								MyLevelInfo.getStatusDescription(levelsWithNewStatus[i].levelStatus)
								+ "\n";
						}
						levelAlreadyInstalled.levelStatus = levelsWithNewStatus[i].levelStatus;
						levelAlreadyInstalled.statusDescription = MyLevelInfo.getStatusDescription(levelAlreadyInstalled.levelStatus);
						if(levelsWithNewStatus[i].reviewerMsg != null) levelAlreadyInstalled.reviewerMsg = levelsWithNewStatus[i].reviewerMsg;
						levelAlreadyInstalled.lastUploadedVersion = levelsWithNewStatus[i].lastUploadedVersion;
						levelAlreadyInstalled.lastAcceptedVersion = levelsWithNewStatus[i].lastAcceptedVersion;
						levelAlreadyInstalled.id_global = levelsWithNewStatus[i].id_global;
						// For an already installed level, slot 2 of the downloaded records is
						// cleared first, so updateLevel gets no records in that slot.
						if(levelsWithNewStatus[i].level_records_for_synch != null){
							levelsWithNewStatus[i].level_records_for_synch[2] = null;										
						}
						DBManager.getInstance().updateLevel(levelAlreadyInstalled, levelsWithNewStatus[i].level_records_for_synch);
					}
					break;
				default:
					return result;
				}
				
				// aggiorno il messaggio di avanzamento del download
				levelDownLoaded++;
					
					String msg = context.getResources().getString(R.string.Network_Synch_Wait);
					msg += "\n";
					// This method never sets levelToDownLoad, so the denominator is whatever
					// reOrderLevelToDownload last stored.
					msg += context.getResources().getString(R.string.Network_LowPriorityLevels) +
						" " + levelDownLoaded + "/" + levelToDownLoad;
					msg += "\n";
					msg += "\n";
					msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
					msg += "\n";
					EditorMenu.progressMessage = msg;
					Game.sendEmptyMessage(EditorMenu.writeProgressMessage);
			}
			
			if(downloadToStop) return 20;
		}
		
		return result;		
	}
	
	
	/**
	 * create get statement for synchronization
	 * the timestamp of last synch sent to the server is fixed,
	 * so the status of all levels is requested
	 * 
	 * @param timestamp_last_synch_current_nickname
	 * @return
	 */
	private static String createGetStatementForSynch(long timestamp_last_synch_current_nickname){
		String statement = "";
		
		// The fixed number is sent instead of the parameter, which is not used, so the server is
		// asked for the status of every level.
		statement = 
			"action=" + GET_LEVELS_ACTION + 
			"&" + 
			"timestamp_last_synch=" + 1262304000 +
			"&" +
			"renvatec=" + RenvatecProfile.getRenvatecStatus()
			;
		
		return statement;
	}
	
	/**
	 * create array with levels to download
	 * @param xml
	 * @return
	 */
	public static LevelToDownload[] parseLevelToDownload(org.w3c.dom.Document xml){
		// The array has one slot per level element, in document order. A missing renvatec_score
		// only logs the exception and keeps "0".
		NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
		LevelToDownload[] levels = new LevelToDownload[itemNodes.getLength()];
		
		for(int i=0;i<itemNodes.getLength();i++){
			Node itemNode = itemNodes.item(i);
			if(itemNode.getNodeType()==Node.ELEMENT_NODE)
			{
			    Element itemElement = (Element)itemNode;
			    String id_unique = Utils.getXMLElementValue(itemElement, XML_ID_UNIQUE);
			    String lastChange = Utils.getXMLElementValue(itemElement, XML_LAST_CHANGE);
			    String status = Utils.getXMLElementValue(itemElement, XML_STATUS);
			    String renvatecScore = "0";
			    try {
			    	renvatecScore = Utils.getXMLElementValue(itemElement, XML_RENVATEC_SCORE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			    
			    levels[i] = new LevelToDownload(id_unique, lastChange, status, renvatecScore);
			}
		}
		return levels;
	}
	
	/**
	 * reorder list with level to download
	 * ordered from the oldest to lastest
	 * 
	 * @param list
	 * @return
	 */
	public static LevelToDownload[] reOrderLevelToDownload(LevelToDownload[] list){
		// Only queued levels are returned, sorted, and their count is stored as a side effect.
		ArrayList<LevelToDownload> listOfLevelChanged = new ArrayList<LevelToDownload>();
		LevelToDownload[] orderedList = null;
		int id_unique, status;
		MyLevelInfo l;
		
		for(int i=0;i< list.length;i++){			
			// prendo il livello già in possesso
			id_unique = list[i].id_unique;
			status = list[i].status;
			l = MyLevelManager.getLevelByUniqueId(id_unique);
			
			// se il livello non esiste oppure il suo status è cambiato allora lo scarico
			if(l == null || l.id_unique < 0){           
				listOfLevelChanged.add(list[i]);	                 
			}else{
				if(l.levelStatus != status){           
					listOfLevelChanged.add(list[i]);	                 
				}
			}
			
			// The score is submitted for every listed level with a positive score, whether or not
			// that level is queued.
			if(list[i].renvatecScore > 0){
				if(GameHandler.WITH_RENVATEC){
					RenvatecManager.sdkSubmitScoreLevelAccepted(SystemInfo.context, list[i].renvatecScore);
				}
			}			
		}
		
		
		// trasformo gli elementi ordinati in array
		orderedList = new LevelToDownload[listOfLevelChanged.size()];
		for(int i=0;i< orderedList.length; i++){
			orderedList[i] = listOfLevelChanged.get(i);
		}

		// ordino l'array in base al timestamp (s'intende last_change)
		for(int i=0;i<orderedList.length;i++){
			// Together with the outer loop this is an exchange sort ascending on lastChange, so
			// levels are installed oldest first. For lastChange 30, 10, 20 the order becomes 10,
			// 20, 30. Equal values may not keep their input order.
			for(int j=i;j<orderedList.length;j++){
				if(orderedList[i].lastChange > orderedList[j].lastChange){
					LevelToDownload tempoLevel = orderedList[i];
					orderedList[i] = orderedList[j];
					orderedList[j] = tempoLevel;
				}
			}
		}
		
		
		// This count is the denominator of the progress text in both download loops.
		levelToDownLoad = orderedList.length;
		return orderedList;
	}
	
	/**
	 * download levels selected 
	 * @param levelToDownload
	 * @return
	 */
	public static int downloadAndInstallLevelChanged(LevelToDownload[] levelToDownload){
		// Null or empty input returns 0 without any request.
		if(levelToDownload == null) return 0;
		int result = 0;
		MyLevelInfo[] levelsWithNewStatus;
		MyLevelInfo levelAlreadyInstalled;
		
		levelsWithNewStatus = new MyLevelInfo[levelToDownload.length];
		
		// eseguo il download dei vari livelli
		for(int i=0;i<levelToDownload.length;i++){
			// downloadToStop is checked only before each request, so the level in progress always
			// finishes. The method then returns 20 instead of the last result. The flag is never
			// cleared here.
			if(downloadToStop) break;
			
			// creo la richiesta da passare alla get
			String getStatement = createGetLevelStatementForDownload(levelToDownload[i]);
			String url = DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL;
			if(GameHandler.WITH_REVIEWER) url = DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL_REV;
			// faccio una richiesta GET per ottenere la descrizione del livello da
			// scaricare
			org.w3c.dom.Document xml = GameNetwork.sendGet(url, getStatement, context);

			// No document returns 11 at once. Levels already installed in this call are kept.
			if(xml == null){
				return 11;
			}			
			
			// prendo il messaggio di risultato contenuto all'interno dell'xml
			result = GameNetwork.getResultFromDocument(xml);
			
			// Any nonzero result stops the loop and is returned unchanged. Levels installed
			// earlier in this call stay installed.
			switch(result){
			case 0:
				levelsWithNewStatus[i] = parseSingleLevelInfo(xml);
				
				// prendo il livello già in possesso
				levelAlreadyInstalled = 
					MyLevelManager.getLevelByUniqueId(levelsWithNewStatus[i].id_unique);
				
				// se il livello non esiste va creato
				if(levelAlreadyInstalled == null || levelAlreadyInstalled.id_unique <= 0){
					int count = 2;
					String label = levelsWithNewStatus[i].label;
					// gestisco l'installazione di un livello, ossia cosa faccio quando
					// mi viene passato da internet
					EditorMenu.updateMessage +=
						levelsWithNewStatus[i].label + " : " + 
						MyLevelInfo.getStatusDescription(levelsWithNewStatus[i].levelStatus)
						+ "\n";
					levelsWithNewStatus[i].id_internal = MyLevelManager.myLevelInternalIdCounter++;
					// Same renaming as in downloadSelectedLevels: "Foo", "Foo(2)", "Foo(3)" and so
					// on.
					while(MyLevelManager.labelAlreadyExist(levelsWithNewStatus[i].label)){
						levelsWithNewStatus[i].label = label + "(" + (count++) + ")";
					}
					MyLevelManager.addNewLevel(levelsWithNewStatus[i], levelsWithNewStatus[i].level_records_for_synch);										
				}else{
					if(levelAlreadyInstalled.levelStatus != levelsWithNewStatus[i].levelStatus){
						EditorMenu.updateMessage +=
							levelAlreadyInstalled.label + " : " + 
							MyLevelInfo.getStatusDescription(levelsWithNewStatus[i].levelStatus)
							+ "\n";
					}
					levelAlreadyInstalled.levelStatus = levelsWithNewStatus[i].levelStatus;
					levelAlreadyInstalled.statusDescription = MyLevelInfo.getStatusDescription(levelAlreadyInstalled.levelStatus);
					if(levelsWithNewStatus[i].reviewerMsg != null) levelAlreadyInstalled.reviewerMsg = levelsWithNewStatus[i].reviewerMsg;
					levelAlreadyInstalled.lastUploadedVersion = levelsWithNewStatus[i].lastUploadedVersion;
					levelAlreadyInstalled.lastAcceptedVersion = levelsWithNewStatus[i].lastAcceptedVersion;
					levelAlreadyInstalled.id_global = levelsWithNewStatus[i].id_global;
					// Same clearing of slot 2 as for selected levels, before the installed level
					// is updated.
					if(levelsWithNewStatus[i].level_records_for_synch != null){
						levelsWithNewStatus[i].level_records_for_synch[2] = null;										
					}
					DBManager.getInstance().updateLevel(levelAlreadyInstalled, levelsWithNewStatus[i].level_records_for_synch);
				}
				break;
			default:
				return result;
			}
			
			// aggiorno il messaggio di avanzamento del download
			levelDownLoaded++;
				
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_LowPriorityLevels) +
					" " + levelDownLoaded + "/" + levelToDownLoad;
				msg += "\n";
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				msg += "\n";
				EditorMenu.progressMessage = msg;
				Game.sendEmptyMessage(EditorMenu.writeProgressMessage);
		}
		
		if(downloadToStop) return 20;
		else
			return result;	
	}

	/**
	 * create get statement to download single level
	 * @param levelToDownload
	 * @return
	 */
	public static String createGetLevelStatementForDownload(LevelToDownload levelToDownload){
		// Only id_unique identifies the level in the request, e.g. "action=getlevel&id_unique=42".
		String statement = "";
		statement = "action=" + DOWNLOAD_SINGLE_LEVEL_ACTION + "&" +
		"id_unique=" + levelToDownload.id_unique;	
		return statement;
	}
	
	
	/**
	 * parse single level info received from an xml document
	 * 
	 * @param xml
	 * @return
	 */
	public static MyLevelInfo parseSingleLevelInfo(org.w3c.dom.Document xml){
		MyLevelInfo level = new MyLevelInfo();
		
		NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
		int len = itemNodes.getLength();
		
		// If the reply holds several level elements, each one overwrites the same object and the
		// last wins. With none, a fresh MyLevelInfo is returned as constructed.
		for(int i=0;i<len;i++){
			Node itemNode = itemNodes.item(i);
			if(itemNode.getNodeType()==Node.ELEMENT_NODE)
			{
			    Element itemElement = (Element)itemNode;
			    
			    // valori dell'xml
			    int id_unique = 0;
			    // Each missing or unparseable number stays 0.
			    try{
			    	 id_unique = new Integer(Utils.getXMLElementValue(itemElement, XML_ID_UNIQUE));
			    }catch (Exception e) {
					e.printStackTrace();
				}
			    
			    int id_global = 0;
			    try{
			    	id_global = new Integer(Utils.getXMLElementValue(itemElement, XML_ID_GLOBAL));
			    }catch (Exception e) {
					e.printStackTrace();
				}			    
			    
			    int global_creation_date = 0;
			    try{
			    	global_creation_date = new Integer(Utils.getXMLElementValue(itemElement, XML_GLOBAL_CREATION_DATE));
			    }catch (Exception e) {
					e.printStackTrace();
				}			    
			    
			    int last_upload_date = 0;
			    try{
			    	last_upload_date = new Integer(Utils.getXMLElementValue(itemElement, XML_LAST_UPLOAD_DATE));
			    }catch (Exception e) {
					e.printStackTrace();
				}			    
			    
			    int version = 0;
			    try{
			    	version = new Integer(Utils.getXMLElementValue(itemElement, XML_VERSION));
			    }catch (Exception e) {
					e.printStackTrace();
				}			    
			    
			    int global_version = 0;
			    try{
			    	global_version = new Integer(Utils.getXMLElementValue(itemElement, XML_GLOBAL_VERSION));
			    }catch (Exception e) {
					e.printStackTrace();
				}
			    
			    int status = 0;
			    try{
			    	status = new Integer(Utils.getXMLElementValue(itemElement, XML_STATUS));
			    }catch (Exception e) {
					e.printStackTrace();
				}
			    
			    String records = Utils.getXMLElementValue(itemElement, XML_RECORDS);
			    String global_records = Utils.getXMLElementValue(itemElement, XML_GLOBAL_RECORDS);
			    String label = Utils.getXMLElementValue(itemElement, XML_LABEL);
			    String amepmsg = Utils.getXMLElementValue(itemElement, XML_AMEPMSG);
			    
			    // associazione dei valori ricevuti con l'oggetto level che ha il compito di salvarli
			    
			    // compilo gli ID
			    level.id_global = id_global;
			    level.id_unique = id_unique;
			    
			    level.levelStatus = status;
				level.statusDescription = MyLevelInfo.getStatusDescription(status);				
			    level.label = label;
			    // Below, versionCounter is one past the server version, so server version 4 gives
			    // 5. The saved and uploaded versions both take that version number and the same
			    // downloaded records. The saved one is stamped with the current local time, the
			    // uploaded one with the server's upload date.
			    level.reviewerMsg = amepmsg;
			    
			    // ultima versione registrata nel server
			    level.versionCounter = version + 1;

			  //salvo i livelli per l'installazione con le versioni che servono
				level.level_records_for_synch = new String[3];
				
				/////////////////////////////////////////////////////////
			    // last saved version
			    /////////////////////////////////////////////////////////
			    // disegno la versione
			    level.lastSavedVersion = new MyLevelVersion();
			    // versione
			    level.lastSavedVersion.versionNumber = version;
			    // versione corretta
			    level.lastSavedVersion.completedStatus = MyLevelVersion.CAN_BE_UPLOADED;				
			    // timestamp
			    level.lastSavedVersion.timestamp = System.currentTimeMillis() / 1000L;
			    //salvo i livelli per l'installazione con le versioni che servono
			    level.level_records_for_synch[DBManager.VERSION_LAST_SAVED_INDEX] = records;
			    

				/////////////////////////////////////////////////////////
			    // last uploaded version
			    /////////////////////////////////////////////////////////
			    // disegno la versione
			    level.lastUploadedVersion = new MyLevelVersion();
			    // versione
			    level.lastUploadedVersion.versionNumber = version;
			    // versione corretta
			    level.lastUploadedVersion.completedStatus = MyLevelVersion.CAN_BE_UPLOADED;				
			    // timestamp
			    level.lastUploadedVersion.timestamp = Utils.getLocalTimestamp(last_upload_date);
			    //salvo i livelli per l'installazione con le versioni che servono
			    level.level_records_for_synch[DBManager.VERSION_LAST_UPLOADED_INDEX] = records;

			    // The accepted version and its records slot are filled only when id_global is
			    // positive. Otherwise this method leaves them unset.
			    if(level.id_global > 0){
				    //////////////////////////
				    // last accepted version
				    ///////////////////////////
				    // disegno la versione
					level.lastAcceptedVersion = new MyLevelVersion();
					// versione
					level.lastAcceptedVersion.versionNumber = global_version;
					// versione corretta
					level.lastAcceptedVersion.completedStatus = MyLevelVersion.CAN_BE_UPLOADED;
					// timestamp in locale
					level.lastAcceptedVersion.timestamp = Utils.getLocalTimestamp(global_creation_date);
				    //salvo i livelli per l'installazione con le versioni che servono
				    level.level_records_for_synch[DBManager.VERSION_LAST_ACCEPTED_INDEX] = global_records;			    	
			    }
			}
		}
		return level;
	}



}
