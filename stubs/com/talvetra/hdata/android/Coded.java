// Stand-in for the maker's hdata SDK Coded (not served on Maven): the SDK's encoded string table is not reproduced, so o(..) answers an empty string.
package com.talvetra.hdata.android;

import android.content.Context;

public final class Coded {
    private Coded() {
    }

    public static String o(Context context, int table, int index) {
        return "";
    }
}
