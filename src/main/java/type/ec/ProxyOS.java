package type.ec;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Collects what is printed on System.out until it is closed.
 **/
public class ProxyOS
{

public ProxyOS ()
{
	kept = System.out;
	buffer = new ByteArrayOutputStream ();
	System.setOut (new PrintStream (buffer, true));
}


public String pop ()
{
	// Flushing first makes sure everything printed is in the buffer, and the reset makes the next
	// pop return only newer output.
	System.out.flush ();
	String s = buffer.toString ();
	buffer.reset ();
	return s;
}


public void close ()
{
	// System.out is restored to the stream kept at construction.
	System.setOut (kept);
}


private PrintStream kept;
private ByteArrayOutputStream buffer;
}
