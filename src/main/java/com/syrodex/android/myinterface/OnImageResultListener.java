/*
 * Delivers a list of media strings, or an error message on failure.
 */
package com.syrodex.android.myinterface;

import java.util.List;

public interface OnImageResultListener {
    void onResult(List<String> localMedias);
    void onFailure(String error);
}
