package com.norbenix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.norbenix.sdk.interfaces.HttpCallBackListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网络图片在子线程加载，回到主线程设置；按名称缓存在内存中
 */
public class ImageUtils {

    private static ImageUtils imageUtils;
    /**
     * Default size counts entries, so at most 20 bitmaps are kept. Least recently used ones go
     * first.
     */
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<>(20);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageUtils() {
    }

    public static ImageUtils getIntence() {
        if (imageUtils == null) {
            synchronized (ImageUtils.class) {
                if (imageUtils == null) {
                    imageUtils = new ImageUtils();
                }
            }
        }
        return imageUtils;
    }

    /**
     * 加载网络图片，cacheName 为缓存的名称
     */
    public void setImage(final ImageView imageView, final String url, final String cacheName) {
        // Keyed by cacheName, not url: a new url under an old name still shows the cached bitmap.
        Bitmap bitmap = bitmapCache.get(cacheName);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        loadBitmap(url, new BitmapCallBack() {
            @Override
            public void callBack(final Bitmap bitmap) {
                // Runs on the loading thread. Only the view update is posted to the main thread.
                bitmapCache.put(cacheName, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * 退出弹窗的图片
     */
    public void setImageExit(final Activity activity, final ImageView imageView, String url) {
        // Not cached: every call downloads again.
        loadBitmap(url, new BitmapCallBack() {
            @Override
            public void callBack(final Bitmap bitmap) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * 把控件画成图片并保存到相册
     */
    public Bitmap loadBitmapFromView(Context context, View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Returns null before layout, when the view has no size yet.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent parts of the view come out white in the saved picture.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "s668wan_" + System.currentTimeMillis(), "");
        } catch (Exception e) {
            Log.e("ImageUtils", "loadBitmapFromView: " + e);
        }
        // The bitmap is returned even when saving to the gallery fails.
        return bitmap;
    }

    private void loadBitmap(final String url, final BitmapCallBack bitmapCallBack) {
        // One new thread per request. Nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetUtils.getImageFileStream(url, new HttpCallBackListener() {
                    @Override
                    public void onSucsess(Object response) {
                        InputStream is = (InputStream) response;
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // On decode failure or a network error the ImageView is left unchanged.
                        if (bitmap != null) {
                            bitmapCallBack.callBack(bitmap);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        Log.e("ImageUtils", "load " + url + ": " + errorCode + " " + msg);
                    }

                    @Override
                    public void onLockOpen() {
                    }
                });
            }
        }).start();
    }

    private interface BitmapCallBack {
        void callBack(Bitmap bitmap);
    }
}
