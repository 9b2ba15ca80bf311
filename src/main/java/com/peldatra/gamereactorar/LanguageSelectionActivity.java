/*
 * Lists six languages and, on a tap, stores the matching code under "whichlang" with
 * "languageSelected" set to true in "PreferenceFile", then opens ARActivity and closes itself. The
 * list position maps to a code through selectedLang, so items and that switch must stay in the
 * same order.
 */
package com.peldatra.gamereactorar;

import adapters.LanguageListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class LanguageSelectionActivity extends Activity {

	/**
	 * Index i is shown in the list and maps to case i in selectedLang.
	 */
	String[] items = { "Danmark", "Sverige", "Norge", "Suomi", "Deutsch",
			"English" };

	private static final String PREFS_NAME = "PreferenceFile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.language_selection_list);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		LanguageListAdapter adapter = new LanguageListAdapter(this, items);

		ListView list = (ListView) this.findViewById(R.id.languagelist);

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int pos, long id) {
				onListItemClick(parent, view, pos, id);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onListItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		String whichlang = selectedLang(position);

		// Guardar en las preferencias el idioma elegido
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString("whichlang", whichlang);
		editor.putBoolean("languageSelected", true);
		// commit writes synchronously, so ARActivity, started next, reads the new value.
		editor.commit();

		Intent indexAR = new Intent(this,
				ARActivity.class);

		// If ARActivity is already in the back stack, the activities above it are closed instead
		// of a copy being stacked on top.
		indexAR.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(indexAR);

		finish();

	}

	private String selectedLang(int pos) {

		String idioma;

		switch (pos) {
		case 0:
			idioma = "dk";
			break;
		case 1:
			idioma = "se";
			break;
		case 2:
			idioma = "no";
			break;
		case 3:
			idioma = "fi";
			break;
		case 4:
			idioma = "de";
			break;
		case 5:
			idioma = "eu";
			break;
		// Positions outside 0 to 5 fall back to "dk"; position 5, English, maps to "eu".
		default:
			idioma = "dk";
			break;
		}

		return idioma;

	}

}
