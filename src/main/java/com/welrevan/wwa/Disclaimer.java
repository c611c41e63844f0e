/*
 * Shows a fixed disclaimer and accept button in English, or in Dutch when the stored language is
 * 2, and on accept starts TabView and finishes itself.
 */
package com.welrevan.wwa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown once to a first-time user: a short disclaimer in the stored language; accepting opens the
 * tabs.
 */
public class Disclaimer extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);

		// 0 when no language is stored, which falls to English like any value but 2.
		int language = getSharedPreferences("WWA",MODE_PRIVATE).getInt("language", 0);
		String text="The Water Advisor gives general advice on whether tap water in a country is safe to drink. "
				+"The situation can differ from place to place and change over time, so follow local advice when you travel. "
				+"No rights can be derived from this information.";
		String accept="Accept";
		if(language==2)
		{
			text="De Water Advisor geeft algemeen advies over de vraag of kraanwater in een land veilig te drinken is. "
					+"De situatie kan per plaats verschillen en in de loop van de tijd veranderen, dus volg op reis het lokale advies. "
					+"Aan deze informatie kunnen geen rechten worden ontleend.";
			accept="Akkoord";
		}
		((TextView)findViewById(R.id.disclaimer)).setText(text);
		Button acceptButton=findViewById(R.id.acceptButton);
		acceptButton.setText(accept);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Disclaimer.this,TabView.class));
				// Finishing takes the disclaimer off the back stack, so going back from the tabs
				// does not return to it.
				finish();
			}
		});
	}
}
