// Stand-in for Facebook App Events, an analytics and ad service, which is not rebuilt here: its SDK
// with this class (3.23.1) does not resolve with its dependencies under Maven. activateApp sends
// nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
    }
}
