/*
 * Image helpers: load a remote image into a view through Glide, and launch an external crop
 * activity that writes a square JPEG to a given file.
 */
package com.zaldefen.carosprojects.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片工具类：Glide加载网络图片、系统裁剪
 */
public class ImageUtils {

    /**
     * 用Glide把网络图片加载到ImageView
     */
    public static void GlideUtil(Context context, String url, ImageView imageView) {
        // Glide loads asynchronously and ties the request to the context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 调用系统裁剪，1:1裁剪后保存到outputFile，结果回到activity的onActivityResult(requestCode)
     */
    public static void startCrop(Activity activity, File inputFile, File outputFile, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(inputFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Output is requested as 300 by 300 pixels, matching the 1:1 aspect set above.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false the result is written to outputFile instead of returned as a
        // bitmap in the result intent, so the caller reads the file after onActivityResult.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        // The enum's toString gives "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
