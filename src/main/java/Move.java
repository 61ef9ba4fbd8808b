/*
 * Stores the four points given to its constructor, unchecked, in package-visible fields that
 * callers read directly.
 */
import java.awt.Point;

/**
 * One move of one to four counters in a line: Move.java
 */

final class Move {

	/**
	 * Filled from p1; a null ends the move.
	 */
	Point p1, p2, p3, p4;

	Move (Point p1, Point p2, Point p3, Point p4) {

		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;

	} /* Move constructor */

} /* Move */
