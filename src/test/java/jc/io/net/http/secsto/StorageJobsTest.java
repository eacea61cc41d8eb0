/*
 * Checks the file jobs of a logged-in user end to end: the listing and its order, the filter,
 * creating, showing, saving and deleting files, name cleaning, and encryption bound to a file's
 * path. Each test gets a new server, folder and session cookie in start. mFiles points at the
 * files subfolder where the servlets keep stored files, so tests can compare pages with what is on
 * disk.
 */
package jc.io.net.http.secsto;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jc.WebTestSupport;
import jc.WebTestSupport.Reply;
import jc.WebTestSupport.SecSto;
import jc.io.net.http.secsto.util.UEncryption;
import jc.io.net.http.secsto.util.UFiles;
import jc.lib.collection.filter.JcExtendedPriorityFilter;
import jc.lib.lang.JcUFile;

/**
 * The storage's jobs through the servlets as the server joins them, logged in.
 */
class StorageJobsTest {
	private SecSto	mSecSto;
	private String	mCookie;
	private File	mFiles;

	@BeforeEach
	void start() throws Exception {
		mSecSto = new SecSto("/secsto");
		mCookie = mSecSto.openSession();
		mFiles = new File(mSecSto.Dir, "files");
	}

	@AfterEach
	void stop() {
		mSecSto.close();
	}

	private Reply get(final String pPath) throws Exception {
		return mSecSto.get(pPath, mCookie);
	}

	/**
	 * Saves through the update form; both fields are URL-encoded as UTF-8, so spaces, ampersands
	 * and non-ASCII letters survive.
	 */
	private Reply save(final String pName, final String pContent) throws Exception {
		return WebTestSupport.request("POST", "http://127.0.0.1:" + mSecSto.Port + "/files/update", mCookie,
				"fileName=" + URLEncoder.encode(pName, StandardCharsets.UTF_8) + "&content=" + URLEncoder.encode(pContent, StandardCharsets.UTF_8));
	}

	@Test
	void listShowsNamesSortedRegardlessOfCaseWithSizes() throws Exception {
		// The files are created out of order, with C in upper case.
		for (final String name : new String[] { "b.txt", "C.txt", "a.txt" })
			get("/files/create?newname=" + name);
		save("b.txt", "bee");
		final String page = get("/secsto/").text();
		assertTrue(page.contains("Files: 3"), page);
		final int a = page.indexOf("<a href='/files/display?fname=a.txt'>a.txt</a>");
		final int b = page.indexOf("<a href='/files/display?fname=b.txt'>b.txt</a>");
		final int c = page.indexOf("<a href='/files/display?fname=C.txt'>C.txt</a>");
		// Sorting by raw characters would put C first, since 'C' (67) is below 'a' (97); ignoring
		// case gives a, b, C.
		assertTrue(0 < a && a < b && b < c, page);
		// An empty file's size is flagged in red.
		assertTrue(page.contains("<td align=\"right\"><font color='red'>!!! 0</font></td>"), page);
		// b.txt's size is read from disk, so the listing must show the length of the stored file,
		// not that of the three letters saved.
		assertTrue(page.contains("<td align=\"right\">" + new File(mFiles, "b.txt").length() + "</td>"), page);
	}

	@Test
	void filterKeepsMatchesBestFirstAndShowsItself() throws Exception {
		for (final String name : new String[] { "my note.txt", "other.txt", "notes.txt", "note" })
			get("/files/create?newname=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
		// NOTE in capitals must still match the three lower-case names that hold note.
		final String page = get("/?filterString=NOTE").text();
		assertTrue(page.contains("Files: 3") && !page.contains("other.txt"), page);
		// The filter field shows the filter back and keeps the focus.
		assertTrue(page.contains("name=\"filterString\" value=\"NOTE\" autofocus"), page);
		final int whole = page.indexOf(">note<"), start = page.indexOf(">notes.txt<"), within = page.indexOf(">my note.txt<");
		// The rank order is the whole name note first, then a name starting with it, then one that
		// only contains it.
		assertTrue(0 < whole && whole < start && start < within, page);
		// "+" decodes to a space, and a blank filter lists all four files.
		assertTrue(get("/?filterString=+").text().contains("Files: 4"));
	}

	@Test
	void filterNeedsEveryWordIgnoringCaseAndKeepsTheGivenOrderWithinARank() {
		final List<String> items = List.of("b Report 2024", "x", "report a", "2024 REPORT c", "report");
		// Both words must occur, in any order and case, so only two items pass, and they keep
		// their given order.
		assertEquals(List.of("b Report 2024", "2024 REPORT c"), new JcExtendedPriorityFilter<String>("report 2024").filter(items));
		// With one word, the exact match comes first, then the item starting with it, then the two
		// containing it in their given order.
		assertEquals(List.of("report", "report a", "b Report 2024", "2024 REPORT c"), new JcExtendedPriorityFilter<String>("Report").filter(items));
	}

	@Test
	void createMakesOneEmptyFileInsideTheFolderAndKeepsExistingContent() throws Exception {
		assertTrue(get("/files/create?newname=a.txt").text().contains("File [a.txt] created."));
		// A new file is empty on disk.
		assertEquals(0, new File(mFiles, "a.txt").length());
		save("a.txt", "kept");
		// Creating an existing name again must leave its saved bytes untouched.
		final byte[] saved = Files.readAllBytes(new File(mFiles, "a.txt").toPath());
		get("/files/create?newname=a.txt");
		assertArrayEquals(saved, Files.readAllBytes(new File(mFiles, "a.txt").toPath()));

		get("/files/create?newname=" + URLEncoder.encode("../x", StandardCharsets.UTF_8));
		get("/files/create?newname=" + URLEncoder.encode("a/b", StandardCharsets.UTF_8));
		// Slashes become underscores, so ../x lands inside the folder as _x rather than beside it,
		// and a/b becomes a_b.
		assertTrue(new File(mFiles, "_x").isFile());
		// getByName maps a name to the same cleaned file that the create servlet wrote.
		assertEquals(new File(mFiles, "a_b"), UFiles.getByName(mSecSto.Dir, "a/b"));
		assertEquals(new File(mFiles, "_x"), UFiles.getByName(mSecSto.Dir, "../x"));
	}

	@Test
	void validNamesStayAndOnlyImpossibleCharactersAreReplaced() {
		// Spaces, digits, brackets, umlauts and # are kept as they are.
		assertEquals(new File(mFiles, "Notes 2024 (ü) #1.txt"), JcUFile.toValidlyNamedFile(mFiles, "Notes 2024 (ü) #1.txt"));
		// Slash, backslash and the NUL character each become an underscore.
		assertEquals(new File(mFiles, "a_b_c_"), JcUFile.toValidlyNamedFile(mFiles, "a/b\\c\0"));
	}

	@Test
	void displayFillsTheEditorPage() throws Exception {
		get("/files/create?newname=new.txt");
		// A new, empty file shows an empty editor whose form posts the file's name back to
		// /files/update.
		final String empty = get("/files/display?fname=new.txt").text();
		assertTrue(empty.contains("<textarea name=\"content\" rows=\"30\" cols=\"120\" autofocus></textarea>"), empty);
		assertTrue(empty.contains("<form action=\"/files/update\" method=\"post\""), empty);
		assertTrue(empty.contains("name=\"fileName\" value=\"new.txt\""), empty);
		assertTrue(empty.contains("JC Secure Storage Server 0.1.9 BETA 2024-06-14"), empty);

		// A missing file does not give a 404: the page says so and points back to /.
		final Reply missing = get("/files/display?fname=none.txt");
		assertEquals(200, missing.code());
		assertTrue(missing.text().contains("File not found!") && missing.text().contains("URL='/'"));
	}

	@Test
	void saveEncryptsOpenShowsTheTextBackAndMinusDeletes() throws Exception {
		// The text mixes HTML special characters, CRLF and non-ASCII letters, to test escaping and
		// encoding together.
		final String text = "<b> & \"quoted\"\r\nzweite Zeile: Grüße, ñ, 日本";
		assertTrue(save("s.txt", text).text().contains("File [s.txt] created."));
		final byte[] stored = Files.readAllBytes(new File(mFiles, "s.txt").toPath());
		// Neither a Latin-1 nor a UTF-8 reading of the stored bytes shows the text, so it is not
		// stored in plain form.
		assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("zweite"));
		assertFalse(new String(stored, StandardCharsets.UTF_8).contains("Grüße"));

		final String page = get("/files/display?fname=s.txt").text();
		// The editor shows the text HTML-escaped, with CRLF and the non-ASCII letters unchanged.
		assertTrue(page.contains(">&lt;b&gt; &amp; &quot;quoted&quot;\r\nzweite Zeile: Grüße, ñ, 日本</textarea>"), page);

		// Saving the content " - " deletes the file instead of storing it.
		save("s.txt", " - ");
		assertFalse(new File(mFiles, "s.txt").exists());
	}

	@Test
	void getCreatesAsCreateDoes() throws Exception {
		// /files/get takes newname and creates the file just as /files/create does.
		assertTrue(get("/files/get?newname=b.txt").text().contains("File [b.txt] created."));
		assertTrue(new File(mFiles, "b.txt").isFile());
	}

	@Test
	void encryptionIsBoundToTheFilesPath() throws Exception {
		final File a = new File(mFiles, "a"), b = new File(mFiles, "b");
		final byte[] bytes = UEncryption.encrypt(a, "secret ü");
		assertEquals("secret ü", UEncryption.decrypt(a, bytes));
		// Bytes encrypted for path a throw when decrypted for b, so the file's path enters the
		// encryption.
		assertThrows(Exception.class, () -> UEncryption.decrypt(b, bytes));
		// Empty bytes decrypt to an empty text under any path, which matches the empty editor
		// shown for a new file.
		assertEquals("", UEncryption.decrypt(b, new byte[0]));
	}
}
