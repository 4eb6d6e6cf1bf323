package com.weldera.android.tea.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Walks the app as its user does: from Main, by clicks, into what the manifest resolves. */
final class Screens {
	/** A later launch: Main goes straight to the main menu. */
	static Menu mainMenu() {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.weldera.android.tea", 0).edit()
				.putBoolean("inUse", true).commit();
		return (Menu) start(shadowOf(Robolectric.buildActivity(Main.class).setup().get()).getNextStartedActivity());
	}

	/** Clicks the view and gives the intent that the click started. */
	static Intent click(Activity activity, int id) {
		return click(activity, activity.findViewById(id));
	}

	static Intent click(Activity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The activity of the app that the intent resolves to. */
	static String target(Intent intent) {
		// as startActivity does, a content: URI without a type gets its provider's type
		Context app = RuntimeEnvironment.getApplication();
		intent = new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(app));
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		return info == null ? null : info.activityInfo.name;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Activity start(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(target(intent)).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
