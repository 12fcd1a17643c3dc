/*
 * Groups named rules: a name plus a list of RuleList entries, stored by reference with no copying
 * or checking.
 */
package com.syrodex.android.bean.membership;

import java.util.List;

public class Rule {
    private String name;
    private List<RuleList> rulelist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RuleList> getRulelist() {
        return rulelist;
    }

    public void setRulelist(List<RuleList> rulelist) {
        this.rulelist = rulelist;
    }
}
