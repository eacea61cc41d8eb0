package jc.lib.io.net.webserver.servlets.util;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public class UFileFinder
{
	/**
	 * Returns all files, not directories, below the directory; an unreadable or non-directory
	 * start yields an empty set.
	 */
	public static HashSet<File> findFiles(File pDir)
	{
		final HashSet<File> 	accumulator = new HashSet<>();
		final HashSet<File>		todo	= new HashSet<>();
		final HashSet<File>		done	= new HashSet<>();
		todo.add(pDir);
		checkLoadDir(accumulator, todo, done);
		return accumulator;
	}

	private static void checkLoadDir(final HashSet<File> pAccumulator, final HashSet<File> pTodo, final HashSet<File> pDone)
	{
		while (true) {
			final File first = takeFirst(pTodo); // 1. nimm ein verzeichnis
			if (first == null) break;	// break if no directories left
			// The done set prevents revisiting a directory reached twice, e.g. through links.
			if	(pDone.contains(first))	continue; // dont recurse twice
			pDone.add(first);

			final File[] files = first.listFiles();	// 2. schreibe | rekursiere verzeichnisinhalt
			if (files == null) continue;	// Not a directory or not readable
			for (final File file : files)
			{
				if (file.isFile())
				{
					pAccumulator.add(file);		// Akkumulator der Gesamtheit aller disjunkten Blätter
				}
				else if (file.isDirectory() && !pDone.contains(file)) {
					pTodo.add(file);				// Queue von disjunkten Knoten
				}
			}
		}
	}

	/**
	 * Removes and returns an arbitrary element, since HashSet has no order; null when empty.
	 */
	static File takeFirst(final HashSet<File> pTodo)
	{
		final Iterator<File> iterator = pTodo.iterator();
		if (iterator.hasNext()) {
			File file = iterator.next();
			pTodo.remove(file);
			return file;
		}
		return null;
	}

}
