package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for top.zibin.luban.OnCompressListener (Luban 1.0 image compression), written from
 * MyInfoActivity's use. All three are called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
