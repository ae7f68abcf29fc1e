/*
 * Holds one category name with its sort position.
 */
package com.DalsaVik.simpleshoppinglist;

public class strCategories {
	public String Name = "";
	public Integer iSort = 0;
}
