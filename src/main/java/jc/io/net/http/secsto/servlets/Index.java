/*
 * Serves the start page for logged-in users. It shows a header with logout and shutdown links, a
 * form that posts a new file name to CreateFile, a filter form that posts back here, and a table
 * of base-directory files that match the filter, each linked to DisplayFile. Requests from users
 * who are not logged in are left to ensureLoggedIn.
 */
package jc.io.net.http.secsto.servlets;

import java.io.File;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.servlets.files.CreateFile;
import jc.io.net.http.secsto.servlets.files.DisplayFile;
import jc.io.net.http.secsto.servlets.session.Logout;
import jc.io.net.http.secsto.servlets.session.ShutDown;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.io.net.http.secsto.util.UFiles;
import jc.lib.container.collection.list.array.JcArrayList;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.variable.injection.JcInject;

@JcAServletAddresses({"/", ""})
public class Index implements ISSServlet {

	public static final int SHOW_LINES = 8;
	// Filled by injection with the instance that JcSecureStorageServer registers in its
	// constructor; used here only for the base directory.
	@JcInject private final JcSecureStorageServer mServer = null;

	@Override
	public boolean handleExchange(final SSExchange pComm) throws Exception {
		// ensureLoggedIn returns true when it has already produced the response, so nothing more
		// is written here.
		if (pComm.ensureLoggedIn())
			return true; // already handled

		// A missing filterString parameter becomes the empty string, which is also written back
		// into the filter box.
		final String filterString = pComm.Exchange.Request.getParameters().getValue("filterString", null).toString("");

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaCharset_utf8();
		html.addMetaFavicon();
		html.addMetaStyle_borderCollapse();
		html.addMetaTitle(JcUApp.getDefaultDialogTitle());
		html.add("<link rel=\"icon\" href=\"data:,\">");
		html.addP(JcUApp.getDefaultDialogTitle() + " - " + JcIServlet.createAnchorTo2(Logout.class, "Log out") +  " - " + JcIServlet.createAnchorTo2(ShutDown.class, "Shut down Server"), "align='right'", "style='position: absolute; right: 5px; width: 100%; top: -15px;'");
		
		html.addH1("JC Secure Storage");

		// create new file
		html.addFormStart(JcIServlet.getLinkTo(CreateFile.class));
		html.add("New file name: ");
		html.addInput_Text("newname", "");
		html.addInput_Submit("Create");
		html.addFormEnd();
		html.addBR();

		// filter
		html.addFormStart(JcIServlet.getLinkTo(Index.class));
		html.add("Filter: ");
		html.addInput_Text("filterString", filterString, "autofocus");
		html.addInput_Submit("Filter");
		html.addFormEnd();

		final JcArrayList<File> files = UFiles.getFilteredFiles(mServer.getBaseDir(), filterString);
		html.addP("Files: " + files.getItemCount());
		
		// table with files and links
		html.addTableStart("border=1");
		html.addTableHeader("Name", "Size (bytes)");
		for (final File f : files)
			html.addTableRow(JcIServlet.createAnchorTo2(DisplayFile.class, f.getName(), "fname=" + f.getName()), TableCellAlign.RIGHT, f.length() < 1? "<font color='red'>!!! " + f.length() + "</font>" : "" + f.length());
		html.addTableEnd();
		
		pComm.Exchange.Response.write_setOk_setHtml(html);
		return true;
	}
}
