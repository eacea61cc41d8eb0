/*
 * Static helpers for serving files from a directory over HTTP and for inspecting requests.
 * handleDefaultFileRequest maps the request path into a content directory, refuses paths that
 * resolve outside it, and hands the file to serveFile. serveFile refuses PHP and dot-prefixed
 * paths, streams the bytes into the response, then sets the headers and status 200. True means the
 * request was dealt with, refusals included, and false means the file was missing or could not be
 * read. openFileByRequest applies the same directory check but returns a raw stream.
 */
package jc.lib.io.textencoded.http.server3.util;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.encoding.JcEEncoding;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.io.textencoded.mime.JcEMimeType;
import jc.lib.lang.string.JcUString;

public class JcUHttpHandler {

	/**
	 * Reads the contents of file in webdir, and writes it into the response.
	 *
	 * @param pLocalFile
	 * @param pResponse
	 * @return true if OK
	 */
	public static boolean serveFile(final File pLocalFile, final JcHttpResponse pResponse) {
		// Refuse PHP files and hidden files/paths
		if (pLocalFile.toString().endsWith(".php") ||
				pLocalFile.toString().contains("/.") ||
				pLocalFile.toString().startsWith(".")){
			// A refusal counts as handled, so true comes back with no file sent; a path containing
			// '/.git/' is refused this way.
			pResponse.setReplyCodeNotAllowed();
			return true;
		}

		if (!pLocalFile.exists()) {
			System.out.println("File not found: " + pLocalFile.getAbsolutePath());
			// Returns false without setting a status, leaving the reply to the caller.
			return false;
		}


		try(FileInputStream fis = new FileInputStream(pLocalFile)){
			// The file is copied in chunks: a 500 KiB file takes reads of 204800, 204800 and
			// 102400 bytes, then read returns -1.
			final int SIZE = 200*1024;//200kb
			byte[] buf = new byte[SIZE];
			for(;;) {
				int bytes = fis.read(buf);
				if (bytes==-1)
					break;
				pResponse.write(buf,0,bytes);
			}


			// write response
			pResponse.setContentType(getContentType(pLocalFile));
			pResponse.setContentDisposition(pLocalFile);
			pResponse.setLastModified(pLocalFile.lastModified());
			pResponse.setCacheControl_MaxAge(10*60);
			pResponse.setReplyCodeOK();
			return true;
		} catch(FileNotFoundException e) {
			// Reached when the file vanishes or cannot be opened after the exists check; the reply
			// becomes a not-found page, yet false is returned as for other failures.
			pResponse.setContentTypeHtml();
			pResponse.setReplyCodeNotFound("File could not be found!");
		}catch(Exception e) {e.printStackTrace();}
		return false;
	}


	public static boolean handleDefaultFileRequest(final File pStaticContentDir, final JcHttpRequest pRequest, final JcHttpResponse pResponse) throws URISyntaxException {
		final String relativeFileName = pRequest.getURI().getPath();
		final File file = new File(pStaticContentDir, relativeFileName);
		// The URI path is resolved under the directory: for /srv/www and /a/../../etc/passwd the
		// canonical file /etc/passwd lies outside, so it is refused and true is returned.
		if (!isInsideDir(pStaticContentDir, file)) {
			pResponse.setReplyCodeNotAllowed();
			return true;
		}
		return JcUHttpHandler.serveFile(file, pResponse);
	}
	public static boolean handleDefaultFileRequest(final File pStaticContentDir, final JcHttpExchange pExchange) throws URISyntaxException {
		return JcUHttpHandler.handleDefaultFileRequest(pStaticContentDir, pExchange.Request, pExchange.Response);
	}

	public static InputStream openFileByRequest(final String pRootDir, final String pFileName) throws IOException{
		// The parts are joined as plain text, then doubled slashes collapse: '/root/' + '/x' gives
		// '/root/x'.
		String fileName = pRootDir + pFileName;
		fileName = fileName.replace("//", "/");
		File f = new File(fileName);
		// A path outside the root raises the same exception as a missing file.
		if (!isInsideDir(new File(pRootDir == null ? "" : pRootDir), f)) throw new FileNotFoundException(fileName);
		return new FileInputStream(f);
	}

	private static boolean isInsideDir(final File pDir, final File pFile) {
		try {
			final String dir = (pDir == null ? new File("") : pDir).getCanonicalPath();
			final String path = pFile.getCanonicalPath();
			// The trailing separator keeps a sibling from passing as inside: /srv/www2/f starts
			// with /srv/www but not with /srv/www/. The directory itself counts as inside.
			return path.equals(dir) || path.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
		} catch (final IOException e) {
			// If either path cannot be canonicalized, the file is treated as outside.
			return false;
		}
	}
	/**
	 * Derive content type from extension.
	 * @param pF
	 * @return mime type
	 * TODO java.nio.file.Files.probeContentType.
	 */
	private static JcEMimeType getContentType(final File pF) {
		// Lower-cased so 'IMG.PNG' and 'img.png' resolve alike. The dot is added back for the
		// lookup, and a missing or unknown extension falls back to ANY_APPLICATION_TYPE.
		final String fileName = pF.toString().toLowerCase();
		final String fileExt = JcUString._right(fileName, ".");

		if (!JcUString._isValidStr(fileExt)) {
			return JcEMimeType.ANY_APPLICATION_TYPE;
		}

		final JcEMimeType detectedType = JcEMimeType.resolveByFileExtension("." + fileExt);
		if(detectedType != null) {
			return detectedType;
		}

		return JcEMimeType.ANY_APPLICATION_TYPE;

	}


	/**
	 * Builds an HTML page listing the raw request's URI, method, headers, query and parsed
	 * parameters, followed by test forms for GET, POST and a nonstandard method. It prints the
	 * page and sends it with status 200.
	 */
	public static void checkPrintIncoming(final HttpExchange pExchange) throws IOException {

		final StringBuilder sb = new StringBuilder();

		sb.append("<html>\n");
		sb.append("\nIncoming Request:\t" + pExchange  +"<br />\n");
		// What the client sent is escaped, so it shows as text rather than as markup.
		sb.append("getRequestURI:\t" + JcHtmlBuilder.escape("" + pExchange.getRequestURI()) +"<br />\n");
		sb.append("getRequestMethod:\t" + pExchange.getRequestMethod() +"<br />\n");
		sb.append("getRequestHeaders:\t" + JcHtmlBuilder.escape("" + pExchange.getRequestHeaders()) +"<br />\n");
		for (Map.Entry<String, List<String>> e : pExchange.getRequestHeaders().entrySet()) {
			sb.append("\t" + JcHtmlBuilder.escape(e.getKey() + " => " + e.getValue())+"<br />\n");
		}

		sb.append("getQuery:\t" + JcHtmlBuilder.escape("" + pExchange.getRequestURI().getQuery())+"<br />\n");

		{
			// The wrapper supplies the parsed GET or POST parameters and takes the charset and
			// content type set below.
			final JcHttpExchange e = new JcHttpExchange(pExchange);
			sb.append("GET or POST:\t" + JcHtmlBuilder.escape(e.Request.getParameters().toString()).replace("\n", "<br />\n")+"<br />\n");
			{
				final String answer = "<form action='/action_page.php' method='GET'>\r\n" +
						"  First name: <input type='text' name='fname1' value='shit get dad#+34><'><br>\r\n" +
						"  Last name: <input type='text' name='lname2' value='fuck get'><br>\r\n" +
						"  <input type='submit' value='GET'>\r\n" +
						"</form>" +
						"<form action='/action_page.php' method='POST'>\r\n" +
						"  First name: <input type='text' name='fname3' value='shit post a#\u00e4asd +2ri<<\u00df>'><br>\r\n" +
						"  Last name: <input type='text' name='lname4' value='fuck post'><br>\r\n" +
						"  <input type='submit' value='POST'>\r\n" +
						"</form>"+
						"<form action='/action_page.php' method='FUCK'>\r\n" +
						"  First name: <input type='text' name='fname5' value='shit fuck'><br>\r\n" +
						"  Last name: <input type='text' name='lname6' value='fuck fuck'><br>\r\n" +
						"  <input type='submit' value='FUCK'>\r\n" +
						"</form>"+
						"<p><a href='lol/ficken/test?x=y&z=0'>Test 1</a></p>" +
						"<p><a href='/lol/ficken/test?a=b&c=d'>Test 2</a></p>";
				sb.append(answer);
			}


			sb.append("</html>" + pExchange);

			System.out.println(sb.toString());

			// Tabs become four non-breaking spaces so the layout shows in the browser; the bytes are
			// UTF-8, as announced below.
			byte[] ret = sb.toString().replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;").getBytes(JcEEncoding.UTF_8.to());

			e.Response.setCharset(JcEEncoding.UTF_8.to());
			e.Response.setContentType(JcEMimeType.TEXT_HYPERTEXT_MARKUP_LANGUAGE);

			// A positive length declares a fixed-length body, so exactly ret.length bytes must
			// follow.
			pExchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, ret.length);
			pExchange.getResponseBody().write(ret);
		}
	}

    public static String getHttpTime(final long pMillis) {
        // Locale.US keeps English day and month names, and GMT removes the server's time zone: 0
        // gives 'Thu, 01 Jan 1970 00:00:00 GMT'. A new formatter is made on each call, since
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(pMillis) + " GMT";
    }



}
