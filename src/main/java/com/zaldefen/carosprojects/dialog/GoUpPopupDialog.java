/*
 * Wraps a view supplied by the caller in a full-width dialog anchored to the bottom with the
 * dialogWindowAnim animation; constructing it shows it, and a tap outside closes it.
 */
package com.zaldefen.carosprojects.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaldefen.carosprojects.R;

/**
 * 从底部弹出的对话框，显示传入的view；创建即弹出，点击外部关闭
 */
public class GoUpPopupDialog extends Dialog {

    public GoUpPopupDialog(@NonNull Context context, View contentView) {
        super(context, R.style.BottomPopupDialog);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Because show() runs in the constructor, creating the object is enough to display it.
        show();
    }
}
