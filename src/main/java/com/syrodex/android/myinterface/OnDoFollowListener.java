/*
 * Reports a follow change for the item at a given position.
 */
package com.syrodex.android.myinterface;

public interface OnDoFollowListener {

    void onDoFollow(int position,boolean follow);
}
