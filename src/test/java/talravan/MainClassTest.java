/*
 * Runs MainClass.main with empty stdin and captured stdout, then checks that the shipped example
 * prints the parsed bank card fields and the closing prompt.
 */
package talravan;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainClassTest {

	@Test
	public void ReportsShippedExample() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Empty stdin makes any read for the closing prompt hit end-of-stream instead of blocking.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		System.setOut(new PrintStream(b, true));
		try
		{
			MainClass.main(new String[0]);
		}
		finally
		{
			// Restoring stdout in finally keeps later output visible even if main throws.
			System.setOut(out);
		}
		String s = b.toString();
		assertTrue(s, s.contains("Extract data from BankCard compleate!"));
		// The expected text uses '\n' and tabs, so the output must match these separators exactly.
		assertTrue(s, s.contains("\tSurname: SMITH\n\tPAN(true): 4111111111111111\n\t\tCountryCode: \n"));
		assertTrue(s, s.contains("Data form track2 (ABA format):\n\tPAN(true): 4111111111111111"));
		assertTrue(s, s.contains("Press any key..."));
	}
}
