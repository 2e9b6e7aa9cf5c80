/*
 * Decodes String.valueOf(source) as a file path into the view, falling back to the error drawable
 * when decoding returns null.
 */
package com.solmelio.gansu.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoadUtils {
    public static void load(int type, Context context, ImageView view, Object source, int placeholder, int error) {
        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(source));
        if (bitmap != null) view.setImageBitmap(bitmap);
        else view.setImageResource(error);
    }
}
