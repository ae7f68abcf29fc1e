/*
 * Builds one row view per category, each with the category name and edit, up, down and delete
 * icons. getView inflates a new row every time and hides controls based on the category's iSort
 * and the list size. It then applies the text size stored in the "PrefSettings" preferences and
 * attaches click handlers. Each handler follows the same order:
 * SettingsActivity.SaveListViewPosition, a change to the stored categories through Data,
 * SettingsActivity.LoadCategories, then RestoreListViewPosition, so the list redraws at the same
 * scroll place. The adapter never edits aCategories itself; it only reads it to find the clicked
 * category.
 */
package com.DalsaVik.simpleshoppinglist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

// Loads the category data into the listview
public class ArrayAdapterCategories extends ArrayAdapter<strCategories> {
    /**
     * The same list reference passed to the superclass; handlers read the clicked category from it
     * by row index.
     */
    private List<strCategories> aCategories;
    private Context context;

    /**
     * Context is kept for inflating rows, reading resources and preferences, building dialogs, and
     * passing to Data calls.
     */
    public ArrayAdapterCategories(Context context, List<strCategories> objects) {
        super(context, R.layout.listview_category_row, objects);
        this.context = context;
        this.aCategories = objects;
    }

    /**
     * convertView is ignored and a new row is inflated on every call, so no visibility or margin
     * change from an earlier row can carry over into a reused view.
     */
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listview_category_row, parent, false);
        // The position is copied into a final variable so the anonymous click listeners below can
        // capture it.
        final Integer index = position;
        final TextView txtCategory = (TextView) rowView.findViewById(R.id.txt_Category);
        final ImageView imgEdit = (ImageView) rowView.findViewById(R.id.img_EditCategory);
        final ImageView imgUp = (ImageView) rowView.findViewById(R.id.img_Up);
        final ImageView imgDown = (ImageView) rowView.findViewById(R.id.img_Down);
        final ImageView imgDelete = (ImageView) rowView.findViewById(R.id.img_Delete);

        // Show row content
        if(aCategories.get(position).Name.equals("") && aCategories.size() == 1){
            // Empty category at start (don't display)
            txtCategory.setText("");
            // A single category with an empty name is treated as a placeholder: its text is blank
            // and the move and delete icons are hidden, but the edit icon stays visible so it can
            // be named.
            imgUp.setVisibility(View.INVISIBLE);
            imgDown.setVisibility(View.INVISIBLE);
            imgDelete.setVisibility(View.INVISIBLE);
        } else {
            // Arrows are hidden by iSort, not by position, so this relies on iSort running from 0
            // to size-1 in list order.
            txtCategory.setText(aCategories.get(position).Name);
            // Don't show up button if it's the 1st item
            if(aCategories.get(position).iSort==0){
                // For example, with three categories, iSort 0 hides only the up arrow.
                imgUp.setVisibility(View.INVISIBLE);
            }
            // Don't show down button if it's the last item
            if(aCategories.get(position).iSort==aCategories.size()-1){
                // With three categories, iSort 2 hides only the down arrow; with one
                // non-placeholder category both arrows are hidden.
                imgDown.setVisibility(View.INVISIBLE);
            }
        }


        // Set textsize according to setting
        // Get settings
        final SharedPreferences settingValues = context.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
        // Defaults to 1 (the default style) when the setting has never been saved.
        int iTextSize = settingValues.getInt("iTextSize", 1);

        // Get resources
        Resources r = context.getResources();
        // Convert margins from dp to pixels
        int iLeftRightTextMargin10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                r.getDisplayMetrics());
        // applyDimension scales dp by screen density and the cast truncates; at density 2.0, 5 dp
        // becomes 10 px.
        int iLeftRightTextMargin5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                r.getDisplayMetrics());
        // Zero dp is 0 px at any density, so this gives a plain zero margin.
        int iLeftRightTextMargin0 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                r.getDisplayMetrics());

        // 0 is small, 1 is default, 2 is large and 3 is extra large. Any other value falls to the
        // default branch. Only the top and bottom margins change, growing from 0 to 5 to 10 dp as
        // size rises.
        switch (iTextSize) {
            case 0:
                // Small
                txtCategory.setTextAppearance(context, R.style.list_item_size_small);
                // The cast assumes the text view sits in a LinearLayout. Any exception is
                // swallowed, so the text style still applies and only the margin stays unchanged.
                try {
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtCategory.getLayoutParams();
                    // setMargins takes left, top, right, bottom; left and right are always 0 here.
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin0, 0, iLeftRightTextMargin0);
                    txtCategory.setLayoutParams(layoutparams_Text);
                } catch (Exception ex) {
                }

                break;


            case 1:
                // Default
                txtCategory.setTextAppearance(context, R.style.list_item_size_default);
                try {
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtCategory.getLayoutParams();
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin0, 0, iLeftRightTextMargin0);
                    txtCategory.setLayoutParams(layoutparams_Text);
                } catch (Exception ex) {
                }

                break;


            case 2:
                // Large
                txtCategory.setTextAppearance(context, R.style.list_item_size_large);
                try {
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtCategory.getLayoutParams();
                    // Large text gets 5 dp above and below.
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin5, 0, iLeftRightTextMargin5);
                    txtCategory.setLayoutParams(layoutparams_Text);
                } catch (Exception ex) {
                }

                break;


            case 3:
                // Extra Large
                txtCategory.setTextAppearance(context, R.style.list_item_size_extralarge);
                try {
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtCategory.getLayoutParams();
                    // Extra large text gets 10 dp above and below.
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin10, 0, iLeftRightTextMargin10);
                    txtCategory.setLayoutParams(layoutparams_Text);
                } catch (Exception ex) {
                }

                break;


            default:
                // Default
                txtCategory.setTextAppearance(context, R.style.list_item_size_default);
                try {
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtCategory.getLayoutParams();
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin0, 0, iLeftRightTextMargin0);
                    txtCategory.setLayoutParams(layoutparams_Text);
                } catch (Exception ex) {
                }

                break;
        }


        // Set onClickListener for pencil icon
        imgEdit.setOnClickListener(new View.OnClickListener() {
            // Opens a dialog whose text box is prefilled with the current name. Only a positive
            // button is set, so dismissing the dialog discards the edit.
            public void onClick(View v) {
                // Save last drag settings
                SettingsActivity.SaveListViewPosition();

                // Show pop-up message (AlertDialog)
                // Set alert builder
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.ManageCategories_Title_Edit));

                // Set EditText view to get user input
                final EditText input = new EditText(context);
                builder.setView(input);

                // Load previous text
                input.setText(aCategories.get(index).Name);

                builder.setPositiveButton(context.getResources().getString(R.string.Main_ExportOKButton),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // A new category object is built with the edited name but the old
                                // iSort, so renaming never changes the order.
                                strCategories oNewCategory = new strCategories();
                                oNewCategory.Name = input.getText().toString();
                                // The old name, not the new one, is passed as the key, so Data can
                                // find the record to replace.
                                oNewCategory.iSort = aCategories.get(index).iSort;

                                // Update item in database
                                Data.ReplaceInCategories(context, aCategories.get(index).Name, oNewCategory);

                                // Load listview
                                SettingsActivity.LoadCategories();

                                // Restore last drag settings
                                SettingsActivity.RestoreListViewPosition();
                            }
                        });
                // Nothing is written to storage until OK is pressed.
                builder.show();
            }
        });


        // Set onClickListener for up arrow
        imgUp.setOnClickListener(new View.OnClickListener() {
            // Moves the category one place up by swapping its sort value with the one just below
            // it.
            public void onClick(View v) {
                // Save last drag settings
                SettingsActivity.SaveListViewPosition();

                // Get iSort values of clicked and previous category
                int iSort2Swap = aCategories.get(index).iSort;
                // For example, iSort 2 gives 1, so the categories at sort 2 and 1 trade places.
                // The up icon is hidden for iSort 0, which keeps this from reaching -1.
                int iNewSort = aCategories.get(index).iSort-1;
                // Data swaps the stored records; the reload below picks up the new order.
                Data.SwapCategories(context, iSort2Swap, iNewSort);

                // Load listview
                SettingsActivity.LoadCategories();

                // Restore last drag settings
                SettingsActivity.RestoreListViewPosition();
            }
        });


        // Set onClickListener for down arrow
        imgDown.setOnClickListener(new View.OnClickListener() {
            // Moves the category one place down by swapping its sort value with the next one.
            public void onClick(View v) {
                // Save last drag settings
                SettingsActivity.SaveListViewPosition();

                // Get iSort values of clicked and next category
                int iSort2Swap = aCategories.get(index).iSort;
                // For example, iSort 1 gives 2. The down icon is hidden for the last sort value,
                // which keeps this within size-1.
                int iNewSort = aCategories.get(index).iSort+1;
                // The same swap call as the up arrow, with the arguments pointing the other way.
                Data.SwapCategories(context, iSort2Swap, iNewSort);

                // Load listview
                SettingsActivity.LoadCategories();

                // Restore last drag settings
                SettingsActivity.RestoreListViewPosition();
            }
        });


        // Set onClickListener for trashbin icon
        imgDelete.setOnClickListener(new View.OnClickListener() {
            // The list position is saved before the branch, even on the error path where no reload
            // follows.
            public void onClick(View v) {
                // Save last drag settings
                SettingsActivity.SaveListViewPosition();

                // If it's the last category, don't allow deletion
                if(aCategories.size()==1){
                    // Cannot delete category; it's the only one -> error message
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        // An empty handler just closes the error dialog.
                        public void onClick(DialogInterface dialog, int which) {
                            //Do nothing
                        }
                    };

                    // At least one category must always remain, so deleting the only one shows an
                    // error dialog instead.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.ManageCategories_Title_Error));
                    builder.setIcon(R.drawable.attention);
                    builder.setMessage(context.getResources().getString(R.string.ManageCategories_Message_NotDeletable))
                            .setPositiveButton(context.getResources().getString(R.string.Main_ExportOKButton), dialogClickListener)
                            .show();
                } else {
                    // Ask for confirmation before deleting
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        // Only the positive button deletes; the negative button and any other
                        // result leave the data unchanged.
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // The delete is done by name, then the list is reloaded and the
                                // scroll position restored.
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Delete
                                    Data.DeleteCategoryOfCategories(context, aCategories.get(index).Name);

                                    // Load listview
                                    SettingsActivity.LoadCategories();

                                    // Restore last drag settings
                                    SettingsActivity.RestoreListViewPosition();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.ManageCategories_Title_Delete));
                    builder.setIcon(R.drawable.question);
                    // The message puts the category name on its own line above the confirmation
                    // text.
                    builder.setMessage(aCategories.get(index).Name + "\n" + context.getResources().getString(R.string.ManageCategories_Message_Delete))
                            .setPositiveButton(context.getResources().getString(R.string.Main_ImportYes), dialogClickListener)
                            .setNegativeButton(context.getResources().getString(R.string.Main_ImportNo), dialogClickListener)
                            .show();
                }
            }
        });

        // The row is returned with every listener already attached; each listener captured this
        // row's index.
        return rowView;
    }
}
