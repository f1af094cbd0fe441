/*
 * Tests Check.sameAs and the message getMsg gives after each comparison, using a minimal anonymous
 * Check.
 */
package type.or;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CheckTest {

	private final Check check = new Check() {
		public int getTestCount() { return 1; }
		public String getInput() { return ""; }
		public int countSemiColon() { return 1; }
	};

	@Test
	void sameAsComparesLineByLine() {
		// Blank lines and spaces around lines are ignored, so these two texts match.
		assertTrue(check.sameAs("a\n\nb  \n", " a\nb"));
		assertEquals("", check.getMsg());

		assertFalse(check.sameAs("a\nb", "a"));
		assertEquals("! Specifically, your app produced 1 output lines instead of 2.\n", check.getMsg());

		assertFalse(check.sameAs("x\nabcd", "x\nabXd"));
		// "  Your App: " is 12 characters long, so the caret under position 2 needs 14 spaces.
		assertEquals("! Specifically, the following line caused the mismatch"
			+ "\n  (position 2 contains Unicode 88 instead of 99):"
			+ "\n  Expected: abcd\n  Your App: abXd\n" + " ".repeat(14) + "^", check.getMsg());
	}
}
