/*
 * Finds and lists stored files in a "files" subdirectory of a base directory, which is created
 * when needed. getByName turns a given name into a single entry inside that directory.
 * getFilteredFiles returns the listing sorted by name, ignoring case, and narrows it with a
 * priority filter when a non-blank filter string is given.
 */
package jc.io.net.http.secsto.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jc.lib.collection.filter.JcExtendedPriorityFilter;
import jc.lib.container.collection.list.array.JcArrayList;

public class UFiles {

	public static File getFilesDir(File pBaseDir) {
		final File ret = new File(pBaseDir, "files");
		// Creating the directory first means the later listFiles call runs against an existing
		// directory.
		ret.mkdirs();
		return ret;
	}

	public static File[] getFiles(File pBaseDir) {
		return getFilesDir(pBaseDir).listFiles();
	}

	public static File getByName(File pBaseDir, String pName) {
		// Removes ".." and maps both separators to "_", so "a/../b" becomes "a//b" and then
		// "a__b", which keeps the result a plain name inside the files directory.
		final String name = pName.replace("..", "").replace("/", "_").replace("\\", "_");
		final File   ret  = new File(getFilesDir(pBaseDir), name);
		// Callers get null rather than a File for names that do not exist.
		if (!ret.exists())
			return null;
		return ret;
	}

	public static JcArrayList<File> getFilteredFiles(File pBaseDir, String pFilterString) {
		final File[] files = getFiles(pBaseDir);
		Arrays.sort(files, (p, q) -> p.getName().toLowerCase().compareTo(q.getName().toLowerCase()));

		if (pFilterString != null && !pFilterString.trim().isEmpty())
			//filtered
			{

			// Wraps each File with a toString that gives only its name, and keeps the File so
			// matches can be unwrapped afterwards.
			class X {
				public final File mFile;

				public X(File pFile) { mFile = pFile; }

				@Override
				public String toString() {
					return mFile.getName();
				}

			}
			final ArrayList<X> files2 = new ArrayList<>(files.length);
			for (File f : files)
				files2.add(new X(f));
			final JcExtendedPriorityFilter<X> filter = new JcExtendedPriorityFilter<>(pFilterString);
			final JcArrayList<X> files3 = filter.filter(files2);

			final JcArrayList<File> files4 = new JcArrayList<>(files3.getItemCount());
			for (X x : files3)
				files4.addItem(x.mFile);

			return files4;

		} else
			//not filtered
			return new JcArrayList<>(files);
	}

}
