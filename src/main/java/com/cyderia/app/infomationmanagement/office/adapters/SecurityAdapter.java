/*
 * Shows a list of Security records in an adapter-backed list view, one row per record, using the
 * fragment_treating_item layout. getView inflates a row only when no recycled view is offered,
 * caches its five TextViews in a ViewHolder kept as the row's tag, then fills in owner, name,
 * serial number, product and a status label derived from the state string. getCount, getItem and
 * getItemId all read the list passed to the constructor, so the caller owns that list and its
 * changes show only after the adapter is told to refresh.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Security;

import java.util.List;

public class SecurityAdapter extends BaseAdapter{
    private List<Security> list;
    private Context context;

    public SecurityAdapter(List<Security> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse; inflating with attachToRoot
        // false lets the parent attach the row itself.
        if (convertView == null){
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_treating_item, parent,false);
            holder = new ViewHolder();
            holder.tv_owner = (TextView) convertView.findViewById(R.id.assure_content_customerName);
            holder.tv_state = (TextView) convertView.findViewById(R.id.assure_content_status);
            holder.tv_car_chuan = (TextView) convertView.findViewById(R.id.assure_content_cardseria);
            holder.tv_productName = (TextView) convertView.findViewById(R.id.assure_content_prodName);
            holder.tv_name = (TextView) convertView.findViewById(R.id.assure_content_bandId);
            convertView.setTag(holder);
        }else {
            // Recycled rows already carry the ViewHolder stored when they were inflated, so no
            // lookups by id are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_owner.setText(list.get(position).getOwner());
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_car_chuan.setText(list.get(position).getSerial_number());
        holder.tv_productName.setText(list.get(position).getProduct());
        // 0:已委派 1:资料收集中 2:资料已寄发 3:后勤签收 4:保全成功 5:保全失败 其他:已撤销
        if (list.get(position).getState().equals("0")){
            holder.tv_state.setText("已委派");
        }else if (list.get(position).getState().equals("1")){
            holder.tv_state.setText("资料收集中");
        }else if (list.get(position).getState().equals("2")){
            holder.tv_state.setText("资料已寄发");
        }else if (list.get(position).getState().equals("3")){
            holder.tv_state.setText("后勤签收");
        }else if (list.get(position).getState().equals("4")){
            holder.tv_state.setText("保全成功");
        }else if (list.get(position).getState().equals("5")){
            holder.tv_state.setText("保全失败");
        }else {
            // Any state outside "0" to "5", such as "6", falls through to the revoked label.
            holder.tv_state.setText("已撤销");
        }
        return convertView;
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
        // The id is just the position, so it does not stay with a record when the list is
        // reordered.
        return position;
    }

    public class ViewHolder{
        TextView tv_productName;
        TextView tv_state;
        TextView tv_car_chuan;
        TextView tv_name;
        TextView tv_owner;
    }
}
