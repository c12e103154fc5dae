/*
 * Callback contract that hands a listener a list of DashShortCutModel items and the clicked
 * position.
 */
package com.valdara.dailyexercise.mainapp.socialTools.listener;

import com.valdara.dailyexercise.mainapp.DashShortCutModel;

import java.util.List;

public interface NestedItemClickListener {
    void onChildItemClick(List<DashShortCutModel> lst, int pos);
}
