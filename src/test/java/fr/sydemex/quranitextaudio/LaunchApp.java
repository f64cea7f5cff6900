/*
 * Finds the launcher activity through the package manager, not by class, so a change of launcher
 * in the manifest is followed. It builds the activity through its full start, drains the main
 * looper, then walks the window's views depth first. The walk prints each list row and each shown
 * text.
 */
package fr.sydemex.quranitextaudio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: creates the manifest's launcher activity as a device would and prints
 * what its screen shows. Run by the README's start command (mvn -q test -Dtest=LaunchApp).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest; its component's class name is loaded and cast
        // to Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs work posted during the start, so the screen is settled before it is printed.
        shadowOf(getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Tested before ViewGroup because a ListView is one too. Its rows are built from the
        // adapter, all of them rather than only those on screen, and its children are not walked.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // Numbered from 1, as in "1. title - subtitle [downloaded]". The rows must carry
                // the header_home ids that the home rows use.
                System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.header_home_title)).getText()
                        + " - " + ((TextView) row.findViewById(R.id.header_home_sub_title)).getText()
                        + (row.findViewById(R.id.header_home_iv_downloaded).getVisibility() == View.VISIBLE
                        ? " [downloaded]" : ""));
            }
        } else if (view instanceof TextView && view.isShown()) {
            // Only texts that are shown; hidden ones are skipped.
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
