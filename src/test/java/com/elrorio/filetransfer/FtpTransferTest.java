/*
 * Constructing an FtpTransfer with no licence installed must throw a RuntimeException whose
 * message matches the one LicenseChecker reports.
 */
package com.elrorio.filetransfer;

import static org.junit.Assert.*;

import com.elrorio.files.LicenseChecker;
import org.junit.Test;

public class FtpTransferTest {

    @Test
    public void ftpTransferRefusesWithoutALicence() {
        try {
            new FtpTransfer("127.0.0.1", "user", "secret", 21);
            fail("no licence is installed");
        } catch (RuntimeException e) {
            assertEquals(new LicenseChecker().getMessage(), e.getMessage());
        }
    }
}
