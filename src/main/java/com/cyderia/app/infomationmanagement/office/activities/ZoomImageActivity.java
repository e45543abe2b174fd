/*
 * Shows a single server image full screen, and a tap on the image closes it. The relative path
 * comes from the "imageUrl" extra and is prefixed with the image host before Universal Image
 * Loader displays it.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZoomImageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout_emptyview)
    private View empty_view;
    private ImageLoader imageLoader;
    private String imageUrl = "";
    private ImageView image;
    private ImageAware imageAware;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomimage);
        ViewUtils.inject(this);
        // When the extra is missing the path is null, and the text appended to the host prefix
        // becomes "null".
        imageUrl = getIntent().getStringExtra("imageUrl");
        imageLoader = ImageLoaderUtils.getInstance(this);
        image = (ImageView) findViewById(R.id.imageView1);
        image.setOnClickListener(this);
        imageAware = new ImageViewAware(image, false);
        imageLoader.displayImage("http://images.example"+imageUrl,imageAware);
        // The empty view is hidden right away, without waiting for the image load to finish.
        empty_view.setVisibility(View.GONE);
    }

    /**
     * Blocking download: connects with a 6000 ms connect timeout and no caching, then decodes the
     * stream. Any exception is printed and null is returned, and the stream is closed in the
     * finally block. It must not run on the main thread, where Android rejects network calls.
     */
    public Bitmap getBitmapFromNetwork(String strUrl) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The only registered click source is the image, so any tap on it finishes the activity.
     */
    @Override
    public void onClick(View view) {
        finish();
    }
}
