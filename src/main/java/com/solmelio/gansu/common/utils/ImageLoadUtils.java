package com.solmelio.gansu.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoadUtils {
    public static void load(int type, Context context, ImageView view, Object source, int placeholder, int error) {
        view.setImageResource(placeholder);
        Bitmap bitmap = source == null ? null : BitmapFactory.decodeFile(source.toString());
        if (bitmap != null) view.setImageBitmap(bitmap);
        else view.setImageResource(error);
    }
}
