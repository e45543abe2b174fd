/*
 * Screen for filing a resignation request: the user picks the departing employee, two dates and a
 * reason, attaches images or documents, and posts the form. On start it loads the approver list
 * for the document type passed in the intent and resets the attachment state held by the Photo
 * instance. Choosing a person through SearchActivity triggers a second request that fills that
 * employee's entry date, superior, position and headcount. Each attachment is uploaded as soon as
 * it is picked, and the returned URLs collect in paths; on submit they are joined with commas into
 * additionalInfo and posted with the form fields. Picker results come back through
 * onActivityResult, told apart by request code.
 */
package com.cyderia.app.infomationmanagement.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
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
import com.cyderia.app.infomationmanagement.base.whell.TimePopupWindow;
import com.cyderia.app.infomationmanagement.home.adapters.AddDepartureRequestAdapter;
import com.cyderia.app.infomationmanagement.home.bean.DocumentInfo;
import com.cyderia.app.infomationmanagement.home.bean.Employees;
import com.cyderia.app.infomationmanagement.home.bean.SignPerson;
import com.cyderia.app.infomationmanagement.home.bean.TeamData;
import com.cyderia.app.infomationmanagement.mine.adapters.GridViewPicAdapter;
import com.cyderia.app.infomationmanagement.mine.bean.Photo;
import com.cyderia.app.infomationmanagement.mine.imageselector.MultiImageSelectorActivity;
import com.cyderia.app.infomationmanagement.office.view.HorizontalListView;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.ssa.afilechooser.FileChooserActivity2;
import com.ssa.afilechooser.utils.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:新建离职申请
 */

public class AddDepartureRequestActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The views below are bound by ViewUtils.inject in onCreate and stay null until that call.
     */
    @ViewInject(R.id.et_reason)
    private EditText et_reason;
    @ViewInject(R.id.linear_search)
    private LinearLayout linear_search;
    @ViewInject(R.id.tv_applyTime)
    private TextView tv_applyTime;
    @ViewInject(R.id.tv_boss)
    private TextView tv_boss;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_position)
    private TextView tv_position;
    @ViewInject(R.id.hv)
    private HorizontalListView hv;
    @ViewInject(R.id.rl_start_time)
    private RelativeLayout rl_start_time;
    @ViewInject(R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(R.id.rl_end_time)
    private RelativeLayout rl_end_time;
    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;
    @ViewInject(R.id.tv_person)
    private TextView tv_person;
    @ViewInject(R.id.btn_sub)
    private Button btn_sub;

    @ViewInject(R.id.gv_activity_publish_pic)
    private GridView gv;
    @ViewInject(R.id.ll_file)
    private LinearLayout ll_file;

    /**
     * Approvers for this document type, replaced wholesale by each successful get_signList
     * response and shown in the horizontal list.
     */
    private List<SignPerson> hData = new ArrayList<>();
    private AddDepartureRequestAdapter hAdapter;
    private TimePopupWindow pwTime;
    /**
     * Which date row opened the shared picker: -1 none yet, 0 the start row, 1 the end row; the
     * select listener uses it to choose which TextView to fill.
     */
    private int state = -1;
    private TeamData teamData;
    /**
     * ID of the departing employee returned by SearchActivity; it stays empty until a person is
     * chosen, which checkNull treats as missing.
     */
    private String staffId = "";
    private HttpUtils httpUtils;
    /**
     * Form model filled on submit and read back by submit() to build the POST body; its document
     * type is set once from the intent.
     */
    private DocumentInfo doucumentInfo;
    /**
     * Document type ID from the launching intent's "id" extra, used both for the approver lookup
     * and as documentType.
     */
    private String id;
    private GridViewPicAdapter adapter;
    /**
     * Backing list of the attachment grid; some initPicData branches append a null entry alongside
     * the files.
     */
    private List<File> data;
    /**
     * Attachment state kept on the Photo instance; pictureNumber and pictureX are written back to
     * it on every add and delete.
     */
    private Photo picture;
    private static final int REQUEST_IMAGE = 2;
    private File file;
    private List<File> pictureX;
    private int pictureNumber;
    /**
     * Uploaded attachment URLs in the order the uploads succeed; joined with commas into
     * additionalInfo on submit.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Maps each uploaded File object to its URL so a delete can drop exactly that URL from paths;
     * identity keys keep two File objects with the same path as separate entries.
     */
    private Map<File, String> uploadedUrls = new IdentityHashMap<>();
    private String url = "";
    /**
     * The request codes 2, 1 (file chooser) and 22 must differ so onActivityResult can route each
     * result.
     */
    private static final int REQUEST_PERSON = 22;
    private ArrayList<String> mSelectPath;

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_departure_request);
        // Binds the @ViewInject fields; it must run before initData, which uses them.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("离职申请");
        data = new ArrayList<>();
        httpUtils = new HttpUtils();
        ll_file.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        // One date picker serves both date rows; state records which row opened it.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY, this);
        // Selectable years are limited to 1900 through 2100.
        pwTime.setRange(1900, 2100);
        pwTime.setTime(new Date());
        id = getIntent().getStringExtra("id");
        doucumentInfo = new DocumentInfo();
        doucumentInfo.setDocumentType(id);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Any other state value, such as the initial -1, is ignored.
                if (state == 0) {
                    tv_start_time.setText(getTime(date));
                } else if (state == 1) {
                    tv_end_time.setText(getTime(date));
                }
            }
        });
        // 初始化图片信息
        picture = Photo.getInstance();
        // After clear, the count is set to 1 so the first initPicData call takes its pictureNumber
        // == 1 branch.
        picture.clear();
        picture.pictureNumber = 1;
        initPicData();
        // The approver list is fetched at once; employee details wait until a person is picked.
        getSignList();
    }


    /**
     * 按年月日格式化时间
     */
    public static String getTime(Date date) {
        // A new formatter is made per call; the output is zero-padded year, month and day joined
        // by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Returns true when any field is missing, so callers proceed only on false; every check runs,
     * so one tap can show several toasts.
     */
    public boolean checkNull() {
        boolean flag = false;
        if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
            flag = true;
            T.showShort(this, "请选择申请离职时间");
        }
        if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
            flag = true;
            T.showShort(this, "请选择预计离职时间");
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            flag = true;
            T.showShort(this, "请输入离职原因");
        }
        if (TextUtils.isEmpty(staffId)) {
            flag = true;
            T.showShort(this, "请选择离职人的关键信息");
        }
        return flag;
    }

    /**
     * Rebuilds the grid from the Photo state: a count of 0 appends a null slot and an empty path;
     * a negative count replaces data with pictureX plus a null slot and resets paths to one empty
     * string; a count of 1 replaces data with pictureX and empties paths; any higher count keeps
     * data as is.
     */
    public void initPicData() {
        pictureNumber = picture.pictureNumber;
        pictureX = picture.pictureX;
        if (pictureNumber == 0) {
            data.add(null);
            paths.add("");
        } else if (pictureNumber < 1) {
            data.removeAll(data);
            data.addAll(pictureX);
            data.add(null);
            paths.removeAll(paths);
            paths.add("");
        } else if (pictureNumber == 1) {
            data.removeAll(data);
            data.addAll(pictureX);
            paths.removeAll(paths);
        }
        // A new adapter is built on every call instead of refreshing the previous one.
        adapter = new GridViewPicAdapter(data, this, this, this);
        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Raises the count, records the file in both pictureX and the grid list, then starts its
     * upload; starting from the initial count of 1, the first add makes it 2, so later initPicData
     * calls leave data unchanged.
     */
    private void addPicture(File f) {
        pictureNumber++;
        picture.pictureNumber = pictureNumber;
        pictureX.add(f);
        picture.pictureX = pictureX;
        data.add(f);
        // The upload uses the file field, not the parameter, so callers set file before calling.
        uploadImg(file);
    }


    /**
     * Dims the whole activity window: 1f is normal brightness, 0.4f is used while a popup is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Bottom sheet offering image or document attachment; the window is focusable, and its dismiss
     * listener restores full brightness however it was closed.
     */
    public void showPopuwindow(View rl) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 弹出的窗口设置(我们自定义的布局)
        Button btn1 = (Button) contentView
                .findViewById(R.id.pop_window_phone);
        Button btn2 = (Button) contentView
                .findViewById(R.id.pop_window_company_number);
        btn1.setText("图片");
        btn2.setText("文件");
        Button btn3 = (Button) contentView
                .findViewById(R.id.pop_window_cancel);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDepartureRequestActivity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 1);
                // The chosen images return through onActivityResult under REQUEST_IMAGE.
                startActivityForResult(intent, REQUEST_IMAGE);
                popupWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加可接受的文件类型，具体参考FileUtils2类
                FileUtils2.mFileFileterBySuffixs.acceptSuffixs("doc|docx|xls|xlsx|ppt|pptx|txt|pdf");
                Intent intent = new Intent(AddDepartureRequestActivity.this, FileChooserActivity2.class);
                // Code 1 is the file-chooser route in onActivityResult.
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置好参数之后再show
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // Dimming is applied just before showing; the dismiss listener undoes it.
        backgroundAlpha(0.4f);

        popupWindow.showAtLocation(rl,
                Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Closes the screen without saving anything.
     */
    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_search:
                Intent intent = new Intent(this, SearchActivity.class);
                // The chosen employee returns under REQUEST_PERSON and triggers getDetial.
                startActivityForResult(intent, REQUEST_PERSON);
                break;
            case R.id.rl_start_time:
                state = 0;
                backgroundAlpha(0.4f);
                // Setting state before showing lets the shared listener know which row to fill.
                pwTime.showAtLocation(tv_start_time, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.rl_end_time:
                state = 1;
                backgroundAlpha(0.4f);
                pwTime.showAtLocation(tv_end_time, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.ll_file:
                showPopuwindow(v);
                break;
            case R.id.btn_sub:
                // Form values are copied into doucumentInfo only when checkNull reports nothing
                // missing.
                if (!checkNull()) {
                    doucumentInfo.setDimissionDate(tv_start_time.getText().toString());
                    doucumentInfo.setForecastDate(tv_end_time.getText().toString());
                    doucumentInfo.setTextualInfo(et_reason.getText().toString());
                    // The creator is the logged-in staff ID from preferences; documentPerson is
                    // the chosen employee.
                    doucumentInfo.setCreateId(PreferenceUtils.loadUser(AddDepartureRequestActivity.this, PreferenceUtils.STAFFID));
                    doucumentInfo.setDocumentPerson(staffId);
                    // Reset so a repeated tap does not append to an earlier join. Example: paths
                    // ["a","b","c"] gives "a,b,c"; a single entry is used unchanged, and an empty
                    // list leaves url empty.
                    url = "";
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            if (i == paths.size() - 1) {
                                url += paths.get(i);
                            } else {
                                url = url + paths.get(i) + ",";
                            }
                        }
                    }
                    Log.i("123", "url:" + (url));
                    doucumentInfo.setAdditionalInfo(url);
                    submit();
                }
                break;
            case R.id.iv_publish_baby_pic__gv_delete:
                // The position comes from the clicked view's tag and must be an Integer index into
                // data; the File is read before removal because removing shifts later items.
                int selectedPosition = (Integer) v.getTag();
                File deleteFile = data.get(selectedPosition);
                pictureNumber--;
                picture.pictureNumber = pictureNumber;
                pictureX.remove(deleteFile);
                picture.pictureX = pictureX;
                // The argument is an int, so this removes by index, while the paths.remove below
                // receives a String and removes by value.
                data.remove(selectedPosition);
                // Drops the URL recorded for this exact File object; if none was recorded, the map
                // returns null and ArrayList.remove searches for a null entry instead.
                paths.remove(uploadedUrls.remove(deleteFile));
                // Re-syncs the grid with the lowered count.
                initPicData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Loads team data for staffId and fills entry date, superior, position and headcount; a result
     * other than 1, or a failed request, leaves those fields unchanged.
     */
    public void getDetial() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffId", staffId);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/document_mobile/develop/get_team_data", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i("123", "根据搜索的人返回的信息：" + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The response must carry an integer result field; 1 means success.
                    int res = jsonObject.getInteger("result");
                    String message = jsonObject.getString("message");
                    if (res == 1) {
                        JSONObject obj = jsonObject.getJSONObject("teamData");
                        teamData = JSON.parseObject(obj.toJSONString(), TeamData.class);
                        tv_applyTime.setText(teamData.getEntryDate());
                        tv_boss.setText(teamData.getHigher());
                        tv_position.setText(teamData.getPositionName());
                        // The count gets a person suffix, so 12 is shown as 12人.
                        tv_number.setText(teamData.getCount() + "人");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Fetches the approvers for the logged-in staff ID and this document type and shows them in
     * the horizontal list.
     */
    public void getSignList() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("staffId", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addBodyParameter("id", id);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/document_mobile/develop/get_signList", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i("123", "根据申请类型返回的审批人信息：" + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    int res = jsonObject.getInteger("result");
                    String message = jsonObject.getString("message");
                    if (res == 1) {
                        JSONArray array = jsonObject.getJSONArray("signs");
                        // Replaces the list object, so a new adapter is built for it rather than
                        // notifying the old one.
                        hData = JSON.parseArray(array.toJSONString(), SignPerson.class);
                        hAdapter = new AddDepartureRequestAdapter(hData, AddDepartureRequestActivity.this);
                        hv.setAdapter(hAdapter);
                        hAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Posts the filled doucumentInfo fields; nothing is sent when the device is offline.
     */
    public void submit() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("createId", doucumentInfo.getCreateId());
            params.addBodyParameter("documentPerson", doucumentInfo.getDocumentPerson());
            params.addBodyParameter("documentType", doucumentInfo.getDocumentType());
            params.addBodyParameter("dimissionDate", doucumentInfo.getDimissionDate());
            params.addBodyParameter("forecastDate", doucumentInfo.getForecastDate());
            params.addBodyParameter("textualInfo", doucumentInfo.getTextualInfo());
            params.addBodyParameter("additionalInfo", doucumentInfo.getAdditionalInfo());
            // Disabled until the server answers so repeated taps cannot post twice; each error
            // path below enables it again.
            btn_sub.setEnabled(false);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/document_mobile/develop/save", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i("123", "根据申请类型返回的审批人信息：" + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    int res = jsonObject.getInteger("result");
                    String message = jsonObject.getString("message");
                    if (res == 1) {
                        // On success the list screen opens and this one finishes, so Back does not
                        // return to the filled form.
                        Intent intent = new Intent(AddDepartureRequestActivity.this, DepartureRequestListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        T.showShort(AddDepartureRequestActivity.this, message);
                        btn_sub.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AddDepartureRequestActivity.this, "访问超时，请重新提交");
                    btn_sub.setEnabled(true);
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }


    /**
     * 上传图片
     */
    public void uploadImg(final File file) {
        // The HUD appears before the network check, so the offline branch must dismiss it too; it
        // cannot be cancelled by the user.
        final KProgressHUD hud = KProgressHUD.create(AddDepartureRequestActivity.this);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("图片上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", file);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/document_mobile/develop/upload", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    // An empty body or an HTML page counts as a server error and closes the
                    // screen.
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            String url = obj.getString("url");
                            // The URL is stored both in the ordered list and against the File
                            // object so a later delete can remove it.
                            paths.add(url);
                            uploadedUrls.put(file, url);
                            Log.i("123", "imageUrl:" + url);
                            hud.dismiss();
                        } else {
                            T.showShort(AddDepartureRequestActivity.this, message + " 请重新选取！");
                            hud.dismiss();
                        }
                    } else {
                        T.showShort(AddDepartureRequestActivity.this, "服务器系统错误");
                        hud.dismiss();
                        // Finishing here discards everything entered on the form.
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(AddDepartureRequestActivity.this, "访问超时，请重新上传");
                    hud.dismiss();
                }
            });
        } else {
            // The HUD is dismissed before the no-network dialog is shown.
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled picker, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // 获取返回的图片列表
                List<String> paths = data.getStringArrayListExtra("select_result");
                for (String path : paths) {
                    // The file field is set first because addPicture uploads that field; each
                    // picked file starts its own upload and HUD.
                    file = new File(path);
                    addPicture(file);
                    initPicData();
                }
            } else if (requestCode == 1) {
                // The chooser returns a raw serializable list; each element's toString is used as
                // the path.
                ArrayList paths = (ArrayList) data.getSerializableExtra("paths");
                for (int i = 0; i < paths.size(); i++) {
                    file = new File(paths.get(i).toString());
                    addPicture(file);
                    initPicData();
                }
            } else if (requestCode == REQUEST_PERSON) {
                Employees employees = (Employees) data.getSerializableExtra("employees");
                // staffId must be set before getDetial, which posts it.
                staffId = employees.getId();
                tv_person.setText(employees.getName());
                getDetial();
            }
        }
    }


}
