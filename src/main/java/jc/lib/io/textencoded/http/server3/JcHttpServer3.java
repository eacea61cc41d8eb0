/*
 * Serves HTTP or HTTPS on the JDK's built-in server, passing each request through an optional
 * address defender to a configured handler lambda. The constructor validates the config, builds a
 * fixed-size thread pool, binds the socket and routes all paths to handleRequest; start then
 * begins accepting. In HTTPS mode the setHttpsConfigurator variants install the TLS setup from a
 * given configurator, a keystore file, a generated keystore file, the JVM default context or a
 * freshly generated keystore. handleRequest sends each response and closes its exchange, and close
 * stops the server before the pool.
 */
package jc.lib.io.textencoded.http.server3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jc.lib.io.textencoded.http.server.defend0r.JcHttpDefend0r;
import jc.lib.io.textencoded.http.server.defend0r.exceptions.JcXDefend0rDeniedAddressException;
import jc.lib.io.textencoded.http.server.defend0r.exceptions.JcXDefend0rRequestInteractionException;
import jc.lib.io.textencoded.http.server.defend0r.garbling.GarbledMessage;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.io.textencoded.http.server3.util.JcUKeystoreGenerator;
import jc.lib.io.textencoded.http.server3.util.JcUKeystoreManager;
import jc.lib.lang.lambdas.JcULambda;

public class JcHttpServer3 implements Closeable {
	private final boolean mUseHTTPS;
	/**
	 * The handler's boolean result is reported to the defender as the request's success or
	 * failure.
	 */
	private final JcULambda.JcLambda_TrBool<JcHttpExchange> 	mHttpHandlerLambda;
	private final JcULambda.JcLambda_TU<JcHttpExchange, Exception> 		mHttpErrorHandlerLambda;
	private final JcULambda.JcLambda_T<Throwable> 								mErrorLambda;
	private final ThreadPoolExecutor mThreadPool;
	private final HttpServer 		mSunHttpServer;
	private final JcHttpDefend0r	mHttpDefend0r;

	public JcHttpServer3(JcHttpServer3Config pConfig) throws IOException {

		// Printing comes before ensureValid, so an invalid config is still shown before it is
		// rejected.
		if( pConfig.PrintConfig ) {
			System.out.println();
			pConfig.print();
			System.out.println();
		}

		pConfig.ensureValid();

		final int minPoolSize = 0;

		mUseHTTPS = pConfig.UseHTTPS;
		mHttpHandlerLambda 		= pConfig.HttpHandlerLambda;
		mHttpErrorHandlerLambda = pConfig.HttpErrorLambda;
		mErrorLambda			= pConfig.ErrorLambda;

		// Core size ThreadPoolSize with an unbounded queue: up to ThreadPoolSize requests run at
		// once, later ones wait; core threads may time out too, so idle threads end after 20
		// seconds and the pool shrinks back to minPoolSize.
		mThreadPool = new ThreadPoolExecutor(pConfig.ThreadPoolSize, pConfig.ThreadPoolSize,
			20, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
		mThreadPool.allowCoreThreadTimeOut(true);

		// A null defender means no address checks; every later use tests for null first.
		mHttpDefend0r = pConfig.UseDefend0r ? new JcHttpDefend0r(pConfig.PrintDefend0rMessages) : null;

		// LocalPortOnly binds to the loopback address so only local clients can connect; otherwise
		// the port listens on the wildcard address.
		final InetSocketAddress bindAddress = pConfig.LocalPortOnly ? new InetSocketAddress(InetAddress.getLoopbackAddress(), pConfig.Port) : new InetSocketAddress(pConfig.Port);

		if( pConfig.UseHTTPS ) {
			// A backlog of 0 lets the JDK use its system default.
			mSunHttpServer = HttpsServer.create(bindAddress, 0);
		}else {
			mSunHttpServer = HttpServer.create(		bindAddress, 0);
		}

		// The single root context matches every request path, so all requests reach handleRequest.
		mSunHttpServer.createContext("/", x-> handleRequest(x));
		mSunHttpServer.setExecutor(mThreadPool);


		System.out.println(
			new StringBuilder()
			.append("Started ").append(pConfig.UseHTTPS ? "HTTP-S" : "HTTP")
			.append(" server on port ").append(pConfig.Port)
			.append(pConfig.LocalPortOnly ? " (local only)" : "")
			.append(" with ").append(minPoolSize).append("-").append(pConfig.ThreadPoolSize).append(" Threads")
			.append("\n")
			.toString()
			);
	}

	public ThreadPoolExecutor getThreadPool() {
		return mThreadPool;
	}

	private void ensureHttpsMode() {
		if( !mUseHTTPS )
			throw new IllegalStateException("Server not configured to run in HTTPS mode!");
	}

	public void setHttpsConfigurator(HttpsConfigurator pHttpsConfigurator) {
		// The cast to HttpsServer holds only when the server was built with UseHTTPS, which
		// ensureHttpsMode checks first.
		ensureHttpsMode();
		((HttpsServer)mSunHttpServer).setHttpsConfigurator(pHttpsConfigurator);
	}


	public void setHttpsConfigurator( File pKeystoreFile, char[] pPassword ) throws UnrecoverableKeyException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
		final HttpsConfigurator configurator = JcUKeystoreManager.loadHttpsConfiguratorFromFile(
			pKeystoreFile,
			pPassword,
			KeyStore.getDefaultType(),
			"SunX509",
			"TLS"
			);

		setHttpsConfigurator( configurator );
	}

	public void setHttpsConfigurator_keystoreGenerated() throws UnrecoverableKeyException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, InvalidKeyException, NoSuchProviderException, SignatureException {
		// A relative name, resolved against the working directory; it is generated on the first
		// run and reused on later ones.
		final File keystore = new File(".jcserver_keystore");
		if( !keystore.exists() ) 
			generateKeystore(keystore);

		final HttpsConfigurator configurator = JcUKeystoreManager.loadHttpsConfiguratorFromFile(
			keystore,
			JcUKeystoreManager.DEFAULT_INTERNAL_PASSWORD,
			KeyStore.getDefaultType(),
			"SunX509",
			"TLS"
			);

		setHttpsConfigurator( configurator );
	}

	public void setHttpsConfigurator_default() throws NoSuchAlgorithmException {
		// create the https context
		final HttpsConfigurator defaultHttpsConfigurator = new HttpsConfigurator(SSLContext.getDefault());

		setHttpsConfigurator( defaultHttpsConfigurator );
	}

	public void setHttpsConfigurator_liveGenerated() throws NoSuchAlgorithmException, InvalidKeyException, KeyStoreException, CertificateException, NoSuchProviderException, SignatureException, IOException, KeyManagementException, UnrecoverableKeyException {

		// Builds a new keystore on each call, passing no file to save it to.
		final KeyStore ks = generateKeystore(null);

		final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The key manager needs the same password the keystore was generated with.
		kmf.init(ks, JcUKeystoreManager.DEFAULT_INTERNAL_PASSWORD);

		final HttpsConfigurator hc = JcUKeystoreManager.loadHttpsConfigurator(
			ks,
			kmf,
			TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()),
			SSLContext.getInstance("TLS")
			);

		setHttpsConfigurator(hc);
	}

	private static KeyStore generateKeystore(File oSaveAsFile) throws InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, NoSuchProviderException, SignatureException, IOException {
		return JcUKeystoreGenerator.generateKeystore(
			"jchttpserver3",
			JcUKeystoreManager.DEFAULT_INTERNAL_PASSWORD,
			"JC Server 3",
			"JC Net",
			"JC",
			"Munich",
			"Bavaria",
			"Germany",
			oSaveAsFile
			);
	}


	public void start() {
		mSunHttpServer.start();
	}


	/**
	 * Handles one request: the defender check, then the handler. The finally block sends the
	 * response and closes the exchange on every path, including a deny or a handler error.
	 */
	public void handleRequest(HttpExchange pExchange) {
		final JcHttpExchange exchg = new JcHttpExchange(pExchange);


		try {
			// check ip
			if( mHttpDefend0r == null ) {
				runRequest(exchg);
			}else{
				try {
					if(!mHttpDefend0r.isOK(pExchange)) {
						// throw exception -> handles deny
						throw new JcXDefend0rDeniedAddressException();
					}
					runRequest(exchg);
				} catch (JcXDefend0rRequestInteractionException e) {
					final GarbledMessage m = new GarbledMessage();
					exchg.Response.setReplyCodeOK();
					exchg.Response.setContentType(m.ContentType);
					exchg.Response.write(m.Data);
					mHttpDefend0r.register(pExchange, false);
				}
			}
		} finally{
			try {
				// Sends whatever the handler or error path wrote; a send failure is only printed,
				// so closing still happens.
				exchg.Response.send();
			} catch (IOException e) {
				e.printStackTrace();
			}
			exchg.getNativeHttpExchange().close();
		}
	}

	private void runRequest(JcHttpExchange pExchange) {

		// With no handler nothing is written, yet handleRequest still sends the empty response.
		if( mHttpHandlerLambda != null ) {
			try {
				final boolean ok = mHttpHandlerLambda.run(pExchange);
				if( mHttpDefend0r != null ) {
					// Only a normal return is registered; a thrown exception goes to
					// handleException and is not registered here.
					mHttpDefend0r.register(pExchange.getNativeHttpExchange(), ok);
				}
			}catch( Exception e ) {
				handleException(pExchange, e);
			}
		}
	}
	/**
	 * Fills in an error response, either through the configured error lambda or as an
	 * unknown-error reply carrying the exception text. Anything thrown by the error lambda is
	 * caught and printed, so handleRequest can still send and close.
	 */
	private void handleException(JcHttpExchange pExchange, Exception pException) {


		try {
			if( mHttpErrorHandlerLambda != null) {
				mHttpErrorHandlerLambda.run(pExchange, pException);
			}else {
				pExchange.Response.setReplyCodeUnknownError(pException.toString());
			}
		} catch (Throwable e2) {
			System.err.println("Error in JcHttpServer3.runRequest(): Error handler failed:");
			e2.printStackTrace();
		}
	}

	@Override
	public void close() {
		// A delay of 0 stops the listener without waiting for open exchanges to finish.
		mSunHttpServer.stop(0);

		// shutdown lets queued requests finish; the wait allows them up to 6 seconds, and
		// shutdownNow then interrupts any still running.
		mThreadPool.shutdown();
		try {
			mThreadPool.awaitTermination(6, TimeUnit.SECONDS);
		} catch (Exception e) {
			// Only an interrupt ends the wait early; the flag is set again for the caller.
			Thread.currentThread().interrupt();
			if( mErrorLambda != null ) {
				mErrorLambda.run(e);
			}
		}
		mThreadPool.shutdownNow();

	}

}
