/*
 * Keeps the 4 by 4 game grid, where each cell is EMPTY, COUNTER or SELECTED and every cell starts
 * with a counter. A human turn builds a selection through select, which accepts only straight runs
 * of adjacent counters, and makeMove() then empties every selected cell; makeMove(Move) first
 * marks a computed move as selected, shows it, and removes it the same way.
 */
import java.awt.Point;

/**
 * Game board: Board.java
 */

final class Board {

	static final int EMPTY    = 0;
	static final int COUNTER  = 1;
	static final int SELECTED = 2;

	private BoardCanvas bc;
	private TacTix      main;

	private int[][] bd  = new int[4][4];

	Board (BoardCanvas bc, TacTix main) {

		this.bc   = bc;
		this. main = main;

		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++) bd[x][y] = COUNTER;

	} /* Board constructor */

	boolean isEmpty (int x, int y) {

		if (bd[x][y] != EMPTY) return false; else return true;

	} /* isEmpty */

	boolean isCounter (int x, int y) {

		if (bd[x][y] != COUNTER) return false; else return true;

	} /* isCounter */

	boolean isCounter (Point location) {

		if (bd[location.x][location.y] != COUNTER) return false; else return true;

	} /* isCounter */

	boolean isSelect (int x, int y) {

		if (bd[x][y] != SELECTED) return false; else return true;

	} /* isSelect */

	void setEmpty (int x, int y) {

		bd[x][y] = EMPTY;

	} /* setEmpty */

	void setEmpty (Point location) {

		bd[location.x][location.y] = EMPTY;

	} /* setEmpty */

	void setCounter (int x, int y) {

		bd[x][y] = COUNTER;

	} /* setCounter */

	void setCounter (Point location) {

		bd[location.x][location.y] = COUNTER;

	} /* setCounter */

	void setSelect (int x, int y) {

		bd[x][y] = SELECTED;

	} /* setSelect */

	void setSelect (Point location) {

		bd[location.x][location.y] = SELECTED;

	} /* setSelect */

	int[][] getBoard () {

		return bd;

	} /* getBoard */

	/**
	 * Counts every cell that is not EMPTY, so selected cells still count as counters left on the
	 * board.
	 */
	int getCount () {

		int count = 0;

		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				if (!isEmpty(x, y)) count++;
			}
		}

		return count;

	} /* getCount */

	int getSelectCount () {

		int count = 0;

		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				if (isSelect(x, y)) count++;
			}
		}

		return count;

	} /* getSelectCount */

	private boolean isValidSelect (int newX, int newY) {

		// The new cell must be a plain counter with fewer than four already selected, and every
		// selected cell must share its row or column with it while it touches a selected neighbour
		// on that line. Example: with (1,0) and (1,1) selected, (1,2) passes, but (2,1) fails
		// against (1,0).
		if (isCounter(newX, newY) && (getSelectCount() < 4)) {

			for (int oldX = 0; oldX < 4; oldX++) {
				for (int oldY = 0; oldY < 4; oldY++) {
					if (isSelect(oldX, oldY)) {
						if (newX == oldX) {
							if (newY == 0) {
								if (!isSelect(newX, newY + 1)) return false;
							} else if (newY == 3) {
									if (!isSelect(newX, newY - 1)) return false;
							} else if (!isSelect(newX, newY + 1) & !isSelect(newX, newY - 1)) return false;
						} else if (newY == oldY) {
								if (newX == 0) {
									if (!isSelect(newX + 1, newY)) return false;
								} else if (newX == 3) {
										if (!isSelect(newX - 1, newY)) return false;
								} else if (!isSelect(newX + 1, newY) & !isSelect(newX - 1, newY)) return false;
							} else {
								return false;
							}
					}
				}
			}
			return true;

		} else {
			return false;
		}

	} /* isValidSelect */

	void select (int x, int y) {

		// Clicking an already selected cell drops the whole selection, turning every selected cell
		// back into a counter.
		if (isSelect(x, y))
			unselectAll();
		else if (isValidSelect(x, y))
				setSelect(x, y);

	} /* select */

	private void unselectAll () {

		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				if (isSelect(x, y)) setCounter(x, y);
			}
		}

	} /* unselectAll */

	void makeMove () {

		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				if (isSelect(x, y)) setEmpty(x, y);
			}
		}

	} /* makeMove */

	void makeMove (Move mv) {

		if (mv.p1 != null) {
			setSelect(mv.p1);
			// p1 is always marked, while each later point is marked only if it is non-null and
			// still a counter; a null point ends the chain.
			if ((mv.p2 != null) && isCounter(mv.p2)) {
				setSelect(mv.p2);
				if ((mv.p3 != null) && isCounter(mv.p3)) {
					setSelect(mv.p3);
					if ((mv.p4 != null) && isCounter(mv.p4)) {
						setSelect(mv.p4);
					}
				}
			}
		}

		// The selection is drawn and held for main.sleep(500) before the cells are emptied, so the
		// computer's choice is seen first.
		bc.drawBoard(this);
		main.sleep(500);
		makeMove();

	} /* makeMove */

} /* Board */
