package amep.games.af_final.draw;

/**
 * A HUD icon of a bullet type: the drawable and the type it stands for.
 */
public class BulletForHud {
	/** R.drawable id */
	public int resource;
	/** bullet type (index in TextureManager.bulletIds_small/_big) */
	public int type;

	/**
	 * Neither value is checked. type must be a valid index into TextureManager's bullet arrays.
	 */
	public BulletForHud(int resource, int type) {
		this.resource = resource;
		this.type = type;
	}
}
