package jc.lib.java.environment;

import java.io.File;

public class JcEnvironmentOS {
	/**
	 * The separator between the names of a file path on this system, e.g. "/".
	 */
	public static String getPathSeparator() {
		// A one-character string, e.g. "\\" on Windows.
		return File.separator;
	}
}
