/*
 * Starts the stub server as a separate java process from the jar and points the options file at
 * its port. It then runs eCheck in a child process on five variants of the Check01A model app and
 * asserts on each printed report: wrong output, too little input, too much input, a correct app
 * whose mark is recorded, and a repeat that stops early.
 */
package type.ec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//- eCheck as users run it: from the jar, in a folder holding Check01A.java, against the server stand-in
class ECheckIT
{

@Test
void checksAppsAndRecordsTheMark () throws Exception
{
	Process server = new ProcessBuilder (java, "-cp", jar, "stubs/ECheckServer.java", "0").start ();
	try
	{
		// The first line the stub prints is taken as its port.
		String port = new BufferedReader (new InputStreamReader (server.getInputStream ())).readLine ();
		new File (Options.HOME).mkdirs ();
		new Options ().setOptions (new String[] {"0", "jdoe", "secret", "9999",
			"http://localhost:" + port + "/", Options.HOME, "", "F"});
		String model = new String (getClass ().getResourceAsStream ("Check01A.java").readAllBytes ());

		String out = check (model.replace ("println(money)", "println(amount)"));
		assertTrue (out.contains ("! Your program failed to produce the expected output when the input was:")
			&& out.contains ("! Specifically, the following line caused the mismatch"), out);
		out = check (model.replace ("Double.parseDouble(input.nextLine())", "1"));
		assertTrue (out.contains ("! Your program consumed less input than it should!"), out);
		out = check (model.replace ("Money money", "input.nextLine();\n\t\tMoney money"));
		assertTrue (out.contains ("! Your program is demanding more inputs than it should!"), out);
		out = check (model);
		assertTrue (out.contains ("- Terminated statements = 6 (should be <~ 6)\n- Uploading source file ... please wait.\n"
			+ "* The mark of jdoe for lab 01A is recorded."), out);
		// A second run of the correct model checks that a recorded mark stops eCheck before it
		// conducts any test.
		out = check (model);
		assertTrue (out.contains ("! Your name is already checked off") && !out.contains ("Conducting"), out);
	} finally
	{
		server.destroy ();
	}
}


private String check (String app) throws Exception
{
	Path folder = Files.createTempDirectory (tmp, "app");
	Files.writeString (folder.resolve ("Check01A.java"), app);
	// user.home points the child at the options file written above, and CLASSPATH holds the jar
	// and the app folder.
	ProcessBuilder pb = new ProcessBuilder (java, "-cp", jar, "-Duser.home=" + Options.HOME, "type.ec.eCheck", "1a")
		.directory (folder.toFile ()).redirectErrorStream (true);
	pb.environment ().put ("CLASSPATH", jar + File.pathSeparator + ".");
	Process p = pb.start ();
	// "n\n" is the child's whole standard input; closing the stream makes any further read see end
	// of input.
	p.getOutputStream ().write ("n\n".getBytes ());
	p.getOutputStream ().close ();
	// Reading all output before waitFor keeps the child from blocking on a full pipe; errors are
	// merged in by redirectErrorStream.
	String out = new String (p.getInputStream ().readAllBytes ());
	p.waitFor ();
	return out;
}


@TempDir
Path tmp;
private final String jar = new File ("target/type.jar").getAbsolutePath ();
private final String java = Path.of (System.getProperty ("java.home"), "bin", "java").toString ();
}
