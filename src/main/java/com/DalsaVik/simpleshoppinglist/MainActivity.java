/*
 * Shows the active shopping items in a list and passes new entries to an edit screen. onCreate
 * stores the activity in a static context and finds the views that the static load, save and
 * restore methods use, so those work only after onCreate has run. Each onResume rereads the items
 * and the autocomplete names, so changes made in the other screens show on return.
 */
package com.DalsaVik.simpleshoppinglist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.util.ArrayList;

public class MainActivity extends Activity {

	AutoCompleteTextView txt_Main_Item;
    static Context context;
    static Integer ActiveList = 0;
    static ArrayList<strActiveItems> aActiveItems;
    static ArrayAdapterItems ItemsAdapter;
    static ListView LstView_Items;
    static Parcelable state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;

		LstView_Items = (ListView) findViewById(R.id.LstView_Items);
		txt_Main_Item = (AutoCompleteTextView) findViewById(R.id.txt_Main_Item);

		Data.InitData(this);
	}

    @Override
	protected void onResume() {
		super.onResume();

		LoadDatabase();
		txt_Main_Item.setAdapter(new ArrayAdapter<String>(this, R.layout.myspinner_item, Data.GetNamesFromAllItems(this)));
	}

    /**
     * Builds a new adapter from Data on each call; with no active items the list shows one default
     * strActiveItems row, while aActiveItems keeps the empty list.
     */
    public static void LoadDatabase() {
    	aActiveItems = Data.ReadActiveItems(context);
    	if (aActiveItems.size()==0) {
    		ArrayList<strActiveItems> tmpList = new ArrayList<strActiveItems>();
			tmpList.add(new strActiveItems());
			ItemsAdapter = new ArrayAdapterItems(context, tmpList);
			LstView_Items.setAdapter(ItemsAdapter);
	    } else {
    		ItemsAdapter = new ArrayAdapterItems(context, aActiveItems);
    		LstView_Items.setAdapter(ItemsAdapter);
	    }
   		ItemsAdapter.notifyDataSetChanged();
    }

    public void ClickAdd(View w)
    {
    	Intent intent = new Intent(this, EditItemActivity.class);
    	// The trimmed text is sent under the key Item, and the field is cleared before the edit
    	// screen opens.
    	intent.putExtra("Item", txt_Main_Item.getText().toString().trim());
    	txt_Main_Item.setText("");
    	startActivity(intent);
    }

    public void ClickSettings(View w)
    {
    	startActivity(new Intent(this, SettingsActivity.class));
    }

    public void ClickDeleteChecked(View w)
    {
    	Data.DeleteAllDeletedItemsOfActiveItems(this);
    	// Reloading replaces the adapter, so the deleted rows leave the list.
    	LoadDatabase();
    }

    public static void SaveListViewPosition() {
    	state = LstView_Items.onSaveInstanceState();
    }

    public static void RestoreListViewPosition() {
	    // Restore previous state (including selected item index and scroll position)
    	if (state != null) {
    		LstView_Items.onRestoreInstanceState(state);
    	}
    }
}
