/*
 * Binds a list of SignPerson items to list rows, each showing department, sign time, status and
 * sign content. A row whose edit flag is "0" shows the content as plain text; any other flag shows
 * it in an editable field. Rows are recycled through ViewHolder. Each bind first detaches the
 * watcher left by the previous row, then attaches a new watcher tied to the current item. That
 * watcher writes every edit back into the item and reports it, with the item's id, through
 * CallBackRoll. A one-time pre-draw pass sizes each row's divider from the reason's line count,
 * and the last row's divider is hidden.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.bean.SignPerson;

import java.util.List;

public class DepartureRequestDetailAdapter extends BaseAdapter {
    private List<SignPerson> list;
    private Context context;
    /**
     * Called from every row's watcher, so it hears about edits in any row.
     */
    private CallBackRoll callBack;

    public DepartureRequestDetailAdapter(List<SignPerson> list, Context context, CallBackRoll callBack) {
        this.list = list;
        this.context = context;
        this.callBack = callBack;
    }

    private SignPerson signPerson;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when no recycled one is offered. Passing false leaves attaching
        // the row to the ListView.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_departure_detail_request_detail_item, parent, false);
            holder = new ViewHolder();
            holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.line = convertView.findViewById(R.id.line);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.et_reason = (EditText) convertView.findViewById(R.id.et_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.line.setTag(position);

        signPerson = list.get(position);
        // the row's own item, since the field is overwritten by later rows
        final SignPerson rowPerson = signPerson;
        holder.tv_content.setText(signPerson.getDepartmentName());
        // Concatenating with an empty string renders any value as text, including a null time as
        // "null".
        holder.tv_time.setText("" + signPerson.getSignTime());
        holder.tv_reason.setText(signPerson.getSignContent());
        holder.tv_status.setText(signPerson.getSignStatusName());

        // Must run before setText below. Otherwise the recycled view's old watcher would fire and
        // write this row's content into the previous row's item and callback.
        if (holder.watcher != null) {
            holder.et_reason.removeTextChangedListener(holder.watcher);
        }

        // The flag must be non-null, since equals is called on it. Only exactly "0" gives the
        // read-only text.
        if (signPerson.getEditFlag().equals("0")) {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.et_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setVisibility(View.GONE);
            holder.et_reason.setVisibility(View.VISIBLE);
            holder.et_reason.setText(signPerson.getSignContent());
        }

        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                // kept on the row, so a rebound editor shows what was typed
                rowPerson.setSignContent(result);
                callBack.result(result, rowPerson.getId());
            }
        };
        // Attached after setText, so filling the editor during binding reports nothing through the
        // callback.
        holder.et_reason.addTextChangedListener(holder.watcher);


        // The anonymous listener below needs a final reference to this row's holder.
        final ViewHolder finalHolder = holder;
        // Sizes the divider once from the reason's line count before the first draw, then removes
        // itself. One line gives 30, and three lines give 75. Returning true lets the draw go ahead.
        holder.tv_reason.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = finalHolder.tv_reason.getLineCount();
                if (lineCount == 1) {
                    Log.i("123", "lineCount:" + lineCount);
                    finalHolder.line.setMinimumHeight(lineCount * 30);
                } else {
                    finalHolder.line.setMinimumHeight(lineCount * 25);
                }
                finalHolder.tv_reason.getViewTreeObserver().removeOnPreDrawListener(this);

                return true;
            }
        });

        // Both branches are needed because a recycled view may carry a hidden divider from an
        // earlier last row. INVISIBLE keeps the divider's space.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the caller's list itself, which the constructor stores without copying.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the SignPerson id that the callback reports.
        return position;
    }

    /**
     * Besides the row's views, keeps the watcher currently on et_reason so the next bind can
     * remove it.
     */
    public class ViewHolder {
        ImageView iv_default;
        TextView tv_content;
        TextView tv_status;
        View line;
        TextView tv_time;
        TextView tv_reason;
        EditText et_reason;
        TextWatcher watcher;
    }

    /**
     * Receives the full current text and the row item's id after every change to a row's editor.
     */
    public interface CallBackRoll {
        public void result(String content, String id);
    }
}
