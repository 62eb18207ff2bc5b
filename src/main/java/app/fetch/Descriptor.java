package app.fetch;

import app.chunked.BaseLoader;

/**
 * Loader that is disabled by default.
 */
public class Descriptor extends BaseLoader {

    /**
     * Creates a new Descriptor.
     *
     * @param name Name of Descriptor.
     */
    public Descriptor(final String name) {
        super(name);
        setEnabled(false);
    }

    /**
     * Returns a human readable label for this class.
     *
     * @return Label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Resets this component and disables it again.
     */
    public void reset() {
        super.reset();
        setEnabled(false);
    }

    /** label */
    private static final String label = unscramble("");

    /**
     * Reverses the position based XOR mask of a stored string.
     */
    private static String unscramble(final String s) {
        char[] chars = s.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 36;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
