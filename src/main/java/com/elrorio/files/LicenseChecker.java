package com.elrorio.files;

/**
 * Checks for a licence. None is installed in this build, so the check always refuses.
 */
public class LicenseChecker {

    /**
     * Returns false on every call with no lookup; getMessage gives the matching text.
     */
    public boolean isValid() {
        return false;
    }

    public String getMessage() {
        return "No licence is installed.";
    }
}
