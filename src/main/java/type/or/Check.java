package type.or;

import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

import type.lang.IO;

/**
 * Programmer's abstract base to write checking classes.
 **/

public abstract class Check {

	public Check() {
		// The generator is seeded with the current time, so inputs drawn from rng differ from run
		// to run.
		long now = new Date().getTime();
		rng = new Random(now);
		clear();
		IO.format(this.getClass().getName(),"1varnick0");
	}


	/**
	 * Returns the command line parameters the app should be run with
	 * (the default behavior is to use no parameters).
	 **/
	public String[] getLinePara() {
		return new String[0];
	}

	/**
	 * Returns the number of tests that should be made.
	 **/
	public abstract int getTestCount();

	/**
	 * Returns the input that the app should be tested on.
	 **/
	public abstract String getInput();

	/**
	 * The number of semicolons expected in the app.
	 **/
	public abstract int countSemiColon();

	/**
	 * Clears the messages.
	 **/
	public void clear() {
		msg = "";
	}

	/**
	 * Returns the messages (the empty string if nothing was reported).
	 **/
	public String getMsg() {
		return msg;
	}

	/**
	 * Checks whether the app's output matches the expected output, line by line.
	 * On a mismatch, the message explains where the outputs differ.
	 * Inheriting classes may override this method to implement a custom checking algorithm.
	 **/
	public boolean sameAs(String expected, String actual) {
		/* compare the outputs line by line */
		StringTokenizer expectedSt = new StringTokenizer(expected.trim(),"\n");
		StringTokenizer actualSt = new StringTokenizer(actual.trim(),"\n");

		String expectedSingle;
		String actualSingle;
		// Blank lines are dropped by the tokenizer and both texts are trimmed first, so only
		// non-empty lines are counted and compared.
		int expectedCount = expectedSt.countTokens();
		int actualCount = actualSt.countTokens();
		int i;

		if(expectedCount != actualCount) {
			msg = "! Specifically, your app produced " + actualCount + " output lines instead of " + expectedCount + ".\n";
			return false;
		}

		while(expectedSt.hasMoreTokens()) {

			expectedSingle = expectedSt.nextToken().trim();
			actualSingle = actualSt.nextToken().trim();

			if(! expectedSingle.equals(actualSingle)) {
				msg = "! Specifically, the following line caused the mismatch";

				// If one line is a prefix of the other, no position is reported and i ends at the
				// shorter length.
				for(i=0; i<Math.min(expectedSingle.length(),actualSingle.length()); i++) {
					if (expectedSingle.charAt(i) != actualSingle.charAt(i )) {
						msg += "\n  (position " + i + " contains Unicode " + (int) actualSingle.charAt(i) + " instead of " + (int) expectedSingle.charAt(i) + ")";
						break;
					}
				}

				// The indent of 12 lines the caret up under the Your App text, which starts after
				// 12 characters; e.g. a mismatch at position 3 puts the caret in column 15.
				msg += ":\n  Expected: " + expectedSingle + "\n  Your App: " + actualSingle + "\n" + IO.repeat(12 + i, ' ') + "^";
				return false;
			}
		}
		return true;
	}

	public void main(String[] args) {
	}

	protected Random rng;
	protected String msg;
}
