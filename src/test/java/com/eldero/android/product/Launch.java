/*
 * Takes the app from its launcher entry to the home screen under Robolectric and renders that
 * screen as text: the title, the bottom channel buttons, the column tabs and one line per visible
 * list row, with the checked or selected entry in brackets. homeScreen starts the portal and
 * grants permissions before it builds any activity. It then runs the launcher activity, advances
 * the main looper so the splash hands off, builds whichever activity was started and waits for its
 * list to fill. list and find locate the visible list inside the column pager, and texts flattens
 * a row into its shown strings.
 */
package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the portal stand-in, launches the app through its launcher
 * intent, lets the splash run out and prints the home screen that results. Not part of the default
 * test run; run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println(homeScreen());
    }

    /** Launches the app and returns its home screen as text. */
    @SuppressWarnings("unchecked")
    static String homeScreen() throws Exception {
        // Done before any activity exists, so requests made during startup reach a running server
        // with permissions already granted.
        TestSupport.portal();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's class is loaded by name, so the test follows whatever activity the
        // manifest marks as launcher. setup takes it through create, start and resume.
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        // Runs every main-looper message that falls due within five seconds of simulated time, so
        // delayed posts from the splash get to execute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // This is the intent the splash started. If it started nothing, the value is null and the
        // next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // The list fills from background replies, so the loop keeps polling while the pager is
        // missing or the list has at most one child.
        TestSupport.waitFor(() -> list(home) != null && list(home).getChildCount() > 1);

        StringBuilder out = new StringBuilder("\n==== " + ((TextView) home.findViewById(R.id.topTitleTv)).getText() + " ====\n频道:");
        RadioGroup bar = (RadioGroup) home.findViewById(R.id.home_bottom_rg);
        for (int i = 0; i < bar.getChildCount(); i++) {
            RadioButton b = (RadioButton) bar.getChildAt(i);
            // A checked button is written as " [name]" and the others as " name". A bar of three
            // buttons with the first one checked gives " [A] B C".
            out.append(b.isChecked() ? " [" + b.getText() + "]" : " " + b.getText());
        }
        out.append("\n栏目:");
        TabLayout tabs = (TabLayout) home.findViewById(R.id.column_tl);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(tabs.getTabAt(i).isSelected() ? " [" + tabs.getTabAt(i).getText() + "]" : " " + tabs.getTabAt(i).getText());
        }
        out.append('\n');
        // Only rows currently laid out as children are printed, not every item in the adapter.
        AbsListView list = list(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = texts(list.getChildAt(i));
            // Rows with no visible text are skipped. Every other row becomes "  - " followed by
            // its texts joined by " | ".
            if (!texts.isEmpty()) {
                out.append("  - ").append(String.join(" | ", texts)).append('\n');
            }
        }
        return out.toString();
    }

    /** The list of the tab shown. */
    private static AbsListView list(Activity home) {
        View page = home.findViewById(R.id.column_vp);
        // Returns null rather than throwing while the pager is not yet in the layout, so waitFor
        // keeps polling.
        return page == null ? null : find(page);
    }

    private static AbsListView find(View v) {
        // Searches depth-first in child order and returns the first AbsListView that is shown, so
        // lists on pages that are not displayed are passed over.
        if (v instanceof AbsListView && v.isShown()) {
            return (AbsListView) v;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a person sees in a view. */
    public static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        // Works in pre-order: a view's own text comes before the texts of its children. Hidden
        // views and empty texts are left out.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }
}
