/*
 * Stand-in for pub.devrel.easypermissions.AppSettingsDialog (googlesamples easypermissions); the
 * registry serves only AndroidX builds. An AlertDialog with the rationale whose positive button
 * opens this app's page in the system settings.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mActivity;
    private final Fragment mFragment;
    private final String mRationale;

    private AppSettingsDialog(Activity activity, Fragment fragment, String rationale) {
        mActivity = activity;
        mFragment = fragment;
        mRationale = rationale;
    }

    public void show() {
        final Context context = mFragment != null ? mFragment.getActivity() : mActivity;
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage(mRationale)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        } else {
                            mActivity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Only the rationale can be set here. The library's builder also sets the title, button texts,
     * theme and request code, so the request code is always DEFAULT_SETTINGS_REQ_CODE.
     */
    public static class Builder {

        private final Activity mActivity;
        private final Fragment mFragment;
        private final Context mContext;
        private String mRationale;

        public Builder(@NonNull Activity activity) {
            mActivity = activity;
            mFragment = null;
            mContext = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            mActivity = null;
            mFragment = fragment;
            mContext = fragment.getContext();
        }

        public Builder setRationale(@StringRes int rationale) {
            mRationale = mContext.getString(rationale);
            return this;
        }

        /**
         * If setRationale was never called, the rationale is null and the dialog shows no message.
         * The library falls back to a default text instead.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(mActivity, mFragment, mRationale);
        }
    }
}
