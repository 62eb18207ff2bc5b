/*
 * Mutable holder for the fields of one remote listing entry, along with its raw listing line and
 * the parser that produced it. DefaultFileListParser creates it with the raw line and itself, then
 * fills it through the setters. Date and time stay as text until a parser turns them into a Date.
 * Because the class is Serializable, a held parser must also be serializable for the entry to
 * serialize.
 */
package com.elrorio.inet.client;

import java.io.Serializable;

/**
 * The role of this class is to serve as the representation of an entry of the remote filesystem.
 */
public class RemoteEntry implements Serializable {
  public static final int TYPE_FILE = 0;

  public static final int TYPE_DIRECTORY = 1;

  private String name;
  private long size;
  private String owner;
  private String group;
  private String permissions;
  private String date;
  private String time;
  /**
   * These flags start false and are set only by the full constructor, setPermissions or
   * setDirectory.
   */
  private boolean directory;
  private boolean link;
  private String linkTarget;
  private int linkCount;
  private ListParser parser;
  /**
   * Raw listing line; toString returns it, so an entry built without one returns null from
   * toString.
   */
  private String line;

  public RemoteEntry(String name, long size, String owner, String group,
                        String permissions, String date, String time, boolean isDir, boolean isLink,
                        String linkTarget, int linkCount, String line) {
    this.name = name;
    this.size = size;
    this.owner = owner;
    this.group = group;
    this.permissions = permissions;
    this.date = date;
    this.time = time;
    this.directory = isDir;
    this.link = isLink;
    this.linkTarget = linkTarget;
    this.linkCount = linkCount;
    this.line = line;
  }

  /**
   * Only the name is set; size and linkCount stay 0, and the other references stay null.
   */
  public RemoteEntry(String name) {
    this.name = name;
  }

  public RemoteEntry(String name, String line, ListParser parser) {
    this(name);
    this.line = line;
    this.parser = parser;
  }

  public RemoteEntry(String name, ListParser parser) {
    this(name);
    this.parser = parser;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Text that is not a number stores 0, so "12a" gives 0 and "4096" gives 4096. Null also gives 0,
   * because Long.parseLong throws NumberFormatException for null.
   */
  public void setSize(String size) {
    try {
      this.size = Long.parseLong(size);
    } catch (NumberFormatException numberFormatException) {
      this.size = 0L;
    }
  }

  public long getSize() {
    return size;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getOwner() {
    return owner;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public String getGroup() {
    return group;
  }

  /**
   * Looks for 'd' or 'l' anywhere in the string and never clears a flag: "drwxr-xr-x" sets
   * directory, and a later "-rw-r--r--" leaves it set. A null argument throws NullPointerException
   * before any field changes.
   */
  public void setPermissions(String permissions) {
    if (permissions.indexOf('d')
        != -1) {
      directory = true;
    }
    if (permissions.indexOf('l') != -1) {
      link = true;
    }
    this.permissions = permissions;
  }

  public String getPermissions() {
    return permissions;
  }

  public boolean isDirectory() {
    return directory;
  }

  /**
   * A link counts as neither a file nor, unless flagged, a directory.
   */
  public boolean isFile() {
    return !directory && !link;
  }

  /**
   * Returns the bare name; no directory is prepended.
   */
  public String getPath() {
    return name;
  }

  public void setDirectory(boolean isDirectory) {
    directory = isDirectory;
  }

  public boolean isLink() {
    return link;
  }

  public void setLinkTarget(String linkTarget) {
    // Stores a new copy of the argument; a null argument throws NullPointerException.
    this.linkTarget = new String(linkTarget);
  }

  public String getLinkTarget() {
    return linkTarget;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getDate() {
    return date;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getTime() {
    return time;
  }

  public void setLinkCount(int linkCount) {
    this.linkCount = linkCount;
  }

  public int getLinkCount() {
    return linkCount;
  }

  public String toString() {
    return line;
  }

  /**
   * A null name throws NullPointerException here.
   */
  public boolean isHidden() {
    return getName().startsWith(".");
  }

  public ListParser getParser() {
    return parser;
  }

  public void setParser(ListParser parser) {
    this.parser = parser;
  }

  public void setLine(String line) {
    this.line = line;
  }

  public String getLine() {
    return line;
  }
}
