/*
 * Binds a list of Deal entries to rows of a ListView, reusing inflated rows through a ViewHolder
 * kept in each row's tag. Each row shows the type name, a signed amount, a weekday and date cut
 * from the deal's time string, and the category name with a suffix. Two known category names also
 * set a matching icon.
 */
package com.cyderia.app.infomationmanagement.mine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.mine.bean.Deal;
import com.cyderia.app.infomationmanagement.utils.DateUtils;

import java.util.List;

public class DealAdapter extends BaseAdapter {
    private List<Deal> list;
    private String money;
    private Context context;

    /**
     * The list is used directly, not copied, so it must not be null and the caller must call
     * notifyDataSetChanged after changing it.
     */
    public DealAdapter(List<Deal> list, Context context, String money) {
        this.list = list;
        this.context = context;
        this.money = money;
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
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.activity_deal_items, parent, false);
            holder = new ViewHolder();
            holder.tv_money = (TextView) convertView
                    .findViewById(R.id.tv_money);
            holder.tv_month = (TextView) convertView
                    .findViewById(R.id.tv_month);
            holder.tv_categoryName = (TextView) convertView
                    .findViewById(R.id.tv_categoryName);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_money_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_typeName.setText(list.get(position).getTypeName());
        // Non-negative amounts get an explicit plus sign. Negatives are written as a minus before
        // the absolute value, so 12 shows "+12" and -30 shows "-30".
        if (list.get(position).getMoney() >= 0) {
            holder.tv_money.setText("+" + list.get(position).getMoney());
        } else {
            holder.tv_money.setText("-" + Math.abs(list.get(position).getMoney()));
        }
        // The time string must be at least 11 characters long, or substring throws. Its first 11
        // characters feed both the weekday label and the date label.
        String times = list.get(position).getTime();
        holder.tv_month.setText(DateUtils.getWeek(times.substring(0, 11)));
        holder.tv_time.setText(times.substring(0, 11));
        holder.tv_categoryName.setText(list.get(position).getCategoryName() + "结算");
        // A null category name makes the String switch throw a NullPointerException. Names other
        // than the two listed set no icon here.
        switch (list.get(position).getCategoryName()) {
            case "车险":
                holder.iv_logo.setImageResource(R.drawable.icon_add_person_cx);
                break;
            case "佣金":
                holder.iv_logo.setImageResource(R.drawable.icon_add_person_yj);
                break;
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_categoryName;
        TextView tv_money;
        TextView tv_month;
        TextView tv_time;
        TextView tv_typeName;
        ImageView iv_logo;
    }
}
