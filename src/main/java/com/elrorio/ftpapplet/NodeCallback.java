/*
 * Holds string forms of an X.509 certificate's key algorithm, key format, version, serial number,
 * issuer, subject and validity dates. The certificate constructor fills every field. The
 * no-argument constructor leaves them null for the setters to fill. matches compares two instances
 * field by field. Dates are kept only as text formatted with DATE_FORMAT in the default locale, so
 * two instances compare equal on dates only if they were formatted the same way.
 */
package com.elrorio.ftpapplet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.security.cert.X509Certificate;

/**
 * Summary of the fields of an X.509 certificate.
 */

public class NodeCallback {
    private String algorithm;
    private String format;
    private String version;
    private String serialNumber;
    private String issuer;
    private String subject;

    private String notBefore;
    private String notAfter;

    private static final String DATE_FORMAT;
    static {
        char[] chars = "".toCharArray();
        int len = chars.length;
        char[] chars1 = chars;
        for (int i = 0; len > i; i++) {
            char c = chars1[i];
            switch (i % 5) {
                case 0: c ^= 87; break;
                case 1: c ^= 81; break;
                case 2: c ^= 85; break;
                case 3: c ^= 71; break;
                default: c ^= 106;
            }
            chars1[i] = c;
            len = chars1.length;
        }
        DATE_FORMAT = new String(chars1).intern();
    }

    public NodeCallback() { super(); }

    /**
     * cert must not be null; the first getter call on it would throw NullPointerException.
     */
    public NodeCallback(X509Certificate cert) {
        loadCertificate(cert);
    }

    private void loadCertificate(X509Certificate certificate) {
        algorithm = certificate.getPublicKey().getAlgorithm();
        format = certificate.getPublicKey().getFormat();
        // The version becomes decimal text, for example 3 becomes "3". The serial number uses
        // BigInteger's decimal toString.
        version = Integer.toString(certificate.getVersion());
        serialNumber = certificate.getSerialNumber().toString();
        issuer = certificate.getIssuerDN().getName();
        subject = certificate.getSubjectDN().getName();

        // A new SimpleDateFormat is made for each load, using the default locale. Locale-dependent
        // parts of the pattern, such as month names, therefore differ between locales.
        DateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

        // Only the formatted text is kept, so any precision finer than the pattern is lost before
        // matches compares dates.
        notBefore = sdf.format(certificate.getNotBefore());

        notAfter = sdf.format(certificate.getNotAfter());
    }

    public String getNotAfter() {
        return notAfter;
    }
    public void setNotAfter(String notAfter) {
        this.notAfter = notAfter;
    }
    public String getNotBefore() {
        return notBefore;
    }
    public void setNotBefore(String notBefore) {
        this.notBefore = notBefore;
    }
    public String getIssuer() {
        return issuer;
    }
    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }
    public String getAlgorithm() {
        return algorithm;
    }
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getFormat() {
        return format;
    }
    public void setFormat(String format) {
        this.format = format;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * With guard false, it compares algorithm, format, notAfter, notBefore, issuer, serialNumber,
     * subject and version in that order, stopping at the first mismatch. For example, a renewed
     * certificate with a new notAfter fails at the third check. With guard true, only algorithm is
     * compared. A null field on this instance throws NullPointerException, while a null on nc's
     * side just yields false.
     */
    public boolean matches(NodeCallback nc) {
        boolean f = FtpClient.guard;
        boolean result = false;
        result = algorithm.equals(nc.algorithm);
        if (f) {
            return result;
        }
        if (result) {
            result = format.equals(nc.format);
            if (result) {
                result = notAfter.equals(nc.notAfter);
                if (result) {
                    result = notBefore.equals(nc.notBefore);
                    if (result) {
                        result = issuer.equals(nc.issuer);
                        if (result) {
                            result = serialNumber.equals(nc.serialNumber);
                            if (result) {
                                result = subject.equals(nc.subject);
                                if (result) {
                                    result = version.equals(nc.version);
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
