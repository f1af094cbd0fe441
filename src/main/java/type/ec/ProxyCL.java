package type.ec;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import type.lang.IO;

/**
 * Loads either a class file from a folder or an encoded oracle from the jar.
 */
public class ProxyCL extends ClassLoader
{

private String myPath;	// == null means we are in jar

/**
 * With no folder, loadClass always delegates to the parent first, and findClass runs only when the
 * parent cannot find the class.
 */
ProxyCL ()
{
	myPath = null;	// look into my own jar file but for Check only
}


public ProxyCL (String path)
{
	// A null or empty path gives "", so class files are looked up relative to the current
	// directory.
	myPath = "";
	if (path != null && path.length () != 0)
		myPath = path + File.separator;
}


//- a class file in the given folder comes before the class path, which may hold "." too,
//- so that a recompiled class is seen
@Override
protected Class loadClass (String name, boolean resolve) throws ClassNotFoundException
{
	// Checking loaded classes first avoids defining the same name twice, which defineClass
	// rejects.
	Class c = findLoadedClass (name);
	if (c == null && myPath != null && new File (myPath + name + ".class").exists ())
		c = findClass (name);
	return c != null ? c : super.loadClass (name, resolve);
}


@Override
protected Class findClass (String name) throws ClassNotFoundException
{
	byte[] c = null;

	try
	{
		Class rc = null;
		if (myPath == null) // load the encoded oracle from the jar
		{
			// The last three characters pick the entry: "type.or.Check03A" reads
			// "type/or/OR03A.bc".
			String no = name.substring (name.length () - 3);

			String url = getClass ()
				.getResource ("/type/ec") 
				.getFile ();

			//- the url looks like file:/path/to/some.jar!/type/ec
			int col = url.indexOf (":");
			int exc = url.indexOf ("!");
			String jar = url.substring (col + 1, exc);
			String path = new URI (jar).getPath ();
			JarFile jf = new JarFile (new File (path));
			JarEntry je = jf.getJarEntry ("type/or/OR" + no + ".bc");
			String x = "";
			if (je == null) // must be typex environment 
			{
				// Drops eight characters, the length of "type.jar", to look for typex.jar in the
				// same folder.
				path = path.substring (0, path.length () - 8) ;
				jf.close ();
				jf = new JarFile (new File (path + "typex.jar"));
				je = jf.getJarEntry ("typex/or/OR" + no + ".bc");
				x = "x";
			}
			if (je == null)
				throw new RuntimeException ("null je");
	
			InputStream is = jf.getInputStream (je); 
			int size = (int)je.getSize ();
			c = new byte [size];
			// read may return fewer bytes than asked, so it loops until the buffer is full or the
			// stream ends.
			for (int n = 0, offset = 0; n != -1 && offset < size; 
				offset += n)
			{
				n = is.read (c, offset, size - offset);
			}
			jf.close ();
			// The bytes are changed in place here and must be before defineClass.
			IO.format (c, "0kestrel1");
			rc = defineClass ("type" + x + ".or.Check" + no, c, 0, size);
		} else
		{
			FileInputStream input = new FileInputStream (
				myPath + name + ".class");
			c = new byte[input.available ()];
			input.read (c);
			input.close ();
			rc = defineClass (name, c, 0, c.length);
		}
		return rc;
	} catch (Throwable e)
	{
		// Any failure, including a missing entry, surfaces as ClassNotFoundException.
		throw new ClassNotFoundException (e.getMessage (), e);	
	}
}

}
