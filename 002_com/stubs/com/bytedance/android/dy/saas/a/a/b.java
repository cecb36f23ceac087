// Stand-in for the material (launch params) SDK's result callback.
package com.bytedance.android.dy.saas.a.a;

public interface b {
    void onMaterialGet(a params);

    void materialGetFailed(String errorMsg);
}
