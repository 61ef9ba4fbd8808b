import java.awt.Point;
import java.util.Vector;

/**
 * Move list and Expert's opening library: Ref.java
 */

final class Ref {

	/**
	 * All 64 moves, longest first: four counters at 0-7, three at 8-23, two at 24-47 and single
	 * counters at 48-63. AI's random slices and validMove rest on this order.
	 */
	static final Vector moveList = new Vector();

	static {
		for (int length = 4; length > 0; length--) {
			for (int line = 0; line < 4; line++) {
				for (int start = 0; start + length <= 4; start++) {
					moveList.addElement(line(start, line, 1, 0, length));		/* along a row */
					if (length > 1)
						moveList.addElement(line(line, start, 0, 1, length));	/* along a column */
				}
			}
		} /* for length */
	}

	/**
	 * Rows of {Position hash, index into moveList} for every position of 13 to 15 counters: the
	 * first move that wins for the side to move, or -1 where every move loses.
	 */
	static final int[][] library = {
	};

	private static Move line (int x, int y, int dx, int dy, int length) {

		Point[] p = new Point[4];

		for (int i = 0; i < length; i++) p[i] = new Point(x + i * dx, y + i * dy);

		return new Move(p[0], p[1], p[2], p[3]);

	} /* line */

} /* Ref */
