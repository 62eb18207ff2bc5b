/*
 * Constructing a GzipArchiver without an installed licence must throw a RuntimeException carrying
 * the same message that LicenseChecker reports.
 */
package com.elrorio.archive;

import static org.junit.Assert.*;

import com.elrorio.files.LicenseChecker;
import org.junit.Test;

public class GzipArchiverTest {
    @Test
    public void refusedWithoutALicence() {
        try {
            new GzipArchiver();
            fail();
        } catch (RuntimeException e) {
            assertEquals(new LicenseChecker().getMessage(), e.getMessage());
        }
    }
}
