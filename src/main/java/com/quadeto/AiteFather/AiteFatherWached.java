/*
 * Keeps watcher names as strings and, on notify, looks each name up in the application's shared
 * map and calls that watcher's updata with this object.
 */
package com.quadeto.AiteFather;

import com.quadeto.Aitewatche.Iwatched;
import com.quadeto.Aitewatche.Iwatcher;
import com.quadeto.aiteba.model.Appdb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AiteFatherWached implements Iwatched,Serializable {
	List<String> list=new ArrayList<String>();

	@Override
	public void addWatcher(String Watcher) {
		list.add(Watcher);
		
	}

	@Override
	public void removeWatcher(String Watch) {
		list.remove(Watch);
		
	}

	@Override
	public void notifyWatcher() {
		for(String mp:list){
		try {
       	 // A name with no registered watcher gives null here; the exception that follows is
       	 // swallowed and the loop goes on to the next name.
       	 Iwatcher iwatcher = Appdb.getApplication().map.get(mp);
            iwatcher.updata(this);
		}catch (Exception e) {
		}
		}
		
	}

}
