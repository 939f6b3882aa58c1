/*
 * Runs push setup when the uni-app host application starts. In the main process only, it installs
 * a callback that hands each regId to PushReporter, then calls PushHelper.init and
 * PushChannels.ensure; sub-process creation does nothing.
 */
package com.privorix.push.uni;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.privorix.push.PushCallback;
import com.privorix.push.PushChannels;
import com.privorix.push.PushHelper;
import com.privorix.push.PushReporter;

import io.dcloud.feature.uniapp.UniAppHookProxy;

import java.util.List;

/**
 * UniAppHookProxy 实现：应用启动时在主进程初始化推送、创建通知渠道，并上报 regId。
 */
public class DdxPushAppHook implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        if (!isMainProcess(application)) {
            return;
        }
        // The callback is installed before init, so it is already in place while init runs.
        PushHelper.setCallback(new PushCallback() {
            @Override
            public void onRegId(String brand, String regId) {
                PushReporter.reportRegId(brand, regId);
            }
        });
        PushHelper.init(application);
        PushChannels.ensure(application);
    }

    @Override
    public void onSubProcessCreate(Application application) {
        // 推送初始化只在主进程做
    }

    /**
     * Finds the running-process entry with this pid and compares its name with the package name,
     * so a process like "com.x:push" under package "com.x" returns false. If the service, the list
     * or a matching entry is missing, the method returns true, so setup runs rather than being
     * skipped.
     */
    private static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.pid == pid) {
                return TextUtils.equals(p.processName, context.getPackageName());
            }
        }
        return true;
    }
}
