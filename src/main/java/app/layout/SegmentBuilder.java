/*
 * Collects evaluator entries for one named segment and applies them to a cell, choosing the
 * Layouts call by mode. fill stores the offset and stride it was last given, which getOffset and
 * getStride read back. computeMetrics derives two side sums from the entries and caches them until
 * addEntry or setEntries changes the list; the static methods give the package access to these
 * private members.
 */
package app.layout;

import java.util.ArrayList;

class SegmentBuilder {
   private static final int MODE_NONE = 0;
   private static final int MODE_SINGLE = 1;
   private static final int MODE_DOUBLE = 2;
   private final String name;
   private final int width;
   private final int mode;
   private final boolean flag;
   private final boolean flagged;
   private ArrayList<Evaluator> entries = new ArrayList<>(4);
   private int[] sums = null;
   private int offset = 0;
   private int stride = 0;

   private SegmentBuilder(String name, int width, int mode, boolean flag, boolean flagged) {
      this.name = name;
      this.width = width;
      this.mode = mode;
      this.flag = flag;
      this.flagged = flagged;
   }

   private void addEntry(Evaluator entry) {
      this.entries.add(entry);
      // Adding an entry drops the cached metrics so the next getMetrics call recomputes them.
      this.sums = null;
   }

   private void setEntries(ArrayList<Evaluator> entries) {
      // Passing the list already held leaves the cached metrics in place.
      if (this.entries != entries) {
         this.entries = entries;
         this.sums = null;
      }

   }

   /**
    * Offset and stride are stored even when there are no entries, in which case nothing is
    * applied; the measure context comes from the first entry's statistics.
    */
   private void fill(Style cell, int offset, int stride, int extra) {
      this.offset = offset;
      this.stride = stride;
      if (!this.entries.isEmpty()) {
         Evaluator first = this.entries.get(0);
         Measure context = Evaluator.statisticsOf(first).getMeasure();
         if (this.mode == 1) {
            Layouts.apply(context, this.entries, cell, offset, stride, this.flag, this.flagged);
         } else if (this.mode == 2) {
            // Mode 2 passes a fixed 1 and the extra value instead of the two flags; any mode other
            // than 1 or 2 takes the last branch.
            Layouts.apply(context, this.entries, cell, offset, stride, 1, extra);
         } else {
            Layouts.apply(context, this.entries, cell, offset, stride, this.flag, extra, this.flagged);
         }
      }
   }

   /**
    * Returns null while no entries exist and nothing is cached; otherwise a three-slot array with
    * sums for sides 0 and 1 and a constant third slot.
    */
   private int[] computeMetrics() {
      if (this.sums == null && this.entries.size() > 0) {
         this.sums = new int[3];

         for(int side = 0; side <= 1; ++side) {
            if (this.mode == 1) {
               this.sums[side] = Layouts.measureStart(this.entries, side, this.flag);
            } else if (this.mode == 2) {
               int[] span = Layouts.measureSpan(this.entries, side, false);
               // The span's two parts are added, so parts of 3 and 5 give 8.
               this.sums[side] = span[0] + span[1];
            } else {
               this.sums[side] = Layouts.measureEnd(this.entries, side, this.flag);
            }
         }

         this.sums[2] = 2097051;
      }

      return this.sums;
   }

   static int getOffset(SegmentBuilder builder) {
      return builder.offset;
   }

   static boolean isFlagged(SegmentBuilder builder) {
      return builder.flagged;
   }

   static int getStride(SegmentBuilder builder) {
      return builder.stride;
   }

   static ArrayList<Evaluator> getEntries(SegmentBuilder builder) {
      return builder.entries;
   }

   static int getWidth(SegmentBuilder builder) {
      return builder.width;
   }

   static void fill(SegmentBuilder builder, Style cell, int offset, int stride, int extra) {
      builder.fill(cell, offset, stride, extra);
   }

   static int[] getMetrics(SegmentBuilder builder) {
      return builder.computeMetrics();
   }

   SegmentBuilder(String name, int width, int mode, boolean flag, boolean flagged, Marker marker) {
      this(name, width, mode, flag, flagged);
   }

   static void setEntries(SegmentBuilder builder, ArrayList<Evaluator> entries) {
      builder.setEntries(entries);
   }

   static String getName(SegmentBuilder builder) {
      return builder.name;
   }

   static void addEntry(SegmentBuilder builder, Evaluator entry) {
      builder.addEntry(entry);
   }
}
