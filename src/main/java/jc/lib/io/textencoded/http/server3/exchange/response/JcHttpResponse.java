/*
 * Builds the reply for one exchange in two phases. Setters add headers straight to the native
 * exchange and record a status code, an optional message and a charset, while write calls append
 * bytes to an in-memory buffer. send then transmits in one step: the buffer when the code is 200,
 * or else the message text. Headers therefore have to be set before send. setReplyCodeOKEmpty and
 * the two-argument send overloads reply directly, bypassing the stored state.
 */
package jc.lib.io.textencoded.http.server3.exchange.response;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.encoding.JcEEncoding;
import jc.lib.io.textencoded.http.enums.JcEHttpHeaderKey;
import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcUHttpHandler;
import jc.lib.io.textencoded.mime.JcEMimeType;

public class JcHttpResponse {

	private final JcHttpExchange	mExchange;
	/**
	 * Used by every String-to-bytes step here, for write and for send's message alike.
	 */
	private Charset					mCharset		= JcEEncoding.UTF_8.to();
	/**
	 * Starts at 200; setReplyCode may move it to any other code but refuses to move it back to
	 * 200.
	 */
	private int						mResponseCode	= 200;
	/**
	 * Sent as the body instead of the buffer whenever the code is not 200; if it is null, no body
	 * bytes are written.
	 */
	private String					mResponseMessage= null;
	@Deprecated
	private ByteArrayOutputStream	mBuffer;

	public JcHttpResponse(JcHttpExchange pJcHttpExchange) {
		this.mExchange = pJcHttpExchange;
	}

	/**
	 * Created on first use with an initial capacity of 2 MiB that grows as needed; send reads it
	 * without clearing it.
	 */
	public ByteArrayOutputStream getOutputStream() {
		if (this.mBuffer == null)
			this.mBuffer = new ByteArrayOutputStream( 2 * 1024 * 1024 ); //2MB
		return this.mBuffer;
	}

	/**
	 * add appends another value rather than replacing, so setCacheControl_MaxAge after
	 * setNoCaching leaves two Cache-Control values.
	 */
	public void setHeaderKey(String pKey, String pValue) {
		this.mExchange.getNativeHttpExchange().getResponseHeaders().add(pKey, pValue);
	}

	public void setHeaderKey(JcEHttpHeaderKey pKey, String pValue) {
		this.setHeaderKey(pKey.tag, pValue);
	}

	public void setNoCaching() {
		this.setHeaderKey(JcEHttpHeaderKey.CACHE_CONTROL, "no-cache, no-store, must-revalidate");
		this.setHeaderKey(JcEHttpHeaderKey.PRAGMA, "no-cache");
		this.setHeaderKey(JcEHttpHeaderKey.EXPIRES, "0");
	}

	public void setCacheControl_MaxAge(long pSeconds) {
		this.setHeaderKey(JcEHttpHeaderKey.CACHE_CONTROL, "max-age=" + pSeconds);
	}

	/**
	 * Each present part ends in "; " and the final trim drops only the last space, so ("SID",
	 * "42") gives "SID=42; HttpOnly; Path=/;". With a null tag or value, only the attributes are
	 * sent.
	 */
	public void setCookie_Session(String pSessionIdTag, String pSessionIdValue, boolean pHttpOnly, String pPath) {
		String out = "";
		if (pSessionIdTag != null && pSessionIdValue != null)
			out += pSessionIdTag+"="+pSessionIdValue+"; ";
		if (pHttpOnly)
			out += "HttpOnly; ";
		if (pPath != null)
			out += "Path="+pPath+"; ";
		this.setHeaderKey(JcEHttpHeaderKey.SET_COOKIE, out.trim());
	}

	public void setCookie_Session(String pSessionIdTag, String pSessionIdValue) {
		this.setCookie_Session(pSessionIdTag, pSessionIdValue, true, "/");
	}

	public void setCharset(Charset pCharset) {
		this.mCharset = pCharset;
	}

	public Charset getCharset() {
		return this.mCharset;
	}

	public void setContentType(JcEMimeType pContentType, Charset pCharset) {
		final String ct = pContentType.getMimeName("");
		// Appends the Charset's name with its label, for example "text/html; charset=UTF-8".
		final String text = pCharset == null ? ct : ct+ "; charset=" + pCharset;
		this.setHeaderKey(JcEHttpHeaderKey.CONTENT_TYPE, text);
	}

	public void setContentType(JcEMimeType pContentType) {
		this.setContentType(pContentType, getCharset());
	}

	public void setContentTypeHtml() {
		this.setContentType(JcEMimeType.TEXT_HYPERTEXT_MARKUP_LANGUAGE);
	}

	public void setContentDisposition(String pContentDisposition) {
		this.setHeaderKey(JcEHttpHeaderKey.CONTENT_DISPOSITION, pContentDisposition );
	}

	public void setContentDisposition_fileName(String pFileName) {
		this.setContentDisposition("filename=\"" + pFileName + "\"");
	}

	public void setContentDisposition(File pFile) {
		this.setContentDisposition_fileName(pFile.getName());
	}

	public void setContentDisposition_Attachment(String pFilename) {
		this.setContentDisposition("attachment; filename=\""+pFilename+"\"");
	}

	public void setContentDisposition_Attachment(File pFile) {
		this.setContentDisposition_Attachment(pFile.getName());
	}

	/**
	 * Once a non-200 code is set, returning to 200 throws, so write_setOk and acceptAndRedirect
	 * fail after an error code; moving from 404 to 500 is allowed.
	 */
	public void setReplyCode(int pResponseCode, String pMessage) {
		if (this.mResponseCode != 200 && pResponseCode == 200)
			throw new IllegalStateException("Cannot switch from code " + this.mResponseCode + " to " + pResponseCode);
		this.mResponseCode = pResponseCode;
		// A null message keeps any earlier one, so setReplyCode(500) after
		// setReplyCodeNotFound("gone") still sends "gone".
		if (pMessage != null)
			this.mResponseMessage = pMessage;
	}
	public void setReplyCode(int pResponseCode) {
		this.setReplyCode( pResponseCode, null );
	}
	public void setReplyCode(JcEHttpStatusCode pType, String pMessage) {
		this.setReplyCode( pType.mCode, pMessage );
	}
	public void setReplyCode(JcEHttpStatusCode pType) {
		this.setReplyCode( pType.mCode);
	}


	public void setReplyCodeOK() {
		this.setReplyCode(JcEHttpStatusCode._200_OK);
	}

	/**
	 * The headers go out at once with length -1, meaning no body; the buffer and the stored code
	 * are ignored, and nothing set afterwards reaches the client.
	 */
	public void setReplyCodeOKEmpty() throws IOException {
		this.mExchange.getNativeHttpExchange().sendResponseHeaders(204, -1);
	}

	public void setReplyCodeInternalServerError(String pString) {
		this.setReplyCode(JcEHttpStatusCode._500_INTERNAL_SERVER_ERROR, pString);
	}
	public void setReplyCodeUnknownError(String pString) {
		this.setReplyCode(JcEHttpStatusCode._520_UNKNOWN_ERROR, pString);
	}

	public void setReplyCodeRedirect() { // For Elements that wont post data to the redirected site see "Other".
		this.setReplyCode(JcEHttpStatusCode._307_TEMPORARY_REDIRECT);
	}
	public void setReplyCodeRedirectTo(String pRedirectTo) {
		this.setReplyCodeRedirect();
		this.setHeaderKey(JcEHttpHeaderKey.LOCATION, pRedirectTo);
	}
	public void setReplyCodeNotFound() {
		this.setReplyCode(JcEHttpStatusCode._404_NOT_FOUND);
	}

	public void setReplyCodeNotFound(String pString) {
		this.setReplyCode(JcEHttpStatusCode._404_NOT_FOUND, pString);
	}
	public void setReplyCodeNotAllowed() {
		this.setReplyCode(JcEHttpStatusCode._405_METHOD_NOT_ALLOWED);
	}
	public void setReplyCodeNotAllowed(String pString) {
		this.setReplyCode(JcEHttpStatusCode._405_METHOD_NOT_ALLOWED, pString);
	}

	/**
	 * A null buffer is ignored; offset and length go unchecked to ByteArrayOutputStream, which
	 * throws on an out-of-range slice.
	 */
	public void write(byte[] pBuffer, int pOffset, int pBytes) {
		if (pBuffer == null)
			return;
		this.getOutputStream().write(pBuffer, pOffset, pBytes);
	}
	public void write(byte[] pBuffer) {
		this.write(pBuffer, 0, pBuffer.length);
	}
	public void write(String pString) {
		if (pString == null)
			return;
		// Encoded with mCharset, the charset that setContentType announces.
		this.write( pString.getBytes(this.mCharset) );
	}

	/**
	 * Appends to whatever is already buffered, so repeated calls concatenate; send still has to be
	 * called afterwards.
	 */
	public void write_setOk(String pMsg) {
		this.write(pMsg);
		this.setReplyCode(JcEHttpStatusCode._200_OK, null);
	}
	public void write_setOk_setHtml(String pMsg)  {
		this.write(pMsg);
		this.setReplyCode(JcEHttpStatusCode._200_OK, null);
		this.setContentType(JcEMimeType.TEXT_HYPERTEXT_MARKUP_LANGUAGE);
	}
	/**
	 * The content type names the current charset, so setCharset has to come before any write, or
	 * earlier text is encoded with a different charset than the one announced.
	 */
	public void write_OK_JSON(String pMsg) {
		this.write(pMsg);
		this.setReplyCode(JcEHttpStatusCode._200_OK, null);
		this.setContentType(JcEMimeType.APPLICATION_JSON);
	}

	public void write_setOk_setHtml(JcHtmlBuilder pHtmlBuilder) {
		this.write_setOk_setHtml(pHtmlBuilder.toString());
	}


	/**
	 * A null array is sent with length 0, which HttpExchange treats as a body of unspecified
	 * length, followed by no bytes.
	 */
	public void send(int pResponseCode, byte [] pData) throws IOException {
		final HttpExchange nat = this.mExchange.getNativeHttpExchange();
		nat.sendResponseHeaders(pResponseCode, pData==null ? 0 : pData.length);
		if (pData != null)
			nat.getResponseBody().write(pData);

	}

	public void send(int pResponsCode, String pData) throws IOException {
		this.send( pResponsCode, pData == null ? null : pData.getBytes(this.mCharset) );
	}

	/**
	 * A 200 reply sends the buffer even if it is empty; any other code sends mResponseMessage, so
	 * text written to the buffer under an error code is not sent.
	 */
	public void send() throws IOException {
		if (this.mResponseCode == 200)
			this.send(this.mResponseCode, this.getOutputStream().toByteArray());
		else
			this.send(this.mResponseCode, this.mResponseMessage);
	}

	/**
	 * The Date overload passes getTime, so the value is in milliseconds since the epoch;
	 * JcUHttpHandler.getHttpTime formats it.
	 */
	public void setLastModified(long pLastModified) {
		final String time = JcUHttpHandler.getHttpTime( pLastModified );
		this.setHeaderKey(JcEHttpHeaderKey.LAST_MODIFIED, time);
	}
	public void setLastModified(Date pLastModified) {
		this.setLastModified(pLastModified.getTime());
	}
	/**
	 * Fills the template's four placeholders, treating null as empty text, then buffers the page
	 * with code 200 and returns it. The meta refresh with delay 0 sends the browser on to the
	 * target URL. It throws IllegalStateException if a non-200 code was set earlier.
	 */
	public String acceptAndRedirect(String pPageTitle, String pTargetUrl, String pStyleSheet, String pMessage) {
		String msg = ""
				+ "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\r\n"
				+ "<html>\r\n"
				+ "\t<head>\r\n"
				+ "\t\t<title>%%TITLE%%</title>\r\n"
				+ "\t\t<meta http-equiv=\"refresh\" content=\"0; URL='%%TARGETURL%%'\" />\r\n"
				+ "\t\t<link rel=\"stylesheet\" href=\"%%STYLESHEET%%\">\r\n"
				+ "\t</head>\r\n"
				+ "\t<body bgcolor=\"white\">\r\n"
				+ "\t\t<div class=\"center\">\r\n"
				+ "\t\t\t<center>\r\n"
				+ "\t\t\t\t<font color=\"red\" size=\"+2\">\r\n"
				+ "\t\t\t\t\t%%MESSAGE%%\r\n"
				+ "\t\t\t\t</font>\r\n"
				+ "\t\t\t</center>\r\n"
				+ "\t\t</div>\r\n"
				+ "\t</body>\r\n"
				+ "</html>\r\n";

		msg = msg.replace("%%TITLE%%", pPageTitle==null ? "" : pPageTitle);
		msg = msg.replace("%%TARGETURL%%", pTargetUrl==null ? "" : pTargetUrl);
		msg = msg.replace("%%STYLESHEET%%", pStyleSheet==null ? "" : pStyleSheet);
		msg = msg.replace("%%MESSAGE%%", pMessage==null ? "" : pMessage);
		this.setReplyCodeOK();
		this.write_setOk_setHtml(msg);
		return msg;
	}

	/**
	 * Set the response code to 404 or something, set coentType to html, write the html as body.
	 */
	public void writeHtmlError(int pResponseCode, String pHtmlString) {
		// The HTML is stored as the status message, which send uses as the body for any non-200
		// code; with code 200, send ignores it and sends the buffer instead.
		this.setContentType( JcEMimeType.TEXT_HYPERTEXT_MARKUP_LANGUAGE);
		this.setReplyCode(pResponseCode, pHtmlString);
	}
	public void writeHtmlError(int pResponseCode, JcHtmlBuilder pHtmlBuilder) {
		this.writeHtmlError( pResponseCode, pHtmlBuilder.toString() );
	}

	public void writeHtmlError(JcEHttpStatusCode pResponseCode, String pHtmlString) {
		this.writeHtmlError(pResponseCode.mCode, pHtmlString);
	}
	public void writeHtmlError(JcEHttpStatusCode pResponseCode, JcHtmlBuilder pHtmlBuilder) {
		this.writeHtmlError(pResponseCode.mCode, pHtmlBuilder);
	}

}
