/*
 * Plain holder for one leaderboard row: level, total score, rank, platform code and player name.
 */
package amep.games.af_final.menu.highscores;

public class WorldRecord {

	public int level;
	public int score;
	public int position;
	public int os;
	public String username;

	public WorldRecord(int level, int score, String username, int position, int os) {
		this.level = level;
		this.score = score;
		this.position = position;
		this.username = username;
		this.os = os;
	}
}
