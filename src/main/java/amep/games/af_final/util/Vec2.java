/*
 * Mutable 2-D float point; the empty constructor gives (0, 0).
 */
package amep.games.af_final.util;

/**
 * Plain mutable 2-D point. 
 */
public class Vec2 {
	
	public float x;
	public float y;
	
	public Vec2() {
		this(0, 0);
	}
	
	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
