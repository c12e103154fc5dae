/*
 * Checked exception with no message, cause or fields; callers can tell it only by its type.
 */
package com.valdara.dailyexercise.downloader.core.exception;

public class FileAlreadyExistsException extends Exception {
}
