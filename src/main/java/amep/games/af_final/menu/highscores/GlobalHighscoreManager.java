/*
 * Lazily creates one shared manager on the first getInstance call and exposes a static array of
 * global highscore entries, each holding position, username, score and completed-level count.
 */
package amep.games.af_final.menu.highscores;

public class GlobalHighscoreManager {
	public static GlobalHighscoreManager instance=null;
	public static GlobalHighscore []globalScores;

	private GlobalHighscoreManager() {		
	}
	
	public static GlobalHighscoreManager getInstance() {
		if (instance==null)
			instance= new GlobalHighscoreManager();
		return instance;	
	}
	
	public class GlobalHighscore {
		public int pos;
		public String username;
		public long score;
		public int levelsCompleted;
	}
}
