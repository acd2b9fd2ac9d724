/*
 * Holds the three display strings of one stats row. They are set once in the constructor and read
 * by StatsAdapter's ViewHolder.
 */
package com.teldebex.prt.ui.activities.profile.stats_fragment;

public class StatsViewModel {

    private String title;
    private String value;
    private String valueUnit;

    /**
     * The third argument is stored as valueUnit and returned by getValueUnit.
     */
    public StatsViewModel(String title, String value, String unit) {
        this.title = title;
        this.value = value;
        this.valueUnit = unit;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getValueUnit() {
        return valueUnit;
    }
}
