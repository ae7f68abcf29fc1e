/*
 * Holds one known item name and its category.
 */
package com.DalsaVik.simpleshoppinglist;

public class strAllItems {
	public String Name = "";
	public String Category = "";
}
