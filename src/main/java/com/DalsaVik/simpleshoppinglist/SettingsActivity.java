/*
 * Settings screen. It applies the stored theme and sizes the category input from "iTextSize". Its
 * radio buttons write the "isMetric" flag in "PrefSettings" that EditItemActivity reads. It lists
 * and adds categories through Data. Static fields hold the context, the list view and the adapter,
 * so the static LoadCategories, SaveListViewPosition and RestoreListViewPosition work only after
 * onCreate has set them.
 */
package com.DalsaVik.simpleshoppinglist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsActivity extends Activity {
	
	TextView txt_Edit_Category;
	RadioButton radio_Metric;
	RadioButton radio_Imperial;
    /**
     * Set in onCreate; the static methods read and build views through it.
     */
    static Context context;
    static ArrayList<strCategories> aCategories;
    static ArrayAdapterCategories CategoriesAdapter;    
    static ListView LstView_Categories;    
    /**
     * Scroll and selection state held between SaveListViewPosition and RestoreListViewPosition; it
     * stays null until the first save.
     */
    static Parcelable state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	final int myThemeId = pref.getInt("theme", -1);
        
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
		setContentView(R.layout.activity_settings);
		
		// Must be assigned before onResume calls LoadCategories, which depends on it.
		context = this;
		
		LstView_Categories = (ListView) findViewById(R.id.LstView_Categories);
    	txt_Edit_Category = (TextView) findViewById(R.id.txt_Edit_Category);
    	radio_Metric = (RadioButton) findViewById(R.id.radio_Metric);
    	radio_Imperial = (RadioButton) findViewById(R.id.radio_Imperial);
    	
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	
    	
    	// set text size
        SharedPreferences prefs = context.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
        // Defaults to 1 when unset. In the switch, 0 is small, 2 is large, 3 is extra large, and 1
        // or any other value, such as 7, falls to default.
        int iTextSize = prefs.getInt("iTextSize", 1);
        switch(iTextSize) {
	        case 0:
	        	txt_Edit_Category.setTextAppearance(context, R.style.list_item_size_small);
	            break;
	        case 1:
	        default:
	        	txt_Edit_Category.setTextAppearance(context, R.style.list_item_size_default);
	    		break;
	        case 2:
	        	txt_Edit_Category.setTextAppearance(context, R.style.list_item_size_large);
	    		break;
	        case 3:
	        	txt_Edit_Category.setTextAppearance(context, R.style.list_item_size_extralarge);
	    		break;
        }
        
		boolean isMetric = prefs.getBoolean("isMetric", true);
		// Both buttons are set explicitly so exactly one is checked. This happens before the
		// listeners are attached, so the initial state does not write preferences.
		if(isMetric) {
			radio_Metric.setChecked(true);
			radio_Imperial.setChecked(false);
		}
		else
		{
			radio_Metric.setChecked(false);
			radio_Imperial.setChecked(true);
		}

		radio_Metric.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking also fires this listener. When this handler unchecks the other
				// button, that button's listener receives false and returns at once, so only the
				// newly chosen value is stored.
				if (isChecked == false) return;
				radio_Imperial.setChecked(false);
				SharedPreferences prefs = context.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor edit = prefs.edit();
	    		edit.putBoolean("isMetric", true);
	    		// commit writes synchronously, so the flag is saved before the handler returns.
	    		edit.commit();
			}
	    });
		
		radio_Imperial.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == false) return;
				radio_Metric.setChecked(false);
				SharedPreferences prefs = context.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor edit = prefs.edit();
	    		edit.putBoolean("isMetric", false);
	    		edit.commit();
			}
	    });
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on every resume so the list reflects categories added or changed elsewhere.
		LoadCategories();
	}
    
    public static void LoadCategories() {
    	aCategories = Data.ReadCategories(context);
    	// With no stored categories, the adapter gets one default strCategories with an empty name
    	// instead of an empty list.
    	if (aCategories.size()==0) {
    		ArrayList<strCategories> tmpList = new ArrayList<strCategories>();
			tmpList.add(new strCategories());
			CategoriesAdapter = new ArrayAdapterCategories(context, tmpList);
			LstView_Categories.setAdapter(CategoriesAdapter);
	    } else {
    		CategoriesAdapter = new ArrayAdapterCategories(context, aCategories);
    		LstView_Categories.setAdapter(CategoriesAdapter);    		
	    }
   		CategoriesAdapter.notifyDataSetChanged();
    }
    
    public void ClickAddCategory(View w)
    {
    	strCategories newCategory = new strCategories();
		newCategory.Name = txt_Edit_Category.getText().toString().trim();
		ArrayList<strCategories> aCategories = Data.ReadCategories(context);
		// The count before adding becomes the sort value, so the new category sorts last: with
		// three existing categories it gets 3.
		newCategory.iSort = Integer.valueOf(aCategories.size());
		Data.AddToCategories(SettingsActivity.this, newCategory);
		txt_Edit_Category.setText("");
		LoadCategories();
		LstView_Categories.setSelection(aCategories.size()-1);
		
		// hide keyboard
		View view = this.getCurrentFocus();
	    // Hides the keyboard only when some view has focus, since its window token is needed.
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
    }
    
    public void ClickBackFromCategories(View w)
    {
    	finish();
    }
    
    /**
     * Saves the list view's state into the static field for a later RestoreListViewPosition.
     */
    public static void SaveListViewPosition() {
    	state = LstView_Categories.onSaveInstanceState();  
    }
    
    /**
     * Does nothing until a state has been saved.
     */
    public static void RestoreListViewPosition() {
	    // Restore previous state (including selected item index and scroll position)
    	if (state != null) {
    		LstView_Categories.onRestoreInstanceState(state);
    	}
    }
}
