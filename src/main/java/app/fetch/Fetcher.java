package app.fetch;

import app.chunked.BaseLoader;
import app.chunked.Context;
import app.chunked.FetchException;
import app.core.lib.chunked.Message;
import app.core.lib.logging.LogFactory;
import app.core.lib.logging.Logger2;

import java.io.IOException;

/**
 * Loader that processes a message for a configurable index.
 */
public class Fetcher extends BaseLoader {

    /**
     * Class reference
     */
    static Class fetcherClass;

    /** Logger instance for this class */
    private static final Logger2 log =
            LogFactory.getLogger(
                    (fetcherClass !=
                             null) ? fetcherClass
                                   : (fetcherClass =
                                           classForName(unscramble(prepare("")))));

    /** Fetcher messages */
    private static final String[] messages = new String[] {
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare(""))
    };

    /**
     * Creates a new Fetcher with default values.
     */
    public Fetcher() {
        setEnabled(true);
    }

    /**
     * Creates a new Fetcher with the provided name.
     *
     * @param name The name of the Fetcher to create.
     */
    public Fetcher(final String name) {
        super(name);
        setEnabled(true);
    }

    /**
     * Returns a label for this Fetcher.
     *
     * @return Label of the Fetcher.
     */
    public String getLabel() {
        return messages[6];
    }

    /**
     * Resets this component and enables it again.
     */
    public void reset() {
        super.reset();
        setEnabled(true);
    }

    /**
     * Process a generic Message and Context using the Fetcher.
     *
     * @param  message Message instance.
     * @param  context Context instance.
     *
     * @throws IOException I/O error.
     */
    protected void process(final Message message, final Context context)
            throws IOException {
        boolean alternate = ControlFlags.alternate;

        log.info(messages[4]);

        if (!alternate) {

            // Without an index, the loader is only opened
            if (index < 0) {
                open();

                return;
            }

            if (log.isDebugEnabled()) {
                log.debug(messages[5] + index + messages[3]);
            }
        }

        // Ask the context whether it accepts the index
        boolean supported;

        try {
            supported = context.accepts(index);
        } catch (final IOException e) {
            log.error(messages[1], e);
            supported = false;
        }

        boolean failed = supported;

        if (!alternate) {
            if (!supported) {
                return;
            }

            failed = hasFailed();
        }

        // Error checking
        if (failed) {
            throw new FetchException(messages[2]);
        }

        log.warn(messages[0]);
        super.process(message, context);
    }

    /**
     * Gets the index.
     *
     * @return The index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     *
     * @param index The index.
     */
    public void setIndex(final int index) {
        this.index = index;
    }

    static Class classForName(final String name) {
        try {
            return name.isEmpty() ? null : Class.forName(name);
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Prepares a masked string for unscrambling.
     */
    private static char[] prepare(final String s) {
        char[] chars = s.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x19;
        }

        return chars;
    }

    /**
     * Reverses the position based XOR mask of a stored string.
     */
    private static String unscramble(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 25;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /** The index */
    private int index = -1;
}
