/* Stand-in for the Alipay SDK's H5PayCallback (see PayTask: it is never called, as nothing is paid). */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
