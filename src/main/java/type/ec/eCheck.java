/*
 * Runs an automated check of a student's CheckNNN program and, when allowed, records the result
 * with a remote server. main turns the argument into a lab number and then calls action. action
 * checks that a login is set, that the source file is present and compiles, and that an oracle
 * class loads. It then asks the server for a go-ahead and runs every test case twice: once through
 * the student's main and once through the oracle, comparing the output. A passing program's
 * terminated statements are counted against the oracle's. A second server request then reports the
 * result and may upload the source, which countSemiColon stores in checkFile.
 */
package type.ec;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.security.ProviderException;

import type.lang.IO;
import type.lang.SE;
import type.lang.SEassertionException;
import type.lang.UniReader;
import type.or.Check;

public class eCheck
{

private ProxyES pes;
private ProxyOS pos;
private ProxyIS pis;

/**
 * The packet is the login packet plus version and lab, for example "0304amypw12" + "3A" + "03A".
 */
public eCheck (String labNo)
{
	this.labNo = labNo;
	checkOnly = false;
	upload = false;
	data = (new Options ()).getOptions ();
	packet = data[6] + Options.VERSION + labNo; 
	ecURL = data[4];
}


public void action ()
{
	//- Things to check before we established contact with eCheck 

	//-- First: Make sure the login was entered (unless offline):
	if (data[1].length () == 0 && data[7].equals ("F"))
	{
		System.out.println ("! You have not set your Options yet.");
		System.out.println ("! You must do so (once and for all) before launching eCheck.");
		return;
	}

	//-- Then: Make sure that the file exists:
	System.out.println ("- Locating source file ...");
	File file = new File (IO.workingDir + File.separator + 
		"Check" + labNo + ".java");

	if (! file.exists ())
	{
		System.out.println ("! The file: \"Check" + labNo + ".java\" " +
			"is not in the current directory.\n  Use \"cd\" to switch to its "+
			"directory and then retry.");
		return;
	}


	//-- Then: Try to compile the file:
	System.out.println ("- Compiling ... Check" + labNo + ".java");
	int exitCode = -99;
	
	try	{
		Thread.yield ();
	} catch (Throwable t) { }


	try	{
		Process p = Runtime.getRuntime  ().exec (
			"javac Check" + labNo + ".java", null,
			new File (IO.workingDir));
		// Standard error is drained before waitFor, so javac cannot block on a full pipe; the
		// lines themselves are discarded.
		BufferedReader br = new BufferedReader (
			new InputStreamReader (p.getErrorStream()));
		boolean bad = false;
		for (String s = br.readLine (); s != null; s = br.readLine ())
			bad = true; // ignore errors
		exitCode = p.waitFor ();
	} catch (Throwable e) { }

	// exitCode stays -99 if exec or waitFor threw, which is reported the same way as a failed
	// compile.
	if (exitCode != 0)
	{
		System.out.println ("! Could not compile \"Check" + labNo +
			".java\"\n  This is probably due to compile-time errors.");
		return;
	}


	//-- Then: Make sure that test suite and oracle are available:
	System.out.println ("- Locating test suite and oracle ... ");
	String str = IO.format (null, "1kestrel1");
	try 
	{
		// The no-argument loader reads the encoded oracle for this lab out of the jar.
		ProxyCL cl = new ProxyCL ();
		oracle = (Check)cl.loadClass ("type.or.Check" + labNo).newInstance ();
	} catch (Throwable e)
	{
		System.out.println ("! This is not a checkable app!\n" + e);
		return;
	}

	//- Contact with eCheck can now be established 

	System.out.println ("- Obtaining go-ahead from server ... ");

	try	{
		Thread.yield ();
	} catch (Throwable t) { }

	// Offline runs never contact the server, so checkOnly stays false and tolerance stays 0.
	if (! data[7].equals ("T"))
	{
		String str2 = send ("1");	
		// A reply of "0" followed by "0000" grants marks. The fallback text from send starts with
		// '1', so a failed connection always lands in check-only mode.
		checkOnly = str2.charAt (0) != '0' || 
			!(str2.substring (1, 5).equals ("0000"));
		if (checkOnly == true)
		{
			System.out.println ("! Denied. You will not receive marks for this app because:");
			// The tests run in this order, so only the first matching reason is shown; the
			// fallback reply matches none of them and prints the last message.
			if (str2.charAt (1) == '2')
				System.out.println ("! No marks are associated with this app.");
			else
			if (str2.charAt (2) == '1')
				System.out.println ("! Your name is already checked off as having successfully completed this app!");
			else
			if (str2.charAt (1) == '1')
				System.out.println ("! The deadline for submitting this app has passed.");
			else
			if (str2.charAt (3) == '1')
			{
				System.out.println ("! You are using an old version of eCheck. Please download the");
				System.out.println ("! latest one from the site of the \"Java By Abstraction\" book.");
			}
			else
			if (str2.charAt (4) == '1')
				System.out.println ("! Your login (as set under Options) could not be authenticated!");
			else
				System.out.println ("! It was not possible to communicate with the eCheck server.");

			System.out.print ("! Do you like to proceed without mark recording? [y/n] ");
			str2 = IO.readLine ().toUpperCase ();
			if (str2.length () == 0 || str2.charAt (0) != 'Y')
				return;

			System.out.println ("- Switching to CHECK-ONLY mode ... ");
		} else
			//- The Upload flag is at index 5 of str2. If it is '1'
			//- we have to upload.

		{
			// Reply character 5 is the upload flag and characters 6 to 7 are the two-digit
			// tolerance percent, for example "000001" + "10" asks for an upload with 10 percent.
			upload = str2.charAt (5) == '1';
			tolerance = Integer.parseInt (str2.substring (6,8));
		}
	}

	//- Now ready to test the program:
		
	int numTestCase  = oracle.getTestCount ();
	String[] linePara = oracle.getLinePara ();
	// An "@acc" first argument is replaced by the login name taken from the packet, for example
	// "0304amypw12" yields "amy".
	if (linePara.length > 0 && linePara[0].equals ("@acc"))
	{
		int n2 = Integer.parseInt (packet.substring (0,2));
		linePara[0] = packet.substring (4, 4 + n2);
	}

	String input = "", output = "", expecting = "";
	boolean passed = false;
	System.out.println ("- Creating a randomized vector ... ");

	System.out.println ("- Conducting tests ... please wait ...");
	pos = new ProxyOS ();
	pes = new ProxyES ();
	pis = new ProxyIS (null);
	try	{
		// This result must name the lab class before the tests start, and after each student run
		// it must not; either breach is reported as corrupt eCheck files.
		str = IO.format (null, "1kestrel1");
		if (str == null || str.indexOf ("Check" + labNo) == -1)
			throw new ProviderException ();
		oracle.clear ();
		// This loader prefers the freshly compiled class file in the working directory over any
		// copy on the class path.
		ProxyCL cl = new ProxyCL (IO.workingDir);
		Class aClass = cl.loadClass ("Check" + labNo);
		Class[] pc = new Class[1];
		pc[0] = linePara.getClass();
		Method main = aClass.getDeclaredMethod ( "main", pc);
		Object [] p = new Object [1];
		p[0] = linePara;
		for (int i=0; i<numTestCase; i++)
		{
			input = oracle.getInput ();
			// The same input is fed to the student and then to the oracle, and each run's output
			// is popped separately for the comparison.
			pis.reset (input);
			main.invoke (null, p); // run student's code
			str = IO.format (null, "1kestrel1");
			if (str != null && str.indexOf ("Check" + labNo) != -1)
				throw new ProviderException (str);
			output = pos.pop ();
			// Input left unread after the student's run counts as consuming too little.
			if (! pis.empty ())
				throw new BufferOverflowException ();
			pis.reset (input);
			oracle.main (linePara); // oracle executes 
			expecting = pos.pop ();
			
			SE.check (oracle.sameAs (expecting, output)); // compare out and exp
		}
		passed = true;

		cleanup ();

	} catch (SEassertionException b)
	{
		cleanup ();

		System.out.print ("! Your program failed to produce the expected output");
		if (input != null && input.length() != 0)
			System.out.println (" when the input was:\n" + input.trim());
		else
			System.out.println (".");
		System.out.println ("  Here is your output (surrounded by arrow signs):");
		System.out.println (">" + output + "<");
		System.out.println ("  And here is the expected one (also surrounded by arrow signs):");
		System.out.println (">" + expecting + "<");
		System.out.println (oracle.getMsg ());
	} catch (BufferOverflowException b2)
	{
		cleanup ();
		System.out.println ("! Your program consumed less input than it should!");
	} catch (ProviderException p1)
	{
		cleanup ();
		System.out.println ("! Your eCheck files are corrupt. Reinstall \"type.jar\".");
	} catch (Throwable t2)
	{
		cleanup ();
		Throwable t3 = t2;
		// Method.invoke wraps exceptions thrown by the student's main, so the cause is unwrapped
		// before the underflow test.
		if (t2.getCause () != null)
			t3 = t2.getCause ();
		if (t3 instanceof BufferUnderflowException)
			System.out.println ("! Your program is demanding more inputs than it should!");
		else
		{
			System.out.print ("! Your program had a runtime error");
			if (input != null && input.length() != 0)
				System.out.println (" when the input was:\n  " + input.trim());
			else
				System.out.println (".");
			System.out.println ("! Here is the error message and stack trace:");
			t3.printStackTrace ();
			System.out.println ();
		}
	}

	if (passed == false)
		return;

	System.out.println ("- Your app passed all tests :-)");

	// countSemiColon also fills checkFile, which send uploads, so it must run before send("2").
	int studentTS = countSemiColon ("Check" + labNo + ".java");
	int oracleTS = oracle.countSemiColon ();
	System.out.println ("- Terminated statements = " + studentTS +
		" (should be <~ " + oracleTS + ")");

	// oracle count plus tolerance percent, rounded up to a multiple of 5
	int maxAllowed = (int)(oracleTS * (1 + tolerance/100) + 4) / 5 * 5;

	// With oracleTS 20 and tolerance 10, the limit is 20 * 1.1 + 4 = 26, then 26 / 5 * 5 = 25. A
	// negative tolerance turns the limit off.
	if (tolerance >= 0 && studentTS > maxAllowed)
	{
		System.out.println ("! Sorry. Your app cannot be handled by eCheck because\n" +
			"  its TS count is too high. High TS may be indicative\n" +
			"  of inadequate usage of language constructs.  Please\n" + 
			"  re-think your implementation or speak with your TA,\n" +
			"  and then re-eCheck your app before its deadline.");
	} else
	if (checkOnly)
	{
		System.out.println ("- This is a CHECK-ONLY session--no marks were recorded.");
	}
	else
	if (data[7].equals ("T"))
	{
		System.out.println ("- This is an offline session--no marks were recorded.");
	}

	else
	{
		if (upload == false)
			System.out.println ("- Communicating with server ... please wait.");
		else
			System.out.println ("- Uploading source file ... please wait.");

		try	{
			Thread.yield ();
		} catch (Throwable t) { }


		str = send ("2");
		// The first character is the server's status code and is not shown.
		System.out.println ("* " + str.substring (1));
	}
}


/**
 * Each proxy is closed only if it was created, since failures before the tests leave them null.
 */
private void cleanup ()
{
	if (pes != null)
		pes.close ();
	if (pos != null)
		pos.close ();
	if (pis != null)
		pis.close ();
}


public String send (String desired)
{
	try {

		URL url = new URL (ecURL);

		URLConnection urlConn = url.openConnection ();
		urlConn.setDoOutput (true);
		PrintWriter pw = new PrintWriter (urlConn.getOutputStream ());
		// The request body is "what=" plus the encoded request code and packet; "1" asks for the
		// go-ahead and "2" reports the pass.
		pw.print ("what=" + IO.format (desired + packet, "2kestrel2"));
		if (upload == true && desired.equals ("2"))
		{
			try	{
				String c = URLEncoder.encode (checkFile, "UTF-8");
				pw.print ("&prog=" + c);
			} catch (Throwable x)
			{
				System.out.println ("Upload skipped.");
			}
		}
		pw.print ("\r\n");
		pw.flush ();
		pw.close ();

		BufferedReader br = new BufferedReader (
			new InputStreamReader (urlConn.getInputStream ()));

		String res = br.readLine ();
		// A second reply line is appended only if it is already buffered, indented to fit the
		// printed messages.
		if (br.ready ())
			res = res + "\n  " + br.readLine (); 
		br.close ();
		// Any reply shorter than 6 characters or not starting with '0' or '1', or any IOException,
		// falls through to the '1' fallback.
		if (res != null && res.length () >= 6 && "01".indexOf (res.charAt (0)) != -1)
			return res;
	} catch (IOException e) { }

	return "1Could not communicate with the eCheck server!\n  Try again later.";
}


public int countSemiColon (String s)
{
	UniReader ur = new UniReader (s);
	String line = "";
	int n = 0, a;	
	checkFile = ""; 
	// Blank lines and lines whose trimmed text starts with '/' are skipped, and every ';' on the
	// other lines counts, including any inside strings.
	for (line = ur.readLine (); !ur.eof (); line = ur.readLine ())
	{
		checkFile += line + "\n";

		if (line.trim ().length () <= 0)
			continue;
		if (line.trim ().charAt (0) == '/')
			continue;
		for (a = line.indexOf (";"); a >= 0; a = line.indexOf (";", a+1))
			n++;
	}
	ur.close ();
	return n;
}


public static void main (String[] s)
{
	String labNo = null;
	boolean valid = false;
	if (s != null && s.length > 0 && s[0].length () > 1)
	{
		// Padding with "0" and keeping the last three characters turns "3a" into "03A" and leaves
		// "03A" as "03A".
		String lab = "0" + s[0].toUpperCase ();
		labNo = lab.substring (lab.length () - 3);
		valid = Options.isValidLabNo (labNo);	
		if (! valid)
		{
			int index;
			// For "Check03A.java", the first attempt yields "AVA"; this branch then takes the
			// three characters after "Check", giving "03A", with case unchanged.
			if ((index = s[0].indexOf ("Check")) != -1 && 
				index + 3 + 5 <= s[0].length ())
			{
				labNo = s[0].substring (index + 5, index + 8);
				valid = Options.isValidLabNo (labNo);	
			}
		}
	}

	if (valid)
		(new eCheck (labNo)).action (); 
	else
	{
		if (s == null || s.length == 0)
			System.err.println ("No app number was specified!");
		else
			System.err.println ("\"" + s[0] + "\" is invalid!");
		System.err.println ("To check Check03A use 03A or 3a");
	}
	System.out.flush();
	System.err.flush();
	System.exit (0);
}


private boolean checkOnly = false;
private String ecURL;
private String[] data;
String labNo;
String packet;
Check oracle;
private boolean upload = false;
private double tolerance = 0;
private String checkFile;

private final String SEE_TA = "! Sorry. Your app cannot be handled by eCheck because\n" +
			"  its TS count is too high. High TS may be indicative\n" +
			"  of inadequate usage of language constructs.  Please\n" + 
			"  re-think your implementation or speak with your TA,\n" +
			"  and then re-eCheck your app before its deadline.";
}
