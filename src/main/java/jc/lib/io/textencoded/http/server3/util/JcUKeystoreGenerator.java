package jc.lib.io.textencoded.http.server3.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import jc.lib.java.JcConsole;
import jc.lib.lang.date.JcUDate;

import sun.security.tools.keytool.CertAndKeyGen;
import sun.security.x509.X500Name;

/**
 * A tool to manage the `.keystore` file, for secure HTTPS communication.<br>
 * <br>
 * You can choose to create such a file here, or to create your own `.keystore` file vie java's "keytool" tool.<br>
 * The "keytool" is located directly under <code>{java_home}\bin\keytool.exe</code>.<br>
 * <br>
 * A keystore file can be generated via the JcUKeystoreGenerator, or via the command line.<br>
 * The following command will generate the <code>.keystore</code> file and the tomcat certificate inside.<br>
 * <pre><code>keytool -genkey -noprompt
 * -alias tomcat
 * -keysize 2048
 * -validity 1096
 * -keyalg RSA
 * -dname "CN=bier, OU=IT, O=test, L=test, ST=test, C=DE"
 * -keypass changeit
 * -storepass changeit
 * -keystore .keystore</code></pre>
 * @see JcUKeystoreManager
 */
public class JcUKeystoreGenerator {

    private static final int    keysize         = 2048;
    private static final String commonName      = "bier";
    private static final String organizationalUnit = "IT";
    private static final String organization    = "test";
    private static final String city            = "test";
    private static final String state           = "test";
    private static final String country         = "DE";
    /**
     * Days of validity; 1096 days is three years including one leap day.
     */
    private static final long   validity        = 1096;  // 3 years...
    private static final String alias           = "tomcat";


    public static void main(final String[] args)  throws Exception {
        // Asked for on each run, or piped in; the same password protects the key entry and the
        // stored file.
        final char[] keyPass = JcConsole.readLine("Please enter keystore password:> ").toCharArray();

        final KeyStore ks = generateKeystore(JcUKeystoreManager.DEFAULT_KEYSTORE_NAME, "RSA", "SHA256WithRSA", keysize , validity, alias, keyPass, new Date(), commonName, organizationalUnit, organization, city, state, country);
        // The keystore is written to ".keystore" in the working directory, replacing any file
        // there.
        try(FileOutputStream fos = new FileOutputStream(".keystore")) {

            ks.store(fos, keyPass);
        }

        System.out.println("Keystore updated");
    }

    public static KeyStore generateKeystore(
            String pKeystoreName,
            String pKeytypeName,
            String pSignaturealgorithmName,
            int 	pKeySize,
            long 	pValidForDays,
            String 	pCertAlias,
            char[] 	pPassword,
            Date 	pValidfromDate,
            final String pCommonName,
            final String pOrganizationalUnit,
            final String pOrganization,
            final String pCity,
            final String pState,
            final String pCountry) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, NoSuchProviderException, InvalidKeyException, SignatureException {
        final KeyStore ks = KeyStore.getInstance(pKeystoreName);
        // Loading with a null stream creates an empty keystore before the entry is added.
        ks.load(null, null);
        CertAndKeyGen keypair = new CertAndKeyGen(pKeytypeName, pSignaturealgorithmName, null);
        X500Name        x500Name    = new X500Name(pCommonName, pOrganizationalUnit, pOrganization, pCity, pState, pCountry);
        keypair.generate(pKeySize);
        PrivateKey privKey = keypair.getPrivateKey();
        X509Certificate[] chain = new X509Certificate[1];
        // The certificate takes its validity in seconds, e.g. 1096 days become 1096 * 86400 =
        // 94,694,400 seconds.
        chain[0] = keypair.getSelfCertificate(x500Name, pValidfromDate, pValidForDays * 24 * 60 * 60);
        // The self-signed certificate is the whole chain for this alias; an entry already under
        // that alias is replaced.
        ks.setKeyEntry(pCertAlias, privKey, pPassword, chain);

        return ks;
    }

    /**
     * Generates a keystore, valid from January 1st of the current year,
     * and stores it to oSaveToFile if that is not null.
     */
    public static KeyStore generateKeystore(
            String 	pCertAlias,
            char[] 	pPassword,
            final String pCommonName,
            final String pOrganizationalUnit,
            final String pOrganization,
            final String pCity,
            final String pState,
            final String pCountry,
            final File   oSaveToFile) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, NoSuchProviderException, InvalidKeyException, SignatureException {
        // Every field from month on is fixed to 1, so validity starts at the beginning of the
        // current year and expiry comes sooner than the full span from today.
        final Date thisYear = JcUDate.modify(new Date(), null, JcUDate.fix(1), JcUDate.fix(1), JcUDate.fix(1), JcUDate.fix(1), JcUDate.fix(1), JcUDate.fix(1));
        // This overload uses 2048-bit keys, as main does.
        final KeyStore ret = generateKeystore	(JcUKeystoreManager.DEFAULT_KEYSTORE_NAME, "RSA", "SHA256WithRSA", keysize , validity, pCertAlias, pPassword, thisYear, pCommonName, pOrganizationalUnit, pOrganization, pCity, pState, pCountry);

        // Without a file the keystore exists only in memory.
        if (oSaveToFile != null) {// Write to file
            try(FileOutputStream fos = new FileOutputStream(oSaveToFile)) {
                ret.store(fos, pPassword);
            }
        }
        return ret;
    }
}
