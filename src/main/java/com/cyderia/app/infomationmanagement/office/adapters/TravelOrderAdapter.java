/*
 * Renders travel orders as list rows and turns coded string fields into labels: the travel type,
 * the travel way, the creation time and a review status with its own text color. Each getView
 * inflates a fresh row and looks up its views directly, so no row state is cached or reused
 * between calls.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.TravelData;

import java.util.List;

/**
 * 出行订单列表：类型、方式、日期和审核状态
 */
public class TravelOrderAdapter extends BaseAdapter {
    private List<TravelData> list;
    private Context context;

    public TravelOrderAdapter(List<TravelData> list, Context context) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.activity_add_person_item, parent, false);
        // Only the exact string "0" maps to the first label of each pair; any other value, null
        // included, gets the second, so travelType "1" shows 企业.
        TravelData data = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText("0".equals(data.getTravelType()) ? "个人" : "企业");
        ((TextView) view.findViewById(R.id.tv_position)).setText("0".equals(data.getTravelWay()) ? "纯租赁" : "以租代购");
        ((TextView) view.findViewById(R.id.tv_date)).setText(data.getCreateTime());
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        // Only "1", "2" and "3" are matched. Any other status keeps the text and color defined by
        // the layout, because the row was just inflated.
        if ("1".equals(data.getTravelStatus())) {
            tv_status.setText("审核中");
            tv_status.setTextColor(Color.parseColor("#BEBEBE"));
        } else if ("2".equals(data.getTravelStatus())) {
            tv_status.setText("审核未通过");
            tv_status.setTextColor(Color.parseColor("#d9271b"));
        } else if ("3".equals(data.getTravelStatus())) {
            tv_status.setText("审核通过");
            tv_status.setTextColor(Color.parseColor("#23bca3"));
        }
        return view;
    }
}
