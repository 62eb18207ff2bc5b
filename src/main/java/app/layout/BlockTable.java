/*
 * Keeps integer coordinates and a StyleValues block for each row, and resolves one column over a
 * run of rows in place. applyRows gathers each row's coordinates, picks which rows keep their
 * block, optionally adds sizes from Layouts, passes these to Support.resolve, and writes the
 * results back into the shared rows array.
 */
package app.layout;

final class BlockTable {
   private final int[][] rows;
   private final StyleValues[] blocks;

   private BlockTable(int[][] rows, StyleValues[] blocks) {
      this.rows = rows;
      this.blocks = blocks;
   }

   /**
    * Returns the sum of the values written into column `column` of rows start to start + count -
    * 1; a row whose block is left null still has its coordinates passed to resolve.
    */
   private final int applyRows(Style[] cells, Float[] sizes, int available, int start, int count, int column, int mode) {
      int[][] coords = new int[count][];
      StyleValues[] rowBlocks = new StyleValues[count];

      int index;
      for(index = 0; index < count; ++index) {
         int[] row = this.rows[index + start];
         coords[index] = new int[]{row[column], row[1], row[2]};
         if (mode <= 1) {
            // For even rows the boundary glyphs of the cell's line decide whether the row keeps its block.
            if (index % 2 == 0) {
               // Shift binds looser than the arithmetic, so the line comes from cell (index +
               // start - 1) >> 1; with start 3 and index 0 that is cell 1.
               SizeSpec line = ((Style) Support.at(cells, index + start - 1 >> 1)).getMode();
               // In column 0 a first rule of any kind other than 13 leaves this row's block null,
               // while a missing first rule lets the row keep its block.
               if (column == 0) {
                  SizeRule first = line.getRule(0);
                  if (first != null) {
                     int firstKind = line.getRule(0).kind();
                     if (firstKind != 13) {
                        continue;
                     }
                  }
               }

               // In column 1 the row keeps its block only when the last rule is missing or of kind
               // 14.
               if (column == 1) {
                  SizeRule last = line.getRule(1);
                  if (last == null) {
                     rowBlocks[index] = (StyleValues) Support.at(this.blocks, index + start);
                  } else {
                     int lastKind = line.getRule(1).kind();
                     if (lastKind == 14) {
                        rowBlocks[index] = (StyleValues) Support.at(this.blocks, index + start);
                     }
                  }
               } else {
                  rowBlocks[index] = (StyleValues) Support.at(this.blocks, index + start);
               }
            } else {
               rowBlocks[index] = (StyleValues) Support.at(this.blocks, index + start);
            }
         } else {
            rowBlocks[index] = (StyleValues) Support.at(this.blocks, index + start);
         }
      }

      // Sizes are supplied only in modes 1 and 3; other modes pass null to resolve.
      Float[] rowSizes = null;
      if (mode == 1) {
         rowSizes = Layouts.sizes(cells, sizes, start, count);
      }

      if (mode == 3) {
         rowSizes = Layouts.sizes(cells, sizes, start, count);
      }

      int[] resolved = Support.resolve(coords, rowBlocks, rowSizes, 1, available);
      int total = 0;

      for(int k = 0; k < count; total += resolved[k++]) {
         this.rows[k + start][column] = resolved[k];
      }

      return total;
   }

   static int[][] getRows(BlockTable table) {
      return table.rows;
   }

   static StyleValues[] getBlocks(BlockTable table) {
      return table.blocks;
   }

   static int applyRows(BlockTable table, Style[] cells, Float[] sizes, int available, int start, int count, int column, int mode) {
      return table.applyRows(cells, sizes, available, start, count, column, mode);
   }

   /**
    * The marker is ignored; construction goes through the private constructor.
    */
   BlockTable(int[][] rows, StyleValues[] blocks, Marker marker) {
      this(rows, blocks);
   }
}
