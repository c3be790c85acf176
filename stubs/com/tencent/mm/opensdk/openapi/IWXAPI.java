// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI). With no WeChat app
// the stand-in answers at once: sendReq returns true only when the payment went through, which
// never happens unless test code sets WXAPIFactory.answerPaid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
