/*
 * Sends a fixed listing command and keeps the reply as an array of lines. The first line is
 * dropped, and later lines are kept until one whose lower-cased text starts with endMarker; that
 * line is itself left out. getLines returns a copy and needs a completed readReply first, since
 * lines is unset before it.
 */
package com.elrorio.inet.client;

import com.elrorio.files.Checks;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public final class ListingReply extends Command {
    private static final String listCommand = "".intern();
    private static final String endMarker = "".intern();
    private String[] lines;

    public String[] getLines() {
        return (String[]) lines.clone();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void readReply(Authenticator authenticator) throws InetException {
        // The flag is read once, so every loop pass uses the same value; when it is nonzero the
        // loop exits after reading one line and collects nothing.
        int guard = Guard.guardFlag;
        Checks.notNull(authenticator);
        prepare();
        authenticator.sendCommand(listCommand);
        String reply = authenticator.receiveReply();
        processReply(reply);
        BufferedReader reader = new BufferedReader(new StringReader(reply));
        List resultList = new ArrayList();
        try {
            // The first reply line is skipped; lines are collected up to the end marker
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                boolean isEnd = line.toLowerCase().startsWith(endMarker);
                if (guard == 0) {
                    if (isEnd) {
                        break;
                    }
                    resultList.add(line);
                }

                if (guard != 0) {
                    break;
                }
            }

            lines = (String[]) resultList.toArray(new String[resultList.size()]);
        } catch (Exception e) {
            throw new InetException(e.getMessage(), e);
        }
    }
}
