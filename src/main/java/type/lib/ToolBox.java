package type.lib;

import java.lang.reflect.Method;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

import type.ec.ProxyCL;
import type.ec.ProxyES;
import type.ec.ProxyIS;
import type.ec.ProxyOS;
import type.lang.IO;

/**
 * This class contains some static methods used by the tool
 * programs of LAB classes (it contains library codes).
 **/
public class ToolBox {

	/**
	 * Crashes the app if a condition is violated.
	 **/
	public static void crash(boolean condition, String crashMsg) {
		if (!condition) throw new RuntimeException(crashMsg);
	}


	/**
	 * Repeats the character 'ch', 'copies' times.
	 * For example, repeat a space character 5 times.
	 **/
	public static String repeat(int copies, char ch) {
		String s = "";
		for(int i=1; i<=copies; i++) {
			s += ch;
		}
		return s;
	}

	/**
	 * Launches an app.
	 * The app name is given through the parameter <i>classPath</i>.
	 * The <i>input</i> parameter denotes the program's keyboard input.
	 * Launch() returns the app's output as its return value, and it throws runtime errors.
	 **/
	public static String launch(String classPath, String input) {
		if(classPath==null || classPath.length()==0)  throw new RuntimeException("The app name is invalid!");

		String path = classPath.replace('\\','/');
		int slash = path.lastIndexOf("/");
		String dir = IO.workingDir;

		// With no slash the class is loaded from IO.workingDir; otherwise everything before the
		// last slash is the directory and the rest is the class name, so "a/b/App" loads "App"
		// from "a/b".
		if(slash != -1) dir = path.substring(0,slash);
		path = path.substring(slash+1);

		ProxyCL cl;
		Class app;
		Method method;
		Object[] appMainParas;

		/* load the app and find its main method */
		try {
			cl = new ProxyCL(dir);
			app = cl.loadClass(path);
			// Only a main declared by the loaded class itself and taking a String array is
			// accepted; an inherited main is not found.
			method = app.getDeclaredMethod("main",new Class[]{(new String[]{}).getClass()});
			appMainParas = new Object[1];
			appMainParas[0] = new String[]{};
		}
		catch(Throwable ex) {
			throw new RuntimeException("The app could not be launched!\n" + ex, ex);
		}

		/* run the app */
		ProxyOS os = new ProxyOS();
		ProxyES es = new ProxyES();
		ProxyIS is = new ProxyIS(input);
		Throwable ex;
		String result = null;

		try {
			method.invoke(null, appMainParas);
			result = os.pop();

			// Leftover input counts as a failure even when the app finished normally.
			if(! is.empty()) throw new BufferOverflowException();
		}
		catch(BufferOverflowException oflow) {
			throw new RuntimeException("The app consumed less input than you supplied!");
		}
		catch(Throwable ex2) {
			ex = ex2;

			// Method.invoke wraps errors thrown by main, so the cause is unwrapped before checking
			// for running out of input.
			if(ex.getCause() != null)  ex = ex.getCause();

			if(ex instanceof BufferUnderflowException)
				throw new RuntimeException("The app demanded more input than you supplied!");
			else
				throw new RuntimeException("The app caused a runtime error!\n" + ex, ex);
		}
		finally {
			// The streams are closed whether the run succeeds or fails.
			es.close();
			os.close();
			is.close();
		}

		return (result);
	}
}
