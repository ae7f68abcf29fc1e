/*
 * Robolectric tests of the category settings screen, reached from main's settings button. Helpers
 * read the names in the categories ListView, read the categories Data stores (checking that their
 * sort numbers are 0, 1, 2… in order), and launch the app again to check that a change persists.
 * Dialogs are taken as the latest AlertDialog and must carry the expected title before their
 * buttons are pressed. The last test covers the metric and imperial radio buttons and the unit
 * list the editor then offers.
 */
package com.DalsaVik.simpleshoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own launched app.
     */
    private final App app = new App();

    private SettingsActivity openSettings() {
        App.click(app.main, R.id.img_Main_Settings);
        // Each call consumes one started intent and builds a new settings activity from it.
        return App.next(app.main, SettingsActivity.class);
    }

    private static List<String> shown(SettingsActivity settings) {
        List<String> names = new ArrayList<>();
        for (View row : App.rows(settings, R.id.LstView_Categories)) names.add(App.text(row, R.id.txt_Category));
        return names;
    }

    private static View row(SettingsActivity settings, int index) {
        return App.rows(settings, R.id.LstView_Categories).get(index);
    }

    /** The categories as Data keeps them, their sort numbers without gaps. */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (strCategories category : Data.ReadCategories(SettingsActivity.context)) {
            // Each category's sort number must equal its position, e.g. the third stored category
            // must carry 2.
            assertEquals(names.size(), (int) category.iSort);
            names.add(category.Name);
        }
        return names;
    }

    /** A new start (Data.InitData again) reads the same categories back. */
    private static void assertSurvivesNewStart(List<String> expected) {
        // Only the relaunch matters here; it re-runs startup on the stored data before the
        // categories are read.
        new App();
        assertEquals(expected, stored());
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Matching the title makes the test fail on an unexpected dialog instead of pressing that
        // dialog's buttons.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private List<String> defaults() {
        // A fresh mutable copy, so a test can add, remove or reorder entries.
        return new ArrayList<>(Arrays.asList(app.main.getResources().getStringArray(R.array.DefaultCategories)));
    }

    @Test
    public void opensWithCategoriesInOrderAndGoesBack() {
        SettingsActivity settings = openSettings();
        assertEquals(defaults(), shown(settings));
        App.click(settings, R.id.img_BackFromCategories);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void addsCategoryAtTheEnd() {
        SettingsActivity settings = openSettings();
        TextView field = settings.findViewById(R.id.txt_Edit_Category);
        field.setText(" Pets ");
        App.click(settings, R.id.img_AddCategory);
        List<String> expected = defaults();
        expected.add("Pets");
        // " Pets " is trimmed to "Pets" and appended after the defaults, and the input field is
        // cleared afterwards.
        assertEquals(expected, shown(settings));
        assertEquals("", field.getText().toString());
        assertSurvivesNewStart(expected);

        EditItemActivity editor = app.open("Cat food");
        App.select(editor.spinner_Edit_Category, "Pets");
        // select leaves the selection unchanged when no item matches, so this passes only if the
        // editor offers the new category.
        assertEquals("Pets", editor.spinner_Edit_Category.getSelectedItem());
    }

    @Test
    public void renamesCategoryAndItsItems() {
        app.add("Milk", "1", "pcs", "Dairy");
        SettingsActivity settings = openSettings();
        row(settings, 2).findViewById(R.id.img_EditCategory).performClick();
        AlertDialog dialog = dialog(settings.getString(R.string.ManageCategories_Title_Edit));
        // The dialog's view is the EditText, prefilled with the current name.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Dairy", input.getText().toString());
        input.setText("Milk products");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Milk products", shown(settings).get(2));

        app.back();
        // The rename carries over to existing items: Milk now shows under the new header, both on
        // main and after a relaunch.
        assertEquals(Arrays.asList("Milk products: Milk"), app.shown());
        assertEquals("Milk products", Data.GetCategoryOfItem(settings, "Milk"));
        assertEquals(Arrays.asList("Milk products: Milk"), new App().shown());
        assertEquals("Milk products", Data.GetCategoryOfItem(settings, "Milk"));
    }

    @Test
    public void arrowsSwapNeighbours() {
        app.add("Apples", "1", "pcs", "Fruit and vegetables");
        app.add("Bread", "1", "pcs", "Bakery");
        SettingsActivity settings = openSettings();
        List<View> rows = App.rows(settings, R.id.LstView_Categories);
        // The Up arrow on the first row and the Down arrow on the last row are INVISIBLE rather
        // than gone, so the row layout keeps their space.
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.img_Up).getVisibility());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.img_Down).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(rows.size() - 1).findViewById(R.id.img_Down).getVisibility());

        row(settings, 0).findViewById(R.id.img_Down).performClick();
        row(settings, 3).findViewById(R.id.img_Up).performClick();
        List<String> expected = defaults();
        expected.add(0, expected.remove(1));
        // Down on row 0 swaps rows 0 and 1, and Up on row 3 swaps rows 3 and 2; for A, B, C, D
        // this gives B, A, D, C, mirrored here by the remove and add calls.
        expected.add(2, expected.remove(3));
        assertEquals(expected, shown(settings));

        app.back();
        // Bakery now sorts before Fruit and vegetables on main as well.
        assertEquals(Arrays.asList("Bakery: Bread", "Fruit and vegetables: Apples"), app.shown());
        assertSurvivesNewStart(expected);
    }

    @Test
    public void deleteAsksAndKeepsTheLastCategory() {
        app.add("Bread", "1", "pcs", "Bakery");
        SettingsActivity settings = openSettings();
        row(settings, 1).findViewById(R.id.img_Delete).performClick();
        dialog(settings.getString(R.string.ManageCategories_Title_Delete))
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button cancels, so nothing is removed.
        assertEquals(defaults(), shown(settings));

        List<String> expected = defaults();
        // Confirming a delete on row 0 each time, until one default is left; stored() later checks
        // that the sort numbers have no gaps.
        while (expected.size() > 1) {
            row(settings, 0).findViewById(R.id.img_Delete).performClick();
            dialog(settings.getString(R.string.ManageCategories_Title_Delete))
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            expected.remove(0);
            assertEquals(expected, shown(settings));
        }
        assertSurvivesNewStart(expected);

        row(settings, 0).findViewById(R.id.img_Delete).performClick();
        // Deleting the only category left brings up the error dialog instead, and the category
        // stays.
        dialog(settings.getString(R.string.ManageCategories_Title_Error))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(expected, shown(settings));

        // The loop deleted Bakery, because Dairy follows it in the defaults, yet a relaunch still
        // shows Bread under "Bakery". Deleting a category keeps its items and their category name.
        assertEquals(Arrays.asList("Bakery: Bread"), new App().shown());
    }

    @Test
    public void unitsSettingIsSavedAndChoosesTheEditorUnits() {
        SettingsActivity settings = openSettings();
        RadioButton metric = settings.findViewById(R.id.radio_Metric);
        RadioButton imperial = settings.findViewById(R.id.radio_Imperial);
        assertTrue(metric.isChecked());
        // Metric is checked by default, and the editor then offers the Units array.
        assertEquals(Arrays.asList(settings.getResources().getStringArray(R.array.Units)), units(app.open("Flour")));

        imperial.performClick();
        assertFalse(metric.isChecked());
        settings = openSettings();
        // A newly opened settings screen shows imperial as the saved choice, and the editor then
        // offers UnitsImperial.
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_Imperial)).isChecked());
        assertFalse(((RadioButton) settings.findViewById(R.id.radio_Metric)).isChecked());
        assertEquals(Arrays.asList(settings.getResources().getStringArray(R.array.UnitsImperial)), units(app.open("Flour")));

        ((RadioButton) settings.findViewById(R.id.radio_Metric)).performClick();
        assertFalse(((RadioButton) settings.findViewById(R.id.radio_Imperial)).isChecked());
        // Switching back to metric unchecks imperial and restores the metric units in the editor.
        assertEquals(Arrays.asList(settings.getResources().getStringArray(R.array.Units)), units(app.open("Flour")));
    }

    /**
     * The editor's unit spinner entries as strings, in spinner order.
     */
    private static List<String> units(EditItemActivity editor) {
        List<String> units = new ArrayList<>();
        for (int i = 0; i < editor.spinner_Edit_Unit.getCount(); i++) units.add(editor.spinner_Edit_Unit.getItemAtPosition(i).toString());
        return units;
    }
}
