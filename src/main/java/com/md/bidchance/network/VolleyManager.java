/*
 * A lazily created singleton that sends form-style POST requests through one request queue built
 * on the application context. doRequestJson first may redirect to login when the map holds an
 * empty "userToken", except for search, content, contact and follow URLs. Otherwise it queues a
 * request whose JSON reply goes through parseRequestResult. An accepted reply is parsed whole by
 * Gson into the caller's class for onResponse. A rejected reply goes to onErrResponse with a null
 * error and the raw JSON, and a network failure goes there with the error and "". An
 * expired-session message opens LoginActivity and clears shared preferences.
 */
package com.md.bidchance.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.md.bidchance.BitChanceApp;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.network.MyRequest.NormalPostRequest;
import com.md.bidchance.network.volley.DefaultRetryPolicy;
import com.md.bidchance.network.volley.Request;
import com.md.bidchance.network.volley.RequestQueue;
import com.md.bidchance.network.volley.Response;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.network.volley.toolbox.Volley;
import com.md.bidchance.utils.MySharedpreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyManager {

    private static VolleyManager instance;
    private Context mContext = BitChanceApp.context;
    /**
     * Shared by every request: a 10000 ms timeout, 0 retries and a backoff multiplier of 1.
     */
    private DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 1f);
    private RequestQueue requestQueue = Volley.newRequestQueue(mContext);


    private VolleyManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance and one queue.
     */
    public synchronized static VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    public void doRequestJson(final String url, final Map map, final IResult result, final Class clazz) {
        // 搜索、项目内容、联系、关注接口不验证token
        if(url.contains(Protocol.SEARCH)  || url.contains(Protocol.PROJ_CONTENT)||
                 url.contains(Protocol.PROJ_CONTACT)|| url.contains(Protocol.PROJ_FOLLOW)){

        }else{
            // 如果用户token为空，跳转到登录界面
            if (isNeedLogin(map) ) {
                // Returns without queuing, so neither callback of the caller's IResult is invoked.
                startLoginActivity();
                return;
            }
        }

        NormalPostRequest jsonObjectRequest = new NormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (parseRequestResult(response, url)) {
                            Gson gson = new Gson();
                            result.onResponse(gson.fromJson(response.toString(), clazz));
                        } else {
                            result.onErrResponse(null, response.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("YCS", "onErrorResponse: failed");
                result.onErrResponse(error, "");
            }
        }, map);
        startRequest(jsonObjectRequest);
    }

    /**
     * 处理请求数据
     */
    private boolean parseRequestResult(JSONObject response, String url) {
        boolean result = false;
        // A reply without a "returnCode" object reads as an empty status, so it is rejected.
        JSONObject returnCode = new JSONObject();
        try {
            returnCode = response.getJSONObject("returnCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString yields "" when a key is missing, so the comparisons below never see null.
        String code = returnCode.optString("returnCode");
        String msg = returnCode.optString("returnMsg");
        // Checked before the code, so even a "200" reply carrying this message is rejected. For
        // the NEWNUM URL it is rejected silently.
        if (msg.contains("用户登录已过期")) {
            // NEWNUM 接口token过期时不跳转登录、不清除数据
            if (!url.equals(Protocol.NEWNUM)){
                startLoginActivity();
                MySharedpreferences.getInstance().clearData(mContext);
            }
        } else if (code.equals("200")) {
            result = true;
        } else if (code.equals("500")) {
            // A "500" reply with any non-empty message other than "无数据" shows that message and
            // still counts as success. Exactly "无数据" is success without a toast, and an empty
            // message is a failure. Codes other than 200 and 500 always fail.
            if (!TextUtils.isEmpty(msg) && !"无数据".equals(msg)) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                result = true;
            } else if (!TextUtils.isEmpty(msg) && "无数据".equals(msg)) {
                result = true;
            }
        }
        // Applied last, so it overrides every branch above, for example code "200" with this
        // message is still rejected.
        if (msg.contains("超出最大项目定制条数")) {
            result = false;
        }
        return result;
    }

    /**
     * 判断是否需要登录，如果没有返回true
     *
     * @param map
     * @return
     */
    private boolean isNeedLogin(Map<String, String> map) {
        boolean result;
        // Only a present but empty token triggers login; a map with no "userToken" key passes.
        if (map.keySet().contains("userToken") && TextUtils.isEmpty(map.get("userToken"))) {
            Toast.makeText(mContext, R.string.please_login, Toast.LENGTH_SHORT).show();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void startLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public <T> void startRequest(Request<T> request) {
        // Replaces whatever retry policy the request carried with the shared one.
        request.setRetryPolicy(defaultRetryPolicy);
        requestQueue.add(request);
    }

}
