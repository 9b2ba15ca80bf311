/*
 * Hands the names to ArrayAdapter, which inflates row_language for each row and puts that string
 * into its title TextView.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.peldatra.gamereactorar.R;

/**
 * Shows each language name in the title of a row_language row.
 */
public class LanguageListAdapter extends ArrayAdapter<String> {

	public LanguageListAdapter(Context context, String[] items) {
		super(context, R.layout.row_language, R.id.title, items);
	}
}
