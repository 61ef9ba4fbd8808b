/*
 * Draws the board and its counters into an off-screen image and lets AWT copy that image to the
 * screen, and turns mouse clicks into board squares for the game. drawBoard creates the buffer on
 * first use, paints the board image and then a counter image for each non-empty cell, highlighted
 * when selected, and requests a repaint.
 */
import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * Game board animation and mouse input: BoardCanvas.java
 */

final class BoardCanvas extends Canvas {

	static final int BORDER  =  9;  // board border thickness
	static final int SQUARE  = 50;  // board square size
	static final int COUNTER = 26;  // counter size
	static final int OFFSET  = 11;  // counter offset inside a square

	private Image    boardImage;
	private Image    counterImage;
	private Image    counterOnImage;

	private Image    bufferImage;
	private Graphics buffer;

	private TacTix main;

	BoardCanvas(Image boardImage, Image counterImage, Image counterOnImage, TacTix owner) {

		this.boardImage    = boardImage;
		this.counterImage  = counterImage;
		this.counterOnImage = counterOnImage;
		this.main     	   = owner;

	} /* BoardCanvas constructor */

	void drawBoard (Board bd) {

		if (buffer == null) {
			bufferImage = createImage(214, 214);
			buffer = bufferImage.getGraphics();
		}

		buffer.drawImage(boardImage, 0, 0, this);

		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				if (!bd.isEmpty(x, y))
					buffer.drawImage((bd.isSelect(x, y) ? counterOnImage : counterImage), squareToPixelX(x), squareToPixelY(y), this);
			}
		}

		repaint();

	} /* drawBoard */

	public void paint (Graphics g) {

		update(g);

	} /* paint */

	/**
	 * Overriding update to copy the buffer directly skips the default clearing of the background
	 * before painting.
	 */
	public void update (Graphics g) {

		g.drawImage(bufferImage,  0,  0, this);

	} /* update */

	private Point pixelToSquare (int x, int y) {

		int xpos, ypos;

		x -= BORDER;
		y -= BORDER;

		xpos = x % SQUARE;
		ypos = y % SQUARE;

		// A click counts only inside the counter drawn in a square. Example: (75,30) becomes
		// (66,21), whose remainders 16 and 21 lie strictly between 11 and 37, giving square (1,0);
		// a point left of the border gives a negative remainder and is discarded.
		if ((xpos > OFFSET) && (xpos < OFFSET + COUNTER))
			if ((ypos > OFFSET) && (ypos < OFFSET + COUNTER))
				return(new Point(x / SQUARE, y / SQUARE));

		return(new Point(-1, -1));			/* throw the click away */

	} /* pixelToSquare */

	private int squareToPixelX (int x) {

		// Example: column 2 puts its counter at 9 + 100 + 11 = 120 pixels.
		return BORDER + (x * SQUARE) + OFFSET;

	} /* squareToPixelX */

	private int squareToPixelY (int y) {

		return BORDER + (y * SQUARE) + OFFSET;

	} /* squareToPixelY */

	public boolean mouseDown (Event evt, int x, int y) {

		Point location = pixelToSquare(x, y);

		// Returning true tells the 1.0 event model the click was handled.
		if (location.x >= 0) main.selectCounter(location.x, location.y);

		return true;

	} /* mouseDown */

} /* BoardCanvas */
