package type.uc;

import java.io.InputStream;

/**
 * The standard input of the terminal: each line the user types, with its line end.
 **/
public class TermInpStream extends InputStream {

	public TermInpStream(Terminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public int read() {
		if(pos == held.length) {
			// terminal.read blocks until a line is typed; the '\n' is added back because the line
			// comes without it.
			held = (terminal.read() + "\n").getBytes();
			pos = 0;
		}
		return held[pos++] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) {
		if(len == 0) return 0;
		// Only this first byte may block. The rest comes from what is held, so with "ab\n" held
		// and len 8, the read returns 3.
		b[off] = (byte)read();
		int n = Math.min(len - 1, available());
		System.arraycopy(held, pos, b, off + 1, n);
		pos += n;
		return n + 1;
	}

	@Override
	public int available() {
		return held.length - pos;
	}

	private Terminal terminal;
	private byte[] held = new byte[0];
	private int pos = 0;
}
