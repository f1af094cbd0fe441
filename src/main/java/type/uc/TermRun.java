/*
 * Loads the class named by the command's second word through a ProxyCL on the working directory
 * and invokes its main with the remaining words. Failures are shown on the terminal, which then
 * accepts a command either way.
 */
package type.uc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import type.ec.ProxyCL;

/**
 * Runs "java Class args..." inside the terminal, loading the class afresh from the working
 * directory.
 **/
public class TermRun extends Thread {

	public TermRun(String entry, Terminal terminal) {
		this.entry = entry;
		this.terminal = terminal;
	}

	@Override
	public void run() {
		String[] words = entry.trim().split("\\s+");
		try {
			Class app = new ProxyCL(terminal.pwd).loadClass(words[1]);
			Method main = app.getMethod("main", String[].class);
			main.invoke(null, (Object)Arrays.copyOfRange(words, 2, words.length));
		}
		catch(Exception ex) {
			Throwable cause = ex.getCause();
			// An exception thrown by main arrives wrapped in InvocationTargetException, so its
			// cause is shown instead, unless that cause is an Error.
			boolean thrown = ex instanceof InvocationTargetException && cause instanceof Exception;
			terminal.showErrorStream(thrown ? (Exception)cause : ex);
		}
		terminal.acceptCommand();
	}

	private String entry;
	private Terminal terminal;
}
