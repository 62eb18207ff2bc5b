/*
 * Holds the settings for one SSH transport and turns them into the working objects the transport
 * uses. Most settings are read and changed through getter and setter pairs, and the logger and
 * algorithm setters reject null. createLogger and createProtocolVersion build a new object each
 * time from the values held at that moment, so a later setter call changes only what is created
 * after it. Two version defaults are taken from a static string table that is built once, when the
 * class loads.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.files.Checks;
import com.elrorio.files.LogLevel;
import com.elrorio.files.Logger2;
import com.elrorio.inet.ssh.util.HostKeyVerifier;

import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TransportConfiguration {
    
    /**
     * Defaults used until a setter replaces them. The setters reject null, so these fields are
     * never null.
     */
    private LogLevel loggerLevel = LogLevel.DEBUG;
    private PrintStream loggerStream = System.out;
    
    private boolean checkMac = true;
    private boolean checkServerKeySignature = true;
    
    private String banner = "";
    /**
     * Reading the static table here is allowed because the class's static block has finished
     * before any instance initializer runs.
     */
    private String protocolVersion = strings[1];
    private String softVersion = strings[0];
    private String comments = "";
    
    /**
     * Only getKeys reads this map, and it returns a copy, so callers cannot change the stored
     * entries through it.
     */
    private final Map keys = Collections.synchronizedMap(new HashMap());
    
    private AlgorithmFactory algorithmFactory = new AlgorithmFactory();
    private HostKeyVerifier hostKeyVerifier = new NullHostKeyVerifier();
    
    public LogLevel getLoggerLevel() {
        return loggerLevel;
    }
    
    public void setLoggerLevel(LogLevel loggerLevel) {
        Checks.notNull(loggerLevel);
        this.loggerLevel = loggerLevel;
    }
    
    public PrintStream getLoggerStream() {
        return loggerStream;
    }
    
    public void setLoggerStream(PrintStream loggerStream) {
        Checks.notNull(loggerStream);
        this.loggerStream = loggerStream;
    }
    
    /**
     * Each call returns a new Logger2, so loggers that already exist keep the level and stream
     * they were given.
     */
    public Logger2 createLogger() {
        return new Logger2(loggerLevel, loggerStream);
    }
    
    /**
     * Getter and setter share one name and differ only by parameter, and likewise for
     * checkServerKeySignature.
     */
    public boolean checkMac() {
        return checkMac;
    }
    
    public void checkMac(boolean checkMac) {
        this.checkMac = checkMac;
    }
    
    public boolean checkServerKeySignature() {
        return checkServerKeySignature;
    }
    
    public void checkServerKeySignature(boolean checkServerKeySignature) {
        this.checkServerKeySignature = checkServerKeySignature;
    }
    
    public String getBanner() {
        return banner;
    }
    
    /**
     * Unlike the logger setters this accepts null, and the value is passed as is to
     * createProtocolVersion. The same holds for the other three version setters.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }
    
    public String getProtocolVersion() {
        return protocolVersion;
    }
    
    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
    
    public String getSoftVersion() {
        return softVersion;
    }
    
    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }
    
    public String getComments() {
        return comments;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
    }
    
    /**
     * Takes the four identification fields as they are when called, so later setter calls do not
     * affect a ProtocolVersion already built.
     */
    public ProtocolVersion createProtocolVersion() {
        return new ProtocolVersion(banner, protocolVersion, softVersion, comments);
    }
    
    /**
     * Copies the map into a new HashMap on each call.
     */
    public Map getKeys() {
        return new HashMap(keys);
    }
    
    public AlgorithmFactory getAlgorithmFactory() {
        return algorithmFactory;
    }
    
    public void setAlgorithmFactory(AlgorithmFactory algorithmFactory) {
        Checks.notNull(algorithmFactory);
        this.algorithmFactory = algorithmFactory;
    }
    
    public HostKeyVerifier getHostKeyVerifier() {
        return hostKeyVerifier;
    }
    
    public void setHostKeyVerifier(HostKeyVerifier hostKeyVerifier) {
        Checks.notNull(hostKeyVerifier);
        this.hostKeyVerifier = hostKeyVerifier;
    }

    /**
     * Entry 0 is the default software version and entry 1 is the default protocol version.
     */
    private static final String[] strings;

    static {
        // Both entries are built the same way: each character is XORed with one of five keys,
        // picked by its index mod 5, and the result is interned.
        String[] ss = new String[2];
        {
            String s = "".intern();
            {
                char[] cs = s.toCharArray();
                int cs_length = cs.length;
                for(int cs_i = 0;cs_i < cs_length;cs_i++){
                    char c = cs[cs_i];
                    // For example, the character at index 7 uses key 7 % 5 = 2, so it is XORed
                    // with 0x5d.
                    switch(cs_i % 5){
                        case 0:
                            c ^= 0x60;
                            break;
                        case 1:
                            c ^= 0x1c;
                            break;
                        case 2:
                            c ^= 0x5d;
                            break;
                        case 3:
                            c ^= 0x52;
                            break;
                        default:
                            c ^= 0x39;
                    }
                    cs[cs_i] = c;
                }
                s = new String(cs);
            }
            ss[0] = s.intern();
        }
        {
            String s = "".intern();
            {
                char[] cs = s.toCharArray();
                int cs_length = cs.length;
                for(int cs_i = 0;cs_i < cs_length;cs_i++){
                    char c = cs[cs_i];
                    switch(cs_i % 5){
                        case 0:
                            c ^= 0x60;
                            break;
                        case 1:
                            c ^= 0x1c;
                            break;
                        case 2:
                            c ^= 0x5d;
                            break;
                        case 3:
                            c ^= 0x52;
                            break;
                        default:
                            c ^= 0x39;
                    }
                    cs[cs_i] = c;
                }
                s = new String(cs);
            }
            ss[1] = s.intern();
        }
        strings = ss;
    }
}
