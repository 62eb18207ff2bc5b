package com.elrorio.inet.ssh.util;

public interface VerifyHostKeyListener {

    /**
     * May call event.setVerify(false) to refuse the key.
     */
    void verifyHostKey(VerifyHostKeyEvent event);
}
