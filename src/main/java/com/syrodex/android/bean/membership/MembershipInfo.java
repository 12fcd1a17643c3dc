/*
 * Carries one member's profile and level data as plain fields with getters and setters; no value
 * is computed or checked here. Three fields are ints and read as 0 when unset, the rest are
 * Strings or a List and read as null, and the class is not Serializable.
 */
package com.syrodex.android.bean.membership;

import java.util.List;

public class MembershipInfo {
    private String username;
    private String avatarstatus;
    private String email;
    private String regdate;
    /**
     * An int here, while RuleList and UserLevel keep experience as a String, so comparing values
     * across them needs a parse.
     */
    private int experience;
    private String groupid;
    private String level;
    private String level_alias;
    private String tpoints;
    private String headimg;
    /**
     * Kept as one String with no parsing here.
     */
    private String experienceorlevel;
    private String levelicon;
    /**
     * Stored independently of experience; nothing here derives one from the other or keeps
     * nextexperience above experience.
     */
    private int nextexperience;
    /**
     * Kept by reference: setMadels stores the caller's list and getMadels hands back that same
     * object, so edits made through either side are shared.
     */
    private List<String> madels;
    /**
     * Reads 0 until setIscheck runs.
     */
    private int ischeck;

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public String getLevelicon() {
        return levelicon;
    }

    public void setLevelicon(String levelicon) {
        this.levelicon = levelicon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_alias() {
        return level_alias;
    }

    public void setLevel_alias(String level_alias) {
        this.level_alias = level_alias;
    }

    public String getTpoints() {
        return tpoints;
    }

    public void setTpoints(String tpoints) {
        this.tpoints = tpoints;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getExperienceorlevel() {
        return experienceorlevel;
    }

    public void setExperienceorlevel(String experienceorlevel) {
        this.experienceorlevel = experienceorlevel;
    }

    public int getNextexperience() {
        return nextexperience;
    }

    public void setNextexperience(int nextexperience) {
        this.nextexperience = nextexperience;
    }

    public List<String> getMadels() {
        return madels;
    }

    public void setMadels(List<String> madels) {
        this.madels = madels;
    }
}
