/*
 * Holds the name of one shopping list.
 */
package com.DalsaVik.simpleshoppinglist;

public class strLists {
	public String Name = "";
}
