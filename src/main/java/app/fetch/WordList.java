package app.fetch;

import app.chunked.BaseLoader;
import app.chunked.Context;
import app.core.lib.chunked.Message;
import app.chunked.TargetLocator;
import app.core.lib.logging.LogFactory;
import app.core.lib.logging.Logger2;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class for containing a collection of words.
 */
public class WordList extends BaseLoader {

    /**
     * Class reference
     */
    static Class wordListClass;

    /** Logger */
    private static final Logger2 log =
            LogFactory.getLogger(
                    (wordListClass !=
                             null) ? wordListClass
                                   : (wordListClass =
                                           classForName(unscramble(prepare("")))));

    /** Messages */
    private static final String[] messages = new String[] {
        unscramble(prepare("")),
        unscramble(prepare("")),
        unscramble(prepare(""))
    };

    /**
     * Creates a new WordList with default values.
     */
    public WordList() {
        super();
    }

    /**
     * Creates a new WordList.
     *
     * @param name The name of the word list.
     */
    public WordList(final String name) {
        super(name);
    }

    /**
     * Returns a human readable label for this class.
     *
     * @return Label.
     */
    public String getLabel() {
        return messages[2];
    }

    /**
     * Determines whether a particular string is in the wordlist.
     *
     * @param name The String to find.
     *
     * @return true if the string is in the word list,
     * false otherwise.
     */
    public boolean hasEntry(final String name) {
        ensureLoaded();

        return entries.contains(name.toUpperCase());
    }

    /**
     * Returns an Enumeration of the entries in this word list.
     *
     * @return Enumeration of the entries.
     */
    public Enumeration getEntries() {
        ensureLoaded();

        return entries.elements();
    }

    /**
     * Tells whether or not this Loader is read-only.
     *
     * @return whether this Loader is read-only.
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Loads the words of a WordList.
     *
     * @param  context Context instance.
     * @param message Message containing the data to load.
     */
    protected void load(final Message message, final Context context) {
        boolean alternate = ControlFlags.alternate;

        log.info(messages[0]);

        TargetLocator loc = locate(messages[1]);

        if (alternate || (loc != null)) {
            String buf = loc.getText();

            StringTokenizer st = new StringTokenizer(buf, "");

            while (st.hasMoreElements()) {
                String word = st.nextToken().trim().toUpperCase();

                entries.addElement(word);

                if (alternate) {
                    break;
                }
            }
        }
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
            chars[0] ^= 0x56;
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
                    key = 47;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 86;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /** Entries  */
    private Vector entries = new Vector();
}
