/*
 * Walks the app's screens breadth-first. A queue starts with the launcher intent. Each intent
 * taken from it is built into a live activity, and its visible views and menu titles are printed.
 * The optional menu click or row tap is then applied once, and every activity that screen started
 * joins the queue. The walk ends when a screen starts nothing new.
 */
package com.peldatra.gamereactorar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app in Robolectric as Android does, from the manifest's launcher activity, and
 * prints what each screen that opens shows. -Dpick=N taps row N of the language list, and
 * -Dmenu=ID picks that item of the start screen's menu (ar_country or action_about).
 * Run by hand, not by the test suite: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String pick = System.getProperty("pick"), menu = System.getProperty("menu");
		Deque<Intent> opened = new ArrayDeque<Intent>();
		// ArrayDeque refuses null, so a manifest without a launcher activity fails here.
		opened.add(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

		while (!opened.isEmpty()) {
			Intent intent = opened.poll();
			Class<? extends Activity> screen =
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("== " + screen.getSimpleName() + " \"" + activity.getTitle() + "\"");
			show(activity.findViewById(android.R.id.content));
			Menu options = new RoboMenu(activity);
			// false means the activity shows no menu, so no titles are printed.
			if (activity.onCreateOptionsMenu(options)) {
				for (int i = 0; i < options.size(); i++) {
					System.out.println("   menu: " + options.getItem(i).getTitle());
				}
			}

			// menu is cleared after its first use. Otherwise a start screen restarted after a pick
			// would click again. With -Dmenu=ar_country, the walk would then keep reopening the
			// language list.
			if (menu != null && activity instanceof ARActivity) {
				System.out.println("-- menu " + menu);
				shadowOf(activity).clickMenuItem(
						activity.getResources().getIdentifier(menu, "id", activity.getPackageName()));
				menu = null;
			}
			if (pick != null && activity instanceof LanguageSelectionActivity) {
				System.out.println("-- tap row " + pick);
				shadowOf((ListView) activity.findViewById(R.id.languagelist))
						.performItemClick(Integer.parseInt(pick));
				pick = null;
			}
			// Drains every intent the activity started, keeping their order.
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
				opened.add(next);
			}
		}
	}

	/**
	 * Depth-first print of the view tree. A hidden view is skipped together with all its children.
	 * ListView and WebView are ViewGroups too, so they are checked first and printed as a summary
	 * instead of being descended into. A ListView prints its adapter items, so rows that were
	 * never laid out still appear.
	 */
	private static void show(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("   row: " + list.getAdapter().getItem(i));
			}
		} else if (view instanceof WebView) {
			System.out.println("   web: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView) {
			System.out.println("   text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
