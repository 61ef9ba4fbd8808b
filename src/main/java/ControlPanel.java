/*
 * Builds the game's side panel as a single column: title, spacer, New Game button, three mutually
 * exclusive level checkboxes with beginner chosen at first, Move button and a read-only status
 * line. Button clicks are routed by label to TacTix, getLevel reports the chosen level as LEVEL1
 * to LEVEL3, and setMoveButton and setStatus let the game enable moving and show messages.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Game controls: ControlPanel.java
 */
final class ControlPanel extends Panel {

    static final int LEVEL1 = 1;
    static final int LEVEL2 = 2;
    static final int LEVEL3 = 3;

    static final Font titleFont  = new Font("SansSerif", Font.BOLD, 14);
    static final Font textFont   = new Font("SansSerif", Font.PLAIN, 12);
    static final Font statusFont = new Font("Dialog", Font.PLAIN, 12);

    private Label           lTitle;
    private Button          bNewGame, bMove;
    private CheckboxGroup   cbgLevel;
    private Checkbox        cbBeginner, cbIntermed, cbExpert;
    private TextField       tfStatus;

    private TacTix main;

    ControlPanel (TacTix main) {
        this.main = main;

        // Zero rows with one column lets the grid add a row per component, with 3 pixels between
        // rows.
        setLayout(new GridLayout(0, 1, 0, 3));

        setBackground(Color.lightGray);
        setFont(textFont);

        /* Title */
        add(lTitle = new Label(main.TITLE, Label.CENTER));
        lTitle.setFont(titleFont);

        /* spacing */
        add(new Label(" "));

        /* New Game button */
        add(bNewGame = new Button(main.NEW_GAME));

        /* playing level */
        cbgLevel = new CheckboxGroup();
        add(cbBeginner = new Checkbox(main.BEGINNER, cbgLevel, true));
        add(cbIntermed = new Checkbox(main.INTERMED, cbgLevel, false));
        add(cbExpert = new Checkbox(main.EXPERT, cbgLevel, false));

        /* Move button */
        add(bMove = new Button(main.MOVE));

        /* Status */
        tfStatus = new TextField(10);
        tfStatus.setFont(statusFont);
        tfStatus.setForeground(Color.white);
        tfStatus.setBackground(Color.black);
        tfStatus.setEditable(false);
        // No input method here: an active one listens on the frame, which then no longer gets
        // 1.0 events such as the WINDOW_DESTROY that ends the program.
        tfStatus.enableInputMethods(false);
        add(tfStatus);

        validate();

    } /* ControlPanel constructor */

    public boolean action (Event evt, Object arg) {

        // Buttons are told apart by comparing the action argument, their label, with the same
        // TacTix strings used to create them; any other action, such as a level change, just calls
        // setFocus.
        if (main.NEW_GAME.equals(arg))
            main.newGame();
        else if (main.MOVE.equals(arg))
                main.moveButton();
        else
            main.setFocus();

        return true;

    } /* action */

    int getLevel () {

        if (cbBeginner.getState())
            return (LEVEL1);
        else if (cbIntermed.getState())
                return (LEVEL2);
        else if (cbExpert.getState())
                return (LEVEL3);

        // Returned only when none of the three level boxes is set.
        return 0;

    } /* getLevel */

    void setMoveButton (boolean click) {

        bMove.enable(click);

    } /* setMoveButton */

    void setStatus (String status) {

        tfStatus.setText(status);

    } /* setStatus */

} /* ControlPanel */
