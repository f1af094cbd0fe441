/*
 * A Swing text pane that works as a command shell. The constructor sends System.in, System.out and
 * System.err to streams backed by this pane, so programs started from it read and write here.
 * acceptCommand prints a prompt and puts the document into command mode; exec then acts on the
 * text in entry. Java commands start background TermCompile, TermRun or eCheckThread threads,
 * while ls, dir, pwd, cd, cls, clear and hr are handled at once. pwd holds the shell's directory
 * and is copied into IO.workingDir before a run or an eCheck.
 */
package type.uc;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTextPane;

import type.ec.Options;
import type.lang.IO;
import type.lang.UniReader;
import type.lang.UniWriter;

/**
 * Gives a complete standard terminal to the user.
 **/
public class Terminal extends JTextPane {

	public Terminal(String key) {
		super(new TermDoc());
		doc = (TermDoc)getDocument();

		// The process exits with status -1 unless the caller passes the fixed key string.
		if(! key.equals("varnick")) System.exit(-1);

		setCaretColor(Color.blue);
		doc.setTerminal(this);

		lastCommand = null;
		entry = null;

		tis = new TermInpStream(this);
		tos = new TermOutStream(this);
		tes = new TermErrStream(this);

		// From here on, console I/O of the whole JVM goes through this pane; IO.in and IO.out are
		// created only after the redirection.
		System.setIn(tis);
		System.setOut(new PrintStream(tos, true));
		System.setErr(new PrintStream(tes, true));

		IO.in = new UniReader();
		IO.out = new UniWriter();
	}

	public void setBufferSize(String bufferSize) {
		try {
			// A non-numeric size throws NumberFormatException. Its stack trace is printed to the
			// redirected error stream, and the buffer size stays unchanged.
			long bs = Long.parseLong(bufferSize);
			tos.setBufferSize(bs);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Returning false stops long lines from wrapping to the viewport, so they scroll sideways
		// instead.
		return false;
	}

	public void showOutput(String msg) {
		// Across this class, the number passed to doc.print marks program output (2), commands (3)
		// and errors (4).
		doc.print(msg,2);
		Thread.currentThread().yield();
	}

	public void showCommand(String msg) {
		doc.print(msg,3);
	}

	public void showError(String msg) {
		doc.print(msg,4);
		runThread.yield();
	}

	public void showErrorStream(Exception ex) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		ex.printStackTrace(pw);
		pw.flush();
		doc.print(baos.toString(),4);
	}

	public String read() {
		requestFocusInWindow();
		// Sets mode 1 and clears entry, then yields in a loop until other code sets entry
		// non-null. It returns that text and resets entry to null.
		doc.setMode(1);
		entry = null;

		while(entry == null)   Thread.currentThread().yield();

		String ret = entry;
		entry = null;
		return ret;
	}

	/**
	 * This method accepts a command.
	 * It primes the document's mode for receiving commands.
	 **/
	public void acceptCommand() {
		entry = "";
		doc.print("> ",3);
		doc.setMode(0);
	}


	/**
	 * This method executes an accepted command.
	 **/
	public void exec() {

		// A blank line repeats the last command and echoes it. Otherwise the trimmed text is
		// remembered, while entry itself stays untrimmed.
		if(entry.trim().length()==0 && lastCommand!=null) {
			entry = lastCommand;
			showCommand("> " + entry + "\n");
		}
		else {
			lastCommand = entry.trim();
		}

		// Dispatch rules: "javac ..." and a bare "java" go to TermCompile. "java X" runs X, unless
		// X names Options or eCheck. Any other text starting with "java" is also passed to
		// TermCompile.
		if(entry.indexOf("java")==0) {
			doc.setMode(2);

			if(entry.indexOf("javac")==0) {
				lastCompile = entry;
				TermCompile comp = new TermCompile(entry,this);
				comp.start();
			}
			else if(entry.indexOf("java")==0 && entry.trim().length()==4) {
				lastCompile = entry;
				TermCompile comp = new TermCompile(entry,this);
				comp.start();
			}
			else if(entry.indexOf("java ")==0 && entry.trim().length()>5) {
				IO.workingDir = pwd;
				String progName = entry.substring(5).trim();

				if (progName.indexOf("type.ec.Options")!=-1 || progName.indexOf("Options")!=-1) {
					optionAction(null);
					acceptCommand();
				}
				else if(progName.indexOf("type.ec.eCheck")!=-1 || progName.indexOf("eCheck")!=-1) {
					// The lab number is taken from the last three characters. For example, "eCheck
					// 4a" gives " 4a", which is trimmed to "4a", padded to "04a" and upper-cased
					// to "04A" before validation.
					String labNo = progName.substring(progName.length() - 3).trim();
					if(labNo.length()<3) labNo = "0" + labNo;
					labNo = labNo.toUpperCase();

					if(!Options.isValidLabNo(labNo)) {
						showError("Invalid app number!\n");
						acceptCommand();
					}
					else {
						eCheckAction(labNo);
						lasteCheck = entry;
					}
				}
				else {
					runThread = new TermRun(entry,this);
					lastRun = entry;
					runThread.start();
				}
			}
			else {
				TermCompile comp = new TermCompile(entry,this);
				comp.start();
			}
			entry = null;
		}
		else if(entry.indexOf("ls")==0 || entry.indexOf("dir")==0) {

			File[] files = (new File(pwd)).listFiles();
			if(files == null) {
				showError("Cannot list this directory!\n");
				acceptCommand();
				return;
			}
			long last;
			String time;
			String size;
			String s;
			String[] contents = new String[files.length];

			for(int i=0; i<files.length; i++) {
				last = files[i].lastModified();
				// Each row starts with the timestamp formatted by IO.format with "25", so sorting
				// the strings orders the rows by that prefix. The reverse loop prints them to
				// match the DESC header, and substring(25) removes the prefix.
				time = IO.format(last,"25") + (new Date(last).toString());
				size = files[i].isDirectory()? "<DIRECTORY>" : IO.format(files[i].length(),",10") + "B";
				s = time + "   " + size + "   " + files[i].getName();
				contents[i] = s;
			}
			Arrays.sort(contents);

			showOutput("Content of directory: " + pwd + "\n");
			showOutput("--- LAST MODIFIED [DESC] ---  --- SIZE ---   --- NAME -------------------------\n");

			for(int i=contents.length-1; i>=0; i--) {
				showOutput(contents[i].substring(25));
				showOutput("\n");
			}

			showOutput("--- LAST MODIFIED [DESC] ---  --- SIZE ---   --- NAME -------------------------\n");
			showCommand("listing completed.\n");
			acceptCommand();
		}
		else if(entry.indexOf("pwd")==0 || (entry.indexOf("cd")==0 && entry.trim().length()==2)) {
			showOutput("Working directory is: " + pwd + "\n");
			showCommand("pwd completed.\n");
			acceptCommand();
		}
		else if(entry.indexOf("cls")==0 || entry.indexOf("clear")==0) {
			clearAll();
			acceptCommand();
		}
		else if(entry.indexOf("cd")==0 && entry.trim().length()>2) {

			String dir = entry.substring(2).trim();
			File asGiven = new File(dir);
			File inPwd = new File(pwd + File.separator +dir);
			File onDriveC = new File("c:" + dir);

			// Candidates are tried in order: an absolute path that exists, then a path relative to
			// pwd, then the text prefixed with "c:".
			if (asGiven.isAbsolute() && asGiven.exists()) {
				pwd = getProperPath(asGiven);
				showCommand("cd completed.\n");
			}
			else if (!asGiven.isAbsolute() && inPwd.exists()) {
				pwd = getProperPath(inPwd);
				showCommand("cd completed.\n");
			}
			else if (onDriveC.exists()) {
				pwd = getProperPath(onDriveC);
				showCommand("cd completed.\n");
			}
			else {
				showError("No such directory!\n");
			}

			acceptCommand();
		}
		else if(entry.indexOf("hr")==0) {
			showCommand("inp = " + System.in);
			showCommand("err = " + System.err);
			showCommand("out = " + System.out);
			showCommand("\n");
			acceptCommand();
		}
		else {
			showError("Unrecognized command!\n");
			acceptCommand();
		}
	}


	/**
	 * Replays the last compile ('C'), run ('R') or eCheck ('E') by loading it into entry and
	 * calling exec().
	 */
	void exec(char key) {

		if(key=='C' && lastCompile!=null) {
			entry = lastCompile;
			showCommand(entry + "\n");
			exec();
		}
		else if(key=='R' && lastRun!=null) {
			entry = lastRun;
			showCommand(entry + "\n");
			exec();
		}
		else if(key=='E' && lasteCheck!=null) {
			entry = lasteCheck;
			showCommand(entry + "\n");
			exec();
		}
		else {
			showError("No previous compile/run/eCheck were made!\n");
			acceptCommand();
		}
	}

	/**
	 * Clears all contents.
	 **/
	public void clearAll() {
		// Mode -99 is set during removal and 0 afterwards. Text from offset 256 up to one before
		// the end position is deleted, so the first 256 characters stay. Any exception, such as a
		// shorter document, is ignored.
		doc.setMode(-99);
		try {
			int start = 256;
			int finish = doc.getEndPosition().getOffset() - 1;
			doc.remove(start,finish - start);
		}
		catch(Exception ex) {}
		doc.setMode(0);
	}


	private String getProperPath(File file) {
		// A canonical path resolves "." and ".." segments. If that fails, the absolute path is
		// used instead.
		try { return file.getCanonicalPath(); }
		catch(Exception ex) {return file.getAbsolutePath();}
	}


	void eCheckAction(String labNo) {
		IO.workingDir = pwd;
		eCheckThread ech = new eCheckThread(labNo,this);
		ech.start();
	}

	void optionAction(JFrame parent) {
		Options opt = new Options();
		opt.action(parent);
	}

	String entry;
	TermOutStream tos;
	TermInpStream tis;
	TermErrStream tes;
	TermRun runThread;
	public String pwd;

	private TermDoc doc;
	String lastCommand;
	private String lastCompile = null;
	private String lastRun = null;
	private String lasteCheck = null;
}
