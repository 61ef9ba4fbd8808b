/**
 * Move and its search value: BestMove.java
 */

final class BestMove
{
    private Move move;
    private int value;

    BestMove () {}

    /**
     * Carries only a value with a null move; this form reports a position's result without naming
     * any move to play.
     */
    BestMove (int value) {
        this(value, null);
    }

    BestMove (int value, Move move) {
        this.value = value;
        this.move = move;
    }

    Move getMove () {
        return move;
    }

    int getValue () {
        return value;
    }
} /* BestMove */
