/*
 * Shows one day's attendance punches and daily work reports for the signed-in staff member, and
 * drives the punch-in flow. The date extra is sent to the server, and each returned
 * AttendanceDaily record becomes a row built by addView in linear_parent_box; even rows are
 * on-duty punches and odd rows are off-duty punches. Submitting a plan or summary (addDayReport or
 * updateReport) opens CaptureActivity, and onActivityResult chains the camera result through
 * ShowPictureActivity, compression, uploadImg and addAttendance before clearing and reloading the
 * rows. The Baidu LocationClient keeps writing the latest valid coordinates to preferences, and
 * addAttendance sends that stored value with the punch.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.cyderia.app.infomationmanagement.mine.imageselector.MultiImageSelectorActivity;
import com.cyderia.app.infomationmanagement.office.adapters.AttendanceDailyAdapter;
import com.cyderia.app.infomationmanagement.office.bean.Attendance;
import com.cyderia.app.infomationmanagement.office.bean.AttendanceDaily;
import com.cyderia.app.infomationmanagement.office.bean.Percent;
import com.cyderia.app.infomationmanagement.office.bean.PlanLayout;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.FileUtils;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnClickListener, but the rows' clicks are handled by anonymous listeners built in
 * addView and the add/delete helpers.
 */
public class AttendanceDailyDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    private AttendanceDailyAdapter adapter;
    private String staffid;
    private HttpUtils httpUtils;
    private String content;
    private ImageLoader imageLoader;
    private ImageAware imageAware;
    /**
     * Photo path of the record at position 0, captured in addView while the rows are built.
     */
    private String qiandaoPhoto;
    @ViewInject(R.id.linear_parent_box)
    private LinearLayout linear_parent_box;
    //百度地图
    public LocationClient mLocationClient = null;
    /**
     * Created with the activity; initView registers it on mLocationClient before start() so that
     * no fix is missed.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private double lat;
    private double lng;
    /**
     * Last fix as "longitude,latitude", rebuilt by MyLocationListener on every callback.
     */
    String locations = "";
    /**
     * Display form of the date extra, filled in getCurrentTime, e.g. "2016年05月03日".
     */
    private String currentDate;
    @ViewInject(R.id.fragment_attendance_current_date)
    private TextView tv_date;
    @ViewInject(R.id.fragment_attendance_current_week)
    private TextView tv_week;
    @ViewInject(R.id.fragment_attendance_current_time)
    private TextView tv_time;
    //空页面的View
    @ViewInject(R.id.layout_emptyview)
    private View emtpyView;
    @ViewInject(R.id.lv_classes)
    private ListView lv;
    //空页面的控件
    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_empty;
    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_empty;
    @ViewInject(R.id.layout_iv_emptyview)
    private ImageView iv_empty;
    /**
     * Index of the newest plan row in both linear_report_plan and planViewList; -1 means no row
     * has been added yet.
     */
    private int mark = -1;
    /**
     * Plays the same role as mark, but for linear_report_summary and summaryViewList.
     */
    private int summaryMark = -1;//附件总结布局序号
    /**
     * One PlanLayout per plan input row, in the same order as the rows' views; getPercentLayout
     * reads it when the plan is submitted.
     */
    private List<PlanLayout> planViewList = new ArrayList<>();
    /**
     * One PlanLayout per summary row, each holding the EditText and the photo ImageView whose tag
     * carries the uploaded URL.
     */
    private List<PlanLayout> summaryViewList = new ArrayList<>();
    /**
     * Shared result flag: getPercentLayout and getSummaryPercentLayout reset it and then set it
     * when any row is blank. The submit listeners read it right after the collection call, so it
     * must not be read before one of those methods has run.
     */
    private boolean checkNull = false;
    /**
     * plan, summary, picUrl, percent and percentSummary are scratch fields that the two collection
     * methods overwrite on every loop pass.
     */
    private String plan;
    private String date="";
    private String summary;
    private String picUrl;
    private Percent percentSummary;
    private Percent percent;
    /**
     * Photo slot of the summary row whose picker was opened last; upload() draws the returned
     * picture into this view and stores its URL in the view's tag.
     */
    private ImageView iv_take_photo;
    /**
     * Paths returned by MultiImageSelectorActivity; only the first one is uploaded.
     */
    private ArrayList<String> mSelectPath;
    //打开图片剪切控件的requestCode
    public static final int ShowPicCode = 1002;
    //打卡requsetCode
    public static final int CameraRequestCode = 1001;
    /**
     * Request code for the image picker. It must differ from ShowPicCode and CameraRequestCode,
     * because onActivityResult tells the three flows apart by this code alone.
     */
    private static final int REQUEST_IMAGE = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_daily);
        // The @ViewInject fields stay null until this injection runs, so it must come before
        // initView, which uses them right away.
        ViewUtils.inject(this);
        initView();


    }

    /**
     * Sets up location, HTTP and image loading first, then fills the date header and fetches the
     * day's records. getCurrentTime depends on the date extra read here.
     */
    public void initView(){
        tv_title.setText("考勤详情");
        // Expected in yyyy-MM-dd form: getCurrentTime parses it with that pattern, and
        // getAttendanceType appends " 00:00:00" to it for the query.
        date=getIntent().getStringExtra("date");
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        // Read once and reused by uploadImg, addAttendance and the location check in
        // onActivityResult.
        staffid = PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID);
        httpUtils=new HttpUtils();
        imageLoader = ImageLoaderUtils.getInstance(this);
        //初始化定位
        initLocation();
        //得到当前位置，并存入偏好文件
        mLocationClient.start();
        getCurrentTime();
        // Fetches this date's punches and reports, and builds one row per record.
        getAttendanceType();
    }

    /**
     * Inflates one punch row for a record and appends it to linear_parent_box. position and size
     * decide what the row shows: the first record also shows the plan text, the last shows the
     * summary text and pictures, and the records in between show only the punch photo when one
     * exists. Rows are only ever appended, so callers clear linear_parent_box before reloading.
     */
    public void addView(final AttendanceDaily daily, final int position, final int size){
        View convertView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_item, linear_parent_box, false);
        LinearLayout linear_attendance_image=(LinearLayout)convertView.findViewById(R.id.linear_attendance_image);
        LinearLayout linear_report_plan=(LinearLayout)convertView.findViewById(R.id.linear_report_plan);
        LinearLayout linear_report_summary=(LinearLayout)convertView.findViewById(R.id.linear_report_summary);
        LinearLayout linear_show_report=(LinearLayout)convertView.findViewById(R.id.linear_show_report);
        ImageView iv_sumit_plan=(ImageView)convertView.findViewById(R.id.iv_submit_plan);
        ImageView iv_sumit_summary=(ImageView)convertView.findViewById(R.id.iv_submit_summary);
        ImageView iv_attendace_image=(ImageView)convertView.findViewById(R.id.iv_attendace_image);
        ImageView iv_logo=(ImageView)convertView.findViewById(R.id.iv_logo);
        TextView tv_time=(TextView)convertView.findViewById(R.id.tv_time);
        TextView tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);
        Button btn_sign=(Button)convertView.findViewById(R.id.btn_sign);
        TextView tv_status=(TextView)convertView.findViewById(R.id.tv_status);
        TextView tv_daka_times=(TextView)convertView.findViewById(R.id.tv_daka_time);
        // Keeps the first record's photo path, read before any visibility decision is made.
        if(position==0){
            qiandaoPhoto=daily.getPhoto();
        }
        // Alternates punch kinds by index: 0, 2, 4 are sign-in slots and 1, 3, 5 are sign-out
        // slots. The button label is what shows when no punch exists yet.
        if(position%2==0) {
            iv_logo.setImageResource(R.drawable.icon_shangban);
            btn_sign.setText("未签到");
        }else{
            iv_logo.setImageResource(R.drawable.icon_xiaban);
            btn_sign.setText("未签退");
        }
        // The scheduled time is cut to HH:mm, e.g. "09:00:00" becomes "09:00"; a value shorter
        // than five characters throws.
        tv_time.setText(daily.getTimes().substring(0, 5));
        if(!TextUtils.isEmpty(daily.getTime())) {
            // Drops the "yyyy-MM-dd " prefix, which is 11 characters, so "2016-05-03 09:01:22"
            // shows "09:01:22".
            tv_daka_times.setText(daily.getTime().substring(11,daily.getTime().length()));
        }
        // The first two characters of the scheduled time give the hour, e.g. "14:30:00" gives 14,
        // which DateUtils.getDuringDay turns into the period label.
        String hour=daily.getTimes().substring(0,2);
        tv_desc.setText(DateUtils.getDuringDay(Integer.valueOf(hour)));
        // An id of "0" is handled in the final branch, which only shows the sign button; any other
        // id is read as an existing record, which is then split on whether it has a photo.
        if(!daily.getId().equals("0")){
            // No punch photo means the slot is recorded but not yet punched: the status is hidden,
            // the sign button is shown, and only report text is listed.
            if(TextUtils.isEmpty(daily.getPhoto())){
                //考勤d打卡时间
                tv_daka_times.setVisibility(View.GONE);
                //考勤状态
                tv_status.setVisibility(View.GONE);
                //考勤状态判定那个按钮
                btn_sign.setVisibility(View.VISIBLE);
                //包含图片和文字的LinearLayout
                linear_show_report.setVisibility(View.VISIBLE);
                //包含I图片的LInearLayout
                linear_attendance_image.setVisibility(View.GONE);
                //填写工作计划的LinearLayout
                linear_report_plan.setVisibility(View.GONE);
                //填写工作小结的LinearLayout
                linear_report_summary.setVisibility(View.GONE);
                // Hides the plan submit button as well, so in this branch neither input area can
                // be submitted.
                iv_sumit_plan.setVisibility(View.GONE);

                //上班
                if(position==0){
                    // The plan is stored as one string with "@" between items; each item becomes
                    // its own text row. Trailing empty items are dropped by String.split, but a
                    // leading "@" still yields an empty first row.
                    String[] plans=daily.getPlan().split("@");
                    for(int i=0;i<plans.length;i++){
                        View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);
                        TextView tv_content=(TextView)dailyView.findViewById(R.id.tv_content);
                        tv_content.setText(plans[i]);
                        linear_show_report.addView(dailyView);
                    }
                }else if(position == size-1){
                    // Without a summary nothing is listed for the last record.
                    if(!TextUtils.isEmpty(daily.getSummary())){
                        String[] summarys=daily.getSummary().split("@");
                        // Taking out every "@" tells whether any picture path exists at all, e.g.
                        // "@@" becomes "" and leaves pics empty, so every summary row hides its
                        // image.
                        String pic=daily.getPicUrl().trim().replace("@","");
                        String[] pics= new String[0];
                        if(!TextUtils.isEmpty(pic)){
                            pics = daily.getPicUrl().trim().split("@");
                        }
                        for(int i=0;i<summarys.length;i++){
                            View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);
                            TextView tv_content=(TextView)dailyView.findViewById(R.id.tv_content);
                            ImageView iv_summary=(ImageView)dailyView.findViewById(R.id.iv_summary);
                            tv_content.setText(summarys[i]);
                            // Pictures are paired with summary items by index. With
                            // "/a.jpg@/b.jpg" and three summary items, items 0 and 1 show a
                            // picture and item 2 hides its image.
                            if(i<pics.length){
                                iv_summary.setVisibility(View.VISIBLE);
                                imageAware=new ImageViewAware(iv_summary,false);
                                // Paths from the server are relative and get the server base
                                // prefixed, while the zoom screen receives the bare relative path.
                                imageLoader.displayImage("http://app.example"+pics[i],imageAware);
                                // Copies into finals so that each click listener keeps its own
                                // index and array.
                                final int finalI = i;
                                final String[] finalPics = pics;
                                iv_summary.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AttendanceDailyDetailActivity.this, ZoomImageActivity.class);
                                        intent.putExtra("imageUrl", finalPics[finalI]);
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                iv_summary.setVisibility(View.GONE);
                            }
                            linear_show_report.addView(dailyView);
                        }
                    }
                }

            }else{
                //考勤d打卡时间
                tv_daka_times.setVisibility(View.VISIBLE);
                //考勤状态
                tv_status.setVisibility(View.VISIBLE);
                //考勤状态判定那个按钮
                btn_sign.setVisibility(View.GONE);
                // Status codes from the server: "1" normal in green, "2" late, "3" left early and
                // "5" abnormal, all three in red. Any other value leaves the status text and
                // colours as the layout sets them.
                switch (daily.getStatus()){
                    case "1":
                        tv_status.setText("正常");
                        tv_status.setTextColor(0xFF00FF00);
                        tv_daka_times.setTextColor(0xFF00FF00);
                        break;
                    case "2":
                        tv_status.setText("迟到");
                        tv_status.setTextColor(0xFFFF0000);
                        tv_daka_times.setTextColor(0xFFFF0000);
                        break;
                    case "3":
                        tv_status.setText("早退");
                        tv_status.setTextColor(0xFFFF0000);
                        tv_daka_times.setTextColor(0xFFFF0000);
                        break;
                    case "5":
                        tv_status.setText("异常");
                        tv_status.setTextColor(0xFFFF0000);
                        tv_daka_times.setTextColor(0xFFFF0000);
                        break;
                    default:
                        break;
                }
                //包含图片和文字的LinearLayout
                linear_show_report.setVisibility(View.VISIBLE);
                //包含I图片的LInearLayout
                linear_attendance_image.setVisibility(View.VISIBLE);
                //填写工作计划的LinearLayout
                linear_report_plan.setVisibility(View.GONE);
                //填写工作小结的LinearLayout
                linear_report_summary.setVisibility(View.GONE);
                iv_sumit_plan.setVisibility(View.GONE);
                //上班
                if(position==0){
                    String[] plans=daily.getPlan().split("@");
                    for(int i=0;i<plans.length;i++){
                        View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);
                        TextView tv_content=(TextView)dailyView.findViewById(R.id.tv_content);
                        tv_content.setText(plans[i]);
                        linear_show_report.addView(dailyView);
                    }
                    imageAware=new ImageViewAware(iv_attendace_image,false);
                    imageLoader.displayImage("http://app.example"+daily.getPhoto(),imageAware);
                    iv_attendace_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AttendanceDailyDetailActivity.this, ZoomImageActivity.class);
                            intent.putExtra("imageUrl", daily.getPhoto());
                            startActivity(intent);
                        }
                    });
                }else if(position == size-1){
                    if(!TextUtils.isEmpty(daily.getSummary())){
                        String[] summarys=daily.getSummary().split("@");
                        String pic=daily.getPicUrl().trim().replace("@","");
                        String[] pics= new String[0];
                        if(!TextUtils.isEmpty(pic)){
                            pics = daily.getPicUrl().trim().split("@");
                        }
                        for(int i=0;i<summarys.length;i++){
                            View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);
                            TextView tv_content=(TextView)dailyView.findViewById(R.id.tv_content);
                            ImageView iv_summary=(ImageView)dailyView.findViewById(R.id.iv_summary);
                            tv_content.setText(summarys[i]);
                            if(i<pics.length){
                                iv_summary.setVisibility(View.VISIBLE);
                                imageAware=new ImageViewAware(iv_summary,false);
                                imageLoader.displayImage("http://app.example"+pics[i],imageAware);
                                final int finalI = i;
                                final String[] finalPics = pics;
                                iv_summary.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AttendanceDailyDetailActivity.this, ZoomImageActivity.class);
                                        intent.putExtra("imageUrl", finalPics[finalI]);
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                iv_summary.setVisibility(View.GONE);
                            }
                            linear_show_report.addView(dailyView);
                        }
                        imageAware=new ImageViewAware(iv_attendace_image,false);
                        imageLoader.displayImage("http://app.example"+daily.getPhoto(),imageAware);
                        iv_attendace_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AttendanceDailyDetailActivity.this, ZoomImageActivity.class);
                                intent.putExtra("imageUrl", daily.getPhoto());
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    imageAware=new ImageViewAware(iv_attendace_image,false);
                    imageLoader.displayImage("http://app.example"+daily.getPhoto(),imageAware);
                    iv_attendace_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AttendanceDailyDetailActivity.this, ZoomImageActivity.class);
                            intent.putExtra("imageUrl", daily.getPhoto());
                            startActivity(intent);
                        }
                    });
                }
            }
        }else{
            //考勤d打卡时间
            tv_daka_times.setVisibility(View.GONE);
            //考勤状态
            tv_status.setVisibility(View.GONE);
            //考勤状态判定那个按钮
            btn_sign.setVisibility(View.VISIBLE);

        }

        //填写工作计划提交按钮
        iv_sumit_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPercentLayout must run before checkNull is read, because it is the call that
                // resets and sets the flag.
                String jsonString=JSON.toJSONString(getPercentLayout());
                Log.i("123","jsonString:"+jsonString);
                // A single blank plan row blocks the whole submission.
                if(checkNull){
                    T.showShort(AttendanceDailyDetailActivity.this,"请输入工作计划");
                }else{
                    addDayReport(jsonString);
                }
            }
        });
        //填写工作小结提交按钮
        iv_sumit_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pairs each summary row with the plan items of this row's record before the rows
                // are serialized.
                String jsonString=JSON.toJSONString(getSummaryPercentLayout(daily));
                Log.i("123","小结jsonString:"+jsonString);
                if(checkNull){
                    T.showShort(AttendanceDailyDetailActivity.this,"请输入工作小结");
                }else{
                    // Updates the report saved under this record's id instead of creating a new
                    // one.
                    updateReport(jsonString,daily);
                }
            }
        });
        // Each call appends one row, so the order of calls from getAttendanceType sets the row
        // order.
        linear_parent_box.addView(convertView);
    }


    /**
     * 填写工作计划增加、删除布局
     * @param planView 点击add后显示的布局
     * @param linear_report_plan 填写工作计划的LinearLayout
     */
    private void getViewInstance(View planView, final LinearLayout linear_report_plan){
        // Wires the add and delete buttons of one plan row. Each newly added row is wired
        // recursively, so every row can add more rows.
        ImageView iv_add=(ImageView)planView.findViewById(R.id.iv_add);
        ImageView iv_del=(ImageView)planView.findViewById(R.id.iv_del);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated against the container for layout parameters, but attached only by the
                // addView call that follows.
                View planViews=getLayoutInflater().inflate(R.layout.activity_attendace_daily_plan,linear_report_plan,false);
                EditText et_plan=(EditText)planViews.findViewById(R.id.et_plan);
                PlanLayout planLayout=new PlanLayout(et_plan);
                linear_report_plan.addView(planViews);
                // mark is advanced at the same time as the row is appended, so it keeps pointing
                // at the last index of both the container and planViewList.
                mark++;
                planViewList.add(planLayout);
                getViewInstance(planViews,linear_report_plan);
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Removes the child and list entry at index mark, i.e. the latest row added,
                // whichever row's delete button was pressed, then steps mark back. When mark is -1
                // the removal throws.
                linear_report_plan.removeViewAt(mark);
                planViewList.remove(mark);
                mark--;
            }
        });
        
    }

    /**
     * 填写工作总结增加、删除及选择图片布局
     * @param summaryView  点击add后填写工作总结的布局
     * @param linear_report_summary  填写工作总结的LinearLayout
     */
    private void getSummaryViewInstance(View summaryView, final LinearLayout linear_report_summary){
        // Same scheme as getViewInstance for summary rows, with a per-row photo picker added.
        ImageView iv_add=(ImageView)summaryView.findViewById(R.id.iv_add);
        ImageView iv_del=(ImageView)summaryView.findViewById(R.id.iv_del);
        final ImageView iv_choose_photo=(ImageView)summaryView.findViewById(R.id.iv_choose_photo);
        // An empty tag means no picture has been chosen; getSummaryPercentLayout calls
        // getTag().toString(), so every photo view must get a tag here before it is collected.
        iv_choose_photo.setTag("");
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View summaryViews=getLayoutInflater().inflate(R.layout.activity_attendace_daily_summary,linear_report_summary,false);
                EditText et_summary=(EditText)summaryViews.findViewById(R.id.et_summary);
                ImageView iv_photo=(ImageView)summaryViews.findViewById(R.id.iv_choose_photo);

                // The PlanLayout holds the same ImageView that the recursive call below tags with
                // "" and wires to the picker.
                PlanLayout planLayout=new PlanLayout(et_summary,iv_photo);
                linear_report_summary.addView(summaryViews);
                summaryViewList.add(planLayout);
                getSummaryViewInstance(summaryViews,linear_report_summary);
                    // Here the counter is increased after the row is appended and wired, unlike
                    // mark, which is increased before; both end up at the index of the new last
                    // row.
                    summaryMark++;

            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the summary row at summaryMark, the newest one, together with its list
                // entry.
                linear_report_summary.removeViewAt(summaryMark);
                summaryViewList.remove(summaryMark);
                summaryMark--;
            }
        });
        //选择图片
        iv_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row asked for a picture, because onActivityResult and upload()
                // learn nothing else about the target view.
                iv_take_photo = iv_choose_photo;
                Intent intent = new Intent(AttendanceDailyDetailActivity.this, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", true);
                // select mode
                intent.putExtra("select_count_mode", 0);

                // The result comes back under REQUEST_IMAGE and is uploaded by upload().
                startActivityForResult(intent, REQUEST_IMAGE);

            }
        });
    }

    /**
     * 获取考勤与日报
     */
    public void getAttendanceType() {
        // The empty view doubles as the loading indicator while the request runs.
        emtpyView.setVisibility(View.VISIBLE);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // Reads the staff id from preferences again instead of using the staffid field.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("submit_type", "1");
            // Asks for the whole day by sending midnight of the chosen date, e.g. "2016-05-03
            // 00:00:00".
            params.addBodyParameter("time", date+" 00:00:00");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/api/attendance/getAttendanceAndReport", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "AttendanceDailyActivity考勤日报列表:" + json);
                    // A body containing "<html" is an error page, not JSON, and is shown as "no
                    // attendance".
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        // When the body has no "result" key, getInteger returns null and unboxing
                        // it into int throws.
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            JSONArray array = obj.getJSONArray("list");
                            List<AttendanceDaily> attendanceDailies = JSON.parseArray(array.toJSONString(), AttendanceDaily.class);
                            // Passes the total count so addView can tell which record is last.
                            for (int i1 = 0; i1 < attendanceDailies.size(); i1++) {
                                addView(attendanceDailies.get(i1), i1, attendanceDailies.size());
                            }
                            emtpyView.setVisibility(View.GONE);
                        } else {
                            // A result other than 1 turns the loading view into the "no
                            // attendance" picture.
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
                    Log.i("123", "服务器错误：" + s);
                    // On a failed request the empty view is simply hidden, so the screen ends up
                    // blank with no message.
                    emtpyView.setVisibility(View.GONE);
                }
            });
        }else{
            NetWorkUtils.noNetDialog(this);
        }

    }
    /**
     * 上传图片，并接收图片返回的网络路径 -- 添加考勤
     *
     */
    public void uploadImg(final File photo) {
        // First step of a punch: uploads the compressed photo, then passes the returned server URL
        // to addAttendance.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // staffid goes in the query string while the file goes in the multipart body.
            params.addQueryStringParameter("staffid",staffid);
            params.addBodyParameter("photo", photo);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/attendance/upload", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                                int result = obj.getInteger("result");
                                String url = obj.getString("url");
                                Attendance attendance = new Attendance();
                                // Only a result of 1 continues to addAttendance; otherwise the
                                // loading view is hidden and the punch stops there.
                                if (result == 1) {
                                   addAttendance(url);
                                } else {
                                    T.showShort(AttendanceDailyDetailActivity.this,"图片上传失败！！！");
                                    emtpyView.setVisibility(View.GONE);
                                }
                            } else {
                                T.showShort(AttendanceDailyDetailActivity.this,"图片上传失败！！！");
                                emtpyView.setVisibility(View.GONE);
                            }
                        }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AttendanceDailyDetailActivity.this,"服务器错误"+s);
                    emtpyView.setVisibility(View.GONE);
                    // A transport failure closes the whole screen.
                    finish();
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 获取服务器返回的图片网络路径 -- 添加考勤
     * @param url  获取到的网络图片地址
     */
    public void addAttendance(final String url){
        // Second step of a punch: saves the attendance with the uploaded photo URL and the
        // location stored in preferences.
        if(NetWorkUtils.isNetworkAvailable(this)){
            final RequestParams params = new RequestParams();
            params.addQueryStringParameter("staffid", staffid);
            // A fixed type of "0" is sent for every punch made from this screen.
            params.addQueryStringParameter("type", "0");
            // Taken from preferences, not from the lat/lng fields; onActivityResult checks this
            // value before the upload starts.
            params.addQueryStringParameter("location", PreferenceUtils.loadStr(this,PreferenceUtils.LOCATIONS));
            params.addBodyParameter("url", url);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/attendance/saveAttendance", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                                int result = obj.getInteger("result");
                                String message = obj.getString("message");
                                // Success and server rejection both clear the rows and reload
                                // them, so the screen shows the server's current state; only a
                                // rejection also shows the server's message.
                                if (result ==1) {
                                    linear_parent_box.removeAllViews();
                                    getAttendanceType();
                                } else {
                                    T.showShort(AttendanceDailyDetailActivity.this,message);
                                    emtpyView.setVisibility(View.GONE);
                                    linear_parent_box.removeAllViews();
                                    getAttendanceType();
                                }
                            } else {
                                // On a non-JSON reply the loading view is left as it is and
                                // nothing is reloaded.
                                T.showShort(AttendanceDailyDetailActivity.this,"打卡失败！！！");
                            }
                        }


                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AttendanceDailyDetailActivity.this,"服务器错误"+s);
                    finish();
                }
            });
        }else{
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 获取日历当前的时间
     */
    public void getCurrentTime(){
        // Fills the header from the date extra: a long date, the weekday from DateUtils.getWeek,
        // and a clock time that is set but kept hidden.
        SimpleDateFormat sfs=new SimpleDateFormat("yyyy-MM-dd");
        Date myDate=null;
        try {
            // If parsing fails myDate stays null, and formatting it a few steps later throws.
            myDate = sfs.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The "aa" marker comes out as 上午/下午 under a Chinese locale; those are swapped for AM/PM
        // below.
        SimpleDateFormat sf=new SimpleDateFormat("HH:mm aa");
        SimpleDateFormat sf2=new SimpleDateFormat("yyyy年MM月dd日");
        String currentTime=sf.format(new Date());
        // "2016-05-03" becomes "2016年05月03日".
        currentDate=sf2.format(myDate);
        // The time text is hidden here, though it is still filled in below.
        tv_time.setVisibility(View.GONE);
        tv_time.setText(currentTime.replace("上午","AM").replace("下午","PM"));
        tv_date.setText(currentDate);
        tv_week.setText(DateUtils.getWeek(date));

    }

    //初始化百度引擎
    private void initLocation() {
        // Settings for the client created in initView; they are applied only by the setLocOption
        // call at the end, which must happen before mLocationClient.start().
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系

        // 1000 ms is the smallest interval the client accepts as repeating; a value of 0 would
        // locate only once.
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(true);//可选，默认false,设置是否使用gps

        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死

        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集

        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        // Applies every option above in a single call.
        mLocationClient.setLocOption(option);
    }
    @Override
    public void onDestroy() {
        // Stops the repeating location requests started in initView, so that the listener no
        // longer writes to preferences after the screen is gone.
        super.onDestroy();
        mLocationClient.stop();
    }
    //百度地址监听区
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are taken before the fix type is checked, so the fields also hold values
            // from failed fixes.
            lng = location.getLongitude();
            lat = location.getLatitude();
            // Longitude comes first, e.g. 116.4 and 39.9 give "116.4,39.9".
            locations = lng + "," + lat;
            // Only GPS, network and offline fixes are saved; other fix types leave the last good
            // value in preferences for addAttendance.
            if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation){
                PreferenceUtils.saveStr(AttendanceDailyDetailActivity.this,PreferenceUtils.LOCATIONS,locations);
            }
        }

    }

    /**
     * 文件上传方法
     * @param imgUrl
     */
    public void upload(String imgUrl){
        // Uploads a summary picture chosen in the picker. On success the returned relative URL is
        // stored in the tag of iv_take_photo, where getSummaryPercentLayout later reads it.
        RequestParams params = new RequestParams();
        params.addBodyParameter("photo", new File(imgUrl));
        // Runs without a connectivity check, and iv_take_photo must already be set by the picker
        // click before this call.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/calendarApi/uploadImg", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123", "json:" + json);
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(json);
                    int result = obj.getInt("result");
                    // Any result other than 1 leaves the tag empty and shows nothing.
                    if (result == 1) {
                        String picUrl = obj.getString("url");
                        Log.i("123", "picUrl:" + picUrl);
                        // The tag keeps the relative path, while the thumbnail loads from the base
                        // plus that path.
                        iv_take_photo.setTag(picUrl);
                        // The thumbnail is center-cropped to 200x200, and default_avatar appears
                        // if the load fails.
                        Picasso.with(AttendanceDailyDetailActivity.this)
                                .load("http://app.example"+picUrl)
                                .error(R.drawable.default_avatar)
                                .resize(200, 200).centerCrop()
                                .into(iv_take_photo);
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is reported as a failed upload.
                    e.printStackTrace();
                    T.showShort(AttendanceDailyDetailActivity.this,"图片上传失败！！！");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                T.showShort(AttendanceDailyDetailActivity.this,"服务器错误"+s);
            }
        });
    }
    /**
     * 增加日报接口
     * @param jsonString
     */
    public void addDayReport(String jsonString) {
        // Saves a new daily plan. On success the camera opens, so a plan submit leads straight
        // into the punch flow.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            final RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            // The JSON array built by getPercentLayout, one element per plan row.
            params.addBodyParameter("content", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/api/saveReport", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);

                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(json);

                            // result is compared as a string, so both a numeric and a textual 1
                            // match.
                            if (object.getString("result").equals("1")) {

                                //拍照打卡
                                    Intent intent=new Intent(AttendanceDailyDetailActivity.this, CaptureActivity.class);
                                    // The photo path comes back to onActivityResult under
                                    // CameraRequestCode.
                                    startActivityForResult(intent, CameraRequestCode);

                            } else {
                                T.showShort(AttendanceDailyDetailActivity.this, "提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            T.showShort(AttendanceDailyDetailActivity.this, "提交失败");
                        }
                    } else {
                        // Used for an empty reply or an HTML error page.
                        T.showShort(AttendanceDailyDetailActivity.this, "后台服务器错误，请联系管理员");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AttendanceDailyDetailActivity.this, "服务器错误：" + s);
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 修改日报接口
     * @param jsonString
     */
    public void updateReport(String jsonString,AttendanceDaily daily) {
            // Same reply handling as addDayReport, except that it edits the report saved under the
            // record's id.
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", daily.getId());
            params.addBodyParameter("content", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/api/updateReport", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "更新json:" + json);

                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(json);

                            // Success opens the camera, the same way addDayReport does.
                            if (object.getString("result").equals("1")) {
                                //拍照打卡
                                Intent intent=new Intent(AttendanceDailyDetailActivity.this, CaptureActivity.class);
                                startActivityForResult(intent, CameraRequestCode);

                            } else {
                                T.showShort(AttendanceDailyDetailActivity.this, "更新失败");
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged here and show no toast.
                            e.printStackTrace();
                        }
                    } else {
                        T.showShort(AttendanceDailyDetailActivity.this, "后台服务器错误，请联系管理员");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AttendanceDailyDetailActivity.this, "请求超时，请稍后重试");
                }
            });

    }

    /**
     * 收集填写的工作计划
     */
    public List<Percent> getPercentLayout(){
        // Turns each plan row into a Percent that has only the plan text filled and empty picUrl
        // and summary. With no rows it returns an empty list and checkNull stays false.
        List<Percent> percents=new ArrayList<>();
        // Reset on every call so that an earlier blank row does not keep blocking later submits.
        checkNull=false;
        for(PlanLayout layout:planViewList){
            plan=layout.getEt_plan().getText().toString();
            percent=new Percent();
            // Blank rows are still added as "" so the output stays aligned with the rows, and they
            // mark checkNull.
            if(!TextUtils.isEmpty(plan)){
                percent.setPlan(plan);
            }else{
                percent.setPlan("");
                checkNull=true;
            }
            percent.setPicUrl("");
            percent.setSummary("");
            percents.add(percent);
        }
        return percents;
    }

    /**
     * 收集填写的工作小结及图片
     * @param daily
     * @return
     */
    public List<Percent> getSummaryPercentLayout(AttendanceDaily daily){
        // Builds one Percent per summary row holding its text, its picture URL from the ImageView
        // tag, and the plan item at the same index of the record's plan.
        List<Percent> percents=new ArrayList<>();
        // With plan "A@B" and three summary rows, rows 0 and 1 get "A" and "B" and row 2 gets "".
        String[] plans=daily.getPlan().split("@");
        // Starts at -1 because it is increased at the top of each pass, so the first row uses
        // index 0.
        int i=-1;
        checkNull=false;
        for(PlanLayout layout:summaryViewList){
            i++;
            summary=layout.getEt_summary().getText().toString();
            // The tag is "" until upload() replaces it with a server path, so an empty value means
            // no picture.
            picUrl=layout.getIv_pic().getTag().toString();
            percentSummary=new Percent();
            if(!TextUtils.isEmpty(summary)){
                percentSummary.setSummary(summary);
            }else{
                percentSummary.setSummary("");
                checkNull=true;
            }
            // A row without a picture is still sent, with an empty picUrl.
            if(!TextUtils.isEmpty(picUrl)){
                percentSummary.setPicUrl(picUrl);
            }else{
                percentSummary.setPicUrl("");
            }
            if(i<plans.length){
                percentSummary.setPlan(plans[i]);
            }else{
                percentSummary.setPlan("");
            }
            percents.add(percentSummary);
        }
        return percents;
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks routed here do nothing.
        switch (v.getId()){
        }

    }

    /**
     * 点击搜索按钮，快速跳转到日历页面查询指定日期
     * @param view
     */
    public void search(View view){
        // Opens the attendance calendar. The public (View) signature matches what Android needs
        // for a handler named in a layout's onClick attribute.
        Intent intent = new Intent(this, AttendanceCalendarActivity.class);
        startActivity(intent);
    }
    //拍照、图片预览及选择图片的返回值

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three chained results: the punch camera, the photo preview and the summary image
        // picker.
        super.onActivityResult(requestCode, resultCode, data);
        // The preview returns the photo to punch with; it is compressed and uploaded only when a
        // staff id and a saved location exist.
        if (requestCode == ShowPicCode && resultCode == RESULT_OK) {
            String imgUrl = data.getStringExtra("imagePath");

            if(imgUrl != null){
                /* 获取图片的压缩 */
                String imageUrl = FileUtils.compressImage(this, imgUrl, imgUrl, 30);
                final File file = new File(imageUrl);
                // A missing location blocks the punch with a prompt to allow location access.
                if(!staffid.isEmpty()&&!PreferenceUtils.loadStr(this,PreferenceUtils.LOCATIONS).isEmpty()){
                    // Shows the loading view for the two-step upload; uploadImg and addAttendance
                    // hide it or reload the rows.
                    emtpyView.setVisibility(View.VISIBLE);
                    uploadImg(file);
                }
                else
                    T.showShort(this, "请允许访问当前位置，否则无法实现打卡");
            }
        } else if(requestCode == CameraRequestCode && resultCode == RESULT_OK){

            // The camera result is not uploaded straight away: it goes to the preview screen,
            // whose result comes back under ShowPicCode.
            String path = data.getStringExtra("photo_path");
            Intent intent = new Intent(this, ShowPictureActivity.class);
            intent.putExtra("image_path", path);
            startActivityForResult(intent, ShowPicCode);
            // Returns early so that the reload in the fallback branch below does not run in the
            // middle of the punch flow.
            return;
        }
        // A successful preview also reaches this point but matches no case; any result other than
        // RESULT_OK, from any request, clears and reloads the rows.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_IMAGE:
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used; a list that is null or empty here
                    // throws.
                    String imageUrl = mSelectPath.get(0);
                    upload(imageUrl);
                    break;
            }
        }
        else{
            // Reloading after a cancel redraws the rows, and any plan or summary rows already
            // added are dropped with the old views.
            linear_parent_box.removeAllViews();
            getAttendanceType();
        }

    }

    public void btnClick(View view) {
        // Closes the screen; the View parameter fits a click handler set from a layout.
        finish();
    }
}
