/*
 * Robolectric tests of the main shopping-list screen. Each test launches a fresh App, adds items
 * through the editor, and compares App.shown() with the expected rows. The expectations fix the
 * rules for the first start, for data read back by a new App in the same test, for editing, for
 * quantity steps in the editor and on rows, for checked items moving to a "Checked" group at the
 * bottom, for deletion, and for ordering by category and then by name.
 */
package com.DalsaVik.simpleshoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromLauncher() {
        App app = new App();
        List<String> categories = new ArrayList<>();
        for (strCategories category : Data.ReadCategories(app.main)) categories.add(category.Name);
        // On a first start, the stored categories match the DefaultCategories array in its order,
        // and exactly one list exists, named with the default string.
        assertEquals(Arrays.asList(app.main.getResources().getStringArray(R.array.DefaultCategories)), categories);
        assertEquals(app.main.getString(R.string.Main_ShoppingListDefault), Data.ReadLists(app.main).get(0).Name);
        // An empty list shows a single row with the no-items text as its header and empty item
        // text, so shown() yields that text followed by ": ".
        assertEquals(Arrays.asList(app.main.getString(R.string.Main_NoItemsText) + ": "), app.shown());
    }

    @Test
    public void newStartReadsEverythingBack() {
        App app = new App();
        app.add("Milk", "2", "l", "Dairy");
        app.add("Bread", "1", "pcs", "Bakery");
        // Bakery sorts before Dairy, so row 0 is Bread; checking it moves Bread under "Checked".
        app.row(0).findViewById(R.id.chk_Item).performClick();
        List<String> before = app.shown();
        // A quantity of 1 in pcs is left out of the row while "2 l" is shown, so the rows read
        // "Milk (2 l)" and "Bread".
        assertEquals(Arrays.asList("Dairy: Milk (2 l)", "Checked: Bread"), before);

        // A second App reads the same stored data and must show identical rows.
        assertEquals(before, new App().shown());
        // Starting again must not add the default categories or the default list a second time.
        assertEquals(1, Data.ReadCategories(app.main).stream().filter(c -> c.Name.equals("Dairy")).count());
        assertEquals(1, Data.ReadLists(app.main).size());
    }

    @Test
    public void addsItemUnderItsCategoryAndRemembersIt() {
        App app = new App();
        EditItemActivity editor = app.open("Milk");
        assertEquals("Milk", editor.txt_Edit_Item.getText().toString());
        // The editor opens with the typed name and a quantity of "1".
        assertEquals("1", editor.txt_Edit_Quantity.getText().toString());
        editor.txt_Edit_Quantity.setText("2");
        App.select(editor.spinner_Edit_Unit, "l");
        App.select(editor.spinner_Edit_Category, "Dairy");
        App.click(editor, R.id.img_Edit_Save);
        assertTrue(editor.isFinishing());
        app.back();
        app.add("Butter", "1", "pcs", "Dairy");
        app.add("Cheese", "1", "g", "Dairy");
        // Only the first row of a category shows its header; "1 pcs" is hidden, while "1 g" and "2
        // l" are shown.
        assertEquals(Arrays.asList("Dairy: Butter", "Cheese (1 g)", "Milk (2 l)"), app.shown());

        ListAdapter names = ((AutoCompleteTextView) app.main.findViewById(R.id.txt_Main_Item)).getAdapter();
        assertEquals(3, names.getCount());
        // The autocomplete adapter holds the three item names, with Milk third after Butter and
        // Cheese.
        assertEquals("Milk", names.getItem(2));
        // Typing "milk" in lower case still opens the editor with Milk's category, Dairy,
        // preselected.
        assertEquals("Dairy", app.open("milk").spinner_Edit_Category.getSelectedItem());
    }

    @Test
    public void editsItemFromItsRow() {
        App app = new App();
        app.add("Milk", "2", "l", "Dairy");
        app.add("Bread", "1", "pcs", "Bakery");
        // Row 1 is Milk, because Bakery comes before Dairy.
        app.row(1).findViewById(R.id.img_Edit).performClick();
        EditItemActivity editor = App.next(app.main, EditItemActivity.class);
        assertEquals("Milk", editor.txt_Edit_Item.getText().toString());
        // The stored quantity comes back in decimal form, so 2 shows as "2.0".
        assertEquals("2.0", editor.txt_Edit_Quantity.getText().toString());
        assertEquals("l", editor.spinner_Edit_Unit.getSelectedItem());
        assertEquals("Dairy", editor.spinner_Edit_Category.getSelectedItem());

        editor.txt_Edit_Item.setText("Oat milk");
        editor.txt_Edit_Quantity.setText("3");
        App.select(editor.spinner_Edit_Unit, "pack");
        App.select(editor.spinner_Edit_Category, "Drinks");
        App.click(editor, R.id.img_Edit_Save);
        app.back();
        // The edited item moves under its new category, Drinks, which is listed after Bakery.
        assertEquals(Arrays.asList("Bakery: Bread", "Drinks: Oat milk (3 pack)"), app.shown());
    }

    @Test
    public void editorPlusAndMinusStepTheQuantity() {
        App app = new App();
        EditItemActivity editor = app.open("Eggs");
        App.click(editor, R.id.img_Edit_Plus);
        // Plus from "1" gives "2.0"; two presses of minus then end at "1.0", so minus does not go
        // below 1.
        assertEquals("2.0", editor.txt_Edit_Quantity.getText().toString());
        App.click(editor, R.id.img_Edit_Minus);
        App.click(editor, R.id.img_Edit_Minus);
        assertEquals("1.0", editor.txt_Edit_Quantity.getText().toString());

        editor.txt_Edit_Quantity.setText("a dozen");
        App.click(editor, R.id.img_Edit_Plus);
        // Text that is not a number leaves the field as it is and shows a toast naming the button
        // and the text.
        assertEquals("Exception Plus clicked. a dozen", ShadowToast.getTextOfLatestToast());
        App.click(editor, R.id.img_Edit_Minus);
        assertEquals("Exception Minus clicked. a dozen", ShadowToast.getTextOfLatestToast());
        App.click(editor, R.id.img_Edit_Save);
        // The test expects a quantity of 1.0 to be saved when the field still holds "a dozen"; the
        // save is read directly, without going back to main.
        assertEquals(1.0, Data.GetActiveItemByName(app.main, "Eggs").Quantity, 0);
    }

    @Test
    public void rowPlusAndMinusChangeTheQuantity() {
        App app = new App();
        app.add("Eggs", "1", "pcs", "Dairy");
        app.row(0).findViewById(R.id.img_row_Plus).performClick();
        assertEquals(Arrays.asList("Dairy: Eggs (2 pcs)"), app.shown());
        app.row(0).findViewById(R.id.img_row_Minus).performClick();
        app.row(0).findViewById(R.id.img_row_Minus).performClick();
        // After one plus and two minus presses the quantity is 1 again, so the row hides its
        // suffix.
        assertEquals(Arrays.asList("Dairy: Eggs"), app.shown());
        assertEquals(1.0, Data.GetActiveItemByName(app.main, "Eggs").Quantity, 0);
    }

    @Test
    public void checkMovesItemToTheBottomAndBack() {
        App app = new App();
        app.add("Apples", "1", "pcs", "Fruit and vegetables");
        app.add("Bread", "1", "pcs", "Bakery");
        app.row(0).findViewById(R.id.chk_Item).performClick();
        // Checking moves Apples below every unchecked row under a "Checked" header, and its text
        // gets the strike-through paint flag.
        assertEquals(Arrays.asList("Bakery: Bread", "Checked: Apples"), app.shown());
        TextView checked = app.row(1).findViewById(R.id.txt_Item);
        assertNotEquals(0, checked.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        app.row(1).findViewById(R.id.chk_Item).performClick();
        // Unchecking puts Apples back under its own category, ahead of Bakery.
        assertEquals(Arrays.asList("Fruit and vegetables: Apples", "Bakery: Bread"), app.shown());
    }

    @Test
    public void binDeletesOnlyCheckedItems() {
        App app = new App();
        app.add("Apples", "1", "pcs", "Fruit and vegetables");
        app.add("Bread", "1", "pcs", "Bakery");
        // The delete icon stays hidden on unchecked rows and appears only once a row is checked.
        assertEquals(View.GONE, app.row(0).findViewById(R.id.img_Delete).getVisibility());
        app.row(0).findViewById(R.id.chk_Item).performClick();
        View bin = app.row(1).findViewById(R.id.img_Delete);
        assertEquals(View.VISIBLE, bin.getVisibility());
        bin.performClick();
        assertEquals(Arrays.asList("Bakery: Bread"), app.shown());
    }

    @Test
    public void deleteCheckedRemovesEveryCheckedItem() {
        App app = new App();
        app.add("Apples", "1", "pcs", "Fruit and vegetables");
        app.add("Bread", "1", "pcs", "Bakery");
        app.add("Milk", "1", "pcs", "Dairy");
        app.row(0).findViewById(R.id.chk_Item).performClick();
        // After Apples is checked the list reads Bread, Milk, Apples, so row 1 is Milk. Deleting
        // the checked items removes both, leaving Bread.
        app.row(1).findViewById(R.id.chk_Item).performClick();
        App.click(app.main, R.id.img_Main_DeleteChecked);
        assertEquals(Arrays.asList("Bakery: Bread"), app.shown());
    }

    @Test
    public void ordersByCategoryThenNameWithCheckedLast() {
        App app = new App();
        app.add("cheese", "1", "pcs", "Dairy");
        app.add("banana", "1", "pcs", "Fruit and vegetables");
        app.add("Zucchini", "1", "pcs", "Fruit and vegetables");
        app.add("Apple", "1", "pcs", "Fruit and vegetables");
        app.add("Butter", "1", "pcs", "Dairy");
        app.row(0).findViewById(R.id.chk_Item).performClick();
        // Fruit and vegetables comes before Dairy, and names sort without regard to case: "banana"
        // comes before "Zucchini", and "Butter" before "cheese". Apple, once checked, goes last.
        assertEquals(Arrays.asList("Fruit and vegetables: banana", "Zucchini", "Dairy: Butter", "cheese",
                "Checked: Apple"), app.shown());
    }
}
