/*
 * Robolectric tests of the app's screens. They cover the start screen's first-run redirect and its
 * menu, the language list saving a choice and restarting the start screen, and the about page. For
 * the about page they check its web view, loading indicator, back handling and no-connection
 * dialog. Each test drives an activity through its lifecycle. It then reads the screens that
 * activity started, in order, from the shadow's queue of started intents.
 */
package com.peldatra.gamereactorar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import library.AuxClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each call takes one intent off the activity's queue, so calls have to match the order of the
	 * starts. If nothing was started, getComponent is called on null and the test fails with a
	 * NullPointerException.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartOpensTheLanguageList() {
		// No languageSelected preference has been saved yet, so onCreate starts the language list.
		ARActivity activity = Robolectric.buildActivity(ARActivity.class).setup().get();

		assertEquals(LanguageSelectionActivity.class.getName(), started(activity));
	}

	@Test
	public void startAppliesTheSavedLanguageAndTheMenuOpensEachScreen() {
		AuxClass.saveStringPreference("whichlang", "de", context);
		// With languageSelected saved, onCreate skips the redirect, so the queue checked below is
		// empty.
		AuxClass.saveBooleanPreference("languageSelected", true, context);
		ARActivity activity = Robolectric.buildActivity(ARActivity.class).setup().get();

		assertNull(shadowOf(activity).getNextStartedActivity());
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// The title is resolved in the locale that onCreate applied from the saved "de".
		assertEquals("Sprache", menu.findItem(R.id.ar_country).getTitle().toString());
		// clickMenuItem goes through onOptionsItemSelected. Each start it causes is then taken off
		// the queue by started().
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
		assertEquals(AboutPeldaTraActivity.class.getName(), started(activity));
		assertTrue(shadowOf(activity).clickMenuItem(R.id.ar_country));
		assertEquals(LanguageSelectionActivity.class.getName(), started(activity));
	}

	@Test
	public void tappingACountrySavesItAndGoesBackToTheStartScreenInItsLanguage() {
		LanguageSelectionActivity activity =
				Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.languagelist);
		// getView builds row 2, the third entry, directly from the adapter without a layout pass.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Norge", ((TextView) row.findViewById(R.id.title)).getText().toString());

		// The tap saves the row's code and languageSelected, starts ARActivity, and finishes the
		// list.
		shadowOf(list).performItemClick(2);

		assertEquals("no", AuxClass.loadStringPreference("whichlang", "", context));
		assertTrue(AuxClass.loadBooleanPreference("languageSelected", false, context));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ARActivity.class.getName(), next.getComponent().getClassName());
		// Masking tests only the CLEAR_TOP bit, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(activity.isFinishing());

		// Rebuilt from the same intent, ARActivity finds languageSelected saved and starts
		// nothing. Its strings now resolve in the saved code.
		ARActivity restarted = Robolectric.buildActivity(ARActivity.class, next).setup().get();
		assertNull(shadowOf(restarted).getNextStartedActivity());
		assertEquals("Språk", restarted.getString(R.string.action_language));
	}

	@Test
	public void aboutPageLoadsTheSavedLanguagesPageAndShowsItWhenLoaded() {
		AuxClass.saveStringPreference("whichlang", "se", context);
		ActivityController<AboutPeldaTraActivity> controller =
				Robolectric.buildActivity(AboutPeldaTraActivity.class).setup();
		AboutPeldaTraActivity activity = controller.get();
		// The activity's webview and loading fields are read directly, so these tests rely on them
		// staying visible to this package.
		ShadowWebView web = shadowOf(activity.webview);

		// The loaded URL's domain follows the saved code, here "se".
		assertEquals("http://www.peldatra.se/smartphone/about.php", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.loading.getVisibility());
		assertEquals("Laddar…", activity.getString(R.string.loading));
		// Below 100 the page counts as still loading, so the web view stays hidden. At 100 the two
		// views swap visibility.
		web.getWebChromeClient().onProgressChanged(activity.webview, 60);
		assertEquals(View.GONE, activity.webview.getVisibility());
		web.getWebChromeClient().onProgressChanged(activity.webview, 100);
		assertEquals(View.GONE, activity.loading.getVisibility());
		assertEquals(View.VISIBLE, activity.webview.getVisibility());

		// The language is changed before the rotation. The same instance must survive it, as
		// assertSame shows, and still pick up the new strings.
		AuxClass.saveStringPreference("whichlang", "fi", context);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertSame(activity, controller.get());
		assertEquals("Ladataan…", activity.getString(R.string.loading));

		// Destroying the activity must also destroy its web view.
		controller.pause().stop().destroy();
		assertTrue(web.wasDestroyCalled());
	}

	@Test
	public void backGoesBackInTheWebHistoryFirst() {
		AboutPeldaTraActivity activity = Robolectric.buildActivity(AboutPeldaTraActivity.class).setup().get();
		ShadowWebView web = shadowOf(activity.webview);
		// A back press is sent as a down event followed by an up event.
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

		// While the web view can go back, back steps back in its history and the activity stays
		// open.
		web.setCanGoBack(true);
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(up);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// With no history left, goBack is not called again and back closes the activity.
		web.setCanGoBack(false);
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(up);
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutPageWithoutAConnectionShowsTheNoConnectionDialog() {
		ConnectivityManager connectivity =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connection check fail when the about page is created.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AboutPeldaTraActivity activity = Robolectric.buildActivity(AboutPeldaTraActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no_network_connection),
				shadowOf(dialog).getMessage().toString());
		assertEquals(View.GONE, activity.loading.getVisibility());
		// Close lets later checks run again.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's dismissal is queued on the main looper and only runs when the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
