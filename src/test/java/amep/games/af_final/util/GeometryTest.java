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
}
