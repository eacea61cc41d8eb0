/*
 * Exercises the library's public calls as a caller would make them: the servlet registry that maps
 * annotated addresses to classes, scanning for servlets in a folder or jar, file serving, query,
 * body and header parameters, cookie-based sessions, and HTTPS with a keystore generated at run
 * time. Most tests start a small HttpServer through WebTestSupport.serve with a handler lambda,
 * send requests with WebTestSupport.request, and stop the server in a finally block so the port is
 * released even when an assertion fails. Each test builds its own manager, folder or server and
 * shares no state with the others.
 */
package jc.lib;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

import jc.WebTestSupport;
import jc.WebTestSupport.Reply;
import jc.lib.io.net.webserver.servlets.JcServletsManager;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.net.webserver.servlets.testservlets.First;
import jc.lib.io.net.webserver.servlets.testservlets.Second;
import jc.lib.io.textencoded.http.JcEHttpUserAgentType;
import jc.lib.io.textencoded.http.header.parameters.JcHttpHeaderParameters;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequestParameters;
import jc.lib.io.textencoded.http.server3.session.JcHttpSession;
import jc.lib.io.textencoded.http.server3.session.JcHttpSessionManager;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.io.textencoded.http.server3.util.JcUHttpHandler;
import jc.lib.io.textencoded.mime.JcEMimeType;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityAlreadyRegisteredUnderAddressException;

/**
 * The library's public calls, as a caller makes them.
 */
class LibraryCallsTest {

	@Test
	void servletsManagerRegistersFindsAndRefusesTakenAddresses() throws Exception {
		final JcServletsManager<JcIServlet> manager = new JcServletsManager<>(JcIServlet.class);
		// String.class does not implement JcIServlet, yet the call must not throw, and the two
		// real servlets must still be registered afterwards.
		manager.addServletClasses(List.of(First.class, Second.class, String.class));
		// "/none" is unregistered and "/1" is First's second annotated address, so the lookup has
		// to move past a miss to a later address.
		assertEquals(First.class, manager.getServlet("/none", "/1"));
		assertTrue(manager.getServletInstace("/second") instanceof Second);
		// Repeated lookups must return one cached instance, not a new one per call.
		assertSame(manager.getServletInstace("/second"), manager.getServletInstace("/second"));

		final Class<JcIServlet> second = manager.getServlet("/second");
		// "/2" is free but "/first" belongs to First, so the whole registration is refused.
		assertThrows(JcXEntityAlreadyRegisteredUnderAddressException.class, () -> manager.addServlet(second, "/2", "/first"));
		// Although "/2" came before the taken address, it is not left registered: a refused call
		// registers none of its addresses.
		assertNull(manager.getServlet("/2"));
		assertEquals(First.class, manager.getServlet("/first"));
	}

	@Test
	void servletsAreFoundBelowAPackageInAFolderAndInAJar() throws Exception {
		final JcServletsManager<JcIServlet> fromFolder = new JcServletsManager<>(JcIServlet.class);
		fromFolder.findServlets(First.class);
		// The exact key set means nothing in the scanned tree gained an address beyond the three
		// annotated ones.
		assertEquals(java.util.Set.of("/first", "/1", "/second"), fromFolder.getAddress2ServletMap().keySet());

		// The jar holds the two servlets and their interface, so the parentless loader below can
		// define all three from the jar alone.
		final File jar = new File(Files.createTempDirectory("servlets").toFile(), "servlets.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
			for (final Class<?> c : new Class<?>[] { First.class, Second.class, JcIServlet.class }) {
				// Class files are stored under the binary name with dots turned into slashes, e.g.
				// First becomes jc/lib/io/net/webserver/servlets/testservlets/First.class.
				final String name = c.getName().replace('.', '/') + ".class";
				out.putNextEntry(new JarEntry(name));
				try (InputStream in = c.getClassLoader().getResourceAsStream(name)) {
					in.transferTo(out);
				}
			}
		}
		// A null parent keeps the application class path out, so the scanned class comes from the
		// jar and the scan has to read jar entries rather than the folder.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			final JcServletsManager<JcIServlet> fromJar = new JcServletsManager<>(JcIServlet.class);
			fromJar.findServlets(loader.loadClass(First.class.getName()));
			assertEquals(java.util.Set.of("/first", "/1", "/second"), fromJar.getAddress2ServletMap().keySet());
		}

		// A class path of several entries, as a launcher gives it, is split at the platform's separator.
		final Method fromClassPath = Class.forName("jc.lib.io.net.webserver.servlets.util.UEclipseResourceLoader").getDeclaredMethod("loadFromAllJarFiles", Class.class);
		// The method is reached by reflection, so access checks are lifted before invoking it.
		fromClassPath.setAccessible(true);
		final String classPath = System.getProperty("java.class.path");
		// Two entries: a folder path that does not exist (the parent plus "x") and the jar; only
		// the jar may add names, and the interface it also holds must not appear.
		System.setProperty("java.class.path", jar.getParent() + "x" + File.pathSeparator + jar);
		try {
			assertEquals(java.util.Set.of(First.class.getName(), Second.class.getName()), fromClassPath.invoke(null, First.class));
		} finally {
			// The property is shared by the whole JVM, so it is restored even if the assertion
			// fails.
			System.setProperty("java.class.path", classPath);
		}
	}

	@Test
	void defaultFileRequestsServeFilesBelowTheFolderOnly() throws Exception {
		final File dir = Files.createTempDirectory("web").toFile();
		Files.writeString(new File(dir, "page.html").toPath(), "<p>hi</p>");
		Files.writeString(new File(dir, "x.php").toPath(), "<?php");
		Files.writeString(new File(dir, ".hidden").toPath(), "h");
		// Written beside the served folder, not inside it, to test whether "/../" can reach it.
		Files.writeString(new File(dir.getParentFile(), "outside.txt").toPath(), "o");
		// A modification time of 0 gives the fixed epoch date checked in the Last-Modified header.
		new File(dir, "page.html").setLastModified(0);
		final HttpServer server = WebTestSupport.serve(x -> {
			// A false return means nothing was served; refused paths still get 405 from inside the
			// call, so only a missing file reaches this 404.
			if (!JcUHttpHandler.handleDefaultFileRequest(dir, x))
				x.Response.setReplyCodeNotFound("none");
		});
		try {
			final Reply page = WebTestSupport.request("GET", WebTestSupport.url(server, "/page.html"), null, null);
			assertEquals("<p>hi</p>", page.text());
			assertTrue(page.header("Content-Type").startsWith("text/html"));
			assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", page.header("Last-Modified"));
			assertEquals("max-age=600", page.header("Cache-Control"));
			// Parent traversal, a script extension and a dot file are each refused with 405.
			for (final String refused : new String[] { "/../outside.txt", "/x.php", "/.hidden" })
				assertEquals(405, WebTestSupport.request("GET", WebTestSupport.url(server, refused), null, null).code(), refused);
			assertEquals(404, WebTestSupport.request("GET", WebTestSupport.url(server, "/missing.txt"), null, null).code());
		} finally {
			server.stop(0);
		}
		// getHttpTime formats milliseconds in the same GMT form as the header.
		assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", JcUHttpHandler.getHttpTime(0));
	}

	@Test
	void checkPrintIncomingEchoesTheRequest() throws Exception {
		final HttpServer server = WebTestSupport.serve(x -> JcUHttpHandler.checkPrintIncoming(x.getNativeHttpExchange()));
		try {
			// The query decodes to a=<i>1, which checks that echoed values are escaped.
			final String page = WebTestSupport.request("GET", WebTestSupport.url(server, "/in?a=%3Ci%3E1"), null, null).text();
			assertTrue(page.contains("getRequestMethod:&nbsp;&nbsp;&nbsp;&nbsp;GET") && page.contains("a =&gt; &lt;i&gt;1"), page);
			// The echoed value is HTML-escaped, so the raw tag never reaches the page.
			assertFalse(page.contains("<i>"), page);
		} finally {
			server.stop(0);
		}
	}

	@Test
	void requestParametersFromQueryAndBody() throws Exception {
		final HttpServer server = WebTestSupport.serve(x -> {
			final JcHttpRequestParameters parameters = x.Request.getParameters();
			// The reply joins the value of "a" with whether "flag" exists, e.g. "x y|true".
			x.Response.write(parameters.getValue("a").getString() + "|" + parameters.hasParameter("flag"));
		});
		try {
			// "%20" decodes to a space, and "flag" with no "=" still counts as present.
			assertEquals("x y|true", WebTestSupport.request("GET", WebTestSupport.url(server, "/?a=x%20y&flag"), null, null).text());
			// The form-encoded body decodes UTF-8 bytes to "ü", and the encoded "&" and "=" stay
			// inside the value instead of splitting it.
			assertEquals("ü&=|false", WebTestSupport.request("POST", WebTestSupport.url(server, "/"), null, "a=%C3%BC%26%3D").text());
			// Repeated "a[]" names gather into one list value, printed as "[1, 2]".
			assertEquals("[1, 2]|false", WebTestSupport.request("GET", WebTestSupport.url(server, "/?a[]=1&a[]=2"), null, null).text());
			assertEquals("[k]7|false", WebTestSupport.request("GET", WebTestSupport.url(server, "/?a[k]=7"), null, null).text());
			// A name with an unmatched "]" ends the request with 400 and this exact text.
			final Reply badName = WebTestSupport.request("GET", WebTestSupport.url(server, "/?a]=1"), null, null);
			assertEquals(400, badName.code());
			assertEquals("Parameter name invalid: 'a]'", badName.text());
			// Asking for an absent parameter answers 400 rather than handing back null.
			final Reply missing = WebTestSupport.request("GET", WebTestSupport.url(server, "/?b=1"), null, null);
			assertEquals(400, missing.code());
			assertEquals("Parameter 'a' missing from request!", missing.text());
		} finally {
			server.stop(0);
		}
	}

	@Test
	void headerParametersHoldValuesAndNamedParts() {
		final JcHttpHeaderParameters parameters = new JcHttpHeaderParameters();
		parameters.setContentType(JcEMimeType.TEXT_HYPERTEXT_MARKUP_LANGUAGE);
		// The three-argument add attaches the named part "charset" to the existing Content-Type
		// value.
		parameters.add("Content-Type", "charset", "utf-8");
		assertEquals("text/html", parameters.getValue("Content-Type"));
		assertEquals("utf-8", parameters.getValue("Content-Type", "charset"));
		// Header form joins the value and its named parts with "; ".
		assertEquals("Content-Type: text/html; charset=utf-8", parameters.toPostString());
		// Query form URL-encodes the same text into a single name=value pair.
		assertEquals("Content-Type=text%2Fhtml%3B+charset%3Dutf-8", parameters.toGetString());
		// Adding to a name that already has a value returns the previous one.
		assertEquals("text/html", parameters.add("Content-Type", "application/json"));
		parameters.setUserAgent(JcEHttpUserAgentType.FIREFOX);
		assertTrue(parameters.getValue("User-Agent").startsWith("Mozilla/5.0"));
	}

	@Test
	void sessionManagerKeepsSessionsByTheirCookie() throws Exception {
		final JcHttpSessionManager<JcHttpSession> manager = new JcHttpSessionManager<>(x -> new JcHttpSession());
		final HttpServer server = WebTestSupport.serve(x -> {
			// Dispatch uses the path without its query part.
			switch (x.Request.getFileWithoutOptions()) {
				case "/login" -> manager.login(x);
				case "/logout" -> manager.logout(x);
				default -> x.Response.write("" + manager.isLoggedIn(x.Request));
			}
		});
		try {
			final String setCookie = WebTestSupport.request("GET", WebTestSupport.url(server, "/login"), null, null).header("Set-Cookie");
			assertTrue(setCookie.matches("JC_SESSION_ID=\\d+; Path=/"), setCookie);
			// Only the "name=value" part before ";" is sent back in the Cookie header.
			final String cookie = setCookie.split(";")[0];
			assertEquals(1, manager.getSessions().size());
			// The session cookie must be found even with another cookie before it.
			assertEquals("true", WebTestSupport.request("GET", WebTestSupport.url(server, "/"), "a=b; " + cookie, null).text());
			assertEquals("false", WebTestSupport.request("GET", WebTestSupport.url(server, "/"), null, null).text());
			// Logout answers with id 0 and Max-Age=0, so the client drops the cookie.
			assertEquals("JC_SESSION_ID=0; discard; Expires=0; Max-Age=0; Path=/", WebTestSupport.request("GET", WebTestSupport.url(server, "/logout"), cookie, null).header("Set-Cookie"));
			// The old cookie no longer logs in, because logout also removed the session on the
			// server.
			assertEquals("false", WebTestSupport.request("GET", WebTestSupport.url(server, "/"), cookie, null).text());
			assertTrue(manager.getSessions().isEmpty());
		} finally {
			server.stop(0);
		}
	}

	@Test
	void liveGeneratedKeystoreServesHttps() throws Exception {
		final JcHttpServer3Config config = WebTestSupport.httpsConfig(null);
		// The handler writes the request's own toString, so the reply shows the URL as the server
		// saw it.
		config.HttpHandlerLambda = x -> { x.Response.write(x.Request.toString()); return true; };
		try (JcHttpServer3 server = new JcHttpServer3(config)) {
			// The HTTPS configurator is set before start so the first connection already uses the
			// generated keystore.
			server.setHttpsConfigurator_liveGenerated();
			server.start();
			assertEquals("JcHttpRequest[https://127.0.0.1:" + config.Port + "/]", WebTestSupport.request("GET", "https://127.0.0.1:" + config.Port + "/", null, null).text());
		}
	}
}
