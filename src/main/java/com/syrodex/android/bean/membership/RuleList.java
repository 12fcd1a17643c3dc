/*
 * Holds one rule entry with a name and two amounts, all kept as Strings, so callers parse the
 * amounts themselves; unset fields read as null.
 */
package com.syrodex.android.bean.membership;

public class RuleList {
    private String experience;
    private String rulename;
    private String tpoint;

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRulename() {
        return rulename;
    }

    public void setRulename(String rulename) {
        this.rulename = rulename;
    }

    public String getTpoint() {
        return tpoint;
    }

    public void setTpoint(String tpoint) {
        this.tpoint = tpoint;
    }
}
