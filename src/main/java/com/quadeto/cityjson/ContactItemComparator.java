/*
 * Orders ContactItemInterface objects by their index string, placing items without an index before
 * items that have one.
 */
package com.quadeto.cityjson;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// Stays -1 for the one case no branch handles: lhs has no index but rhs does.
		int result = -1;
		if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null){
			result = lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		} else if (lhs.getItemForIndex() == rhs.getItemForIndex()) {
			result = 0;// 都没有索引
		} else if (lhs.getItemForIndex() != null) {
			result = 1;// 没有索引的排在前面
		}
		return result;
	}

}
