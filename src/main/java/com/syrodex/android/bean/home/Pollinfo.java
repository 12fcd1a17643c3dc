/*
 * Holds a poll's settings and its options: Pollinfo keeps the poll-wide values plus a list of
 * PolloptionBean entries, one per option, each with its own fields and a selected flag. Both
 * classes are Serializable. The list is stored and returned as the same reference, so changes made
 * through getPolloption are seen by every holder of this object.
 */
package com.syrodex.android.bean.home;

import java.io.Serializable;
import java.util.List;

public class Pollinfo implements Serializable {

    private String multiple;
    /**
     * An int, so an unset value reads as 0, as does isvote; multiple, expiration and voters are
     * Strings and stay null until set.
     */
    private int maxchoices;
    private String expiration;
    private String voters;
    private int isvote;
    /**
     * Serializing a Pollinfo also serializes this list, which only works if the list object passed
     * to setPolloption is itself Serializable; a null list is written as null.
     */
    private List<PolloptionBean> polloption;

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public int getMaxchoices() {
        return maxchoices;
    }

    public void setMaxchoices(int maxchoices) {
        this.maxchoices = maxchoices;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getVoters() {
        return voters;
    }

    public void setVoters(String voters) {
        this.voters = voters;
    }

    public int getIsvote() {
        return isvote;
    }

    public void setIsvote(int isvote) {
        this.isvote = isvote;
    }

    public List<PolloptionBean> getPolloption() {
        return polloption;
    }

    public void setPolloption(List<PolloptionBean> polloption) {
        this.polloption = polloption;
    }

    /**
     * Static nested, so it holds no reference to an enclosing Pollinfo and can be created and
     * serialized on its own.
     */
    public static class PolloptionBean implements Serializable {

        private String polloption;
        private String votes;
        private String polloptionid;
        /**
         * Held as an int while votes is a String; this class does not keep the two in step.
         */
        private int votespre;
        /**
         * Defaults to false and changes only through setSelect; nothing in this class ties the
         * number of selected options to maxchoices.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getPolloptionid() {
            return polloptionid;
        }

        public void setPolloptionid(String polloptionid) {
            this.polloptionid = polloptionid;
        }

        public String getVotes() {
            return votes;
        }

        public void setVotes(String votes) {
            this.votes = votes;
        }

        public String getPolloption() {
            return polloption;
        }

        public void setPolloption(String polloption) {
            this.polloption = polloption;
        }

        public int getVotespre() {
            return votespre;
        }

        public void setVotespre(int votespre) {
            this.votespre = votespre;
        }
    }
}
