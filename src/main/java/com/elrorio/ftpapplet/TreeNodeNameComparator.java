/*
 * Orders tree nodes by the string form of their user objects, ignoring case.
 */
package com.elrorio.ftpapplet;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeNameComparator implements Comparator {

   public int compare(Object a, Object b) {
      // Any argument that is not a DefaultMutableTreeNode, null included, raises
      // IllegalArgumentException instead of failing on a cast.
      if (!(a instanceof DefaultMutableTreeNode) ||
          !(b instanceof DefaultMutableTreeNode)) {

         throw new IllegalArgumentException(errorMessage);
      }

      // Passed all tests, do comparison.
      return ((DefaultMutableTreeNode)a).getUserObject().toString().
         compareToIgnoreCase(((DefaultMutableTreeNode)b).getUserObject().toString());
   }
   private static final String errorMessage = 
   "".intern();
}
