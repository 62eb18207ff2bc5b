package com.elrorio.files;

import java.io.File;
import java.util.Enumeration;

public class FileEnumerator
    implements Enumeration {

  ///////////////////////////////////////////////////////////////////////
  // Debugging
  ///////////////////////////////////////////////////////////////////////
  static boolean verbose = false;

  ///////////////////////////////////////////////////////////////////////
  // Constructor data
  ///////////////////////////////////////////////////////////////////////

  /**
   * @label defines the root of the subtree this enumerator
   * operates on
   */
  String rootPath = null;

  /**
   * String containing current position in directory
   * tree
   *
   * @label currentPath represents the current position
   * in the file system hierarchy
   */
  String currentPath = null;

  /**
   * int containing the current depth in the directory tree
   *
   * @label depth defines the current depth in the directory
   * tree.
   */
  int depth = 0;

  ///////////////////////////////////////////////////////////////////////
  // Arrays to keep track of our position
  ///////////////////////////////////////////////////////////////////////
  public static int maxEntries = 100;

  /**
   * @label the i-th positions stores the current index in the content
   * list of the directory at the i-th level through the hierarchy
   */
  int[] positions = new int[maxEntries];

  /**
   * @label a wildcard pattern used for filename discrimination
   */
  String pattern;

  /**
   * @label used to perform recursive search
   */
  boolean recurse;

  /**
   * @label decides if directory names are returned by the enumeration
   */
  boolean listDirectories;

  /**
   * @label decides if match occur at pathname level or at filename
   * level
   */
  boolean matchFullPath;

  ///////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////

  /**
   * <P>The minimal constructor requires the path where the
   * search should be performed (path of the subtree rooted
   * to any node of the file system hierarchy, denoted with <I>path</I>
   * into the argument list) and the filename pattern used to
   * discriminate files (pattern argument).</P>
   * <P>The other arguments are used as such:
   *    <UL>
   *    <LI> recurse 		indicates eventual presence of sub-directories
   *				which will undergo to a recursive search
   *    <LI> listDirectories 	enables listing of the encountered directories
   *    <LI> matchFullPath 	in case true make the pattern match with the pathname
   *				of the examined resource, else just with the filename
   *    </UL>
   * @param path the pathname of resource which list has to be retrieved
   * @param pattern the pattern to be compared
   * @param recurse indicates subdirectories recursive search
   * @param listDirectories indicates presence of directories into the enumeration
   * @param matchFullPath signals pattern-matching for resources paths
   */
  public FileEnumerator(
      String path,
      String pattern,
      boolean recurse,
      boolean listDirectories,
      boolean matchFullPath) {

    /* retrieve source directory entry and fill initialization
     * vector
     */
    File root = new File(path);
    entries = null;

    // store canonical path of the tree defined by path argument
    try {
      rootPath = root.getCanonicalPath();
    }
    catch (Exception e) {
      System.err.println(messages[6]);
      rootPath = root.getAbsolutePath();
    }

    // initialize the positions array
    currentPath = new String(rootPath);
    for(int i = 0; i < maxEntries; ++i) {
      positions[i] = 0;
    }
    this.pattern = new String(pattern);
    this.recurse = recurse;
    this.listDirectories = listDirectories;
    this.matchFullPath = matchFullPath;

    File src = new File(rootPath);
    entries = src.list();

    if (verbose) {
      try {
        System.out.print(messages[13] + src.getCanonicalPath());
      }
      catch (Exception e) {
        System.err.println(messages[6]);
        System.out.println(messages[12] + src.getAbsolutePath());
      }

      System.out.print(recurse ? messages[7] : "");
      System.out.print(listDirectories ? messages[9] : "");
      System.out.print(matchFullPath ? messages[8] : "");
      System.out.print(messages[10]);
      System.out.print(entries.length);
      System.out.println(messages[11]);
      System.out.println(messages[1] + pattern);
    }
  }

  /**
   * Returns the next element of this enumeration if this enumeration
   * object has at least one more element to provide
   * @return the next resource retrieved
   */
  public Object nextElement() {
    if (pending) {
      advance();
    }
    pending = true;

    return nextFile;
  }

  /**
   * Tests if this enumeration contains more elements.
   * @return <code>true</code> if and only if this enumeration object
   *         contains at least one more element to provide;
   *         <code>false</code>  otherwise.
   * @see    Enumeration#nextElement
   */
  public boolean hasMoreElements() {
    boolean more = pending;
    if (more) {
      advance();
    }
    more = found;
    return more;
  }

  /**
   * <P>The advance method performs the enumeration itself. It manages three operations:
   * <UL>
   * <LI> 	Ascending the file system hierarchy up to the root of the tree which is
   * 		the subject of the search.
   * <LI>	Advancing at current hierarchy level to continue the search with next
   * 		file system resource
   * <LI> 	Descending into the subdirectories of the current directory node, in case
   * 		the <I>recurse</I> member is TRUE.
   * </UL>
   * In the enumeration we can encounter three kinds of resources:
   * <UL>
   * <LI> 	directory to be descended
   * <LI> 	file or directory matching the search pattern
   * <LI> 	dead-end resources that must be skipped
   * </UL>
   * The enumeration ends when the instance positions array tells that we have reached the
   * end of the list of the content pertaining to the root of the tree being traversed.
   * </P>
   */
  private void advance() {

    if (verbose) {
      System.out.println(messages[5] + currentPath);
    }

    // while we have not yet found a resource matching search pattern, and
    // we have not yet reached end
    while (true) {

      // if depth becomes -1 we have reached the top of the root of the
      // hierarchy
      if (depth == -1) {

        nextFile = null;
        pending = false;
        found = false;
        return;

      }

      if (pending) {

        // dump entry information
        if (verbose) {
          System.out.println(messages[3] + currentPath);
          System.out.println(messages[0] + Integer.toString(depth));
          System.out.println(messages[1] + pattern);
          System.out.println(messages[2] + Integer.toString(positions[depth]));
        }
        if (entries == null || positions[depth] == entries.length) {
          // get rid of the last directory in the path and switch
          // to previous hierarchy level
          --depth;

          // if depth becomes -1 we have reached the top of the root of the
          // hierarchy
          if (depth >= 0) {

            // prepare other stuff to switch to previous hierarchy
            // level
            if (currentPath.endsWith(File.separator)) {
              currentPath =
                  currentPath.substring(0,
                      currentPath.length() - File.separator.length());
            }
            currentPath =
                currentPath.substring(0, currentPath.lastIndexOf(File.separator));

            // change current hierarchy level (also leaving current
            // position counter unaltered)
            entries = new File(currentPath).list();
            continue;

          }
          else {

            // top of root hierarchy reached: we have finished!
            nextFile = null;
            pending = false;
            found = false;
            return;

          }

        }

        // determines if next entry is a directory or not
        File entry = new File(currentPath + File.separator + entries[positions[depth]]);

        if (verbose) {
          System.out.println(messages[4] + currentPath + File.separator +
              entries[positions[depth]]);
        }
        // if it is a directory check if we have to descend..
        if (entry.isDirectory()) {
          // a link to a folder that holds it is not descended: that walk would never end
          boolean recurse = this.recurse && !encloses(entry, currentPath);

          // ..or list it
          // skip entry if asked
          if (!recurse && !listDirectories) {
            ++positions[depth];
            continue;
          }

          // descend into subdirectory without listing it, setting
          // things on next hierarchy level
          if (recurse && !listDirectories) {

            currentPath = entry.getAbsolutePath();
            ++positions[depth];
            ++depth;
            positions[depth] = 0;
            entries = new File(currentPath).list();
            continue;
          }

          // list the directory without descending into it
          if (!recurse) {
            ++positions[depth];
            nextFile = entry;
            pending = false;
            found = true;
            return;
          }

          // list the directory and descend into it
          currentPath = entry.getAbsolutePath();
          ++positions[depth];
          nextFile = entry;
          pending = false;
          found = true;
          ++depth;
          positions[depth] = 0;
          entries = new File(currentPath).list();
          return;

        }

        // we have found a regular file the pathname of which matches
        // our search pattern (depending on the <I>matchFullPath</I> member the match
        // regards the full path or only the file name) so we have to store some information
        // about it and set up everything for subsequent retrieval, than the search is
        // made for next content entry, providing information for backward retrieval from
        // hierarchy top
        boolean match;
        if (matchFullPath) {

          match = matches(new String(pattern), entry.getPath());

        }
        else {
          match = matches(new String(pattern), entry.getName());
        }

        if (match) {

          ++positions[depth];
          nextFile = entry;
          pending = false;
          found = true;
          return;

        }

        // the pathname doesn't match our search pattern: go to next
        // match entry
        ++positions[depth];
        continue;
      }
      break;
    }
  }

  private static boolean encloses(File dir, String path) {
    try {
      return new File(path).getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * The method used to discriminate the resources pathnames during the enumeration process.

   * @param pattern the pattern used for the search
   * @param path the path against which pattern is matched
   * @return     <code>true</code> if the path string matches the pattern string;
   *         <code>false</code> otherwise.
   */
  public boolean matches(String pattern, String path) {
    int patIdx = 0;

    // Each pass of the outer loop tries one '|' separated alternative
    // of the pattern against the whole path
    while (true) {
      int pathIdx = 0;

      while (true) {
        // Change done to true if we are at the end of processing the string
        boolean done = pathIdx >= path.length();

        // Change altFound to true if we have nothing more to process
        // in this pattern alternative.
        boolean altFound =
            patIdx >= pattern.length() || pattern.charAt(patIdx) == '|';

        // The whole string has been consumed by the whole alternative
        if (done && altFound) {
          return true;
        }

        if (!altFound && (!done || pattern.charAt(patIdx) == '*')) {
          // Process next character and continue processing with
          // remainder of pattern

          if (pattern.charAt(patIdx) == '?') {
            ++patIdx;
            ++pathIdx;
            continue;
          }
          else if (pattern.charAt(patIdx) == '*') {
            ++patIdx;

            int maxFileIdx = path.length();

            // Match '*' against nothing or against successive text
            // positions until we have matched the rest of the pattern.

            int altEnd = pattern.indexOf('|', patIdx);
            for (int tempFileIdx = maxFileIdx; tempFileIdx >= pathIdx; --tempFileIdx) {
              if (matches(altEnd == -1 ? pattern.substring(patIdx) : pattern.substring(patIdx, altEnd), path.substring(tempFileIdx))) {
                return true;
              }
            }
          }
          else if (pattern.charAt(patIdx) == path.charAt(pathIdx)) {
            ++patIdx;
            ++pathIdx;
            continue;
          }
        }

        /* skip to next alternative */
        patIdx = pattern.indexOf('|', patIdx);
        if (patIdx == -1) {
          return false;
        }
        ++patIdx;
        break;
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////
  // Iteration control
  ///////////////////////////////////////////////////////////////////////
  /**
   * Contains a reference to next file to be returned by the enumeration
   */
  File nextFile = null;

  /**
   * Used during searching to signal that a match has been found
   *
   * @label This boolean indicates if next enumerated element
   * matches our search parameters.
   */
  boolean found = false;

  /**
   * Used to signal the need of retrieving next enumeration element (referenced
   * through nextFile)
   *
   * @label This is set to true till we have not used current next enumeration
   * element
   *
   */
  boolean pending = true;

  ///////////////////////////////////////////////////////////////////////
  // Directory contents list
  ///////////////////////////////////////////////////////////////////////

  /**
   * A string array used to keep track of hierarchy elements at current level
   */
  String[] entries = null;

  /**
   * The enumerator messages
   */
  private final static String messages[] = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
  };

  public static int limit = 1000;

  private static String decode(String encoded) {
    char[] a = encoded.toCharArray();
    for (int i = 0, len = a.length; i < len; i++) {
      switch (i % 5) {
        case 0:
          a[i] ^= 'U';
          break;
        case 1:
          a[i] ^= '\'';
          break;
        case 2:
          a[i] ^= 'G';
          break;
        case 3:
          a[i] ^= 'p';
          break;
        default:
          a[i] ^= '!';
      }
    }
    return new String(a).intern();
  }

}
