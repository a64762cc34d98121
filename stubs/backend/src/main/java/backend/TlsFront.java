// Stand-in of the app's backend (not the app, not the real service): the TLS side of this server. The app's
// pub/sub clients always connect with TLS (PNConfiguration.isSecure = true) to the origin config/hosts names,
// so the same routes are also served over HTTPS on a second loopback port, with a key made for this run
// (keytool of the running JDK, self-signed for 127.0.0.1). Its certificate is written to a trust store whose
// path is the system property backend.trustStore (PKCS12, password in backend.trustStorePassword): a client
// trusts this server by taking that store (javax.net.ssl.trustStore).
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class TlsFront {

    private TlsFront() {}

    /** Starts the HTTPS listener on a free loopback port with the given handler; answers its port. */
    static int start(com.sun.net.httpserver.HttpHandler handler) throws IOException {
        try {
            File dir = Files.createTempDirectory("backend-tls").toFile();
            dir.deleteOnExit();
            char[] pass = UUID.randomUUID().toString().toCharArray();
            File keys = new File(dir, "server.p12");
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(),
                    "-storepass", new String(pass), "-keypass", new String(pass))
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) { ks.load(in, pass); }
            keys.delete();

            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("backend", ks.getCertificate("backend"));
            File trustFile = new File(dir, "trust.p12");
            trustFile.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustFile)) { trust.store(out, pass); }
            System.setProperty("backend.trustStore", trustFile.getPath());
            System.setProperty("backend.trustStorePassword", new String(pass));

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // the JDK's TLS tables are set up now, from the JDK's own providers (a host may put others first later)
            ssl.createSSLEngine();
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", handler);
            server.start();
            return server.getAddress().getPort();
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }
}
