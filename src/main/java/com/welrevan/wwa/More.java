/*
 * Binds a two-item spinner to the stored language preference in both directions: position 0 stands
 * for 1 and position 1 for 2.
 */
package com.welrevan.wwa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * The More tab: picks the language, stored as "language" in the "WWA" preferences (1 English,
 * 2 Nederlands); the other tabs read it again when shown.
 */
public class More extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		final SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
		Spinner spinner=findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,new String[]{"English","Nederlands"});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Any stored value but 2, including 0 when unset, selects English.
		spinner.setSelection(settings.getInt("language",0)==2?1:0);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor e= settings.edit();
				// position+1 turns English (0) into 1 and Nederlands (1) into 2.
				e.putInt("language",position+1);
				// commit writes at once, so a tab that reads the preference in its next onResume
				// sees the new choice.
				e.commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
