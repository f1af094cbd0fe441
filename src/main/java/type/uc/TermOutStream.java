/*
 * Buffers bytes written to the terminal's standard output and hands them to Terminal.showOutput as
 * one string once the buffer reaches bufferSize or flush is called. All methods are synchronized,
 * so writes from several threads and a size change cannot interleave within a flush.
 */
package type.uc;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * The standard output of the terminal: collects up to the buffer size and shows it in blue.
 **/
public class TermOutStream extends OutputStream {

	public TermOutStream(Terminal terminal) {
		this.terminal = terminal;
	}

	public synchronized void setBufferSize(long bufferSize) {
		this.bufferSize = bufferSize;
	}

	@Override
	public synchronized void write(int b) {
		buffer.write(b);
		// With bufferSize 1 every write is shown at once.
		if(buffer.size() >= bufferSize) flush();
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		buffer.write(b, off, len);
		if(buffer.size() >= bufferSize) flush();
	}

	@Override
	public synchronized void flush() {
		if(buffer.size() == 0) return;
		String msg = buffer.toString();
		buffer.reset();
		terminal.showOutput(msg);
	}

	private Terminal terminal;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private long bufferSize = 9999;
}
