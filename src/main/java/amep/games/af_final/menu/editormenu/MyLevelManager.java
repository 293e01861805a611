/*
 * Keeps a static, label-sorted index of the user's levels and the list of model labels, both
 * rebuilt from DBManager after each change. Also wraps level creation, deletion, upload and sync.
 * internalIds and labels are parallel arrays: index i of one matches index i of the other, and
 * callers look levels up by that index. myLevelInternalIdCounter is reset on each reload to one
 * above the largest stored id and hands out ids for new levels. initialize must run before the
 * arrays hold anything.
 */
package amep.games.af_final.menu.editormenu;

import amep.games.af_final.GameHandler;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.infoinit.SystemInfo;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MyLevelManager {
	private static DBManager db = DBManager.getInstance();
	
	public static int currLevelIndex;
	public static int myLevelInternalIdCounter = 0;
	public static int[] internalIds = new int[0];
	public static String[] labels = new String[0];
	public static String[] modelLabels = new String[0];
	
	public static void initialize() {
		loadAllLevels();
		loadAllModels();
	}
	
	public static MyLevelInfo getLevel(int id) {
		return db.getMyLevel(id);
	}
	
	public static MyLevelModel getModel(String label) {
		return db.getModel(label);
	}
	
	public static void addNewLevel(MyLevelInfo level, String[] levelRecords) {
		db.addLevel(level, levelRecords);
		loadAllLevels();
	}
	
	/**
	 * Returns null for a null or duplicate label; otherwise stores the model and refreshes
	 * modelLabels.
	 */
	public static MyLevelModel addNewModel(MyLevelModel model) {
		if(modelLabelAlreadyExist(model.label)) {
			return null;
		}
		else {
			db.addModel(model);
			loadAllModels();
			return model;
		}
	}
	
	/**
	 * Writes the model without checking labels or reloading modelLabels.
	 */
	public static MyLevelModel updateModel(MyLevelModel model) {
		db.updateModel(model);
		return model;
	}
	
	/**
	 * Returns 0 both for a negative id and for an id not in the index, which is also the index of
	 * the first level.
	 */
	public static int getIndexByIdInternal(int idInternal) {
		if(idInternal < 0) {
			return 0;
		}
		for(int i=0; i<internalIds.length; i++) {
			if(internalIds[i] == idInternal) {
				return i;
			}
		}
		return 0;
	}
	
	public static MyLevelModel getModelByLabel(String label) {
		// Null or blank labels give null; the match is exact, without trimming, and the model
		// itself is read from the database.
		if(modelLabels == null || label == null || ("").equals(label.trim())) {
			return null;
		}
		
		for(int i=0; i<modelLabels.length; i++) {
			if(modelLabels[i].equals(label)) {
				return getModel(modelLabels[i]);
			}
		}
		return null;
	}
	
	/**
	 * Returns null if the name is null or already used. Otherwise it takes the current counter as
	 * the internal id (7 when the counter is 7, leaving 8), stores the level with three empty
	 * record strings and reloads the index.
	 */
	public static MyLevelInfo addNewLevel(String name) {
		if(labelAlreadyExist(name)) {
			return null;
		}
		MyLevelInfo myLevel = new MyLevelInfo();
		myLevel.label = name;
		myLevel.id_internal = myLevelInternalIdCounter++;
		myLevel.id_unique = 0;
		myLevel.lastSavedVersion = new MyLevelVersion();
		myLevel.versionCounter = 0;
		myLevel.levelStatus = MyLevelInfo.STATUS_NEW;
		myLevel.statusDescription = MyLevelInfo.getStatusDescription(MyLevelInfo.STATUS_NEW);
		String[] levelRecords = new String[3];
		levelRecords[0] = "";
		levelRecords[1] = "";
		levelRecords[2] = "";
		
		db.addLevel(myLevel, levelRecords);
		loadAllLevels();
		return myLevel;
	}
	
	public static void deleteLevel(MyLevelInfo level) {
		// Without a reviewer, a rejected level that never got a global id is only marked TO_DELETE
		// and kept for synchronize to report; every other case deletes the row at once.
		if(GameHandler.WITH_REVIEWER) {
			db.deleteLevel(level);
		}
		else {
			if(level.levelStatus == MyLevelInfo.STATUS_NOT_ACCEPTED && level.id_global <= 0) {
				level.levelStatus = MyLevelInfo.TO_DELETE;
				db.updateLevel(level, null);
			}
			else {
				db.deleteLevel(level);
			}
		}
		loadAllLevels();
	}
	
	// ritorna il codice di errore della sincronizzazione (0 se tutto ok)
	public static int synchronize(String username, Context context) {
		// Stops at the first nonzero code. It reports the TO_DELETE levels, deletes them locally,
		// downloads new statuses and saves the username only after all of these succeed.
		int error = 0;		
		
		MyLevelInfo[] aux = db.getAllMyLevelsToDelete();
		error = MyLevelNetwork.communicateDeletedLevels(context, username, aux);
		if(error == 0) {
			for(int i=0; i<aux.length; i++) {
				// Resetting the status to NEW makes deleteLevel remove the row instead of marking
				// it TO_DELETE again; each call also reloads the whole index.
				aux[i].levelStatus = MyLevelInfo.STATUS_NEW;
				deleteLevel(aux[i]);
			}
			
			error = MyLevelNetwork.downloadNewStatus(context);
			if(error == 0) {
				UserProfile.setUsername(username, true);
			}
		}
		
		return error;
	}
	
	public static long upload(MyLevelInfo myLevel, String username, Context context) {
		// The int error code is widened to long on return, and the username is stored only when it
		// is 0.
		int error = MyLevelNetwork.upload(username, myLevel, context);
		if(error == 0) {
			UserProfile.setUsername(username, true);
		}
		return error;
	}
	
	public static void loadAllModels() {
		modelLabels = db.getAllModelsLabels();
	}
		
	
	/**
	 * Reads a map of internal id to label, copies it into the parallel arrays in the map's
	 * iteration order, then sorts both by label.
	 */
	public static void loadAllLevels() {
		
		
		//normal match
		HashMap<Integer, String> totalResult = null;
		totalResult = db.getTotalMyLevelInfoBasic();
		int size = totalResult.size();
		internalIds = new int[size];
		labels = new String[size];
		int maxCounter = 0;
		Set<Integer> setKey = totalResult.keySet();
		Iterator<Integer> it = setKey.iterator();
		int cc = 0;
		while(it.hasNext()) {
			int v = it.next();
			if(v > maxCounter) {
				maxCounter = v;
			}
			internalIds[cc] = v;
			labels[cc] = totalResult.get(v);
			cc++;
		}
		// An empty table leaves the counter at 1; stored ids 3 and 9 give 10.
		myLevelInternalIdCounter = maxCounter + 1;
		
		
		//reviewer match
		if(GameHandler.WITH_REVIEWER) {
			HashMap<Integer, Integer> totalResultReviewer = null;
			// In reviewer mode the arrays built above are discarded and rebuilt from a map of
			// internal id to global id, and the counter is recomputed from these keys.
			totalResultReviewer = db.getTotalMyLevelInfoBasicReviewer();
			int sizeReviewer = totalResultReviewer.size();
			internalIds = new int[sizeReviewer];
			labels = new String[sizeReviewer];
			int maxCounterReviewer = 0;
			Set<Integer> setKeyReviewer = totalResultReviewer.keySet();
			Iterator<Integer> itReviewer = setKeyReviewer.iterator();
			cc = 0;
			while(itReviewer.hasNext()) {
				int v = itReviewer.next();
				if(v > maxCounterReviewer) {
					maxCounterReviewer = v;
				}
				internalIds[cc] = v;
				int globalid = totalResultReviewer.get(v);
				String g = "";
				// Global ids are zero-padded to five digits so string order matches number order,
				// e.g. 42 becomes "00042". Ids of 0 or less become "zz99999", which sorts after
				// every padded number.
				if(globalid <= 0) {
					g = "99999";
				}
				else if(globalid < 10) {
					g = "0000" + globalid;
				}
				else if(globalid < 100) {
					g = "000" + globalid;
				}
				else if(globalid < 1000) {
					g = "00" + globalid;
				}
				else if(globalid < 10000) {
					g = "0" + globalid;
				}
				else if(globalid < 100000) {
					g = "" + globalid;
				}
				if(globalid <= 0) {
					labels[cc] = "zz" + g;
				}
				else {
					labels[cc] = g;
				}
				//memorizzo il globalId al posto del unique Id
				cc++;
			}
			myLevelInternalIdCounter = maxCounterReviewer + 1;
		}
		
		
		//sort
		int start = 0;
		// Exchange sort: for each i, any later label that compares smaller is swapped in, and its
		// internal id moves with it so the arrays stay aligned. For example, labels [b, a] with
		// ids [5, 3] end as [a, b] and [3, 5]. String.compareTo orders by character code, so upper
		// case sorts before lower case.
		for(int i=start; i<labels.length; i++) {
			for(int k=i; k<labels.length; k++) {
				if(labels[i].compareTo(labels[k]) > 0) {
					String prov = labels[i];
					labels[i] = labels[k];
					labels[k] = prov;
					int intprov = internalIds[i];
					internalIds[i] = internalIds[k];
					internalIds[k] = intprov;
				}
			}
		}

	}
	
	/**
	 * Trims the candidate but compares it with stored labels as they are; null counts as taken, so
	 * addNewLevel rejects it.
	 */
	public static boolean labelAlreadyExist(String label) {
		if(label == null) {
			return true;
		}
		
		for(int pos=0; pos<labels.length; pos++) {
			if(labels[pos].equals(label.trim())) {
				return true;
			}
		}
		return false;
		
	}
	
	private static boolean modelLabelAlreadyExist(String label) {
		if(label == null) {
			return true;
		}
		
		for(int pos=0; pos<modelLabels.length; pos++) {
			if(modelLabels[pos].equals(label.trim())) {
				return true;
			}
		}
		return false;
	}
	
	// ritorna true se questo livello e' gia' stato uploadato
	public static boolean alreadyUploaded(MyLevelInfo myLevel) {
		// Any status other than NEW, including TO_DELETE, counts as uploaded.
		if(myLevel.levelStatus != MyLevelInfo.STATUS_NEW) {
			return true;
		}
		return false;
	}
	
	// ritorna null se uniqueId non e' valido
	public static MyLevelInfo getLevelByUniqueId(int uniqueId) {
		if(uniqueId <= 0) {
			return null;
		}
		return db.getMyLevelIdUnique(uniqueId);
	}

	/**
	 * Outside reviewer mode, compares this level's last saved records with the last uploaded and
	 * last accepted records of each indexed level. Returns a message naming the first match, or
	 * null if none match. Each level is loaded from the database, with up to two more queries per
	 * level.
	 */
	public static String thereAreSimilarLevelsAlreadyAccepted(MyLevelInfo myLevel) {
		
		if(GameHandler.WITH_REVIEWER) {
			return null;
		}
		
		String result = null;
		String levelRecords = myLevel.getLevelRecordsLastSaved();
		for(int i=0; i<internalIds.length; i++) {
			MyLevelInfo therLevel = getLevel(internalIds[i]);
			String otherLevelRecords = therLevel.getLevelRecordsLastUploaded();
			if(otherLevelRecords != null && otherLevelRecords.equals(levelRecords)) {
				result = SystemInfo.context.getResources().getString(R.string.EditorMenu_cannotUpload_alreadyExists_uploaded);
				// labels[i] names the matched level only because the arrays are kept aligned.
				result += " " + MyLevelManager.labels[i];
				break;
			}
			otherLevelRecords = therLevel.getLevelRecordsLastAccepted();
			if(otherLevelRecords != null && otherLevelRecords.equals(levelRecords)) {
				result = SystemInfo.context.getResources().getString(R.string.EditorMenu_cannotUpload_alreadyExists_accepted);
				result += " " + MyLevelManager.labels[i];
				break;
			}
		}
		return result;
	}
}
