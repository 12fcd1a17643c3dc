package com.syrodex.android.myinterface;

public interface OnSingleSelectListener {
    /**
     * position and text together describe the single chosen entry.
     */
    void onSelect(int position, String text);
}
