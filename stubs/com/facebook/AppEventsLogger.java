// Stand-in for Facebook App Events, an analytics and ad service whose SDK with this class is not
// served here: activateApp sends nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
    }
}
