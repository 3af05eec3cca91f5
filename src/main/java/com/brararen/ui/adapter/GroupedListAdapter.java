/*
 * Base for expandable lists that keep groups in a list and children in a map keyed by group index,
 * leaving subclasses to draw the rows. Adding a group or a child refreshes the list.
 */
package com.brararen.ui.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GroupedListAdapter<Group, Child> extends BaseExpandableListAdapter {
	private List<Group> groups = new ArrayList<Group>();
	private Map<Integer, List<Child>> childrenByGroup = new HashMap<Integer, List<Child>>();

	/**
	 * Creates and stores an empty list on first access, so calling this with an unknown index also
	 * registers that index.
	 */
	public List<Child> getChildren(int groupPosition) {
		List<Child> list = childrenByGroup.get(groupPosition);
		if (list == null) {
			list = new ArrayList<Child>();
			childrenByGroup.put(groupPosition, list);
		}
		return list;
	}

	public void addChild(int groupPosition, Child child) {
		synchronized (childrenByGroup) {
			getChildren(groupPosition).add(child);
			notifyDataSetChanged();
		}
	}

	public void addGroup(Group group) {
		groups.add(group);
		notifyDataSetChanged();
	}

	@Override
	public Child getChild(int groupPosition, int childPosition) {
		// A missing group or an out-of-range child yields null instead of an exception.
		try {
			return childrenByGroup.get(groupPosition).get(childPosition);
		} catch (Exception ignored) {}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every id is 0 and hasStableIds is false, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Child> list = childrenByGroup.get(groupPosition);
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Group getGroup(int groupPosition) {
		try {
			return groups.get(groupPosition);
		} catch (Exception ex) {}
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
