package com.drarilia.wallpaper.utils;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Logs which ad network filled a shown ad and at what eCPM.
 */
public class AdUtils {

    /**
     * A null manager, or no show eCPM yet, logs nothing; the manager is only read.
     */
    public static void printShowEcpmInfo(MediationBaseManager manager) {
        if (manager == null) {
            return;
        }
        MediationAdEcpmInfo info = manager.getShowEcpm();
        if (info != null) {
            Log.d("AdUtils", "show ad: sdkName=" + info.getSdkName() + ", ecpm=" + info.getEcpm());
        }
    }
}
