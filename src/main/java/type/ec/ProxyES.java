package type.ec;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Keeps what is printed on System.err out of sight until it is closed.
 **/
public class ProxyES
{

/**
 * System.err goes to a buffer that is never read, until close puts the kept stream back.
 */
public ProxyES ()
{
	kept = System.err;
	System.setErr (new PrintStream (new ByteArrayOutputStream (), true));
}


public void close ()
{
	System.setErr (kept);
}


private PrintStream kept;
}
