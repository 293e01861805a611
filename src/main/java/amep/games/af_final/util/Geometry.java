/*
 * Plane-geometry helpers for points given as {x, y} arrays or coordinate pairs: distances, angles
 * at a vertex by the law of cosines, direction angles in degrees, and unit conversion. Cosine and
 * sine tables for the whole degrees 0 to 359 are filled once, when the class loads.
 */
package amep.games.af_final.util;

public class Geometry {
	
	public static float PI_ = (float) (Math.PI / 180.0f);
	public static float _PI = (float) (180.0f / Math.PI);
	public static float [] coseno = new float [360];
	public static float [] seno = new float [360];
	
	static {
		for(int i = 0; i < 360; i++){
			coseno[i] = (float) Math.cos(i * PI_);
			seno[i] = (float) Math.sin(i * PI_);
		}

	}
	
	/**
	 * With k = AC² − BC² − AB², the ratio k / (2·BC·AB) equals −cos B, so this returns 180° minus
	 * the angle at B. For example, a straight line A(0,0), B(1,0), C(2,0) gives 0.
	 */
	public static float getAngle(float[] A, float [] B, float [] C){

		float distAC = getLineLength(A, C);
		float distBC = getLineLength(B, C);
		float distAB = getLineLength(A, B);
		
		float k = (float)(
				Math.pow(distAC, 2) - 
				Math.pow(distBC, 2) -
				Math.pow(distAB, 2)
		);
		float r = k /
				(2 * distBC * distAB);
		// Clamping stops float rounding from pushing the ratio past ±1, where acos would give NaN.
		// If B coincides with A or C, the ratio is 0/0 and the result is still NaN.
		float temp = (float) Math.acos(Math.max(-1, Math.min(1, r)));
		
		float angle = fromRadiantToDegree(temp);
		
		return angle;
	}
	
	public static float getDegreeAngle(float xC, float yC, float x, float y) {
		float vx = xC - x;
		float vy = yC - y;
		float angle;
		// radians to degrees
		angle = (float) Math.atan2(vy, vx) * 57.295776f;
		while (angle < 0) angle += 360;
		while (angle >= 360) angle -= 360;
		return angle;
	}
	
	/**
	 * The helper point lies 10000 units along +x, so the angle at (x, y) runs 0 to 180 from the +x
	 * axis. The y test adds a sign and the loop maps the result to [0, 360), so a target 10 units
	 * toward −y gives 270.
	 */
	public static float getAngle(float x, float y, float x1, float y1){
		float [] pointA = new float [2];
		pointA[0] = x;
		pointA[1] = y;
		
		float [] pointB = new float [2];
		pointB[0] = x1;
		pointB[1] = y1;
		
		float [] pointC = new float [2];
		pointC[0] = 10000 + x;
		pointC[1] = y;
		
		float angle = getRadAngle(pointB, pointA, pointC);
		
		if(y > y1){
			angle = angle * -1;
		}
		
		float degree = fromRadiantToDegree(angle);
		while (degree < 0) degree+=360;
		
		return degree;
	}
	
	public static float fromRadiantToDegree(float radiant){
		return (float)(radiant * 180/ Math.PI);
	}
	
	public static float fromDegreeToRadiant(float degree){
		return (float)(degree * Math.PI / 180);
	}
	
	/**
	 * Taking the value back from π recovers the angle at B itself, here in degrees. getRadAngle
	 * computes the same angle in radians.
	 */
	public static float getDegreeAngle(float [] A, float [] B, float [] C){

		float distAC = getLineLength(A, C);
		float distBC = getLineLength(B, C);
		float distAB = getLineLength(A, B);
		
		float k = (float)(
				Math.pow(distAC, 2) - 
				Math.pow(distBC, 2) -
				Math.pow(distAB, 2)
		);
		float temp = (float)((float) Math.PI - Math.acos(
				Math.max(-1, Math.min(1, k/(2 * distBC * distAB)))
		));
		
		return _PI * temp;
	}
	
	public static float getRadAngle(float [] A, float [] B, float [] C){

		float distAC = getLineLength(A, C);
		float distBC = getLineLength(B, C);
		float distAB = getLineLength(A, B);
		
		float k = (float)(
				Math.pow(distAC, 2) - 
				Math.pow(distBC, 2) -
				Math.pow(distAB, 2)
		);
		float temp = (float)((float) Math.PI - Math.acos(
 				Math.max(-1, Math.min(1, k/(2 * distBC * distAB)))
		));
		
		return temp;
	}
	
	public static float getLineLength(float [] A, float [] B){
		float length = (float)(Math.sqrt(Math.pow(A[0] - B[0], 2) +
				Math.pow(A[1] - B[1], 2)));
		return length;
	}
}
