/*
 * Contract for loading the used or unused coupons of one group.
 */
package com.md.bidchance.presenter;

import android.content.Context;

public interface IFragmentOpenPresenter {
    void requestData(Context context ,String groupName , int type);
}
