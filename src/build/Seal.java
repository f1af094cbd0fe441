/*
 * Compiles every .java file under the folder in args[0] against the class path in args[1] into a
 * fresh temporary folder. Each matching compiled type/or class is then masked in place by
 * IO.format and written under args[1]. The temporary tree is removed at the end.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import type.lang.IO;

/**
 * Build step: java -cp CLASSES Seal.java ORACLES CLASSES
 * compiles every oracle source under ORACLES against CLASSES in a temporary folder and
 * writes each type/or/CheckNNN.class, sealed, as CLASSES/type/or/ORNNN.bc.
 **/
public class Seal
{

public static void main (String[] args) throws Exception
{
	Path classes = Path.of (args[1]);
	Path tmp = Files.createTempDirectory ("seal");
	List<String> javac = new ArrayList<> (List.of ("-cp", args[1], "-d", tmp.toString ()));
	try (Stream<Path> sources = Files.walk (Path.of (args[0])))
	{
		sources.filter (p -> p.toString ().endsWith (".java")).forEach (p -> javac.add (p.toString ()));
	}
	if (ToolProvider.getSystemJavaCompiler ().run (null, null, null, javac.toArray (new String[0])) != 0)
		throw new RuntimeException ("The oracles do not compile.");

	for (File f : tmp.resolve ("type/or").toFile ().listFiles ())
	{
		String name = f.getName ();
		// The pattern takes only Check plus two digits and a capital letter, so nested classes
		// such as Check01A$1.class and the base Check.class are left out.
		if (name.matches ("Check\\d\\d[A-Z]\\.class"))
		{
			byte[] b = Files.readAllBytes (f.toPath ());
			IO.format (b, "0kestrel0");
			// substring(5, 8) keeps the three characters after "Check": Check01A.class becomes
			// OR01A.bc.
			Files.write (classes.resolve ("type/or/OR" + name.substring (5, 8) + ".bc"), b);
		}
	}
	try (Stream<Path> made = Files.walk (tmp))
	{
		// Reverse order visits children before their parents, so each folder is already empty when
		// its delete runs.
		made.sorted (Comparator.reverseOrder ()).forEach (p -> p.toFile ().delete ());
	}
}
}
