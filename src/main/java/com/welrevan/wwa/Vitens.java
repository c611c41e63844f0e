/*
 * Shows a local HTML page in a WebView, the Dutch file when the stored language is 2 and the
 * English file otherwise. It reloads on each resume so a changed setting takes effect, and reports
 * app activation to AppEventsLogger.
 */
package com.welrevan.wwa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.facebook.AppEventsLogger;

public class Vitens extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vitens);

        loadText();
    }
    
    @Override 
    public void onResume()
    {
        super.onResume();
        // onCreate has already loaded the page, so the first resume loads it a second time.
        loadText();
    	AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }
    
    private void loadText()
    {
	    WebView wv = findViewById(R.id.webview);
	    wv.setHorizontalScrollBarEnabled(false);
	    wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    
	    SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
	    int language = settings.getInt("language", 0);
	    if(language==2)
	    	{wv.loadUrl("file:///android_asset/vitens_nl2.htm");}
	    else
	    	{wv.loadUrl("file:///android_asset/vitens_en.htm");}
    }
}
