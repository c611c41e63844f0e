/*
 * Robolectric tests that the language choice reaches other screens. After the spinner changes the
 * preference, the tab indicators relabel when a tab is chosen again, and the Vitens page reloads
 * in Dutch when its activity resumes. They also check the Vitens page and the disclaimer for a
 * stored language of 2, and that accepting the disclaimer opens the tabs.
 */
package com.welrevan.wwa;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WWA", Context.MODE_PRIVATE);

	@Test
	public void pickingNederlandsTurnsTheOtherTabsDutch() {
		prefs.edit().putInt("language", 1).commit();
		TabView tabs = Robolectric.buildActivity(TabView.class).setup().get();
		// Builds the Vitens activity from the intent that the third tab starts.
		ActivityController<Vitens> vitens = Robolectric.buildActivity(Vitens.class, TabViewTest.openTab(tabs, 2)).setup();
		WebView page = vitens.get().findViewById(R.id.webview);
		assertEquals("file:///android_asset/vitens_en.htm", Shadows.shadowOf(page).getLastLoadedUrl());

		More more = Robolectric.buildActivity(More.class, TabViewTest.openTab(tabs, 3)).setup().visible().get();
		Spinner spinner = more.findViewById(R.id.spinner1);
		assertEquals("English", spinner.getSelectedItem());
		// The listener is called through the main looper, so the preference changes only after it
		// runs.
		spinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, prefs.getInt("language", 0));

		// Choosing a tab again relabels the indicators; the tag stays "Favorites" because tags are
		// fixed when the tabs are created in English.
		TabViewTest.openTab(tabs, 0);
		assertEquals("Favorieten", TabViewTest.caption(TabViewTest.indicator(tabs, "Favorites")));

		// The page is chosen again on resume, so the same WebView now shows the Dutch file.
		vitens.pause().resume();
		assertEquals("file:///android_asset/vitens_nl2.htm", Shadows.shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void vitensShowsTheDutchPageForLanguage2() {
		prefs.edit().putInt("language", 2).commit();
		// Built without an intent, so only the stored language decides the page.
		Vitens vitens = Robolectric.buildActivity(Vitens.class).setup().get();
		WebView page = vitens.findViewById(R.id.webview);
		assertEquals("file:///android_asset/vitens_nl2.htm", Shadows.shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void disclaimerInTheStoredLanguageAndAcceptOpensTheTabs() {
		prefs.edit().putInt("language", 2).commit();
		Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
		TextView text = disclaimer.findViewById(R.id.disclaimer);
		assertEquals(true, text.getText().toString().startsWith("De Water Advisor geeft algemeen advies"));
		TextView accept = disclaimer.findViewById(R.id.acceptButton);
		assertEquals("Akkoord", accept.getText().toString());
		// Accepting must both start TabView and finish the disclaimer.
		accept.performClick();
		assertEquals(TabView.class.getName(),
				Shadows.shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, disclaimer.isFinishing());
	}
}
