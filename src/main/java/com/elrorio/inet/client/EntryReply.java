/*
 * Fetches one remote entry for a path. setPath must be called first, since isReady checks for it.
 * readReply then sends a command built from the path, hands the whole reply to processReply, and
 * parses the reply's second line into the entry that getEntry returns, using a parser shared by
 * all instances.
 */
package com.elrorio.inet.client;

import com.elrorio.files.Checks;
import java.io.BufferedReader;
import java.io.StringReader;

public final class EntryReply extends Command {
    private static final String defaultCommand = "".intern();
    private static final DefaultListParser entryParser = new DefaultListParser();
    private static final String commandPrefix = "".intern();
    private String path;
    private RemoteEntry entry;

    public EntryReply() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        Checks.notNull((Object) path);
        this.path = path;
    }

    public RemoteEntry getEntry() {
        return entry;
    }

    @Override
    public boolean isReady() {
        return path != null;
    }

    @Override
    public void readReply(Authenticator authenticator) throws InetException {
        Checks.notNull(authenticator);
        prepare();
        String decoratedPath = path;
        if (Guard.guardFlag == 0) {
            // When Guard.guardFlag is zero, a non-empty path gets commandPrefix in front of it and
            // an empty path is replaced by defaultCommand.
            decoratedPath = path.length() > 0 ? commandPrefix + path : defaultCommand;
        }

        authenticator.sendCommand(decoratedPath);
        String reply = authenticator.receiveReply();
        processReply(reply);
        BufferedReader reader = new BufferedReader(new StringReader(reply));

        try {
            // The entry is on the second reply line
            reader.readLine();
            String line = reader.readLine();
            // A one-line reply leaves line null, and any parse failure is rethrown as
            // InetException with the same message and cause.
            entry = entryParser.parseEntry(line);
        } catch (Exception e) {
            throw new InetException(e.getMessage(), e);
        }
    }
}
