/*
 * Pairs a level's unique id with its last-change value, taken either from ints or from strings.
 */
package amep.games.af_final.menu.reviewer;

class LevelToDownload
{
	public int id_unique;
	public int lastChange;
	
	public LevelToDownload(int id_unique, int lastChange)
	{
		this.id_unique = id_unique;
		this.lastChange = lastChange;
	}
	
	/**
	 * Each string is parsed on its own, so a bad value leaves only that field at 0 and prints the
	 * stack trace.
	 */
	public LevelToDownload(String id_unique, String lastChange)
	{
		try {
			this.id_unique = new Integer(id_unique);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.lastChange = new Integer(lastChange);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
