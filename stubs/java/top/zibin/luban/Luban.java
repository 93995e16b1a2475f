/*
 * Shrinks one image file on a background thread into a JPEG in the cache directory, then posts
 * success or error to the listener through a main-thread Handler; whatever gear is set, the result
 * is the same.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for top.zibin.luban.Luban (old 1.0 API), written from MyInfoActivity's call:
 * {@code Luban.get(ctx).load(file).putGear(Luban.THIRD_GEAR).setCompressListener(l).launch()}.
 * On a background thread it decodes the image with a power-of-two inSampleSize (longer side at most
 * 1280 px) and writes it as a JPEG into the cache dir; the listener is called on the main thread.
 */
public class Luban {

    public static final int THIRD_GEAR = 3;

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private File mFile;
    private int mGear = THIRD_GEAR;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    /** THIRD_GEAR is the only gear the app uses. */
    public Luban putGear(int gear) {
        // The gear is stored but compress never reads it, unlike real Luban, whose gears choose
        // different compression schemes.
        mGear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        if (mListener != null) {
            mListener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onSuccess(out);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onError(e);
                            }
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private File compress() throws IOException {
        String path = mFile.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + path);
        }
        File out = new File(mContext.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
