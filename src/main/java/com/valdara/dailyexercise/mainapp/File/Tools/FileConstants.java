/*
 * Holds a cursor column-name constant for media-store queries.
 */
package com.valdara.dailyexercise.mainapp.File.Tools;

public class FileConstants {
    /**
     * Same name as the standard Android "_id" row-id column used by cursors.
     */
    public static final String MRF_ID = "_id";
}
