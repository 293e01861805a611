/*
 * Checks that getDegreeAngle returns angles shifted into 0 to 360. Also checks that getRadAngle
 * keeps fractional coordinates.
 */
package amep.games.af_final.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

	@Test
	public void degreeAngleIsShiftedIntoZeroTo360() {
		assertEquals(270f, Geometry.getDegreeAngle(0, 0, 0, 1), 0.01f);
		assertEquals(0f, Geometry.getDegreeAngle(1, 0, 0, 0), 0.01f);
	}

	@Test
	public void radAngleAtBKeepsFractionsAndIsZeroForAStraightShot() {
		float[] b = { 0, 0 };
		// With b at the origin and a on the x axis, the expected angle is atan2(0.4, 0.3), about
		// 0.927 rad.
		assertEquals((float) Math.atan2(0.4, 0.3), Geometry.getRadAngle(new float[] { 1, 0 }, b, new float[] { 0.3f, 0.4f }), 0.001f);
		// A bullet at a fractional x, level with its rest point: a straight shot.
		assertEquals(0f, Geometry.getRadAngle(new float[] { 67, 275 }, new float[] { 36.2f, 275 }, new float[] { 136.2f, 275 }), 0.01f);
	}
}
