/*
 * Holds one active-list entry: name, category, quantity, unit, list name and status.
 */
package com.DalsaVik.simpleshoppinglist;

public class strActiveItems {
	public String Name = "";
	public String Category = "";
	public Double Quantity = 1.00;
	public String Unit = "";
	public String List = "";
	public Integer Status = 1;
}
