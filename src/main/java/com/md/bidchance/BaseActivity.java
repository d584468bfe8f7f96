/*
 * Base class for the app's activities. It gives them a shared request helper, a wait dialog, a
 * dialog for calling the service number and a login check. doRequestJson passes the call to
 * VolleyManager and returns the reply as JSON text, so each caller parses it. The wait dialog is
 * built on first use and reused after that. isLogined reads the stored token through
 * UserDataManager, the same store LoginActivity fills after a login reply.
 */
package com.md.bidchance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.network.BaseMap;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.VolleyManager;
import com.md.bidchance.network.volley.VolleyError;

import java.util.Map;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate, so anonymous listeners and callbacks in subclasses can pass on the
     * activity. It is null before onCreate runs.
     */
    public BaseActivity baseActivity;
    /**
     * Created by the first showWaitDialog and reused after that; it stays null until then.
     */
    private ProgressDialog waitDialog;

    /**
     * onResponse gets the whole reply as JSON text once the envelope is accepted.
     */
    public interface RequestResult {
        void onResponse(String json);

        /**
         * Receives VolleyManager's error and JSON text unchanged.
         */
        void onErrResponse(VolleyError error, String json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
    }

    /**
     * Adds apiToken and timestamp to the params and sends them through VolleyManager, so its token
     * check and envelope rules apply.
     */
    public void doRequestJson(String url, Map params, final RequestResult result) {
        BaseMap map = new BaseMap(url);
        map.putAll(params);
        VolleyManager.getInstance().doRequestJson(url, map, new IResult<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The parsed object is turned back into text here, so each caller parses the reply
                // itself, as ModifyPwdActivity does with org.json.
                result.onResponse(response.toString());
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {
                result.onErrResponse(error, json);
            }
        }, JsonObject.class);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showWaitDialog() {
        // Only the first call builds the dialog and sets the loading text; later calls show the
        // same dialog again.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage(getString(R.string.loading));
        }
        waitDialog.show();
    }

    public void hideWaitDialog() {
        // Before any showWaitDialog this does nothing.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    public void showPhoneConfirm() {
        showPhoneConfirm(getString(R.string.call_service));
    }

    /**
     * Asks first; confirming opens the dialer with the service number.
     */
    public void showPhoneConfirm(String message) {
        View view = View.inflate(this, R.layout.dialog_exit, null);
        ((TextView) view.findViewById(R.id.tishi2)).setText(message);
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        // The title feature is turned off before setContentView, because Android requires window
        // features to be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_phone))));
            }
        });
        dialog.show();
    }

    /**
     * For a sub-site user: the member level is bought through the local office.
     */
    public void showPhoneConfirmAddress(String memberLevel) {
        // memberLevel is the format argument of the call_address string, and the result goes to
        // the same confirm dialog.
        showPhoneConfirm(getString(R.string.call_address, memberLevel));
    }

    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    public boolean isLogined() {
        // A null or empty stored token counts as logged out; any other token counts as logged in.
        return !TextUtils.isEmpty(UserDataManager.getInstance().getUserToken(this));
    }

    public void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
