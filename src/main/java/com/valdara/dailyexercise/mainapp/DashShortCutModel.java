/*
 * A plain data holder for one shortcut, in which only the selected flag can change after
 * construction.
 */
package com.valdara.dailyexercise.mainapp;

/**
 * One site shortcut: its name (also the key suffix of "selected_<name>"), URL, selection and
 * icon. The catalogue passes a category too, which nothing reads.
 */
public class DashShortCutModel {
    private final String siteName;
    private final String url;
    private boolean selected;
    private final int image;

    public DashShortCutModel(String siteName, String url, boolean selected, int image, String category) {
        this.siteName = siteName;
        this.url = url;
        this.selected = selected;
        this.image = image;
    }

    public String getSiteName() { return siteName; }

    public String getUrl() { return url; }

    public boolean isSelected() { return selected; }

    /**
     * This changes only the in-memory flag; nothing in this class writes it to storage.
     */
    public void setSelected(boolean selected) { this.selected = selected; }

    public int getImage() { return image; }
}
