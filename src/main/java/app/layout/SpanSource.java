package app.layout;

/**
 * Every hook does nothing by default: both getters return null, so callers must handle null.
 */
public abstract class SpanSource {
   public Glyph[] getRanges(Document document) {
      return null;
   }

   public Line[] getNodes(Document document) {
      return null;
   }

   public void reset(Document document) {
   }
}
