/*
 * Shows one notice, looked up by the noticeid Intent extra: its author, date, position, HTML body
 * in a WebView, collected state and reply list. queryAfficheDetail loads everything from the
 * server. It runs again after each successful collect toggle or comment, so the screen reflects
 * server state. Each load also sets collected to the value the next toggle must send. The comment
 * action is split: commentClick builds a popup that onClick then shows, and submitting it posts
 * through discussAffiche.
 */
package com.cyderia.app.infomationmanagement.message.activities;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.cyderia.app.infomationmanagement.message.bean.BbsBean;
import com.cyderia.app.infomationmanagement.office.adapters.CommentAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Replys;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class MessageBbsDetialActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.bbs_detial_name)
    private TextView tv_name;
    @ViewInject(R.id.bbs_detial_time)
    private TextView tv_time;
    @ViewInject(R.id.bbs_detial_position)
    private TextView tv_position;
    @ViewInject(R.id.bbs_detail_content)
    private WebView wb_content;
    @ViewInject(R.id.bbs_detial_lv)
    private ListView lv;
    @ViewInject(R.id.activity_bbs_detial_shoucang)
    private LinearLayout linearLayout_shoucan;
    @ViewInject(R.id.activity_bbs_detial_dianping)
    private LinearLayout linearLayout_dianping;
    @ViewInject(R.id.tv_detail_number)
    private TextView tv_number;
    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    @ViewInject(R.id.activity_add_customer_iv)
    private ImageView iv_isCollect;
    private HttpUtils httpUtils;
    private BbsBean bean;
    private String noticeid;
    /**
     * Starts empty, and each successful load replaces it whole, together with a new
     * CommentAdapter, rather than changing it in place.
     */
    private List<Replys> data = new ArrayList<>();
    private CommentAdapter adapter;
    /**
     * Value sent as collected by the next collectAffiche call: "0" when the server says the notice
     * is collected, "1" otherwise. It stays null until the first load succeeds.
     */
    private String collected;
    /**
     * Both the popup and its view are rebuilt by every commentClick call.
     */
    private View convertView;
    private PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_bbs_detial);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    /**
     * Must run before initData, because it creates httpUtils and reads noticeid, and every request
     * uses both.
     */
    public void initView(){
        tv_title.setText("公告详情");
        httpUtils = new HttpUtils();
        noticeid = getIntent().getStringExtra("noticeid");
        linearLayout_dianping.setOnClickListener(this);
        linearLayout_shoucan.setOnClickListener(this);
    }
    public void initData(){
        queryAfficheDetail();
    }

    /**
     * Posts the saved staff id and noticeid and, on result 1, fills every view from the affiche
     * object. Any other result, or an HTTP failure, shows a message and closes the screen. With no
     * network, only the no-network dialog appears and the screen stays open.
     */
    public void queryAfficheDetail(){
        if (NetWorkUtils.isNetworkAvailable(MessageBbsDetialActivity.this)){
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(MessageBbsDetialActivity.this, PreferenceUtils.STAFFID));
            params.addBodyParameter("noticeid",noticeid);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/tps/notice/queryAfficheDetail",params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json  = responseInfo.result;
                    Log.i("123","json:"+json);
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    String message = obj.getString("message");
                    if (result == 1){
                        JSONObject aobj = obj.getJSONObject("affiche");
                        bean = JSON.parseObject(aobj.toJSONString(), BbsBean.class);
                        tv_name.setText(bean.getName());
                        tv_time.setText(DateUtils.getDate(bean.getDate()));
                        tv_position.setText(bean.getPosition());
                        wb_content.loadDataWithBaseURL(null,bean.getContent(), "text/html", "utf-8", null);
                        // collected is set to the opposite of the server's flag. If the notice is
                        // collected ("1"), the next request sends "0" and the icon_weishoucan
                        // image is shown; any other value sends "1" with icon_shoucan.
                        // getCollected() must not be null, since equals is called on it.
                        if (bean.getCollected().equals("1")){
                            collected = "0";
                            iv_isCollect.setImageResource(R.drawable.icon_weishoucan);
                        }else{
                            collected = "1";
                            iv_isCollect.setImageResource(R.drawable.icon_shoucan);
                        }
                        // Replies are read from the raw JSON under the key "repplys", not from the
                        // bean. Their count goes into the label: three replies display 回复(3).
                        JSONArray array = aobj.getJSONArray("repplys");
                        data = JSON.parseArray(array.toJSONString(),Replys.class);
                        adapter = new CommentAdapter(data,MessageBbsDetialActivity.this);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        tv_number.setText("回复("+data.size()+")");
                        // The placeholder is hidden here and in the no-network branch. A failing
                        // result leaves it visible, because the screen closes then.
                        empty_view.setVisibility(View.GONE);
                    }else {
                        T.showShort(MessageBbsDetialActivity.this,message);
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(MessageBbsDetialActivity.this,"服务器错误"+s);
                    finish();
                }
            });
        }else {
            NetWorkUtils.noNetDialog(MessageBbsDetialActivity.this);
            empty_view.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the collected value prepared by the last load. On result 1 the detail reloads, which
     * flips collected and the icon again, so repeated taps alternate between collecting and
     * un-collecting. Unlike discussAffiche, an HTTP failure here keeps the screen open.
     */
    public void collectAffiche(){
        if (NetWorkUtils.isNetworkAvailable(MessageBbsDetialActivity.this)){
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(MessageBbsDetialActivity.this, PreferenceUtils.STAFFID));
            params.addBodyParameter("noticeid",noticeid);
            params.addBodyParameter("collected",collected);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/tps/notice/collectionAffiche",params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json  = responseInfo.result;
                    Log.i("123","json:"+json);
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    String message = obj.getString("message");
                    if (result == 1){
                        queryAfficheDetail();
                        T.showShort(MessageBbsDetialActivity.this,message);
                    }else {
                        T.showShort(MessageBbsDetialActivity.this,message);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("123","s:"+s);
                    T.showShort(MessageBbsDetialActivity.this,"服务器错误："+s);
                }
            });
        }else {
            NetWorkUtils.noNetDialog(MessageBbsDetialActivity.this);
        }
    }

    /**
     * Posts the comment text exactly as given, an empty string included. On result 1 the detail
     * reload brings in the new reply and the updated count. An HTTP failure closes the screen.
     */
    public void discussAffiche(String message){
        if (NetWorkUtils.isNetworkAvailable(MessageBbsDetialActivity.this)){
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(MessageBbsDetialActivity.this, PreferenceUtils.STAFFID));
            params.addBodyParameter("noticeid",noticeid);
            params.addBodyParameter("message",message);
            Log.i("123","noticeid:"+noticeid+"---message---"+message);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/tps/notice/saveDiscuss",params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json  = responseInfo.result;
                    Log.i("123","json:"+json);
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    // This local message shadows the parameter; the text shown comes from the
                    // server reply, not from the posted comment.
                    String message = obj.getString("message");
                    if (result == 1){
                        queryAfficheDetail();
                        T.showShort(MessageBbsDetialActivity.this,message);
                    }else {
                        T.showShort(MessageBbsDetialActivity.this,message);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(MessageBbsDetialActivity.this,"服务器错误："+s);
                    finish();
                }
            });
        }else {
            NetWorkUtils.noNetDialog(MessageBbsDetialActivity.this);
        }
    }
    /**
     * Builds the comment popup but does not show it; the caller must call showAtLocation
     * afterwards, as onClick does. Each call inflates a fresh view and replaces popupWindow. The
     * popup is focusable and given a background drawable so that touches outside it can dismiss
     * it.
     */
    public void commentClick(){
        convertView = LayoutInflater.from(MessageBbsDetialActivity.this).inflate(R.layout.popuwindow_review_layout, null);
        popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        PaintDrawable dw = new PaintDrawable();
        popupWindow.setBackgroundDrawable(dw);
        final EditText et_content = (EditText) convertView.findViewById(R.id.popuwindow_review_content);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so the keyboard opens here only if
        // it was hidden.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        Button btn_submit = (Button) convertView.findViewById(R.id.popuwindow_review_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed at once; the outcome is reported later, when
                // discussAffiche's callback runs.
                String introduaction = et_content.getText().toString().trim();
                discussAffiche(introduaction);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Has the public, single-View signature of an XML onClick handler; it just closes the screen.
     */
    public void btnClick(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_bbs_detial_dianping:
                // showAtLocation in the next line needs the popupWindow that commentClick assigns,
                // so these two calls must stay in this order.
                commentClick();
                popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
                break;
            case R.id.activity_bbs_detial_shoucang:
                // Each tap sends one toggle request; collected only changes after the resulting
                // reload, so a second tap before the reply arrives sends the same value again.
                collectAffiche();
                break;
        }
    }
}
