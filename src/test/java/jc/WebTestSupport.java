/*
 * Test helpers that start servers on loopback ports and talk to them through HttpURLConnection.
 * request returns a Reply of code, connection and body; serve wraps a JDK HttpServer around a
 * handler taking a JcHttpExchange; httpsConfig builds a small HTTPS server config. SecSto owns a
 * secure storage server in a temp folder and gets a logged-in cookie by driving that server's own
 * session manager through a throwaway server. main lets another process start such a server and
 * report where to reach it.
 */
package jc;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.entities.SSUser;
import jc.io.net.http.webserver.template.JcWebServerSessionManager;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.java.lang.exceptions.io.http.JcIHttpException;
import jc.lib.lang.lambdas.JcULambda;

/**
 * Real servers on free loopback ports and plain HTTP(S) requests to them.
 */
public class WebTestSupport {

	/**
	 * Binding port 0 lets the system pick an unused loopback port; the socket is closed on return,
	 * so a server can bind that port next.
	 */
	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/**
	 * For codes from 400 up, body holds the error stream, and it is empty where there is none;
	 * header reads from the kept connection.
	 */
	public record Reply(int code, HttpURLConnection connection, byte[] body) {
		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}
		public String header(final String pKey) {
			return connection.getHeaderField(pKey);
		}
	}

	/**
	 * Follows no redirect; HTTPS trusts any certificate.
	 */
	public static Reply request(final String pMethod, final String pUrl, final String oCookie, final String oBody) throws Exception {
		final HttpURLConnection c = (HttpURLConnection) new URL(pUrl).openConnection();
		if (c instanceof javax.net.ssl.HttpsURLConnection https) {
			final SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, new TrustManager[] { new X509TrustManager() {
				@Override public void checkClientTrusted(final X509Certificate[] pChain, final String pType) {}
				@Override public void checkServerTrusted(final X509Certificate[] pChain, final String pType) {}
				@Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			} }, null);
			https.setSSLSocketFactory(ssl.getSocketFactory());
			https.setHostnameVerifier((pHost, pSession) -> true);
		}
		// Redirects are left unfollowed so tests can see a 307 and its Location header.
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod(pMethod);
		if (oCookie != null) c.setRequestProperty("Cookie", oCookie);
		if (oBody != null) {
			// Output must be enabled before the stream is opened; the body is then written as
			// UTF-8.
			c.setDoOutput(true);
			c.getOutputStream().write(oBody.getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode sends the request and waits for the answer.
		final int code = c.getResponseCode();
		// The error stream can be null, e.g. for an error reply without a body, which gives an
		// empty byte array.
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new Reply(code, c, in == null ? new byte[0] : in.readAllBytes());
		}
	}

	/**
	 * A plain JDK server that hands each request to pHandler as a JcHttpExchange; an exception is
	 * answered with its HTTP code or 520.
	 */
	public static HttpServer serve(final JcULambda.JcLambda_T_Ex<JcHttpExchange> pHandler) throws IOException {
		// Port 0 on loopback picks a free port, and a backlog of 0 takes the system default.
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The root context receives every path.
		server.createContext("/", pExchange -> {
			final JcHttpExchange x = new JcHttpExchange(pExchange);
			try {
				pHandler.run(x);
			} catch (final Exception e) {
				// A handler that throws gets its own HTTP error code where the exception carries
				// one, else 520, with the message as the reason.
				x.Response.setReplyCode(e instanceof JcIHttpException h ? h.getHttpErrorCode() : 520, e.getMessage());
			}
			// A negative response code means no headers have gone out yet, so the wrapper's
			// response is sent only where the handler left it unsent; close then ends the
			// exchange.
			if (pExchange.getResponseCode() < 0) x.Response.send();
			pExchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * A one-thread HTTPS server on a free loopback port that answers pAnswer.
	 */
	public static JcHttpServer3Config httpsConfig(final String pAnswer) throws IOException {
		final JcHttpServer3Config config = new JcHttpServer3Config();
		// A free port, loopback only and one worker thread keep the test server small; every
		// request is answered with pAnswer, and errors are printed.
		config.Port = freePort();
		config.LocalPortOnly = true;
		config.UseHTTPS = true;
		config.ThreadPoolSize = 1;
		config.HttpHandlerLambda = x -> { x.Response.write(pAnswer); return true; };
		config.HttpErrorLambda = (x, e) -> e.printStackTrace();
		return config;
	}

	public static String url(final HttpServer pServer, final String pPath) {
		return "http://127.0.0.1:" + pServer.getAddress().getPort() + pPath;
	}

	/**
	 * A JcSecureStorageServer on a free port and a new folder.
	 */
	public static class SecSto implements AutoCloseable {
		/**
		 * Port and Dir are chosen by the constructor; Dir is a new temp folder that the server
		 * stores into.
		 */
		public final JcSecureStorageServer	Server;
		public final int					Port;
		public final File					Dir;

		public SecSto(final String pContextPath) throws Exception {
			Port = freePort();
			Dir = Files.createTempDirectory("secsto").toFile();
			Server = new JcSecureStorageServer(Port, Dir, pContextPath);
		}

		public Reply get(final String pPath, final String oCookie) throws Exception {
			return request("GET", "http://127.0.0.1:" + Port + pPath, oCookie, null);
		}

		/**
		 * Logs in through the server's own session manager and returns the cookie it set.
		 */
		@SuppressWarnings("unchecked")
		public String openSession() throws Exception {
			// The session manager is private, so reflection reads it out of the running server.
			final Field field = JcSecureStorageServer.class.getDeclaredField("mSessionManager");
			field.setAccessible(true);
			final JcWebServerSessionManager<SSUser> manager = (JcWebServerSessionManager<SSUser>) field.get(Server);
			// The handler of this throwaway server logs a new empty user in through that manager;
			// the session lives in the shared manager, so its cookie is also accepted by the
			// storage server.
			final HttpServer login = serve(x -> manager.login(x.Request, x.Response, new SSUser()));
			try {
				// Only the name=value part before the first ';' is kept, which is what a Cookie
				// request header carries.
				return request("GET", url(login, "/"), null, null).header("Set-Cookie").split(";")[0];
			} finally {
				// Stopped with no delay in finally, so a failed request does not leave it running.
				login.stop(0);
			}
		}

		@Override
		public void close() {
			// Closes the underlying HTTP server, so the next test can start its own.
			Server.getWebServer().getHttpServer().close();
		}
	}

	/**
	 * Started by the shut-down test as a process of its own: serves a new folder and prints the
	 * port and a session cookie.
	 */
	public static void main(final String[] args) throws Exception {
		final SecSto secSto = new SecSto("/secsto");
		// The reader splits this line at spaces into SESSION, the port and the cookie, so the
		// cookie must hold no space.
		System.out.println("SESSION " + secSto.Port + " " + secSto.openSession());
	}
}
