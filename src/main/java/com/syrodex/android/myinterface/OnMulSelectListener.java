/*
 * Delivers a multiple selection as a list of integers.
 */
package com.syrodex.android.myinterface;

import java.util.List;

public interface OnMulSelectListener {
    void onSelect(List<Integer> list);
}
