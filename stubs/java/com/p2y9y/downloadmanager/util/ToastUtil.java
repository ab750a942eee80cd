// Stand-in for the p2y9y download manager (com.p2y9y.downloadmanager, the maker's own library, not published):
// downloads a game's link into the app's files and reports the finished alias.
package com.p2y9y.downloadmanager.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
