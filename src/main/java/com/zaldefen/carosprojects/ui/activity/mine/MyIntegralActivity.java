/*
 * Shows the integral screen by inflating its layout, with no further logic or data loading.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaldefen.carosprojects.R;

public class MyIntegralActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
    }
}
