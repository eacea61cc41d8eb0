/*
 * Builds an HttpsConfigurator for the JDK's built-in HTTPS server from a keystore and a password.
 * The shorter overloads fill in a default store type, key manager algorithm and TLS context name,
 * and create the JCA objects. They pass these to the overload that loads the keystore file, which
 * initialises the key manager factory and then delegates to loadHttpsConfigurator. That method
 * initialises the trust managers and the SSLContext. The same keystore feeds both the key managers
 * and the trust managers.
 */
package jc.lib.io.textencoded.http.server3.util;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManagerFactory;

public class JcUKeystoreManager {
	// defaults
	public static final String DEFAULT_KEYSTORE_NAME				= KeyStore.getDefaultType();
	public static final String DEFAULT_KEYSTORE_NAME2				= "JKS";
	public static final String DEFAULT_KEYTYPE_NAME					= "RSA";
	public static final String DEFAULT_KEYTYPE_NAME2				= "DSA";
	public static final String DEFAULT_SIGNATURE_ALGORITHM_NAME 	= "SHA1WithRSA";
	public static final String DEFAULT_SIGNATURE_ALGORITHM_NAME2	= "SHA1WithDSA";
	public static final int DEFAULT_KEYSIZE						= 2048;
	public static final int DEFAULT_VALIDITY_3_YEARS			= 1096;
	// key manager algorithms
	public static final String DEFAULT_KEYMANAGER_ALGORITHM_NAME1	= KeyManagerFactory.getDefaultAlgorithm();
	public static final String DEFAULT_KEYMANAGER_ALGORITHM_NAME2	= "SunX509";
	public static final String DEFAULT_KEYMANAGER_ALGORITHM_NAME3	= "IbmX509";
	public static final String DEFAULT_KEYMANAGER_ALGORITHM_NAME4	= "PCKS#11";
	public static final String DEFAULT_SSL_CONTEXT_NAME				= "TLS"; //Transport Layer Security
	public static final char[] DEFAULT_INTERNAL_PASSWORD			= "CHANGE_ME_INTERNAL_PASSWORD".toCharArray();

	/**
	 * Precondition: pKeyManagerFactory must already be initialised, otherwise getKeyManagers
	 * throws IllegalStateException. The trust manager factory and SSLContext are initialised here,
	 * before createSSLEngine, which needs an initialised context.
	 */
	public static com.sun.net.httpserver.HttpsConfigurator loadHttpsConfigurator(final KeyStore pKeystore, final KeyManagerFactory pKeyManagerFactory, final TrustManagerFactory pTrustManagerFactory, final SSLContext pSSLContext) throws KeyStoreException, KeyManagementException {
		// The keystore doubles as the trust store, so peer certificates are checked against the
		// same entries that hold the server key.
		pTrustManagerFactory.init(pKeystore);
		pSSLContext.init(pKeyManagerFactory.getKeyManagers(), pTrustManagerFactory.getTrustManagers(), new SecureRandom());
		
		// This engine only reads the context's default enabled cipher suites and protocols, and it
		// is captured by the anonymous configurator below.
		final SSLEngine sslEngine = pSSLContext.createSSLEngine();
        final HttpsConfigurator hc = new HttpsConfigurator(pSSLContext) {
            // The server calls this for each new HTTPS connection, and every connection gets the
            // suites and protocols read once from the engine above.
            @Override public void configure (final HttpsParameters pParams) {
                pParams.setCipherSuites(sslEngine.getEnabledCipherSuites());
                pParams.setProtocols(sslEngine.getEnabledProtocols());               
            }
        };	
        return hc;
        
	}	
	/**
	 * If oKeystoreFile is null nothing is loaded here, so pKeystore must already be loaded by the
	 * caller. One password unlocks both the store and its private keys, so keys kept under another
	 * password make init fail with UnrecoverableKeyException.
	 */
	public static com.sun.net.httpserver.HttpsConfigurator loadHttpsConfiguratorFromFile(
			final File oKeystoreFile//optional
			, final char[] pPassword
			, final KeyStore pKeystore
			, final KeyManagerFactory pKeyManagerFactory
			, final TrustManagerFactory pTrustManagerFactory
			, final SSLContext pSSLContext
			) throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, UnrecoverableKeyException, KeyManagementException {
		if (oKeystoreFile != null) {
			// try-with-resources closes the stream even when load throws, for example on a wrong
			// password.
			try (final FileInputStream fis = new FileInputStream(oKeystoreFile) ;) {
				pKeystore.load(fis, pPassword);
			}
		}
		pKeyManagerFactory.init(pKeystore, pPassword);
		return loadHttpsConfigurator(pKeystore, pKeyManagerFactory, pTrustManagerFactory, pSSLContext);
	}	
	public static com.sun.net.httpserver.HttpsConfigurator loadHttpsConfiguratorFromFile(
			  final File oKeystoreFile
			, final char[] pPassword
			, final String oKeystoreName
			, final String oKeymanagerAlgorithmName
			, final String oSslContextName
			) throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, UnrecoverableKeyException, KeyManagementException {
		final String keystoreName 		= oKeystoreName == null ? DEFAULT_KEYSTORE_NAME : oKeystoreName;
		final String keymanagerAlgorithmName = oKeymanagerAlgorithmName == null ? DEFAULT_KEYMANAGER_ALGORITHM_NAME1 : oKeymanagerAlgorithmName;
		final String sslContextName 	= oSslContextName == null ? DEFAULT_SSL_CONTEXT_NAME : oSslContextName;
				
		// KEYSTORE
		final KeyStore ks = KeyStore.getInstance(keystoreName);
		
		// KEYMANAGER
		final KeyManagerFactory kmf = KeyManagerFactory.getInstance(keymanagerAlgorithmName);
		// The trust manager factory is requested with the key manager algorithm name, so the
		// chosen name must exist for both factory types.
		final TrustManagerFactory tmf = TrustManagerFactory.getInstance(keymanagerAlgorithmName);
			
		// SSLContext
		final SSLContext sslContext = SSLContext.getInstance(sslContextName);
		
		// UNIFY
		final HttpsConfigurator ret = loadHttpsConfiguratorFromFile(oKeystoreFile, pPassword, ks, kmf, tmf, sslContext);
		return ret;
	}
	/**
	 * Every name falls back to its default here, so a file and its password give a TLS
	 * configurator using the platform's default keystore type and key manager algorithm.
	 */
	public static HttpsConfigurator loadHttpsConfiguratorFromFile(
			  final File pKeystoreFile
			, final char[] pPassword
			) throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, UnrecoverableKeyException, KeyManagementException {
		return loadHttpsConfiguratorFromFile(pKeystoreFile, pPassword, null, null, null);
	}
}
