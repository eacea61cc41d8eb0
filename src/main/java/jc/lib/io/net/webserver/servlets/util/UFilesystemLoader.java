package jc.lib.io.net.webserver.servlets.util;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashSet;

public class UFilesystemLoader {

	/**
	 * Names of all classes in the class's package and below it, from the class path folder that
	 * holds the class.
	 */
	static HashSet<String> getLoadedClasses(final Class<?> pClass) throws URISyntaxException {
		final File packageDir = JcUClassesFinder.urlToFile(JcUClassesFinder.getURL(pClass)).getParentFile();
		final String packagePath = pClass.getPackage().getName().replace('.', File.separatorChar);
		// Everything up to the package folder, separator included, is the class path folder.
		final int rootLength = packageDir.getPath().length() - packagePath.length();
		final HashSet<String> ret = new HashSet<>();
		for (final File file : UFileFinder.findFiles(packageDir)) {
			final String path = file.getPath();
			// "/bin/a/b/c/D" with the extension becomes "a.b.c.D"; subfolders give subpackage
			// names.
			if (path.endsWith(JcUClassesFinder.CLASS_FILEEXT))
				ret.add(path.substring(rootLength, path.length() - JcUClassesFinder.CLASS_FILEEXT.length()).replace(File.separatorChar, '.'));
		}
		return ret;
	}
}
