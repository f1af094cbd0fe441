package type.ec;

import java.io.InputStream;
import java.nio.BufferUnderflowException;

/**
 * Serves a given text on System.in, at most one line per read, until it is closed.
 * A read past the end of the text throws a BufferUnderflowException.
 **/
public class ProxyIS extends InputStream
{

public ProxyIS (String input)
{
	kept = System.in;
	reset (input);
	System.setIn (this);
}


public void reset (String input)
{
	// A null input is served as empty text, so the first read underflows.
	text = input == null ? new byte[0] : input.getBytes ();
	pos = 0;
}


public boolean empty ()
{
	return pos >= text.length;
}


@Override
public int read ()
{
	if (empty ())
		throw new BufferUnderflowException ();
	// Masking gives 0 to 255, so a byte of -1 is not taken for end of stream.
	return text[pos++] & 0xff;
}


@Override
public int read (byte[] b, int off, int len)
{
	if (len == 0)
		return 0;
	if (empty ())
		throw new BufferUnderflowException ();
	// A read never passes the end of the current line. For example, "12\n34\n5" read with len 8
	// gives "12\n", which is 3 bytes.
	int n = Math.min (len, lineLeft ());
	System.arraycopy (text, pos, b, off, n);
	pos += n;
	return n;
}


//- none once a line was handed out whole, so that a reader does not go on to the next one
@Override
public int available ()
{
	if (pos > 0 && text[pos - 1] == '\n')
		return 0;
	return lineLeft ();
}


//- what is left of the current line, its '\n' included
private int lineLeft ()
{
	int end = pos;
	while (end < text.length && text[end] != '\n')
		end++;
	// The min covers a last line without '\n'. In "12\n34\n5" at pos 6, end is 7, so 1 byte is
	// left.
	return Math.min (end + 1, text.length) - pos;
}


@Override
public void close ()
{
	// System.in is put back as it was when this proxy was built.
	System.setIn (kept);
}


private InputStream kept;
private byte[] text;
private int pos;
}
