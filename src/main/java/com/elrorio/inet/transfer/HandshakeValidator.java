/*
 * Offers an approval check, read by ConnectionBuilder.initialize, and a hook receiving an
 * SSLSession.
 */
package com.elrorio.inet.transfer;

import javax.net.ssl.SSLSession;

public interface HandshakeValidator
{

    public abstract boolean isValid();

    public abstract void checkSession(SSLSession sslsession);
}
