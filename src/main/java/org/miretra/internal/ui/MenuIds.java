/*
 * Integer ids for options menu items. MainActivity adds and switches on four of them, so values
 * used together must stay distinct.
 */
package org.miretra.internal.ui;

/**
 * Central registry of menu item identifiers.
 */
public final class MenuIds {
  public static final int SEARCH = 1;
  public static final int SORT = 2;
  public static final int SETTINGS = 3;
  public static final int ABOUT = 4;
  public static final int PIN = 5;
  public static final int ARCHIVE = 6;
  public static final int EXPORT = 7;
  public static final int SHARE = 8;

  private MenuIds() {
  }
}
