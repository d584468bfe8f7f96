package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for UMeng's social SDK, a sign-in service that is not rebuilt here: the handler of a
 * single sign-on's result.
 */
public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
