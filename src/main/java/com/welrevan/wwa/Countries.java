/*
 * Lists rows of the countries table through a CursorAdapter, with the int extras of the starting
 * intent choosing the favourite filter, search bar, header, pick button, empty-list text,
 * favourite marks and whether a tap toggles a favourite. onCreate opens the database and wires the
 * views. onResume reads the language and relabels the screen before calling loadCountries.
 * loadCountries swaps a fresh cursor into the adapter, and the search button and a toggling tap
 * reload the same way. onDestroy closes the last cursor before the database they share.
 */
package com.welrevan.wwa;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists countries and whether their tap water is safe to drink. The int extras that TabView passes
 * (all 0 when missing) choose which countries show, which parts of the screen show and whether a
 * tap toggles a favourite.
 */
public class Countries extends ListActivity {
	/**
	 * Opened in onCreate and closed in onDestroy; openDataBase opens read-write without creating,
	 * so DataBaseHelper.createDataBase must have run first.
	 */
	private SQLiteDatabase db;
	private CursorAdapter adapter;
	private EditText searchText;
	/**
	 * Read from preferences in each onResume: 2 picks Dutch, and any other value, including 0 when
	 * unset, picks English. Both bindView and loadCountries depend on it.
	 */
	private int language;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countries);

		db=new DataBaseHelper(this).openDataBase();
		// Starts with no cursor and flags 0, so rows appear only once loadCountries hands it one
		// through changeCursor.
		adapter=new CursorAdapter(this,null,0) {
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return getLayoutInflater().inflate(R.layout.countryrow,parent,false);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				// Column indexes follow the SELECT order in loadCountries: 0 _id, 1 name in the
				// current language, 2 drinkable, 3 favorite.
				boolean drinkable=cursor.getInt(2)==1;
				((TextView)view.findViewById(R.id.caption)).setText(cursor.getString(1));
				((ImageView)view.findViewById(R.id.isDrinkableImage)).setImageResource(drinkable?R.drawable.icondrinkableyes:R.drawable.icondrinkableno);
				String word=drinkable?"Safe to drink":"Not safe to drink";
				if(language==2)word=drinkable?"Drinkbaar":"Niet drinkbaar";
				((TextView)view.findViewById(R.id.drinkableText)).setText(word);
				ImageView fav=view.findViewById(R.id.favImage);
				fav.setImageResource(cursor.getInt(3)==1?R.drawable.icon_fav_on:R.drawable.icon_fav_off);
				// The extra is fixed for the activity's life, so a row once hidden here never
				// needs showing again.
				if(extra("shownofavmarks")==1)fav.setVisibility(View.GONE);
			}
		};
		setListAdapter(adapter);

		searchText=findViewById(R.id.searchText);
		Button searchButton=findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadCountries();
			}
		});
		// With the bar hidden the search text stays empty, and an empty search keeps every name in
		// the query.
		if(extra("hidesearchbar")==1)
		{
			searchText.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		}

		Button addFavorites=findViewById(R.id.addFavorites);
		addFavorites.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker: every country with search and marks, a tap toggles the favourite.
				Intent i=new Intent(Countries.this,Countries.class);
				i.putExtra("showHeader",1);
				i.putExtra("headerCaptionNl","Favorieten");
				i.putExtra("headerCaptionEn","Favorites");
				i.putExtra("showfav",1);
				i.putExtra("shownonfav",1);
				i.putExtra("favToggleMode",1);
				startActivity(i);
			}
		});
		// The picker started below passes no showPickButton, so it shows no button of its own.
		if(extra("showPickButton")!=1)addFavorites.setVisibility(View.GONE);
		if(extra("showHeader")!=1)findViewById(R.id.captionText).setVisibility(View.GONE);
	}

	/**
	 * Re-reads the language and the list, so favourites picked elsewhere and a language changed in
	 * the More tab show.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Must be read before loadCountries below, since the language chooses the name column that
		// the query searches and sorts on.
		language=getSharedPreferences("WWA",MODE_PRIVATE).getInt("language",0);
		String search="Search";
		String pick="Pick favorites";
		String empty="No favorites yet. Tap \"Pick favorites\" to choose them.";
		// Taken from the intent, so it is null when the starter passed no caption for that
		// language.
		String caption=getIntent().getStringExtra("headerCaptionEn");
		if(language==2)
		{
			search="Zoek";
			pick="Favorieten kiezen";
			empty="Nog geen favorieten. Tik op \"Favorieten kiezen\" om ze te kiezen.";
			caption=getIntent().getStringExtra("headerCaptionNl");
		}
		((TextView)findViewById(R.id.captionText)).setText(caption);
		((Button)findViewById(R.id.searchButton)).setText(search);
		((Button)findViewById(R.id.addFavorites)).setText(pick);
		((TextView)findViewById(android.R.id.empty)).setText(extra("showemptytext")==1?empty:"");
		// Reloading on each resume shows favourites toggled in the picker once this screen returns
		// to the front.
		loadCountries();
	}

	/** Shows the countries that the extras and the search text select, by name in the language. */
	private void loadCountries()
	{
		// Only one of two fixed column names goes into the SQL text; the filters and the search
		// text travel as bound arguments.
		String name=language==2?"name_nl":"name_en";
		// favorite holds 0 or 1, so an argument of -1 matches nothing: showfav 1 with shownonfav 0
		// binds ("1","-1") and lists favourites only, both 1 lists every country, both 0 lists
		// none. lower on both sides makes the search case-blind, so "LAND" finds "Netherlands",
		// and an empty search keeps every row.
		Cursor cursor=db.rawQuery("SELECT _id, "+name+", drinkable, favorite FROM countries"
				+" WHERE (favorite=? OR favorite=?) AND instr(lower("+name+"), lower(?))>0 ORDER BY "+name,
				new String[]{extra("showfav")==1?"1":"-1",extra("shownonfav")==1?"0":"-1",searchText.getText().toString()});
		// changeCursor also closes the cursor it replaces.
		adapter.changeCursor(cursor);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Taps do nothing unless the screen was started with favToggleMode 1.
		if(extra("favToggleMode")!=1)return;
		// id is the row's _id, which CursorAdapter reports as the item id; 1-favorite turns 0 into
		// 1 and 1 into 0.
		db.execSQL("UPDATE countries SET favorite=1-favorite WHERE _id=?",new Object[]{id});
		loadCountries();
	}

	@Override
	protected void onDestroy()
	{
		// Closes the adapter's cursor first, while the database it reads from is still open.
		adapter.changeCursor(null);
		db.close();
		super.onDestroy();
	}

	private int extra(String name)
	{
		// A missing extra reads as 0, which is why every check compares against 1.
		return getIntent().getIntExtra(name,0);
	}
}
