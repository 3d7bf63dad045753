package com.quadeto.cityjson;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		int result = -1;
		if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null){
			result = lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		}
		return result;
	}

}
