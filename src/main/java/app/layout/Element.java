package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * A component being laid out. Major is the horizontal axis, minor the vertical one; the int
 * arguments of the size getters (a size on the other axis) are not needed by Swing components.
 */
public final class Element {
    private final Component component;

    public Element(Component component) {
        this.component = component;
    }

    /** The size of the component's parent. */
    Measure getMeasure() {
        Container parent = component.getParent();
        // Without a parent, the measure is 0 by 0.
        return parent == null ? new Measure(0, 0) : new Measure(parent.getWidth(), parent.getHeight());
    }

    /**
     * The other-axis argument is ignored, and sizes come straight from the component.
     */
    int getMajorMinimum(int other) { return component.getMinimumSize().width; }
    int getMinorMinimum(int other) { return component.getMinimumSize().height; }
    int getMajorPreferred(int other) { return component.getPreferredSize().width; }
    int getMinorPreferred(int other) { return component.getPreferredSize().height; }
    int getMajorMaximum(int other) { return component.getMaximumSize().width; }
    int getMinorMaximum(int other) { return component.getMaximumSize().height; }

    /** The current width. */
    int getLowLimit() { return component.getWidth(); }

    /** The current height. */
    int getHighLimit() { return component.getHeight(); }

    /** Gives the component its bounds. */
    void applyBest(int x, int y, int width, int height) {
        component.setBounds(x, y, width, height);
    }

    /** Whether the component has a baseline at its preferred size. */
    boolean canFill() {
        Dimension size = component.getPreferredSize();
        // getBaseline returns -1 when the component has no baseline.
        return component.getBaseline(size.width, size.height) >= 0;
    }

    /** The baseline at the given size, -1 if none. */
    int combine(int width, int height) {
        // A negative width or height makes getBaseline throw IllegalArgumentException.
        return component.getBaseline(width, height);
    }
}
