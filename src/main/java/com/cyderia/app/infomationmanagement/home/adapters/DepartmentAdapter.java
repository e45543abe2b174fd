/*
 * Binds a list of Group departments to an expandable list: group rows show the department name and
 * head count, and child rows show a User's name and position. Group rows and the pinned header are
 * filled by the same configureTreeHeader, so they always match.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.bean.Group;
import com.cyderia.app.infomationmanagement.home.bean.User;
import com.cyderia.app.infomationmanagement.home.widgets.IphoneTreeView;

import java.util.List;

/**
 * 通讯录部门树：分组为部门（名称、人数），子项为人员（姓名、职位）；固定在顶部的标题与分组行相同
 */
public class DepartmentAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
	private Context context;
	private List<Group> groups;

	public DepartmentAdapter(Context context, List<Group> groups, IphoneTreeView treeView, Activity activity) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's childList must be non-null, since its size is read directly.
		return groups.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they are not stable across list changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_constact_head_view, parent, false);
		}
		// A recycled group view is rebound through the header method, replacing whatever group it
		// showed before.
		configureTreeHeader(convertView, groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return userView(context, (User) getChild(groupPosition, childPosition), convertView, parent);
	}

	/** 一行人员：姓名、职位（同事列表也用它） */
	public static View userView(Context context, User user, View convertView, ViewGroup parent) {
		// Static so other lists can render the same person row. It inflates only when no recycled
		// view is given and always rewrites both texts.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_department_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getName());
		((TextView) convertView.findViewById(R.id.tv_position)).setText(user.getPosition());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns true so that clicks on person rows reach the list's child click listener.
		return true;
	}

	@Override
	public void configureTreeHeader(View header, int groupPosition) {
		// The count text is the number of people followed by 人, so 12 people give 12人.
		Group group = groups.get(groupPosition);
		((TextView) header.findViewById(R.id.tv_group_name)).setText(group.getGroupName());
		((TextView) header.findViewById(R.id.tv_group_count)).setText(group.getChildList().size() + "人");
	}
}
