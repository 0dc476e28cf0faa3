/*
 * Builds paths for a 100 by 50 box with four corners of equal size, then checks the filled region
 * and the recorded shadows.
 */
package corner.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.FontResultCallback;

@RunWith(RobolectricTestRunner.class)
public class CornerPathBuilderTest {
	private static final RectF BOUNDS = new RectF(0, 0, 100, 50);

	private static ShapeAppearanceModel model(float cornerSize) {
		ShapeAppearanceModel model = new ShapeAppearanceModel();
		model.topLeftCorner = model.topRightCorner = model.bottomRightCorner = model.bottomLeftCorner =
				new CornerTreatment(cornerSize);
		model.topEdge = model.rightEdge = model.bottomEdge = model.leftEdge = new FontResultCallback();
		model.topEdgeShadow = model.rightEdgeShadow = model.bottomEdgeShadow = model.leftEdgeShadow =
				new FontResultCallback();
		return model;
	}

	/**
	 * The clip region reaches 10 beyond BOUNDS on every side, so it never trims the path.
	 */
	private static Region build(float cornerSize, ShadowOptions shadowOptions) {
		Path path = new Path();
		new CornerPathBuilder().buildPath(model(cornerSize), 1.0F, BOUNDS, shadowOptions, path);
		Region region = new Region();
		region.setPath(path, new Region(-10, -10, 110, 60));
		return region;
	}

	@Test
	public void sharpCornersGiveTheRectangle() {
		Region region = build(0, null);
		assertEquals(new Rect(0, 0, 100, 50), region.getBounds());
		assertTrue(region.contains(0, 0));
		assertTrue(region.contains(99, 49));
		assertTrue(region.contains(50, 25));
	}

	@Test
	public void cutCornersLeaveOutEachCornersTriangle() {
		// With corner size 10, a point is cut when its distances to its two nearest edges add up
		// to less than 10. For example, (2, 2) sums to 4 and is cut, (12, 1) sums to 13 and stays,
		// and (98, 12) sums to 2 plus 12 and stays.
		Region region = build(10, null);
		assertEquals(new Rect(0, 0, 100, 50), region.getBounds());
		for (int[] corner : new int[][] { { 2, 2 }, { 97, 2 }, { 97, 47 }, { 2, 47 } }) {
			assertFalse(region.contains(corner[0], corner[1]));
		}
		for (int[] kept : new int[][] { { 12, 1 }, { 50, 25 }, { 98, 12 }, { 88, 48 }, { 1, 38 } }) {
			assertTrue(region.contains(kept[0], kept[1]));
		}
	}

	@Test
	public void shadowOptionsRecordEveryCornerAndEdge() {
		ShadowPathHolder holder = new ShadowPathHolder();
		// All eight bits start set, so the test can see that the build clears them.
		holder.visibleShadows.set(0, 8);
		build(10, new ShadowOptions(holder));
		assertTrue(holder.visibleShadows.isEmpty());
		for (int i = 0; i < 4; i++) {
			assertNotNull(holder.edgeShadowOperations[i]);
			assertNotNull(holder.cornerShadowOperations[i]);
			// Each corner holds one segment, which matches the single lineTo of getEdgePath.
			assertEquals(1, holder.cornerShadowOperations[i].operations.size());
		}
	}
}
