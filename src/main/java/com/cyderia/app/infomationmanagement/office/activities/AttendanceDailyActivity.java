/*
 * Shows today's attendance and daily-report records as stacked cards and drives the check-in flow
 * around them. initView starts a location client, whose listener saves the last good position to
 * preferences, and calls getAttendanceType, which fetches the day's records and runs addView once
 * per record in server order, passing its index and the total count. On the first card, a missing
 * record opens plan editors. Submitting them calls addDayReport, which opens the camera;
 * onActivityResult then sends the photo to a preview and on to uploadImg, and addAttendance saves
 * the check-in and reloads every card. On the last card, summary editors (each with an optional
 * picture uploaded by upload) are sent through updateReport, which follows the same camera path.
 * The editor lists, checkNull, iv_take_photo and qiandaoPhoto are the state these steps share.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyderia.app.infomationmanagement.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 考勤日报界面
 *
 */
public class AttendanceDailyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.fragment_attendance_current_time)
    private TextView tv_time;       //当前时间
    @ViewInject(R.id.fragment_attendance_current_week)
    private TextView tv_week;        //今日星期
    @ViewInject(R.id.fragment_attendance_current_date)
    private TextView tv_date;        //今日日期
    /**
     * initView makes this visible and gives it a history icon.
     */
    @ViewInject(R.id.comment_search)
    private ImageView iv_history;
    /**
     * Receives one card per record from addView. Each reload calls removeAllViews first, so
     * getAttendanceType never stacks a second copy of the day's cards.
     */
    @ViewInject(R.id.linear_parent_box)
    private LinearLayout linear_parent_box;

    //空视图相关
    @ViewInject(R.id.layout_emptyview)
    private View emtpyView;
    /**
     * The empty view stays visible while loading. getAttendanceType then hides it when the list
     * arrives, shows the icon when the reply is empty, HTML or not result 1, or shows a text
     * message when the request fails.
     */
    @ViewInject(R.id.pb_emptyview)
    private ProgressBar pb_empty;
    @ViewInject(R.id.layout_tv_emptyview)
    private TextView tv_empty;
    @ViewInject(R.id.layout_iv_emptyview)
    private ImageView iv_empty;

    private AttendanceDailyAdapter adapter;
    private HttpUtils httpUtils;
    /**
     * Loaded once in initView. onActivityResult refuses to upload a photo while it is empty.
     */
    private String staffid;
    /**
     * Holds the date text shown in tv_date, formatted by getCurrentTime.
     */
    private String currentDate;

    //拍照打卡的请求码
    public static final int CameraRequestCode = 1001;
    //预览打卡照片的请求码
    public static final int ShowPicCode = 1002;

    /**
     * Photo path of the first (morning) record, captured when addView builds position 0. The last
     * card's button checks it before opening the summary editor, which works because the cards are
     * built in index order.
     */
    private String qiandaoPhoto;

    /**
     * lng and lat are overwritten by MyLocationListener on every location result, whatever its
     * type.
     */
    private double lng;//当前位置经度
    private double lat;//当前位置纬度

    /**
     * Created and started in initView and stopped in onDestroy. myListener is registered on it
     * before start so no result is missed.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * The last position as "lng,lat". Only good fixes are also written to preferences, and that
     * stored copy is what addAttendance sends.
     */
    String locations = "";

    //图片加载工具
    private ImageLoader imageLoader;
    /**
     * Replaced before each displayImage call, so each image load gets a wrapper around its own
     * target view.
     */
    private ImageAware imageAware;

    /**
     * The summary photo slot waiting for a picker result. It is set when a slot is tapped and read
     * in upload's callback, so it is filled only after the first tap.
     */
    private ImageView iv_take_photo;

    /**
     * Scratch value written by getSummaryPercentLayout for each editor it reads.
     */
    private String picUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before ViewUtils.inject can find the views to fill the
        // annotated fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_daily);
        //首先初始化ViewUtils
        ViewUtils.inject(this);

        // Runs only after injection, because initView writes to the injected views right away.
        initView();
    }

    /**
     * Sets up the header, the location client, the HTTP and image helpers and the clock, then
     * starts the first load of the day's cards.
     */
    public void initView() {
        tv_title.setText("考勤");
        iv_history.setVisibility(View.VISIBLE);
        iv_history.setImageResource(R.drawable.icon_history);
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);

        // The staff id sent with the photo upload and check-in requests.
        staffid = PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID);

        // One HttpUtils instance serves every request this activity makes.
        httpUtils = new HttpUtils();

        //初始化图片加载工具类
        imageLoader = ImageLoaderUtils.getInstance(this);

        // Options must be set before start, or the client would run with its defaults.
        initLocation();
        mLocationClient.start();

        // Fills the time, date and weekday once. Nothing refreshes them later.
        getCurrentTime();
        //初始化签到相关数据
        getAttendanceType();
    }

    /**
     * Builds one card for a record and appends it to linear_parent_box. Even positions are
     * check-in cards and odd positions are check-out cards. Position 0 also carries the morning
     * plan and size - 1 the evening summary. An id of "0" means there is no record yet; a record
     * without a photo means only the report was filled. The branches below decide which parts are
     * visible, and the click handlers move the card on to the next step.
     */
    public void addView(final AttendanceDaily daily, final int position, int size) {
        // Inflated with attachToRoot false so the parent's layout params apply; the card is only
        // added at the end of this method.
        final View convertView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_item, linear_parent_box, false);
        LinearLayout linear_attendance_image = (LinearLayout) convertView.findViewById(R.id.linear_attendance_image);
        LinearLayout linear_report_plan = (LinearLayout) convertView.findViewById(R.id.linear_report_plan);
        LinearLayout linear_report_summary = (LinearLayout) convertView.findViewById(R.id.linear_report_summary);
        LinearLayout linear_show_report = (LinearLayout) convertView.findViewById(R.id.linear_show_report);
        final ImageView iv_sumit_plan = (ImageView) convertView.findViewById(R.id.iv_submit_plan);
        ImageView iv_sumit_summary = (ImageView) convertView.findViewById(R.id.iv_submit_summary);

        ImageView iv_attendace_image = (ImageView) convertView.findViewById(R.id.iv_attendace_image);
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);//签到logo图标
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);//签到时间
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);//签到描述
        Button btn_sign = (Button) convertView.findViewById(R.id.btn_sign);//签到按钮
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);//签到状态
        TextView tv_daka_times = (TextView) convertView.findViewById(R.id.tv_daka_time);//签到时间

        // Must run before any later card's button is tapped, since the last card's summary path
        // reads qiandaoPhoto.
        if (position == 0) {
            qiandaoPhoto = daily.getPhoto();
        }
        // Parity alternates the labels. For four records, positions 0, 1, 2 and 3 show 签到, 签退, 签到,
        // 签退.
        if (position % 2 == 0) {
            iv_logo.setImageResource(R.drawable.icon_shangban);
            btn_sign.setText("签到");
        } else {
            iv_logo.setImageResource(R.drawable.icon_xiaban);
            btn_sign.setText("签退");
        }


        // Keeps the first five characters. A value such as "11:35:00" shows as "11:35", so
        // getTimes must hold at least five characters.
        tv_time.setText(daily.getTimes().substring(0, 5));
        if (!TextUtils.isEmpty(daily.getTime())) {
            // Drops the first 11 characters. For a yyyy-MM-dd HH:mm:ss value this leaves HH:mm:ss.
            tv_daka_times.setText(daily.getTime().substring(11, daily.getTime().length()));//显示签到的具体时间
        }

        // For "11:35" the hour is "11" and 11 goes to DateUtils.getDuringDay. Integer.valueOf
        // throws NumberFormatException if these two characters are not digits.
        String hour = daily.getTimes().substring(0, 2);//把11:35中的11截出来，就是取数字
        tv_desc.setText(DateUtils.getDuringDay(Integer.valueOf(hour)));//根据小时显示对应的时段描述
        //如果签到id不为0，就代表已经签到
        if (!daily.getId().equals("0")) {
            // The sign button stays visible here, so the next tap takes the no-photo path of the
            // click handler and opens the camera.
            if (TextUtils.isEmpty(daily.getPhoto())) {//已签到，但是没有照片信息，就代表只是用户填写过日报
                tv_daka_times.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);
                btn_sign.setVisibility(View.VISIBLE);
                linear_show_report.setVisibility(View.VISIBLE);
                linear_attendance_image.setVisibility(View.GONE);
                linear_report_plan.setVisibility(View.GONE);
                linear_report_summary.setVisibility(View.GONE);
                iv_sumit_plan.setVisibility(View.GONE);
                //如果是早上签到，就显示当日计划
                if (position == 0) {
                    // Each "@"-separated plan becomes one row, so "A@B" gives two rows. An empty
                    // plan still gives one empty row, because "".split returns one empty element.
                    String[] plans = daily.getPlan().split("@");
                    for (int i = 0; i < plans.length; i++) {
                        View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);//填充计划的view
                        TextView tv_content = (TextView) dailyView.findViewById(R.id.tv_content);//日报内容的显示
                        tv_content.setText(plans[i]);
                        linear_show_report.addView(dailyView);
                    }
                } else if (position == size - 1) {//当position为最后一条数据时，判断是否有总结数据，如果有，就显示
                    if (TextUtils.isEmpty(daily.getSummary())) {//如果没有日报总结数据，就不做任何操作
                    } else {//有日报总结，就获取进行页面的显示
                        // Summary row i is paired with picture i. With summary "a@b@c" and two
                        // picture paths, the third row hides its image.
                        String[] summarys = daily.getSummary().split("@");//将获取到的总结进行分割，用@分割
                        String[] pics = new String[0];//创建pics字符数组
                        // getPicUrl must be non-null here because it is trimmed before the empty
                        // check.
                        if (!TextUtils.isEmpty(daily.getPicUrl().trim())) {
                            pics = daily.getPicUrl().split("@");
                        }
                        for (int i = 0; i < summarys.length; i++) {
                            View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);
                            TextView tv_content = (TextView) dailyView.findViewById(R.id.tv_content);
                            ImageView iv_summary = (ImageView) dailyView.findViewById(R.id.iv_summary);
                            tv_content.setText(summarys[i]);
                            if (i < pics.length) {
                                iv_summary.setVisibility(View.VISIBLE);
                                // The false flag tells Universal Image Loader not to size the
                                // decode from the view's measured size.
                                imageAware = new ImageViewAware(iv_summary, false);
                                // The server stores relative paths, so the host prefix is added
                                // before loading.
                                imageLoader.displayImage("http://attendance.example" + pics[i], imageAware);//图片加载工具的使用

                                // Final copies let the anonymous listener capture this iteration's
                                // index and array.
                                final int finalI = i;
                                final String[] finalPics = pics;
                                iv_summary.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {//点击可以预览大图，通过跳转页面显示activity_zoom_image这个布局，通过这个界面来显示大图
                                        Intent intent = new Intent(AttendanceDailyActivity.this, ZoomImageActivity.class);
                                        // The viewer receives the relative path without the host
                                        // prefix.
                                        intent.putExtra("imageUrl", finalPics[finalI]);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                iv_summary.setVisibility(View.GONE);
                            }
                            linear_show_report.addView(dailyView);
                        }
                    }
                }
            } else {//已签到并且已上传打卡照片
                tv_daka_times.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                btn_sign.setVisibility(View.GONE);
                // Only "1", "2", "3" and "5" are mapped. Any other status leaves tv_status with
                // its layout text and color.
                switch (daily.getStatus()) {
                    case "1":
                        tv_status.setText("正常");
                        tv_status.setTextColor(Color.GREEN);
                        tv_daka_times.setTextColor(Color.GREEN);
                        break;
                    case "2":
                        tv_status.setText("迟到");
                        tv_status.setTextColor(Color.RED);
                        tv_daka_times.setTextColor(Color.RED);
                        break;
                    case "3":
                        tv_status.setText("早退");
                        tv_status.setTextColor(Color.RED);
                        tv_daka_times.setTextColor(Color.RED);
                        break;
                    case "5":
                        tv_status.setText("异常");
                        tv_status.setTextColor(Color.RED);
                        tv_daka_times.setTextColor(Color.RED);
                        break;
                }
                // The report area and photo are shown, while both editors and the plan submit icon
                // stay hidden.
                linear_show_report.setVisibility(View.VISIBLE);
                linear_attendance_image.setVisibility(View.VISIBLE);
                linear_report_plan.setVisibility(View.GONE);
                linear_report_summary.setVisibility(View.GONE);
                iv_sumit_plan.setVisibility(View.GONE);
                // The morning card shows the plan rows and then the check-in photo, which opens
                // full size when tapped.
                if (position == 0) {
                    String[] plans = daily.getPlan().split("@");
                    for (int i = 0; i < plans.length; i++) {
                        View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);
                        TextView tv_content = (TextView) dailyView.findViewById(R.id.tv_content);
                        tv_content.setText(plans[i]);
                        linear_show_report.addView(dailyView);
                    }
                    imageAware = new ImageViewAware(iv_attendace_image, false);
                    imageLoader.displayImage("http://attendance.example" + daily.getPhoto(), imageAware);
                    iv_attendace_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AttendanceDailyActivity.this, ZoomImageActivity.class);
                            intent.putExtra("imageUrl", daily.getPhoto());
                            startActivity(intent);
                        }
                    });
                } else if (position == size - 1) {
                    if (TextUtils.isEmpty(daily.getSummary())) {
                        //不做处理
                    } else {
                        String[] summarys = daily.getSummary().split("@");
                        String[] pics = new String[0];
                        // Unlike the branch above, the value is not trimmed here, so a blank but
                        // non-empty string still gets split.
                        if (!TextUtils.isEmpty(daily.getPicUrl())) {
                            pics = daily.getPicUrl().split("@");
                        }
                        for (int i = 0; i < summarys.length; i++) {
                            View dailyView = getLayoutInflater().inflate(R.layout.activity_attendance_daily_report, linear_show_report, false);
                            TextView tv_content = (TextView) dailyView.findViewById(R.id.tv_content);
                            ImageView iv_summary = (ImageView) dailyView.findViewById(R.id.iv_summary);
                            tv_content.setText(summarys[i]);
                            if (i < pics.length) {
                                iv_summary.setVisibility(View.VISIBLE);
                                imageAware = new ImageViewAware(iv_summary, false);
                                imageLoader.displayImage("http://attendance.example" + pics[i], imageAware);

                                final int finalI = i;
                                final String[] finalPics = pics;
                                iv_summary.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AttendanceDailyActivity
                                                .this, ZoomImageActivity.class);
                                        intent.putExtra("imageUrl", finalPics[finalI]);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                iv_summary.setVisibility(View.GONE);
                            }

                            linear_show_report.addView(dailyView);
                        }

                        imageAware = new ImageViewAware(iv_attendace_image, false);
                        imageLoader.displayImage("http://attendance.example" + daily.getPhoto(), imageAware);
                        iv_attendace_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AttendanceDailyActivity
                                        .this, ZoomImageActivity.class);
                                intent.putExtra("imageUrl", daily.getPhoto());
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    imageAware = new ImageViewAware(iv_attendace_image, false);
                    imageLoader.displayImage("http://attendance.example" + daily.getPhoto(), imageAware);
                    iv_attendace_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AttendanceDailyActivity
                                    .this, ZoomImageActivity.class);
                            intent.putExtra("imageUrl", daily.getPhoto());
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            // No record yet, so only the sign button is shown.
            tv_daka_times.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            btn_sign.setVisibility(View.VISIBLE);
        }
        //处理签到相关事件
        // 如果该签到记录表中没有此条记录，则说明该当日还未进行过签到
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a record, only the morning card can start. Every other card asks the
                // user to file the morning report first.
                if (daily.getId().equals("0")) {//签到
                    if (position == 0) {//早晨签到
                        // Hiding the button also stops a second tap from adding another plan
                        // editor this way.
                        btn_sign.setVisibility(View.GONE);//显示日报填写界面，签到界面就全部隐藏
                        linear_report_summary.setVisibility(View.GONE);
                        linear_attendance_image.setVisibility(View.GONE);
                        linear_show_report.setVisibility(View.GONE);
                        linear_report_plan.setVisibility(View.VISIBLE);
                        iv_sumit_plan.setVisibility(View.VISIBLE);
                        // Each plan editor is appended both to linear_report_plan and to
                        // planViewList at the same index. The delete handler relies on that match.
                        final View planView = getLayoutInflater().inflate(R.layout.activity_attendace_daily_plan, linear_report_plan, false);
                        EditText et_plan = (EditText) planView.findViewById(R.id.et_plan);
                        //将填写计划的布局添加到主布局中
                        linear_report_plan.addView(planView);
                        mark++;
                        PlanLayout planLayout = new PlanLayout(et_plan);
                        planViewList.add(planLayout);
                        // Wires the add and delete icons of this first editor. Editors added later
                        // get wired by that handler itself.
                        getViewInstance(planView, linear_report_plan);
                    } else if (position == size - 1) {
                        T.showShort(AttendanceDailyActivity.this, "请先填写日报签到");
                    } else {
                        T.showShort(AttendanceDailyActivity.this, "请先填写日报签到");
                    }
                } else {//已签到，如果没有上传照片就跳转到相机页面，进行照片的上传，如果照片获取过了就判断上班还是下班的签退
                    // A record without a photo still needs the photo step. Once a photo exists the
                    // button is hidden, so taps never reach here for it.
                    if (TextUtils.isEmpty(daily.getPhoto())) {
                        // The morning report is already saved, so only the check-in photo is
                        // missing.
                        if (position == 0) {
                            //跳转到相机页面进行打卡
                            Intent intent = new Intent(AttendanceDailyActivity.this, CaptureActivity
                                    .class);
                            startActivityForResult(intent, CameraRequestCode);
                        } else if (position == size - 1) {
                            //判断是否填写过总结，如果没有填写就显示日报总结填写界面
                            if (TextUtils.isEmpty(daily.getSummary())) {
                                if (!TextUtils.isEmpty(qiandaoPhoto)) {
                                    btn_sign.setVisibility(View.GONE);
                                    linear_report_summary.setVisibility(View.VISIBLE);
                                    linear_attendance_image.setVisibility(View.GONE);
                                    linear_show_report.setVisibility(View.GONE);
                                    linear_report_plan.setVisibility(View.GONE);
                                    iv_sumit_summary.setVisibility(View.VISIBLE);
                                    final View summaryView = getLayoutInflater().inflate(R
                                            .layout.activity_attendace_daily_summary,
                                            linear_report_summary, false);
                                    EditText et_summary = (EditText) summaryView.findViewById(
                                            R.id.et_summary);
                                    ImageView iv_photo = (ImageView) summaryView.findViewById
                                            (R.id.iv_choose_photo);

                                    //图片的tag为空表示还没有日报小结的照片
                                    iv_photo.setTag("");
                                    linear_report_summary.addView(summaryView);
                                    summaryMark++;
                                    PlanLayout planLayout = new PlanLayout(et_summary, iv_photo);
                                    summaryViewList.add(planLayout);
                                    // Wires this editor's add, delete and photo icons.
                                    getSummaryViewInstance(summaryView, linear_report_summary);
                                } else {
                                    T.showShort(AttendanceDailyActivity.this, "请先填写日报签到");
                                }
                            } else {
                                // The summary is already saved, so the check-out photo is what
                                // remains.
                                Intent intent = new Intent(AttendanceDailyActivity.this,
                                        CaptureActivity.class);
                                startActivityForResult(intent, CameraRequestCode);
                            }
                        } else {
                            // Middle cards go straight to the camera.
                            Intent intent = new Intent(AttendanceDailyActivity.this, CaptureActivity
                                    .class);
                            startActivityForResult(intent, CameraRequestCode);
                        }
                    }
                }
            }
        });

        //上班时日报填写按钮点击事件，此时还没用提交签到，只能是填写日报内容
        iv_sumit_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPercentLayout runs first and sets checkNull as a side effect, so the check on
                // the next lines reads the result of this build.
                String jsonString = JSON.toJSONString(getPercentLayout());
                Log.i("123", "jsonString:" + jsonString);
                // A plan entry that is empty or altered by the filter blocks the submit; otherwise
                // the JSON list goes to addDayReport.
                if (checkNull) {
                    T.showShort(AttendanceDailyActivity.this, "工作计划不能为空或者是输入非法字符");
                } else {
                    addDayReport(jsonString);
                }
            }
        });

        //下班日报小结填写提交按钮点击事件
        iv_sumit_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSummaryPercentLayout sets checkNull before it is read below, and it takes the
                // record so summaries can be paired with that record's plans.
                String jsonString = JSON.toJSONString(getSummaryPercentLayout(daily));
                Log.i("123", "小结jsonString:" + jsonString);
                if (checkNull) {
                    T.showShort(AttendanceDailyActivity.this, "工作小结不能为空或者是输入非法字符");
                } else {
                    String daySummary = jsonString;
                    // Updates the existing record found by its id instead of creating a new one.
                    updateReport(daySummary, daily);
                }
            }
        });
        // Cards are appended, so on-screen order follows the order of the addView calls.
        linear_parent_box.addView(convertView);
    }

    /**
     * Each counter holds the number of editors minus one (-1 when there are none) and moves in
     * step with its list.
     */
    private int mark = -1;
    private int summaryMark = -1;

    //代表一个计划view
    private List<PlanLayout> planViewList = new ArrayList<>();
    /**
     * Same index rule as planViewList, for the summary container.
     */
    private List<PlanLayout> summaryViewList = new ArrayList<>();


    /**
     * Wires one plan editor. Its add icon appends a new editor to the container and list and wires
     * that one the same way. Its delete icon removes this editor by looking up its current child
     * index.
     */
    private void getViewInstance(final View planView, final LinearLayout linear_report_plan) {
        ImageView iv_add = (ImageView) planView.findViewById(R.id.iv_add);
        final ImageView iv_del = (ImageView) planView.findViewById(R.id.iv_del);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View planViews = getLayoutInflater().inflate(R.layout
                        .activity_attendace_daily_plan, linear_report_plan, false);
                EditText et_plan = (EditText) planViews.findViewById(R.id.et_plan);
                PlanLayout planLayout = new PlanLayout(et_plan);
                linear_report_plan.addView(planViews);
                mark++;
                planViewList.add(planLayout);
                // Recursion wires only the new editor, so each icon has exactly one listener.
                getViewInstance(planViews, linear_report_plan);
            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last remaining editor cannot be deleted, so there is always at least one
                // plan entry.
                if (planViewList.size() > 1) {
                    // The index is looked up at click time, so it stays right after earlier
                    // deletes. With editors A, B and C, deleting B removes index 1 from both the
                    // container and planViewList.
                    int index = linear_report_plan.indexOfChild(planView);
                    linear_report_plan.removeViewAt(index);
                    planViewList.remove(index);
                    mark--;
                }
            }
        });
    }


    //添加日报小结界面
    private void getSummaryViewInstance(final View summaryView, final LinearLayout
            linear_report_summary) {
        // Same add and delete rules as getViewInstance, plus a photo slot for each summary editor.
        ImageView iv_add = (ImageView) summaryView.findViewById(R.id.iv_add);
        final ImageView iv_del = (ImageView) summaryView.findViewById(R.id.iv_del);
        final ImageView iv_choose_photo = (ImageView) summaryView.findViewById(R.id.iv_choose_photo);
        // This also runs for editors added by the add icon below, whose photo never gets a tag
        // there. It is what keeps every slot's tag non-null.
        iv_choose_photo.setTag("");
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View summaryViews = getLayoutInflater().inflate(R.layout
                        .activity_attendace_daily_summary, linear_report_summary, false);
                EditText et_summary = (EditText) summaryViews.findViewById(R.id.et_summary);
                ImageView iv_photo = (ImageView) summaryViews.findViewById(R.id.iv_choose_photo);
                PlanLayout planLayout = new PlanLayout(et_summary, iv_photo);
                // The layout child and the list entry are added together so their indices stay
                // matched for delete.
                linear_report_summary.addView(summaryViews);
                summaryViewList.add(planLayout);
                getSummaryViewInstance(summaryViews, linear_report_summary);
                summaryMark++;
            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one summary editor always stays.
                if (summaryViewList.size() > 1) {
                    // The index is found at click time, as in the plan delete handler.
                    int index = linear_report_summary.indexOfChild(summaryView);
                    linear_report_summary.removeViewAt(index);
                    summaryViewList.remove(index);
                    summaryMark--;
                }
            }
        });

        // Starts the image picker for this slot. The result comes back in onActivityResult under
        // REQUEST_IMAGE and is handled by upload.
        iv_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the target slot before leaving. Tapping another slot before a result
                // arrives redirects the upload to that slot.
                iv_take_photo = iv_choose_photo;
                Intent intent = new Intent(AttendanceDailyActivity.this, MultiImageSelectorActivity.class);
                // 是否显示照相按钮
                intent.putExtra("show_camera", true);
                // 设置选择模式
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }


    /**
     * 获取当日的考勤和日报记录并显示
     */
    public void getAttendanceType() {
        // Shows the loading state. It is hidden only when a list with result 1 is drawn.
        emtpyView.setVisibility(View.VISIBLE);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The staff id is read from preferences again here rather than from the staffid field.
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils
                    .STAFFID));
            params.addBodyParameter("submit_type", "1");
            // Sends the current time in yyyy-MM-dd HH:mm:ss form.
            params.addBodyParameter("time", DateUtils.timeFormat(System
                    .currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://attendance.example/mstps/api/attendance/getAttendanceAndReport", params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "AttendanceDailyActivity" +
                                    "考勤日报列表:" + json);
                            // An empty body or an HTML page (such as a server error page) counts
                            // as no data.
                            if (TextUtils.isEmpty(json) || json.contains("<html")) {
                                tv_empty.setVisibility(View.GONE);
                                pb_empty.setVisibility(View.GONE);
                                iv_empty.setVisibility(View.VISIBLE);
                                iv_empty.setImageResource(R.drawable.icon_no_attendance);
                            } else {
                                JSONObject obj = JSON.parseObject(json);
                                // getInteger returns a boxed value, so a reply without "result"
                                // throws when it is unboxed to int.
                                int result = obj.getInteger("result");
                                String message = obj.getString("message");
                                if (result == 1) {
                                    JSONArray array = obj.getJSONArray("list");
                                    // The list is reparsed into beans in server order. addView
                                    // gives position 0 and size - 1 their special roles based on
                                    // this order.
                                    List<AttendanceDaily> attendanceDailies = JSON.parseArray(array.toJSONString(), AttendanceDaily.class);
                                    //根据返回的签到日报列表进行处理，进行页面的适配
                                    for (int i = 0; i < attendanceDailies.size(); i++) {
                                        // Passes the index and total count that addView uses to
                                        // decide between morning, middle and last cards.
                                        addView(attendanceDailies.get(i), i, attendanceDailies.size());
                                    }
                                    emtpyView.setVisibility(View.GONE);
                                } else {
                                    tv_empty.setVisibility(View.GONE);
                                    pb_empty.setVisibility(View.GONE);
                                    iv_empty.setVisibility(View.VISIBLE);
                                    iv_empty.setImageResource(R.drawable.icon_no_attendance);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On failure the progress bar is replaced by a retry message, and the
                            // empty view stays up.
                            Log.i("123", "服务器错误：" + s);
                            tv_empty.setVisibility(View.VISIBLE);
                            pb_empty.setVisibility(View.GONE);
                            iv_empty.setVisibility(View.GONE);
                            tv_empty.setText("请求超时，请稍后重试");
                        }
                    }
            );
        } else {
            // Without a network the dialog is shown and the empty view keeps its loading state.
            NetWorkUtils.noNetDialog(this);
        }

    }


    /**
     * 图片上传
     */
    public void uploadImg(File photo) {
        // First network step of a check-in. It sends the photo file, and a successful reply's url
        // is passed on to addAttendance.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The staff id goes in the query string and the file in the multipart body.
            params.addQueryStringParameter("staffid", staffid);
            params.addBodyParameter("photo", photo);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://attendance.example/mstps/attendance/upload", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    if (TextUtils.isEmpty(json) || json.contains("<html")) {
                        T.showShort(AttendanceDailyActivity.this, "图片上传失败！！！");
                    } else {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String url = obj.getString("url");
                        Attendance attendance = new Attendance();
                        if (result == 1) {
                            // Only a result of 1 continues the check-in, using the stored path
                            // returned by the server.
                            addAttendance(url);
                        } else {
                            T.showShort(AttendanceDailyActivity.this, "图片上传失败！！！");
                            // Hides the loading view that onActivityResult showed before the
                            // upload.
                            emtpyView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AttendanceDailyActivity.this, "请求超时，请稍后重试");
                    emtpyView.setVisibility(View.GONE);
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 签到签退操作
     */
    public void addAttendance(String url) {
        // Saves the check-in with the uploaded photo path and the stored location, then redraws
        // the day's cards whether or not the server accepts it.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("staffid", staffid);
            params.addQueryStringParameter("type", "0");
            // Sends the location saved in preferences by MyLocationListener, not the in-memory
            // locations field. onActivityResult makes sure it is non-empty before the upload
            // starts.
            params.addQueryStringParameter("location", PreferenceUtils.loadStr(this,
                    PreferenceUtils.LOCATIONS));
            params.addBodyParameter("url", url);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://attendance.example/mstps/attendance/saveAttendance", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    if (TextUtils.isEmpty(json) || json.contains("<html")) {
                        T.showShort(AttendanceDailyActivity.this, "打卡失败！！！");
                    } else {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            // The list is cleared before reloading so the refreshed cards replace
                            // the old ones.
                            linear_parent_box.removeAllViews();
                            getAttendanceType();
                        } else {
                            // The server's message is shown, and the list is still reloaded so the
                            // cards match the server's state.
                            T.showShort(AttendanceDailyActivity.this, message);
                            emtpyView.setVisibility(View.GONE);
                            linear_parent_box.removeAllViews();
                            getAttendanceType();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AttendanceDailyActivity.this, "请求超时，请稍后重试");
                    emtpyView.setVisibility(View.GONE);
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 获取当前时间
     */
    public void getCurrentTime() {
        // The "aa" marker follows the default locale. The replace calls below turn a Chinese
        // marker into AM or PM, so "08:30 上午" becomes "08:30 AM"; other locales pass through
        // unchanged.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm aa");
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sf3 = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sf.format(new Date());
        currentDate = sf2.format(new Date());
        tv_time.setText(currentTime.replace("上午", "AM").replace("下午", "PM"));
        tv_date.setText(currentDate);
        // DateUtils.getWeek receives the date as yyyy-MM-dd.
        tv_week.setText(DateUtils.getWeek(sf3.format(new Date())));
    }

    /**
     * 初始化百度定位相关参数
     *
     */
    private void initLocation() {
        // Used by the Baidu location client. With a 1000 ms scan span, results keep arriving about
        // once a second while the client runs, and each one goes to MyLocationListener.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型为百度经纬度坐标
        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息
        option.setOpenGps(true);//可选，设置是否使用gps
        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果
        option.setIgnoreKillProcess(false);//可选，设置是否在stop的时候不杀死定位进程
        option.SetIgnoreCacheException(false);//可选，设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the client ends the periodic results once the activity is destroyed.
        mLocationClient.stop();
    }

    //第三方图片选择器
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths returned by the picker. Only the first one is used.
     */
    private ArrayList<String> mSelectPath;

    /**
     * 上传图片
     */
    public void upload(String imgUrl) {
        // Uploads one picked summary picture. On result 1 the server's relative path becomes the
        // slot's tag, which later goes into the summary JSON, and a 200x200 center-cropped
        // thumbnail is loaded into the slot, with a default image on error. A reply without result
        // or url throws JSONException, which is caught and logged.
        RequestParams params = new RequestParams();
        params.addBodyParameter("photo", new File(imgUrl));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://attendance.example/mstps/calendarApi/uploadImg", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String json = responseInfo.result;
                Log.i("123", "json:" + json);
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(json);
                    int result = obj.getInt("result");
                    if (result == 1) {
                        String picUrl = obj.getString("url");
                        Log.i("123", "picUrl:" + picUrl);
                        iv_take_photo.setTag(picUrl);
                        Picasso.with(AttendanceDailyActivity.this)
                                .load("http://attendance.example" + picUrl)
                                .error(R.drawable.default_avatar)
                                .resize(200, 200)
                                .centerCrop()
                                .into(iv_take_photo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 上传工作计划（工作计划为list）
     */
    public void addDayReport(String jsonString) {
        // Saves the morning plan list. On success it opens the camera to continue the check-in and
        // reloads the cards underneath, so the flow runs plan, photo, preview, upload, then save.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            //网络可用
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("content", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://attendance.example/mstps/api/saveReport", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    if (TextUtils.isEmpty(json) || json.contains("<html")) {
                        T.showShort(AttendanceDailyActivity.this, "后台服务器错误，请联系管理员");
                    } else {
                        try {
                            org.json.JSONObject obj = new org.json.JSONObject(json);
                            // Android's org.json getString converts a numeric 1 to "1", so both a
                            // number and a string match below.
                            String result = obj.getString("result");
                            if (result.equals("1")) {//提交成功
                                Intent intent = new Intent(AttendanceDailyActivity.this,
                                        CaptureActivity.class);
                                // The camera result comes back in onActivityResult under
                                // CameraRequestCode and is sent to the preview.
                                startActivityForResult(intent, CameraRequestCode);
                                linear_parent_box.removeAllViews();
                                getAttendanceType();
                            } else {//提交失败
                                T.showShort(AttendanceDailyActivity.this, "提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            T.showShort(AttendanceDailyActivity.this, "提交失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AttendanceDailyActivity.this, "请求超时，请稍后重试");
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 更新工作日报
     */
    public void updateReport(String jsonString, AttendanceDaily daily) {
        // Sends the summary JSON for an existing record by its id. A success leads into the same
        // camera step as addDayReport.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", daily.getId());
        params.addBodyParameter("content", jsonString);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://attendance.example/mstps/api/updateReport", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123", "更新json:" + json);
                if (TextUtils.isEmpty(json) || json.contains("<html")) {
                    T.showShort(AttendanceDailyActivity.this, "后台服务器错误，请联系管理员");
                } else {
                    try {
                        org.json.JSONObject obj = new org.json.JSONObject(json);
                        String result = obj.getString("result");
                        if (result.equals("1")) {//提交成功
                            Intent intent = new Intent(AttendanceDailyActivity.this,
                                    CaptureActivity.class);
                            // Continues with the check-out photo after the summary is saved.
                            startActivityForResult(intent, CameraRequestCode);
                            linear_parent_box.removeAllViews();
                            getAttendanceType();
                        } else {//提交失败
                            T.showShort(AttendanceDailyActivity.this, "更新失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showShort(AttendanceDailyActivity.this, "更新失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                T.showShort(AttendanceDailyActivity.this, "请求超时，请稍后重试");
            }
        });
    }


    //用于判断计划是否为空
    private String plan;
    private String content;

    //工作计划
    private Percent percent;

    /**
     * Turns each plan editor into a Percent, in list order, with empty summary and picture. It
     * stops at the first empty entry or the first entry that Utils.stringFilter changes, and sets
     * checkNull to true. Editors "A", "" and "C" return [A] and block the submit. With no editors
     * the loop never runs and checkNull keeps its old value.
     */
    public List<Percent> getPercentLayout() {
        List<Percent> percents = new ArrayList<>();
        for (PlanLayout layout : planViewList) {
            plan = layout.getEt_plan().getText().toString();
            percent = new Percent();
            if (TextUtils.isEmpty(plan)) {
                percent.setPlan("");
                checkNull = true;
                break;
            } else {
                // An entry is accepted only if the filter returns it unchanged.
                if (plan.equals(Utils.stringFilter(plan))) {
                    percent.setPlan(plan);
                    checkNull = false;
                    percent.setPicUrl("");
                    percent.setSummary("");
                    percents.add(percent);
                } else {
                    checkNull = true;
                    break;
                }
            }
        }
        return percents;
    }


    /**
     * Scratch objects reused by getSummaryPercentLayout; a new Percent is made for each editor.
     */
    private Percent percentSummary;

    private String summary;

    /**
     * Shared by both builders. Each click handler reads it right after calling its own builder.
     */
    private boolean checkNull = false;//用来判断工作计划是否为空或者输入非法字符

    /**
     * 遍历日报小结view
     */
    public List<Percent> getSummaryPercentLayout(AttendanceDaily daily) {
        // Pairs summary i with plan i from the record's "@"-separated plan. With plan "A@B" and
        // three summaries, the plans become A, B and "". It stops and sets checkNull on the first
        // empty or filtered entry, like getPercentLayout.
        List<Percent> percents = new ArrayList<>();
        String[] plans = daily.getPlan().split("@");
        // Starts at -1 because it is incremented at the top of the loop, so the first editor gets
        // index 0.
        int i = -1;
        for (PlanLayout layout : summaryViewList) {
            i++;
            summary = layout.getEt_summary().getText().toString();
            // The tag holds the server path set by upload, or "" when no picture was chosen.
            picUrl = layout.getIv_pic().getTag().toString();
            percentSummary = new Percent();
            if (TextUtils.isEmpty(summary)) {
                percentSummary.setSummary("");
                checkNull = true;
                break;
            } else {
                if (summary.equals(Utils.stringFilter(summary))) {
                    percentSummary.setSummary(summary);
                    checkNull = false;
                    // An empty tag is stored as an empty picUrl.
                    if (!TextUtils.isEmpty(picUrl)) {
                        percentSummary.setPicUrl(picUrl);
                    } else {
                        percentSummary.setPicUrl("");
                    }
                    if (i < plans.length) {
                        percentSummary.setPlan(plans[i]);
                    } else {
                        percentSummary.setPlan("");
                    }
                    percents.add(percentSummary);
                } else {
                    checkNull = true;
                    break;
                }
            }
        }
        return percents;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void search(View view) {
        // Opens AttendanceCalendarActivity.
        Intent intent = new Intent(this, AttendanceCalendarActivity.class);
        startActivity(intent);
    }

    /**
     * 监听百度定位结果
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Receives location results. It always updates lng, lat and locations, but only GPS,
         * network and offline fixes are saved to preferences, so a failed fix does not replace the
         * last good saved position.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            lng = location.getLongitude();
            lat = location.getLatitude();
            // Longitude comes first, so a fix at 120.5, 30.25 gives "120.5,30.25".
            locations = lng + "," + lat;
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                PreferenceUtils.saveStr(AttendanceDailyActivity.this, PreferenceUtils.LOCATIONS, locations);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview hands back imagePath. The photo is compressed, and the compressed file is
        // what gets uploaded.
        if (requestCode == ShowPicCode && resultCode == RESULT_OK) {//预览打卡照片后返回
            String imgUrl = data.getStringExtra("imagePath");
            if (imgUrl != null) {
                //压缩图片，本地图片文件
                String imageUrl = FileUtils.compressImage(AttendanceDailyActivity.this, imgUrl, imgUrl, 30);
                //压缩后图片文件
                File file = new File(imageUrl);
                // Uploading needs both a staff id and a saved location, and loadStr must return
                // non-null for isEmpty to work.
                if (!staffid.isEmpty() && !PreferenceUtils.loadStr(this, PreferenceUtils
                        .LOCATIONS).isEmpty()) {
                    // Shows the loading view; the upload or save callbacks hide it or redraw the
                    // cards.
                    emtpyView.setVisibility(View.VISIBLE);
                    //上传图片文件
                    uploadImg(file);
                } else {
                    T.showShort(AttendanceDailyActivity.this, "请允许访问当前位置，否则无法实现打卡");
                }
            }
        } else if (requestCode == CameraRequestCode && resultCode == RESULT_OK) {//拍照成功，跳转预览照片
            // The camera returns photo_path, which is forwarded to the preview under image_path.
            // Its result comes back as ShowPicCode.
            String path = data.getStringExtra("photo_path");
            Intent intent = new Intent(AttendanceDailyActivity.this, ShowPictureActivity
                    .class);
            intent.putExtra("image_path", path);
            startActivityForResult(intent, ShowPicCode);
            // Returns early; the check that follows is only for the picker's request code.
            return;
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            // Takes the first picked path, so the picker must return at least one.
            String imageUrl = mSelectPath.get(0);
            upload(imageUrl);
        }
    }

    /**
     * Closes this screen.
     */
    public void btnClick(View view) {
        finish();
    }
}
