package com.quadeto.cityjson;

/**
 * Sorting uses getItemForIndex, which may return null.
 */
public interface ContactItemInterface {
	//get the Chinese or English item 
	public String getItemForIndex();
	
	//get other info 
	public String getDisplayInfo();
}
