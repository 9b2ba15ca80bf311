package library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.peldatra.gamereactorar.R;

/**
 * This class contains several static methods helpful in Android.
 *
 */
public class AuxClass {

	/**
	 * Static method that shows a pop-up dialog with a message and an
	 * "Accept" button that closes the dialog.
	 * <p>
	 * This pop-up dialog does not allow the user to cancel it.
	 * @param message A title for the dialog
	 * @param extra A description for the dialog
	 * @param activity The activity from which this method is called
	 */
	public static void showAlert(String message, String extra,
			final Activity activity) {
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(activity);
		
		String accept = activity.getString(R.string.acceptButton);
		// The dialog cannot be dismissed with the back key or by touching outside it, so pressing
		// Accept is the only way to close it.
		builder.setTitle(message).setMessage(extra).setCancelable(false)
		.setPositiveButton(accept,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	/**
	 * Shows a pop-up dialog whose title and description are the first two
	 * items of a string array resource.
	 * @param message The string array resource
	 * @param activity The activity from which this method is called
	 */
	public static void showAlert(int message, final Activity activity) {
		Resources res = activity.getResources();
		
		String[] messages = res.getStringArray(message);
		String accept = activity.getString(R.string.acceptButton);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(messages[0]).setMessage(messages[1]).setCancelable(false)
		.setPositiveButton(accept,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	/**
	 * Save a string in a database preferences file provided by default by Android
	 * @param var Tag to identify the value
	 * @param vlr The string that will be stored
	 * @param c The Context from which this method is called
	 */
	public static void saveStringPreference(String var, String vlr, Context c) {
		// Every save and load method here uses the same file, "PreferenceFile", in private
		// mode. A key written as one type and read as another makes the typed getter throw
		// ClassCastException.
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(var, vlr);
		// commit() writes to disk before it returns, so it blocks the calling thread. Its boolean
		// result is not checked.
		editor.commit();
	}
	
	/**
	 * Saves a boolean value in a database preferences file provided by default by Android
	 * @param var Tag to identify the value
	 * @param vlr The boolean that will be stored
	 * @param c The Context from which this method is called
	 */
	public static void saveBooleanPreference(String var, boolean vlr, Context c) {
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(var, vlr);
		editor.commit();
	}
	
	/**
	 * Saves an int value in a preferences file provided by default by Android
	 * @param var Tag to identify the value
	 * @param vlr The integer value that will be stored
	 * @param c The Context from which this method is called
	 */
	public static void saveIntPreference(String var, int vlr, Context c) {
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(var, vlr);
		editor.commit();
	}
	
	/**
	 * Similar to the other save methods, this one saves a long value
	 * in a preferences file provided by default by Android
	 * @param var Tag to identify the value
	 * @param vlr The long value that will be stored
	 * @param c The Context from which this method is called
	 */
	public static void saveLongPreference(String var, long vlr, Context c) {
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(var, vlr);
		editor.commit();
	}
	
	/**
	 * Loads an int value from one of the preferences files
	 * @param var Tag to identify the value
	 * @param v Default value to return in case the desired value is not found
	 * @param c The Context from which this method is called
	 * @return The desired int value if found. Default value otherwise
	 */
	public static int loadIntPreference(String var, int v, Context c) {
		// s stays 0 whenever getInt throws, so the fallback below runs on every exception.
		int s = 0;
		boolean isException = false;
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		try {
			s = settings.getInt(var, v);
		} catch (Exception e) {
			isException = true;
		} finally {
			// The stored value may exist under another type, such as the string "42". In that case
			// it is read as a string and parsed, so the method returns 42. A non-numeric string
			// makes parseInt throw NumberFormatException out of this method.
			if (s == 0 && isException) {
				//um... it may be because the value is not an int but, for some reason, a string
				String maybe = settings.getString(var, ""+v);
				s = Integer.parseInt(maybe);
			}
		}
		
		return s;
	}
	
	/**
	 * Loads a long value from one of the preferences files
	 * @param var Tag to identify the value
	 * @param v Default value to return in case the desired value is not found
	 * @param c The Context from which this method is called
	 * @return The desired long value if found. Default value otherwise
	 */
	public static long loadLongPreference(String var, long v, Context c) {
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		long s = settings.getLong(var, v);
		return s;
	}
	
	/**
	 * Loads a String value from one of the preferences files
	 * @param var Tag to identify the value
	 * @param v Default value to return in case the desired value is not found
	 * @param c The Context from which this method is called
	 * @return The desired String value if found. Default value otherwise
	 */
	public static String loadStringPreference(String var, String v, Context c) {
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		String s = settings.getString(var, v);
		return s;
	}
	
	/**
	 * Loads a boolean value from one of the preferences files
	 * @param var Tag to identify the value
	 * @param v Default value to return in case the desired value is not found
	 * @param c The Context from which this method is called
	 * @return The desired boolean value if found. Default value otherwise
	 */
	public static boolean loadBooleanPreference(String var, boolean v, Context c) {
		SharedPreferences settings = c.getSharedPreferences(
				"PreferenceFile", Context.MODE_PRIVATE);
		
		boolean s = settings.getBoolean(var, v);

		return s;
	}
	
	/**
	 * Shows a Toast message on a particular Context
	 * @param context Context where the message has to be shown
	 * @param message Message to be displayed
	 * @param length 1 for showing it during longer periods (Toast.LENGTH_LONG), 
	 * anything else for showing it for shorter periods (Toast.LENGTH_SHORT)
	 */
	public static void toastMessage(Context context, String message, int length) {
		// length is passed straight to makeText, which expects Toast.LENGTH_SHORT (0) or
		// Toast.LENGTH_LONG (1).
		Toast toast = Toast.makeText(context, message, length);
		toast.show();
	}
	
	/**
	 * Displays a toast message, just like the other toastMessage method, and 
	 * allows the programmer to show it in the center of the screen.
	 * @param context Context where the message has to be shown
	 * @param message Message to be displayed
	 * @param length 1 for showing it during longer periods (Toast.LENGTH_LONG), 
	 * anything else for showing it for shorter periods (Toast.LENGTH_SHORT)
	 * @param loc 0 if we want to display it at the center of the screen, anything else for keeping
	 * the default position.
	 */
	public static void toastMessage(Context context, String message, int length, int loc) {
		Toast toast = Toast.makeText(context, message, length);
		if(loc==0) {
			// The zero offsets place the toast exactly at the screen centre.
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	
	
	/**
	 * Static method to calculate half of the longest side of the screen.
	 * @param act Activity from which the method is called
	 * @return Half of the longest side of the screen (<i>e.i.</i> if the screen is 800x600, it will return 400)
	 */
	public static int calculateLongest(Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The metrics follow the current orientation, so portrait and landscape give the same
		// result. Integer division rounds down: 1280x720 gives 640 and 801x600 gives 400. If both
		// sides are equal, width/2 is returned.
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels, width = metrics.widthPixels;
		
		if (height > width) {
			return height/2;
		} else return width/2;
	}
}
