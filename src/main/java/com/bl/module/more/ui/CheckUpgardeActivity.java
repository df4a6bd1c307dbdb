/*
 * Asks the server for the latest app release, then either tells the user the installed version is
 * current or offers the new one for download. initBody hides both result areas and starts one
 * background check. onPostExecute passes a successful reply to refresh, which keeps the AppInfo in
 * a field and shows either the up-to-date tip or the upgrade panel. On failure or cancel,
 * queryError turns the same tip into an error line. The now button reads the stored AppInfo in
 * startDownload to queue the download; the later button closes the page.
 */
package com.bl.module.more.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.MoreService;
import com.bl.module.service.bean.AppInfo;
import com.bl.module.service.bean.resp.RespCheckUpgrad;
import com.framework.common.ViewHelper;
import com.framework.util.CommonMethod;
import com.framework.util.DeviceUtil;
import com.framework.util.DwnloadUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

import java.util.Random;

/**
 * 检查更新（通过比较版本号，提示是否升级： 当前版本是最新版本，则提示 当前已经是最新版本。 反之，提示升级（版本号，更新内容）。
 * 
 */

public class CheckUpgardeActivity extends RootActivity implements
        IBgProcessCallback {

    private View rootView = null;
    private TextView versionInfoTv = null;
    private TextView updateListTv = null;
    private TextView lastVersionTv = null;
    private LinearLayout upgardeContainer = null;
    private Button nowBtn = null;
    private Button laterBtn = null;

    private CBgProcessTask checkTask = null;
    private AppInfo appInfo = null;

    @Override
    public View initBody(Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(
                    R.layout.more_checkupgarde, null);
            setTitle("检查更新");
            addLeftBtn(getBackBtnBg());

            upgardeContainer = (LinearLayout) rootView
                    .findViewById(R.id.upgarde_container);
            versionInfoTv = (TextView) rootView
                    .findViewById(R.id.upgarde_versioninfo);
            updateListTv = (TextView) rootView
                    .findViewById(R.id.upgarde_updatelist);
            lastVersionTv = (TextView) rootView
                    .findViewById(R.id.upgarde_lastversion_tip);

            nowBtn = (Button) rootView.findViewById(R.id.upgarde_now);
            laterBtn = (Button) rootView.findViewById(R.id.upgarde_later);
            nowBtn.setOnClickListener(this);
            laterBtn.setOnClickListener(this);

            // 初始化
            upgardeContainer.setVisibility(View.GONE);
            lastVersionTv.setVisibility(View.GONE);

            doCheck();
        }

        return rootView;
    }

    private void queryError() {
        // The up-to-date tip view doubles as the error line, so its text is overwritten here.
        lastVersionTv.setVisibility(View.VISIBLE);
        lastVersionTv.setText("获取数据失败");
    }
    
    private void refresh(AppInfo appInfo) {
        // Kept so the now button can reach the download link later; the field stays null if no
        // reply has succeeded.
        this.appInfo = appInfo;

        if (CommonMethod.isLastVersion(this, appInfo.getVersion())) {// 已经是最新版本
            lastVersionTv.setVisibility(View.VISIBLE);
        } else {// 提示升级
            upgardeContainer.setVisibility(View.VISIBLE);
            // For example, version "V2.1" and size "5M" give "版本：V2.1   大小：5M", with three spaces
            // between the parts.
            String versionInfo = "版本：" + appInfo.getVersion() + "   大小："
                    + appInfo.getSize();
            versionInfoTv.setText(versionInfo);

            updateListTv.setText(StringUtil.filterString(appInfo
                    .getUpdateList()));
        }
    }

    private void doCheck() {
        if (checkTask == null) {
            // A second check while one runs only shows the wait tip.
            checkTask = new CNetProcessTask(this, "处理中…", this);
            checkTask.execute();
        } else {
            ViewHelper.showToast(this, getString(R.string.wait_tip));
        }
    }

    private void startDownload() {

        String warnnintText = null;

        // 判断网络
        if (!DeviceUtil.hasActiveNetwork(this)) {
            warnnintText = "无可用网络";
        }

        // 判断下载地址
        if (appInfo == null || StringUtil.isEmpty(appInfo.getUpgardeUrl())) {
            warnnintText = "无法获取下载地址路径";
        }

        if (!StringUtil.isEmpty(warnnintText)) {// 警告
            new CAlertDialog(this, getString(R.string.dialog_tip), warnnintText,
                    getString(R.string.label_ok)).show();
        } else {
            // 下载新版本
            String msg = getString(R.string.update_msg)
                    + StringUtil.filterString(appInfo.getVersion());
            try {
                DwnloadUtil.startDownloadManager(CheckUpgardeActivity.this,
                        appInfo.getUpgardeUrl(),
                        getString(R.string.app_name), msg);
                ViewHelper.showToast(this, "正在下载新版本");
            } catch (Exception e) {
                // 升级失败
                ViewHelper.showToast(this, "升级失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == nowBtn) {
            startDownload();
        } else if (v == laterBtn) {
            finish();
        }
    }

    @Override
    public void dispose() {
        
    }

    @Override
    public Object doInBackground(int taskCode, Object... params) {

        return MoreService.checkUpgrad();
    }

    @Override
    public void onPreExecute(int taskCode) {

    }

    @Override
    public void onProgressUpdate(int taskCode, Object... values) {

    }

    @Override
    public void onPostExecute(int taskCode, Object result) {

        // A reply that is not a RespCheckUpgrad, or one that reports failure, leads to the error
        // line below.
        boolean success = false;
        if (result instanceof RespCheckUpgrad) {
            RespCheckUpgrad resp = (RespCheckUpgrad) result;
            if (resp.isSuccess()) {
                success = true;

                refresh(resp.getAppInfo());
            }
        }

        if (!success) {
            queryError();
        }

        checkTask = null;
    }

    @Override
    public void onRespCancel(int taskCode) {

        // Cancelling also shows the error line; without it both result areas would stay hidden.
        queryError();

        checkTask = null;
    }

    // just for demo
    @SuppressWarnings("unused")
    private AppInfo justForDemo() {
        AppInfo appInfo = new AppInfo();
        appInfo.setVersion("V0.02");
        appInfo.setVersionCode(8);

        appInfo.setSize((new Random().nextFloat()) + "M");

        appInfo.setUpgardeUrl("http://gdown.baidu.com/data/wisegame/8686cf9fea322b5f/QQ_80.apk");

        String updateStr = "1、已经是最新版本，在页面顶端提示用户“当前已经是最新版本”。\n"
                + "2、当检测到新版本，会弹出新版本升级提示页面，提示用户升级（包括版本号，大小，更新内容，升级按钮）。\n"
                + "2.1、 IOS用户 提示去appstore 下载。\n"
                + "2.2、 安卓用户 直接下载最新版本。";
        appInfo.setUpdateList(updateStr);
        return appInfo;
    }

}
