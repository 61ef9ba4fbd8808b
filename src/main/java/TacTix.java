/*
 * Builds the game window, waits for its three images, places the board canvas left of the control
 * panel and starts a game. Clicks reach Board through selectCounter and the Move button through
 * moveButton, and both are ignored unless playerMove holds. After the player's move a separate
 * thread runs run(), where the AI moves and then hands the turn back. newGame replaces bd and ai,
 * and run compares the AI it captured with the current one, so a move that finishes after New Game
 * changes nothing.
 */
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * The game's start, and the owner that the board, canvas, controls and computer call back:
 * TacTix.java
 */

final class TacTix extends Frame implements Runnable {

	static final String TITLE     = "TacTix";
	static final String NEW_GAME  = "New Game";
	static final String BEGINNER  = "Beginner";
	static final String INTERMED  = "Intermediate";
	static final String EXPERT    = "Expert";
	static final String MOVE      = "Move";

	static final String YOUR_MOVE = "Your move";

	BoardCanvas  bc;
	ControlPanel cp;
	Board        bd;
	AI           ai;

	/**
	 * True only while the game is on and it is the player's move.
	 */
	private boolean playerMove;

	/**
	 * The AI whose move the computer's thread makes, kept from before any New Game.
	 */
	private AI moving;

	public static void main (String[] args) {

		new TacTix();

	} /* main */

	TacTix () {

		super(TITLE);

		// All three images share tracker id 0 through loadImage, so waitForAll blocks until each
		// has loaded or failed; an interrupt only ends the wait early.
		MediaTracker tracker = new MediaTracker(this);
		Image boardImage     = loadImage("board.gif", tracker);
		Image counterImage   = loadImage("counter.gif", tracker);
		Image counterOnImage = loadImage("counterOn.gif", tracker);

		try {
			tracker.waitForAll();
		} catch (InterruptedException e) {}

		bc = new BoardCanvas(boardImage, counterImage, counterOnImage, this);
		bc.resize(214, 214);
		cp = new ControlPanel(this);

		add("West", bc);
		add("Center", cp);
		pack();
		show();

		// This comes last because newGame draws on bc and sets state on cp, which must already
		// exist.
		newGame();

	} /* TacTix constructor */

	private Image loadImage (String name, MediaTracker tracker) {

		Image image = getToolkit().getImage(TacTix.class.getResource(name));

		tracker.addImage(image, 0);
		return image;

	} /* loadImage */

	public boolean handleEvent (Event evt) {

		// Ends the whole JVM with status 0, which the window-closing test checks.
		if (evt.id == Event.WINDOW_DESTROY) System.exit(0);

		return super.handleEvent(evt);

	} /* handleEvent */

	/**
	 * A computer's move still running keeps its own AI and board, so it cannot touch this game.
	 */
	void newGame () {

		bd = new Board(bc, this);
		ai = new AI(bd, cp, this);
		playerMove = true;
		cp.setMoveButton(true);
		cp.setStatus(YOUR_MOVE);
		bc.drawBoard(bd);

	} /* newGame */

	void selectCounter (int x, int y) {

		if (playerMove) {
			bd.select(x, y);
			bc.drawBoard(bd);
		}

	} /* selectCounter */

	/**
	 * Removes the selected counters and lets the computer answer. With nothing selected on a full
	 * board the computer opens the game.
	 */
	void moveButton () {

		if (!playerMove) return;

		// Example: with 15 counters and none selected, the player is asked for a selection and
		// keeps the turn; with 16 and none selected, play falls through to the computer, which
		// opens.
		if (bd.getSelectCount() > 0) {
			bd.makeMove();
			bc.drawBoard(bd);
		} else if (bd.getCount() < 16) {
			cp.setStatus("Select counters");
			return;
		}

		playerMove = false;
		cp.setMoveButton(false);

		if (bd.getCount() == 0) {			/* the side that took the last counter lost */
			cp.setStatus("Computer wins");
		} else {
			cp.setStatus("Computer's move");
			// This is set before the thread starts, so run reads the AI of the game in which Move
			// was pressed.
			moving = ai;
			new Thread(this).start();
		}

	} /* moveButton */

	/**
	 * The computer's move, on a thread of its own so that Board shows it before removing it.
	 */
	public void run () {

		AI computer = moving;

		computer.move();
		if (computer != ai) return;			/* New Game was chosen meanwhile */

		bc.drawBoard(bd);

		if (bd.getCount() == 0) {
			cp.setStatus("You win");
		} else {
			playerMove = true;
			cp.setMoveButton(true);
			cp.setStatus(YOUR_MOVE);
		}

	} /* run */

	void setFocus () {

		bc.requestFocus();

	} /* setFocus */

	void sleep (int ms) {

		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {}

	} /* sleep */

} /* TacTix */
