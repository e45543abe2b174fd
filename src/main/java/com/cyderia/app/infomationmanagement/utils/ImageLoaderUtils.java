/*
 * Returns the shared Universal-Image-Loader singleton. The first call configures it with memory
 * and disk caching and an error drawable for failed loads and empty URIs, and later calls reuse
 * that setup.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.content.Context;

import com.cyderia.app.infomationmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载：首次使用时用应用的 Context 初始化 Universal-Image-Loader（内存和磁盘缓存，失败/空地址时显示占位图）
 */
public class ImageLoaderUtils {
    public static ImageLoader getInstance(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Setup runs only once, so options passed on later calls are never applied.
        if (!imageLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.icon_loaning_error)
                    .showImageForEmptyUri(R.drawable.icon_loaning_error)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            // The application context is used because the singleton keeps its configuration longer
            // than any single screen.
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options).build());
        }
        return imageLoader;
    }
}
