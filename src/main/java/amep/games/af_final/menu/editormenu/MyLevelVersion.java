package amep.games.af_final.menu.editormenu;

public class MyLevelVersion {
	// final status of version
	public static final int MISS_SOMETHING = 1;
	public static final int CAN_BE_UPLOADED = 100;
	public static final int NOT_COMPLETED = 0;
	
	// codici di ritorno
	public static final int UPLOAD_OK = 0;
	public static final int UPLOAD_NOT_OK = -1;
	public static final int UPLOAD_NOT_OK_VERSION_ALREADY_UPLOADED = -2;
	
	
	
	public int versionNumber = 0;
	// timestamp dell'ultimo salvataggio
	public Long timestamp = System.currentTimeMillis() / 1000L;
	public int completedStatus = 0;
	
	
	/**
	 * controllo se una versione può essere salvata o upload
	 * @param level
	 * @return
	 */
	public int canBeUploaded(MyLevelInfo level){	
		// se la versione è già upload errore
		if(level.lastUploadedVersion != null){
			// A version counts as already uploaded when its number is not above the last uploaded
			// one. 3 against an uploaded 3 gives -2, and this check wins over completedStatus.
			if(level.lastUploadedVersion.versionNumber >= this.versionNumber){
				return UPLOAD_NOT_OK_VERSION_ALREADY_UPLOADED;
			}
		}
		
		if(completedStatus == CAN_BE_UPLOADED) return UPLOAD_OK;
		
		
		return UPLOAD_NOT_OK;
	}
	
	
}
