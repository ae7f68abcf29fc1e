/*
 * Edits one shopping item, named by the "Item" intent extra. onCreate applies the stored theme and
 * builds the unit spinner from the metric or imperial array, depending on the "isMetric" flag in
 * "PrefSettings". It fills the category spinner from Data.ReadCategories and prefills category,
 * unit and quantity from the item's stored records. ClickSave rewrites both the all-items and
 * active-items records for the old and new names, then finishes. ClickPlus and ClickMinus step the
 * quantity text by one.
 */
package com.DalsaVik.simpleshoppinglist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class EditItemActivity extends Activity {
	
	EditText txt_Edit_Item;
	EditText txt_Edit_Quantity;
	Spinner spinner_Edit_Unit;
	Spinner spinner_Edit_Category;
	ImageView img_Edit_Save;
	ImageView img_Edit_Plus;
	ImageView img_Edit_Minus;
	
	MainActivity main;
	/**
	 * Name the screen was opened with; ClickSave uses it as the key to remove the item's previous
	 * records, so a rename does not leave the old entry behind.
	 */
	String sOldItem;
	
	Animation animPulse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	final int myThemeId = pref.getInt("theme", -1);
        
    	// Stored values of 1 or less, including the -1 default when nothing is saved, pick the
    	// base theme; values above 4 call no setTheme. This must run before super.onCreate and
    	// setContentView so the views are inflated with the chosen theme.
    	if(myThemeId <= 1) {
    		setTheme(R.style.AppBaseTheme);
        } else if(myThemeId == 2) {
          	setTheme(R.style.AppTheme2);
        } else if(myThemeId == 3) {
        	setTheme(R.style.AppTheme3);
        } else if(myThemeId == 4) {
          	setTheme(R.style.AppTheme4);
        }

    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item);
        
        txt_Edit_Item = (EditText)findViewById(R.id.txt_Edit_Item);
        txt_Edit_Quantity = (EditText)findViewById(R.id.txt_Edit_Quantity);
        
        spinner_Edit_Unit = (Spinner)findViewById(R.id.spinner_Edit_Unit);
        spinner_Edit_Unit.setSelection(0);
        
        spinner_Edit_Category = (Spinner)findViewById(R.id.spinner_Edit_Category);
        
        img_Edit_Save = (ImageView)findViewById(R.id.img_Edit_Save);
        img_Edit_Plus = (ImageView)findViewById(R.id.img_Edit_Plus);
        img_Edit_Minus = (ImageView)findViewById(R.id.img_Edit_Minus);

    	SharedPreferences prefs = getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
		boolean isMetric = prefs.getBoolean("isMetric", true);
        
        ArrayAdapter<CharSequence> adapterUnit = null;
        // The array picked here is the same one searched further down to match the stored unit, so
        // an index j in that array equals the spinner position.
        if (isMetric)
        {
        	adapterUnit = ArrayAdapter.createFromResource(this, R.array.Units, R.layout.myspinner_item);
        }
        else
        {
        	adapterUnit = ArrayAdapter.createFromResource(this, R.array.UnitsImperial, R.layout.myspinner_item);	
        }

        adapterUnit.setDropDownViewResource(R.layout.myspinner_item);
        spinner_Edit_Unit.setAdapter(adapterUnit);
        
        animPulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse);
        
        sOldItem = getIntent().getStringExtra("Item");
        
        // Keeps the soft keyboard closed when the screen opens, even though the name field is
        // filled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        txt_Edit_Item.setText(sOldItem);
        
        ArrayList<String> aCats = new ArrayList<String>();
        ArrayList<strCategories> aCategories = Data.ReadCategories(this);
        for (int i=0; i<aCategories.size(); i++) {
    		aCats.add(aCategories.get(i).Name);
    	}
        // Names keep the order returned by Data.ReadCategories, so adapter positions follow the
        // stored category order.
        String[] arrayCategories = aCats.toArray(new String [aCats.size()]);
        ArrayAdapter<String> adapterCategories = new ArrayAdapter<String>(
                this, R.layout.myspinner_item, arrayCategories);
        spinner_Edit_Category.setAdapter(adapterCategories);
        
        if (Data.IsItemAlreadyInAllItems(EditItemActivity.this, sOldItem)) {
        	String sCategory = Data.GetCategoryOfItem(EditItemActivity.this, sOldItem);
        	// The category is located by name through the adapter rather than by a stored index.
        	spinner_Edit_Category.setSelection(adapterCategories.getPosition(sCategory)); 
        }
        
        // Only items on the active list carry a unit and quantity; otherwise the quantity shows
        // "1" and the unit spinner stays on its first entry.
        if (Data.IsItemAlreadyInActiveItems(EditItemActivity.this, sOldItem)) {
        	strActiveItems item = Data.GetActiveItemByName(EditItemActivity.this, sOldItem);
        	
        	// select unit spinner item
        	if (isMetric)
            {
        		// Linear search over the current unit array. A unit saved under the other
        		// measuring system finds no match, so the selection stays at position 0.
        		for (int j=0; j<getResources().getStringArray(R.array.Units).length; j++) {
            		if (getResources().getStringArray(R.array.Units)[j].equals(item.Unit)) {
            			spinner_Edit_Unit.setSelection(j);
            			break;
            		}
            	}
            }
            else
            {
            	for (int j=0; j<getResources().getStringArray(R.array.UnitsImperial).length; j++) {
            		if (getResources().getStringArray(R.array.UnitsImperial)[j].equals(item.Unit)) {
            			spinner_Edit_Unit.setSelection(j);
            			break;
            		}
            	}	
            }

	        
	        // get Quantity
	        txt_Edit_Quantity.setText(String.valueOf(item.Quantity));
        } else {
        	txt_Edit_Quantity.setText("1");
        }

    }
    
    /**
     * Builds both records from the form. A quantity that is empty or not a number falls back to
     * 1.0. The list name comes from the list at index MainActivity.ActiveList in Data.ReadLists,
     * so that index must be in range.
     */
    public void ClickSave(View v) {

    	strAllItems allItem = new strAllItems();
        allItem.Name = txt_Edit_Item.getText().toString();
        allItem.Category = spinner_Edit_Category.getSelectedItem().toString();
        
        strActiveItems activeItem = new strActiveItems();
        activeItem.Name = txt_Edit_Item.getText().toString();
		activeItem.Category = spinner_Edit_Category.getSelectedItem().toString();
		
		try {
			activeItem.Quantity = Double.parseDouble(txt_Edit_Quantity.getText().toString());
		} catch(Exception e) {
			activeItem.Quantity = 1.0;
		}
		
		activeItem.Unit = spinner_Edit_Unit.getSelectedItem().toString();
		
        ArrayList<strLists> aLists = Data.ReadLists(EditItemActivity.this);
        activeItem.List = aLists.get(MainActivity.ActiveList).Name;
        
		activeItem.Status = 1;
		
		// Deletes run before the add in each store. Renaming "Milk" to "Oat milk" removes "Milk"
		// and any existing "Oat milk", then adds one fresh record. If the name is unchanged, the
		// second check finds nothing left to delete. Adding first would let a delete remove the
		// new record.
		if (Data.IsItemAlreadyInAllItems(EditItemActivity.this, sOldItem)) Data.DeleteItemOfAllItems(this, sOldItem);
		if (Data.IsItemAlreadyInAllItems(EditItemActivity.this, allItem.Name)) Data.DeleteItemOfAllItems(this, allItem.Name);
		Data.AddToAllItems(EditItemActivity.this, allItem);
		
		if (Data.IsItemAlreadyInActiveItems(EditItemActivity.this, sOldItem)) Data.DeleteItemOfActiveItems(this, sOldItem);
		if (Data.IsItemAlreadyInActiveItems(EditItemActivity.this, activeItem.Name)) Data.DeleteItemOfActiveItems(this, activeItem.Name);
		Data.AddToActiveItems(EditItemActivity.this, activeItem);
		
        finish();
    }

    /**
     * Parses the field and adds one, so "2" becomes "3.0". Text that does not parse leaves the
     * field unchanged and shows a toast with the text.
     */
    public void ClickPlus(View v) {

        try {
        	Double quantity = Double.parseDouble(txt_Edit_Quantity.getText().toString());
        	quantity = quantity + 1;
        	
	        txt_Edit_Quantity.setText(quantity.toString());
        } catch(Exception e) {
        	Toast.makeText(EditItemActivity.this, "Exception Plus clicked. " + txt_Edit_Quantity.getText().toString(), Toast.LENGTH_LONG).show();
        }
    }
	    
	/**
	 * A value of 1 or less is left as it is. Larger values drop by one, so "2.5" becomes "1.5",
	 * then "0.5", and then stays.
	 */
	public void ClickMinus(View v) {
		
        try {
        	Double quantity = Double.parseDouble(txt_Edit_Quantity.getText().toString());
	        if(quantity <= 1) return;
	        
	        quantity = quantity - 1;
	        txt_Edit_Quantity.setText(quantity.toString());
        } catch(Exception e) {
        	Toast.makeText(EditItemActivity.this, "Exception Minus clicked. " + txt_Edit_Quantity.getText().toString(), Toast.LENGTH_LONG).show();
        }
	}
	
}
