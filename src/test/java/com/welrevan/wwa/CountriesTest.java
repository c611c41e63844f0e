/*
 * Robolectric tests that open Countries with the exact intents TabView builds for its first two
 * tabs and for the picker, then read the list by rendering each adapter row. Every test starts
 * from a database built from the shipped asset, which the assertions show holds ten countries with
 * no favourites. The tests cover the search, the favourite marks, the empty text, the language and
 * the toggle that the picker allows but the plain tab ignores.
 */
package com.welrevan.wwa;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountriesTest {
	/**
	 * The same preference file the activities read, so a language written here reaches them.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WWA", Context.MODE_PRIVATE);

	@Before
	public void prepareDatabase() throws Exception {
		// Builds the database before each test, since Countries opens it without creating it.
		new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
	}

	/**
	 * setup runs create, start and resume, so onResume has already loaded the list when this
	 * returns.
	 */
	private static ActivityController<Countries> open(Intent intent) {
		return Robolectric.buildActivity(Countries.class, intent).setup().visible();
	}

	/**
	 * Chooses the tab on a real TabView and returns the intent with its extras.
	 */
	private static Intent tab(int index) {
		return TabViewTest.openTab(Robolectric.buildActivity(TabView.class).setup().get(), index);
	}

	private static View row(Countries countries, String name) {
		ListView list = countries.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so each call reflects the
			// cursor current at that moment.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.caption).equals(name)) return row;
		}
		throw new AssertionError(name + " not listed");
	}

	private static List<String> names(Countries countries) {
		ListView list = countries.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) names.add(text(list.getAdapter().getView(i, null, list), R.id.caption));
		return names;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int image(View row, int id) {
		// Tells which drawable resource the image was made from, which is how icons are compared.
		return Shadows.shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void tap(Countries countries, String name) {
		ListView list = countries.getListView();
		int position = names(countries).indexOf(name);
		// Passes the row's item id, which is the database _id, so onListItemClick receives what it
		// toggles.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	private static void search(Countries countries, String text) {
		((TextView) countries.findViewById(R.id.searchText)).setText(text);
		// The list is reloaded only on the button click, so typing alone changes nothing.
		countries.findViewById(R.id.searchButton).performClick();
	}

	@Test
	public void countriesTabListsEveryCountryAndSearches() {
		prefs.edit().putInt("language", 1).commit();
		Countries countries = open(tab(0)).get();
		assertEquals("Countries", text(countries.getWindow().getDecorView(), R.id.captionText));
		assertEquals(Arrays.asList("Belgium", "Denmark", "Egypt", "Germany", "India", "Indonesia", "Mexico",
				"Netherlands", "Switzerland", "Thailand"), names(countries));
		View india = row(countries, "India");
		assertEquals("Not safe to drink", text(india, R.id.drinkableText));
		assertEquals(R.drawable.icondrinkableno, image(india, R.id.isDrinkableImage));
		View germany = row(countries, "Germany");
		assertEquals("Safe to drink", text(germany, R.id.drinkableText));
		assertEquals(R.drawable.icondrinkableyes, image(germany, R.id.isDrinkableImage));
		assertEquals(View.VISIBLE, germany.findViewById(R.id.favImage).getVisibility());
		assertEquals(R.drawable.icon_fav_off, image(germany, R.id.favImage));

		// The Countries tab has no toggle mode, so the tap leaves Germany's mark off.
		tap(countries, "Germany");
		assertEquals(R.drawable.icon_fav_off, image(row(countries, "Germany"), R.id.favImage));

		// Upper case still matches, because the query lowers both sides.
		search(countries, "LAND");
		assertEquals(Arrays.asList("Netherlands", "Switzerland", "Thailand"), names(countries));
		search(countries, "");
		assertEquals(10, names(countries).size());
	}

	@Test
	public void favoritesArePickedAndRemovedInThePicker() {
		// The Favorites tab starts empty: no country is a favourite yet, so only the empty text
		// shows, and the search bar is hidden.
		ActivityController<Countries> favorites = open(tab(1));
		Countries tab = favorites.get();
		assertEquals(0, tab.getListView().getCount());
		assertEquals(View.VISIBLE, tab.findViewById(android.R.id.empty).getVisibility());
		assertEquals(true, text(tab.getWindow().getDecorView(), android.R.id.empty).startsWith("No favorites yet"));
		assertEquals(View.GONE, tab.findViewById(R.id.searchText).getVisibility());

		tab.findViewById(R.id.addFavorites).performClick();
		// The pick button's intent is captured and opened as a separate activity.
		Countries picker = open(Shadows.shadowOf(tab).getNextStartedActivity()).get();
		assertEquals(10, picker.getListView().getCount());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.searchText).getVisibility());
		tap(picker, "Egypt");
		tap(picker, "Mexico");
		assertEquals(R.drawable.icon_fav_on, image(row(picker, "Mexico"), R.id.favImage));

		// Resuming reruns loadCountries, which is how picks made in the picker reach the tab.
		favorites.pause().resume();
		assertEquals(Arrays.asList("Egypt", "Mexico"), names(tab));
		// The Favorites tab hides the marks, unlike the picker.
		assertEquals(View.GONE, row(tab, "Egypt").findViewById(R.id.favImage).getVisibility());

		// A second tap on the same row turns the favourite off again.
		tap(picker, "Egypt");
		assertEquals(R.drawable.icon_fav_off, image(row(picker, "Egypt"), R.id.favImage));
		favorites.pause().resume();
		assertEquals(Arrays.asList("Mexico"), names(tab));
	}

	@Test
	public void dutchHeaderNamesAndWordsForLanguage2() {
		prefs.edit().putInt("language", 2).commit();
		Countries countries = open(tab(0)).get();
		assertEquals("Landen", text(countries.getWindow().getDecorView(), R.id.captionText));
		assertEquals("Niet drinkbaar", text(row(countries, "Egypte"), R.id.drinkableText));
		assertEquals("Drinkbaar", text(row(countries, "Duitsland"), R.id.drinkableText));
		// Names and search use the Dutch column for language 2, so "nederland" finds only
		// "Nederland".
		search(countries, "nederland");
		assertEquals(Arrays.asList("Nederland"), names(countries));
	}
}
