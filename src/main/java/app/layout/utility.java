/*
 * Packs the twelve settings of a Style into one Object array and writes it as a single object;
 * read gives that array back, and restore casts each slot and hands it to the matching setter.
 * write and restore must keep the same slot order, since restore finds each value only by its
 * index. replace returns the style it is given.
 */
package app.layout;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Writes and reads the settings of a Style.
 */
final class utility {
    static void write(ObjectOutput out, Style style) throws IOException {
        // Slot order: modes 0 to 2, result 3, label 4, tag 5, flags 6 and 7, grow priority and
        // weight 8 and 9, shrink priority and weight 10 and 11.
        out.writeObject(new Object[] { style.getMode(), style.getAlternate(), style.getCurrent(), style.getResult(),
                style.getLabel(), style.getTag(), Boolean.valueOf(style.isEnabled()), Boolean.valueOf(style.isVisible()),
                Integer.valueOf(style.getOffset()), style.getScale(), Integer.valueOf(style.getCount()), style.getRatio() });
    }

    static Object read(ObjectInput in) throws IOException, ClassNotFoundException {
        return in.readObject();
    }

    static void restore(Style style, Object saved) {
        // An array of another shape or type makes restore throw ClassCastException or
        // ArrayIndexOutOfBoundsException before the remaining setters run.
        Object[] values = (Object[]) saved;
        style.setMode((SizeSpec) values[0]);
        style.setAlternate((SizeSpec) values[1]);
        style.setCurrent((SizeSpec) values[2]);
        style.setResult((SizeRule) values[3]);
        style.setLabel((String) values[4]);
        style.setTag((String) values[5]);
        // Slots 6, 7, 8 and 10 are unboxed, so a null in any of them throws NullPointerException.
        style.setEnabled(((Boolean) values[6]).booleanValue());
        style.setVisible(((Boolean) values[7]).booleanValue());
        style.setOffset(((Integer) values[8]).intValue());
        style.setScale((Float) values[9]);
        style.setCount(((Integer) values[10]).intValue());
        style.setRatio((Float) values[11]);
    }

    static Object replace(Style style) {
        return style;
    }
}
