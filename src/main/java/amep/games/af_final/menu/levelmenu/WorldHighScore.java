/*
 * One player's score in a level's world list, with an in-place sort for such lists.
 */
package amep.games.af_final.menu.levelmenu;

public class WorldHighScore {
	public String username = "";
	public int score;
	public int os = 0;
	public int pos;

	public WorldHighScore(String username, int score) {
		this.username = username;
		this.score = score;
	}

	public WorldHighScore() {
	}

	/**
	 * Swaps larger scores forward to sort in descending order; for example, 3,9,5 becomes 9,5,3.
	 * Every element must be non-null.
	 */
	public static void orderHighscores(WorldHighScore[] list) {
		for (int j = 0; j < list.length; j++)
			for (int i = j; i < list.length; i++) {
				if (list[j].score < list[i].score) {
					WorldHighScore temp = list[j];
					list[j] = list[i];
					list[i] = temp;

				}
			}
	}

}
