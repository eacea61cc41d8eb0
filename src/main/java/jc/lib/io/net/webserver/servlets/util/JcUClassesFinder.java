/*
 * Lists the names of classes that live alongside a given class, choosing a strategy by how that
 * class's own .class file is located. The resource URL is tested in order: a jar: URL with an
 * entry part is scanned as a jar, and an existing file: URL goes to the filesystem loader. An
 * rsrc: URL makes every jar on the classpath be scanned, and any other URL raises IOException.
 */
package jc.lib.io.net.webserver.servlets.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.HashSet;

public class JcUClassesFinder
{
	public static final String CLASS_FILEEXT = "."+"class";
	public static final String JAR_FILEEXT = "."+"jar";

	static URL getURL(Class<?> pClass) {// TODO make public?
		// The name is resolved relative to the class's package, giving the URL of the class's own
		// class file, or null if none is found.
		return pClass.getResource(pClass.getSimpleName()+CLASS_FILEEXT);
	}

	static File urlToFile(URL pURL) throws URISyntaxException {
		File file = null;
		try {
			// Paths.get fails for URLs with no installed file system provider, such as jar: URLs;
			// that failure is swallowed and null is returned, which callers read as not a file.
			file = Paths.get(pURL.toURI()).toFile();
		} catch (final URISyntaxException e) {
			throw e; // Pass Exception
		} catch (final Exception e) {
			// ignore
		}
		return file;
	}

	static boolean isJarFile(URL pURL) {// TODO make public?
		if (pURL == null)
			return false;
		final boolean isJarProto = "jar".equals(pURL.getProtocol());
		// Requires an entry separator, e.g. jar:file:/x/y.jar!/a/B.class; a jar: URL without one
		// is not treated as a jar.
		final boolean hasJarPath = pURL.toString().contains("!/");

		if (isJarProto && hasJarPath)
			return true;
		return false;
	}

	static boolean isNormalFile(URL pURL) throws URISyntaxException {
		if (pURL == null)
			return false;
		final boolean isFileProto = "file".equals(pURL.getProtocol());
		final File file = urlToFile(pURL);
		final boolean fileExists = (file == null ? false : file.exists());

		if (isFileProto && fileExists)
			return true;
		return false;
	}

	static boolean isEclipseResourceloader(URL pURL) {// TODO make public?
		if (pURL == null)
			return false;
		final boolean isFileProto = "rsrc".equals(pURL.getProtocol());
		if (isFileProto)
			return true;
		return false;
	}

	public static HashSet<String> getAllClassesWithin(Class<?> pClass) throws IOException, URISyntaxException
	{
		HashSet<String> ret;
		final URL fileUrl = getURL(pClass); // Get own url
		System.out.println("JcUClassesFinder.getAllClassesWithin() => URL:" + fileUrl);

		// URL präfix can be: 'rsrc:', 'jar:*.jar', '*.<file-ending>'
		if (isJarFile(fileUrl)) { // File is in *.jar file

			ret = UJarLoader.loadJarClassTree(fileUrl, pClass);

		} else if (isNormalFile(fileUrl))
		// URL is unix/abs/... path in filesystem => file exists in filesystem
		{
			ret = UFilesystemLoader.getLoadedClasses(pClass);

		} else if (isEclipseResourceloader(fileUrl))
		{
			ret = UEclipseResourceLoader.loadFromAllJarFiles(pClass);

		} else
			throw new IOException("Cannot resolve protocol '" + fileUrl + "' for class " + pClass + "!");

		return ret;
	}
}
