/*
 * Shows a list of plain strings, one per row. getView reuses convertView when one is given,
 * inflates pop_state_item only when none is, and then sets the row's single TextView.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;

import java.util.List;

/**
 * 弹窗里的状态列表：一行一个文字
 */
public class TreatingItemAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public TreatingItemAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no ViewHolder, so the TextView is looked up on every bind, and the text is
        // always reset, so a reused row never keeps an old string.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_state_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_state_item)).setText(list.get(position));
        return convertView;
    }
}
