/*
 * Pairs a model's label with its record string.
 */
package amep.games.af_final.menu.editormenu;

public class MyLevelModel {

	public String label;
	public String records;

	public MyLevelModel(String label, String records) {
		this.label = label;
		this.records = records;
	}
}
