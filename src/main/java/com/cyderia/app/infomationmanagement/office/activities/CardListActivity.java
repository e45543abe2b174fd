/*
 * Lists card-type insurance products from the office server and lets the user jump to the life or
 * car insurance lists. onCreate wires the views, then getProductList posts with no parameters and
 * parses the productMaps array into LifeInsurance items for the ListView. When there are no items
 * or the request fails, the empty view shows an image or a message instead. Tapping a product
 * opens LifeInsuranceShowHtmlActivity with its details. The filter popup writes the chosen row to
 * indexPosition, so that row is highlighted the next time it opens.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.cyderia.app.infomationmanagement.office.adapters.LifeInsuranceAdapter;
import com.cyderia.app.infomationmanagement.office.adapters.PopWindowAdapter;
import com.cyderia.app.infomationmanagement.office.bean.LifeInsurance;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.meeting_lv)
    private ListView lv;

    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_empty;
    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_empty;
    @ViewInject(R.id.layout_emptyview)
    private View emtpyView;
    @ViewInject(R.id.layout_iv_emptyview)
    private ImageView iv_empty;



    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;

    @ViewInject(R.id.view_line)
    private View line;

    @ViewInject(R.id.linear_title)
    private LinearLayout linear_title;

    private HttpUtils httpUtils;

    private LifeInsuranceAdapter adapter;

    /**
     * Filter labels, rebuilt on every tap of the filter button.
     */
    private List<String> typeData= new ArrayList<>();
    /**
     * Replaced by each successful parse; onItemClick indexes it directly by list position.
     */
    private List<LifeInsurance> data=new ArrayList<>();
    /**
     * Row of the filter popup chosen last, passed back in as the preselected row.
     */
    private int indexPosition=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_insurance);
        ViewUtils.inject(this);
        initView();
        getProductList();


    }

    /**
     * Shows the empty view while loading, and hides it only when products arrive.
     */
    public void getProductList(){


        emtpyView.setVisibility(View.VISIBLE);
        if(NetWorkUtils.isNetworkAvailable(this)){
            RequestParams params=new RequestParams();

            httpUtils.send(HttpRequest.HttpMethod.POST,"http://office.example/mstps/card/getProductList",params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    String  json=responseInfo.result;

                    Log.i("123","卡单:"+json);


                    // Empty bodies and HTML error pages skip parsing and show the no-data image.
                    if(!TextUtils.isEmpty(json)&&!json.contains("<html")){

                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        obj.getString("message");


                        if(result==1){

                            JSONArray  array=obj.getJSONArray("productMaps");

                            // Re-serialises the array and parses it into typed beans, replacing
                            // the previous list.
                            data = JSON.parseArray(array.toJSONString(), LifeInsurance.class);

                            // A successful call with zero products shows the no-data image instead
                            // of an empty list.
                            if(data.size()>0){
                                adapter=new LifeInsuranceAdapter(data,CardListActivity.this);
                                lv.setAdapter(adapter);
                                emtpyView.setVisibility(View.GONE);
                            }else{
                                tv_empty.setVisibility(View.GONE);
                                pb_empty.setVisibility(View.GONE);
                                iv_empty.setVisibility(View.VISIBLE);
                                iv_empty.setImageResource(R.drawable.icon_no_attendance);
                            }


                        }else{

                            tv_empty.setVisibility(View.GONE);
                            pb_empty.setVisibility(View.GONE);
                            iv_empty.setVisibility(View.VISIBLE);
                            iv_empty.setImageResource(R.drawable.icon_no_attendance);

                        }
                    }else{
                        tv_empty.setVisibility(View.GONE);
                        pb_empty.setVisibility(View.GONE);
                        iv_empty.setVisibility(View.VISIBLE);
                        iv_empty.setImageResource(R.drawable.icon_no_attendance);
                    }

                }
                @Override
                public void onFailure(HttpException e, String s) {

                    // On a transport failure the message text is shown instead of the image, and
                    // the spinner is hidden.
                    Log.i("123","服务器错误："+s);

                    tv_empty.setVisibility(View.VISIBLE);
                    pb_empty.setVisibility(View.GONE);
                    iv_empty.setVisibility(View.GONE);
                    tv_empty.setText("请求超时，请稍后重试");



                }
            });

        }else{
            // Without a network only a dialog is shown, and the empty view stays as it was set
            // above.
            NetWorkUtils.noNetDialog(this);
        }

    }



    public void btnClick(View v) {
        // Only the back id is handled. intent stays null, so the final startActivity never runs
        // for it.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.activity_concat_back:
                finish();
                break;

        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    private void initView(){

        // Created before any request, because getProductList runs right after initView and uses
        // it.
        httpUtils=new HttpUtils();

        linear_title.setVisibility(View.VISIBLE);
        tv_title.setText("卡单产品");
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setText("筛选");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first, because each tap adds the three labels again; without the clear,
                // a second tap would show six rows.
                typeData.clear();
                typeData.add("卡单产品");
                typeData.add("寿险产品");
                typeData.add("车险产品");

                showPopuwindow(line,typeData,indexPosition);
            }
        });


        lv.setOnItemClickListener(this);

    }


    /**
     * The popup is anchored below the divider line field, not below the rl argument. Its rows come
     * from teamData, and index marks the preselected row.
     */
    public void showPopuwindow(View rl, List<String> teamData, int index) {
//加载弹出框的布局
        View currentView = LayoutInflater.from(this).inflate(R.layout.pop_usual_trip, null);
//申请一个PopupWindow窗口，宽度充满父窗体
        final PopupWindow popupWindow = new PopupWindow(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
//找到弹出框布局中的控件
        ListView lv = (ListView) currentView.findViewById(R.id.pop_usual_trip_lv);

        final PopWindowAdapter adapter = new PopWindowAdapter(teamData, this);
        adapter.setSelectIndex(index);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Also updates the highlight before the popup closes.
                adapter.setSelectIndex(position);

                indexPosition=position;

                // Row 0 is this screen, so nothing opens; row 1 opens the life insurance list and
                // row 2 the car insurance list. This activity stays in the back stack below either
                // one.
                switch (position){

                    case 0:

                        break;

                    case 1:

                        Intent intent=new Intent(CardListActivity.this,LifeInsuranceActivity.class);
                        startActivity(intent);

                        break;

                    case 2:
                        Intent intent1=new Intent(CardListActivity.this,InsuranceCarActivity.class);
                        startActivity(intent1);
                        break;
                }

                // Closes the popup after every pick, including row 0.
                popupWindow.dismiss();
            }
        });





//设置可触摸
        popupWindow.setTouchable(true);
//触摸事件不拦截
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches reach the popup and its list normally.
                return false;
            }
        });
//设置背景，点击弹出框以外区域可使其消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
//显示在分割线下面
        popupWindow.showAsDropDown(line);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }


    //不使用默认的蒙版颜色，那么可以使用下面的方法
    public void backgroundAlpha(float bgAlpha) {
        // Fades the whole activity window by setting its alpha attribute. The change takes effect
        // only when the attributes are written back to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position maps straight into data, which is the same list the adapter was built from.
        // Each product's name, memo, link and image URL are passed as extras.
        Intent intent=new Intent(this,LifeInsuranceShowHtmlActivity.class);
        intent.putExtra("title",data.get(position).getProductName());
        intent.putExtra("content",data.get(position).getMemo());
        intent.putExtra("url",data.get(position).getUrl());
        intent.putExtra("imageUrl",data.get(position).getContentUrl());

        startActivity(intent);



    }
}
