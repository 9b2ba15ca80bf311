/*
 * Robolectric tests of the library helpers. They cover LanguageConfiguration's mapping of input
 * codes to the saved and applied locale, and InternetConnection's rule of one dialog per activity.
 * They also cover AuxClass preference round trips, alerts, toasts and screen-size arithmetic.
 * Helpers that need a window or display get a bare Activity from activity().
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.peldatra.gamereactorar.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private Activity activity() {
		// A plain Activity, set up, gives dialogs a window and supplies display metrics.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void languageConfigurationMapsSavesAndAppliesTheAppsCode() {
		// setLocale returns the Locale it applied. For "da" that Locale and the saved whichlang
		// both hold "dk", and resources then resolve for it.
		Locale locale = new LanguageConfiguration("da", context).setLocale();

		assertEquals("dk", locale.getLanguage());
		assertEquals("dk", AuxClass.loadStringPreference("whichlang", "", context));
		assertEquals("Indlæser…", context.getString(R.string.loading));

		// "en" yields a Locale with an empty language and saves "eu". Strings then come from the
		// default resources.
		assertEquals("", new LanguageConfiguration("en", context).setLocale().getLanguage());
		assertEquals("eu", AuxClass.loadStringPreference("whichlang", "", context));
		assertEquals("Loading…", context.getString(R.string.loading));

		new LanguageConfiguration("gl", context).setLocale();
		assertEquals("es", AuxClass.loadStringPreference("whichlang", "", context));
		// An unknown code is rejected by checkString.
		assertFalse(new LanguageConfiguration("xx", context).checkString("xx"));
	}

	@Test
	public void checkICShowsOneDialogPerActivityThatOnlyItsCloseButtonEnds() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		ConnectivityManager connectivity =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Robolectric's default network, checkIC passes and shows no dialog.
		assertTrue(InternetConnection.getInstance().checkIC(activity));
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A second failing check while the dialog is up shows no new one, so the count stays at 1.
		assertFalse(InternetConnection.getInstance().checkIC(activity));
		assertFalse(InternetConnection.getInstance().checkIC(activity));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(context.getString(R.string.tech_error), shadowOf(dialog).getTitle().toString());

		// The activity ends with its dialog showing, as in a recreation: the next one checks again.
		controller.destroy();
		Activity recreated = activity();
		assertFalse(InternetConnection.getInstance().checkIC(recreated));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		dialog = ShadowAlertDialog.getLatestAlertDialog();

		// Clicking close and idling the looper dismisses the dialog. The next failing check then
		// shows a fresh one, bringing the count to 3.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(InternetConnection.getInstance().checkIC(recreated));
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		// InternetConnection is a singleton that outlives this test, so its last dialog is closed
		// before the test ends.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void preferencesRoundTripAndAnIntSavedAsAStringLoads() {
		AuxClass.saveStringPreference("s", "text", context);
		AuxClass.saveBooleanPreference("b", true, context);
		AuxClass.saveIntPreference("i", 7, context);
		// 1L << 40 is 1099511627776, beyond int range, so the value only round-trips if all 64
		// bits are kept.
		AuxClass.saveLongPreference("l", 1L << 40, context);
		AuxClass.saveStringPreference("n", "42", context);

		assertEquals("text", AuxClass.loadStringPreference("s", "", context));
		assertTrue(AuxClass.loadBooleanPreference("b", false, context));
		assertEquals(7, AuxClass.loadIntPreference("i", 0, context));
		assertEquals(1L << 40, AuxClass.loadLongPreference("l", 0, context));
		// "42" was saved as a string, yet loadIntPreference parses it into the int 42.
		assertEquals(42, AuxClass.loadIntPreference("n", 0, context));
		// A key never saved returns the given default.
		assertEquals(5, AuxClass.loadIntPreference("missing", 5, context));
	}

	@Test
	public void showAlertShowsTitleMessageAndAcceptInBothForms() {
		Activity activity = activity();
		// The alert cannot be cancelled. Its single Accept button dismisses it once the looper
		// idles.
		AuxClass.showAlert("Title", "Message", activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("Accept", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		String[] items = activity.getResources().getStringArray(android.R.array.emailAddressTypes);
		// The array form takes item 0 as the title and item 1 as the message.
		AuxClass.showAlert(android.R.array.emailAddressTypes, activity);
		Dialog fromArray = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(items[0], shadowOf(fromArray).getTitle().toString());
		assertEquals(items[1], shadowOf((AlertDialog) fromArray).getMessage().toString());
	}

	@Test
	public void toastMessageShowsForItsLengthAndLocZeroCentresIt() {
		// The three-argument form keeps the toast's default gravity.
		AuxClass.toastMessage(context, "long", Toast.LENGTH_LONG);
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		assertNotEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

		// Passing 0 as the fourth argument centres the toast.
		AuxClass.toastMessage(context, "centred", Toast.LENGTH_SHORT, 0);
		assertEquals("centred", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void calculateLongestIsHalfTheLongestSide() {
		// At mdpi 1 dp is 1 px, so the screen is 300 by 800 px. Half of 800 is 400. The next case
		// gives 900 by 500, and half of 900 is 450.
		RuntimeEnvironment.setQualifiers("w300dp-h800dp-mdpi");
		assertEquals(400, AuxClass.calculateLongest(activity()));

		RuntimeEnvironment.setQualifiers("w900dp-h500dp-mdpi");
		assertEquals(450, AuxClass.calculateLongest(activity()));
	}
}
