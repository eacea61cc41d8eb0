/*
 * Lists class names inside a jar that fall under a given class's package. Each entry ending in
 * .class is turned from a path into a dotted name and kept if it starts with the package name. The
 * URL overload first reduces a jar: URL to a file path.
 */
package jc.lib.io.net.webserver.servlets.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class UJarLoader {

	static HashSet<String> loadJarClassTree(File pJarFile, Class<?> pClass) throws IOException {
		final String							packageName	= pClass.getPackage().getName();
		final HashSet<String>	ret					= new HashSet<String>();
		try (JarFile jarFile = new JarFile(pJarFile)) {
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry jarEntry = entries.nextElement();
				if (!jarEntry.getName().endsWith(JcUClassesFinder.CLASS_FILEEXT))
					continue;
				// For example, entry a/b/C$D.class becomes a.b.C$D, so nested classes are listed
				// too.
				String className = jarEntry.getName()
						.replace('/', '.');
				className = className.substring(0, className.length() - JcUClassesFinder.CLASS_FILEEXT.length());
				if (className.startsWith(packageName))
					ret.add(className);
			}
		}
		return ret;
	}

	/**
	 * Strips the !/ entry part and everything before the first :/, e.g. jar:file:/x/y.jar!/a gives
	 * /x/y.jar.
	 */
	static HashSet<String> loadJarClassTree(URL pFileUrl, Class<?> pClass) throws IOException {
		String filename = pFileUrl.toString();
		int index = filename.indexOf("!");
		if (index >= 0)
			filename = filename.substring(0, index);
		index = filename.indexOf(":/");
		if (index >= 0)
			filename = filename.substring(index + 1);
		final File file = new File(filename);
		return loadJarClassTree(file, pClass);
	}
}
