/*
 * Builds a SizeSpec from two elements, a position, label and flag.
 */
package app.layout;

public interface SegmentFactory {
   SizeSpec create(Element first, Element second, int position, String label, boolean enabled);
}
