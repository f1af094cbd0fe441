package type.or;

import java.util.Scanner;

import type.lang.IO;
import type.lib.Money;

/**
 * Oracle of lab 01A: the app reads an amount and prints it as Money.
 **/

public class Check01A extends Check {

	public int getTestCount() {
		return 5;
	}

	public String getInput() {
		// an amount below 100000 with two decimals, written with a dot whatever the locale
		return IO.format(rng.nextDouble() * 100000, ".2") + "\n";
	}

	public int countSemiColon() {
		return 6;
	}

	public void main(String[] args) {
		Scanner input = new Scanner(System.in);
		// The whole line is parsed, matching the single line that getInput gives.
		double amount = Double.parseDouble(input.nextLine());
		Money money = new Money(amount);
		System.out.println(money);
	}
}
