package com.welrevan.wwa;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The country database: table "countries" with the English and Dutch name, whether tap water is
 * safe to drink and whether the user made it a favourite. Built once from assets/countries.txt.
 */
public class DataBaseHelper {
	private static final String DB_NAME="countries.db";
	private final Context myContext;

	public DataBaseHelper(Context context)
	{
		myContext=context;
	}

	/**
	 * Builds the database from the shipped data when it does not exist yet; an existing one is left
	 * alone so favourites survive.
	 */
	public void createDataBase() throws IOException
	{
		File file=myContext.getDatabasePath(DB_NAME);
		// Only the file's existence is checked, not its content.
		if(file.exists())return;

		// Read the whole asset first, so a failed read leaves no half-filled database behind.
		List<String[]> rows=new ArrayList<String[]>();
		BufferedReader reader=new BufferedReader(new InputStreamReader(myContext.getAssets().open("countries.txt"),"UTF-8"));
		try {
			String line;
			while((line=reader.readLine())!=null)
			{
				// Each line must hold exactly three fields, name_en;name_nl;drinkable, for the
				// three placeholders below; blank lines are skipped.
				if(line.trim().length()>0)rows.add(line.split(";"));
			}
		} finally {
			reader.close();
		}

		// The databases folder may not exist before the first database is made.
		file.getParentFile().mkdirs();
		SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(file,null);
		try {
			// One transaction commits all rows together, so a failing insert keeps none of them.
			db.beginTransaction();
			db.execSQL("CREATE TABLE countries (_id INTEGER PRIMARY KEY, name_en TEXT, name_nl TEXT, drinkable INTEGER, favorite INTEGER DEFAULT 0)");
			for(String[] row:rows)
			{
				db.execSQL("INSERT INTO countries (name_en, name_nl, drinkable) VALUES (?,?,?)",row);
			}
			db.setTransactionSuccessful();
		} finally {
			// Without setTransactionSuccessful, endTransaction rolls every insert back.
			db.endTransaction();
			db.close();
		}
		Log.i("wwa","database created with "+rows.size()+" countries");
	}

	/** Opens the database for reading and writing. */
	public SQLiteDatabase openDataBase() throws SQLException
	{
		// OPEN_READWRITE does not create the file, so createDataBase must have run first.
		return SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),null,SQLiteDatabase.OPEN_READWRITE);
	}
}
