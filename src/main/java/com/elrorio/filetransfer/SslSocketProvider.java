/*
 * Creates SSL sockets from key and trust managers loaded out of optional KeyStores, and switches a
 * b_2 handler in and out around sessions. Each of the three socket methods builds a fresh
 * SSLContext from the current keyManagers and trustManagers fields. So initKeyManagers and
 * initTrustManagers must run before sockets are requested, or the defaults apply. For URLs
 * starting with strings[0], onSessionStart saves the handler b_2.b returns and passes b_2.a a new
 * one bound to this provider with port 443. onSessionEnd later passes the saved handler back under
 * the same key.
 */
package com.elrorio.filetransfer;

import com.elrorio.files.StreamUtils;

import d.a.a.a.e.b_2;
import d.a.a.a.e.d_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketProvider implements d_2 {
   /**
    * When null, SSLContext.init falls back to the highest-priority installed provider's defaults;
    * the same holds for trustManagers.
    */
   private KeyManager[] keyManagers;
   private TrustManager[] trustManagers;
   /**
    * Handler saved by registerHandler so unregisterHandler can hand it back to b_2.a.
    */
   private b_2 handler;
   /**
    * Index 0 is the URL prefix used as the handler key; index 1 is the SSLContext protocol name.
    */
   private static final String[] strings;

   @Override
   public Socket a(Socket socket, String host, int port, boolean autoClose) throws IOException {
      // Layers SSL over an already connected socket; with autoClose true, closing the result also
      // closes that socket.
      return this.buildSocketFactory().createSocket(socket, host, port, autoClose);
   }

   @Override
   public Socket a(String host, int port, InetAddress localAddress, int localPort) throws IOException {
      return this.buildSocketFactory().createSocket(host, port, localAddress, localPort);
   }

   @Override
   public Socket a(String host, int port) throws IOException {
      return this.buildSocketFactory().createSocket(host, port);
   }

   public void initKeyManagers(KeyStore store, char[] password) throws Exception {
      if (store != null) {
         KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
         factory.init(store, password);
         this.keyManagers = factory.getKeyManagers();
         // The factory's managers are kept only when the store is non-null and controlFlag is
         // zero; in every other case the field ends up null.
         if (FileTransferEvent.controlFlag == 0) {
            return;
         }
      }

      this.keyManagers = null;
   }

   public void initTrustManagers(KeyStore store) throws Exception {
      if (store != null) {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init(store);
         this.trustManagers = factory.getTrustManagers();
         if (FileTransferEvent.controlFlag == 0) {
            return;
         }
      }

      this.trustManagers = null;
   }

   public void onSessionStart(String url) {
      // URLs without the prefix leave the handler untouched.
      if (url.startsWith(strings[0])) {
         this.registerHandler();
      }

   }

   public void onSessionEnd(String url) {
      if (url.startsWith(strings[0])) {
         if (FileTransferEvent.controlFlag == 0) {
            // With controlFlag zero and nothing saved by registerHandler, nothing is passed back;
            // otherwise unregisterHandler runs.
            if (this.handler == null) {
               return;
            }
         }

         this.unregisterHandler();
      }

   }

   private void registerHandler() {
      // The existing handler must be read before the new one is passed in, or it could not be
      // handed back later.
      this.handler = b_2.b(strings[0]);
      b_2.a(strings[0], new b_2(strings[0], this, 443));
   }

   private void unregisterHandler() {
      b_2.a(strings[0], this.handler);
   }

   private SSLSocketFactory buildSocketFactory() throws IOException {
      try {
         SSLContext context = SSLContext.getInstance(strings[1]);
         // A null SecureRandom makes the context use its default source of randomness.
         context.init(this.keyManagers, this.trustManagers, null);
         return context.getSocketFactory();
      } catch (Exception e) {
         // Wrapping keeps IOException as the only checked exception the socket methods throw, e.g.
         // for an unknown protocol name.
         throw StreamUtils.toIOException(e);
      }
   }

   static {
      // Decoded once at class load, so every instance shares the same two values.
      strings = new String[]{decode(""), decode("")};
   }

   // Strings are kept XOR-masked and unmasked once when the class loads.
   private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // The mask cycles through five values by position; the character at index 7 uses 7 % 5 =
         // 2, so mask 86.
         switch (i % 5) {
            case 0:
               mask = 48;
               break;
            case 1:
               mask = 24;
               break;
            case 2:
               mask = 86;
               break;
            case 3:
               mask = 62;
               break;
            default:
               mask = 65;
               break;
         }
         // XOR with the same key stream is its own inverse, so one routine both masks and unmasks.
         chars[i] = (char) (chars[i] ^ mask);
      }
      // Interning makes equal decoded strings share one instance; empty input yields an empty
      // string.
      return new String(chars).intern();
   }

   public SslSocketProvider() {
      // keyManagers is already null by default, so until the init methods run, sockets use default
      // managers.
      this.trustManagers = null;
   }
}
