/*
 * Shows one row per Salesman record with applicant, serial number, accept time and status. A
 * ViewHolder cached as the row's tag holds the four TextViews, so recycled rows skip lookups and
 * only get new text.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Salesman;

import java.util.List;

/**
 * 续期保单列表：投保人、保单串号、承保时间、状态
 */
public class RenewalAdapter extends BaseAdapter {
    private List<Salesman> list;
    private Context context;

    /**
     * The list reference is kept as passed; changes made by the caller show after
     * notifyDataSetChanged.
     */
    public RenewalAdapter(List<Salesman> list, Context context) {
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and the four view lookups happen only when no recycled row is supplied.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_renewal_item, parent, false);
            holder = new ViewHolder();
            holder.tv_applicant = (TextView) convertView.findViewById(R.id.renewal_item_applicant);
            holder.tv_serial = (TextView) convertView.findViewById(R.id.renewal_item_serial);
            holder.tv_date = (TextView) convertView.findViewById(R.id.renewal_item_date);
            holder.tv_status = (TextView) convertView.findViewById(R.id.renewal_item_status);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // The record is fetched once and all four fields are read from it.
        Salesman salesman = list.get(position);
        holder.tv_applicant.setText(salesman.getApplicant());
        holder.tv_serial.setText(salesman.getSerialNumber());
        holder.tv_date.setText(salesman.getAcceptTime());
        holder.tv_status.setText(salesman.getStatus());
        return convertView;
    }

    /**
     * Caches the four text views of one row, so binding a recycled row needs no findViewById
     * calls.
     */
    public class ViewHolder {
        TextView tv_applicant;
        TextView tv_serial;
        TextView tv_date;
        TextView tv_status;
    }
}
