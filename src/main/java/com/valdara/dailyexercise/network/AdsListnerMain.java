/*
 * Callback contract that reports an ad status as one integer.
 */
package com.valdara.dailyexercise.network;

public interface AdsListnerMain {

    void onAdstatus(int status);
}
