/*
 * Reads one amount from standard input as a double and prints it as Money.
 */
import java.util.Scanner;

import type.lib.Money;

public class Check01A
{
	public static void main(String[] args)
	{
		Scanner input = new Scanner(System.in);
		double amount = Double.parseDouble(input.nextLine());
		Money money = new Money(amount);
		System.out.println(money);
	}
}
