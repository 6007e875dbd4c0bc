package cn.gardario.voizard.action.item;

import java.util.ArrayList;

/**
 * The results handed to a result screen, in the order they are shown.
 */
public class ResultList {

	public ArrayList items = new ArrayList();

	public int getCount() {
		return items.size();
	}

	public ActivityItem getItem(int index) {
		// Items are cast on read, so storing anything but an ActivityItem throws
		// ClassCastException here.
		return (ActivityItem) items.get(index);
	}
}
