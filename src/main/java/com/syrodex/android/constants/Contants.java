/*
 * Holds the server endpoint and share-link prefix as mutable static strings.
 */
package com.syrodex.android.constants;

public class Contants {

    public static String MAIN_IP = "https://spot.example/api.php";

    /**
     * Ends at tid=, so a thread id is appended to form a link.
     */
    public static String SHARE_URL = "https://spot.example/global/forum.php?mod=viewthread&tid=";//分享
}
