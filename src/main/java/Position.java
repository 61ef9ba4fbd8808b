/**
 * Game position for transposition table: Position.java
 */

final class Position
{
    private int[][] pos;

    Position () {}

    Position (int[][] bd) {
        pos = new int[4][4];

        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++)
                pos[x][y] = bd[x][y];
    }

    public int hashCode () {
        int hash = 0;
		int i = 0;

        // Cells are read from (3,3) back to (0,0), each value shifted left by its index and ORed
        // in; equals compares all sixteen cells, so positions sharing a hash are still told apart.
        for (int y = 3; y >= 0; y--)
            for (int x = 3; x >= 0; x--)
                hash |= pos[x][y] << i++;

        return hash;
    }

    public boolean equals (Object obj) {

        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++)
                if (this.pos[x][y] != ((Position)obj).pos[x][y]) return false;

        return true;
    }

} /* Position */
