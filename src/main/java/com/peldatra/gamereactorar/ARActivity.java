/*
 * Start screen of the app. onCreate reads the saved language code, falling back to "eu", and
 * applies it as the locale before inflating the layout, so the screen's strings resolve in that
 * language. It then opens the language list on top until the languageSelected preference has been
 * saved. The options menu opens the about screen or the language list.
 */
package com.peldatra.gamereactorar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import library.AuxClass;
import library.LanguageConfiguration;

public class ARActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The saved language is applied before the screen is shown, as AboutPeldaTraActivity does.
		String whichlang = AuxClass.loadStringPreference("whichlang", "eu", this);
		new LanguageConfiguration(whichlang, this).setLocale();

		setContentView(R.layout.activity_ar);

		// On a first start the language list opens above this screen.
		if (!AuxClass.loadBooleanPreference("languageSelected", false, this)) {
			startActivity(new Intent(this, LanguageSelectionActivity.class));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items this switch does not handle go to Activity, which reports them as not consumed.
		switch (item.getItemId()) {
		case R.id.action_about:
			startActivity(new Intent(this, AboutPeldaTraActivity.class));
			return true;
		case R.id.ar_country:
			startActivity(new Intent(this, LanguageSelectionActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
