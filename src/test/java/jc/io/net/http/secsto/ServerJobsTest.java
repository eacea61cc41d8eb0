/*
 * Drives the secure storage server over HTTP as a browser would: start-up output and flags,
 * context paths, the login form and its rules, redirects for visits without a session, logout,
 * shutdown in a child process, the icon, the defend0r's switch to garbled answers, slow clients,
 * and the codes for servlet faults. Each test gets its own server in a new temp folder from start
 * and loses it in stop, so no session or file carries over between tests.
 */
package jc.io.net.http.secsto;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jc.WebTestSupport;
import jc.WebTestSupport.Reply;
import jc.WebTestSupport.SecSto;
import jc.io.net.http.secsto.res.Res;
import jc.io.net.http.secsto.util.ULoginTest;
import jc.lib.io.textencoded.http.server.defend0r.logic.Status;

/**
 * The server's jobs, each through a real server on a free loopback port.
 */
class ServerJobsTest {
	private SecSto mSecSto;

	@BeforeEach
	void start() throws Exception {
		mSecSto = new SecSto("/secsto");
	}

	@AfterEach
	void stop() {
		mSecSto.close();
	}

	@Test
	void mainPrintsTitleAndUsageAndServesLoopbackWithDebugFlag() throws Exception {
		final int port = WebTestSupport.freePort();
		final File dir = Files.createTempDirectory("secsto").toFile();
		// Standard output is swapped so the start-up text can be read back; both it and the static
		// DEBUG flag are reset in finally, since otherwise later tests would run in debug mode.
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The arguments are port, folder, context path and the debug flag, in that order.
			JcSecureStorageServer.main(new String[] { "" + port, dir.getPath(), "/secsto", "DEBUG" });
			assertTrue(JcSecureStorageServer.DEBUG);
		} finally {
			System.setOut(out);
			JcSecureStorageServer.DEBUG = false;
		}
		final String text = printed.toString();
		assertTrue(text.startsWith("JC Secure Storage Server 0.1.9 BETA 2024-06-14"), text);
		assertTrue(text.contains(" [http port] [directory] [http context path] [debug]"), text);
		assertTrue(text.contains("servlets.files.GetFile:\t[/files/get]"), text);
		assertTrue(text.contains("on port " + port + " (local only)"), text);
		// The server that main started answers its login page at once, without a session.
		assertEquals(200, WebTestSupport.request("GET", "http://127.0.0.1:" + port + "/session/login", null, null).code());
	}

	@Test
	void everyContextPathReachesTheFileListAndUnprefixedLinks() throws Exception {
		// Each context must list the files at both its bare and its slash-ended form: "/secsto"
		// checks "/secsto" and "/secsto/", while "" and "/" both check "/" twice.
		for (final String context : new String[] { "/secsto", "", "/" }) {
			try (SecSto secSto = new SecSto(context)) {
				final String cookie = secSto.openSession();
				for (final String path : new String[] { context.isEmpty() ? "/" : context, context.equals("/secsto") ? "/secsto/" : "/" })
					assertTrue(secSto.get(path, cookie).text().contains("Files: 0"), context + " " + path);
				// Servlet links carry no prefix, so /files/create must work whatever the context
				// path.
				assertTrue(secSto.get("/files/create?newname=x", cookie).text().contains("File [x] created."), context);
			}
		}
	}

	@Test
	void loginFormCarriesAValidTest() throws Exception {
		final String page = mSecSto.get("/session/login", null).text();
		assertTrue(page.contains("<form action=\"/session/login\" method=\"post\""), page);
		assertTrue(page.contains("name=\"username\"") && page.contains("type=\"password\" name=\"password\""), page);
		// Captures the test number shown to the user and the hidden field's value; they must be
		// the same five digits and form a valid test.
		final Matcher m = Pattern.compile("(\\d{5}): <input type=\"hidden\" name=\"test\" value=\"(\\d{5})\">").matcher(page);
		assertTrue(m.find(), page);
		assertEquals(m.group(1), m.group(2));
		assertTrue(ULoginTest.isTestValid(m.group(1), true));
		assertTrue(page.contains("type=\"password\" name=\"solution\""), page);
	}

	@Test
	void wrongPasswordIsRefusedWith401() throws Exception {
		// The solution 93620 gets past the test, so this refusal comes from the password, and no
		// session cookie is set.
		final Reply reply = WebTestSupport.request("POST", "http://127.0.0.1:" + mSecSto.Port + "/session/login", null, "username=a&password=wrong&test=31247&solution=93620");
		assertEquals(401, reply.code());
		assertEquals("Password invalid!", reply.text());
		assertNull(reply.header("Set-Cookie"));
		// Without the test's solution, the password is not judged.
		final Reply unsolved = WebTestSupport.request("POST", "http://127.0.0.1:" + mSecSto.Port + "/session/login", null, "username=a&password=wrong&test=31247&solution=93720");
		assertEquals(401, unsolved.code());
		assertEquals("Test not passed!", unsolved.text());
	}

	@Test
	void addressesBehindTheLoginRedirectToIt() throws Exception {
		for (final String path : new String[] { "/secsto", "/", "/files/create", "/files/display", "/files/update", "/files/get", "/session/logout", "/session/shutdown" }) {
			// The cookie names no session, so every guarded path, shutdown included, must send the
			// visitor to the login page with a 307.
			final Reply reply = mSecSto.get(path, "JC_SESSION_ID=12345");
			assertEquals(307, reply.code(), path);
			assertEquals("/session/login", reply.header("Location"), path);
		}
	}

	@Test
	void logoutEndsTheSession() throws Exception {
		final String cookie = mSecSto.openSession();
		// The cookie works before logout, so the later 307 shows that the server forgot the
		// session, not that the test sent a bad cookie.
		assertEquals(200, mSecSto.get("/", cookie).code());
		final Reply reply = mSecSto.get("/session/logout", cookie);
		assertEquals(200, reply.code());
		// The reply overwrites the cookie with 0 and Max-Age=0 so that the browser drops it.
		assertTrue(reply.header("Set-Cookie").startsWith("JC_SESSION_ID=0;") && reply.header("Set-Cookie").contains("Max-Age=0"));
		assertTrue(reply.text().contains("Successfully logged out.") && reply.text().contains("URL='/'"));
		assertEquals(307, mSecSto.get("/", cookie).code());
	}

	@Test
	void shutDownEndsTheProcessAfterThreeSeconds() throws Exception {
		// Runs WebTestSupport.main in a JVM of its own, with the main and test classes, because
		// the shutdown ends the whole process and must not end this one.
		final Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
				"-cp", "target/classes" + File.pathSeparator + "target/test-classes", WebTestSupport.class.getName()).redirectErrorStream(true).start();
		try {
			final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			// Skips the start-up output up to the line holding the port and cookie.
			while (!(line = out.readLine()).startsWith("SESSION "))
				continue;
			final String[] session = line.split(" ");
			// Time is taken before the request, so the 2500 ms bound leaves half a second of
			// margin under the three seconds the page announces.
			final long started = System.nanoTime();
			final Reply reply = WebTestSupport.request("GET", "http://127.0.0.1:" + session[1] + "/session/shutdown", session[2], null);
			assertEquals(200, reply.code());
			assertTrue(reply.text().contains("<h1>Restarting in 3 seconds...</h1>"));
			// The process must end by itself within 20 seconds with exit code 0; finally kills it
			// either way, so a failure leaves no process behind.
			assertTrue(process.waitFor(20, TimeUnit.SECONDS));
			assertTrue(System.nanoTime() - started > TimeUnit.MILLISECONDS.toNanos(2500));
			assertEquals(0, process.exitValue());
		} finally {
			process.destroyForcibly();
		}
	}

	@Test
	void faviconIsServedWithoutSession() throws Exception {
		// The icon bytes come from the resource beside Res; each of the four paths must return
		// them unchanged, with an image type, to a visitor without a cookie.
		final byte[] icon = Res.class.getResourceAsStream("favicon.ico").readAllBytes();
		for (final String path : new String[] { "/favicon.ico", "/favicon", "/images/favicon.ico", "/images/favicon" }) {
			final Reply reply = mSecSto.get(path, null);
			assertEquals(200, reply.code(), path);
			assertTrue(reply.header("Content-Type").startsWith("image/"), path);
			assertArrayEquals(icon, reply.body(), path);
		}
	}

	@Test
	void unknownAddressesGive404UntilTheDefend0rGarblesTheAnswers() throws Exception {
		// The loop runs from 0 to FREE_FAILS inclusive, so it makes FREE_FAILS + 1 misses, one
		// more than the status forgives.
		for (int i = 0; i <= Status.FREE_FAILS; i++)
			assertEquals(404, mSecSto.get("/unknown", null).code());
		// Even a valid page now comes back with 200 but garbled, so the login form's solution
		// field is gone.
		final Reply garbled = mSecSto.get("/session/login", null);
		assertEquals(200, garbled.code());
		assertFalse(garbled.text().contains("name=\"solution\""));
		// The garbled answer may be declared binary or HTML, both with UTF-8.
		assertTrue(garbled.header("Content-Type").matches("(application/octet-stream|text/html); charset=UTF-8"));
	}

	@Test
	void defend0rStatusForgivesFreeFailsAndTheRatio() {
		final Status status = new Status();
		for (int i = 0; i < Status.FREE_FAILS; i++)
			status.register(false);
		assertTrue(status.isOK());
		// The first fail past the free ones turns the status bad.
		status.register(false);
		assertFalse(status.isOK());
		for (int i = 0; i < 3; i++)
			status.register(true);
		assertTrue(status.isOK()); // 1 fail past the free ones on 3 successes stays below 0.4
	}

	@Test
	void aRequestWhoseBodyIsStillArrivingDoesNotHoldUpAnother() throws Exception {
		try (Socket slow = new Socket(InetAddress.getLoopbackAddress(), mSecSto.Port)) {
			// The headers promise a 40-byte body, but only the 10 bytes of username=a are sent, so
			// the server is left waiting for the rest.
			slow.getOutputStream().write("POST /secsto/session/login HTTP/1.1\r\nHost: x\r\nContent-Length: 40\r\n\r\nusername=a".getBytes());
			slow.getOutputStream().flush();
			// The pause lets the server pick up the stalled request before the second one arrives.
			Thread.sleep(200);
			// assertTimeoutPreemptively gives up after 10 seconds instead of hanging where one
			// stalled body holds up every other request.
			assertEquals(200, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> mSecSto.get("/secsto/session/login", null)).code());
		}
	}

	@Test
	void threadPoolSupervisorIsADaemon() {
		// Finds the live thread by its name; orElseThrow fails the test where the pool started
		// none.
		final Thread supervisor = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Thread pool supervisor")).findFirst().orElseThrow();
		assertTrue(supervisor.isDaemon());
	}

	@Test
	void missingParameterGives400AndOtherServletFaultsGive520() throws Exception {
		final String cookie = mSecSto.openSession();
		// create without newname answers 400, with a message naming the missing parameter.
		final Reply missing = mSecSto.get("/files/create", cookie);
		assertEquals(400, missing.code());
		assertEquals("Parameter 'newname' missing from request!", missing.text());
		final File files = new File(mSecSto.Dir, "files");
		files.mkdirs();
		// A file written straight to disk was never encrypted by the server, so displaying it
		// fails inside the servlet and gives the general 520.
		Files.writeString(new File(files, "plain.txt").toPath(), "not encrypted");
		assertEquals(520, mSecSto.get("/files/display?fname=plain.txt", cookie).code());
	}
}
