/*
 * Base class whose range and node lookups default to null and whose reset does nothing.
 */
package app.layout;

public abstract class SpanSource {
   public SizeRule[] getRanges(Element document) {
      return null;
   }

   public SizeSpec[] getNodes(Element document) {
      return null;
   }

   public void reset(Element document) {
   }
}
