/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Mediation state of one loaded ad: the stand-in network "standin" at a fixed eCPM of 1200. */
public class MediationBaseManager {
    private boolean destroyed;

    /**
     * This stub gives fixed info; the real SDK reports the shown ad's network.
     */
    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo("standin", "1200");
    }

    public boolean isReady() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
