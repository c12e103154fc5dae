/*
 * Integer IDs for data binding properties, one per bindable name, which binding code uses to
 * report which property changed.
 */
package com.valdara.dailyexercise;

public class BR {
  /**
   * The value 0 stands for every property, used when all bound values must refresh at once.
   */
  public static final int _all = 0;

  public static final int checksum = 1;

  public static final int description = 2;

  public static final int dirName = 3;

  public static final int dirPath = 4;

  public static final int downloadInfo = 5;

  public static final int downloadedBytes = 6;

  public static final int fileName = 7;

  public static final int md5Hash = 8;

  public static final int md5State = 9;

  public static final int numPieces = 10;

  public static final int referer = 11;

  public static final int replaceFile = 12;

  public static final int retry = 13;

  public static final int sha256Hash = 14;

  public static final int sha256State = 15;

  public static final int storageFreeSpace = 16;

  public static final int totalBytes = 17;

  public static final int uncompressArchive = 18;

  public static final int unmeteredConnectionsOnly = 19;

  public static final int url = 20;

  public static final int viewModel = 21;
}
