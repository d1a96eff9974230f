/*
 * Orders strings character by character, with the sign reversed from the usual comparator: -1
 * means rValue ranks lower and 1 means it ranks higher. compare walks the shared prefix through
 * compareChar and, if that prefix ties, ranks the shorter string lower.
 */
package com.hf.FollowTheInternetFly.utils;

import android.text.TextUtils;

public class SortUtils {
    //右边小于左边
    public static final int RIGHT_BIG_LEFT = -1;
    //右边大于左边
    public static final int LEFT_BIG_RIGHT = 1;
    //左右相等
    public static final int EQ = 0;

    //返回-1表示rValue较小，1表示rValue较大，0表示两者一样大
    public static int compare(String lValue, String rValue) {
        int temp = 0;
        int maxLength;
        if (lValue.length() > rValue.length()) {
            maxLength = rValue.length();
        } else
            maxLength = lValue.length();
        // Example: compare("AB", "A") ties on 'A', so the longer left side returns -1.
        // compare("A1", "A2") returns 1 because '1' is below '2'.
        for (int i = 0; i < maxLength; ++i) {
            char tempChar = lValue.charAt(i);
            char currentChar = rValue.charAt(i);
            temp = compareChar(tempChar, currentChar);
            if (temp == 0)
                continue;
            else if (temp > 0)
                return 1;
            else
                return -1;
        }
        if (lValue.length() == rValue.length())
            return 0;
        else if (lValue.length() > rValue.length())
            return -1;
        else
            return 1;
    }

    public static int compareChar(char lValue, char rValue) {
        int tempInt = Integer.valueOf(lValue);
        int currentInt = Integer.valueOf(rValue);
        // Two digits, or two non-digits, compare by char code. A digit against a non-digit always
        // ranks the non-digit lower, so compareChar('1', 'A') returns -1.
        if ((TextUtils.isDigitsOnly("" + lValue) && TextUtils.isDigitsOnly("" + rValue))
                || (!TextUtils.isDigitsOnly("" + lValue) && !TextUtils.isDigitsOnly("" + rValue))) {
            if (tempInt > currentInt)
                return -1;
            else if (tempInt < currentInt)
                return 1;
            else
                return 0;
        } else {
            //字母效验重要
            if (TextUtils.isDigitsOnly("" + lValue))
                return -1;
            else
                return 1;
        }
    }
}
