/*
 * Collects the names of classes in a given class's package from every jar reachable through the
 * java.class.path property. A classpath entry that is a .jar file is taken directly, and a
 * directory entry is searched recursively with UFileFinder for .jar files. Every jar found is then
 * scanned by UJarLoader, and the per-jar results are merged into one set.
 */
package jc.lib.io.net.webserver.servlets.util;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public class UEclipseResourceLoader {

	static HashSet<String> loadFromAllJarFiles(Class<?> pClass) throws IOException {
		final HashSet<String> classNames = new HashSet<>();

		// Get classpath
		final HashSet<File> jarFiles = getJarfilesFromClasspath();
		System.out.println("Finding .jar files on classpath...");
		for (final File file : jarFiles) {

			if (!file.getName().endsWith(JcUClassesFinder.JAR_FILEEXT)) continue;
			System.out.println("\tGot file: "
					+ (file)
					);
			final HashSet<String> classes = UJarLoader.loadJarClassTree(file, pClass);
			classNames.addAll(classes);
		}
		System.out.println("Finding .jar files on classpath DONE.");
		System.out.println("RESULT: ");
		for (final String cn : classNames)
			System.out.println("\t" + cn);
		return classNames;
	}

	private static HashSet<File> getJarfilesFromClasspath() {
		// Get java classpath
		final String sysCP = System.getProperty("java.class.path");
		System.out.println("cp:\t" + sysCP);

		// Splits on semicolon, comma and the platform's path separator, e.g. the colon on Unix.
		final String classPaths[] = sysCP.split("[;," + File.pathSeparator + "]");
		// A set, so a jar whose path is found twice is scanned only once.
		final HashSet<File> ret = new HashSet<>();
		System.out.println("Finding .jar files on classpath...");
		for (final String classPath : classPaths) {
			System.out.println("\tChecking cp: " + classPath);

			final File cp = new File(classPath);
			if (cp.isFile() && cp.getName().endsWith(JcUClassesFinder.JAR_FILEEXT)) {
				ret.add(cp);
			} else if (cp.isDirectory()) {
				final HashSet<File> files = UFileFinder.findFiles(cp);
				for (final File file : files)
					if (file.getName().endsWith(JcUClassesFinder.JAR_FILEEXT)) ret.add(file);
			}
		}
		return ret;
	}

}
