package com.eltator.gamesdk.net.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载 (网络地址或本地文件), 由 Glide 完成
 */
public class ImageLoader {
    private static ImageLoader instance;

    public enum Type {
        FIFO, LIFO
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(String path, ImageView imageView, boolean isFromNet) {
        if (isFromNet) {
            Glide.with(imageView.getContext()).load(path).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
        }
    }
}
