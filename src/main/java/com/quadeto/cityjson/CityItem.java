package com.quadeto.cityjson;

/**
 * A city of the city list: its Chinese name, its pinyin and the index it is listed under.
 */
public class CityItem implements ContactItemInterface {
	/**
	 * nickName holds the Chinese name that is shown, and fullName the pinyin. CityData passes them
	 * in that order.
	 */
	private String nickName;
	private String fullName;
	private String index;

	public CityItem(String nickName, String fullName, String index) {
		this.nickName = nickName;
		this.fullName = fullName;
		this.index = index;
	}

	/** "热门" for a hot city, else the first letter of the pinyin. */
	@Override
	public String getItemForIndex() {
		return index;
	}

	@Override
	public String getDisplayInfo() {
		return nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFullName() {
		return fullName;
	}
}
