/*
 * Fetches a list of life-insurance products for a type passed in the fragment arguments and shows
 * them in a list. Tapping a product opens a page that shows its name, memo, link and content image
 * address. The view is cached and the request is made only once per fragment instance, from init.
 * While loading, an empty view with a progress bar is visible. It is then hidden when products
 * arrive, switched to an image for empty or unusable answers, or switched to a timeout message
 * when the request fails.
 */
package com.cyderia.app.infomationmanagement.office.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.activities.LifeInsuranceShowHtmlActivity;
import com.cyderia.app.infomationmanagement.office.adapters.LifeInsuranceAdapter;
import com.cyderia.app.infomationmanagement.office.bean.LifeInsurance;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class LifeInsuranceFragment extends Fragment implements AdapterView.OnItemClickListener{
    private View convertView;       //缓存的View
    private ListView lv;
    /**
     * Replaced, not appended, by each successful parse; onItemClick reads the product at the
     * clicked position from it.
     */
    private List<LifeInsurance> data = new ArrayList<LifeInsurance>();
    private HttpUtils httpUtils;
    private LifeInsuranceAdapter adapter;
    private ProgressBar pb_empty;
    private TextView tv_empty;
    private View emtpyView;
    private ImageView iv_empty;
    /**
     * Product type read from the "lifeType" argument and sent as the "type" body parameter.
     */
    private int type;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and load only once, so recreating the view keeps the loaded list.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_life_insurance,container,false);
            init(convertView);
        }
        //缓存的convertView需要判断是否已经被加载过parent,
        //如果已经被加载,则需要将他从parent中删除
        ViewGroup viewParent = (ViewGroup) convertView.getParent();
        if (viewParent!=null){
            viewParent.removeView(convertView);
        }
        return convertView;

    }

    public void init(View view){
        lv = (ListView) view.findViewById(R.id.meeting_lv);
        emtpyView = view.findViewById(R.id.layout_emptyview);
        tv_empty = (TextView) view.findViewById(R.id.layout_tv_emptyview);
        pb_empty = (ProgressBar) view.findViewById(R.id.pb_emptyview);
        iv_empty = (ImageView) view.findViewById(R.id.layout_iv_emptyview);
        // Requires arguments to be set; an absent key gives type 0.
        type = getArguments().getInt("lifeType");
        httpUtils = new HttpUtils();
        lv.setOnItemClickListener(this);
        // Called last because it uses httpUtils, type and the empty-view widgets assigned above.
        getProductList();
    }

    public void getProductList(){
        // Shows the empty view first, so its progress bar is visible during the request even if
        // the view was hidden before.
        emtpyView.setVisibility(View.VISIBLE);
        if (NetWorkUtils.isNetworkAvailable(getActivity())){
            String url  = "http://api.example/service/lifeInsuranceApi/getProductList";
            RequestParams params = new RequestParams();
            params.addBodyParameter("type",type+"");
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123","寿险:"+ json);
                    // An empty body or one containing an HTML tag is treated as unusable rather
                    // than parsed as JSON, and the no-data image is shown instead.
                    if(TextUtils.isEmpty(json) ||json.contains("<html")){
                        tv_empty.setVisibility(View.GONE);
                        pb_empty.setVisibility(View.GONE);
                        iv_empty.setVisibility(View.VISIBLE);
                        iv_empty.setImageResource(R.drawable.icon_no_attendance);
                        return;
                    }
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    obj.getString("message");
                    if (result == 1){
                        JSONArray array = obj.getJSONArray("productMaps");
                        // The parsed list replaces data, so the adapter and onItemClick both see
                        // the same new list.
                        data = JSON.parseArray(array.toJSONString(), LifeInsurance.class);
                        if (data.size() > 0) {
                            adapter = new LifeInsuranceAdapter(data, getActivity());
                            lv.setAdapter(adapter);
                            emtpyView.setVisibility(View.GONE);
                        }else {
                            tv_empty.setVisibility(View.GONE);
                            pb_empty.setVisibility(View.GONE);
                            iv_empty.setVisibility(View.VISIBLE);
                            iv_empty.setImageResource(R.drawable.icon_no_attendance);
                        }
                    }else {
                        tv_empty.setVisibility(View.GONE);
                        pb_empty.setVisibility(View.GONE);
                        iv_empty.setVisibility(View.VISIBLE);
                        iv_empty.setImageResource(R.drawable.icon_no_attendance);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("123","服务器错误："+s);
                    // On failure the image is hidden and a timeout text is shown instead.
                    tv_empty.setVisibility(View.VISIBLE);
                    pb_empty.setVisibility(View.GONE);
                    iv_empty.setVisibility(View.GONE);
                    tv_empty.setText("请求超时，请稍后重试");
                }
            });
        }else {
            // Without a network only a dialog is shown; the empty view stays visible with its
            // progress bar.
            NetWorkUtils.noNetDialog(getActivity());
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the product's name, memo, page link and content image address to the display
        // activity.
        Intent intent = new Intent(getActivity(), LifeInsuranceShowHtmlActivity.class);
        intent.putExtra("title",data.get(position).getProductName());
        intent.putExtra("content",data.get(position).getMemo());
        intent.putExtra("url",data.get(position).getUrl());
        intent.putExtra("imageUrl",data.get(position).getContentUrl());
        startActivity(intent);
    }
}
