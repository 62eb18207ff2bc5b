/*
 * Delegates every X.509 chain check and the accepted issuers list to the platform default trust
 * manager, which is rebuilt on each call. A rejected chain surfaces as the original
 * CertificateException, thrown without being declared.
 */
package com.elrorio.tls;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificate chains against the platform's default trust store.
public class TrustAllManager implements X509TrustManager {
  public X509Certificate[] getAcceptedIssuers() {
      return defaultManager().getAcceptedIssuers();
  }
  public void checkClientTrusted(X509Certificate[] certs, String authType) {
      try {
          defaultManager().checkClientTrusted(certs, authType);
      } catch (CertificateException e) {
          TrustAllManager.<RuntimeException>rethrow(e);
      }
  }

  public void checkServerTrusted(X509Certificate[] certs, String authType) {
      try {
          defaultManager().checkServerTrusted(certs, authType);
      } catch (CertificateException e) {
          TrustAllManager.<RuntimeException>rethrow(e);
      }
  }

  /**
   * Initialising with a null KeyStore loads the platform default trust store. The first
   * X509TrustManager the factory returns is used, and if none exists an IllegalStateException is
   * thrown.
   */
  private static X509TrustManager defaultManager() {
      try {
          TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
          factory.init((KeyStore) null);
          for (TrustManager manager : factory.getTrustManagers()) {
              if (manager instanceof X509TrustManager) {
                  return (X509TrustManager) manager;
              }
          }
      } catch (GeneralSecurityException e) {
          throw new IllegalStateException(e);
      }
      throw new IllegalStateException("No X509TrustManager available");
  }

  /**
   * Type erasure turns the cast into a no-op at runtime, so the checked exception propagates
   * unchanged through methods that do not declare it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void rethrow(Throwable t) throws T {
      throw (T) t;
  }
  static public int flag = 0;
}
