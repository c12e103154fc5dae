/*
 * Holds one entry for the language picker: display names, a code, a flag drawable id and a
 * selection flag.
 */
package com.valdara.dailyexercise.mainapp;

public class LanguageModel {
    private final String name;
    private final String nativeName;
    private final String code;
    /**
     * The only mutable field; SelectAppLanguageAdapter.update sets it so that only entries
     * matching the chosen code are true.
     */
    private boolean selected;
    private final int flag;

    public LanguageModel(String name, String nativeName, String code, boolean selected, int flag) {
        this.name = name;
        this.nativeName = nativeName;
        this.code = code;
        this.selected = selected;
        this.flag = flag;
    }

    public String getName() { return name; }

    public String getNativeName() { return nativeName; }

    public String getCode() { return code; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public int getFlag() { return flag; }
}
