/*
 * Tests the options store. After setOptions writes the file under Options.HOME and the static data
 * cache is cleared by reflection, a new Options reads the values back. The second test shows the
 * dialog, closes it through a window event and checks that the file has not changed.
 */
package type.ec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class OptionsTest
{

//- the options are written to ~/.UCrc and read back by a fresh start
@Test
void keepsTheOptionsInItsFile () throws Exception
{
	new File (Options.HOME).mkdirs ();
	new Options ().setOptions (new String[] {"0", "jdoe", "pw12", "9999", "http://localhost:8/", "/tmp", "", "T"});
	Field data = Options.class.getDeclaredField ("data");
	data.setAccessible (true);
	// Clearing the private static field makes getOptions read the file instead of the cached
	// values.
	data.set (null, null);
	assertArrayEquals (new String[] {"0000", "jdoe", "pw12", "9999", "http://localhost:8/", "/tmp", "0404jdoepw12", "T"},
		new Options ().getOptions ());
}


//- closing the dialog by its window acts as Cancel
@Test
void closingTheDialogLeavesTheFile () throws Exception
{
	// Needs a display, so the test is skipped in headless runs.
	assumeFalse (GraphicsEnvironment.isHeadless ());
	new File (Options.HOME).mkdirs ();
	new Options ().setOptions (new String[] {"0", "jdoe", "pw12", "9999", "http://localhost:8/", "/tmp", "", "F"});
	Path file = Path.of (Options.HOME, ".UCrc");
	String before = Files.readString (file);
	Thread closer = new Thread (() ->
	{
		// The closer posts WINDOW_CLOSING to every showing window every 100 ms, for about ten
		// seconds at most, because action(null) only returns once the dialog is gone.
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows ())
				if (w.isShowing ())
					Toolkit.getDefaultToolkit ().getSystemEventQueue ().postEvent (
						new WindowEvent (w, WindowEvent.WINDOW_CLOSING));
			try
			{
				Thread.sleep (100);
			} catch (InterruptedException e)
			{
				return;
			}
		}
	});
	closer.start ();
	new Options ().action (null);
	closer.interrupt ();
	assertEquals (before, Files.readString (file));
}

}
