/*
 * Contract for a low-level connection. It offers three connect forms: one taking three ints, a
 * direct address and port with timeout and retries, and one routed through a proxy with
 * credentials. Alongside these are an accept taking upload and download limits, stream access,
 * reply text and mode setters. Only the connect, accept and stream methods declare InetException.
 */
package com.elrorio.inet.client;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transport is interface to a low level comminication layers.
 *
 */

public interface Transport {
  public void connect(int verbosity, int locale, int dateFormat)
      throws InetException;

  public void accept(int uploadLimit, int downloadLimit)
      throws InetException;

  public void connect(String address, int port, int timeout, int retries)
      throws InetException;

  public void connect(String proxyHost, int proxyPort,
                                         int socksVersion, int proxyTimeout, String host, int port, String proxyUser,
                                         String proxyPass, String proxyDomain) throws InetException;

  public void disconnect();

  public boolean isConnected();

  public InputStream getInputStream() throws InetException;

  public OutputStream getOutputStream() throws InetException;

  public String getReply();

  public void setPassiveMode(boolean passiveMode);

  public void setTransferType(int transferType);

  public void setTimeout(int timeout);

}
