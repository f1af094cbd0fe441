package type.uc;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The document of the terminal: printed text is coloured and fixed, and only what the user
 * types after the last print can be edited.
 **/
public class TermDoc extends DefaultStyledDocument {

	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}

	/**
	 * Appends text in a colour: 2 output blue, 3 command green, 4 error red.
	 **/
	public void print(String msg, int colour) {
		// The lock makes the insert and the new mark one step, so typing cannot land between them.
		writeLock();
		try {
			super.insertString(getLength(), msg, colours[colour]);
			// Everything printed so far becomes fixed; the user may edit only after mark.
			mark = getLength();
		}
		catch(BadLocationException ex) {}
		finally {
			writeUnlock();
		}
		// The caret is moved later on the event thread, because print may run on other threads.
		SwingUtilities.invokeLater(() -> terminal.setCaretPosition(getLength()));
	}

	/**
	 * 0 a command is typed, 1 a line of input is typed, 2 a tool or app runs, -99 clearing.
	 **/
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		// Edits inside printed text, or made outside modes 0 and 1, are dropped silently.
		if(offset < mark || (mode != 0 && mode != 1)) return;

		if(str.indexOf('\n') == -1) {
			// Typed text is always black, whatever attributes were passed in.
			super.insertString(offset, str, colours[0]);
			return;
		}

		// Enter hands over the whole typed line, wherever the caret was in it.
		super.insertString(offset, str.replace("\n", ""), colours[0]);
		// The '\n' always goes at the end. Typing "ab" with the caret between the letters and
		// pressing Enter gives "ab\n".
		super.insertString(getLength(), "\n", colours[0]);
		// The line excludes its '\n'.
		String line = getText(mark, getLength() - mark - 1);
		mark = getLength();

		// Mode 1 hands the line to Terminal.read(); mode 0 runs it as a command once this
		// insertion is over.
		boolean command = mode == 0;
		// Mode 2 ignores further typing until the terminal sets a mode again.
		mode = 2;
		terminal.entry = line;
		if(command) SwingUtilities.invokeLater(() -> terminal.exec());
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		// Mode -99 may remove everything; otherwise only text at or after mark can be deleted.
		if(mode == -99 || offset >= mark) super.remove(offset, length);
	}

	private static SimpleAttributeSet colour(Color c) {
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, c);
		return set;
	}

	// 0 what the user types; 2 output, 3 command, 4 error as in print.
	private static final SimpleAttributeSet[] colours = {colour(Color.black), null,
		colour(Color.blue), colour(new Color(0, 128, 0)), colour(Color.red)};

	private Terminal terminal;
	/**
	 * Volatile so that a mode set on one thread is seen on another.
	 */
	private volatile int mode = 2;
	private int mark = 0;
}
