/*
 * Describes one user-made level: its label, three ids, status, localized status text and
 * references to its saved, uploaded and accepted versions. Record strings are not held here but
 * fetched through DBManager on request. The accessors pass type 0 for the saved version, 1 for
 * uploaded and 2 for accepted.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.R;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.infoinit.SystemInfo;

public class MyLevelInfo {
	private final DBManager db = DBManager.getInstance();
	
	public static final int STATUS_NEW = 0;
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_REVIEWING = 2;
	public static final int STATUS_ACCEPTED = 3;
	public static final int STATUS_NOT_ACCEPTED = 4;
	public static final int TO_DELETE = 5;
	
	public String label;
	public int id_global = 0;
	public int id_unique = 0;
	public int id_internal = 0;
	public int levelStatus;
	public String statusDescription;
	public MyLevelVersion lastSavedVersion;
	public MyLevelVersion lastUploadedVersion;
	public MyLevelVersion lastAcceptedVersion;
	public int versionCounter;
	public String reviewerMsg = "";
	public String editing_level_records;
	public String[] level_records_for_synch;
	
	public MyLevelInfo() {
		// Starting with a saved version lets getLevelRecordsLastSaved query the database right
		// away, while the uploaded and accepted accessors return null until those versions are
		// set.
		lastSavedVersion = new MyLevelVersion();
	}
	
	/**
	 * TO_DELETE and any unknown code yield an empty string; the other codes read
	 * SystemInfo.context, which must be set before the call.
	 */
	public static String getStatusDescription(int status) {
		String res = "";
		if (status == STATUS_NEW){
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_New);
		}
		else if (status == STATUS_PENDING){
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_Pending);
		}
		else if (status == STATUS_REVIEWING){
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_Reviewing);
		}
		else if (status == STATUS_ACCEPTED){
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_Accepted);
		}
		else if (status == STATUS_NOT_ACCEPTED){
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_NotAccepted);
		}
		return res;
	}
	
	/**
	 * Delegates to DBManager, passing this level and the type code that picks the version.
	 */
	public String getLevelRecords(int type) {
		return db.getLevelRecords(this, type);
	}
	
	public String getLevelRecordsLastUploaded() {
		String res = null;
		if(lastUploadedVersion != null) {
			res = getLevelRecords(1);
		}
		return res;
	}
	
	public String getLevelRecordsLastSaved() {
		String res = null;
		if(lastSavedVersion != null) {
			res = getLevelRecords(0);
		}
		return res;
	}
	
	public String getLevelRecordsLastAccepted() {
		String res = null;
		if(lastAcceptedVersion != null) {
			res = getLevelRecords(2);
		}
		return res;
	}
}
