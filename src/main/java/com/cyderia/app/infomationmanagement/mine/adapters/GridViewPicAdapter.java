/*
 * Feeds a grid of picked files in which each cell is a square a third of the screen wide. A
 * non-null entry shows a thumbnail, with its file name added when the name does not end in jpg,
 * png or jpeg, plus a delete button. A null entry becomes the add-picture cell. Two
 * caller-supplied listeners handle the clicks: one is shared by every delete button, and the other
 * goes only to the add cell. Each delete button is tagged with its position so the shared listener
 * can tell which item was tapped.
 */
package com.cyderia.app.infomationmanagement.mine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GridViewPicAdapter extends BaseAdapter {

    /**
     * 数据源
     */
    private List<File> data;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 按钮事件
     */
    private View.OnClickListener l, photoListener;

    /**
     * l handles delete taps and reads the position from the clicked view's tag; photoListener is
     * attached only to null entries, which act as the add cell.
     */
    public GridViewPicAdapter(List<File> data, Context context,
                              View.OnClickListener l, View.OnClickListener photoListener) {
        super();
        this.context = context;
        this.l = l;
        this.photoListener = photoListener;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();

    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublishBabyPicHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gv_activity_publish_baby_pic_item, parent,
                    false);

            holder = new PublishBabyPicHolder();
            holder.rl_publish_baby_pic_gv = (RelativeLayout) convertView.findViewById(R.id.rl_publish_baby_pic_gv);
            holder.iv_publish_baby_pic__gv_pic = (ImageView) convertView
                    .findViewById(R.id.iv_publish_baby_pic__gv_pic);
            holder.iv_publish_baby_pic__gv_delete = (ImageView) convertView
                    .findViewById(R.id.iv_publish_baby_pic__gv_delete);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // Sizes the cell only when it is first inflated. With a 1080-pixel screen width, each
            // cell becomes 360 by 360, and recycled cells keep that size.
            ViewGroup.LayoutParams params = holder.rl_publish_baby_pic_gv.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(context) / 3;
            params.height = ScreenUtils.getScreenWidth(context) / 3;
            holder.rl_publish_baby_pic_gv.setLayoutParams(params);
            // The delete listener is set once per inflated view; only its tag changes on each
            // bind.
            holder.iv_publish_baby_pic__gv_delete.setOnClickListener(l);
            convertView.setTag(holder);
        } else {
            holder = (PublishBabyPicHolder) convertView.getTag();
        }
        // Retagged on every bind, because a recycled view may have shown another position.
        holder.iv_publish_baby_pic__gv_delete.setTag(position);
        if (data.get(position) != null) {
            final File file = data.get(position);
            // A placeholder is set first so a recycled cell does not flash its old image while
            // Picasso loads the file.
            holder.iv_publish_baby_pic__gv_pic.setImageResource(com.cyderia.app.infomationmanagement.R.drawable.ph_avtive);
            Picasso.with(context).load(file).error(com.cyderia.app.infomationmanagement.R.drawable.icon_office).resize(180, 180).centerCrop().into(holder.iv_publish_baby_pic__gv_pic);
            holder.iv_publish_baby_pic__gv_delete.setVisibility(View.VISIBLE);
            // Clears any add-picture listener this recycled view may carry from an earlier null
            // entry.
            holder.iv_publish_baby_pic__gv_pic.setOnClickListener(null);
            // The suffix check is case-sensitive, so a name like "A.JPG" still shows its file name
            // as a title.
            if (file.getName().endsWith("jpg") || file.getName().endsWith("png") || file.getName().endsWith("jpeg")) {
                holder.tv_title.setVisibility(View.GONE);
            } else {
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText("" + file.getName());
            }
        } else {
            holder.iv_publish_baby_pic__gv_pic.setImageResource(com.cyderia.app.infomationmanagement.R.drawable.btn_post_addimg_selector);
            holder.iv_publish_baby_pic__gv_pic.setOnClickListener(photoListener);
            // INVISIBLE rather than GONE keeps the delete button's space, so the add cell's layout
            // matches the other cells.
            holder.iv_publish_baby_pic__gv_delete.setVisibility(View.INVISIBLE);
            holder.tv_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class PublishBabyPicHolder {
        TextView tv_title;
        RelativeLayout rl_publish_baby_pic_gv;
        ImageView iv_publish_baby_pic__gv_pic,
                iv_publish_baby_pic__gv_delete;
    }

}
