/*
 * Implements a command-and-reply file transfer client on top of two Transport objects: a
 * long-lived control channel and a data channel that is opened again for each transfer or listing.
 * Every command goes through writeCommand and is followed by a reply read in quit, which stores
 * the whole reply in lastResponse; most helpers (reply code, size, dates, working directory, data
 * address) then parse that shared field, so reading a reply and parsing it must stay adjacent.
 * Transfers call sendDataCommand first, then copy bytes between a caller stream and the data
 * channel in binary or line-ending-converting form. Afterwards they disconnect the data channel
 * and read the closing reply. Nearly all public methods are synchronized on the instance, so one
 * client serialises its commands.
 */
package com.elrorio.inet.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.activation.MimeType;
import javax.activation.MimetypesFileTypeMap;

import com.elrorio.files.Checks;
import com.elrorio.files.Providers;
import com.elrorio.regex.AcceptAllMatcher;
import com.elrorio.regex.PatternCompiler;
import com.elrorio.regex.PatternMatcher;
import com.elrorio.regex.RegexCompiler;

/**
 * Relies on many inherited fields (user, mode, timeout, retries, the proxy fields, host, password,
 * encoding, binaryMode, bufferSize, connected, serverName, serverVersion, handler). Several
 * accessors read or write private fields whose names differ from the accessor names, so the field
 * comments below say which accessor touches each field.
 */
public class FtpClient extends AbstractTransferClient {

    /**
     * Byte lengths that getLocalAddressString compares with the local address array: a 4-byte
     * address goes to the decimal formatters, and a 16-byte one goes to formatHexAddress.
     */
    private static final int IPV4_ADDRESS_LENGTH = 4;
    private static final int IPV6_ADDRESS_LENGTH = 16;
    private static final String PASSIVE_PREFIX = "";
    /**
     * Text placed after each number in formatAddressBytes, formatPortCommand and formatHexAddress,
     * and around the password in authenticate.
     */
    private static final String PORT_PREFIX = "";
    private static final String ALT_SEPARATOR = "";
    /**
     * Joins the first four address parts in joinAddress and serves as the tokenizer delimiter set
     * in isSingleTokenSpec.
     */
    private static final String SEPARATOR = "";
    private static final String LOCAL_HOST_OVERRIDE = "";

    /**
     * Appended to every command written, to every reply and listing line stored, and used as the
     * transfer-side line separator in copyAscii. It is final, so it can only be set once in the
     * static initialiser.
     */
    private static final String LINE_TERMINATOR;

    /**
     * Zero starting value shared by dataType, minPort and maxPort.
     */
    private static final int DEFAULT_MODE = 0;
    /**
     * One compiler shared by all instances; getFileFilter uses it to turn a non-empty mask into a
     * matcher.
     */
    private static final PatternCompiler fileFilterFactory;

    /**
     * Chooses the data-connection path in sendDataCommand. When true, the client connects out to
     * an address parsed from a reply. When false, it listens locally and announces its own
     * address. It is set through setKeepAlive and cleared automatically when reply-based
     * negotiation throws.
     */
    private boolean abortRequested = true;
    /**
     * Text of the most recent reply, with each line ending in LINE_TERMINATOR and continuation
     * lines included. quit resets it to empty before reading, so after end of stream it stays
     * empty.
     */
    private String lastResponse = "";
    /**
     * Transfer mode: 2 selects copyBinary, and any other value selects copyAscii. setTransferLimit
     * accepts only 0, 1 and 2, and sends a command only when moving to 1 or 2 from another value.
     */
    private int transferMode = 2;
    /**
     * Plain value stored by setPort and returned by getPort.
     */
    private int dataType = DEFAULT_MODE;
    /**
     * Lower and upper bounds passed to dataChannel.connect on the listening path. setTransferType
     * sets minPort and setFileType sets maxPort, and each refuses a value that would put minPort
     * above maxPort.
     */
    private int minPort = DEFAULT_MODE;
    private int maxPort = DEFAULT_MODE;

    /**
     * Carries commands and replies for the whole session. Code in sendDataCommand,
     * parseHostAddress and getLocalAddressBytes casts it to SocketTransport, so those paths throw
     * ClassCastException for any other Transport.
     */
    private Transport controlChannel;
    /**
     * Reused for every transfer and listing. Each such method disconnects it in a finally block,
     * so a later call starts from a closed data channel.
     */
    private Transport dataChannel;

    /**
     * Built by openStreams from the control channel and set to null by closeQuietly. writeCommand
     * checks only that the control channel is connected, so these must be rebuilt after every
     * connect.
     */
    private BufferedReader controlReader;
    private BufferedWriter controlWriter;

    /**
     * Address override for outgoing data connections. It is set when connecting to a
     * reply-announced address fails and the control peer address is used instead, and it is
     * cleared at the start of each connect.
     */
    private String remoteHost;
    /**
     * Cached remote working directory. It is filled at connect and after changeDirectory and
     * makeDirectory, and passed to the transfer, delete, rename and directory events.
     */
    private String transferId;
    /**
     * Read through isAsciiMode and set by setAsciiMode. On the outgoing path of sendDataCommand,
     * false sends the data command before opening the data connection and true sends it after.
     */
    private boolean portFallback = true;
    /**
     * Address text stored by setRemoteLocale. When non-empty and utf8Enabled is false,
     * parseDataAddress takes the host parts from it instead of from the reply.
     */
    private String remoteDirectory = null;
    /**
     * Set by setPassiveMode and read by isPassiveMode. When true, negotiation uses messages[36],
     * addresses are parsed by parseHostAddress, and parsePortNumber reads a single port token.
     * negotiateExtendedPassive clears it when the feature list lacks that command or the command
     * fails.
     */
    private boolean utf8Enabled = false;
    /**
     * Set by setSecureMode and read by isSecureMode. On the listening path it selects
     * sendActiveCommand with the hex or prefixed address form instead of sendPassiveCommand.
     * applyDataMode clears it when the feature list lacks messages[53].
     */
    private boolean dualStack = false;
    /**
     * Set by setResumable and read by isAuthenticated. In downloadStream it decides whether a
     * failed size lookup aborts the download (true) or the download goes on with an unknown total
     * of -1.
     */
    private boolean autoReconnect = false;
    /**
     * Set by setListHidden and read by isListHidden. At the end of connecting, true runs
     * sendQuitIfNeeded, which may switch the data channel to passive mode; false always sets
     * passive mode off.
     */
    private boolean sslEnabled = false;

    /**
     * Lines from getRecentFiles captured at connect. fileExists searches them by prefix to decide
     * which optional commands to use. The constructor starts with an empty Vector so that
     * fileExists returns false before any connect.
     */
    private Vector replyLines;

    // encoded message strings, decoded once at class load
    private static final String[] messages;

    static {
        // Sixty-four slots, each filled by exactly one block below and published as messages once
        // all are set; the methods index this array from 0 to 63.
        String[] ss = new String[64];
        { /* line terminator */
            // Decodes in place: each character is XORed with a key chosen by its position modulo
            // 5, so the five keys repeat every five characters. Index 7, for example, uses the
            // same key as index 2.
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                // The switch selects one of five keys for each position; the default branch covers
                // remainder 4.
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                // XOR with the same key is its own inverse, so this single pass both encodes and
                // decodes.
                ca[ref] = (char)(cx ^ key);
            }
            // Interned so that equal decoded strings share one instance in the string pool.
            String ds = new String(chars).intern();
            LINE_TERMINATOR = ds;
        }
        { /* 0 */
            // Each block from here to slot 63 repeats the same decode loop and stores its result
            // at the index named in its marker comment.
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[0] = ds;
        }
        { /* 1 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[1] = ds;
        }
        { /* 2 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[2] = ds;
        }
        { /* 3 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[3] = ds;
        }
        { /* 4 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[4] = ds;
        }
        { /* 5 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[5] = ds;
        }
        { /* 6 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[6] = ds;
        }
        { /* 7 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[7] = ds;
        }
        { /* 8 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[8] = ds;
        }
        { /* 9 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[9] = ds;
        }
        { /* 10 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[10] = ds;
        }
        { /* 11 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[11] = ds;
        }
        { /* 12 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[12] = ds;
        }
        { /* 13 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[13] = ds;
        }
        { /* 14 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[14] = ds;
        }
        { /* 15 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[15] = ds;
        }
        { /* 16 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[16] = ds;
        }
        { /* 17 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[17] = ds;
        }
        { /* 18 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[18] = ds;
        }
        { /* 19 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[19] = ds;
        }
        { /* 20 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[20] = ds;
        }
        { /* 21 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[21] = ds;
        }
        { /* 22 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[22] = ds;
        }
        { /* 23 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[23] = ds;
        }
        { /* 24 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[24] = ds;
        }
        { /* 25 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[25] = ds;
        }
        { /* 26 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[26] = ds;
        }
        { /* 27 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[27] = ds;
        }
        { /* 28 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[28] = ds;
        }
        { /* 29 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[29] = ds;
        }
        { /* 30 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[30] = ds;
        }
        { /* 31 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[31] = ds;
        }
        { /* 32 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[32] = ds;
        }
        { /* 33 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[33] = ds;
        }
        { /* 34 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[34] = ds;
        }
        { /* 35 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[35] = ds;
        }
        { /* 36 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[36] = ds;
        }
        { /* 37 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[37] = ds;
        }
        { /* 38 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[38] = ds;
        }
        { /* 39 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[39] = ds;
        }
        { /* 40 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[40] = ds;
        }
        { /* 41 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[41] = ds;
        }
        { /* 42 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[42] = ds;
        }
        { /* 43 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[43] = ds;
        }
        { /* 44 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[44] = ds;
        }
        { /* 45 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[45] = ds;
        }
        { /* 46 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[46] = ds;
        }
        { /* 47 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[47] = ds;
        }
        { /* 48 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[48] = ds;
        }
        { /* 49 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[49] = ds;
        }
        { /* 50 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[50] = ds;
        }
        { /* 51 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[51] = ds;
        }
        { /* 52 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[52] = ds;
        }
        { /* 53 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[53] = ds;
        }
        { /* 54 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[54] = ds;
        }
        { /* 55 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[55] = ds;
        }
        { /* 56 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[56] = ds;
        }
        { /* 57 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[57] = ds;
        }
        { /* 58 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[58] = ds;
        }
        { /* 59 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[59] = ds;
        }
        { /* 60 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[60] = ds;
        }
        { /* 61 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[61] = ds;
        }
        { /* 62 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[62] = ds;
        }
        { /* 63 */
            char[] chars= "".toCharArray();
            for (int len = chars.length, i = 0; len > i; ++i) {
                char[] ca = chars;
                int ref = i;
                char cx = ca[ref];
                char key;
                switch(i % 5) {
                    case 0  : { key = ' '; break; }
                    case 1  : { key = 'N'; break; }
                    case 2  : { key = 'H'; break; }
                    case 3  : { key = 't'; break; }
                    default : { key = 'R';
                    }
                }
                ca[ref] = (char)(cx ^ key);
            }
            String ds = new String(chars).intern();
            ss[63] = ds;
        }

        // Published only after all 64 slots are filled, so every index that the methods read holds
        // a decoded string by the time any instance exists.
        messages = ss;
        fileFilterFactory = new RegexCompiler();
    }

    /**
     * Stores both transports as given. mode is set to 21 and later passed to
     * controlChannel.connect. The reply-line Vector is created here so that feature checks work
     * before the first connect.
     */
    public FtpClient(Transport controlTransport, Transport dataTransport) {
        mode = 21;
        controlChannel = controlTransport;
        dataChannel = dataTransport;
        replyLines = new Vector();
    }

    /**
     * Uses two separate SocketTransport instances, which satisfies the SocketTransport casts in
     * the address and port helpers.
     */
    public FtpClient() {
        this(new SocketTransport(), new SocketTransport());
    }

    /**
     * Returns the raw reply text, including its line terminators and any continuation lines.
     */
    public String getLastReply() {
        return lastResponse;
    }

    @Override
    public synchronized void connect() throws InetException {
       // Delegates the whole connect sequence and always asks it to log in; callers who want to
       // skip login call setDebugMode(false) directly.
       setDebugMode(true);
    }

    @Override
    public synchronized void setDebugMode(boolean retryLogin) throws InetException {
         // Clears the fallback data address from any earlier session, so the new session trusts
         // reply-announced addresses again until one fails.
         remoteHost = null;
         // isOpen sends a probe command, so an already-open session costs one round trip before it
         // is closed and replaced.
         if(isOpen()) {
             disconnect();
         }
         // Without a proxy the control channel connects directly; otherwise all proxy settings and
         // tempDirectory are passed through.
         if(proxyAddress == null) {
             controlChannel.connect(user, mode, timeout, retries);
         } else {
             controlChannel.connect(user, mode, timeout, retries, proxyAddress, proxyPort, proxyHost, proxyUser, tempDirectory);
         }
         fireEvent(new ConnectEvent(this, user));
         // Must run before any reply is read, because quit reads through controlReader.
         openStreams();
         readReplyOrThrow(); //read welcome reply from server
         // If the first reply matches the prefix checked by hasErrorReply, a second reply is read,
         // and that read throws if it is an error.
         if(hasErrorReply()) {
             readReplyOrThrow();
         }

         // Login must come before loadFeatures and getWorkingDirectory, since both send commands
         // over the session.
         if(retryLogin) {
             login();
         }

         // Failure here is absorbed and leaves replyLines empty, which turns every optional
         // feature off.
         loadFeatures();

         try {
             // A failed directory query is ignored, so transferId keeps whatever value it had
             // before.
             transferId = getWorkingDirectory();
         }catch(Exception e){
         }

         // sendQuitIfNeeded uses the feature list loaded above, so it must follow loadFeatures.
         if(sslEnabled) {
            sendQuitIfNeeded();
         } else {
            dataChannel.setPassiveMode(false);
         }
    }

    private void loadFeatures() {
        // Replaces the feature list. On InetException it becomes an empty Vector, so fileExists
        // returns false for every name.
        try {
            replyLines = getRecentFiles();
        }
        catch (InetException x) {
            replyLines = new Vector();
        }
    }

    @Override
    public synchronized void login() throws InetException {
        // Sends the user and password commands first; any error reply throws from there and stops
        // the login.
        checkReply();

        // The system type is queried only when no list parser is set yet, so a parser set earlier
        // on the handler is kept.
        ListParser remote = handler.getListParser();
        if (remote == null) {
            try {
                String systype = uploadText(messages[30]);
                StringTokenizer stk = new StringTokenizer(systype);
                // Skips the reply-code token; the next token is the type name. If the reply has
                // one token, nextToken throws NoSuchElementException and the catch below picks the
                // default parser.
                stk.nextToken();
                String toUse = stk.nextToken();
                // Comparisons ignore case. A type that matches none of the four names gets
                // MonthListingParser, the same as a failed query.
                if (toUse.equalsIgnoreCase(messages[29])) {
                    handler.setListParser(new MonthListingParser());
                }
                else if (toUse.equalsIgnoreCase(messages[32])) {
                    handler.setListParser(new DefaultFileListParser());
                }
                else if (toUse.equalsIgnoreCase(messages[33])) {
                    handler.setListParser(new DefaultListParser());
                }
                else if (toUse.equalsIgnoreCase(messages[31])) {
                    handler.setListParser(new TokenListingParser());
                }
                else {
                    handler.setListParser(new MonthListingParser());
                }
            }
            catch (Exception ignored) {
                // a system type that cannot be read is taken as an unknown one
                handler.setListParser(new MonthListingParser());
            }

        }

        // Sends the command that setTransferLimit sends for mode 2. transferMode already starts at
        // 2, so the two stay consistent.
        writeAndFlush(messages[28]);
    }

    @Override
    public synchronized void disconnect() {
        // The data channel is closed first, so no transfer is left open once the control channel
        // is gone.
        boolean dataConnected = dataChannel.isConnected();
        if(dataConnected) {
            dataChannel.disconnect();
        }
        boolean connected = controlChannel.isConnected();
        if(connected) {
            // closeQuietly sends the closing command, drops the control connection and clears the
            // reader and writer. The PathEvent fires only when a control connection actually
            // existed.
            closeQuietly();
            fireEvent(new PathEvent(this, user));
        }
    }

    @Override
    public synchronized boolean isOpen() {
        boolean isOpen = false;
        boolean connected = controlChannel.isConnected();
        // A connected socket alone is not trusted; a command is sent to check that the server
        // still answers.
        if(connected) {
            // probe the control connection with a command
            try {
                getServerBanner();
                isOpen = true;
            } catch (InetException e) {
                // an error reply with this prefix still means the connection is alive
                isOpen = e.getMessage().startsWith("");
            }
        }
        // Fires LoginEvent when the socket reports connected but the probe failed, so listeners
        // learn that the session is no longer usable.
        if(connected && !isOpen) {
            fireEvent(new LoginEvent(this.handler, this.user));
        }
        return connected &&  isOpen;
    }

    @Override
    public synchronized String downloadText(String command) throws InetException {
        // writeCommand plus quit reads the reply without checking for an error, so unlike
        // writeAndFlush an error reply is returned to the caller rather than thrown.
        writeCommand(command);
        this.quit();

        // A reply matching the hasErrorReply prefix is followed by one more read. The returned
        // text is that second reply.
        if(hasErrorReply()) {
            this.quit();
        }

        return lastResponse;
    }

    @Override
    public synchronized String uploadText(String command) throws InetException {
        // Throws InetException on an error reply; otherwise a reply matching hasErrorReply is
        // followed by a second, checked read.
        writeAndFlush(command);

        if(hasErrorReply()) {
            this.readReplyOrThrow();
        }

        return lastResponse;
    }

    @Override
    public boolean fileExists(String fileName) {
        // Searches the feature list captured at connect, not the remote file system. Both sides
        // are trimmed and matched by prefix, so a stored line "ABCD X" matches "ABCD" and also
        // "AB".
        String newName = fileName.trim();
        for(int i = 0; i < replyLines.size(); i++) {
            String line = replyLines.get(i).toString().trim();
            if(line.startsWith(newName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized OutputStream openUploadStream(String name, boolean append, long resumePos) throws InetException {
        // Rejects a null name before any command is sent.
        Checks.notNull(name, messages[4]);

        // With no resume offset, sends the append or store command (chosen by append) as the data
        // command. With an offset, the restart command opens the data connection and the store
        // command follows over the control channel alone.
        if(resumePos <= 0) {
            String command = append ? messages[2] : messages[1];
            sendDataCommand(command + name);
        } else {
            sendDataCommand(messages[3] + resumePos);
            writeAndFlush(messages[1] + name);
        }
        // The caller writes through the returned stream. This method does not read the reply that
        // follows the end of the transfer.
        return new ConnectionOutputStream(this, dataChannel);
    }

    @Override
    public synchronized String readStreamAsString(InputStream inputStream, String name) throws InetException {
        // Uploads with the generic-server path, no append and no resume offset, and returns the
        // destination name taken from the server reply.
        return this.uploadStream(inputStream, name, false, 0, 0, true);
    }

    private synchronized String extractFileName(String fileName) {
        String rslt = "";
        // Scans backward from the last character to the first one preceded by '/'. For "a/b/c.txt"
        // the scan stops at index 4 and returns "c.txt". For "x/y/" it returns "y/", because the
        // final character itself is never tested. A name with no '/' is returned whole.
        int idx = fileName.length() - 1;
        while(true) {
            // For an empty name idx starts at -1, so substring(-1, 0) throws
            // StringIndexOutOfBoundsException.
            if(idx <= 0) {
                break; //worst case scenario - single file name
            }
            if(fileName.charAt(idx - 1) == '/') {
                break;
            }
            idx--;
        }
        rslt = fileName.substring(idx, fileName.length());
        return rslt;
    }

    private synchronized String findMatchingToken(String currentDir, String fileName) {
        String result = "";
        if(currentDir != null && fileName != null) {
            // Only the part after the last '/' is searched for, so a path and a bare name match
            // the same reply token.
            String justFileName = extractFileName(fileName);
            StringTokenizer tokenizer = new StringTokenizer( currentDir);
            while(tokenizer.hasMoreElements()) {
                String token = (String) tokenizer.nextElement();
                // The first whitespace-separated token of the reply that contains the bare name
                // wins, even when the name is only part of a longer token.
                if(token.indexOf(justFileName) != -1) {
                    result = token;
                    break;
                }
            }
            // When no token contains the name, the last token of the reply is used; the null-name
            // branch below does the same.
            if(result != null && result.equals("")) {
                tokenizer = new StringTokenizer( currentDir);
                while(tokenizer.hasMoreElements()) {
                    String token = (String) tokenizer.nextElement();
                    result = token;
                }
            }
        } else if(fileName == null && currentDir != null) {
            StringTokenizer tokenizer = new StringTokenizer( currentDir);
            while(tokenizer.hasMoreElements()) {
                String token = (String) tokenizer.nextElement();
                result = token;
            }
        }
        // When the chosen token ends with the literal tested here, its last character is dropped
        // before returning.
        return result.endsWith("") ? result.substring(0, result.length() - 1) : result;
    }

    @Override
    public synchronized String uploadStream(InputStream inputStream,
            String dstName,
            boolean append,
            long resumePos,
            long totalBytes,
            boolean genericServer) throws InetException {
        String destName = ""; //destination name taken from the server reply
        // The resume offset is consumed from the local input first, so the bytes sent start where
        // the remote copy stopped.
        skipBytes(inputStream, resumePos);
        // In binary mode the transfer type is picked again from the content type of serverName
        // before any data command is sent.
        if(binaryMode) {
            applyMimeMode();
        }
        try {
            // The generic-server path sends a store command that lets the server pick the name
            // (messages[48] with a name, messages[47] without) and reads the chosen name from the
            // reply. The other path uses the restart, append or store commands like
            // openUploadStream.
            if(genericServer) {
                if(dstName != null) {
                    sendDataCommand(messages[48] + dstName);
                } else {
                    sendDataCommand(messages[47]);
                }
                destName = findMatchingToken(lastResponse, dstName);
            } else{
                if(resumePos > 0) {
                    sendDataCommand(messages[3] + resumePos);
                    writeAndFlush(messages[1] + dstName);
                } else {
                    String command = append ? messages[2] : messages[1];
                    sendDataCommand(command + dstName);
                }
            }

            OutputStream outputStream = dataChannel.getOutputStream();
            long time = System.currentTimeMillis();
            // Direction 0 marks an upload. The returned count starts at resumePos, so a 100-byte
            // resume followed by 900 new bytes reports 1000.
            long transferredDataSize = this.copyStream(inputStream, outputStream, 0, resumePos, totalBytes);
            time = System.currentTimeMillis() - time;

            // The event carries the caller's name when one was given, otherwise the name parsed
            // from the reply.
            if(dstName != null) {
                fireEvent(new RangeEntry(handler, dstName, transferId, transferredDataSize, time));
            } else {
                fireEvent(new RangeEntry(handler, destName, transferId, transferredDataSize, time));
            }
        } finally {
            // Runs even when the copy throws. The data channel is closed first, since the closing
            // reply normally arrives after the data connection ends.
            dataChannel.disconnect();
            if(hasErrorReply()) {
                readReplyOrThrow();
            }
        }
        // Empty unless the generic-server path parsed a name from the reply.
        return destName;
    }

    @Override
    public synchronized InputStream openDownloadStream(String name, long resumePos) throws InetException {
        Checks.notNull(name, messages[4]);

        if(resumePos <= 0) {
            // Sends the retrieve command; with a resume offset, the restart command opens the data
            // connection first and the retrieve command follows over control only.
            sendDataCommand(messages[10] + name);
        } else {
            sendDataCommand(messages[3] + resumePos);
            writeAndFlush(messages[10] + name);
        }
        // The caller reads the transfer through the returned stream. This method does not read the
        // closing reply.
        return new DataInputStream2(this, dataChannel);
    }

    @Override
    public synchronized void downloadStream(OutputStream outputStream,
            String remoteName,
            long resumePos) throws InetException {
        long fileSize = -1;
        try {
            // The size is only used for progress events. If the lookup fails, it stays -1 and the
            // download continues unless autoReconnect is set.
            fileSize = getFileSize(remoteName);
        } catch (InetException e){
            if(autoReconnect) {
                throw e;
            }
        }

        if(binaryMode) { //to reset file type in case binary mode has been set
            applyMimeMode();
        }
        try {
            // With a resume offset the restart command goes through sendDataCommand so the data
            // connection is ready, and the retrieve command is then sent over control.
            if(resumePos > 0) {
                sendDataCommand(messages[3] + resumePos);
                writeAndFlush(messages[10] + remoteName);
            } else {
                sendDataCommand(messages[10] + remoteName);
            }

            InputStream inputStream = dataChannel.getInputStream();
            long time = System.currentTimeMillis();
            // Direction 1 marks a download, which reverses the line-ending conversion in
            // copyAscii. The total passed is the size found above, or -1.
            long transferredDataSize = this.copyStream(inputStream, outputStream, 1, resumePos, fileSize);
            time = System.currentTimeMillis() - time;

            fireEvent(new TransferProgressEvent(handler, remoteName, transferId, transferredDataSize, time));
        } finally {
            // Always closes the data channel, even after a failed copy, and then reads the closing
            // reply.
            dataChannel.disconnect();
            if(hasErrorReply()) {
                readReplyOrThrow();
            }
        }
    }

    @Override
    public synchronized long getFileSize(String remoteName) throws InetException {
        // Expects a reply whose second whitespace token is the size. A reply "nnn 1024" returns
        // 1024. A one-token reply throws NoSuchElementException, and a non-numeric token throws
        // InetException naming it.
        writeAndFlush(messages[56] + remoteName);
        StringTokenizer stk = new StringTokenizer(lastResponse);
        stk.nextToken();
        String sz = stk.nextToken();
        try {
            return Long.parseLong(sz);
        } catch (NumberFormatException x) {
            throw new InetException(messages[57] + sz);
        }
    }

    @Override
    public synchronized Date getModificationDate(String remoteName) throws InetException {
        // Sends the same command prefix that setModificationDate uses, but with only the name. The
        // second token of the reply is parsed with the shared pattern in the shared time zone.
        writeAndFlush(messages[13] + remoteName);
        StringTokenizer stk = new StringTokenizer(lastResponse);
        stk.nextToken();
        String dd = stk.nextToken();
        // A new formatter is made on each call, so no formatter state is shared between threads or
        // calls.
        SimpleDateFormat fmt = new SimpleDateFormat(messages[7]);
        fmt.setTimeZone(TimeZone.getTimeZone(messages[12]));
        try {
            return fmt.parse(dd);
        } catch (ParseException x) {
            throw new InetException(messages[60] + dd);
        }
    }

    @Override
    public synchronized void setAccessDate(String name, Date date) throws InetException {
        // Formats the date with the same pattern and time zone that getModificationDate parses
        // with. The command is prefix, date, a space, then the name.
        SimpleDateFormat fmt = new SimpleDateFormat(messages[7]);
        fmt.setTimeZone(TimeZone.getTimeZone(messages[12]));
        String dateStr = fmt.format(date);
        writeAndFlush(messages[8] + dateStr + " " + name);
    }

    @Override
    public synchronized void setCreationDate(String name, Date date) throws InetException {
        // Same formatting as setAccessDate with a different command prefix; an error reply throws
        // through writeAndFlush.
        SimpleDateFormat fmt = new SimpleDateFormat(messages[7]);
        fmt.setTimeZone(TimeZone.getTimeZone(messages[12]));
        String dateStr = fmt.format(date);
        writeAndFlush(messages[49] + dateStr + " " + name);
    }

    @Override
    public synchronized void setModificationDate(String name, Date date) throws InetException {
        // Sends the date and name after the same prefix that getModificationDate uses for reading.
        TimeZone utc = TimeZone.getTimeZone(messages[12]);
        SimpleDateFormat fmt = new SimpleDateFormat(messages[7]);
        fmt.setTimeZone(utc);
        writeAndFlush(messages[13] + fmt.format(date) + " " + name);
    }

    @Override
    public synchronized void deleteFile(String name) throws InetException {
        // The event fires only after a non-error reply, because writeAndFlush throws on an error.
        writeAndFlush(messages[25] + name);
        fireEvent(new RenameEvent(this, name, transferId));
    }

    @Override
    public synchronized void renameFile(String oldName, String newName) throws InetException {
        // Two commands in a fixed order; if the first gets an error reply, the second is never
        // sent and no event fires.
        writeAndFlush(messages[5] + oldName);
        writeAndFlush(messages[6] + newName);
        fireEvent(new RenameEvent2(this, oldName, newName, transferId));
    }

    @Override
    public synchronized String listFilesAsString(String directoryName) throws InetException {
        // A null or empty directory gives the bare listing command; otherwise a space and the name
        // are appended.
        String command = messages[39] + (directoryName != null ? (directoryName.length() > 0 ? (" " + directoryName) : "") : "");

        StringBuffer responseBuffer = new StringBuffer();
        try {
            try {
                sendDataCommand(command);
                InputStream inputStream = dataChannel.getInputStream();
                InputStreamReader inputStreamReader = createReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String responseLine = null;
                // Reads the data connection to end of stream and ends each line with
                // LINE_TERMINATOR, whatever terminator the server used.
                while((responseLine = bufferedReader.readLine()) != null) {
                    responseBuffer.append(responseLine).append(LINE_TERMINATOR);
                }
            } catch (IOException x) {
                throw new InetException(x.getMessage(), x);
            }

        } finally {
            // Closes the data channel before reading the closing reply, even when reading the
            // listing failed.
            dataChannel.disconnect();
            if(hasErrorReply()) {
                this .readReplyOrThrow();
            }
        }
        return responseBuffer.toString();
    }

    @Override
    public synchronized Vector listFiles(String directoryName) throws InetException {
        // Builds the command the same way as listFilesAsString; only the handling of the data
        // differs.
        String command = messages[39]
                + (directoryName != null ? (directoryName.length() > 0 ? (" " + directoryName) : "") : "");

        Vector vectorOfRemoteFiles = null;
        try{
            sendDataCommand(command);
            InputStream inputStream = dataChannel.getInputStream();
            InputStreamReader inputStreamReader = createReader(inputStream);
            BufferedReader responseReader = new BufferedReader(inputStreamReader);
            // Uses the parser on the handler. login sets one when none exists, but a session
            // opened without login depends on one having been set already.
            ListParser listParser = handler.getListParser();
            vectorOfRemoteFiles = new Vector();

            for(Enumeration e = listParser.parseListing(responseReader); e.hasMoreElements(); ) {
                vectorOfRemoteFiles.addElement(e.nextElement());
            }
            // Listeners get an enumeration over the collected entries, which is the same Vector
            // that is returned.
            fireEvent(new ListEvent(handler, vectorOfRemoteFiles.elements()));
        } catch (IOException x) {
            throw new InetException(x.getMessage(), x);
        } finally {
            dataChannel.disconnect();
            if(hasErrorReply()) {
                this .readReplyOrThrow();
            }
        }
        return vectorOfRemoteFiles;
    }

    @Override
    public RemoteEntry getFileInfo(String remotePath) throws InetException {
        // Delegates to EntryReply, which talks to the server through a ConnectionAuthenticator
        // wrapping this client. This method is not synchronized itself.
        EntryReply reply = new EntryReply();
        reply.setPath(remotePath);
        reply.readReply(new ConnectionAuthenticator(this));
        return reply.getEntry();
    }

    @Override
    public Vector searchFiles(String directoryName, String mask) throws InetException {
        // The mask is compiled before any command is sent, so a bad mask fails without touching
        // the connection.
        PatternMatcher fileFilter = getFileFilter(mask);
        Vector vectorOfRemoteFiles = null;
        try{
            // Unlike the other listing methods, no space is inserted here; the directory is
            // appended directly after the command text.
            String command = messages[14]
                    + (directoryName != null ? directoryName : "");
            sendDataCommand(command);
            InputStream inputStream = dataChannel.getInputStream();
            InputStreamReader inputStreamReader = createReader(inputStream);
            BufferedReader responseReader = new BufferedReader(inputStreamReader);
            vectorOfRemoteFiles = new Vector();
            for(Enumeration e = handler.getListParser().parseListing(responseReader); e.hasMoreElements(); ) {
                Object element = e.nextElement();
                // Every parsed element must be a RemoteEntry, because its name is what the filter
                // tests.
                RemoteEntry entry = (RemoteEntry)element;
                if(fileFilter.matches2(entry.getName())) {
                    vectorOfRemoteFiles.addElement(element);
                }
            }
            fireEvent(new ListEvent(handler, vectorOfRemoteFiles.elements()));
        } catch (IOException x) {
            throw new InetException(x.getMessage(), x);
        } finally {
            dataChannel.disconnect();
            if(hasErrorReply()) {
                this .readReplyOrThrow();
            }
        }
        return vectorOfRemoteFiles;
    }

    @Override
    public Vector listNames(String directoryName) throws InetException {
        // A null mask makes getFileFilter return an accept-all matcher, so every parsed entry is
        // returned.
        return searchFiles(directoryName, null);
    }

    @Override
    public Vector getRecentFiles() throws InetException {
        // ListingReply reads its lines through the client wrapper. loadFeatures keeps the result
        // as the feature list that fileExists searches.
        ListingReply listingReply = new ListingReply();
        listingReply.readReply(new ConnectionAuthenticator(this));
        return new Vector(Arrays.asList(listingReply.getLines()));
    }

    @Override
    public synchronized Vector listDirectories(String directoryName) throws InetException {
        // The output is kept as raw lines with no parser and no listing event.
        String command = messages[55]
                + (directoryName != null ? (directoryName.length() > 0 ? (" " + directoryName) : "") : "");
        Vector vectorOfRemoteFoldersNames = null;
        try {
            sendDataCommand(command);
            InputStream inputStream = dataChannel.getInputStream();
            InputStreamReader inputStreamReader = createReader(inputStream);
            BufferedReader responseReader = new BufferedReader(inputStreamReader);
            Vector vec = new Vector();
            String cc = null;
            while((cc = responseReader.readLine()) != null) {
                vec.addElement(cc);
            }
            vectorOfRemoteFoldersNames = vec;
        } catch (IOException x) {
            throw new InetException(x.getMessage(), x);
        } finally {
            dataChannel.disconnect();
            if(hasErrorReply()) {
                this .readReplyOrThrow();
            }
        }
        return vectorOfRemoteFoldersNames;
    }

    @Override
    public synchronized String getWorkingDirectory() throws InetException {
        // The directory is the text between the first marker character and the last occurrence of
        // the end marker. If a marker is missing, substring throws and the failure is reported as
        // an InetException with messages[40].
        writeAndFlush(messages[41]);
        String reply = null;
        try {
            int startIndex = lastResponse.indexOf("") + 1;
            int endIndex = lastResponse.lastIndexOf("");
            reply = lastResponse.substring(startIndex, endIndex);
        } catch (Exception x) {
            throw new InetException(messages[40], x);
        }
        return reply;
    }

    @Override
    public synchronized void changeDirectory(String dirPath) throws InetException {
        // The change command must succeed before the directory is queried again; the fresh value
        // is cached and broadcast.
        writeAndFlush(messages[15] + dirPath);
        transferId = getWorkingDirectory();
        fireEvent(new PwdEvent(this, transferId));
    }

    @Override
    public synchronized void makeDirectory() throws InetException {
        // Sends a command with no argument, then refreshes and broadcasts the working directory
        // exactly like changeDirectory.
        writeAndFlush(messages[0]);
        transferId = getWorkingDirectory();
        fireEvent(new PwdEvent(this, transferId));
    }

    @Override
    public synchronized void setResumable(boolean isResumable) {
        // The same field is returned by isAuthenticated and decides in downloadStream whether a
        // failed size lookup aborts the download.
        this.autoReconnect = isResumable;
    }

    @Override
    public synchronized boolean isAuthenticated() {
        return this.autoReconnect;
    }

    @Override
    public synchronized void removeDirectory(String dirPath) throws InetException{
        // The event fires only after a non-error reply.
        writeAndFlush(messages[59] + dirPath);
        fireEvent(new MkdirEvent(this, dirPath, transferId));
    }

    @Override
    public synchronized void createFile(String filePath, boolean overwriteExisting) throws InetException {
        // With overwriteExisting the work goes to the inherited synchronizeDirectory and returns
        // early, so no command or event comes from this method.
        if(overwriteExisting) {
            synchronizeDirectory(filePath);
            return;
        }
        writeAndFlush(messages[52] + filePath);
        fireEvent(new RmdirEvent(this, filePath, transferId));        
    }

    @Override
    public synchronized String getSystemType()  throws InetException {
        writeAndFlush(messages[30]);
        String strType = lastResponse;
        // Returns the text after the first space, trimmed, which also drops the stored line
        // terminator. A reply with no space makes indexOf return -1 and substring throws.
        return strType.substring(strType.indexOf(" ")).trim();
    }

    @Override
    public synchronized String getServerBanner() throws InetException {
        // Also serves as isOpen's liveness probe, so any change to this command changes how
        // liveness is judged.
        writeAndFlush(messages[19]);
        return lastResponse;
    }

    @Override
    public synchronized int getTransferCount() {
        // Reports 0 whenever the inherited binaryMode flag is set, whatever transferMode holds.
        return binaryMode ? 0 : transferMode;
    }

    @Override
    public synchronized void setPassiveMode(boolean passiveMode) {
        // Turns on the utf8Enabled negotiation path used by sendDataCommand and parseDataAddress.
        this.utf8Enabled = passiveMode;
    }

    @Override
    public synchronized boolean isPassiveMode() {
        return this.utf8Enabled;
    }

    @Override
    public synchronized void setSecureMode(boolean secureMode) {
        // Turns on the dualStack address form used on the listening data path.
        this.dualStack = secureMode;
    }

    @Override
    public synchronized boolean isSecureMode() {
        return this.dualStack;
    }

    @Override
    public synchronized void setTransferLimit(int newMode) throws InetException {
        // Mode 0 only records the value. Modes 1 and 2 send a command only when changing, so going
        // from 2 to 1 sends messages[26] once and a repeat call sends nothing. Any other value
        // throws and leaves transferMode unchanged.
        switch(newMode) {
            case 0  :
                break;
            case 1  :
                if(transferMode != 1) {
                    writeAndFlush(messages[26]);
                }
                break;
            case 2  :
                if(transferMode != 2) {
                    writeAndFlush(messages[28]);
                }
                break;
            default :
                throw new InetException(messages[27] + newMode);
        }
        this.transferMode = newMode;
    }

    private synchronized void applyMimeMode() throws InetException {
        // The content type is guessed from the inherited serverName, not from the transferred
        // file.
        String strType = new MimetypesFileTypeMap().getContentType(serverName);
        try {
            // When the primary type matches, mode 2 switches to 1 and any other mode stays. When
            // it does not match, mode 2 stays and any other mode switches to 2. Every failure,
            // including one from setTransferLimit, is reported as messages[23].
            boolean isStream = new MimeType(strType).getPrimaryType().equals(messages[22]);
            if(isStream && (transferMode == 2)) {
                setTransferLimit(1);
                return;
            } else if(isStream) {
                return;
            } else if(transferMode == 2) {
                return;
            }
            setTransferLimit(2);
        } catch (Exception x) {
            throw new InetException(messages[23], x);
        }
    }

    @Override
    public synchronized boolean isAbortRequested() {
        return abortRequested;
    }

    @Override
    public synchronized void setKeepAlive(boolean keepAlive) {
        // Selects the outgoing (true) or listening (false) data path in sendDataCommand.
        this.abortRequested = keepAlive;
    }

    @Override
    public synchronized void setWindowSize(int size) {
        // Passes the value straight to the data channel as its transfer type.
        dataChannel.setTransferType(size);
    }

    @Override
    public synchronized void setKeepAliveInterval(int ka) {
        // Passes the value straight to the data channel as its timeout.
        dataChannel.setTimeout(ka);
    }

    @Override
    public synchronized void setRemoteLocale(String remoteLocale) throws InetException {
        // The string must be non-null; it is stored for parseExtendedAddress, which uses it only
        // when non-empty and utf8Enabled is false.
        if(isSingleTokenSpec(remoteLocale)) {
            remoteDirectory = remoteLocale;
        } else {
            throw new InetException(messages[11]);
        }
    }

    @Override
    public synchronized void setListHidden(boolean listHidden) {
        // Decides at the end of connecting whether sendQuitIfNeeded may switch the data channel to
        // passive mode.
        this.sslEnabled = listHidden;
    }

    @Override
    public synchronized boolean isListHidden() {
        return sslEnabled;
    }

    @Override
    public synchronized int getMaxRetries() {
        try {
            // Reads the first three characters of the last reply as a number, so "250 ok" gives
            // 250. A reply shorter than three characters or with non-digits gives -1.
            return Integer.parseInt(lastResponse.substring(0, 3));
        } catch (Exception x) {
            return -1;
        }
    }

    @Override
    public synchronized int getPort() {
        // Returns the dataType field set by setPort.
        return dataType;
    }

    @Override
    public synchronized void setAsciiMode(boolean strictMode) {
        // Chooses when sendDataCommand sends the data command on the outgoing path: after opening
        // the connection (true) or before it (false).
        this.portFallback = strictMode;
    }

    @Override
    public synchronized boolean isAsciiMode() {
        return this.portFallback;
    }

    @Override
    public synchronized void setPort(int port) {
        this.dataType = port;
    }

    @Override
    public synchronized int getStatusCode() {
        // Returns the lower bound for the listening data connection.
        return minPort;
    }

    @Override
    public synchronized int getReplyCode() {
        // Returns the upper bound for the listening data connection.
        return maxPort;
    }

    @Override
    public synchronized void setTransferType(int kind) {
        // Both bounds start at 0, so on a fresh client setTransferType(1024) throws. Calling
        // setFileType(2048) first and then setTransferType(1024) succeeds.
        if(kind > maxPort) {
            throw new IllegalArgumentException(messages[38]);
        }
        minPort = kind;
    }

    @Override
    public synchronized void setFileType(int t) {
        // Keeps the upper bound at or above the current lower bound.
        if(t < minPort) {
            throw new IllegalArgumentException(messages[63]);
        }
        maxPort = t;
    }

    private synchronized void checkReply() throws InetException {
        // Sends the user name (the inherited host field) as the first login command; an error
        // reply throws before any password is sent.
        writeAndFlush(messages[43] + host);

        int replyCode = 0;
        try {
            replyCode = getMaxRetries();
        } catch (Exception x) {
            throw new InetException(messages[44] + lastResponse);
        }

        // When the reply code is anything but 230 and a password is set, messages[45] is sent with
        // it. Then, whenever a password is set, messages[46] is also sent. A 230 reply therefore
        // sends one password command, and any other code sends two.
        if(replyCode != 230) {
            if(password != null) {
                writeAndFlush(messages[45] + password);
            }
        }
        if(password != null) {
            writeAndFlush(messages[46] + password);
        }
    }

    @Override
    public synchronized void authenticate(String user, String password) throws InetException {
        // Sends user and password in a single command, with messages[61] between them and
        // PORT_PREFIX on both sides of the password.
        writeAndFlush(messages[62] + user + messages[61] + PORT_PREFIX + password + PORT_PREFIX);
    }

    private void closeQuietly() {
        try {
            // A failure to send the closing command is ignored, so the control channel is still
            // disconnected below.
            writeAndFlush(messages[54]);
        }
        catch (Exception ignored) {
            //ignored
        }
        controlChannel.disconnect();
        // Clearing the reader and writer forces openStreams to run again on the next connect.
        controlReader = null;
        controlWriter = null;
    }

    public void writeCommand(String cmd) throws InetException {
        // Checks only that the control channel reports connected; it does not check the reader or
        // writer.
        ensureConnected();
        // Listeners see the command before it is written, so they are told about it even when the
        // write fails.
        fireEvent(new CommandEvent(handler, cmd));
        try {
            controlWriter.write(cmd + LINE_TERMINATOR);
            // Flushed at once so the server receives the command before this client blocks reading
            // the reply.
            controlWriter.flush();
            logReply(cmd);
        }
        catch (IOException ex) {
            throw new CookieException(ex.getMessage(), ex);
        }
    }

    /**
     * The standard command round trip: write, read the full reply into lastResponse, and throw if
     * it is an error reply.
     */
    private void writeAndFlush(String cmd) throws InetException {
        writeCommand(cmd);
        readReplyOrThrow();
    }

    private void sendQuitIfNeeded() throws InetException {
        // Passive mode is turned on only after the feature-listed command succeeds. Without that
        // feature it is turned off explicitly.
        if(fileExists(messages[9])) {
            writeCommand(messages[9]);
            readReplyOrThrow();
            dataChannel.setPassiveMode(true);
        } else {
            dataChannel.setPassiveMode(false);
        }
    }

    private void readReplyOrThrow() throws InetException {
        // Reads a complete reply, then throws an InetException whose message is the full reply
        // text when isErrorReply matches.
        quit();
        if(isErrorReply()) {
            throw new InetException(lastResponse);
        }
    }

    @Override
    public void quit() throws InetException {
        // Reset before reading, so if the stream is already at its end the method returns with an
        // empty reply.
        lastResponse = "";
        String line = null;
        StringBuffer buf = new StringBuffer();
        try {
            line = controlReader.readLine();
            // skip blank lines before the reply
            boolean emptyString1 = line != null && line.trim().equals("");
            while(emptyString1) {
                line = controlReader.readLine();
                // Only the first line is trimmed before the blank test. Lines read inside the loop
                // count as blank only when exactly empty, so a later line of spaces ends the
                // skipping.
                emptyString1 = line != null && line.equals("");
            }

            logReply(line);
            if(line != null) {
                buf.append(line).append(LINE_TERMINATOR);
            }

            // A line such as "123-text" starts a multi-line reply; "123 text" is complete.
            if(isMultilineReply(line)) {
                readMultilineReply(buf);
            }
            lastResponse = buf.toString();
            // Listeners receive the whole reply text, continuation lines included.
            fireEvent(new NamedNode(handler, lastResponse));
        } catch (IOException ex) {
            throw new CookieException(ex.getMessage(), ex);
        }
    }

    private void openStreams() throws InetException {
        try {
            InputStream inputStream = controlChannel.getInputStream();
            OutputStream outputStream = controlChannel.getOutputStream();
            // With no encoding set, the platform default charset is used for both directions of
            // the control channel.
            if(encoding == null) {
                controlReader = new BufferedReader(new InputStreamReader(inputStream));
                controlWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            } else {
                controlReader = new BufferedReader(new InputStreamReader(inputStream, encoding));
                controlWriter = new BufferedWriter(new OutputStreamWriter(outputStream, encoding));
            }
        } catch (UnsupportedEncodingException ike) {
            // An unknown encoding name is reported as InetException before any reply is read.
            throw new InetException(ike.getMessage(), ike);
        }
    }

    private long copyStream(InputStream inputStream, OutputStream outputStream, int direction, long resumePos, long totalBytes) throws InetException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        try {
            // Mode 2 copies bytes unchanged; any other mode converts line endings. Direction 0 is
            // an upload and 1 a download.
            return transferMode == 2 ? copyBinary(bufferedInputStream, bufferedOutputStream, direction, resumePos, totalBytes) : copyAscii(bufferedInputStream, bufferedOutputStream, direction, resumePos, totalBytes);
        } catch (IOException x) {
            throw new InetException(x.getMessage(), x);
        }
    }

    private long copyBinary(BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream, int direction, long resumePos, long totalBytes) throws IOException {
        int offset = 0;
        byte[] buffer = new byte[bufferSize];
        int currentByte;
        while((currentByte = bufferedInputStream.read(buffer)) != -1) {
            // When the inherited connected flag is set, the copy stops and returns the count so
            // far; the chunk just read is not written.
            if(connected) {
                return resumePos;
            }
            bufferedOutputStream.write(buffer, offset, currentByte);
            // Every chunk is flushed, so the peer receives data as it is read rather than when the
            // buffer fills.
            bufferedOutputStream.flush();
            // The count starts at the resume offset. With an offset of 100 and three chunks of
            // 4096 bytes, the result is 12388.
            resumePos += currentByte;
            if(this.hasListeners()) {
                fireEvent(new TransferProgressEvent2(handler, this.serverName, this.serverVersion, direction, resumePos, totalBytes));
            }
        }
        return resumePos;
    }

    private long copyAscii(BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream, int direction, long resumePos, long totalBytes) throws IOException, InetException {
        // converts line separators between the local system and the transfer format
        String sep = System.getProperties().getProperty(messages[58]);
        // An upload converts the local separator into LINE_TERMINATOR, and a download converts the
        // other way.
        byte[] fromBytes = null;
        byte[] toBytes = null;
        if(direction == 0) {
            fromBytes = sep.getBytes();
            toBytes = LINE_TERMINATOR.getBytes();
        } else {
            fromBytes = LINE_TERMINATOR.getBytes();
            toBytes = sep.getBytes();
        }
        int readBte = -1;
        // matchCount is how many bytes of the current input match fromBytes in a row. It spans
        // chunk boundaries because it is kept outside the read loop.
        int matchCount = 0;
        int length = fromBytes.length;
        // Output is written to the stream once the byte count passes this limit, which starts one
        // buffer size beyond the resume offset.
        long limit = resumePos + bufferSize;
        byte[] inputBuffer = new byte[bufferSize];
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        while((readBte = bufferedInputStream.read(inputBuffer)) != -1) {
            if(connected) {
                break;
            }
            for(int i = 0; i < readBte; i++) {
                // With a two-byte separator "AB", input "xABz" writes x, then toBytes in place of
                // "AB", then z. Each written byte raises resumePos, so the count is of output
                // bytes.
                if(inputBuffer[i] == fromBytes[matchCount]) {
                    matchCount++;
                    if(matchCount == length) {
                        result.write(toBytes);
                        resumePos += toBytes.length;
                        matchCount = 0;
                    }
                } else {
                    // On "xAz", the held-back "A" is written again and z is then written without
                    // going through translateLineEnding. Only a byte that breaks no partial match
                    // is translated.
                    if(matchCount > 0) { //match is broken
                        result.write(fromBytes, 0, matchCount); //append skipped bytes
                        resumePos += matchCount;
                        matchCount = 0;
                    } else if(direction == 0) {
                        // The two getters supply the encoding names; uploads convert from
                        // getCurrentDirectory() to getEncoding(), and downloads the reverse.
                        inputBuffer[i] = (byte) translateLineEnding(inputBuffer[i], getCurrentDirectory(), getEncoding());
                    } else {
                        inputBuffer[i] = (byte) translateLineEnding(inputBuffer[i], getEncoding(), getCurrentDirectory());
                    }
                    result.write(inputBuffer[i]);
                    resumePos++;
                }
            }
            // The limit moves forward only inside the listener branch. With no listeners, every
            // chunk after the first crossing is written out as soon as it is processed.
            if(resumePos >= limit) {
                bufferedOutputStream.write(result.toByteArray());
                bufferedOutputStream.flush();
                result.reset();
                if(this.hasListeners()) {
                    fireEvent(new TransferProgressEvent2(handler, this.serverName, this.serverVersion, direction, resumePos, totalBytes));
                    limit = resumePos + bufferSize;
                }
            }
        }
        // Writes whatever is still buffered at end of input. The final progress event is fired
        // whether or not listeners are registered.
        byte[] resultArray = result.toByteArray();
        if(resultArray != null && resultArray.length > 0) {
            bufferedOutputStream.write(resultArray);
            result.reset();
        }
        bufferedOutputStream.flush();
        fireEvent(new TransferProgressEvent2(handler, this.serverName, this.serverVersion, direction, resumePos, totalBytes));

        return resumePos;
    }

    public InputStream getDataInputStream() throws InetException {
        // Hands back the data channel's input stream with no command sent and no reply read.
        return dataChannel.getInputStream();
    }

    public void sendDataCommand(String name) throws InetException {
        if(abortRequested) {
            // passive data connection, falls back to active mode if negotiation fails
            try {
                // Negotiation must leave the reply holding the server's data address in
                // lastResponse, which parseDataAddress reads below.
                negotiateExtendedPassive();
            } catch (InetException ex) {
                // A failed negotiation switches this client to the listening path for good, until
                // setKeepAlive(true); the recursive call performs the whole transfer setup that
                // way.
                abortRequested = false;
                sendDataCommand(name);
            }
            // After the recursive fallback has finished the setup, the outgoing-path code below
            // must not run as well.
            if(!abortRequested) {
                return;
            }
            String[] address = parseDataAddress(lastResponse);
            // The peer address of the control connection, kept as the second target if the
            // announced data address cannot be reached.
            String controlAddr = ((SocketTransport)controlChannel).getSocket().getInetAddress().getHostAddress();
            if(!portFallback) {
                writeAndFlush(name);
            }
            try {
                // A remembered fallback host replaces the announced address. The port always comes
                // from the reply: for parts {a,b,c,d,"19","136"} it is 19*256+136 = 5000.
                if(proxyAddress == null) dataChannel.connect(remoteHost != null ? remoteHost : joinAddress(address), parsePortNumber(address), timeout, retries);
                else dataChannel.connect(remoteHost != null ? remoteHost : joinAddress(address), parsePortNumber(address), timeout, retries, proxyAddress, proxyPort, proxyHost, proxyUser, tempDirectory);
            } catch (Exception ex) {
                // The retry goes only to the control peer and without the proxy settings. If the
                // announced address already equals the control peer, the failure is thrown with
                // that address in the message.
                if(!controlAddr.equals(joinAddress(address))) {
                    // Stored so that later transfers in this session go straight to the control
                    // peer address.
                    remoteHost = controlAddr;
                    logReply(messages[35] + joinAddress(address) + messages[34] + controlAddr);
                    dataChannel.connect(controlAddr, parsePortNumber(address), timeout, retries);
                } else {
                    throw new InetException(messages[35] + joinAddress(address), ex);
                }
            }
            if(portFallback) {
                writeAndFlush(name);
            }
            return;
        }
        // Listening path: opens a local listener between minPort and maxPort, announces its
        // address, sends the data command, then waits for the server to connect in.
        dataChannel.connect(minPort, maxPort, timeout);
        applyDataMode();
        writeAndFlush(name);
        // accept must come after the data command, because the server opens the connection only
        // after receiving it.
        dataChannel.accept(timeout, retries);
    }

    private void applyDataMode() throws InetException {
        // The dual-stack form is kept only when the feature list includes messages[53]; once
        // cleared it stays off until setSecureMode(true).
        if(dualStack) {
            dualStack = fileExists(messages[53]);
        }
        // The address is built before the command is chosen, so an address that cannot be
        // formatted fails before anything is sent.
        String address = getLocalAddressString();
        if(dualStack) {
            sendActiveCommand(address);
        } else {
            sendPassiveCommand(address);
        }
    }

    private void sendActiveCommand(String address) throws InetException {
        try {
            // Sends the announced address after messages[20]; an error reply propagates to the
            // caller.
            writeAndFlush(messages[20] + address);
        } catch (InetException x) {
            throw x;
        }
    }

    private void sendPassiveCommand(String address) throws InetException {
        try {
            // Sends the announced address after messages[42]; an error reply propagates to the
            // caller.
            writeAndFlush(messages[42] + address);
        } catch (InetException x) {
            throw x;
        }
    }

    private String getLocalAddressString() throws InetException {
        // encodes the local data address and port for the active-mode command
        String result = "";
        // A 16-byte address needs dualStack, otherwise messages[51] is thrown. A 4-byte address
        // uses the prefixed form with dualStack and the plain byte list without it. Any other
        // length returns an empty string.
        byte[] addr = getLocalAddressBytes();
        int rlen = addr.length;
        if(rlen == IPV6_ADDRESS_LENGTH) {
            if(!dualStack) {
                throw new InetException(messages[51]);
            }
            result = formatHexAddress(addr);
        } else if(rlen == IPV4_ADDRESS_LENGTH && dualStack) {
            result = formatPortCommand(addr);
        } else if(rlen == IPV4_ADDRESS_LENGTH) {
            result = formatAddressBytes(addr);
        }
        return result;
    }

    private String formatAddressBytes(byte[] addr) {
        String result = "";
        for(int i = 0; i < addr.length; i++) {
            // Masking with 0xFF turns the signed byte into its unsigned value, so byte -64 is
            // written as 192.
            result += (addr[i] & 0xFF) + PORT_PREFIX;
        }
        //add port
        int localPort = ((SocketTransport)dataChannel).getServerSocket().getLocalPort();
        // Splits the listening port into high and low bytes; port 5000 becomes 19 and 136.
        result += Integer.toString(localPort >> 8 & 255) + PORT_PREFIX + Integer.toString( localPort & 255);
        return result;
    }

    private String formatPortCommand(byte[] addr) {
        String result = "";
        for(int i = 0; i < addr.length; i++) {
            // Each address byte is written as an unsigned decimal followed by PORT_PREFIX; the
            // line after drops the final character of that list.
            result += (addr[i] & 0xFF) + PORT_PREFIX;
        }
        result = result.substring(0, result.length() - 1);
        // The port is written as one decimal number, wrapped in PORT_PREFIX on both sides after
        // the address and the messages[17] prefix.
        result = messages[17] + result + PORT_PREFIX + getLocalPortValue() + PORT_PREFIX;
        return result;
    }

    private String formatHexAddress(byte[] addr) {
        String result = "";
        for(int i = 0; i < addr.length; i += 2) {
            // Adding 0x100 and dropping the first hex digit pads each byte to two digits: byte
            // 0x0a becomes "10a", then "0a". Each pair of bytes forms a four-digit group.
            String part1 = Integer.toString((addr[i] & 0xFF) + 0x100, 16).substring(1);
            String part2 = Integer.toString((addr[i + 1] & 0xFF) + 0x100, 16).substring(1);
            result += part1 + part2 + PORT_PREFIX;
        }
        result = result.substring(0, result.length() - 1);
        // The eight groups, minus the final character, are framed with messages[50] and followed
        // by the port as in formatPortCommand.
        result = messages[50] + result + PORT_PREFIX + getLocalPortValue() + PORT_PREFIX;
        return result;
    }

    private int getLocalPortValue() {
        int localPort = ((SocketTransport)dataChannel).getServerSocket().getLocalPort();
        String ph1 = Integer.toString(localPort >> 8 & 255); //first byte
        String ph2 = Integer.toString(localPort & 255); //2nd byte
        // Recombines the two bytes, so the result equals the listening port for any value from 0
        // to 65535: 5000 gives 19 and 136, then 19*256+136 = 5000.
        return Integer.parseInt(ph1) * 256 + (Integer.parseInt(ph2));
    }

    private byte[] getLocalAddressBytes() throws InetException {
        InetAddress inetAddress = null;
        try {
            // A non-null getAccount() value is resolved by name and its address is announced
            // instead of the control socket's local address; resolution may need a name lookup.
            if(getAccount() != null) {
                inetAddress = InetAddress.getByName(getAccount()); //to use external address if not null
                return inetAddress.getAddress();
            } else {
                return ((SocketTransport)controlChannel).getSocket().getLocalAddress().getAddress();
            }
        } catch (Exception x) {
            // Any failure, including a failed lookup or a failed cast, is reported as
            // InetException.
            throw new InetException(x.getMessage(), x);
        }
    }

    public void closeData() {
        dataChannel.disconnect();
    }

    private String joinAddress(String[] addr) {
        // Reads exactly the first four parts, joined by SEPARATOR; an array with fewer than four
        // throws ArrayIndexOutOfBoundsException.
        return addr[0] + SEPARATOR + addr[1] + SEPARATOR + addr[2] + SEPARATOR + addr[3];
    }

    private String[] tokensToArray(StringTokenizer stk) {
        // The array is sized from countTokens before draining, so the two always agree.
        String[] tokens = new String[stk.countTokens()];
        int index = 0;
        while(stk.hasMoreTokens()) {
            tokens[index++] = stk.nextToken();
        }
        return tokens;
    }

    private boolean isSingleTokenSpec(String str) {
        int result = 1;
        // str must be non-null, since substring is called on it first.
        int tokenCount = new StringTokenizer(str.substring(0, str.length()), SEPARATOR).countTokens();
        if(tokenCount == 4) {
            result = 1;
        }
        return (result & 1) != 0;
    }

    private int parsePortNumber(String[] addr) {
        // The default layout keeps the port as two byte values at indexes 4 and 5. With
        // utf8Enabled it is a single number at index 4, the layout parseHostAddress returns.
        return !utf8Enabled ? (Integer.parseInt(addr[4]) * 256 + Integer.parseInt(addr[5])) : Integer.parseInt(addr[4]);
    }

    private String[] parseDataAddress(String reply) throws InetException {
        // utf8Enabled takes precedence over a configured remoteDirectory, which is used only when
        // the extended form is off.
        if(utf8Enabled) {
            return parseHostAddress(reply);
        } else if(Providers.isNotEmpty(remoteDirectory)) {
            return parseExtendedAddress(reply);
        }

        int firstBreakerIndex = reply.indexOf("");
        boolean condition3 = (firstBreakerIndex != -1);
        int secondBreakerIndex = -1;
        int lastBreakerIndex = -1;
        StringTokenizer stk = null;

        // With a delimited section, tokens are taken from inside it; otherwise the reply must have
        // exactly two space-separated tokens and the second is split.
        if(condition3) {
            secondBreakerIndex = reply.indexOf("", firstBreakerIndex);
            stk = new StringTokenizer(reply.substring(firstBreakerIndex + 1, secondBreakerIndex), "");
        } else {
            String justReplyToken = extractReplyToken(reply);
            stk = new StringTokenizer(justReplyToken, "");
        }
        int tokenNum = stk.countTokens();
        // Fewer than six parts cannot hold four host parts and two port bytes; extra parts are
        // kept but only indexes 0 to 5 are read later.
        if(tokenNum < 6) {
            throw new InetException(messages[37]);
        }
        String[] addr = new String[tokenNum];
        for(int i = 0; i < addr.length; i++) {
            addr[i] = stk.nextToken();
        }
        return addr;
    }

    private String[] parseExtendedAddress(String reply) throws InetException {
        if(isSingleTokenSpec(remoteDirectory)) {
            // Host parts come from the configured address and the two port values from the last
            // two tokens of the reply's delimited section.
            StringTokenizer addrTokens = new StringTokenizer(remoteDirectory.substring(0, remoteDirectory.length()), "");
            int start = reply.indexOf("");
            int endp = reply.indexOf("");
            StringTokenizer stk = new StringTokenizer(reply.substring(start + 1, endp), "");
            String[] arr = tokensToArray(stk);
            int numAddrTokens = addrTokens.countTokens();
            // Two extra slots hold the port pair. With a four-part configured address the layout
            // matches what joinAddress and parsePortNumber read.
            String[] addrbytes = new String[numAddrTokens + 2];
            int i = 0;
            for(; i < numAddrTokens; i++) {
                addrbytes[i] = addrTokens.nextToken();
            }
            //add port string
            addrbytes[i] = arr[arr.length - 2];
            addrbytes[i + 1] = arr[arr.length - 1];
            return addrbytes;
        } else {
            throw new InetException(messages[11]);
        }
    }

    private String[] parseHostAddress(String reply) throws InetException {
        int firstBreakerIndex = 0;
        int secondBreakerIndex = 0;
        // Prefers a section with both delimiters; otherwise uses the section from the opening
        // delimiter to the end of the reply. A reply with neither throws messages[24].
        int breaker1 = reply.indexOf("");
        boolean condition3 = breaker1 != -1;
        int secondBreakerIndex1 = -1;
        if(condition3) {
            firstBreakerIndex = reply.indexOf("");
            secondBreakerIndex = reply.indexOf("");
        } else {
            secondBreakerIndex1 = reply.indexOf("");
        }

        boolean condition2 = secondBreakerIndex1 != -1;
        if(condition2) {
            firstBreakerIndex = reply.indexOf("");
            secondBreakerIndex = reply.length();
        }

        boolean condition = condition2 || condition3;
        if(!condition) {
            throw new InetException(messages[24]);
        }

        String addrStr = reply.substring(firstBreakerIndex + 1, secondBreakerIndex);
        // Only the first token of the section is used as the port; this form takes no host from
        // the reply.
        String portStr = new StringTokenizer(addrStr.substring(0, addrStr.length()), "").nextToken();

        String controlAddr = ((SocketTransport)controlChannel).getSocket().getInetAddress().getHostAddress(); //this is default IP
        StringTokenizer st2 = new StringTokenizer(controlAddr.substring(0, controlAddr.length()), "");

        int n2 = st2.countTokens();
        // The host parts come from the control peer address, with the port appended last, so four
        // host parts put the port at index 4.
        String[] resultArr = new String[n2 + 1];
        int i = 0;
        for(; i < n2; i++) {
            resultArr[i] = st2.nextToken();
        }
        resultArr[i] = portStr;
        return resultArr;
    }

    private String extractReplyToken(String reply) throws InetException {
        StringTokenizer stk = new StringTokenizer(reply, " ");
        if(stk.countTokens() != 2) { //it has to be only 2 tokens in the reply
            throw new InetException(messages[21]);
        }
        // Drops the first token and returns the second.
        stk.nextToken();
        return stk.nextToken();
    }

    private void ensureConnected() throws InetException {
        // Guards every command write; without a connected control channel, messages[18] is thrown
        // before any event fires.
        if(!controlChannel.isConnected()) {
            throw new InetException(messages[18]);
        }
    }

    private boolean isMultilineReply(String line) {
        return (line != null) && (line.length() > 3) && (line.charAt(3) == 45 ); //"-" - multiline reply description begin
    }

    private void readMultilineReply(StringBuffer buf) throws IOException {
        // The closing line starts with the same three-character code followed by a space. For a
        // first line "123-start", reading stops at "123 end" or at end of stream.
        String initLine = buf.toString().substring(0, 3) + " ";
        String line = null;
        while(true) {
            line = controlReader.readLine();
            if(line == null) {
                break;
            }
            logReply(line);
            // Each continuation line is logged and stored with LINE_TERMINATOR, so the full reply
            // text reaches callers.
            buf.append(line).append(LINE_TERMINATOR);
            if(line.startsWith(initLine)) {
                break;
            }
        }
    }

    private boolean hasErrorReply() {
        // Callers use this prefix test to decide whether one more reply must be read after a
        // command.
        return ((lastResponse.startsWith("")));
    }

    private void negotiateExtendedPassive() throws InetException {
        // The extended form is kept only when the feature list includes messages[36]; once cleared
        // it stays off for later transfers.
        if(utf8Enabled) {
            utf8Enabled = fileExists(messages[36]);
        }
        if(utf8Enabled) {
            fallbackToPassive();
        } else {
            sendPasv();
        }
    }

    private void fallbackToPassive() throws InetException {
        try {
            // If the extended command gets an error reply, the flag is cleared and the plain
            // command messages[16] is tried instead within the same negotiation.
            if(utf8Enabled) {
                writeAndFlush(messages[36]);
            }
        } catch (InetException ex) {
            utf8Enabled = false;
            sendPasv();
        }
    }

    public void sendPasv() throws InetException {
        try {
            // Errors propagate, so in sendDataCommand a failure here moves the transfer to the
            // listening path.
            writeAndFlush(messages[16]);
        } catch (InetException x) {
            throw x;
        }
    }

    private boolean isErrorReply() {
        // Either prefix marks the reply as an error, and readReplyOrThrow then throws with the
        // reply text.
        boolean isError = lastResponse.startsWith("");
        isError = isError ||  lastResponse.startsWith("");
        return isError;
    }

    private int translateLineEnding(int currentChar, String fromEnc, String toEnc) throws IOException {
        // No conversion is done when either encoding name is null or empty or the two are equal
        // ignoring case, so the byte is returned unchanged.
        if(fromEnc == null || toEnc == null || fromEnc.length() == 0 || toEnc.length() == 0 || fromEnc.equalsIgnoreCase(toEnc)) {
            return currentChar;
        }
        byte[] currBytes = new byte[1];
        currBytes[0] = (byte) currentChar;
        // Decodes the single byte in the source encoding and re-encodes it in the target one. Only
        // the first resulting byte is kept, and an unknown encoding name throws
        // UnsupportedEncodingException.
        String currStr = new String(currBytes, fromEnc);
        byte[] bts = currStr.getBytes(toEnc);
        return bts[0];
    }

    private PatternMatcher getFileFilter(String mask) throws InetException {
        try {
            // An empty or absent mask gives a matcher that accepts every name; a mask that fails
            // to compile is reported as InetException.
            return Providers.isNotEmpty(mask) ? fileFilterFactory.compile(mask) : new AcceptAllMatcher();
        } catch (Exception ex){
            throw new InetException(ex.getMessage(), ex);
        }
    }
}
