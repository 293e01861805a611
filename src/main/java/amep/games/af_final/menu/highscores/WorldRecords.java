/*
 * Pairs the fetched leaderboard rows with the current player's own record.
 */
package amep.games.af_final.menu.highscores;

public class WorldRecords {
	public WorldRecord[] records;
	public WorldRecord myRecord;

	public WorldRecords(WorldRecord[] records, WorldRecord myRecord) {
		this.records = records;
		this.myRecord = myRecord;
	}

}
