/*
 * Generates and checks five-digit login challenges made of a nonzero leading digit, three random
 * digits and a check digit that makes all five digits sum to 7 mod 10. A test is accepted only if
 * no digit appears more than twice and 0s and 1s together appear at most twice. createLoginTest
 * retries generation up to CREATION_ATTEMPTS times to meet these rules. A solution gives each of
 * the first four digits multiplied by the leading digit, mod 10.
 */
package jc.io.net.http.secsto.util;

import java.security.SecureRandom;

public class ULoginTest {
	public static final int TEST_STRING_LENGTH = 5;
	public static final int CREATION_ATTEMPTS  = 10;
	public static final int CHECKSUM_PRIME     = 7;

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Prints 100 raw candidates with their validity, then 10 accepted tests.
	 */
	public static void main(String... args) {
		for (int i = 0; i < 100; i++) {
			final String lt = createLoginTest_();
			final boolean valid = isTestValid(lt, true);
			System.out.println(i + "\t" + lt + "\t" + valid);
		}
		System.out.println();
		for (int i = 0; i < 10; i++) {
			final String lt = createLoginTest();
			System.out.println(i + "\t" + lt);
		}
	}

	private static String createLoginTest_() {
		final StringBuilder sb = new StringBuilder();
		int                 acc = 0;

		int seed = createSeed();
		sb.append(seed);
		acc += seed;
		for (int i = 1; i < 4; i++) {
			int rnd = createRandom();
			sb.append(rnd);
			acc += rnd;
		}

		int check = createCheck(acc);
		sb.append(check);

		return sb.toString();
	}

	public static String createLoginTest() {
		for (int i = 0; i < CREATION_ATTEMPTS; i++) {
			String test = createLoginTest_();
			boolean ok = isTestValid(test, true);
			if (ok)
				return test;
		}
		throw new IllegalStateException("Cannot create valid test!");
	}

	private static int createSeed() {
		return 1 + RANDOM.nextInt(9);
	}
	private static int createRandom() {
		return RANDOM.nextInt(10);
	}
	private static int createCheck(int pAcc) {
		// The 50 keeps the value non-negative, since four digits sum to at most 36. For example,
		// acc 20 gives (50+7-20)%10 = 7, and 20+7 ends in 7.
		return (50 + (CHECKSUM_PRIME - pAcc)) % 10;

	}

	public static boolean isTestValid(String pTestString, boolean pLongTest) {
		if (pTestString == null)           return false;
		if (pTestString.trim().length() != TEST_STRING_LENGTH) return false;
		// Any letter makes the lower-case and upper-case forms differ; the digit check below also
		// rejects every other non-digit character.
		if (!pTestString.trim().toLowerCase().equals(pTestString.trim().toUpperCase())) return false; //not just numbers
		int[] counts = new int[10];
		for (int i = 0; i < pTestString.length(); i++) {
			char c = pTestString.charAt(i);
			if (c < '0' || '9' < c)
				return false; //character not 0-9
			int countIndex = c - '0';
			counts[countIndex]++;
		}
		// Short mode checks only for five digits; solutions use it because they need neither the
		// repetition rules nor the check digit.
		if (!pLongTest)
			return true;

		for (int i = 0; i < counts.length; i++)
			if (counts[i] > 2)
				return false;
		if (counts[0] + counts[1] > 2)
			return false;

		int acc = 0;
		for (int i = 0; i < pTestString.length() - 1; i++) {
			int val = pTestString.charAt(i) - '0';
			acc += val;
		}
		int last = createCheck(acc);
		int lastStringVal = pTestString.charAt(pTestString.length() - 1) - '0';
		if (last != lastStringVal)
			return false;

		return true;
	}

	public static void ensureTestValid(String pString) {
		if (!isTestValid(pString, true))
			throw new IllegalArgumentException("Test invalid!");
	}

	public static boolean isSolutionValid(String pTest, String pSolution) {
		if (!isTestValid(pTest, true))
			return false;
		if (!isTestValid(pSolution, false))
			return false;
		// Example: test 34127 has base 3 and expects 9,2,3,6 from 3*3, 4*3=12, 1*3 and 2*3; the
		// solution's fifth digit is not compared.
		final int base = pTest.charAt(0) - '0';
		for (int i = 0; i < pTest.length() - 1; i++) {
			int t = pTest.charAt(i) - '0';
			int s = pSolution.charAt(i) - '0';
			int exp = (t * base) % 10;
			if (exp != s) {
				System.out.println("Error in [" + pTest + "] and [" + pSolution + "] on position [" + i + "]: [" + t + "] expects [" + exp + "] but got [" + s + "].");
				return false;
			}
		}

		return true;
	}
}
