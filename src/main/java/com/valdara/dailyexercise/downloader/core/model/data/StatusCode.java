/*
 * Sorts download status codes into ranges, so callers test a range instead of listing codes; error
 * codes from the server fall into the error range unchanged.
 */
package com.valdara.dailyexercise.downloader.core.model.data;

/**
 * Download states. 1xx: not finished, 2xx: success, 4xx/5xx: error (HTTP errors keep the
 * server's code).
 */
public class StatusCode {
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    public static boolean isStatusSuccess(int code) {
        return code >= 200 && code < 300;
    }

    public static boolean isStatusError(int code) {
        // Example: 404 and 495 are errors, while 190 to 193 are neither errors nor successes.
        return code >= 400 && code < 600;
    }

    /** Finished, well or badly. */
    public static boolean isStatusCompleted(int code) {
        return isStatusSuccess(code) || isStatusError(code);
    }
}
