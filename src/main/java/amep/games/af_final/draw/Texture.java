/*
 * Pairs a resource id and size with a load flag and a texture id that is -1 until assigned.
 */
package amep.games.af_final.draw;

public class Texture {
	public int resourceId;
	public float width;
	public float height;
	public boolean loaded = false;
	public int textureId = -1;
	
	
	public Texture(int id, float width, float height){
		super();
		this.resourceId = id;
		this.width = width;
		this.height = height;
		
	}
}
