package app.layout;

public interface SegmentFactory {
   /**
    * Builds a line from two documents, a position and a label.
    */
   Line create(Document first, Document second, int position, String label, boolean enabled);
}
