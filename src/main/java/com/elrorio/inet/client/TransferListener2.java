package com.elrorio.inet.client;

import java.util.EventListener;

/**
 * Told when a site-to-site file copy starts, completes or fails.
 */
public interface TransferListener2 extends EventListener {
    void transferStarted(CookieEvent event);

    void transferCompleted(MessageEvent event);

    void transferFailed(ErrorEvent event);
}
