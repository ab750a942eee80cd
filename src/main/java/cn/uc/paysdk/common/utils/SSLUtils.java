/*
 * Groups TLS helpers. setCertificate gives one HttpsURLConnection a socket factory whose trust
 * manager hands server chains to the platform's default X509TrustManager, which systemTrustManager
 * looks up on each check. The file also holds a host-name verifier that matches on a host
 * substring. It adds a socket factory subclass for the Apache HTTP client that creates its sockets
 * from its own TLS context instead of the parent's.
 */
package cn.uc.paysdk.common.utils;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * SSL 安全连接的公用工具类
 */
public class SSLUtils {

    /**
     * HttpsURLConnection 直接设置 SSLSocketFactory
     * 
     * @param conn
     */
    public static void setCertificate(HttpsURLConnection conn) {

        try {
            TrustManager[] tm = new TrustManager[] { trustAllManager };
            // init must run on the context before getSocketFactory can be called.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; the SecureRandom seeds the
            // handshake.
            sslContext.init(null, tm, new SecureRandom());
            // 从上述SSLContext对象中得到SSLSocketFactory对象
            javax.net.ssl.SSLSocketFactory ssf = sslContext.getSocketFactory();
            // 为HttpsURLConnection配置好SSLSocketFactory
            conn.setSSLSocketFactory(ssf);
        } catch (Exception e) {
            // On failure the connection keeps its previous socket factory, and the error is only
            // printed.
            e.printStackTrace();
        }

    }

    /**
     * TrustManager 处理类，服务端证书交由系统默认的信任管理器校验
     */
    private static TrustManager trustAllManager = new X509TrustManager() {
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array advertises no accepted issuers to the peer.
            return new X509Certificate[]{};
        }

        @Override
        public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            // Each server chain goes to the platform default manager, so a chain the device trust
            // store rejects raises CertificateException and aborts the handshake.
            systemTrustManager().checkServerTrusted(xcs, string);
        }
    };

    /**
     * 获取系统默认的 X509TrustManager
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            // Passing a null KeyStore makes the factory use the system's default trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned, and other manager types are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapped so that checkServerTrusted callers see a single exception type.
            throw new CertificateException(e);
        }
        throw new CertificateException("no default X509TrustManager");
    }

    /**
     * 验证主机名
     */
    private static X509HostnameVerifier payCenterHostVerifier = new X509HostnameVerifier() {

        @Override
        public boolean verify(String arg0, SSLSession arg1) {

            // A null or empty host is rejected; any other host is accepted when it contains the
            // listed substring anywhere, so a host with an added prefix still matches.
            if (arg0 == null || arg0.length() == 0)
                return false;
            if (arg0.indexOf("payment.vendor.example") >= 0)
                return true;
            return false;
        }

        @Override
        public void verify(String host, SSLSocket ssl) throws IOException {

        }

        @Override
        public void verify(String host, X509Certificate cert) throws SSLException {

        }

        @Override
        public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {

        }
    };
    
    /**
     * SSL自定义的实现操作类
     */
    private static class FallbackSocketFactory extends SSLSocketFactory {
        /**
         * This initialiser runs after super(truststore) but before the constructor body, so the
         * context exists when init is called below.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");
        
        public FallbackSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            
            X509TrustManager tm = new X509TrustManager() {
                private X509TrustManager primaryManager;
                
                private X509TrustManager fallbackManager;
                @Override
                public void checkServerTrusted(X509Certificate[] arrayOfX509Certificate, String authType)
                    throws CertificateException {
                    // A CertificateException from the primary manager leads to a second check with
                    // the fallback manager, whose own exception then propagates.
                    try {
                        if (primaryManager != null) {
                            primaryManager.checkServerTrusted(arrayOfX509Certificate, authType);
                        }
                    } catch (CertificateException e) {
                        if (fallbackManager != null) {
                            fallbackManager.checkServerTrusted(arrayOfX509Certificate, authType);
                        }
                    }
                }
                
                @Override
                public void checkClientTrusted(X509Certificate[] arrayOfX509Certificate, String authType)
                    throws CertificateException {
                    
                }
                
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            
            // A null key manager array and random source make init use the provider defaults.
            sslContext.init(null,new TrustManager[] { tm }, null);
        }
        
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
            
            // Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
            // also closes the underlying one.
            Socket sock = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            return sock;
        }
        
        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the custom context, which the caller must
            // connect.
            return sslContext.getSocketFactory().createSocket();
        }
        
    }
}
