/*
 * Persists and reloads the game's local data through a single DB wrapper: the player profile, the
 * Renvatec profile, bullet tips, the level filter, downloaded levels with their world and global
 * highscores, the player's own editor levels, reviewer levels and editor models. Almost every
 * public method first calls openDB, which opens the database only if it is closed and then reloads
 * the shared managers through initCommon, so callers never open it themselves. Read methods turn
 * Cursor rows into LevelInfo, MyLevelInfo, ReviewerLevelInfo or MyLevelModel objects, or write
 * them straight into static fields of UserProfile, RenvatecProfile, BulletTip, LevelFilter and
 * GlobalHighscoreManager. Level record text is stored as several rows carrying a NUMPROG order
 * number, and is rebuilt by sorting those rows on NUMPROG and joining them. Several reads
 * recompute a hash from the row's values and TIMESTAMP; when GameHandler flags enable the check
 * and the hash differs, the affected value is overwritten.
 */
package amep.games.af_final.database;

import amep.games.af_final.BulletTip;
import amep.games.af_final.GameHandler;
import amep.games.af_final.Initializer;
import amep.games.af_final.LevelFilter;
import amep.games.af_final.UserProfile;
import amep.games.af_final.renvatec.RenvatecProfile;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.editormenu.MyLevelInfo;
import amep.games.af_final.menu.editormenu.MyLevelManager;
import amep.games.af_final.menu.editormenu.MyLevelModel;
import amep.games.af_final.menu.editormenu.MyLevelVersion;
import amep.games.af_final.menu.highscores.GlobalHighscoreManager;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.menu.levelmenu.WorldHighScore;
import amep.games.af_final.menu.reviewer.ReviewerLevelInfo;
import amep.games.af_final.menu.reviewer.ReviewerLevelManager;
import amep.games.af_final.menu.reviewer.ReviewerVersion;
import amep.games.af_final.util.Utils;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager {
	
	/**
	 * Positions in each level's level_records array. Uploaded and to-evaluate share slot 0 because
	 * a MyLevelInfo has an uploaded version but no to-evaluate version, and a ReviewerLevelInfo
	 * has the reverse.
	 */
	public static int VERSION_LAST_UPLOADED_INDEX = 0;
	public static int VERSION_LAST_EVALUATED_INDEX = 0;
	public static int VERSION_LAST_ACCEPTED_INDEX = 1;
	public static int VERSION_LAST_SAVED_INDEX = 2;
	
	/**
	 * Lazily created single instance, shared by every caller through getInstance.
	 */
	private static DBManager instance = null;
	
	private final DB db;
	
	/**
	 * Set only after initCommon has reloaded every manager, and reset by closeDB, so it tells
	 * whether the managers match the database that is open now.
	 */
	public boolean commonInitialized = false;
	
	/**
	 * SystemInfo.context is read here, so it must be set before the first getInstance call.
	 */
	private DBManager(){
		db = new DB(SystemInfo.context);
	}
	
	public static DBManager getInstance(){
		if(instance == null){
			instance = new DBManager();
		}
		return instance;
	}
	
	/**
	 * Returns false while Initializer.dbInitialized is unset, even if the database is open.
	 * Otherwise it makes one reopen attempt and reports whether that attempt left the database
	 * open.
	 */
	public boolean isDbOk(){
		if(!Initializer.dbInitialized){
			return false;
		}
		if(!db.isOpen()){
			openDB();
			if(!db.isOpen()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Exceptions from openOnSD or initCommon are printed and swallowed, so callers learn of a
	 * failure only through isDbOk or db.isOpen. If openOnSD throws, initCommon is skipped and
	 * commonInitialized keeps its old value.
	 */
	public void openDB(){
		if(!db.isOpen()){
			try{
				db.openOnSD();
				initCommon();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reloads each dependent manager in a fixed order: user profile, Renvatec profile, levels, own
	 * levels, reviewer levels, then the level filter. The flag is set only after all six calls
	 * return.
	 */
	public void initCommon(){
		UserProfile.loadForced();
		RenvatecProfile.load();
		LevelManager.initialize();
		MyLevelManager.initialize();
		ReviewerLevelManager.initialize();
		LevelFilter.initialize();
		commonInitialized = true;
	}
	
	public void closeDB(){
		if(db.isOpen()){
			db.close();
		}
		commonInitialized = false;
	}

	public int getCurrentLevelDBVersion(){
		openDB();
		return db.getCurrentLevelDBVersion();
	}
	
	/**
	 * Compares per-level versions from the levels table with those in the temporary update table,
	 * skipping index 0. Element 0 of the result is the difference in array lengths, and the rest
	 * are the indexes whose version rose. For example, old {0,1,1,1} and new {0,1,3,1,1,1} give
	 * {2,2}. newVersions needs at least as many entries as oldVersions, or the loop runs past its
	 * end.
	 */
	public int[] changesDuringUpdate(){
		openDB();
		int[] oldVersions = db.getAllVersionOnLevels();
		int[] newVersions = db.getAllVersionDBTemp();
		ArrayList<Integer> changes = new ArrayList<Integer>();
		for(int i=1;i<oldVersions.length;i++){
			if(oldVersions[i] < newVersions[i]){
				changes.add(i);
			}
		}
		int totalNewLevels = newVersions.length - oldVersions.length;
		int[] res = new int[changes.size()+1];
		res[0] = totalNewLevels;
		for(int i=1;i<res.length;i++){
			res[i] = changes.get(i-1);
		}
		return res;
	}

	public void fixData(){
		openDB();
		db.fixData();
	}

	public void updateRenvatecProfile(){
		openDB();
		db.updateRenvatecProfile();
	}
	/**
	 * Loads the single Renvatec profile row into RenvatecProfile, first inserting a default row if
	 * the table is empty. Each setter is passed false as its second argument.
	 */
	public void getRenvatecProfile(){
		openDB();
		Cursor cursor = db.getRenvatecProfile();
		// An empty table gets a default row and is queried again, so the block below normally has
		// a row to read.
		if(cursor.getCount()==0){
			db.addDefaultRenvatecProfile();
			cursor = db.getRenvatecProfile();
		}
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			RenvatecProfile.setRenvatecStatus(cursor.getInt(cursor.getColumnIndex("RENVATEC_STATUS")),false);
			RenvatecProfile.setScoreAchieved(cursor.getInt(cursor.getColumnIndex("SCORE_ACHIEVED")),false);
			RenvatecProfile.setCouponsAlreadyWon(cursor.getInt(cursor.getColumnIndex("COUPONS_TO_REQUEST")),false);
			RenvatecProfile.setInitialMessageStatus(cursor.getInt(cursor.getColumnIndex("INITIAL_MESSAGE_STATUS")),false);
			RenvatecProfile.setScoreToUpload(cursor.getInt(cursor.getColumnIndex("SCORE_TO_UPLOAD")),false);
			RenvatecProfile.setGuid(cursor.getString(cursor.getColumnIndex("GUID")),false);
		}
		cursor.close();
	}
	public void updateRenvatecLevel(int id_global,int times){
		openDB();
		db.updateRenvatecLevel(id_global, times);
	}
	public void deleteRenvatecLevel(int id_global){
		openDB();
		db.deleteRenvatecLevel(id_global);
	}
	/**
	 * Returns the TIMES column of the last matching row, or 0 when no row matches id_global.
	 */
	public int getRenvatecLevelTimes(int id_global){
		openDB();
		Cursor cursor = db.getRenvatecLevel(id_global);
		int length = cursor.getCount();
		int ret = 0;
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				ret = cursor.getInt(cursor.getColumnIndex("TIMES"));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return ret;
	}
	
	public void updateBulletTip(){
		openDB();
		db.updateBulletTip();
	}
	
	/**
	 * Copies 50 tip values into BulletTip.tips[0..49], reading each from the column named by
	 * DB.getBulletTipAttrName(i), after inserting a default row if none exists.
	 */
	public void getBulletTip(){
		openDB();
		Cursor cursor = db.getBulletTip();
		if(cursor.getCount()==0){
			db.addDefaultBulletTip();
			cursor = db.getBulletTip();
		}
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0 ; i < 50 ; i++){
				BulletTip.tips[i] = cursor.getInt(cursor.getColumnIndex(DB.getBulletTipAttrName(i)));
			}
		}
		cursor.close();
	}
	
	//LOCAL MY LEVELS

	public void addLevels(MyLevelInfo[] levels,String[][] level_records){
		openDB();
		for(int i = 0 ; i < levels.length ; i++){
			addLevel(levels[i], level_records[i]);
		}
	}
	
	/**
	 * Writes the level row, then one version row for each version that is present. Type 1 is the
	 * uploaded version, 2 the accepted version and 0 the saved version. level_records is indexed
	 * without a null check, so it must be non-null whenever any version is set.
	 */
	public void addLevel(MyLevelInfo level,String[] level_records){
		openDB();
		db.addLevel(level);
		if(level.lastUploadedVersion != null){
			addVersion(level, level.lastUploadedVersion,1,level_records[VERSION_LAST_UPLOADED_INDEX]);
		}
		if(level.lastAcceptedVersion != null){
			addVersion(level, level.lastAcceptedVersion,2,level_records[VERSION_LAST_ACCEPTED_INDEX]);
		}
		if(level.lastSavedVersion != null){
			addVersion(level, level.lastSavedVersion,0,level_records[VERSION_LAST_SAVED_INDEX]);
		}
	}
	
	/**
	 * Version rows are deleted only when deleting the level row reports success, and the result is
	 * false if either step fails.
	 */
	public boolean deleteLevel(MyLevelInfo level){
		openDB();
		boolean ok = db.deleteLevel(level);
		if(ok){
			ok = deleteAllVersion(level);
		}
		return ok;
	}
	
	/**
	 * Version rows are written only when level_records is non-null, and the chain stops at the
	 * first step that returns false. Only the accepted version goes through addUpdateVersion, so
	 * it is inserted if it does not exist yet. The uploaded and saved versions must already exist
	 * to be updated.
	 */
	public boolean updateLevel(MyLevelInfo level,String[] level_records){
		openDB();
		boolean ok = db.updateLevel(level);
		if(level_records != null){
			if(ok){
				if(level.lastUploadedVersion != null){
					ok = updateVersion(level, level.lastUploadedVersion,1,level_records[VERSION_LAST_UPLOADED_INDEX]);
				}
			}
			if(ok){
				if(level.lastAcceptedVersion != null){
					ok = addUpdateVersion(level, level.lastAcceptedVersion,2,level_records[VERSION_LAST_ACCEPTED_INDEX]);
				}
			}
			if(ok){
				if(level.lastSavedVersion != null){
					ok = updateVersion(level, level.lastSavedVersion,0,level_records[VERSION_LAST_SAVED_INDEX]);
				}
			}
		}
		return ok;
	}

	/**
	 * The record text is passed through Utils.cutString with a limit of 10000 before it is stored.
	 * The read methods rebuild a version's text from its rows in NUMPROG order.
	 */
	public void addVersion(MyLevelInfo level,MyLevelVersion version,int type,String level_records){
		openDB();
		db.addVersion(level, version, type, Utils.cutString(level_records,10000));
	}
	
	/**
	 * Tries an insert first and falls back to an update when the insert reports failure, as with
	 * an already existing row. The update path returns false if level_records is null.
	 */
	public boolean addUpdateVersion(MyLevelInfo level,MyLevelVersion version,int type,String level_records){
		openDB();
		boolean ok = db.addVersion(level, version, type, Utils.cutString(level_records,10000));
		if(!ok){
			ok = updateVersion(level, version, type, level_records);
		}
		return ok;
	}
	
	public boolean deleteAllVersion(MyLevelInfo level){
		openDB();
		return db.deleteAllVersion(level);
	}
	
	public boolean deleteVersion(MyLevelInfo level,MyLevelVersion version,int type){
		openDB();
		return db.deleteVersion(level, version, type);
	}	
	
	/**
	 * Returns false without touching the database when level_records is null.
	 */
	public boolean updateVersion(MyLevelInfo level,MyLevelVersion version,int type,String level_records){
		openDB();
		boolean ok = false;
		if(level_records != null){
			ok = db.updateVersion(level, version, type, Utils.cutString(level_records,10000));
		}
		return ok;
	}
	

	
	/**
	 * Builds one MyLevelInfo per row, and each level then runs three more queries for its saved,
	 * accepted and uploaded versions. When the hash check is enabled and the stored HASHCODE does
	 * not match a hash of the loaded fields and TIMESTAMP, the level is given status 4 and a
	 * version counter of -1000. Its versions are still loaded. Returns an empty array when there
	 * are no rows.
	 */
	public MyLevelInfo[] getAllMyLevels(){
		openDB();
		Cursor cursor = db.getAllMyLevelInfo();
		int length = cursor.getCount();
		MyLevelInfo level = null;
		String hashcode,hashcodeDB;
		long timestamp;
		ArrayList<MyLevelInfo> levelsTemp = new ArrayList<MyLevelInfo>();
		MyLevelInfo[] levels = null;
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				level = new MyLevelInfo();
				level.id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				level.id_internal = cursor.getInt(cursor.getColumnIndex("ID_INTERNAL"));
				level.id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				level.label = cursor.getString(cursor.getColumnIndex("LABEL"));
				level.reviewerMsg = cursor.getString(cursor.getColumnIndex("REVIEWER_MSG"));
				level.levelStatus = cursor.getInt(cursor.getColumnIndex("LEVEL_STATUS"));
				level.versionCounter = cursor.getInt(cursor.getColumnIndex("VERSION_COUNTER"));
				// The description is taken from the stored status before the hash check, so a
				// level forced to status 4 keeps the description of its original status.
				level.statusDescription = MyLevelInfo.getStatusDescription(level.levelStatus);
				timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
				hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
				hashcode = db.getHash(level, timestamp);
				if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_MY_LEVEL_CHECK){
					level.levelStatus = 4;
					level.versionCounter = -1000;
				}
				level.lastSavedVersion = getVersionByType(level, 0);
				level.lastAcceptedVersion = getVersionByType(level, 2);
				level.lastUploadedVersion = getVersionByType(level, 1);
				levelsTemp.add(level);
				cursor.moveToNext();
			}
		}
		levels = new MyLevelInfo[levelsTemp.size()];
		for(int i=0;i<levels.length;i++){
			levels[i] = levelsTemp.get(i);
		}
		cursor.close();
		return levels;
	}
	
	
	/**
	 * Same mapping as getAllMyLevels, but the rows come from the to-delete query and no hash check
	 * is done.
	 */
	public MyLevelInfo[] getAllMyLevelsToDelete(){
		openDB();
		Cursor cursor = db.getAllMyLevelInfoToDelete();
		int length = cursor.getCount();
		MyLevelInfo level = null;
		ArrayList<MyLevelInfo> levelsTemp = new ArrayList<MyLevelInfo>();
		MyLevelInfo[] levels = null;
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				level = new MyLevelInfo();
				level.id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				level.id_internal = cursor.getInt(cursor.getColumnIndex("ID_INTERNAL"));
				level.id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				level.label = cursor.getString(cursor.getColumnIndex("LABEL"));
				level.reviewerMsg = cursor.getString(cursor.getColumnIndex("REVIEWER_MSG"));
				level.levelStatus = cursor.getInt(cursor.getColumnIndex("LEVEL_STATUS"));
				level.versionCounter = cursor.getInt(cursor.getColumnIndex("VERSION_COUNTER"));
				level.statusDescription = MyLevelInfo.getStatusDescription(level.levelStatus);
				level.lastSavedVersion = getVersionByType(level, 0);
				level.lastAcceptedVersion = getVersionByType(level, 2);
				level.lastUploadedVersion = getVersionByType(level, 1);
				levelsTemp.add(level);
				cursor.moveToNext();
			}
		}
		levels = new MyLevelInfo[levelsTemp.size()];
		for(int i=0;i<levels.length;i++){
			levels[i] = levelsTemp.get(i);
		}
		cursor.close();
		return levels;
	}
	
	
	/**
	 * Maps ID_INTERNAL to LABEL. If two rows share an id, the later row's label wins.
	 */
	public HashMap<Integer,String> getTotalMyLevelInfoBasic(){
		openDB();
		Cursor cursor = db.getAllMyLevelInfoBasic();
		HashMap<Integer,String> levels = new HashMap<Integer,String>();
		int id;
		String label;
		int length = cursor.getCount();
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				id = cursor.getInt(cursor.getColumnIndex("ID_INTERNAL"));
				label = cursor.getString(cursor.getColumnIndex("LABEL"));
				levels.put(id, label);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return levels;
	}
	
	/**
	 * Maps ID_INTERNAL to ID_GLOBAL, and a later row with the same internal id replaces the
	 * earlier one.
	 */
	public HashMap<Integer,Integer> getTotalMyLevelInfoBasicReviewer(){
		openDB();
		Cursor cursor = db.getAllMyLevelInfoBasicReviewer();
		HashMap<Integer,Integer> levels = new HashMap<Integer,Integer>();
		int id_internal;
		int id_global;
		int length = cursor.getCount();
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				id_internal = cursor.getInt(cursor.getColumnIndex("ID_INTERNAL"));
				id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				levels.put(id_internal, id_global);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return levels;
	}

	
	/**
	 * When no row matches, returns a fresh MyLevelInfo with its default field values instead of
	 * null. A matching row goes through the same hash check and version loading as getAllMyLevels.
	 */
	public MyLevelInfo getMyLevel(int id_internal){
		openDB();
		Cursor cursor = db.getMyLevelInfo(id_internal);
		int length = cursor.getCount();
		MyLevelInfo level = new MyLevelInfo();
		String hashcode,hashcodeDB;
		long timestamp;
		if(length > 0){
			cursor.moveToFirst();
			level.id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
			level.id_internal = cursor.getInt(cursor.getColumnIndex("ID_INTERNAL"));
			level.id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
			level.label = cursor.getString(cursor.getColumnIndex("LABEL"));
			level.reviewerMsg = cursor.getString(cursor.getColumnIndex("REVIEWER_MSG"));
			level.levelStatus = cursor.getInt(cursor.getColumnIndex("LEVEL_STATUS"));
			level.versionCounter = cursor.getInt(cursor.getColumnIndex("VERSION_COUNTER"));
			level.statusDescription = MyLevelInfo.getStatusDescription(level.levelStatus);
			timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
			hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
			hashcode = db.getHash(level, timestamp);
			if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_MY_LEVEL_CHECK){
				level.levelStatus = 4;
				level.versionCounter = -1000;
			}
			level.lastSavedVersion = getVersionByType(level, 0);
			level.lastAcceptedVersion = getVersionByType(level, 2);
			level.lastUploadedVersion = getVersionByType(level, 1);
			cursor.moveToNext();
		}
		cursor.close();
		return level;
	}
	
	/**
	 * id_unique is preset to -1 so callers can tell that no row matched, because a level is
	 * returned either way.
	 */
	public MyLevelInfo getMyLevelIdUnique(int id_unique){
		openDB();
		Cursor cursor = db.getMyLevelInfoIdUnique(id_unique);
		int length = cursor.getCount();
		MyLevelInfo level = new MyLevelInfo();
		level.id_unique = -1;
		String hashcode,hashcodeDB;
		long timestamp;
		if(length > 0){
			cursor.moveToFirst();
			level.id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
			level.id_internal = cursor.getInt(cursor.getColumnIndex("ID_INTERNAL"));
			level.id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
			level.label = cursor.getString(cursor.getColumnIndex("LABEL"));
			level.reviewerMsg = cursor.getString(cursor.getColumnIndex("REVIEWER_MSG"));
			level.levelStatus = cursor.getInt(cursor.getColumnIndex("LEVEL_STATUS"));
			level.versionCounter = cursor.getInt(cursor.getColumnIndex("VERSION_COUNTER"));
			level.statusDescription = MyLevelInfo.getStatusDescription(level.levelStatus);
			timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
			hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
			hashcode = db.getHash(level, timestamp);
			if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_MY_LEVEL_CHECK){
				level.levelStatus = 4;
				level.versionCounter = -1000;
			}
			level.lastSavedVersion = getVersionByType(level, 0);
			level.lastAcceptedVersion = getVersionByType(level, 2);
			level.lastUploadedVersion = getVersionByType(level, 1);
			cursor.moveToNext();
		}
		cursor.close();
		return level;
	}
	
	/**
	 * Returns null when no row of this type exists. The DATA column is stored as
	 * version.timestamp. On a hash mismatch with the check enabled, only completedStatus is reset
	 * to 0 and the version is still returned.
	 */
	private MyLevelVersion getVersionByType(MyLevelInfo level,int type){
		openDB();
		Cursor cursor = db.getLevelVersionByType(level, type);
		MyLevelVersion version = null;
		long timestamp;
		String hashcode,hashcodeDB;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			version = new MyLevelVersion();
			version.timestamp = cursor.getLong(cursor.getColumnIndex("DATA"));
			version.versionNumber =  cursor.getInt(cursor.getColumnIndex("NUM_VERSION"));
			version.completedStatus =  cursor.getInt(cursor.getColumnIndex("COMPLETED_STATUS"));
			timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
			hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
			hashcode = db.getHash(level, version, type, timestamp);
			if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_MY_LEVEL_CHECK){
				version.completedStatus = 0;
			}
		}
		cursor.close();
		return version;
	}
	
	/**
	 * Scans every downloaded level, including its score and highscore queries, to find the largest
	 * id_global. Returns 0 for an empty table or when all ids are 0 or below.
	 */
	public int getMaxGlobalId(){
		LevelInfo[] levels = getAllLevels();
		int max = 0;
		if(levels == null){
			return max;
		}
		for(int i = 0 ; i < levels.length ; i++){
			if(max < levels[i].id_global){
				max = levels[i].id_global;
			}
		}
		return max;
	}
	
	public void updateScore(LevelInfo level){
		openDB();
		db.setScore(level.id_unique, level.id_global, level.yourscore);
	}
	
	public void setToUpload(int value){
		openDB();
		db.setToUpload(value);
	}
	
	public void addHighscore(LevelInfo level,WorldHighScore highscore){
		openDB();
		db.addHighScore(level, highscore);
	}
	
	public boolean updateAllHighscore(LevelInfo level){
		openDB();
		return db.updateHighScore(level);
	}
	
	
	/**
	 * Each level also loads its own score by id_unique and its world highscores. The stored
	 * HIGHSCORE is replaced by the top world score when it is 0 or less or lower than that score,
	 * so a stored 0 with a top world score of 1500 becomes 1500. worldScores[0] is the maximum
	 * because getHighscores sorts in descending order.
	 */
	public LevelInfo[] getAllLevels(){
		openDB();
		Cursor cursor = db.getAllLevelInfo();
		int length = cursor.getCount();
		LevelInfo[] levels = new LevelInfo[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < levels.length ; i++){
				levels[i] = new LevelInfo();
				levels[i].id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				levels[i].id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				levels[i].author = cursor.getString(cursor.getColumnIndex("AUTHOR"));
				levels[i].avgRating = cursor.getInt(cursor.getColumnIndex("AVG_RATING"));
				levels[i].totNumRaters = cursor.getInt(cursor.getColumnIndex("NUM_RATERS"));
				levels[i].yourscore = db.getLevelScoreByIdUnique(levels[i].id_unique);
				levels[i].highscore = cursor.getInt(cursor.getColumnIndex("HIGHSCORE"));
				levels[i].worldScores = getHighscores(levels[i]);
				levels[i].version = cursor.getInt(cursor.getColumnIndex("NUM_VERSION"));
				if(levels[i].worldScores != null &&
						levels[i].worldScores.length > 0 &&
						(levels[i].highscore <= 0 || (levels[i].highscore < levels[i].worldScores[0].score))){
					levels[i].highscore = levels[i].worldScores[0].score;
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		return levels;
	}
	
	/**
	 * On a hash mismatch with the global-level check enabled, yourscore is reset to 0 so that the
	 * score passed on by this method comes out as 0. The rest of the row is kept.
	 */
	public LevelInfo[] getAllLevelsToUpload(){
		openDB();
		Cursor cursor = db.getAllLevelInfoToUpload();
		int length = cursor.getCount();
		LevelInfo[] levels = new LevelInfo[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < levels.length ; i++){
				levels[i] = new LevelInfo();
				levels[i].id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				levels[i].id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				levels[i].toUpload = cursor.getInt(cursor.getColumnIndex("TO_UPLOAD"));
				levels[i].yourscore = cursor.getInt(cursor.getColumnIndex("YOURSCORE"));
				long timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
				String hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
				String hashcode = db.getHash(levels[i].id_unique,levels[i].id_global,levels[i].yourscore,timestamp);
				if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_GLOBAL_LEVEL_CHECK){
					levels[i].yourscore = 0;
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		return levels;
	}

	public int getTotalLevel(){
		openDB();
		return db.getTotalNumLevelInfo();
	}
	
	public long[] getTotalHighscore(){
		openDB();
		return db.getTotalHighscore();
	}
	
	public float getTotalStars(int id_globalS,int id_globalE){
		openDB();
		return db.getTotalStars(id_globalS,id_globalE);
	}
	
	public HashMap<Integer,Float> getIdGlobalStars(int id_globalS,int id_globalE){
		openDB();
		return db.getIdGlobalStars(id_globalS,id_globalE);
	}
	
	public HashMap<Integer,Boolean> getIdGlobalLocked(int id_globalS,int id_globalE){
		openDB();
		return db.getIdGlobalLocked(id_globalS,id_globalE);
	}
	
	/**
	 * id_global is preset to -1 so callers can tell that no level matched. A matching row gets the
	 * same score loading and highscore correction as getAllLevels.
	 */
	public LevelInfo getLevelInfo(int id_global){
		openDB();
		Cursor cursor = db.getLevelInfo(id_global);
		int length = cursor.getCount();
		LevelInfo level = new LevelInfo();
		level.id_global = -1;
		if(length > 0){
			cursor.moveToFirst();
			level.id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
			level.id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
			level.author = cursor.getString(cursor.getColumnIndex("AUTHOR"));
			level.avgRating = cursor.getInt(cursor.getColumnIndex("AVG_RATING"));
			level.totNumRaters = cursor.getInt(cursor.getColumnIndex("NUM_RATERS"));
			level.yourscore = db.getLevelScoreByIdUnique(level.id_unique);
			level.highscore = cursor.getInt(cursor.getColumnIndex("HIGHSCORE"));
			level.worldScores = getHighscores(level);
			level.version = cursor.getInt(cursor.getColumnIndex("NUM_VERSION"));
			if(level.worldScores != null &&
					level.worldScores.length > 0 &&
					(level.highscore <= 0 || (level.highscore < level.worldScores[0].score))){
				level.highscore = level.worldScores[0].score;
			}
		}
		cursor.close();
		return level;
	}
	
	
	/**
	 * Reads the level's scores, sorts them by score from highest to lowest, and numbers them from
	 * 1. For example, scores 5, 9, 7 become 9, 7, 5 with positions 1, 2, 3. Equal scores get
	 * consecutive positions in whatever order the swaps leave them.
	 */
	public WorldHighScore[] getHighscores(LevelInfo level){
		openDB();
		Cursor cursor = db.getLevelHighScores(level);
		int length = cursor.getCount();
		WorldHighScore[] highscores = new WorldHighScore[length]; 
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < highscores.length ; i++){
				highscores[i] = new WorldHighScore();
				highscores[i].score = cursor.getInt(cursor.getColumnIndex("SCORE"));
				// A failure reading the OS column leaves os at its default and does not stop the
				// row from loading.
				try{
					highscores[i].os = cursor.getInt(cursor.getColumnIndex("OS"));
				}catch(Exception e){
				}
				highscores[i].username = cursor.getString(cursor.getColumnIndex("USERNAME"));
				cursor.moveToNext();
			}
			// Each pass j swaps in any later entry with a higher score, so slot j ends up holding
			// the maximum of the remaining entries.
			for(int j = 0 ; j < highscores.length ; j++){
				for(int i = j ; i < highscores.length ; i++){
					if(highscores[j].score < highscores[i].score){
						WorldHighScore temp = highscores[j]; 
						highscores[j] = highscores[i];
						highscores[i] = temp;
					}
				}
			}
			for(int i = 0 ; i < highscores.length ; i++){
				highscores[i].pos = i+1;
			}
		}
		cursor.close();
		return highscores;
	}
	
	public void updateProfile(){
		openDB();
		db.updateProfile();
	}
	
	public void updateProfileAddons(){
		openDB();
		db.updateProfileAddons();
	}
	
	/**
	 * Fills UserProfile from the profile row, inserting a default row first if none exists. It
	 * then always loads the add-ons row, so calling getProfile also sets up that table.
	 */
	public void getProfile(){
		openDB();
		Cursor cursor = db.getProfile();
		if(cursor.getCount()==0){
			db.addDefaultProfile();
			cursor = db.getProfile();
		}
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			UserProfile.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")),false);
			UserProfile.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")),false);
			UserProfile.setSoundEnabled(cursor.getInt(cursor.getColumnIndex("SOUND_ENABLED")),false);
			UserProfile.setUsernameSent(cursor.getInt(cursor.getColumnIndex("USERNAME_SENT")),false);
			UserProfile.setCurrentVersion(cursor.getInt(cursor.getColumnIndex("CURRENT_VERSION")),false);
			UserProfile.setAndroidId(cursor.getString(cursor.getColumnIndex("ANDROID_ID")),false);
		}
		cursor.close();
		getProfileAddons();
	}
	
	/**
	 * Inserts a default add-ons row when the table is empty. The row is only positioned, and no
	 * column is read from it.
	 */
	public void getProfileAddons(){
		openDB();
		Cursor cursor = db.getProfileAddons();
		if(cursor.getCount()==0){
			db.addDefaultProfileAddons();
			cursor = db.getProfileAddons();
		}
		if(cursor.getCount()>0){
			cursor.moveToFirst();
		}
		cursor.close();
	}
	
	public void updateLevelFilter(){
		openDB();
		db.updateLevelFilter();
	}
	
	/**
	 * Loads the single filter row, inserting a default row first if needed, and hands all twelve
	 * range and enabled values to LevelFilter.setFirstFilterByDbONLY in one call.
	 */
	public void getLevelFilter(){
		openDB();
		Cursor cursor = db.getLevelFilter();
		if(cursor.getCount()==0){
			db.addDefaultLevelFilter();
			cursor = db.getLevelFilter();
		}
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			int fromId = cursor.getInt(cursor.getColumnIndex("FROM_ID"));
            int toId = cursor.getInt(cursor.getColumnIndex("TO_ID"));
            String fromAuthor = cursor.getString(cursor.getColumnIndex("FROM_AUTHOR"));
            String toAuthor = cursor.getString(cursor.getColumnIndex("TO_AUTHOR"));
            int fromRating = cursor.getInt(cursor.getColumnIndex("FROM_RATING"));
            int toRating = cursor.getInt(cursor.getColumnIndex("TO_RATING"));
            int fromScore = cursor.getInt(cursor.getColumnIndex("FROM_SCORE"));
            int toScore = cursor.getInt(cursor.getColumnIndex("TO_SCORE"));
            int idEnabled = cursor.getInt(cursor.getColumnIndex("ID_ENABLED"));
            int authorEnabled = cursor.getInt(cursor.getColumnIndex("AUTHOR_ENABLED"));
            int ratingEnabled = cursor.getInt(cursor.getColumnIndex("RATING_ENABLED"));
            int scoreEnabled = cursor.getInt(cursor.getColumnIndex("SCORE_ENABLED"));
            LevelFilter.setFirstFilterByDbONLY(fromId, toId, fromAuthor, toAuthor, fromRating, toRating, fromScore, toScore, idEnabled, authorEnabled, ratingEnabled, scoreEnabled);
		}
		cursor.close();
	}
	
	
	/**
	 * Replaces the stored global highscores with the current GlobalHighscoreManager.globalScores
	 * array by deleting all rows and then adding each entry. The array must not be null.
	 */
	public void setGlobalHighscore(){
		openDB();
		db.deleteAllGlobalHighScore();
		for(int i = 0 ; i < GlobalHighscoreManager.globalScores.length ; i++){
			db.addGlobalHighScore(GlobalHighscoreManager.globalScores[i]);
		}
	}
	
	/**
	 * Replaces GlobalHighscoreManager.globalScores with a new array sized to the row count, so an
	 * empty table leaves an empty array. Entries are sorted by score from highest to lowest and
	 * numbered from 1, the same way getHighscores does.
	 */
	public void getGlobalHighscore(){
		openDB();
		Cursor cursor = db.getAllGlobalHighscore();
		int length = cursor.getCount();
		GlobalHighscoreManager.globalScores = new GlobalHighscoreManager.GlobalHighscore[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < GlobalHighscoreManager.globalScores.length ; i++){
				// GlobalHighscore is an inner class, so each entry is created through the
				// manager's singleton instance.
				GlobalHighscoreManager.globalScores[i] = GlobalHighscoreManager.getInstance().new GlobalHighscore();
				GlobalHighscoreManager.globalScores[i].levelsCompleted = cursor.getInt(cursor.getColumnIndex("LEVELS_COMPLETED"));
				GlobalHighscoreManager.globalScores[i].username = cursor.getString(cursor.getColumnIndex("USERNAME"));
				GlobalHighscoreManager.globalScores[i].score = cursor.getLong(cursor.getColumnIndex("SCORE"));
				cursor.moveToNext();
			}
			
			for(int j = 0 ; j < GlobalHighscoreManager.globalScores.length ; j++){
				for(int i = j ; i < GlobalHighscoreManager.globalScores.length ; i++){
					if(GlobalHighscoreManager.globalScores[j].score < GlobalHighscoreManager.globalScores[i].score){
						GlobalHighscoreManager.GlobalHighscore temp = GlobalHighscoreManager.globalScores[j]; 
						GlobalHighscoreManager.globalScores[j] = GlobalHighscoreManager.globalScores[i];
						GlobalHighscoreManager.globalScores[i] = temp;
					}
				}
			}
			for(int i = 0 ; i < GlobalHighscoreManager.globalScores.length ; i++){
				GlobalHighscoreManager.globalScores[i].pos = i+1;
			}
		}
		cursor.close();
	}

	
	//REVIEWER  ********************************************************************************************************************************
	

	
	public void addLevels(ReviewerLevelInfo[] levels,String[][] level_records){
		openDB();
		for(int i = 0 ; i < levels.length ; i++){
			addLevel(levels[i], level_records[i]);
		}
	}
	
	/**
	 * Unlike the MyLevelInfo overload, no version rows are written when level_records is null.
	 * Type 3 is the version to evaluate, stored at slot 0 of level_records.
	 */
	public void addLevel(ReviewerLevelInfo level,String[] level_records){
		openDB();
		db.addLevel(level);
		if(level_records != null){
			if(level.toEvaluateVersion != null){
				addVersion(level, level.toEvaluateVersion,3,level_records[VERSION_LAST_EVALUATED_INDEX]);
			}
			if(level.lastAcceptedVersion != null){
				addVersion(level, level.lastAcceptedVersion,2,level_records[VERSION_LAST_ACCEPTED_INDEX]);
			}
			if(level.lastSavedVersion != null){
				addVersion(level, level.lastSavedVersion,0,level_records[VERSION_LAST_SAVED_INDEX]);
			}
		}
	}
	
	public boolean deleteLevel(ReviewerLevelInfo level){
		openDB();
		boolean ok = db.deleteLevel(level);
		if(ok){
			ok = deleteAllVersion(level);
		}
		return ok;
	}
	
	/**
	 * If level_records is null, only the level row is updated. Otherwise each version present is
	 * updated in turn, and the chain stops at the first failure. None of these versions falls back
	 * to an insert.
	 */
	public boolean updateLevel(ReviewerLevelInfo level,String[] level_records){
		openDB();
		boolean ok = db.updateLevel(level);
		if(level_records != null){
			if(ok){
				if(level.toEvaluateVersion != null){
					ok = updateVersion(level, level.toEvaluateVersion,3,level_records[VERSION_LAST_EVALUATED_INDEX]);
				}
			}
			if(ok){
				if(level.lastAcceptedVersion != null){
					ok = updateVersion(level, level.lastAcceptedVersion,2,level_records[VERSION_LAST_ACCEPTED_INDEX]);
				}
			}
			if(ok){
				if(level.lastSavedVersion != null){
					ok = updateVersion(level, level.lastSavedVersion,0,level_records[VERSION_LAST_SAVED_INDEX]);
				}
			}
		}
		return ok;
	}

	public void addVersion(ReviewerLevelInfo level,ReviewerVersion version,int type,String level_records){
		openDB();
		db.addVersion(level, version, type, Utils.cutString(level_records,10000));
	}
	
	public boolean deleteAllVersion(ReviewerLevelInfo level){
		openDB();
		return db.deleteAllVersion(level);
	}
	
	public boolean deleteVersion(ReviewerLevelInfo level,ReviewerVersion version,int type){
		openDB();
		return db.deleteVersion(level, version, type);
	}	
	
	/**
	 * Unlike the MyLevelInfo overload there is no null check here, so a null level_records goes
	 * straight to Utils.cutString.
	 */
	public boolean updateVersion(ReviewerLevelInfo level,ReviewerVersion version,int type,String level_records){
		openDB();
		return db.updateVersion(level, version, type, Utils.cutString(level_records,10000));
	}
	
	/**
	 * Builds one ReviewerLevelInfo per row and loads its saved (type 0), accepted (type 2) and
	 * to-evaluate (type 3) versions, using one extra query for each.
	 */
	public ReviewerLevelInfo[] getAllReviewerLevels(){
		openDB();
		Cursor cursor = db.getAllReviewerLevelInfo();
		int length = cursor.getCount();
		ReviewerLevelInfo[] levels = new ReviewerLevelInfo[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < levels.length ; i++){
				levels[i] = new ReviewerLevelInfo();
				levels[i].id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				levels[i].id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				levels[i].label = cursor.getString(cursor.getColumnIndex("LABEL"));
				levels[i].reviewerMsg = cursor.getString(cursor.getColumnIndex("REVIEWER_MSG"));
				levels[i].author = cursor.getString(cursor.getColumnIndex("AUTHOR"));
				levels[i].lastSavedVersion = getVersionByType(levels[i], 0);
				levels[i].lastAcceptedVersion = getVersionByType(levels[i], 2);
				levels[i].toEvaluateVersion = getVersionByType(levels[i], 3);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return levels;
	}
	
	/**
	 * Returns null when no version of this type exists. Reviewer versions carry no hash check.
	 */
	private ReviewerVersion getVersionByType(ReviewerLevelInfo level,int type){
		openDB();
		Cursor cursor = db.getLevelVersionByType(level, type);
		ReviewerVersion version = null;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			version = new ReviewerVersion();
			version.timestamp = cursor.getLong(cursor.getColumnIndex("DATA"));
			version.versionNumber =  cursor.getInt(cursor.getColumnIndex("NUM_VERSION"));
		}
		cursor.close();
		return version;
	}
	
	/**
	 * Rebuilds a version's full record text by sorting its rows on NUMPROG in ascending order and
	 * joining them. Rows with NUMPROG 2, 0 and 1 holding "c", "a" and "b" give "abc". With no rows
	 * the result is an empty string.
	 */
	public String getLevelRecords(MyLevelInfo level,MyLevelVersion version){
		openDB();
		Cursor cursor = db.getLevelVersionRecordsByNumVersion(level,version);
		int length = cursor.getCount();
		int numProg[] = new int[length];
		String level_records[] = new String[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < level_records.length ; i++){
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		// The exchange sort moves record text and NUMPROG together, so each piece of text stays
		// paired with its order number.
		for(int j = 0 ; j < level_records.length ; j++){
			for(int i = j ; i < level_records.length ; i++){
				if(numProg[j] > numProg[i]){
					String tempS = level_records[j];
					int tempI = numProg[j];
					
					level_records[j] = level_records[i];
					numProg[j] = numProg[i];
					
					level_records[i] = tempS;
					numProg[i] = tempI;
				}
			}
		}
		
		StringBuffer totRecords = new StringBuffer();
		for(int i = 0 ; i < level_records.length ; i++){
			totRecords.append(level_records[i]);
		}
		
		
		cursor.close();
		return totRecords.toString();
	}
	
	
	public String getLevelRecords(ReviewerLevelInfo level,ReviewerVersion version){
		openDB();
		Cursor cursor = db.getLevelVersionRecordsByNumVersion(level,version);
		int length = cursor.getCount();
		int numProg[] = new int[length];
		String level_records[] = new String[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < level_records.length ; i++){
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		for(int j = 0 ; j < level_records.length ; j++){
			for(int i = j ; i < level_records.length ; i++){
				if(numProg[j] > numProg[i]){
					String tempS = level_records[j];
					int tempI = numProg[j];
					
					level_records[j] = level_records[i];
					numProg[j] = numProg[i];
					
					level_records[i] = tempS;
					numProg[i] = tempI;
				}
			}
		}
		
		StringBuffer totRecords = new StringBuffer();
		for(int i = 0 ; i < level_records.length ; i++){
			totRecords.append(level_records[i]);
		}
		cursor.close();
		return totRecords.toString();
	}
	
	
	/**
	 * Same NUMPROG reassembly as the version overloads, applied to the record rows of a downloaded
	 * level.
	 */
	public String getLevelRecords(LevelInfo level){
		openDB();
		Cursor cursor = db.getLevelRecordsInfo(level);
		int length = cursor.getCount();
		int numProg[] = new int[length];
		String level_records[] = new String[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < level_records.length ; i++){
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		for(int j = 0 ; j < level_records.length ; j++){
			for(int i = j ; i < level_records.length ; i++){
				if(numProg[j] > numProg[i]){
					String tempS = level_records[j];
					int tempI = numProg[j];
					
					level_records[j] = level_records[i];
					numProg[j] = numProg[i];
					
					level_records[i] = tempS;
					numProg[i] = tempI;
				}
			}
		}
		
		StringBuffer totRecords = new StringBuffer();
		for(int i = 0 ; i < level_records.length ; i++){
			totRecords.append(level_records[i]);
		}
		cursor.close();
		return totRecords.toString();
	}

	/**
	 * Each row's hash covers the level, the type, NUMPROG, the text and TIMESTAMP. A row that
	 * fails the enabled check contributes an empty string, while rows that pass are still joined
	 * in order.
	 */
	public String getLevelRecords(MyLevelInfo level,int type){
		openDB();
		Cursor cursor = db.getLevelVersionRecordsByType(level,type);
		int length = cursor.getCount();
		int numProg[] = new int[length];
		String level_records[] = new String[length];
		String hashcode,hashcodeDB;
		long timestamp;
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < level_records.length ; i++){
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
				hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
				hashcode = db.getHash(level, type, numProg[i], level_records[i], timestamp);
				if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_MY_LEVEL_CHECK){
					level_records[i] = "";
				}
				cursor.moveToNext();
			}
		}
		for(int j = 0 ; j < level_records.length ; j++){
			for(int i = j ; i < level_records.length ; i++){
				if(numProg[j] > numProg[i]){
					String tempS = level_records[j];
					int tempI = numProg[j];
					
					level_records[j] = level_records[i];
					numProg[j] = numProg[i];
					
					level_records[i] = tempS;
					numProg[i] = tempI;
				}
			}
		}
		
		StringBuffer totRecords = new StringBuffer();
		for(int i = 0 ; i < level_records.length ; i++){
			totRecords.append(level_records[i]);
		}
		cursor.close();
		return totRecords.toString();
	}
	
	/**
	 * Same NUMPROG reassembly for a reviewer level's version of the given type, without a hash
	 * check.
	 */
	public String getLevelRecords(ReviewerLevelInfo level,int type){
		openDB();
		Cursor cursor = db.getLevelVersionRecordsByType(level,type);
		int length = cursor.getCount();
		int numProg[] = new int[length];
		String level_records[] = new String[length];
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < level_records.length ; i++){
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		for(int j = 0 ; j < level_records.length ; j++){
			for(int i = j ; i < level_records.length ; i++){
				if(numProg[j] > numProg[i]){
					String tempS = level_records[j];
					int tempI = numProg[j];
					
					level_records[j] = level_records[i];
					numProg[j] = numProg[i];
					
					level_records[i] = tempS;
					numProg[i] = tempI;
				}
			}
		}
		
		StringBuffer totRecords = new StringBuffer();
		for(int i = 0 ; i < level_records.length ; i++){
			totRecords.append(level_records[i]);
		}
		cursor.close();
		return totRecords.toString();
	}
	

	public void addModel(MyLevelModel model){
		openDB();
		db.addModel(model);
	}
	public void updateModel(MyLevelModel model){
		openDB();
		db.updateModel(model);
	}
	
	/**
	 * Groups model rows by MODEL_LABEL in the order each label first appears, sorts each group's
	 * records on MODEL_NUMPROG and joins them into one MyLevelModel per label. Rows "A"/1/"y",
	 * "B"/0/"z", "A"/0/"x" give models A="xy" and B="z". A row that fails the enabled hash check
	 * contributes an empty string.
	 */
	public MyLevelModel[] getAllModels(){
		openDB();
		MyLevelModel model;
		Cursor cursor = db.getAllModels();
		
		int length = cursor.getCount();
		ArrayList<MyLevelModel> modelsTemp = new ArrayList<MyLevelModel>();
		
		String[] labels = new String[length];
		String[] records = new String[length];
		int[] numProg = new int[length];
		long timestamp;
		String hashcode,hashcodeDB;
		
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				labels[i] =  cursor.getString(cursor.getColumnIndex("MODEL_LABEL"));
				records[i] =  cursor.getString(cursor.getColumnIndex("MODEL_RECORDS"));
				numProg[i] =  cursor.getInt(cursor.getColumnIndex("MODEL_NUMPROG"));
				timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
				hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
				hashcode = db.getHash(labels[i], numProg[i], records[i], timestamp);
				if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_MY_LEVEL_CHECK){
					records[i] = "";
				}
				cursor.moveToNext();
			}	
		}
		
		// Labels are compared with equals, so a null MODEL_LABEL in any row would make the
		// grouping below throw.
		ArrayList<String> uniqueLabels = new ArrayList<String>();
		for(int i = 0 ; i < labels.length ; i++){
			if(!uniqueLabels.contains(labels[i])){
				uniqueLabels.add(labels[i]);
			}
		}
		
		for(int i = 0 ; i < uniqueLabels.size() ; i++){
			String labelC = uniqueLabels.get(i);
			ArrayList<String> recordsC = new ArrayList<String>();
			ArrayList<Integer> numProgC = new ArrayList<Integer>();
			for(int j = 0 ; j < records.length ; j++){
				if(labels[j].equals(labelC)){
					recordsC.add(records[j]);
					numProgC.add(numProg[j]);
				}
			}
			
			String[] recordsTemp = new String[recordsC.size()];
			for(int j = 0 ; j < recordsTemp.length ; j++){
				recordsTemp[j] = recordsC.get(j);
			}
			int[] numProgTemp = new int[numProgC.size()];
			for(int j = 0 ; j < numProgTemp.length ; j++){
				numProgTemp[j] = numProgC.get(j);
			}
			
			for(int j = 0 ; j < recordsTemp.length ; j++){
				for(int x = j ; x < recordsTemp.length ; x++){
					if(numProgTemp[j] > numProgTemp[x]){
						String tempS = recordsTemp[j];
						int tempI = numProgTemp[j];
						recordsTemp[j] = recordsTemp[x];
						numProgTemp[j] = numProgTemp[x];
						recordsTemp[x] = tempS;
						numProgTemp[x] = tempI;
					}
				}
			}
			
			StringBuffer finrecords = new StringBuffer();
			for(int j = 0 ; j < recordsTemp.length ; j++){
				finrecords.append(recordsTemp[j]);
			}
			
			model = new MyLevelModel(labelC,finrecords.toString());
			modelsTemp.add(model);
		}
		
		MyLevelModel[] models = new MyLevelModel[modelsTemp.size()];
		for(int i = 0 ; i < models.length ; i++){
			models[i] = modelsTemp.get(i);
		}
		
		cursor.close();
		return models;
	}
	/**
	 * Returns MODEL_LABEL exactly as each row gives it, with no deduplication. Whether labels
	 * repeat depends on db.getAllModelsLabels.
	 */
	public String[] getAllModelsLabels(){
		openDB();
		Cursor cursor = db.getAllModelsLabels();

		int length = cursor.getCount();
		String[] models = new String[length];
		
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				models[i] =  cursor.getString(cursor.getColumnIndex("MODEL_LABEL"));
				cursor.moveToNext();
			}	
		}
		
		cursor.close();
		return models;
	}
	/**
	 * Applies the same grouping and NUMPROG reassembly as getAllModels to the rows for one label.
	 * Returns the first model built, or null when no rows match.
	 */
	public MyLevelModel getModel(String label){
		openDB();
		MyLevelModel model;
		Cursor cursor = db.getModel(label);
		
		int length = cursor.getCount();
		ArrayList<MyLevelModel> modelsTemp = new ArrayList<MyLevelModel>();
		
		String[] labels = new String[length];
		String[] records = new String[length];
		int[] numProg = new int[length];
		long timestamp;
		String hashcode,hashcodeDB;
		
		if(length > 0){
			cursor.moveToFirst();
			for(int i = 0 ; i < length ; i++){
				labels[i] =  cursor.getString(cursor.getColumnIndex("MODEL_LABEL"));
				records[i] =  cursor.getString(cursor.getColumnIndex("MODEL_RECORDS"));
				numProg[i] =  cursor.getInt(cursor.getColumnIndex("MODEL_NUMPROG"));
				timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
				hashcodeDB = cursor.getString(cursor.getColumnIndex("HASHCODE"));
				hashcode = db.getHash(labels[i], numProg[i], records[i], timestamp);
				if(!hashcode.equals(hashcodeDB) && GameHandler.WITH_HASHCODE_MY_LEVEL_CHECK){
					records[i] = "";
				}
				cursor.moveToNext();
			}	
		}
		
		ArrayList<String> uniqueLabels = new ArrayList<String>();
		for(int i = 0 ; i < labels.length ; i++){
			if(!uniqueLabels.contains(labels[i])){
				uniqueLabels.add(labels[i]);
			}
		}
		
		for(int i = 0 ; i < uniqueLabels.size() ; i++){
			String labelC = uniqueLabels.get(i);
			ArrayList<String> recordsC = new ArrayList<String>();
			ArrayList<Integer> numProgC = new ArrayList<Integer>();
			for(int j = 0 ; j < records.length ; j++){
				if(labels[j].equals(labelC)){
					recordsC.add(records[j]);
					numProgC.add(numProg[j]);
				}
			}
			
			String[] recordsTemp = new String[recordsC.size()];
			for(int j = 0 ; j < recordsTemp.length ; j++){
				recordsTemp[j] = recordsC.get(j);
			}
			int[] numProgTemp = new int[numProgC.size()];
			for(int j = 0 ; j < numProgTemp.length ; j++){
				numProgTemp[j] = numProgC.get(j);
			}
			
			for(int j = 0 ; j < recordsTemp.length ; j++){
				for(int x = j ; x < recordsTemp.length ; x++){
					if(numProgTemp[j] > numProgTemp[x]){
						String tempS = recordsTemp[j];
						int tempI = numProgTemp[j];
						recordsTemp[j] = recordsTemp[x];
						numProgTemp[j] = numProgTemp[x];
						recordsTemp[x] = tempS;
						numProgTemp[x] = tempI;
					}
				}
			}
			
			StringBuffer finrecords = new StringBuffer();
			for(int j = 0 ; j < recordsTemp.length ; j++){
				finrecords.append(recordsTemp[j]);
			}
			
			model = new MyLevelModel(labelC,finrecords.toString());
			modelsTemp.add(model);
		}
		
		MyLevelModel[] models = new MyLevelModel[modelsTemp.size()];
		for(int i = 0 ; i < models.length ; i++){
			models[i] = modelsTemp.get(i);
		}
		
		cursor.close();
		return models.length == 0 ? null:models[0];
	}
}
