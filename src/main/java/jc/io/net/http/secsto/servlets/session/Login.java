/*
 * Serves the login page and checks logins. A request without a password parameter gets an HTML
 * form that posts back to this address with username, password, a generated test and its solution.
 * A request with a password goes through the test check, then the hash check against a fixed list,
 * and on success opens a session with a new SSUser and redirects to Index. Failures throw
 * JcXInvalidPasswordException, and main() is a console helper that prints the hash for a typed
 * password.
 */
package jc.io.net.http.secsto.servlets.session;

import java.io.IOException;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.entities.SSUser;
import jc.io.net.http.secsto.servlets.Index;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.io.net.http.secsto.util.ULoginTest;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.textencoded.hash.JcHasher;
import jc.lib.java.JcConsole;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInvalidPasswordException;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.variable.JcUArray;
import jc.lib.lang.variable.JcVariable;

@JcAServletAddresses ("/session/login")
public class Login implements ISSServlet {

	@Override
	public boolean handleExchange(SSExchange pComm) throws Exception {
		final JcVariable passV = pComm.Exchange.Request.getParameters().getValue("password", null);
		// Only the presence of the password parameter chooses between showing the form and
		// checking a login.
		if (passV.isNull())
			return handleShowLoginMask(pComm);
		else
			return handleLogin(pComm, passV.toString());
	}

	private boolean handleShowLoginMask(SSExchange pComm) throws InstantiationException, IllegalAccessException {
		final JcHtmlBuilder html = new JcHtmlBuilder();
		final String lit = ULoginTest.createLoginTest();
		html.addFormStart(JcIServlet.getLinkTo(getClass()), JcHtmlBuilder.EFormSubmitType.POST);
		html.addH1(JcUApp.getDefaultDialogTitle());
		html.addText("Username: ").addInput_Text("username", "").addBR();
		html.addText("Password: ").addInput_Password("password", "").addBR();
		// The test text is shown as the label and also sent back in a hidden field, so handleLogin
		// can hand both test and solution to ULoginTest.isSolutionValid.
		html.addText(lit + ": ").addInput_Hidden("test", lit).addInput_Password("solution", "").addBR();
		html.addInput_Submit("Login");
		html.addFormEnd();
		pComm.Exchange.Response.write(html.toString());
		return true;
	}

	private static boolean handleLogin(SSExchange pComm, String pPassword) throws InstantiationException, IllegalAccessException, IOException {
		System.out.println("Login attempt");

		// The test is checked before the password, so a password is only judged once the test is
		// passed; it is skipped entirely in DEBUG.
		if (!JcSecureStorageServer.DEBUG) {
			final String test = pComm.Exchange.Request.getParameters().getValue("test").getString();
			final String solution = pComm.Exchange.Request.getParameters().getValue("solution").getString();
			final boolean ok = ULoginTest.isSolutionValid(test, solution);
			if (!ok) {
				throw new JcXInvalidPasswordException("Test not passed!");
			}
		}

		// A password is accepted when its hash equals any entry; add one line per allowed
		// password.
		final String[] allowedHashes = new String[] {
				"90b4b84b9c8eed2c059b8f1008ccc4ff1aff8857",
		};
		// main() hashes with this same method, so hashes printed by main() can go straight into
		// this list.
		final String hash = hashPassword(pPassword);
		if (!JcUArray._contains(allowedHashes, hash)) {
			throw new JcXInvalidPasswordException("Password invalid!");
		}

		// Reached only after both checks, since each failure throws before this line.
		pComm.SessionManager.login(pComm.Exchange.Request, pComm.Exchange.Response, new SSUser());
		pComm.Exchange.Response.acceptAndRedirect("Login Success!", JcIServlet.getLinkTo(Index.class), null, "Login Success!");
		return true;
	}

	// The second argument is fixed; changing it makes every stored hash stop matching.
	private static String hashPassword(String pPassword) {
		return JcHasher.hashPassword(pPassword, "kittenPM");
	}

	public static void main(String[] args) throws IOException {
		final String pw = JcConsole.readLine("Please enter password:> ");
		final String hash = hashPassword(pw);
		System.out.println("Pasword hash is: " + hash);
	}
}
