import java.awt.Point;
import java.util.Hashtable;

/**
 * Computer player for a 4x4 game where the side that takes the last counter loses.
 */
final class AI {

	static final int PLAYER        = 0;
	static final int COMPUTER      = 1;
	/**
	 * Outcomes are ordered so the computer maximises, the player minimises, and UNKNOWN sits
	 * between them.
	 */
	static final int PLAYER_WIN    = 0;
	static final int UNKNOWN       = 1;
	static final int COMPUTER_WIN  = 2;

	private boolean[] validMove;
	/**
	 * Maps a Position to a Point holding the side to move in x and its value in y.
	 */
	private Hashtable transposition = new Hashtable();

	private Move mv;
	private Board bd;
	private ControlPanel cp;
	private TacTix main;

	AI (Board bd, ControlPanel cp, TacTix main) {

		this.bd = bd;
		this.cp = cp;
		this.main = main;

	} /* AI constructor */

	/**
	 * Chooses a move for the computer and calls makeMove to actually make the move.
	 * Depending on the level and the number of counters left, the move is taken at
	 * random or from the opening library; otherwise a full search is done.
	 */
	void move () {

		int count = bd.getCount();

		if (count == 1) {
			mv = forceMove();

		} else { /* move can't be forced */
			mv = null;
			switch (cp.getLevel()) {
				case ControlPanel.LEVEL3 :
					// Expert plays a random move from index 24 onward on a full board. While more
					// than 12 counters remain it tries the opening library, and a miss falls
					// through to the full search.
					if (count == 16) {
						mv = randomMove(2);
						break;
					} else if (count > 12) {
						mv = searchLibrary(new Position(bd.getBoard()));
						break;
					}
					break;

				// Weaker levels play at random for longer and draw from wider parts of the move
				// list.
				case ControlPanel.LEVEL2 : if (count > 10) mv = randomMove(3);
					break;

				case ControlPanel.LEVEL1 : if (count > 6)  mv = randomMove(4);
					break;

			}

			if (mv == null) {
				mv = searchMove();
			}

		}

		bd.makeMove(mv);

	} /* move */

	/**
	 * Only one counter is left on the board, so take it.
	 */
	private Move forceMove () {

		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				if (bd.isCounter(x, y))
					return new Move(new Point(x, y), null, null, null);
			}
		} /* for x */

		return null;

	} /* forceMove */

	/**
	 * Look for the position in the extended opening library and return the move if found.
	 */
	private Move searchLibrary (Position position) {

		// The key is Position's bit-mask hash, so library entries must use the same encoding.
		int hash = position.hashCode();

		for (int i = 0; i < Ref.library.length; ++i) {
			if (hash == Ref.library[i][0]) {
				// A negative move index marks a position where any legal move from index 48 onward
				// will do.
				if (Ref.library[i][1] >= 0)
					return (Move)Ref.moveList.elementAt(Ref.library[i][1]);
				else
					return randomMove(1);
			}
		} /* for i */

		return null;

	} /* searchLibrary */

	/**
	 * Do the search then return the best found move,
	 * call randomMove if search failed to find a move.
	 */
	private Move searchMove () {
		Move nextMove;

		setValidMove();
		// The window starts at the full range of outcomes. A move is kept only if strictly better
		// than the bound, so the move stays null when every move loses.
		nextMove = abSearch(COMPUTER, PLAYER_WIN, COMPUTER_WIN, 0).getMove();

		if (nextMove == null) {

			/* nextMove will be null when all the legal moves lose */

			switch (cp.getLevel()) {
				case ControlPanel.LEVEL3 :
					nextMove = randomMove(1);
					break;

				case ControlPanel.LEVEL2 :
					nextMove = randomMove(2);
					break;

				case ControlPanel.LEVEL1 :
					nextMove = randomMove(3);

			} /* switch */

		}

		return nextMove;

	} /* searchMove */

	/**
	 * Alpha-beta search, assuming the previous function only called this one for the top node.
	 * ply is the number of plies from the top node.
	 */
	private BestMove abSearch (int side, int a, int b, int ply) {
		int   bestValue;
		Move  bestMove = null;
		Point t;
		int   nextSide;
		Move  mv;
		BestMove v;

		Position position = new Position(bd.getBoard());

		/* check winning or losing, and draw (impossible) */
		int rt = positionValue(side);
		// The recursion ends at 0 or 1 counters.
		if (rt != UNKNOWN) return new BestMove(rt);

		/* check transposition table */
		if (ply == 0) {
			// Entries from earlier moves are dropped, so the table only holds positions from the
			// current search.
			transposition.clear();
		} else if ((t = (Point)transposition.get(position)) != null)  {
			if (t.x == side) {
				return new BestMove(t.y);
			} else {					/* quick n-dirty way to handle orientation */
				if (t.y == COMPUTER_WIN) return new BestMove(PLAYER_WIN);
				else return new BestMove(COMPUTER_WIN);
			}
		}


		if (side == COMPUTER) {	/* switch sides */
			bestValue = a;
			nextSide = PLAYER;
		} else {
			bestValue = b;
			nextSide = COMPUTER;
		}

		// The board is changed in place and restored after each child, so make, search, unmake
		// must stay in this order.
		for (int i = 0; i < Ref.moveList.size(); i++) {
			if (validMove[i]) {
				mv = (Move)Ref.moveList.elementAt(i);
				if (tryMove(mv)) {
					makeSearchMove(mv);
					v = abSearch(nextSide, a, b, ply + 1); /* search next level */
					unMakeSearchMove(mv);

					if ( (side == COMPUTER && v.getValue() > bestValue) ||
					   (side == PLAYER && v.getValue() < bestValue)    ) {
						/* we found a better move */

						if (side == COMPUTER) /* update alpha-beta window */
							bestValue = a = v.getValue();
						else
							bestValue = b = v.getValue();

						bestMove = mv;

						if (a >= b) break;	/* alpha-beta cutoff */
					}

				} /* if valid move */

			} /* if search this move is flagged as valid */

		} /* for all moves */

		// The value stored is the one found within the current window.
		transposition.put(position, new Point(side, bestValue));

		return new BestMove(bestValue, bestMove);

	} /* abSearch */

	/**
	 * Determine what move are relevant (initialised now and cached as long as search runs)
	 */
	private void setValidMove() {
		// Computed once at the root. The search only removes counters, so a move illegal here
		// stays illegal below. Sized 64, so the move list must not exceed 64 entries.
		validMove = new boolean [64];
		for (int i = 0; i < Ref.moveList.size(); i++) {
			if (tryMove((Move)Ref.moveList.elementAt(i))) {
				 validMove[i] = true;
			}
		}
	} /* setValidMove */

	/**
	 * Determine if the current position represents a win or loss for the computer
	 */
	private int positionValue (int side) {

		// With no counters left the opponent took the last one, so the side to move has won. With
		// one left, the side to move must take it and lose.
		if (bd.getCount() == 0) {		/* the side that took the last counter lost */
			return (side == COMPUTER ? COMPUTER_WIN : PLAYER_WIN);
		} else if (bd.getCount() == 1) {
			return (side == COMPUTER ? PLAYER_WIN : COMPUTER_WIN);
		} else {
			return UNKNOWN;
		}

	} /* positionValue */

	/**
	 * Pick a random legal move from a part of the move list, depending on what level
	 */
	private Move randomMove (int level) {

		Move move;
		int index = 0;

		// This loops until it draws a legal move, so the chosen slice must hold at least one.
		while (true) {
			switch (level) {
				// Lower level numbers draw from a later slice: level 1 from index 48, level 4 from
				// the whole list.
				case 1 : index = 48 + randomInt(Ref.moveList.size() - 48); break;
				case 2 : index = 24 + randomInt(Ref.moveList.size() - 24); break;
				case 3 : index =  8 + randomInt(Ref.moveList.size() -  8); break;
				case 4 : index = randomInt(Ref.moveList.size());
			}

			move = (Move)Ref.moveList.elementAt(index);
			if (tryMove(move)) return move;

		}

	} /* randomMove */

	private int randomInt(int size) {
	
		// Math.random is below 1, so the result is 0 to size - 1.
		return (int)(size * Math.random());

	} /* randomInt */

	private void makeSearchMove (Move mv) {

		// Points fill from p1, and a null ends the move.
		if (mv.p1 != null) {
			bd.setEmpty(mv.p1);
			if (mv.p2 != null) {
				bd.setEmpty(mv.p2);
				if (mv.p3 != null) {
					bd.setEmpty(mv.p3);
					if (mv.p4 != null) {
						bd.setEmpty(mv.p4);
					}
				}
			}
		}

	} /* makeSearchMove */

	private void unMakeSearchMove (Move mv) {

		// Cells are reset to counters, which is right only because tryMove checked them before the
		// move was made.
		if (mv.p1 != null) {
			bd.setCounter(mv.p1);
			if (mv.p2 != null) {
				bd.setCounter(mv.p2);
				if (mv.p3 != null) {
					bd.setCounter(mv.p3);
					if (mv.p4 != null) {
						bd.setCounter(mv.p4);
					}
				}
			}
		}

	} /* unMakeSearchMove */

	private boolean tryMove (Move mv) {

		// p1 must not be null.
		if (!bd.isCounter(mv.p1)) return false;
		if (mv.p2 != null) {
			if (!bd.isCounter(mv.p2)) return false;
			if (mv.p3 != null) {
				if (!bd.isCounter(mv.p3)) return false;
				if (mv.p4 != null) {
					if (!bd.isCounter(mv.p4)) return false;
				}
			}
		}

		return true;

	} /* tryMove */

} /* AI */
