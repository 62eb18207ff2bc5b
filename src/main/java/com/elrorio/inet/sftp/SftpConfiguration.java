/*
 * Builds session loggers from a log level and an output stream that default to DEBUG and
 * System.out. The setters change only what later createLogger calls receive, so set the level and
 * stream before creating the logger. SftpLogger reports session start and close through info, sent
 * and received packets at DEBUG, and send and receive failures through error.
 */
package com.elrorio.inet.sftp;

import com.elrorio.files.LogLevel;
import com.elrorio.files.Logger2;

import java.io.IOException;
import java.io.PrintStream;

public class SftpConfiguration {

    /**
     * Read only by createLogger, so a logger built earlier keeps the level it was built with.
     */
    private LogLevel loggerLevel = LogLevel.DEBUG;
    private PrintStream loggerStream = System.out;

    public void setLoggerLevel(LogLevel loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public void setLoggerStream(PrintStream loggerStream) {
        this.loggerStream = loggerStream;
    }

    /**
     * Each call builds a new logger from the level and stream held at that moment.
     */
    public SftpLogger createLogger() {
        return new SftpLogger(loggerLevel, loggerStream);
    }

    /**
     * Logs the life of one SFTP session.
     */
    public static class SftpLogger extends Logger2 {

        public SftpLogger(LogLevel level, PrintStream stream) {
            super(level, stream);
        }

        public void started() {
            info("SFTP session started");
        }

        public void closed() {
            info("SFTP session closed");
        }

        public void packetSent(SftpPacket packet) {
            log(LogLevel.DEBUG, "sent " + packet);
        }

        public void packetReceived(SftpPacket packet) {
            log(LogLevel.DEBUG, "received " + packet);
        }

        public void sendError(String message) {
            error("send failed: " + message);
        }

        public void receiveError(IOException e) {
            error("receive failed: " + e.getMessage());
        }
    }
}
