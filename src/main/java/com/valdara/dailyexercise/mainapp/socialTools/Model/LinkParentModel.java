/*
 * Holds a heading string together with the list of shortcut models grouped under it. The
 * constructor and setters store the given list reference directly, so changes made to that list
 * elsewhere show through the getter.
 */
package com.valdara.dailyexercise.mainapp.socialTools.Model;

import com.valdara.dailyexercise.mainapp.DashShortCutModel;

import java.util.List;

public class LinkParentModel {

    public String heading;
    public List<DashShortCutModel> dashShortCutModelList;

    public LinkParentModel(String heading, List<DashShortCutModel> dashShortCutModelList) {
        this.heading = heading;
        this.dashShortCutModelList = dashShortCutModelList;
    }


    public List<DashShortCutModel> getDashShortCutModelList() {
        return dashShortCutModelList;
    }

    public String getHeading() {
        return heading;
    }

    public void setDashShortCutModelList(List<DashShortCutModel> dashShortCutModelList) {
        this.dashShortCutModelList = dashShortCutModelList;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
