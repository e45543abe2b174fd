/*
 * Shows the renewal overview for the current staff member: a statistics card for the user, an
 * optional collapsible box of further statistics cards, and a list of salesmen. On creation the
 * annotated views are bound, then init sends one POST request keyed by the staff id stored through
 * PreferenceUtils. Its callback fills data and statisList, builds the cards through addView and
 * addViewTwo, and attaches a RenewalAdapter to the list. On each failure path the shared empty
 * view's progress bar is hidden and a message is shown instead. Tapping a row opens
 * RenewalDetailActivity for that row's serial number, and tapping linear_look shows or hides the
 * second box.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.adapters.RenewalAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Salesman;
import com.cyderia.app.infomationmanagement.office.bean.Statistics;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RenewalActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.activity_renewal_lv)
    private ListView lv;
    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_emptyView;
    @ViewInject(R.id.layout_emptyview)
    private View emptyView;
    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_emptyView;
    /**
     * Holds the card for the first statistics entry, added by addView.
     */
    @ViewInject(R.id.linear_add_renewal_01)
    private LinearLayout linear_box;
    /**
     * Holds the cards for the later statistics entries, added by addViewTwo; its visibility
     * changes only in onClick and in the callback's no-data branches.
     */
    @ViewInject(R.id.linear_add_renewal_02)
    private LinearLayout linear_box2;
    /**
     * Toggle row for linear_box2, made visible only when the first statistics entry has the
     * supervisor position.
     */
    @ViewInject(R.id.linear_fenbu_xql)
    private LinearLayout linear_look;
    private RenewalAdapter adapter;
    /**
     * Replaced, not appended to, by a successful response; onItemClick indexes it by row position,
     * so it must stay the same list object the adapter was given.
     */
    private List<Salesman> data = new ArrayList<Salesman>();
    /**
     * Index 0 is rendered as the user's own card; later entries are rendered only when that first
     * entry is a supervisor.
     */
    private List<Statistics> statisList = new ArrayList<Statistics>();
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal);
        // The annotated fields stay null until this runs, and init and the callbacks use them, so
        // the order setContentView, inject, init is required.
        ViewUtils.inject(this);
        init();
    }

    public void init() {
        // Must exist before getXuqi runs, because the request is sent through it.
        httpUtils = new HttpUtils();
        tv_title.setText("续期");
        lv.setOnItemClickListener(this);
        linear_look.setOnClickListener(this);
        getXuqi();
    }

    public void getXuqi() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The user is identified only by the staff id loaded from preferences.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.office-renewal.example/mstps/api/getXuqiByStaffId", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // A network or HTTP failure leaves the list empty; the spinner is replaced by
                    // a system-error message.
                    Log.i("123", "续期请求失败:" + s);
                    pb_emptyView.setVisibility(View.GONE);
                    tv_emptyView.setVisibility(View.VISIBLE);
                    tv_emptyView.setText("系统异常");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    final String json = responseInfo.result;
                    Log.i("123", "续期json:" + json);
                    // An empty body or an HTML page, such as a server error page, is reported as a
                    // system error instead of being handed to the JSON parser.
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        // A missing result key shows the no-information text, a result other than
                        // 1 shows a system error, and a missing list or statistics key shows no
                        // data.
                        if (obj.containsKey("result")) {
                            if (obj.getInteger("result") == 1) {
                                if (obj.containsKey("list") && obj.containsKey("statistics")) {
                                    JSONArray larray = obj.getJSONArray("list");
                                    JSONArray sarray = obj.getJSONArray("statistics");
                                    data = JSON.parseArray(larray.toJSONString(), Salesman.class);
                                    statisList = JSON.parseArray(sarray.toJSONString(), Statistics.class);
                                    // For example, with statistics [user, a, b] where user's
                                    // position is the supervisor title, user goes into linear_box
                                    // and a and b into linear_box2; for any other position only
                                    // user's card is shown and a and b are ignored.
                                    if (statisList.size() > 0) {
                                        linear_box.setVisibility(View.VISIBLE);
                                        addView(statisList.get(0));
                                        // A supervisor also gets the branch managers' statistics, shown in the collapsible second box
                                        if (statisList.get(0).getPosition().equals("督训长")) {
                                            linear_look.setVisibility(View.VISIBLE);
                                            for (int i = 1; i < statisList.size(); i++) {
                                                addViewTwo(statisList.get(i));
                                            }
                                        }
                                    } else {
                                        linear_look.setVisibility(View.GONE);
                                        linear_box2.setVisibility(View.GONE);
                                        linear_box.setVisibility(View.GONE);
                                    }
                                    // The empty view is hidden whenever either list has entries,
                                    // so a user with cards but no salesmen sees the cards above an
                                    // empty list.
                                    if (data.size() == 0 && statisList.size() == 0) {
                                        pb_emptyView.setVisibility(View.GONE);
                                        tv_emptyView.setVisibility(View.VISIBLE);
                                        tv_emptyView.setText("暂无数据");
                                    } else {
                                        // The adapter gets the same list object as data, which
                                        // keeps row positions aligned with the lookup in
                                        // onItemClick.
                                        adapter = new RenewalAdapter(data, RenewalActivity.this);
                                        lv.setAdapter(adapter);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Without both arrays nothing can be drawn, so all card areas
                                    // are hidden along with the spinner.
                                    linear_look.setVisibility(View.GONE);
                                    linear_box2.setVisibility(View.GONE);
                                    linear_box.setVisibility(View.GONE);
                                    pb_emptyView.setVisibility(View.GONE);
                                    tv_emptyView.setVisibility(View.VISIBLE);
                                    tv_emptyView.setText("暂无数据");

                                }
                            } else {
                                linear_look.setVisibility(View.GONE);
                                linear_box2.setVisibility(View.GONE);
                                linear_box.setVisibility(View.GONE);
                                pb_emptyView.setVisibility(View.GONE);
                                tv_emptyView.setVisibility(View.VISIBLE);
                                tv_emptyView.setText("系统异常");
                            }
                        } else {
                            pb_emptyView.setVisibility(View.GONE);
                            tv_emptyView.setVisibility(View.VISIBLE);
                            tv_emptyView.setText("暂无信息");
                        }
                    } else {
                        pb_emptyView.setVisibility(View.GONE);
                        tv_emptyView.setVisibility(View.VISIBLE);
                        tv_emptyView.setText("系统异常");
                    }

                }
            });
        } else {
            // Without a connection no request is sent; the empty view shows the no-network text
            // and NetWorkUtils shows its dialog.
            pb_emptyView.setVisibility(View.GONE);
            tv_emptyView.setVisibility(View.VISIBLE);
            tv_emptyView.setText("无网络");
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Inflates one statistics card into linear_box. Passing the parent with attachToRoot false
     * gives the card the parent's layout params without attaching it, so the addView call at the
     * end is its only attachment. Each of the three periods named by the getters (current, one,
     * two) receives its fee, actual and rate strings, and the subtitle is organisation name and
     * position joined by a bar, for example "Branch|Supervisor".
     */
    public void addView(Statistics statis) {
        View currentView = getLayoutInflater().inflate(R.layout.activity_add_renewal_item, linear_box, false);
        TextView tv_name = (TextView) currentView.findViewById(R.id.tv_team_item_name);
        TextView tv_position = (TextView) currentView.findViewById(R.id.tv_team_item_position);
        TextView tv_current_month_ys = (TextView) currentView.findViewById(R.id.current_month_ys);
        TextView tv_current_month_sj = (TextView) currentView.findViewById(R.id.current_month_sj);
        TextView tv_kuan_yi_ys = (TextView) currentView.findViewById(R.id.kuan_yi_ys);
        TextView tv_kuan_mo_ys = (TextView) currentView.findViewById(R.id.kuan_mo_ys);
        TextView tv_kuan_yi_ss = (TextView) currentView.findViewById(R.id.kuan_yi_ss);
        TextView tv_kuan_mo_ss = (TextView) currentView.findViewById(R.id.kuan_mo_ss);
        TextView tv_current_month_jxl = (TextView) currentView.findViewById(R.id.current_month_jxl);
        TextView tv_kuan_yi_jxl = (TextView) currentView.findViewById(R.id.kuan_yi_jxl);
        TextView tv_kuan_mo_jxl = (TextView) currentView.findViewById(R.id.kuan_mo_jxl);
        TextView view = (TextView) currentView.findViewById(R.id.gun_dong_jxl);
        ImageView iv_avatar = (ImageView) currentView.findViewById(R.id.iv_team_item_avatar);
        tv_name.setText(statis.getName());
        tv_position.setText(statis.getOrgName() + "|" + statis.getPosition());
        tv_current_month_ys.setText(statis.getCurrentRollFee());
        tv_current_month_sj.setText(statis.getCurrentRollActual());
        tv_current_month_jxl.setText(statis.getCurrentRollRate());
        tv_kuan_yi_ys.setText(statis.getOneRollFee());
        tv_kuan_yi_ss.setText(statis.getOneRollActual());
        tv_kuan_yi_jxl.setText(statis.getOneRollRate());
        tv_kuan_mo_ys.setText(statis.getTwoRollFee());
        tv_kuan_mo_ss.setText(statis.getTwoRollActual());
        tv_kuan_mo_jxl.setText(statis.getTwoRollRate());
        // The avatar is requested only for a non-empty path, which is appended to the server host;
        // fit scales the image to the ImageView and error shows the fallback drawable if loading
        // fails. With no path, whatever image the layout sets stays in place.
        if (!TextUtils.isEmpty(statis.getHeadImg())) {
            Picasso.with(this).load("http://tps.office-renewal.example" + statis.getHeadImg()).fit().error(R.drawable.icon_loaning_error).into(iv_avatar);
        }
        linear_box.addView(currentView);
    }

    /**
     * Builds the same card as addView but adds it to linear_box2, and the subtitle always uses the
     * fixed branch-manager title instead of the entry's own position, because only the later
     * entries of a supervisor's response reach this method.
     */
    public void addViewTwo(Statistics statis) {
        View currentView = getLayoutInflater().inflate(R.layout.activity_add_renewal_item, linear_box2, false);
        TextView tv_name = (TextView) currentView.findViewById(R.id.tv_team_item_name);
        TextView tv_position = (TextView) currentView.findViewById(R.id.tv_team_item_position);
        TextView tv_current_month_ys = (TextView) currentView.findViewById(R.id.current_month_ys);
        TextView tv_current_month_sj = (TextView) currentView.findViewById(R.id.current_month_sj);
        TextView tv_kuan_yi_ys = (TextView) currentView.findViewById(R.id.kuan_yi_ys);
        TextView tv_kuan_mo_ys = (TextView) currentView.findViewById(R.id.kuan_mo_ys);
        TextView tv_kuan_yi_ss = (TextView) currentView.findViewById(R.id.kuan_yi_ss);
        TextView tv_kuan_mo_ss = (TextView) currentView.findViewById(R.id.kuan_mo_ss);
        TextView tv_current_month_jxl = (TextView) currentView.findViewById(R.id.current_month_jxl);
        TextView tv_kuan_yi_jxl = (TextView) currentView.findViewById(R.id.kuan_yi_jxl);
        TextView tv_kuan_mo_jxl = (TextView) currentView.findViewById(R.id.kuan_mo_jxl);
        TextView view = (TextView) currentView.findViewById(R.id.gun_dong_jxl);
        ImageView iv_avatar = (ImageView) currentView.findViewById(R.id.iv_team_item_avatar);
        tv_name.setText(statis.getName());
        tv_position.setText(statis.getOrgName() + "| 分部经理");
        tv_current_month_ys.setText(statis.getCurrentRollFee());
        tv_current_month_sj.setText(statis.getCurrentRollActual());
        tv_current_month_jxl.setText(statis.getCurrentRollRate());
        tv_kuan_yi_ys.setText(statis.getOneRollFee());
        tv_kuan_yi_ss.setText(statis.getOneRollActual());
        tv_kuan_yi_jxl.setText(statis.getOneRollRate());
        tv_kuan_mo_ys.setText(statis.getTwoRollFee());
        tv_kuan_mo_ss.setText(statis.getTwoRollActual());
        tv_kuan_mo_jxl.setText(statis.getTwoRollRate());
        if (!TextUtils.isEmpty(statis.getHeadImg())) {
            Picasso.with(this).load("http://tps.office-renewal.example" + statis.getHeadImg()).fit().error(R.drawable.icon_loaning_error).into(iv_avatar);
        }
        linear_box2.addView(currentView);
    }

    /**
     * Closes the screen; its public signature taking a View is the one Android requires for a
     * handler named in a layout's onClick attribute.
     */
    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RenewalDetailActivity.class);
        intent.putExtra("serialNumber", data.get(position).getSerialNumber());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only linear_look is registered with this listener (in init); each tap flips linear_box2
        // between visible and gone, starting from whatever state the layout or the callback left.
        switch (view.getId()) {
            case R.id.linear_fenbu_xql:
                if (linear_box2.getVisibility() == View.VISIBLE) {
                    linear_box2.setVisibility(View.GONE);
                } else {
                    linear_box2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
