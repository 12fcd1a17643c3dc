/*
 * Delivers the selected paths as a list of strings.
 */
package com.syrodex.android.myinterface;

import java.util.List;

public interface OnResultListener {
    void onResult(List<String> selectedPaths);
}
