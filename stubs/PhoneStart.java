/*
 * Runs the app under Robolectric from its launcher entry and prints what it reaches: it seeds the
 * SMS and contacts providers from two text files, grants read permissions, idles the main looper
 * in 100 ms steps for up to 30 s until another activity starts, starts that one, then prints each
 * tab's list rows and whether the double-pin button shows.
 */
package com.gardetix.pintext.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetix.pintext.R;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README.md): starts the app in Robolectric as the phone would and prints
 * what it reached. Its name keeps it out of the normal test run; it runs only when named with
 * -Dtest=PhoneStart.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // The app leaves some cursors open; the leak reports would bury what this prints.
        CloseGuard.setReporter(new CloseGuard.Reporter() {
            // Both report methods are empty, so every leak report is dropped, unlike the
            // platform's default reporter, which logs it.
            @Override
            public void report(String message, Throwable allocationSite) {
            }

            @Override
            public void report(String message) {
            }
        });
        StandIns.register();
        int[] loaded = StandIns.loadSeed(app.getContentResolver(),
                Paths.get("stubs", "inbox.txt"), Paths.get("stubs", "contacts.txt"));
        print("Stand-ins: " + loaded[0] + " inbox messages, " + loaded[1] + " contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        print("Granted: READ_SMS, READ_CONTACTS");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        Activity activity = start(launch);
        print("Launcher activity: " + activity.getClass().getName());

        // Let the splash delay pass, however long it is, until the activity starts another.
        Intent next = null;
        for (int waited = 0; next == null && waited < 30000; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next == null) {
            print("It started no other activity within 30 s");
            return;
        }
        activity = start(next);
        print("Activity reached: " + activity.getClass().getName());

        TabLayout tabs = find(activity.getWindow().getDecorView(), TabLayout.class);
        List<Fragment> pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            print("Tab " + tabs.getTabAt(i).getText() + ":");
            ListView list = i < pages.size() ? find(pages.get(i).getView(), ListView.class) : null;
            printRows(list);
        }
        View doublePin = activity.findViewById(R.id.fab_doublepin);
        print("Double-pin button: " + (doublePin == null ? "not on this screen"
                : doublePin.getVisibility() == View.VISIBLE ? "shows" : "hidden"));
    }

    /** Resolves the intent through the PackageManager and starts the activity it names. */
    private Activity start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printRows(ListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) print("    (no rows)");
        for (int row = 0; row < count; row++) {
            List<String> texts = new ArrayList<>();
            collectTexts(adapter.getView(row, null, list), texts);
            print("    " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (view == null || type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
