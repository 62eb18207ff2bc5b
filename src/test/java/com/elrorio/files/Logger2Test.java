/*
 * Two Logger2 instances share one autoflushing PrintStream, with timestamps and level prefixes
 * turned off so that only the message text is compared. Each logger writes only messages at or
 * above its own level, which setLevel can change later. The shared writer closes only after both
 * loggers are released.
 */
package com.elrorio.files;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class Logger2Test {
    @Test
    public void writesFromItsLevelUpThroughASharedWriter() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(out, true);
        Logger2 a = new Logger2(LogLevel.INFO, ps);
        Logger2 b = new Logger2(LogLevel.ERROR, ps);
        a.setShowTimestamp(false);
        a.setShowLevel(false);
        b.setShowTimestamp(false);
        b.setShowLevel(false);
        a.info("i");
        a.warn("w");
        // DEBUG is below INFO, so "d" is dropped, and b at ERROR drops its WARN message "bw".
        a.log(LogLevel.DEBUG, "d");
        b.warn("bw");
        b.error("be");
        a.setLevel(LogLevel.WARN);
        // After raising the level to WARN, the INFO message "i2" is dropped while "e" still
        // passes.
        a.info("i2");
        a.error("e");
        a.release();
        // Releasing a alone leaves the shared stream open, and both loggers report the same closed
        // state, so b can still write "still".
        assertTrue(a.isClosed() == b.isClosed());
        assertFalse(b.isClosed());
        b.error("still");
        b.release();
        assertTrue(b.isClosed());
        // After the last release the stream is closed, and "gone" never reaches the output.
        b.error("gone");
        String nl = System.lineSeparator();
        assertEquals("i" + nl + "w" + nl + "be" + nl + "e" + nl + "still" + nl, out.toString());
    }
}
