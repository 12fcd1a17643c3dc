package com.syrodex.android.myinterface;

public interface OnSingleSelectListener {
    /**
     * i and str together describe the single chosen entry.
     */
    void onSelect(int i, String str);
}
