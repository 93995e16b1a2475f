/*
 * Builds a six-box code entry field. Six equal TextViews sit in a horizontal LinearLayout, and a
 * transparent, cursorless numeric EditText is laid over them with the same top and bottom, so taps
 * and typing go to the EditText while only the boxes show anything. A TextWatcher copies each
 * change into the boxes through setText. It then tells the listener when the sixth digit arrives
 * or when the text got shorter, using lastLength to detect deletions. setPwdMode redraws the
 * current text as dots.
 */
package com.zaldefen.carosprojects.customs.paypsd;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;

/**
 * 六位验证码/支付密码输入框：一排六个格子，上面盖一个透明的输入框，
 * 输入的每一位显示在对应的格子里，密码模式下显示为圆点
 */
public class VerificationCodeView extends RelativeLayout {

    /**
     * 格子数
     */
    private static final int NUMBER = 6;
    private static final String PWD_CHAR = "●";

    private EditText editText;
    private TextView[] textViews;
    private boolean pwdMode;
    /**
     * Holds the length after the previous change and is updated even when no listener is set, so a
     * listener added later compares against the true length.
     */
    private int lastLength;
    private InputCompleteListener inputCompleteListener;

    /**
     * Going from 6 digits to 5 calls deleteContent; clearing several digits in one change also
     * counts as a single deleteContent.
     */
    public interface InputCompleteListener {

        /**
         * 六位全部输入完成
         */
        void inputComplete();

        /**
         * 删除了一位
         */
        void deleteContent();
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int boxHeight = dp2px(40);
        int margin = dp2px(4);

        LinearLayout containerLayout = new LinearLayout(context);
        // A generated id lets the EditText's ALIGN_TOP and ALIGN_BOTTOM rules refer to this
        // container.
        containerLayout.setId(View.generateViewId());
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        textViews = new TextView[NUMBER];
        for (int i = 0; i < NUMBER; i++) {
            TextView textView = new TextView(context);
            // Width 0 with weight 1 splits the row into six equal boxes; the 4dp margin on each
            // side leaves 8dp between neighbours.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxHeight, 1);
            params.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(R.drawable.paypsd_code_box);
            textViews[i] = textView;
            containerLayout.addView(textView);
        }
        addView(containerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at NUMBER characters, so setText never receives more text than there are
        // boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NUMBER)});
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.ALIGN_TOP, containerLayout.getId());
        editParams.addRule(RelativeLayout.ALIGN_BOTTOM, containerLayout.getId());
        // Added after the container, so it is drawn on top and receives the touches over the
        // boxes.
        addView(editText, editParams);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setText(s.toString());
                int length = s.length();
                if (inputCompleteListener != null) {
                    // Reaching 6 digits reports completion rather than a deletion; e.g. 5→6 calls
                    // inputComplete, 6→5 calls deleteContent, and 3→4 calls nothing.
                    if (length == NUMBER) {
                        inputCompleteListener.inputComplete();
                    } else if (length < lastLength) {
                        inputCompleteListener.deleteContent();
                    }
                }
                lastLength = length;
            }
        });
    }

    /**
     * 把输入内容逐位显示到格子上
     */
    private void setText(String content) {
        // E.g. content "123" fills boxes 0 to 2 and clears boxes 3 to 5, so digits that were
        // deleted disappear from their boxes.
        for (int i = 0; i < NUMBER; i++) {
            if (i < content.length()) {
                textViews[i].setText(pwdMode ? PWD_CHAR : String.valueOf(content.charAt(i)));
            } else {
                textViews[i].setText("");
            }
        }
    }

    private int dp2px(float dp) {
        // Truncates to int; at density 3, 40dp becomes 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 密码模式：格子中显示圆点
     */
    public void setPwdMode(boolean pwdMode) {
        this.pwdMode = pwdMode;
        // Redraws the existing text so the mode change shows at once; the TextWatcher is not
        // triggered.
        setText(getInputContent());
    }

    /**
     * 已输入的内容
     */
    public String getInputContent() {
        return editText.getText().toString();
    }
}
