package type.uc;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runs a command line (javac, javadoc, javap, java alone ...) as an outside process in the
 * working directory and shows its output and errors as they come.
 **/
public class TermCompile extends Thread {

	public TermCompile(String entry, Terminal terminal) {
		this.entry = entry;
		this.terminal = terminal;
	}

	@Override
	public void run() {
		try {
			// exec(String) splits the entry at whitespace, so quotes do not keep an argument
			// together.
			Process p = Runtime.getRuntime().exec(entry, null, new File(terminal.pwd));
			// Errors are read on their own thread so that neither pipe can fill and stall the
			// process while the other is read.
			Thread err = new Thread(() -> show(p.getErrorStream(), true));
			err.start();
			show(p.getInputStream(), false);
			// Joining before the prompt returns means all error text is shown first.
			err.join();
			p.waitFor();
		}
		catch(Exception ex) {
			terminal.showError(ex.getMessage() + "\n");
		}
		// The prompt comes back whether the command worked or threw.
		terminal.acceptCommand();
	}

	private void show(InputStream in, boolean error) {
		try {
			InputStreamReader reader = new InputStreamReader(in);
			char[] chars = new char[4096];
			// Text is shown as it arrives, in chunks of up to 4096 characters.
			for(int n = reader.read(chars); n != -1; n = reader.read(chars)) {
				if(error) terminal.showError(new String(chars, 0, n));
				else terminal.showOutput(new String(chars, 0, n));
			}
		}
		catch(Exception ex) {}
	}

	private String entry;
	private Terminal terminal;
}
