// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbase.BaseReq): base of requests.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
