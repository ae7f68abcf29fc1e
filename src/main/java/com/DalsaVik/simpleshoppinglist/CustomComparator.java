/*
 * Orders strActiveItems alphabetically by name, ignoring letter case, for use when sorting lists.
 */
package com.DalsaVik.simpleshoppinglist;

import java.util.Comparator;

// For custom comparison of strActiveItems items
public class CustomComparator implements Comparator<strActiveItems> {
    public int compare(strActiveItems object1, strActiveItems object2) {
        return object1.Name.compareToIgnoreCase(object2.Name);
    }
}
