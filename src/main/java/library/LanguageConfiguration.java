package library;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * This class attempts to change the default language of the device according to
 * the given language code and stores the chosen language in preferences.
 * <p>
 * NOTE: The language of the device will only change inside this application.
 *
 */
public class LanguageConfiguration {
	private Context context;
	private String whichlang;
	private String newLanguage;
	private Locale l;
	
	/**
	 * The constructor of this class needs a string with the language code and a Context.
	 * @param lang String indicating the language
	 * @param c The Context from which the language will be changed
	 */
	public LanguageConfiguration (String lang, Context c) {
		this.whichlang = lang; 
		this.context = c;
		this.newLanguage = "";
	}

	/**
	 * Starts the process to change the language.
	 * @return The Locale configured. This can be used later to configure the default Locale in
	 * the application, which is not done automatically in this class.
	 */
	public Locale setLocale() {
		// For an unsupported code, newLanguage keeps its earlier value. Right after construction
		// that value is the empty string, so the else branch applies and saves it.
		checkString(whichlang);
		Configuration c = new Configuration(context.getResources().getConfiguration());

		// "eu" is the code for the default resources. A Locale with an empty language matches no
		// language-qualified resource folder.
		if (newLanguage.equals("eu")) {
			l = new Locale("");
			c.locale = l;
		} else {
			l = new Locale(newLanguage);
			c.locale = l;
		}
		
		// The saved value is the app's own code ("dk", "se", "eu"), not the device code, so
		// readers of "whichlang" must expect these values.
		AuxClass.saveStringPreference("whichlang", newLanguage, context);
		
		// This changes only this app's Resources. The default Locale is left unchanged; callers
		// set it from the returned value.
		context.getResources().updateConfiguration(c, 
				context.getResources().getDisplayMetrics());
		
		return l;
	}
	
	/**
	 * This method maps the given code (<i>e.i.</i> "ca" or "gl") to one of the languages
	 * of the application (<i>e.i.</i> "es").
	 * @param lang The language code to check
	 * @return True if it could match the code with an existing language in the
	 * application. False otherwise.
	 */
	public boolean checkString(String lang) {
		// Several device codes map to one app code, for example "sv" to "se", "nb" to "no", and
		// "ca" or "gl" to "es". The comparison is case-sensitive, so "ES" is unsupported. A null
		// lang throws NullPointerException.
		boolean supported = true;
		if (lang.equals("de")) {
			newLanguage = "de";
		} else if (lang.equals("dk") || lang.equals("da")) {
			newLanguage = "dk";
		} else if (lang.equals("es") || lang.equals("ca") || lang.equals("gl")) {
			newLanguage = "es"; //en,es,it,de,fi,se,dk,no,pt
		} else if (lang.equals("it")) {
			newLanguage = "it";
		} else if (lang.equals("no") || lang.equals("nb")) {
			newLanguage = "no";
		} else if (lang.equals("pt")) {
			newLanguage = "pt";
		} else if (lang.equals("fi")) {
			newLanguage = "fi";
		} else if (lang.equals("se") || lang.equals("sv")) {
			newLanguage = "se";
		} else if (lang.equals("eu") || lang.equals("en")) { //both use the default resources
			newLanguage = "eu";
		} else { //unsupported language
			supported = false;
		}
		
		return supported;
	}
}
