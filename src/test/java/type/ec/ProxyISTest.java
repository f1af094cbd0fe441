/*
 * Checks ProxyIS through System.in as an app sees it. A BufferedReader gets exactly the first
 * line, the remaining bytes come one line per read, and a read past the end throws; close then
 * puts the old System.in back.
 */
package type.ec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.BufferUnderflowException;

import org.junit.jupiter.api.Test;

class ProxyISTest
{

//- apps wrap System.in in a BufferedReader: each read must stop at the end of a line
@Test
void servesOneLinePerReadAndUnderflowsPastTheEnd () throws Exception
{
	InputStream kept = System.in;
	ProxyIS pis = new ProxyIS ("12\n34\n5");
	try
	{
		BufferedReader first = new BufferedReader (new InputStreamReader (System.in));
		assertEquals ("12", first.readLine ());
		assertFalse (pis.empty ());
		// This is 0 because the last byte handed out was '\n', which keeps the BufferedReader from
		// reading ahead into "34".
		assertEquals (0, System.in.available ());
		byte[] b = new byte[8];
		assertEquals (1, System.in.read (b, 0, 1));
		// After '3' is read, "4\n" is what is left of the line, so 2.
		assertEquals (2, System.in.available ());
		assertEquals (2, System.in.read (b));
		assertEquals ('5', System.in.read ());
		assertTrue (pis.empty ());
		assertThrows (BufferUnderflowException.class, () -> first.readLine ());
	} finally
	{
		pis.close ();
	}
	assertSame (kept, System.in);
}

}
