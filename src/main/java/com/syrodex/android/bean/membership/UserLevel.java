/*
 * Describes one user level with three String fields and plain accessors; experience is text here,
 * unlike the int in MembershipInfo, and every field reads as null until set.
 */
package com.syrodex.android.bean.membership;

/**
 * rankname	等级名称
 * levelbadge	头像地址
 * experience	经验
 */

public class UserLevel {
    private String rankname;
    private String levelbadge;
    private String experience;

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public String getLevelbadge() {
        return levelbadge;
    }

    public void setLevelbadge(String levelbadge) {
        this.levelbadge = levelbadge;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
