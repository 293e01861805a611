/*
 * Holds the plain values parsed from one object record, used for bounding boxes and for comparing
 * two objects.
 */
package amep.games.af_final.level.record;

import java.util.ArrayList;

public class RecordLevelInfo {

	public int x;
	public int y;
	public int width;
	public int height;
	public int shape;
	public int type;
	public int angle;
	
	/** for bullet */
	public int fiondaId;
	/** for fionda extra info */
	public ArrayList<Integer> fiondaBulletType = new ArrayList<Integer>();
	public ArrayList<Integer> fiondaBulletShapes = new ArrayList<Integer>();
}
