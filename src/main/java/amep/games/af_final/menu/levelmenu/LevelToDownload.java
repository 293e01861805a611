/*
 * Carries one level entry from a server listing and parses each text field to an int.
 */
package amep.games.af_final.menu.levelmenu;

public class LevelToDownload {
	public int id_unique;

	public int id_global;

	public int version;

	public int totVoters;

	public int totRating;

	public int highscore;

	public String author;
	public int lastChange;
	public int yourscore;

	public LevelToDownload(String uniqueId, String id_global, String version,
			String author, String totVoters, String totRating,
			String highscore, String yourscore) {
		// Each parse has its own try, so a missing or non-numeric value, such as version "abc",
		// leaves that field at 0 while the other fields still parse.
		try {
			this.id_unique = new Integer(uniqueId);
		} catch (Exception e) {
		}
		try {
			this.id_global = new Integer(id_global);
		} catch (Exception e) {
		}
		try {
			this.version = new Integer(version);
		} catch (Exception e) {
		}
		try {
			this.totVoters = new Integer(totVoters);
		} catch (Exception e) {
		}
		try {
			this.totRating = new Integer(totRating);
		} catch (Exception e) {
		}
		try {
			this.highscore = new Integer(highscore);
		} catch (Exception e) {
		}
		try {
			this.yourscore = new Integer(yourscore);
		} catch (Exception e) {
		}
		this.author = author;

	}
}
