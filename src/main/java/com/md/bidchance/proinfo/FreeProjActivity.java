/*
 * Shows a project detail page in a web view and lets the user save or share that project. On every
 * resume it asks the server whether the user may see this channel, hiding the membership prompt
 * `vip_open` when allowed, and posts the user token to the intent's "url" to load the page. The
 * title bar's right button opens a two-item bottom menu: share sends a request and hands the reply
 * to ShareManager, and save posts project fields taken from intent extras and shared preferences.
 * A successful save plays a star, circle and dots animation in `layout_like`, and `handler` hides
 * that layout one second after the animation ends. The buy button either fetches the member group
 * list and opens MoveMemberActivity, or shows a phone confirmation.
 */
package com.md.bidchance.proinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.member.MemberManager;
import com.md.bidchance.home.personal.member.MoveMemberActivity;
import com.md.bidchance.home.personal.share.ShareManager;
import com.md.bidchance.home.search.ProjectManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.like.CircleView;
import com.md.bidchance.view.like.DotsView;
import com.md.bidchance.view.mydialog.dialog.DialogForTwoMenu;
import com.md.bidchance.view.title.MyTitle;
import com.md.bidchance.view.webview.MyWebView;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class FreeProjActivity extends BaseActivity implements View.OnClickListener{
    private MyWebView webView;
    private TextView buy_member;
    private LinearLayout layoutServiceCall;
    private MyTitle myTitle;
    private RelativeLayout vip_open,layout_like;
    private TextView textView_desc;
    private AnimatorSet animatorSet;
    /**
     * Interpolators shared by the save animation; the overshoot tension of 4 makes the star grow
     * past full size before settling back to 1.
     */
    private final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    private ImageView ivStar;
    private DotsView vDotsView;
    private CircleView vCircle;
    /**
     * The views are looked up and their listeners set before the title is built; the like views
     * found by initLike are used only later, once a save has succeeded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_item);
        initView();
        setMyTitle();
        initLike();
    }

    /**
     * The permission check and page load run on every resume, not only on creation, so coming back
     * from another screen re-evaluates the membership prompt and posts the URL again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isHasPermission();
        loadUrl(getIntent().getStringExtra("url"));
    }
    private void initLike(){
        layout_like = (RelativeLayout) findViewById(R.id.layout_like);
        ivStar = (ImageView) findViewById(R.id.ivStar);
        vDotsView = (DotsView) findViewById(R.id.vDotsView);
        vCircle = (CircleView) findViewById(R.id.vCircle);
    }
    private void initView(){
        vip_open = (RelativeLayout) findViewById(R.id.xxx);
        buy_member = (TextView) findViewById(R.id.buy_member);
        textView_desc = (TextView) findViewById(R.id.desc);
        layoutServiceCall = (LinearLayout) findViewById(R.id.layout_service_call);
        webView = (MyWebView) findViewById(R.id.webView);
        initWeb();
        layoutServiceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.showPhoneConfirm();
            }
        });
        buy_member.setOnClickListener(this);
        // The layout's own description text is replaced with go_vip3 for every channel except
        // "freezjxm", which keeps the layout text.
        if(!getIntent().getStringExtra("channel").equals("freezjxm"))
            textView_desc.setText(getString(R.string.go_vip3));
        // The prompt starts visible and is hidden only when the permission reply allows access;
        // with no user token no request is made, so it stays shown.
        vip_open.setVisibility(View.VISIBLE);
    }

    private void initWeb(){
        WebSettings settings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired and goes to the
        // network only when nothing is cached.
        settings.setJavaScriptEnabled(true);//支持js
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
    }
    /**
     * The page is requested by POST with the body "userToken=" followed by the stored token as-is,
     * encoded as UTF-8 bytes, rather than by a plain GET.
     */
    private void loadUrl(String url){
        webView.postUrl(url, EncodingUtils.getBytes("userToken=" + UserDataManager.getInstance().getUserToken(baseActivity),"utf-8"));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's own history; only when there is no page to return to
        // does the activity's default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // The current page is reloaded each time the screen pauses; onResume then posts the URL
        // again.
        webView.reload();
        super.onPause();
    }

    private void setMyTitle(){
        myTitle = (MyTitle) findViewById(R.id.title);
        // The title is the "channelName" extra followed by the suffix "详情".
        myTitle.setTitleName(getIntent().getStringExtra("channelName") + "详情");
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myTitle.setRightButton(R.drawable.dot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.showDialog(getMoreDialog());
            }
        });
    }
    /**
     * A new dialog is built on each tap of the right button. Its first item shares and its second
     * saves. It is stretched to the default display's full width, dims the screen behind it to
     * half strength, and closes on a touch outside.
     */
    private DialogForTwoMenu getMoreDialog() {
        DialogForTwoMenu menus = new DialogForTwoMenu(baseActivity, R.style.AnimationUpEnterDownExitDialogTransparent);
        menus.setFirstMenuText(getString(R.string.dialog_share));
        menus.setFirstMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShare();
            }
        });
        menus.setSecondMenuText(getString(R.string.dialog_save));
        menus.setSecondMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProj();
            }
        });
        menus.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = menus.getWindow().getAttributes();
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        menus.getWindow().setAttributes(p);
        menus.setCanceledOnTouchOutside(true);
        return menus;
    }
    /**
     * The saved item's infoId is read from the value last stored in shared preferences under
     * "infoId", while the other fields come from this screen's intent extras. Title and province
     * are trimmed; channel and pubdate are sent unchanged.
     */
    private void saveProj(){
        String url = Protocol.INFOCOLLECTADD;
        HashMap<String, String> map = new HashMap<>();
        map.put("userToken",UserDataManager.getInstance().getUserToken(baseActivity));
        map.put("infoId", MySharedpreferences.getInstance().getString(baseActivity, "infoId"));
        map.put("title",getIntent().getStringExtra("title").toString().trim());
        map.put("provinceName",getIntent().getStringExtra("provinceName").trim());
        map.put("channel",getIntent().getStringExtra("channel"));
        map.put("pubdate",getIntent().getStringExtra("pubdate"));
        doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String json) {
                //欣喜动画
                layout_like.setVisibility(View.VISIBLE);
                startAnim();
                showToast(getString(R.string.succese_save));
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }
    private void isHasPermission(){
        // Without a token no permission request is sent.
        if(!TextUtils.isEmpty(UserDataManager.getInstance().getUserToken(baseActivity))) {
            String url = Protocol.PERMISSION;
            HashMap<String, String> map = new HashMap<>();
            map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
            map.put("channel", getIntent().getStringExtra("channel"));
            doRequestJson(url, map, new RequestResult() {
                @Override
                public void onResponse(String json) {
                    // ProjectManager decides from the raw reply whether access is granted; true
                    // hides the membership prompt, false shows it.
                    boolean ishas = ProjectManager.getInstance().isHasPermission(json);
                    if (ishas)
                        vip_open.setVisibility(View.GONE);
                    else
                        vip_open.setVisibility(View.VISIBLE);
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {

                }
            });
        }
    }

    private void startAnim(){
        // All animated values are reset to zero first, so saving again restarts the effect from
        // the beginning rather than from where the last run stopped.
        ivStar.animate().cancel();
        ivStar.setScaleX(0);
        ivStar.setScaleY(0);
        vCircle.setInnerCircleRadiusProgress(0);
        vCircle.setOuterCircleRadiusProgress(0);
        vDotsView.setCurrentProgress(0);
        animatorSet=new AnimatorSet();
        // Timeline in ms, all animators starting together: outer circle 0–250, inner circle
        // 200–400, star X and Y 250–600, dots 50–950. The set therefore ends at about 950 ms.
        ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
        outerCircleAnimator.setDuration(250);
        outerCircleAnimator.setInterpolator(DECELERATE_INTERPOLATOR);

        ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
        innerCircleAnimator.setDuration(200);
        innerCircleAnimator.setStartDelay(200);
        innerCircleAnimator.setInterpolator(DECELERATE_INTERPOLATOR);

        ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_Y, 0.2f, 1f);
        starScaleYAnimator.setDuration(350);
        starScaleYAnimator.setStartDelay(250);
        starScaleYAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_X, 0.2f, 1f);
        starScaleXAnimator.setDuration(350);
        starScaleXAnimator.setStartDelay(250);
        starScaleXAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(vDotsView, DotsView.DOTS_PROGRESS, 0, 1f);
        dotsAnimator.setDuration(900);

        dotsAnimator.setStartDelay(50);
        dotsAnimator.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);

        animatorSet.playTogether(
                outerCircleAnimator,
                innerCircleAnimator,
                starScaleYAnimator,
                starScaleXAnimator,
                dotsAnimator
        );
        // A cancelled run clears both circles and the dots and leaves the star at full size.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                vCircle.setInnerCircleRadiusProgress(0);
                vCircle.setOuterCircleRadiusProgress(0);
                vDotsView.setCurrentProgress(0);
                ivStar.setScaleX(1);
                ivStar.setScaleY(1);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Message 1 is sent one second after the end, about 1950 ms after the start, and
                // `handler` hides the like layout when it arrives.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        animatorSet.start();
    }

    private void getShare(){
        String url = Protocol.SHARE;
        HashMap<String, String> map = new HashMap<>();
        map.put("userToken",UserDataManager.getInstance().getUserToken(baseActivity));
        map.put("infoId",MySharedpreferences.getInstance().getString(baseActivity, "infoId"));
        map.put("channel", getIntent().getStringExtra("channel"));
        doRequestJson(url,map,new RequestResult() {
            @Override
            public void onResponse(String json) {
                ShareManager.getInstance().share(baseActivity,json);
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }
    /**
     * Only the buy-member button is routed here. An empty group web value or "www" fetches the
     * member group list; any other value shows a phone confirmation labelled "高级会员".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buy_member:
                String temp = UserDataManager.getInstance().getUserData(FreeProjActivity.this).getGroupWeb();
                if (TextUtils.isEmpty(temp) || "www".equals(temp))
                    getGroupList();
                else
                    baseActivity.showPhoneConfirmAddress("高级会员");
                break;
        }
    }

    private void getGroupList(){
        String url = Protocol.GROUPLIST;
        HashMap<String, String> map = new HashMap<>();
        map.put("type","app");
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        baseActivity.doRequestJson(url,map,new RequestResult() {
            @Override
            public void onResponse(String json) {
                // The group list reply is stored through MemberManager before MoveMemberActivity
                // is started. On error nothing opens.
                MemberManager.getInstance().setMemberList(baseActivity, json);
                MoveMemberActivity.startSelf(FreeProjActivity.this);
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }
    /**
     * Results whose request code has a registered Umeng SSO handler are passed on to that handler,
     * so a third-party authorization started while sharing can complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (null != ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so its messages
     * run there and may change view visibility. It handles only message 1.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    layout_like.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
