/*
 * Contract for a member screen: load a group's coupon counts and handle the title's right-side
 * action.
 */
package com.md.bidchance.presenter;

import android.content.Context;

public interface IOpenMemberPresenter {
     void requestData(Context context ,String groupName) ;
     void titleRight();
}
