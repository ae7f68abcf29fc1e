/*
 * Wraps a MainActivity launched under Robolectric so tests can act as a user: typing into views,
 * clicking by id, following the activity a screen starts, and reading the shopping list back as
 * strings. The constructor launches the app once, and the `controller` and `main` fields it sets
 * are shared by every instance method. `open` and `add` go from main into the editor it starts,
 * and `back` then replays main's return to the foreground. `rows` runs pending main-looper work
 * before reading a ListView's children, and `shown` turns those rows into "header: item" strings.
 */
package com.DalsaVik.simpleshoppinglist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens the way a user does, for the tests. */
class App {
    final ActivityController<MainActivity> controller;
    final MainActivity main;

    /** Starts the app through its launcher intent, as Android does. */
    App() {
        // Using the package's launcher intent gives MainActivity the same intent a real launch
        // from the home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // setup() takes the activity through create, start and resume, so its views are ready when
        // the constructor returns.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
    }

    /** The activity that {@code from} started, built with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes the next recorded started intent off the shadow's queue, so two calls
        // need two started activities; the class check fails fast if a different screen was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Back on the shopping list from another screen. */
    void back() {
        // Pausing and resuming replays the lifecycle main goes through when a screen started on
        // top of it finishes.
        controller.pause().resume();
    }

    EditItemActivity open(String name) {
        ((TextView) main.findViewById(R.id.txt_Main_Item)).setText(name);
        click(main, R.id.img_Main_Add);
        return next(main, EditItemActivity.class);
    }

    void add(String name, String quantity, String unit, String category) {
        EditItemActivity editor = open(name);
        editor.txt_Edit_Quantity.setText(quantity);
        select(editor.spinner_Edit_Unit, unit);
        select(editor.spinner_Edit_Category, category);
        click(editor, R.id.img_Edit_Save);
        back();
    }

    /**
     * Every position is checked and the last match wins; if nothing matches, the selection is left
     * as it was.
     */
    static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) spinner.setSelection(i);
        }
    }

    static List<View> rows(Activity activity, int listId) {
        // Idling the main looper first runs posted adapter and layout work; only rows the ListView
        // currently has as children are returned.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    View row(int index) {
        return rows(main, R.id.LstView_Items).get(index);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The shopping list as shown: "header: item" where a row shows a header, else "item". */
    List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (View row : rows(main, R.id.LstView_Items)) {
            String title = text(row, R.id.txt_Title);
            // For example, title "Dairy" and item "Milk (2 l)" give "Dairy: Milk (2 l)", while an
            // empty title gives just "Milk (2 l)".
            shown.add((title.isEmpty() ? "" : title + ": ") + text(row, R.id.txt_Item));
        }
        return shown;
    }
}
