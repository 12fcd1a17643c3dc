/*
 * Holds a user's sign-in status and running totals as plain fields with accessors and no logic.
 */
package com.syrodex.android.bean.mine;

/**
 * 功能：签到的基本信息
 *
 */
public class MySignIn {

    /**
     * A new instance reads 0 here, which by the flag's own meaning is not signed in, and condays,
     * cumulativedays and mypoint likewise start at 0.
     */
    private int issignin; //是否签到 1是，0否
    private int condays;  //连续签到天数
    /**
     * Nothing here keeps condays no greater than cumulativedays; each is set on its own.
     */
    private int cumulativedays; //累计签到天数
    private int mypoint;  //我的积分
    private String signinicon; //签到图标

    public String getSigninicon() {
        return signinicon;
    }

    public void setSigninicon(String signinicon) {
        this.signinicon = signinicon;
    }

    public int getMypoint() {
        return mypoint;
    }

    public void setMypoint(int mypoint) {
        this.mypoint = mypoint;
    }

    public int getCumulativedays() {
        return cumulativedays;
    }

    public void setCumulativedays(int cumulativedays) {
        this.cumulativedays = cumulativedays;
    }

    public int getCondays() {
        return condays;
    }

    public void setCondays(int condays) {
        this.condays = condays;
    }

    public int getIssignin() {
        return issignin;
    }

    public void setIssignin(int issignin) {
        this.issignin = issignin;
    }
}
