/*
 * Loads the bundled JSON and builds an item for each city, copying the hot ones under the hot
 * index. It returns the hot items ahead of the sorted full list.
 */
package com.quadeto.cityjson;

import android.content.Context;

import com.quadeto.aiteba.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the city list that ships with the app (R.raw.allcity): the hot cities first, then every
 * city sorted by the first letter of its pinyin.
 */
public class CityData {

	public static List<ContactItemInterface> getSampleContactList(Context context) {
		List<ContactItemInterface> hot = new ArrayList<ContactItemInterface>();
		List<ContactItemInterface> all = new ArrayList<ContactItemInterface>();
		try {
			InputStream is = context.getResources().openRawResource(R.raw.allcity);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0)
				out.write(buf, 0, n);
			is.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			JSONArray hots = json.getJSONArray("hot");
			JSONArray cities = json.getJSONArray("city");
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.getJSONObject(i);
				String name = city.getString("name");
				String pinyin = city.getString("pinyin");
				// The index is the first pinyin letter in upper case. An empty pinyin throws here
				// and ends the parse.
				all.add(new CityItem(name, pinyin, pinyin.substring(0, 1).toUpperCase()));
				// A hot city is listed twice, under the hot index and under its letter. Hot items
				// follow the city array's order.
				for (int j = 0; j < hots.length(); j++)
					if (hots.getString(j).equals(name))
						hot.add(new CityItem(name, pinyin, "热门"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(all, new ContactItemComparator());
		hot.addAll(all);
		return hot;
	}
}
