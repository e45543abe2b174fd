/*
 * Shows a PDF named by the "fileUrl" extra in a PDFView, with a progress dialog that stays up
 * until the view reports loading complete. The "fileName" extra controls downloading: the value
 * "@" hides the download icon. Any other value is a server path, and tapping the icon opens a
 * confirmation popup. When the user confirms, the file is fetched into a folder on external
 * storage while a spinner HUD blocks the screen. The activity registers itself as the PDFView's
 * page-change, load-complete and draw listener, and as the click listener for the icon.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.io.File;

public class PDFActivity extends BaseActivity implements View.OnClickListener,
        OnPageChangeListener, OnLoadCompleteListener,OnDrawListener{

    @ViewInject(R.id.pdfView)
    private PDFView pdfView;
    /**
     * Shown in initView and dismissed only by loadComplete.
     */
    private ProgressDialog dialog;
    //文件路径
    private String fileUrl;
    private HttpUtils httpUtils;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_search)
    private ImageView iv_downLoad;
    private KProgressHUD hud;
    /**
     * Either "@", meaning no download, or a path that downURL appends to the server host, so it is
     * expected to start with "/".
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ViewUtils.inject(this);
        initView();
    }

    /**
     * Target folder for downloads. The downloaded file is saved as this path plus the last URL
     * segment, which keeps its leading slash.
     */
    private String downUrl = Environment.getExternalStorageDirectory()+"/cyderia"+"/我的资料";
    private void initView() {
        tv_title.setText("pdf");
        httpUtils = new HttpUtils();
        Intent intent = getIntent();
        fileUrl = intent.getStringExtra("fileUrl");
        fileName = intent.getStringExtra("fileName");
        // Both extras are required: a null fileName here, or a null fileUrl below, makes these
        // calls throw.
        if(fileName.equals("@")){
            iv_downLoad.setVisibility(View.GONE);
        }else{
            fileName = intent.getStringExtra("fileName");
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中……");
        dialog.show();
        hud = KProgressHUD.create(this);

        iv_downLoad.setOnClickListener(this);
        // The visibility is set again from the same "@" test, so it agrees with the branch above.
        iv_downLoad.setVisibility(fileName.equals("@") ? View.GONE : View.VISIBLE);
        iv_downLoad.setImageResource(R.drawable.icon_down_logo);
        Log.i("123","fileUrl:"+fileUrl);

        // The substring starts at the slash, so "/docs/a.pdf" gives "/a.pdf". A URL with no "/"
        // gives index -1, and substring then throws.
        String lastName = fileUrl.substring(fileUrl.lastIndexOf("/"));
        // This activity is passed as all three listeners, so loadComplete below is what closes the
        // progress dialog.
        pdfView.fileFromLocalStorage(this,this,this,fileUrl,  lastName);
    }

    public void downURL(String name){
        // The HUD cannot be cancelled by the user, so every path below must dismiss it: success,
        // failure and the no-network branch each do.
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等").setDetailsLabel("pdf下载中").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
        // The local fileUrl shadows the field. Here it is the server host plus name.
        String fileUrl = "http://server.example"+name;
        if(NetWorkUtils.isNetworkAvailable(this)) {
            // For the name "/x/y/c.pdf", this gives "/c.pdf", and the file is saved as downUrl +
            // "/c.pdf".
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
            httpUtils.download(fileUrl, downUrl+fileName, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    File file = responseInfo.result;
                    T.showLong(PDFActivity.this, "下载成功，请在下载文件中的->" + "cyderia" + "->我的资料" + "中查看");
                    hud.dismiss();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(PDFActivity.this, "下载失败" + s);
                    hud.dismiss();
                }
            });
        }else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Sets the alpha of the whole window: 0.4f dims the screen while the popup is open and 1.0f
     * restores it. FLAG_DIM_BEHIND is added on each call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    public void showPopuwindow(View rl){
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_wran_layout, null);
        // The last argument makes the popup focusable, so it takes key input such as the back
        // press.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView btn1 = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView btn2 = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView)contentView.findViewById(R.id.tv_content);
        tv_content.setText("确定下载本合同?");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fileName field, the full server path, rather than the file name
                // alone.
                downURL(fileName);
                popupWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        // The window is dimmed before the popup is shown. The dismiss listener set below restores
        // it, and both buttons dismiss the popup.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    public void btnClick(View view) {
        finish();
    }

    /**
     * Required by OnDrawListener; nothing is drawn over the pages.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }

    /**
     * Required by OnPageChangeListener; page changes are not tracked.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) {
        // Closes the dialog opened in initView once the PDF has loaded.
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        boolean is = false;
        switch (v.getId()) {
            // Only the download icon is handled; it asks for confirmation before downloading.
            case R.id.comment_search:
                showPopuwindow(v);
                break;
        }
        if(is) {
            startActivity(intent);
        }
    }

}
