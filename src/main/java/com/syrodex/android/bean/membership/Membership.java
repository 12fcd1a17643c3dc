/*
 * Holds one user row of a follow or fan list as plain fields with getters and setters and no
 * logic. Nearly every value, counts and ids included, is kept as a String, so callers must parse
 * them; only follow and isfollow are ints, which read as 0 when unset. Unlike the home beans, it
 * does not implement Serializable.
 */
package com.syrodex.android.bean.membership;

/**
 * @description 关注列表, fans列表
 * uid	主键ID
 * dateline	最近动态时间
 * fansnums	粉丝数
 * member_credits	经验
 * member_threadnums	主题数
 * member_name	用户名
 * follow	0中间 1单方关注 2互相关注
 * username	用户名
 * followuid	用户id
 * fusername	用户名
 * bkname	备注名称
 * status	状态
 * new_tid	0无新帖，其它有新帖以及最新帖id 以及new_thread（new_tid title）
 * new_thread	最新帖子
 * headimg	头像http路径
 * mutual	关注双方id使用逗号隔开
 */
public class Membership {

    /**
     * String fields start null; nothing here checks them, so a missing value comes back from its
     * getter as null.
     */
    private String uid;
    private String dateline;
    private String fansnums;
    private String member_credits;
    private String member_threadnums;
    private String member_name;
    private String username;
    private String followuid;
    private String fusername;
    private String bkname;
    private String status;
    private String new_thread;
    /**
     * A String, so the class comment's 0 for no new thread has to be compared as text, not as a
     * number.
     */
    private String new_tid;
    private String headimg;
    private String mutual;

    /**
     * Three-valued code per the class comment, separate from the two-valued isfollow; the two are
     * set independently and nothing here keeps them consistent.
     */
    private int follow;
    private String headimglv;
    /**
     * Held as a String like the other counters such as fansnums; no getter here converts it.
     */
    private String count;

    public String getHeadimglv() {
        return headimglv;
    }

    public void setHeadimglv(String headimglv) {
        this.headimglv = headimglv;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * These accessors come before the isfollow declaration; Java allows that, because an instance
     * field is visible to every method of the class wherever it is declared.
     */
    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    //	    0 未关注 1 关注
    private int isfollow;
    /**
     * Stored exactly as set; this class does no escaping or stripping of its content.
     */
    private String sightml;

    public String getSightml() {
        return sightml;
    }

    public void setSightml(String sightml) {
        this.sightml = sightml;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getNew_thread() {
        return new_thread;
    }

    public void setNew_thread(String new_thread) {
        this.new_thread = new_thread;
    }

    public String getNew_tid() {
        return new_tid;
    }

    public void setNew_tid(String new_tid) {
        this.new_tid = new_tid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFansnums() {
        return fansnums;
    }

    public void setFansnums(String fansnums) {
        this.fansnums = fansnums;
    }

    public String getMember_credits() {
        return member_credits;
    }

    public void setMember_credits(String member_credits) {
        this.member_credits = member_credits;
    }

    public String getMember_threadnums() {
        return member_threadnums;
    }

    public void setMember_threadnums(String member_threadnums) {
        this.member_threadnums = member_threadnums;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFollowuid() {
        return followuid;
    }

    public void setFollowuid(String followuid) {
        this.followuid = followuid;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String getBkname() {
        return bkname;
    }

    public void setBkname(String bkname) {
        this.bkname = bkname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMutual() {
        return mutual;
    }

    public void setMutual(String mutual) {
        this.mutual = mutual;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

}
