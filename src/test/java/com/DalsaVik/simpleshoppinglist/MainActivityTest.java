package com.DalsaVik.simpleshoppinglist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.DalsaVik.simpleshoppinglist");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = main.findViewById(R.id.LstView_Items);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("children " + list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.txt_Title);
        assertEquals(main.getString(R.string.Main_NoItemsText), title.getText().toString());
    }
}
