package com.elrorio.inet.client;

import static org.junit.Assert.*;

import org.junit.Test;

public class EntryReplyTest {

    /**
     * The stub records every command sent and returns the same fixed reply for every read.
     */
    private static Authenticator replying(final String reply, final StringBuffer sent) {
        return new Authenticator() {
            public void sendCommand(String command) {
                sent.append(command);
            }

            public String receiveReply() {
                return reply;
            }
        };
    }

    @Test
    public void entryIsReadFromTheSecondReplyLine() throws Exception {
        EntryReply reply = new EntryReply();
        reply.setPath("notes.txt");
        StringBuffer sent = new StringBuffer();
        reply.readReply(replying("250-Listing notes.txt\n type=file;size=5; notes.txt\n250 End\n", sent));
        // Exactly one command went out, and it is the bare path.
        assertEquals("notes.txt", sent.toString());
        assertEquals("notes.txt", reply.getEntry().getName());
        assertEquals(5, reply.getEntry().getSize());
    }

    @Test
    public void errorRepliesAndUnsetPathsAreRefused() {
        EntryReply reply = new EntryReply();
        try {
            // Fails before any reply is used, because no path has been set.
            reply.readReply(replying("250 ok", new StringBuffer()));
            fail("no path set");
        } catch (InetException expected) {
        }
        reply.setPath("gone.txt");
        try {
            reply.readReply(replying("550 No such file\n", new StringBuffer()));
            fail("550 is an error reply");
        } catch (InetException e) {
            // The exception message begins with the reply code.
            assertTrue(e.getMessage().startsWith("550"));
        }
    }
}
