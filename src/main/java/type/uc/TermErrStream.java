package type.uc;

import java.io.OutputStream;

/**
 * The standard error of the terminal: shows what is written in red.
 **/
public class TermErrStream extends OutputStream {

	public TermErrStream(Terminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public void write(int b) {
		write(new byte[] {(byte)b}, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		// Each write is shown at once, unbuffered, unlike TermOutStream.
		terminal.showError(new String(b, off, len));
	}

	private Terminal terminal;
}
