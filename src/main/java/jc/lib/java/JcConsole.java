package jc.lib.java;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JcConsole {
	/**
	 * Prints the prompt and reads one line from standard input, also when it is piped; null at its
	 * end.
	 */
	public static String readLine(final String pPrompt) throws IOException {
		System.out.print(pPrompt);
		// print adds no newline, so flushing shows the prompt before the read blocks.
		System.out.flush();
		return new BufferedReader(new InputStreamReader(System.in)).readLine();
	}
}
