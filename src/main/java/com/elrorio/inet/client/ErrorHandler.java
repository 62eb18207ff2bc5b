package com.elrorio.inet.client;

/**
 * Told when a CommandThread's command fails.
 */
public interface ErrorHandler {
    void handleError(FtpClient owner, FtpClient channel, String command, Exception error);
}
