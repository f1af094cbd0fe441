package type.uc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import type.lang.IO;
import type.lang.UniReader;
import type.lang.UniWriter;

class UniConTest {

	@BeforeAll
	static void open() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		uc = new UniCon();
		doc = (TermDoc)uc.tv.getDocument();
	}

	@AfterAll
	static void close() {
		// @AfterAll still runs when the assumption aborts the class, and then uc is null.
		if(uc != null) uc.dispose();
		System.setIn(in);
		System.setOut(out);
		System.setErr(err);
		IO.in = ioIn;
		IO.out = ioOut;
		IO.workingDir = dir;
	}

	// The commands a user types at the prompt, Enter alone repeating the last one, and eCheck.
	@Test
	void runsCommands() throws Exception {
		int from = command("cd " + tmp);
		command("pwd");
		// Enter alone repeats pwd, shown as an empty prompt line and then "> pwd".
		command("");
		Files.createDirectory(tmp.resolve("sub"));
		command("ls");
		command("cd sub");
		command("pwd");
		command("where");
		assertEquals("> cd " + tmp + "\ncd completed.\n> pwd\nWorking directory is: " + tmp + "\npwd completed.\n"
			+ "> \n> pwd\nWorking directory is: " + tmp + "\npwd completed.\n", text(from, "> ls"));
		assertTrue(text(from, "> cd sub").contains("<DIRECTORY>   sub\n"));
		assertTrue(text(from, "").endsWith("> cd sub\ncd completed.\n> pwd\nWorking directory is: " + tmp.resolve("sub")
			+ "\npwd completed.\n> where\nUnrecognized command!\n> "));
		from = command("java eCheck 1a");
		assertTrue(text(from, "").matches("> java eCheck 1a\n[-!][^>]*> "), text(from, ""));
		// Removing the current folder makes ls fail.
		Files.delete(tmp.resolve("sub"));
		from = command("ls");
		assertEquals("> ls\nCannot list this directory!\n> ", text(from, ""));
	}

	// javac runs outside; java runs the class inside, its input typed, its exception shown in red.
	// The folder is on the class path, as "." is when users start the console from it, and the
	// second run must still see the recompiled class.
	@Test
	void compilesAndRuns() throws Exception {
		Path dir = Path.of(UniConTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Files.writeString(dir.resolve("Bad.java"), "class Bad { int x = ; }");
		command("cd " + dir);
		// Minus 2 so that the span starts at the waiting prompt "> ".
		int from = doc.getLength() - 2;
		for(String run : new String[] {"Hi Bo", "Yo !"}) {
			Files.writeString(dir.resolve("Hi.java"), "public class Hi { public static void main(String[] a) {\n"
				+ "System.out.print(\"Name? \"); String s = new java.util.Scanner(System.in).nextLine(), w = \""
				+ run.substring(0, 2) + "\";\nif(s.equals(\"!\")) throw new IllegalStateException(w + a[0]);\n"
				+ "System.out.println(w + \" \" + s + a[0]); } }");
			command("javac Hi.java");
			// Typed rather than sent through command, since the app prompts "Name? ", not "> ".
			type("java Hi .\n");
			waitFor("Name? ");
			type(run.substring(3));
			// Enter ends the typed name, and the end of the app brings the next prompt.
			command("");
		}
		command("javac Bad.java");
		assertEquals("> javac Hi.java\n> java Hi .\nName? Bo\nHi Bo.\n> javac Hi.java\n> java Hi .\nName? !\n"
			+ "java.lang.IllegalStateException: Yo.\n", text(from, "\tat Hi.main"));
		int error = text(0, "").indexOf("Bad.java:1: error", from);
		assertTrue(error > from);
		assertEquals(Color.red, StyleConstants.getForeground(doc.getCharacterElement(error).getAttributes()));
	}

	// Printed text stays as it is, typed text can be mended, and clear keeps the first 256 characters.
	@Test
	void editsAndClears() throws Exception {
		command("pwd");
		String head = doc.getText(0, 256);
		int length = doc.getLength();
		// These edits fall in printed text, so the length stays the same.
		doc.remove(0, 5);
		doc.insertString(3, "x", null);
		doc.remove(length - 2, 1);
		assertEquals(length, doc.getLength());
		type("cls?");
		// Deletes the typed "?" so that Enter sends "cls".
		doc.remove(doc.getLength() - 1, 1);
		command("");
		assertEquals(head + "> ", text(0, ""));
	}

	// File > Show Command Prompt shows a prompt only; Help > Commands lists the commands.
	@Test
	void menuItems() throws Exception {
		int from = doc.getLength();
		uc.actionPerformed(new ActionEvent(new JMenuItem("Show Command Prompt"), 0, null));
		assertEquals("> ", text(from, ""));
		uc.actionPerformed(new ActionEvent(new JMenuItem("Commands"), 0, null));
		assertEquals("> \n" + UniCon.COMMAND + "> ", text(from, ""));
	}

	// Types a command with Enter and waits for the next prompt; gives where its prompt started.
	private static int command(String line) throws Exception {
		// The document ends with the prompt "> ", so the prompt starts 2 before the end.
		int from = doc.getLength() - 2;
		type(line + "\n");
		waitFor("> ");
		return from;
	}

	// Retries while the console does not take typing yet, as a user would.
	private static void type(String s) throws Exception {
		int n = doc.getLength();
		// Up to 1000 tries 20 ms apart; an insert only counts once the length changes.
		for(int i = 0; i < 1000 && doc.getLength() == n; i++, Thread.sleep(20)) doc.insertString(n, s, null);
	}

	private static void waitFor(String end) throws Exception {
		// Gives up silently after about 20 seconds; the asserts that follow catch it.
		for(int i = 0; i < 1000 && !text(0, "").endsWith(end); i++) Thread.sleep(20);
	}

	private static String text(int from, String upTo) throws Exception {
		String s = doc.getText(from, doc.getLength() - from);
		// An empty upTo takes all the text from from; an upTo that is not found makes substring
		// throw.
		return upTo.length() == 0 ? s : s.substring(0, s.indexOf(upTo));
	}

	@TempDir
	static Path tmp;
	static UniCon uc;
	static TermDoc doc;
	/**
	 * Taken when the class loads, before UniCon replaces the streams.
	 */
	static final InputStream in = System.in;
	static final PrintStream out = System.out;
	static final PrintStream err = System.err;
	static final UniReader ioIn = IO.in;
	static final UniWriter ioOut = IO.out;
	static final String dir = IO.workingDir;
}
