// Stand-in for the WeChat multi-image share helper (its service is not rebuilt here): the text that goes with
// the images.
package com.sch.share;

public class Options {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
