/*
 * Checks that Path advances by distance across segment boundaries and can be reset, and that every
 * PathList path runs between screen edges.
 */
package zalmenia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PathTest {
	@Test
	void stepCarriesOverSegmentsSkipsEmptyOnesFinishesAndResetsToTheStart() {
		// The first segment, (0,0) to (0,0), has no length and is skipped.
		Path p = new Path(new int[] {0, 0, 0, 0, 10, 0, 10, 10});
		p.step(4);
		assertEquals(4, p.x);
		assertEquals(0, p.y);
		// From (4,0), 6 units finish the first segment at (10,0), and the remaining 4 lead down to
		// (10,4).
		p.step(10);
		assertEquals(10, p.x);
		assertEquals(4, p.y);
		assertFalse(p.finished);
		p.step(100);
		assertTrue(p.finished);
		p.reset();
		assertFalse(p.finished);
		p.step(4);
		p.reset();
		p.step(1);
		assertEquals(1, p.x);
	}

	@Test
	void everyFlightPathCrossesTheScreenFromEdgeToEdge() {
		for (int[] path : PathList.pathlist) {
			// Each path needs at least two points and an even number of coordinates.
			assertTrue(path.length >= 4 && path.length % 2 == 0);
			for (int n = 0; n < path.length; n += 2)
				assertTrue(path[n] >= 0 && path[n] <= 749 && path[n + 1] >= 0 && path[n + 1] <= 549);
			// Checks only the first and last points, and each must lie on one of the four edges of
			// the 0..749 by 0..549 field.
			for (int n : new int[] {0, path.length - 2})
				assertTrue(path[n] == 0 || path[n] == 749 || path[n + 1] == 0 || path[n + 1] == 549);
		}
	}
}
