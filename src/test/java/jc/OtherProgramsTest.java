/*
 * Checks the programs beside the server, one per test: the password-hash helper driven through
 * swapped standard streams, the login test rules, keystore generation both in this process and as
 * a child process, an HTTPS server using such a keystore, the garbled decoy page, and the split of
 * a rectangle into nine direction cells. The tests share no state; each builds its own streams,
 * folders and servers.
 */
package jc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jc.io.net.http.secsto.servlets.session.Login;
import jc.io.net.http.secsto.util.ULoginTest;
import jc.lib.gui.output.robot.JcECardinalDirection;
import jc.lib.io.textencoded.http.server.defend0r.garbling.HtmlGarbl0r;
import jc.lib.io.textencoded.http.server.defend0r.garbling.HtmlTags;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.io.textencoded.http.server3.util.JcUKeystoreGenerator;

/**
 * The programs beside the server, where they have logic of their own.
 */
class OtherProgramsTest {

	/**
	 * Runs the hash helper as if pPipedInput were piped in and returns everything it printed,
	 * trimmed; the real streams are put back in finally, so a failing run cannot leave later tests
	 * reading the fake input.
	 */
	private static String hashOf(final String pPipedInput) throws Exception {
		final InputStream in = System.in;
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(pPipedInput.getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			Login.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString().trim();
	}

	@Test
	void hashHelperPrintsAStableHashInTheFormOfTheList() throws Exception {
		final String printed = hashOf("my secret\n");
		// Prompt and result share one line because piped input is not echoed; the hash is 40 hex
		// digits.
		assertTrue(printed.matches("Please enter password:> Pasword hash is: [0-9a-f]{40}"), printed);
		// The same input must give the same hash twice, so nothing random enters it, and one
		// changed letter must change it.
		assertEquals(printed, hashOf("my secret\n"));
		assertNotEquals(printed, hashOf("my secreT\n"));
	}

	@Test
	void loginTestsPassTheirOwnRulesAndSolutionsMultiplyByTheFirstDigit() {
		// A hundred generated tests guard against a rule that only some random draws would break.
		for (int i = 0; i < 100; i++)
			assertTrue(ULoginTest.isTestValid(ULoginTest.createLoginTest(), true));
		assertTrue(ULoginTest.isTestValid("31247", true));
		assertFalse(ULoginTest.isTestValid("31248", true)); // check digit
		assertFalse(ULoginTest.isTestValid("22217", true)); // a digit three times
		assertFalse(ULoginTest.isTestValid("1012x", false));
		// 93621 holds the last digits of 3×3, 3×1, 3×2, 3×4 and 3×7, that is, each digit of 31247
		// times its first digit; 93721 and the four-digit 9362 are refused.
		assertTrue(ULoginTest.isSolutionValid("31247", "93621"));
		assertFalse(ULoginTest.isSolutionValid("31247", "93721"));
		assertFalse(ULoginTest.isSolutionValid("31247", "9362"));
	}

	@Test
	void generatedKeystoreServesHttps() throws Exception {
		final char[] password = "changeit".toCharArray();
		final File keystore = new File(Files.createTempDirectory("keystore").toFile(), ".keystore");
		// Writes a keystore with one alias into a new temp folder and returns it, so the
		// certificate can be checked before the same file is given to a real HTTPS server.
		final KeyStore generated = JcUKeystoreGenerator.generateKeystore("tomcat", password, "localhost", "IT", "test", "test", "test", "DE", keystore);
		assertEquals("SHA256withRSA", ((X509Certificate) generated.getCertificate("tomcat")).getSigAlgName());
		final JcHttpServer3Config config = WebTestSupport.httpsConfig("over TLS");
		try (JcHttpServer3 server = new JcHttpServer3(config)) {
			// The server is given the file and password rather than the returned object, so this
			// shows that the file on disk is usable.
			server.setHttpsConfigurator(keystore, password);
			server.start();
			// The request helper accepts any certificate, so the generated one needs no trust
			// setup here.
			assertEquals("over TLS", WebTestSupport.request("GET", "https://127.0.0.1:" + config.Port + "/", null, null).text());
		}
	}

	@Test
	void keystoreGeneratorWritesA2048BitSha256KeyUnderTheTypedPassword() throws Exception {
		final File dir = Files.createTempDirectory("keystore").toFile();
		// Starts the generator's own main in a child process on the running JVM, with a new temp
		// folder as its working folder; the two exports open internal JDK security packages to
		// class-path code, and error output is merged so that a failure can print it.
		final Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
				"--add-exports", "java.base/sun.security.tools.keytool=ALL-UNNAMED", "--add-exports", "java.base/sun.security.x509=ALL-UNNAMED",
				"-cp", new File("target/classes").getAbsolutePath(), JcUKeystoreGenerator.class.getName()).directory(dir).redirectErrorStream(true).start();
		// The password is typed on standard input; closing the stream ends that input, so the
		// child cannot block waiting for more.
		process.getOutputStream().write("typed secret\n".getBytes());
		process.getOutputStream().close();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// On a non-zero exit, the child's output becomes the failure message.
		assertEquals(0, process.exitValue(), new String(process.getInputStream().readAllBytes()));
		final KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
		// The keystore lands as .keystore in the child's working folder and must open under the
		// typed password.
		try (InputStream in = new FileInputStream(new File(dir, ".keystore"))) {
			keystore.load(in, "typed secret".toCharArray());
		}
		final X509Certificate certificate = (X509Certificate) keystore.getCertificate("tomcat");
		assertEquals("SHA256withRSA", certificate.getSigAlgName());
		// A 2048-bit modulus, and a key readable under the same password, show that the key
		// password equals the store password.
		assertEquals(2048, ((RSAPublicKey) certificate.getPublicKey()).getModulus().bitLength());
		assertNotNull(keystore.getKey("tomcat", "typed secret".toCharArray()));
	}

	@Test
	void garbledPageIsHtmlOfTheKnownTags() {
		final String page = new String(HtmlGarbl0r.getGarbledData());
		assertTrue(page.startsWith("<!DOCTYPE html>") && page.endsWith("</html>"));
		// 6 is the length of "<body>", so body starts right after that tag.
		final String body = page.substring(page.indexOf("<body>") + 6);
		// A tag name runs from the first '<' up to a space or '>', so "<p class=x>" gives "p".
		final String firstTag = body.substring(body.indexOf('<') + 1).split("[ >]")[0];
		assertTrue(java.util.Arrays.asList(HtmlTags.TAGS).contains(firstTag), firstTag);
	}

	@Test
	void cardinalDirectionsSplitTheBoundsIntoNineCells() {
		// Each direction but the center adds its name and a separator to a path.
		assertEquals("EAST" + File.separator, JcECardinalDirection.EAST.getPathExtension());
		assertEquals("", JcECardinalDirection.CENTER.getPathExtension());
		final Rectangle bounds = new Rectangle(0, 0, 100, 50);
		// The center cell's right edge is 25 + 51 = 76, where the east cell begins, so
		// neighbouring cells meet without a gap.
		assertEquals(new Rectangle(25, 13, 51, 25), JcECardinalDirection.getCenterRectangle(bounds, 0.5));
		assertEquals(new Rectangle(76, 13, 25, 26), JcECardinalDirection.EAST.getRectangle(bounds, 0.5));
		assertEquals(JcECardinalDirection.NORTH_WEST, JcECardinalDirection.getDirection(new Point(0, 0), bounds, 0.5));
		assertEquals(JcECardinalDirection.CENTER, JcECardinalDirection.getDirection(new Point(50, 25), bounds, 0.5));
		assertEquals(JcECardinalDirection.SOUTH_EAST, JcECardinalDirection.getDirection(new Point(99, 49), bounds, 0.5));
		// x = 100 lies just past the 100-wide bounds, so no cell is found.
		assertNull(JcECardinalDirection.getDirection(new Point(100, 25), bounds, 0.5));
		final Rectangle offset = new Rectangle(100, 100, 100, 50);
		// With the bounds moved to 100,100, the point 150,125 is their middle, so cells follow the
		// origin of the bounds.
		assertEquals(JcECardinalDirection.CENTER, JcECardinalDirection.getDirection(new Point(150, 125), offset, 0.5));
		assertTrue(offset.contains(JcECardinalDirection.NORTH_WEST.getRectangle(offset, 0.5)));
		assertTrue(JcECardinalDirection.NORTH.isCardinalDirection() && JcECardinalDirection.SOUTH_WEST.isOrdinalDirection());
	}
}
