/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
