/*
 * Holds four integer fields parsed from strings; each parse has its own try block, so a null or
 * non-numeric value prints a stack trace and leaves only that field at 0.
 */
package amep.games.af_final.menu.editormenu;

class LevelToDownload {

	public int id_unique;
	public int lastChange;
	public int status;
	public int renvatecScore;
	
	public LevelToDownload(String id_unique, String lastSynch, String status, String renvatecScore) {
		try {
			this.id_unique =  new Integer(id_unique);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			this.lastChange =  new Integer(lastSynch);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			this.status = new Integer(status);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			this.renvatecScore = new Integer(renvatecScore);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
