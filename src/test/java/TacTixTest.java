/*
 * Each test builds the game exactly as main() does and disposes of it afterwards. Tests play by
 * calling the canvas's mouseDown and the control panel's action directly, and read the status line
 * and Move button back by their component indexes. The computer's move in play runs on TacTix's
 * own thread, so tests poll until it ends, while computerTakes runs AI.move directly. Window
 * closing is tested in a separate JVM because it ends the process.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What a player does, played through the window as main() builds it, and the selection rules
 * and computer's play that it rests on.
 */
public class TacTixTest {

	TacTix game;

	@Before
	public void start () {

		game = new TacTix();

	}

	@After
	public void close () {

		game.dispose();

	}

	/**
	 * Leaves counters only where the rows, from y = 0 down, show 'o'.
	 */
	void setBoard (String... rows) {

		// This only clears cells, so it needs the full board of a fresh game; for example, "o..."
		// as row 0 keeps just (0,0).
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				if (rows[y].charAt(x) != 'o') game.bd.setEmpty(x, y);

	}

	void click (int x, int y) {

		// Turns a cell into canvas pixels at SQUARE per cell from a fixed offset, and passes no
		// Event.
		game.bc.mouseDown(null, 33 + BoardCanvas.SQUARE * x, 33 + BoardCanvas.SQUARE * y);

	}

	void press (String label) {

		game.cp.action(null, label);

	}

	String status () {

		// Components 6 and 7 of the panel are taken as the Move button and the status TextField;
		// the cast fails if that order changes.
		return ((TextField)game.cp.getComponent(7)).getText();

	}

	boolean moveEnabled () {

		return game.cp.getComponent(6).isEnabled();

	}

	void awaitComputer () throws InterruptedException {

		// Polls every 50 ms up to 200 times, about 10 seconds, and returns silently if the
		// computer is still moving, leaving the failure to later asserts.
		for (int i = 0; i < 200 && status().equals("Computer's move"); i++) Thread.sleep(50);

	}

	@Test
	public void startShowsFullBoardAndControls () {

		assertTrue(game.isShowing());
		assertEquals(TacTix.TITLE, game.getTitle());
		assertEquals(16, game.bd.getCount());
		assertTrue(game.bc.getX() < game.cp.getX());
		assertEquals(ControlPanel.LEVEL1, game.cp.getLevel());
		assertEquals(TacTix.YOUR_MOVE, status());
		assertTrue(moveEnabled());

	}

	/**
	 * Run by closingTheWindowEndsTheProgram in a JVM of its own.
	 */
	public static void main (String[] args) throws Exception {

		TacTix.main(args);
		TacTix game = (TacTix)Frame.getFrames()[0];
		game.cp.getComponent(7).requestFocus();		/* the status line, as a Move hands focus on to it */
		Thread.sleep(500);
		// WINDOW_CLOSING reaches handleEvent as Event.WINDOW_DESTROY, which calls System.exit(0).
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));

	}

	@Test
	public void closingTheWindowEndsTheProgram () throws Exception {

		// Runs TacTixTest.main in a child JVM with the same java and classpath, because
		// System.exit would end this one.
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "TacTixTest").inheritIO().start();
		try {
			assertTrue(program.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, program.exitValue());
		} finally {
			program.destroyForcibly();
		}

	}

	@Test
	public void clicksSelectAndHighlightCounters () throws Exception {

		click(1, 0);
		click(1, 1);
		click(2, 1);		/* off the column: ignored */
		assertTrue(game.bd.isSelect(1, 0) && game.bd.isSelect(1, 1));
		assertEquals(2, game.bd.getSelectCount());

		Robot robot = new Robot();
		// waitForIdle and the pause let the highlighted redraw reach the screen before one canvas
		// pixel is sampled.
		robot.waitForIdle();
		Thread.sleep(300);
		Point at = game.bc.getLocationOnScreen();
		assertEquals(new Color(0xD02020), robot.getPixelColor(at.x + 83, at.y + 83));

		click(1, 0);
		assertEquals(0, game.bd.getSelectCount());

	}

	@Test
	public void moveRemovesSelectionAndComputerAnswers () throws Exception {

		click(0, 0);
		click(0, 1);
		press(TacTix.MOVE);
		assertEquals(14, game.bd.getCount());
		assertEquals("Computer's move", status());
		assertFalse(moveEnabled());

		// The computer's thread shows its move as a selection before removing it, so this waits up
		// to 400 ms for one to appear.
		for (int i = 0; i < 40 && game.bd.getSelectCount() == 0; i++) Thread.sleep(10);
		int shown = game.bd.getSelectCount();
		assertTrue(shown > 0);			/* the computer's move is held highlighted */
		click(3, 3);
		assertEquals(shown, game.bd.getSelectCount());

		awaitComputer();
		assertEquals(14 - shown, game.bd.getCount());
		assertEquals(TacTix.YOUR_MOVE, status());
		assertTrue(moveEnabled());

	}

	@Test
	public void moveOnFullBoardLetsComputerOpen () throws Exception {

		press(TacTix.MOVE);
		awaitComputer();
		assertTrue(game.bd.getCount() < 16);
		assertEquals(TacTix.YOUR_MOVE, status());

	}

	@Test
	public void moveWithNothingSelectedLaterAsksForSelection () throws Exception {

		game.bd.setEmpty(0, 0);
		press(TacTix.MOVE);
		assertEquals(15, game.bd.getCount());
		assertEquals("Select counters", status());
		assertTrue(moveEnabled());

	}

	@Test
	public void takingTheLastCounterLoses () throws Exception {

		// The player takes (0,0), which leaves the computer only (3,3); it must take that counter
		// and so loses.
		setBoard("o...", "....", "....", "...o");
		click(0, 0);
		press(TacTix.MOVE);
		awaitComputer();
		assertEquals(0, game.bd.getCount());
		assertEquals("You win", status());

		press(TacTix.NEW_GAME);
		// With one counter left, the player takes it, and moveButton reports the loss at once
		// without starting the computer's thread.
		setBoard("o...", "....", "....", "....");
		click(0, 0);
		press(TacTix.MOVE);
		assertEquals("Computer wins", status());

		game.bd.setCounter(0, 0);		/* the ended game takes no more clicks or moves */
		click(0, 0);
		press(TacTix.MOVE);
		assertEquals(1, game.bd.getCount());
		assertEquals("Computer wins", status());
		assertFalse(moveEnabled());

	}

	@Test
	public void newGameDuringComputersMoveStartsAfresh () throws Exception {

		// New Game lands while the old move's thread is running; that thread holds the old AI, so
		// it returns without touching the new board or status.
		click(2, 2);
		press(TacTix.MOVE);
		press(TacTix.NEW_GAME);
		Thread.sleep(1000);			/* the old game's move has ended by now */
		assertEquals(16, game.bd.getCount());
		assertEquals(TacTix.YOUR_MOVE, status());
		assertTrue(moveEnabled());
		click(2, 2);
		assertTrue(game.bd.isSelect(2, 2));

	}

	/**
	 * Lets the computer move at the level and returns how many counters it took.
	 */
	int computerTakes (int level) {

		int before = game.bd.getCount();

		((Checkbox)game.cp.getComponent(2 + level)).setState(true);
		game.ai.move();
		return before - game.bd.getCount();

	}

	@Test
	public void selectionKeepsToOneAdjacentLine () {

		Board bd = game.bd;

		bd.setEmpty(0, 3);
		bd.select(0, 3);			/* an empty cell */
		bd.select(0, 0);
		bd.select(2, 0);			/* not adjacent */
		bd.select(1, 1);			/* off the line */
		bd.select(1, 0);
		bd.select(3, 0);			/* adjacent to (2,0) only once that is selected */
		bd.select(2, 0);
		bd.select(3, 0);
		assertEquals(4, bd.getSelectCount());
		assertTrue(bd.isSelect(0, 0) && bd.isSelect(1, 0) && bd.isSelect(2, 0) && bd.isSelect(3, 0));

		bd.select(2, 0);			/* clears the whole selection */
		assertEquals(0, bd.getSelectCount());

		bd.select(3, 2);
		bd.select(3, 1);
		bd.select(3, 3);			/* a column grows at either end */
		bd.select(2, 2);			/* in a row with one selected counter only */
		assertEquals(3, bd.getSelectCount());
		assertFalse(bd.isSelect(2, 2));

	}

	@Test
	public void searchFindsTheWinningMove () {

		setBoard("oo..", "....", "....", "...o");
		// Taking both counters of the top row leaves (3,3) to the player, who must take the last
		// counter.
		assertEquals(2, computerTakes(ControlPanel.LEVEL3));
		assertTrue(game.bd.isCounter(3, 3));

	}

	@Test
	public void everyLevelFallsBackToItsSliceWhenAllMovesLose () {

		for (int i = 0; i < 3; i++) {
			for (int level = ControlPanel.LEVEL1; level <= ControlPanel.LEVEL3; level++) {
				game.newGame();
				setBoard("....", "....", ".ooo", "o.oo");
				int taken = computerTakes(level);
				// Every move here loses, and the bound of 4 - level on what the computer takes
				// tightens as the level rises.
				assertTrue(taken >= 1 && taken <= 4 - level);
			}
		}

	}

	@Test
	public void expertOpensWithAShortMove () {

		for (int i = 0; i < 3; i++) {
			game.newGame();
			assertTrue(computerTakes(ControlPanel.LEVEL3) <= 2);
		}

	}

	@Test
	public void expertAnswersFromTheLibrary () {

		setBoard("..oo", "oooo", "oooo", "oooo");
		assertEquals(2, computerTakes(ControlPanel.LEVEL3));
		assertTrue(game.bd.isEmpty(2, 3) && game.bd.isEmpty(3, 3));

		game.newGame();
		setBoard("..oo", ".ooo", "oooo", "oooo");
		assertEquals(1, computerTakes(ControlPanel.LEVEL3));

	}

	/**
	 * Every position of 13 to 15 counters has one row, holding the move that AI's own search
	 * chooses there, or -1 where it finds none.
	 */
	@Test
	public void libraryAgreesWithTheSearch () throws Exception {

		// Both methods are private; each board is set up by setValidMove before abSearch searches
		// it.
		Method setValidMove = AI.class.getDeclaredMethod("setValidMove");
		Method abSearch = AI.class.getDeclaredMethod("abSearch", int.class, int.class, int.class, int.class);
		setValidMove.setAccessible(true);
		abSearch.setAccessible(true);

		int positions = 0;
		// Masks with 13 to 15 bits set give 560 + 120 + 16 = 696 positions.
		for (int hash = 0; hash < 65536; hash++) {
			int count = Integer.bitCount(hash);
			if (count < 13 || count > 15) continue;
			positions++;

			game.newGame();
			// Bit 0 is (3,3), and the bits rise leftward and then upward to bit 15 at (0,0); for
			// example, hash 0xFFFE empties only (3,3).
			for (int bit = 0, y = 3; y >= 0; y--)
				for (int x = 3; x >= 0; x--, bit++)
					if ((hash >> bit & 1) == 0) game.bd.setEmpty(x, y);

			setValidMove.invoke(game.ai);
			// The search treats the position as the computer's turn over the window PLAYER_WIN to
			// COMPUTER_WIN, with a last argument of 0.
			Move best = ((BestMove)abSearch.invoke(game.ai, AI.COMPUTER, AI.PLAYER_WIN, AI.COMPUTER_WIN, 0)).getMove();

			int row = 0;
			while (row < Ref.library.length && Ref.library[row][0] != hash) row++;
			assertTrue("no row for " + hash, row < Ref.library.length);
			// Move keeps Object's equals, so indexOf finds best only when it is the very object
			// held in Ref.moveList.
			assertEquals("row for " + hash, Ref.moveList.indexOf(best), Ref.library[row][1]);
		}
		assertEquals(positions, Ref.library.length);

	}

}
