/*
 * Shows the app's main screen as four tabs, each hosting an activity started by an intent, with
 * captions in Dutch when the stored "language" setting is 2 and in English otherwise. onCreate
 * must call setupTabHost before any setupTab call, because tabs are added to mTabHost. Each
 * onResume adds one to a use count in the "WWA" preferences. Once that count reaches 5 and the
 * "questionAsked04" flag is still 0, a dialog asks the user to recommend the app. Either button
 * sets the flag, so the question stops, and the yes button also opens the store page.
 */
package com.welrevan.wwa;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class TabView extends TabActivity {
	 /**
	  * mTabHost is set by setupTabHost; tab1 to tab4 hold the indicator views returned by
	  * setupTab, which Localize reads back.
	  */
	 TabHost mTabHost;
	 View tab1,tab2,tab3,tab4;
	  
    /**
     * The count is raised before it is checked, so it includes the current resume: from the
     * default 0, the fifth resume yields 5 and is the first that can show the dialog.
     */
    @Override 
    public void onResume()
    {
        super.onResume();
    	IncreaseUsageTimer();
    	CheckUsageTimer();
    }
    
    private void IncreaseUsageTimer()
    {
		Log.i("com.welrevan.wwa","timer increase");
	    SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
	    
	    int timesUsed=settings.getInt("timesUsed04", 0);
	    timesUsed++;
	    SharedPreferences.Editor e= settings.edit();
	    e.putInt("timesUsed04", timesUsed);
	    // commit writes synchronously; its boolean result is ignored.
	    e.commit();
    }
    
    private void CheckUsageTimer()
    {
	    SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
	    int timesUsed=settings.getInt("timesUsed04", 0);
	    int questionAsked=settings.getInt("questionAsked04", 0);

	    Log.i("com.welrevan.wwa","times used ="+timesUsed + " asked="+questionAsked);

	    // For example, with timesUsed 7 and questionAsked 0 the dialog shows on this and every
	    // later resume until a button sets the flag.
	    if(timesUsed>=5)
	    {
	    	if(questionAsked==0)
	    	{
	    		displayRatingRequest();
	    	}
	    }
    }
    
    private void displayRatingRequest()
    {
		Log.i("com.welrevan.wwa","display rating request");
	    final SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
	    // Only 2 selects Dutch; any other value, including the default 0, keeps the English texts.
	    int language = settings.getInt("language", 0);
	    
        String title="Recommend Water Advisor";
        String message="Great! Thanks to the Water Advisor I know where in the world I can safely drink tap water. My friends should know this too. I recommend this app!";
        String yes="Yes, please!";
        String no="No, thank you";
        if(language==2)
        {
        	title="Water Advisor aanbevelen";
        	message="Handig! Dankzij de Water Advisor weet ik waar ook ter wereld ik veilig water uit de kraan kan drinken. En dat moeten mijn vrienden ook weten. Ik beveel deze app aan!";
            yes="Ja, graag!";
            no="Nee, dank je";
        }
        
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// The flag is stored before the store is opened, so a failed store launch still ends the
		// question.
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() { 
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            SharedPreferences.Editor e= settings.edit();
        	    e.putInt("questionAsked04",1);
        	    e.commit();
	    		Log.i("com.welrevan.wwa","goto play store");
	    		dialog.dismiss();
	    		gotoPlayStore();
	        }  
	    });

		// Closing the dialog with Back or an outside touch calls neither listener, which leaves
		// the flag at 0, so the dialog returns on a later resume.
		builder.setNegativeButton(no, new DialogInterface.OnClickListener() { 
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        		dialog.dismiss();
	        	    SharedPreferences.Editor e= settings.edit();
	        	    e.putInt("questionAsked04",1);
	        	    e.commit();
	        }  
	    });
	
		builder.show();
	}

    private void gotoPlayStore()
    {
    	// Points at this app's own package, so an app that handles market: links opens its details
    	// page.
    	String posturl="market://details?id="+"com.welrevan.wwa";
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				  Uri.parse(posturl));  
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app handles market: links; the tabs stay open.
			Log.i("com.welrevan.wwa","no store app");
		}
    }
    
 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabview);
 
        setupTabHost();
       	// This comes after setupTabHost because setup() is what gives the host its tab widget.
       	mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        
	    SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
	    int language = settings.getInt("language", 0);

	    String title1="Landen";
	    String title2="Favorieten";
	    String title4="Meer";
	    // The Dutch defaults are replaced unless language is 2, the same choice
	    // displayRatingRequest makes.
	    if(language!=2)
	    {
		    title1="Countries";
		    title2="Favorites";
		    title4="More";
	    }

        
        // The call order fixes the tab order. Each caption also becomes the tab's tag and later
        // the window title, and tab 3 keeps "Vitens" in both languages.
        tab1 = setupTab(new TextView(this), title1,1);
        tab2 = setupTab(new TextView(this), title2,2);
        tab3 = setupTab(new TextView(this), "Vitens",3);
        tab4 = setupTab(new TextView(this), title4,4);

        // The title starts as the first tab's caption; later titles come from the tab tag passed
        // to setTitle.
        setTitle(title1);
        
	    mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	    	
	        // tabId is the tag fixed at creation. If the language changed after that, Localize
	        // updates the captions but the title keeps the old language, for example "Landen"
	        // beside a caption that now reads "Countries".
	        public void onTabChanged(String tabId) {
	        	Log.i("WWA", "Tab changed " + tabId);
	        	Localize();
	        	setTitle(tabId);
	        }
	    });
    }
    
    /**
     * Rereads the language on every tab change and rewrites the captions of tabs 1, 2 and 4
     * through the tabsText view that createTabView put in each indicator.
     */
    private void Localize()
    {
    	 TextView text1 = tab1.findViewById(R.id.tabsText);
    	 TextView text2 = tab2.findViewById(R.id.tabsText);
    	 TextView text4 = tab4.findViewById(R.id.tabsText);

    		   SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
    		   int language = settings.getInt("language", 0);
    		   
    	 	    String title1="Landen";
    		    String title2="Favorieten";
    		    String title4="Meer";
    		    if(language!=2)
    		    {
    			    title1="Countries";
    			    title2="Favorites";
    			    title4="More";
    		    }

		        text1.setText(title1);
		        text2.setText(title2);
		        text4.setText(title4);

    }
    
    /**
     * idx 1 to 4 picks the icon and the activity shown; any other idx adds no tab but still
     * returns the built indicator view.
     */
    private View setupTab(final View view, final String tag,int idx) {
    	int icon=R.drawable.tab_fg_selector_country;
    	if(idx==2)icon=R.drawable.tab_fg_selector_fav;
    	if(idx==3)icon=R.drawable.tab_fg_selector_vitens;
    	if(idx==4)icon=R.drawable.tab_fg_selector_more;

    	
    	final View tabview = createTabView(mTabHost.getContext(), tag, icon);
        TabHost.TabSpec tabSpec=null;

        if(idx==1)
        {
        	// An anonymous Intent subclass starts Countries, and its extras configure that tab's
        	// list.
        	Intent i=new Intent(this,Countries.class)
		        {public View createTabContent(String tag) {return view;}};
        i.putExtra("hidesearchbar",0);
        i.putExtra("favToggleMode",0);
        i.putExtra("showHeader",1);
        i.putExtra("headerCaptionNl","Landen");
        i.putExtra("headerCaptionEn","Countries");
        i.putExtra("showfav",1);
        i.putExtra("shownonfav",1);
        i.putExtra("showemptytext",0);
        i.putExtra("shownofavmarks",0);
        tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(i);
		    }
	    if(idx==2)
    	{
       	// Tab 2 also starts Countries but differs from tab 1: hidesearchbar, showemptytext and
       	// shownofavmarks are 1, shownonfav is 0, and only this tab adds showPickButton.
       	Intent i=new Intent(this,Countries.class)
		    {public View createTabContent(String tag) {return view;}};
        i.putExtra("hidesearchbar",1);
        i.putExtra("favToggleMode",0);
        i.putExtra("showHeader",1);
        i.putExtra("showPickButton",1);
        i.putExtra("headerCaptionNl","Favorieten");
        i.putExtra("headerCaptionEn","Favorites");
        i.putExtra("showfav",1);
        i.putExtra("shownonfav",0);
        i.putExtra("showemptytext",1);
        i.putExtra("shownofavmarks",1);
        tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(i);
	    	}

	    if(idx==3)
        {
        	Intent i=new Intent(this,Vitens.class)
    		        {public View createTabContent(String tag) {return view;}};
            tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(i);
        }
	    if(idx==4)
        {
        	Intent i=new Intent(this,More.class)
    		        {public View createTabContent(String tag) {return view;}};
            tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(i);
        }

        if(tabSpec!=null)mTabHost.addTab(tabSpec);
          
        return tabview;
    }
    
    /**
     * Inflated with no parent, so the view stays detached until the TabSpec that uses it is added.
     */
    private static View createTabView(final Context context, final String text, final int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,null);
        TextView tv = view.findViewById(R.id.tabsText);
		ImageView iv = view.findViewById(R.id.imageView1);
		iv.setImageResource(icon);
        tv.setText(text);
        return view;
    }
    
    /**
     * The tabview layout must contain android.R.id.tabhost, and setup() must run before tabs are
     * added.
     */
    private void setupTabHost() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup();
    }
}
