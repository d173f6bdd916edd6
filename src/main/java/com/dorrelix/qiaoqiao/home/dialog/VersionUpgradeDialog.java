/*
 * Runs the app upgrade prompt as a dialog fragment. onAttach reads the upgrade info from the
 * upgrade_info argument and dismisses at once if there is none. onCreateView fills in the texts
 * and shows a cancel button only for updates that are not forced. For a grayscale update that is
 * not a reminder, the view observes two LiveData fields, and onResume marks a check as running and
 * queues an ApkDownloadCheckTask that receives this dialog.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Data;

import com.talvetra.hdata.android.MDevice;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.QQComponentDialog;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import unnamed.ApiClient;
import unnamed.ApkDownloadCheckTask;
import unnamed.ApkDownloadVerifier;
import unnamed.CancelClickListener;
import unnamed.ExecutorProvider;
import unnamed.ToastObserver;
import unnamed.UpdateClickListener;
import unnamed.UpgradeProgressObserver;

public class VersionUpgradeDialog extends QQComponentDialog {

    public boolean initialized = false;

    public Context context;
    @Nullable
    public VersionUpgradeResp upgradeInfo;


    public TextView confirmButton;

    public static final int MODE_DEFAULT = 0;


    /**
     * WorkManager Data that UpgradeProgressObserver receives while the dialog is started; onResume
     * puts is_checking_app_downloaded=true into it.
     */
    public MutableLiveData<Data> checkStateData = new MutableLiveData<>();

    public MutableLiveData<QQToast> toastData = new MutableLiveData<>();

    /**
     * Only queues an ApkDownloadVerifier with the path, md5, context and optional toast LiveData,
     * then returns without waiting for it.
     */
    public static void checkAndDownload(Context context, String filePath, String md5, @Nullable MutableLiveData<QQToast> toastData) {
        ExecutorService executorService = ExecutorProvider.INSTANCE.getSerialExecutor();
        executorService.execute(new ApkDownloadVerifier(filePath, md5, context, toastData));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // getSerializable returns a plain Serializable; the instanceof check means a missing key
        // or a value of another type leaves upgradeInfo null.
        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable("upgrade_info");
            if (serializable instanceof VersionUpgradeResp) {
                upgradeInfo = (VersionUpgradeResp) serializable;
            }
        }
        // With no info there is nothing to show. The state-loss variant avoids the exception a
        // plain dismiss throws after state has been saved.
        if (upgradeInfo == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialog_common);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_version_upgrade, container, false);
        // The back key and outside taps do not dismiss the dialog, so it closes only through code
        // such as its button listeners.
        setCancelable(false);

        TextView versionView = parent.findViewById(R.id.upgrade_new_version_tv);
        TextView titleView = parent.findViewById(R.id.upgrade_title_tv);
        TextView contentView = parent.findViewById(R.id.upgrade_content_tv);
        confirmButton = parent.findViewById(R.id.upgrade_confirm_tv);
        TextView cancelButton = parent.findViewById(R.id.upgrade_cancel_tv);

        if (upgradeInfo != null) {
            if (!TextUtils.isEmpty(upgradeInfo.getNewVersion())) {
                versionView.setText(upgradeInfo.getNewVersion());
            }
            // When the switch is on, the grayscale version replaces the text set just above; for
            // example newVersion 2.1 and grayscaleVersion 2.2 show 2.2.
            if (upgradeInfo.isGrayscaleSwitch()) {
                versionView.setText(upgradeInfo.getGrayscaleVersion());
            }
            // Title, content and confirm text are set only when a new version string is present;
            // otherwise the layout's texts stay.
            if (!TextUtils.isEmpty(upgradeInfo.getNewVersion())) {
                titleView.setText(upgradeInfo.getTitle());
            }
            if (!TextUtils.isEmpty(upgradeInfo.getNewVersion())) {
                contentView.setText(upgradeInfo.getContent());
            }
            if (!TextUtils.isEmpty(upgradeInfo.getNewVersion())) {
                confirmButton.setText(upgradeInfo.getConfirm());
            }
        }
        confirmButton.setOnClickListener(new UpdateClickListener(this));
        // hasCancelButton already requires upgradeInfo, so getCancel is reached only with info
        // present; an empty cancel text keeps the layout's label.
        if (hasCancelButton()) {
            if (!TextUtils.isEmpty(upgradeInfo.getCancel())) {
                cancelButton.setText(upgradeInfo.getCancel());
            }
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }

        // Same condition as in onResume. Observing with this dialog as owner lets LiveData drop
        // the observers when the dialog is destroyed.
        if (upgradeInfo != null && upgradeInfo.isGrayScaleUpdate() && !upgradeInfo.isRemind()) {
            checkStateData.observe(this, new UpgradeProgressObserver(this));
            toastData.observe(this, new ToastObserver(this));
        }
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the dialog queues another check task; setValue
        // works directly because onResume runs on the main thread.
        if (upgradeInfo != null && upgradeInfo.isGrayScaleUpdate() && !upgradeInfo.isRemind()) {
            VersionUpgradeResp data = upgradeInfo;
            if (data == null) return;
            checkStateData.setValue(new Data.Builder().putBoolean("is_checking_app_downloaded", true).build());
            ExecutorService executorService = ExecutorProvider.INSTANCE.getSerialExecutor();
            executorService.execute(new ApkDownloadCheckTask(this, data));
        }
    }

    /**
     * 上报用户点击升级弹窗按钮事件
     */
    public final void reportButtonClick(String button) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mmuid", MDevice.getmmuid(context, "None"));
        params.put("button", button);
        // Both callbacks ignore the result, so a failed report is silently dropped.
        ApiClient.getInstance().post2("report/app/update", params, new RespCallback() {
            @Override
            public void onSucceed(String bodyStr) {
                // ignored
            }

            @Override
            public void onFailure(int errCode, Exception e) {
                // ignored
            }
        });
    }

    public final boolean hasCancelButton() {
        // For example, forceUpdate false with grayscaleForceUpdate true still hides the cancel
        // button.
        return upgradeInfo != null && !upgradeInfo.isForceUpdate() && !upgradeInfo.isGrayscaleForceUpdate();
    }
}
