/*
 * Renders shopping list rows, each with an optional category header, a checkbox, plus, minus, edit
 * and delete icons. An item with Status 1 is active. Any other status is drawn checked and struck
 * through under a shared deleted-category header. A header is hidden when the previous row already
 * shows it, so grouping depends entirely on the order of the list the adapter gets. Click handlers
 * do not touch aActiveItems; they re-read the item through Data.GetActiveItemByIndex by row index,
 * write it back by name, and reload through MainActivity. They wrap each change in MainActivity's
 * save and restore calls so the list keeps its scroll position.
 */
package com.DalsaVik.simpleshoppinglist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

// Loads the item data into the listview
public class ArrayAdapterItems extends ArrayAdapter<strActiveItems> {
    /**
     * Read only for display and for comparing each row with the one before it; click handlers
     * fetch items from Data instead.
     */
    private List<strActiveItems> aActiveItems;
    private Context context;

    public ArrayAdapterItems(Context context, List<strActiveItems> objects) {
        super(context, R.layout.listview_item_row, objects);
        this.context = context;
        this.aActiveItems = objects;
    }

    /**
     * A new row is inflated on every call, so the header height and margins changed below for one
     * row never leak into another.
     */
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listview_item_row, parent, false);
        // Captured as final so the listeners can pass this row's position to Data and to
        // DeleteItem.
        final Integer index = position;
        final TextView txtTitle = (TextView) rowView.findViewById(R.id.txt_Title);
        final TextView txtItem = (TextView) rowView.findViewById(R.id.txt_Item);
        final CheckBox chkItem = (CheckBox) rowView.findViewById(R.id.chk_Item);
        final ImageView imgEdit = (ImageView) rowView.findViewById(R.id.img_Edit);
        final ImageView imgPlus = (ImageView) rowView.findViewById(R.id.img_row_Plus);
        final ImageView imgMinus = (ImageView) rowView.findViewById(R.id.img_row_Minus);
        final ImageView imgDelete = (ImageView) rowView.findViewById(R.id.img_Delete);
        final LinearLayout linLayoutText = (LinearLayout) rowView.findViewById(R.id.lin_layout_text);
        final RelativeLayout linLayoutRow = (RelativeLayout) rowView.findViewById(R.id.lin_layout_row);


        // Set textsize according to setting
        // Get settings
        final SharedPreferences settingValues = context.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
        // A missing setting yields 1, the default size.
        int iTextSize = settingValues.getInt("iTextSize", 1);

        // Get resources
        Resources r = context.getResources();
        // Convert margins from dp to pixels
        int iLeftRightTextMargin10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                r.getDisplayMetrics());
        int iLeftRightTextMargin5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                r.getDisplayMetrics());
        int iLeftRightTextMargin0 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                r.getDisplayMetrics());

        // The same size setting drives both the item text and the header text. Extra large reuses
        // the large header style, and unknown values fall back to default.
        switch (iTextSize) {
            case 0:
                // Small
                txtItem.setTextAppearance(context, R.style.list_item_size_small);
                txtTitle.setTextAppearance(context, R.style.list_item_title_size_small);

                // The cast assumes txt_Item's parent is a LinearLayout. On any failure the margin
                // step is silently skipped.
                try{
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtItem.getLayoutParams();
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin0, 0, iLeftRightTextMargin0);
                    txtItem.setLayoutParams(layoutparams_Text);
                } catch (Exception ex){}

                break;


            case 1:
                // Default
                txtItem.setTextAppearance(context, R.style.list_item_size_default);
                txtTitle.setTextAppearance(context, R.style.list_item_title_size_default);

                try{
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtItem.getLayoutParams();
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin0, 0, iLeftRightTextMargin0);
                    txtItem.setLayoutParams(layoutparams_Text);
                } catch (Exception ex){}

                break;


            case 2:
                // Large
                txtItem.setTextAppearance(context, R.style.list_item_size_large);
                txtTitle.setTextAppearance(context, R.style.list_item_title_size_large);
                try {
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtItem.getLayoutParams();
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin5, 0, iLeftRightTextMargin5);
                    txtItem.setLayoutParams(layoutparams_Text);
                } catch (Exception ex){}

                break;


            case 3:
                // Extra Large
                txtItem.setTextAppearance(context, R.style.list_item_size_extralarge);
                // There is no extra large header style; the large one is applied instead.
                txtTitle.setTextAppearance(context, R.style.list_item_title_size_large);
                try{
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtItem.getLayoutParams();
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin10, 0, iLeftRightTextMargin10);
                    txtItem.setLayoutParams(layoutparams_Text);
                } catch (Exception ex){}

                break;


            default:
                // Default
                txtItem.setTextAppearance(context, R.style.list_item_size_default);
                txtTitle.setTextAppearance(context, R.style.list_item_title_size_default);
                try{
                    // Set margin of textviews
                    LinearLayout.LayoutParams layoutparams_Text = (LinearLayout.LayoutParams) txtItem.getLayoutParams();
                    layoutparams_Text.setMargins(0, iLeftRightTextMargin0, 0, iLeftRightTextMargin0);
                    txtItem.setLayoutParams(layoutparams_Text);
                } catch (Exception ex){}

                break;
        }


        // --- Show row content ---
        // No data found
        if(aActiveItems.get(position).Name.equals("") && aActiveItems.size()==1){
            // A single item with an empty name is treated as an empty list: the no-items text is
            // shown and every control is hidden.
            txtTitle.setText(context.getResources().getString(R.string.Main_NoItemsText));
            chkItem.setVisibility(View.INVISIBLE);
            imgEdit.setVisibility(View.INVISIBLE);
            imgPlus.setVisibility(View.INVISIBLE);
            imgMinus.setVisibility(View.INVISIBLE);
            imgDelete.setVisibility(View.GONE);
        // Data found
        } else {
            // 1st item
            if(position==0){
                // Active item
                if(aActiveItems.get(position).Status == 1){
                    // Row 0 always shows a header because there is no earlier row to share one
                    // with.
                    txtTitle.setText(aActiveItems.get(position).Category);
                    imgDelete.setVisibility(View.GONE);
                } else {
                    // Deleted category
                    txtTitle.setText(context.getResources().getString(R.string.Main_DeletedCategory));
                    // A non-active first row is drawn checked and struck through, with only the
                    // trash icon available.
                    chkItem.setChecked(true);
                    txtItem.setPaintFlags(txtItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    imgPlus.setVisibility(View.INVISIBLE);
                    imgMinus.setVisibility(View.INVISIBLE);
                    imgEdit.setVisibility(View.INVISIBLE);
                    imgDelete.setVisibility(View.VISIBLE);
                }

                // Show item name
                String name = aActiveItems.get(position).Name;
                // A suffix is added when quantity exceeds 1 or the unit differs from the default
                // unit string. For example, "Apples" with quantity text "2.0" and unit "kg" shows
                // "Apples (2 kg)"; quantity 1 with the default unit shows just "Apples".
                if (aActiveItems.get(position).Quantity > 1 ||
                        !aActiveItems.get(position).Unit.equals(context.getResources().getString(R.string.Main_DefaultUnit))) {
                    name = name + " (" + RemoveTrailingZeros(aActiveItems.get(position).Quantity.toString()) + " " + aActiveItems.get(position).Unit + ")";
                }

                txtItem.setText(name);

            // Other items
            } else {
                // Active rows never show the trash icon; to be removed, an item must first be
                // checked.
                if(aActiveItems.get(position).Status == 1){
                    imgDelete.setVisibility(View.GONE);
                    // Show category as per default
                    // Only show category if it is not the same as the previous item
                    if(aActiveItems.get(position-1).Category.equals(aActiveItems.get(position).Category)){
                        // If same as previous category -> change height of layout+text
                        txtTitle.setText("");
                        // When the category matches the previous row, the header is collapsed to
                        // zero height, hidden, and given fresh margin-free params so it takes no
                        // space.
                        txtTitle.setHeight(0);
                        txtTitle.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutparams.setMargins(0, 0, 0, 0);
                        txtTitle.setLayoutParams(layoutparams);
                    } else {
                        // Different category as previous item -> show category header
                        txtTitle.setText(aActiveItems.get(position).Category);
                    }
                } else {
                    // Item is in a deleted category; just show the name
                    imgDelete.setVisibility(View.VISIBLE);
                    // Don't show category; only once if previous category is also deleted
                    if(aActiveItems.get(position-1).Status == 0){
                        // If same as previous category -> change height of layout+text
                        txtTitle.setText("");
                        // A checked row after another status-0 row shares that row's
                        // deleted-category header, so a run of checked items gets one header.
                        txtTitle.setHeight(0);
                        txtTitle.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutparams.setMargins(0, 0, 0, 0);
                        txtTitle.setLayoutParams(layoutparams);
                    } else {
                        // The first checked row after an active one starts the deleted-category
                        // block.
                        txtTitle.setText(context.getResources().getString(R.string.Main_DeletedCategory));
                    }
                }


                // The name formatting differs by status. Active rows add a suffix for a
                // non-default unit, but checked rows below add one only when quantity exceeds 1.
                if(aActiveItems.get(position).Status == 1){
                    // Show item name
                    String name = aActiveItems.get(position).Name;
                    if (aActiveItems.get(position).Quantity > 1 ||
                            !aActiveItems.get(position).Unit.equals(context.getResources().getString(R.string.Main_DefaultUnit))) {
                        name = name + " (" + RemoveTrailingZeros(aActiveItems.get(position).Quantity.toString()) + " " + aActiveItems.get(position).Unit + ")";
                    }

                    txtItem.setText(name);
                } else {
                    // For checked rows, quantity 1 shows just the name even with a custom unit.
                    txtItem.setText(aActiveItems.get(position).Name);
                    if (aActiveItems.get(position).Quantity > 1) {
                        txtItem.setText(aActiveItems.get(position).Name + " (" + RemoveTrailingZeros(aActiveItems.get(position).Quantity.toString()) + " " + aActiveItems.get(position).Unit + ")");
                    }
                    // Deleted category
                    chkItem.setChecked(true);
                    // OR-ing the flag keeps the view's existing paint flags while adding the
                    // strike-through.
                    txtItem.setPaintFlags(txtItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    imgPlus.setVisibility(View.INVISIBLE);
                    imgMinus.setVisibility(View.INVISIBLE);
                    imgEdit.setVisibility(View.INVISIBLE);
                }
            }
        }



        // ---- Set onClickListeners ----
        // Checkbox
        chkItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ticking or unticking the box toggles the item's checked state in storage.
                DeleteItem(index);
            }
        });

        // Plus sign
        imgPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save last drag settings
                MainActivity.SaveListViewPosition();

                // The item is re-read from storage by row index, so this assumes storage order
                // matches the displayed order.
                strActiveItems curItem = Data.GetActiveItemByIndex(context, index);
                // Plus has no upper limit.
                curItem.Quantity = curItem.Quantity + 1;

                // The name is unchanged, so it still finds the stored record to replace.
                Data.ReplaceInActiveItems(context, curItem.Name, curItem);

                // Reload listview
                MainActivity.LoadDatabase();

                // Restore last drag settings
                MainActivity.RestoreListViewPosition();
            }
        });

        // Minus sign
        imgMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save last drag settings
                MainActivity.SaveListViewPosition();

                strActiveItems curItem = Data.GetActiveItemByIndex(context, index);
                // The quantity never drops below 1. On that early return the list is neither
                // reloaded nor restored, though its position was already saved.
                if(curItem.Quantity<=1){
                    // Quantity 1 -> do nothing
                    return;
                } else {
                    // For example, 3 becomes 2. A fractional value such as 1.5 is above 1, so it
                    // becomes 0.5 and later presses stop there.
                    curItem.Quantity = curItem.Quantity - 1;
                }

                Data.ReplaceInActiveItems(context, curItem.Name, curItem);

                // Reload listview
                MainActivity.LoadDatabase();

                // Restore last drag settings
                MainActivity.RestoreListViewPosition();
            }
        });


        // Pencil icon
        imgEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save last drag settings
                MainActivity.SaveListViewPosition();

                strActiveItems curItem = Data.GetActiveItemByIndex(context, index);

                // Only the item name is passed, under the "Item" extra, for the edit screen to
                // look up.
                Intent intent = new Intent(context.getApplicationContext(), EditItemActivity.class);
                intent.putExtra("Item", curItem.Name);
                context.startActivity(intent);
            }
        });


        // Red trashbin icon
        imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The trash icon is visible only on checked rows, and the method below also
                // refuses active items.
                DeleteItemDefinitive(index);
            }
        });

        return rowView;
    }

    /**
     * Status 1 becomes 0 (checked); any other value becomes 1, so a second tap undoes the check.
     * The change is saved by name and the list reloaded.
     */
    public void DeleteItem(Integer index){
        // Save last drag settings
        MainActivity.SaveListViewPosition();

        strActiveItems curItem = Data.GetActiveItemByIndex(context, index);

        if(curItem.Status == 1){
            // Active item -> 'check'
            curItem.Status = 0;
        } else {
            // Checked -> - checked-item delete icon -> undo checking of item
            curItem.Status = 1;
        }

        Data.ReplaceInActiveItems(context, curItem.Name, curItem);

        // Reload listview
        MainActivity.LoadDatabase();

        // Restore last drag settings
        MainActivity.RestoreListViewPosition();
    }

    /**
     * Permanently removes an item only if it is checked. For an active item it does nothing beyond
     * saving the list position.
     */
    public void DeleteItemDefinitive(Integer index){
        // Save last drag settings
        MainActivity.SaveListViewPosition();
        strActiveItems curItem = Data.GetActiveItemByIndex(context, index);

        // This is the only guard against deleting an active item; the empty branch is deliberate
        // so the item stays.
        if(curItem.Status == 1){
            // Active item -> don't allow deletion
        } else {
            // Checked -> - checked-item delete icon -> delete item

            Data.DeleteItemOfActiveItems(context, curItem.Name);

            // Reload listview
            MainActivity.LoadDatabase();

            // Restore last drag settings
            MainActivity.RestoreListViewPosition();
        }
    }

    // Remove trailing zeros to show clean quantity
    private String RemoveTrailingZeros(String temp) {
        // Strips trailing zeros only when the text contains a decimal point, so whole numbers like
        // "100" stay intact.
        String result;
        if (0 <= temp.indexOf(".")) {
            // Removes zeros at the end of the string, for example "2.50" becomes "2.5" and "2.0"
            // becomes "2.".
            result = temp.replaceAll("0*$", "");
            // Drops a dangling decimal point left by the step above, so "2." becomes "2".
            result = result.replaceAll("\\.$","");
        } else {
            result = temp;
        }

        // Strings without a dot are returned exactly as they came in.
        return result;
    }

}
