/*
 * Shows one project's details and contacts, and lets the user share it, save it, or open the
 * membership purchase screen. Each resume fetches the project using the intent's infoId and
 * channel and caches it in ProjInfoManager. The project's id is then used to fetch its contacts,
 * after which updateView reads both back from the cache and fills the text fields and contact
 * rows. Share and save are reached through the title bar's menu dialog; they use the cached
 * project and the infoId kept in shared preferences, and do nothing until entity is set. A
 * successful save plays a star-and-dots burst on an overlay, which a Handler message hides about a
 * second after the burst ends.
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
import android.text.util.Linkify;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.member.BuyMemberActivity;
import com.md.bidchance.home.personal.member.MemberManager;
import com.md.bidchance.home.personal.share.ShareManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.model.ProjContactsEntity;
import com.md.bidchance.proinfo.model.ProjDetailEntity;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.like.CircleView;
import com.md.bidchance.view.like.DotsView;
import com.md.bidchance.view.mydialog.dialog.DialogForTwoMenu;
import com.md.bidchance.view.title.MyTitle;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Listens for clicks itself only on the buy-member button; the other clickable views get anonymous
 * listeners.
 */
public class EntrustProjActivity extends BaseActivity implements View.OnClickListener{

    private MyTitle myTitle;

    private RelativeLayout vip_open;
    private TextView buy_member;

    private TextView projTitle;
    private TextView projType;
    private TextView projLocation;
    private TextView projTime;
    private TextView entrustProjCaigouyezhu;
    private TextView entrustProjSuoshudiqu;
    private TextView entrustProjJiaruriqi;
    private TextView entrustProjKaishishijian;
    private TextView entrustProjJieshushijian;
    private TextView entrustProjJianshedidian;
    private TextView entrustProjJiansheneirong;
    private TextView entrustProjCaigouneirong;
    private TextView entrustProjCaigoushuliang;
    private TextView entrustProjCaigoujinzhan;
    private TextView entrustProjPinpaiyaoqiu;
    private TextView entrustProjCaigoufangshi;
    private TextView entrustProjCaigouyusuan;
    private TextView entrustProjXiangguancailiao;
    private LinearLayout layoutServiceCall;
    private LinearLayout layout_linkMan;

    /**
     * Set only in updateView, once both requests have answered, and null until then; getShare and
     * saveProj test it to tell whether the screen has loaded.
     */
    private ProjDetailEntity entity;
    /**
     * Contact groups from the second request; only element 0 is ever read, for the company name,
     * the address and the linkman rows.
     */
    private List<ProjContactsEntity> contactsEntities;

    //点赞
    private RelativeLayout layout_like;
    /**
     * The star, dots view and circle view all sit inside layout_like and make up the save
     * animation; startAnim drives them through their progress and scale properties.
     */
    private ImageView ivStar;
    private DotsView vDotsView;
    private CircleView vCircle;
    /**
     * Kept as a field so that a second save can cancel a set that is still playing before building
     * a new one.
     */
    private AnimatorSet animatorSet;
    private final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * A tension of 4 makes the star grow past full size and spring back to 1.
     */
    private final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    

    /**
     * Views are looked up here, before any request can answer, because updateView and startAnim
     * use these fields; the loading itself is left to onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proj_entrust_activity);
        setMyTitle();
        initView();
        initLike();
    }

    /**
     * Loading runs on every resume, not once. Returning from the membership purchase screen
     * therefore refetches and redraws the project, including the permission flag that shows or
     * hides vip_open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getContent();
    }

    /**
     * First of two chained requests. It posts the user token together with the intent's infoId and
     * channel, and caches the reply for the contact request and for updateView.
     */
    private void getContent() {
        String url= Protocol.PROJ_CONTENT;

        HashMap<String,String> map=new HashMap<String, String>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        // Both values are read from the launching intent; a missing extra puts null into the map.
        map.put("infoId",getIntent().getStringExtra("infoId"));
        map.put("channel",getIntent().getStringExtra("channel"));

        baseActivity.doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String str) {
                // The raw reply is parsed into ProjInfoManager and the project is read back from
                // there, so that cache is what updateView, getShare and saveProj see later.
                ProjInfoManager.getInstance().setData(baseActivity,str);
                ProjDetailEntity proj = ProjInfoManager.getInstance().getProj(baseActivity);
                // The contact request needs the project id from this response, so the two requests
                // always run in this order and the view is only filled after both have answered.
                // A reply without a project stops here.
                if (proj != null) getPurchaseContact(proj);
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }

    /**
     * Second request of the chain. It stores the contact reply in ProjInfoManager, then triggers
     * the redraw, which reads both cached results.
     */
    private void getPurchaseContact(ProjDetailEntity projectEntity) {
        String url=Protocol.PROJ_CONTACT;

        HashMap<String,String> map=new HashMap<String, String>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        // Concatenating with an empty string turns the id into text, whatever its numeric type.
        map.put("projectId",""+projectEntity.getId());
        // This channel is a fixed value, unlike getContent, which forwards the channel from the
        // intent.
        map.put("channel","nowpurchase");

        baseActivity.doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String str) {
                ProjInfoManager.getInstance().setContactInfo(baseActivity,str);
                updateView();
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });

    }

    /**
     * Only looks up the animation views. The overlay starts with whatever visibility the layout
     * gives it, and saveProj makes it visible.
     */
    private void initLike() {
        layout_like = (RelativeLayout) findViewById(R.id.layout_like);
        ivStar = (ImageView) findViewById(R.id.ivStar);
        vDotsView = (DotsView) findViewById(R.id.vDotsView);
        vCircle = (CircleView) findViewById(R.id.vCircle);

    }

    /**
     * 绘制联系人信息
     */
    private void drawUI() {
        // Clearing first matters because updateView runs after every resume; without it, each
        // return to the screen would append another copy of the contact rows.
        layout_linkMan.removeAllViews();
        // With no contact groups the section is left empty, and no placeholder row is added.
        if (contactsEntities != null && contactsEntities.size() > 0) {
            // Only the first group's linkmen are listed; any further groups are ignored here.
            List<ProjContactsEntity.LinkManEntity> linkmanList = contactsEntities.get(0).getLinkmanList();
            for (int i = 0; i < linkmanList.size(); i++) {
                //联系人
                final View view = View.inflate(baseActivity, R.layout.item_linkman, null);
                if (!TextUtils.isEmpty(linkmanList.get(i).getName())) {
                    ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.entrust_proj_lianxiren));
                    ((TextView) view.findViewById(R.id.entrust_proj_lianxiren)).setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    ((TextView) view.findViewById(R.id.entrust_proj_lianxiren)).setText(linkmanList.get(i).getName());
                } else {
                    ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.entrust_proj_lianxiren));
                    ((TextView) view.findViewById(R.id.entrust_proj_lianxiren)).setText(getString(R.string.proj_date_no));
                }
                layout_linkMan.addView(view);

                //联系电话
                final View view2 = View.inflate(baseActivity, R.layout.item_linkman, null);
                if (!TextUtils.isEmpty(linkmanList.get(i).getMobile())) {
                    ((TextView) view2.findViewById(R.id.title)).setText(getString(R.string.entrust_proj_lianxidianhua));
                    ((TextView) view2.findViewById(R.id.entrust_proj_lianxiren)).setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    ((TextView) view2.findViewById(R.id.entrust_proj_lianxiren)).setText(linkmanList.get(i).getMobile());
                } else {
                    ((TextView) view2.findViewById(R.id.title)).setText(getString(R.string.entrust_proj_lianxidianhua));
                    ((TextView) view2.findViewById(R.id.entrust_proj_lianxiren)).setText(getString(R.string.proj_date_no));
                }
                layout_linkMan.addView(view2);
            }
        }
    }

    /**
     * Binds the project text views and the contact container, and wires the two click targets; it
     * must run before updateView touches any of these fields.
     */
    private void initView() {
        // Looked up by the id xxx; updateView shows this block only when the project reports no
        // permission.
        vip_open = (RelativeLayout) findViewById(R.id.xxx);
        projTitle= (TextView) findViewById(R.id.proj_title);
        projType= (TextView) findViewById(R.id.proj_type);
        projLocation= (TextView) findViewById(R.id.proj_location);
        buy_member= (TextView) findViewById(R.id.buy_member);
        projTime= (TextView) findViewById(R.id.proj_time);
        entrustProjCaigouyezhu= (TextView) findViewById(R.id.entrust_proj_caigouyezhu);
        entrustProjSuoshudiqu=(TextView) findViewById(R.id.entrust_proj_suoshudiqu);
        entrustProjJiaruriqi=(TextView) findViewById(R.id.entrust_proj_jiaruriqi);
        entrustProjKaishishijian=(TextView) findViewById(R.id.entrust_proj_kaishishijian);
        entrustProjJieshushijian=(TextView) findViewById(R.id.entrust_proj_jieshushijian);
        entrustProjJianshedidian=(TextView) findViewById(R.id.entrust_proj_jianshedidian);
        entrustProjJiansheneirong=(TextView) findViewById(R.id.entrust_proj_jiansheneirong);
        entrustProjCaigouneirong=(TextView) findViewById(R.id.entrust_proj_caigouneirong);
        entrustProjCaigoushuliang=(TextView) findViewById(R.id.entrust_proj_caigoushuliang);
        entrustProjCaigoujinzhan=(TextView) findViewById(R.id.entrust_proj_caigoujinzhan);
        entrustProjPinpaiyaoqiu=(TextView) findViewById(R.id.entrust_proj_pinpaiyaoqiu);
        entrustProjCaigoufangshi=(TextView) findViewById(R.id.entrust_proj_caigoufangshi);
        entrustProjCaigouyusuan=(TextView) findViewById(R.id.entrust_proj_caigouyusuan);
        entrustProjXiangguancailiao=(TextView) findViewById(R.id.entrust_proj_xiangguancailiao);
        layoutServiceCall= (LinearLayout) findViewById(R.id.layout_service_call);
        layout_linkMan = (LinearLayout) findViewById(R.id.layout_linkMan);

        buy_member.setOnClickListener(this);
        // Tapping the service row hands off to the shared phone confirmation in the base activity.
        layoutServiceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.showPhoneConfirm();
            }
        });
    }

    /**
     * Reads the project and contacts back from ProjInfoManager rather than taking them from the
     * reply strings, then writes each field. Every field that has a text shows it; an empty one
     * either hides the view or shows the placeholder.
     */
    private void updateView() {
        entity = ProjInfoManager.getInstance().getProj(baseActivity);
        contactsEntities=ProjInfoManager.getInstance().getContactInfos(baseActivity);
        // The permission flag decides whether the membership prompt covers the page: it is shown
        // when the flag is false and hidden when it is true.
        if(entity.isHasPermission()){//有权限
            vip_open.setVisibility(View.GONE);
        }else{
            vip_open.setVisibility(View.VISIBLE);
        }
        projTitle.setText(entity.getTitle());
        // The type tag and, below, the location and date views are hidden instead of showing the
        // placeholder when their value is empty.
        if(!TextUtils.isEmpty(entity.getChannelName())) {
            projType.setText(entity.getChannelName());
        }else{
            projType.setVisibility(View.GONE);
        }

        // The colour is chosen by the channel code, not by the displayed channel name. A code
        // equal to any of the four list_tag1 strings gets the red tag, and every other code gets
        // the blue one.
        String category=entity.getChannel();
        if (category.equals(baseActivity.getResources().getString(R.string.list_tag1_1))
                ||category.equals(baseActivity.getResources().getString(R.string.list_tag1_2))
                || category.equals(baseActivity.getResources().getString(R.string.list_tag1_3))
                || category.equals(baseActivity.getResources().getString(R.string.list_tag1_4))) {
            projType.setBackground(baseActivity.getResources().getDrawable(R.drawable.list_tag_red));
            projType.setTextColor(baseActivity.getResources().getColor(R.color.c_red));
        } else {
            projType.setBackground(baseActivity.getResources().getDrawable(R.drawable.list_tag_blue));
            projType.setTextColor(baseActivity.getResources().getColor(R.color.app_blue));
        }

        if(!TextUtils.isEmpty(entity.getProvinceName())) {
            projLocation.setText(entity.getProvinceName());
        }else{
            projLocation.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(entity.getPubdate())) {
            projTime.setText(entity.getPubdate());
        }else{
            projTime.setVisibility(View.GONE);
        }
        // Company name and address are taken only from the first contact entry, if there is one.
        if(contactsEntities.size() > 0 && !TextUtils.isEmpty(contactsEntities.get(0).getCompanyName())) {
            entrustProjCaigouyezhu.setText(contactsEntities.get(0).getCompanyName());
        }else{
            entrustProjCaigouyezhu.setText(getString(R.string.proj_date_no));
        }
        // From here on, each detail field follows the same rule: a non-empty value is shown as is,
        // and otherwise the proj_date_no text fills the view.
        if(!TextUtils.isEmpty(entity.getProvinceName())) {
            entrustProjSuoshudiqu.setText(entity.getProvinceName());
        }else{
            entrustProjSuoshudiqu.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getPubdate())) {
            entrustProjJiaruriqi.setText(entity.getPubdate());
        }else{
            entrustProjJiaruriqi.setText(getString(R.string.proj_date_no));
        }

        if(contactsEntities.size() > 0 && !TextUtils.isEmpty(contactsEntities.get(0).getAddress())) {
            entrustProjJianshedidian.setText(contactsEntities.get(0).getAddress());
        }else{
            entrustProjJianshedidian.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getBuybegin())) {
            entrustProjKaishishijian.setText(entity.getBuybegin());
        }else{
            entrustProjKaishishijian.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getBuyend())) {
            entrustProjJieshushijian.setText(entity.getBuyend());
        }else{
            entrustProjJieshushijian.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getAddress())) {
            entrustProjJianshedidian.setText(entity.getAddress());
        }else{
            entrustProjJianshedidian.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getContent())){
            entrustProjJiansheneirong.setText(entity.getContent());
        }else{
            entrustProjJiansheneirong.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getBuycontent())) {
            entrustProjCaigouneirong.setText(entity.getBuycontent());
        }else{
            entrustProjCaigouneirong.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getBuynum())) {
            entrustProjCaigoushuliang.setText(entity.getBuynum());
        }else{
            entrustProjCaigoushuliang.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getNatural())) {
            entrustProjCaigoujinzhan.setText(entity.getNatural());
        }else{
            entrustProjCaigoujinzhan.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getPpyq())) {
            entrustProjPinpaiyaoqiu.setText(entity.getPpyq());
        }else{
            entrustProjPinpaiyaoqiu.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getStep())) {
            entrustProjCaigoufangshi.setText(entity.getStep());
        }else{
            entrustProjCaigoufangshi.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getBudget())) {
            entrustProjCaigouyusuan.setText(entity.getBudget());
        }else{
            entrustProjCaigouyusuan.setText(getString(R.string.proj_date_no));
        }
        if(!TextUtils.isEmpty(entity.getIntro())) {
            entrustProjXiangguancailiao.setText(entity.getIntro());
        }else{
            entrustProjXiangguancailiao.setText(getString(R.string.proj_date_no));
        }

        // The contact rows are rebuilt last, from the contactsEntities just read.
        drawUI();

    }

    /**
     * Sets up the title bar. The back button closes the screen and the right button opens the
     * share/save menu.
     */
    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        // The screen title is the intent's title extra followed by a fixed suffix.
        myTitle.setTitleName(getIntent().getStringExtra("title") + "详情");
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myTitle.setRightButton(R.drawable.dot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so nothing from an earlier menu is reused.
                baseActivity.showDialog(getMoreDialog());
            }
        });

    }

    /**
     * Builds a bottom menu with two entries, share and save, and sizes it to the full screen width
     * with a half-dimmed background.
     */
    private DialogForTwoMenu getMoreDialog() {
        DialogForTwoMenu menus = new DialogForTwoMenu(baseActivity, R.style.AnimationUpEnterDownExitDialogTransparent);
        menus.setFirstMenuText(getString(R.string.dialog_share));
        menus.setFirstMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击分享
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
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = menus.getWindow().getAttributes();
        // Setting the width in the window attributes makes the dialog span the display instead of
        // taking its content width.
        lp.width = display.getWidth(); // 设置宽度为屏幕宽度
        lp.dimAmount = 0.5f;
        menus.getWindow().setAttributes(lp);
        // Tapping outside the menu closes it without running either action.
        menus.setCanceledOnTouchOutside(true);
        return menus;
    }

    private void getShare() {
        // Nothing to share until this screen's project has loaded.
        if (entity == null) return;
        String url = Protocol.SHARE;

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        // Unlike getContent, this takes infoId from shared preferences under the key infoId, not
        // from the intent.
        maps.put("infoId", MySharedpreferences.getInstance().getString(baseActivity, "infoId"));
        // The channel comes from the project cached by getContent, which has succeeded once entity
        // is set.
        maps.put("channel", ProjInfoManager.getInstance().getProj(baseActivity).getChannel());

        doRequestJson(url, maps, new RequestResult() {
            @Override
            public void onResponse(String result) {
                // The server's reply is passed as is to ShareManager, which builds and shows the
                // share from it.
                ShareManager.getInstance().share(baseActivity,result);
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });

    }

    /**
     * Adds the project to the user's saved items using the cached title, province, channel and
     * date. On success it shows the like overlay, plays the burst and shows a toast.
     */
    private void saveProj() {
        if (entity == null) return;
        String url = Protocol.INFOCOLLECTADD;

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        // infoId comes from shared preferences, as in getShare.
        maps.put("infoId", MySharedpreferences.getInstance().getString(baseActivity, "infoId"));
        maps.put("title", ProjInfoManager.getInstance().getProj(baseActivity).getTitle());
        maps.put("provinceName", ProjInfoManager.getInstance().getProj(baseActivity).getProvinceName());
        maps.put("channel", ProjInfoManager.getInstance().getProj(baseActivity).getChannel());
        maps.put("pubdate", ProjInfoManager.getInstance().getProj(baseActivity).getPubdate());

        doRequestJson(url, maps, new RequestResult() {
            @Override
            public void onResponse(String result) {
                // The overlay must be visible before startAnim runs, or the burst plays unseen;
                // the handler hides it again later.
                layout_like.setVisibility(View.VISIBLE);
                startAnim();
                showToast(getString(R.string.succese_save));
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }

    /**
     * Resets the circle, dots and star, then plays all five animators as one set. Once the set
     * ends, the overlay is scheduled to hide.
     */
    private void startAnim() {
        ivStar.animate().cancel();
        // A set still running from an earlier save is stopped, and its pending hide dropped.
        if (animatorSet != null) animatorSet.cancel();
        // This comes after the cancel because cancelling an Animator also calls the old set's
        // onAnimationEnd, which queues a fresh hide message that must be dropped here.
        handler.removeMessages(1);
        // Scale 0 keeps the star invisible until its own delayed animators take over at 0.2.
        ivStar.setScaleX(0);
        ivStar.setScaleY(0);
        vCircle.setInnerCircleRadiusProgress(0);
        vCircle.setOuterCircleRadiusProgress(0);
        vDotsView.setCurrentProgress(0);
        animatorSet = new AnimatorSet();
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
        // All five start together but carry their own delays, giving this timeline: outer circle
        // 0–250 ms, inner circle 200–400 ms, star 250–600 ms and dots 50–950 ms. The set therefore
        // ends at about 950 ms.
        animatorSet.playTogether(outerCircleAnimator, innerCircleAnimator, starScaleYAnimator, starScaleXAnimator, dotsAnimator);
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
                // With the timeline above, the overlay disappears about 1950 ms after the burst
                // starts.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        animatorSet.start();
    }

    /**
     * This Handler is built without an explicit Looper, so it binds to the thread that creates the
     * activity. Message 1 hides the like overlay, and any other message code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    layout_like.setVisibility(View.GONE);
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the buy-member button is routed here; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.buy_member:
                getGroupList();
                break;
        }
    }

    /**
     * Fetches the membership plans first and opens the purchase screen only once they have been
     * cached. A failed request therefore opens nothing.
     */
    private void getGroupList() {
        String url= Protocol.GROUPLIST;
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("type","web");
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));

        baseActivity.doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String str) {
                MemberManager.getInstance().setMemberList(baseActivity, str);
                // The purchase screen reads the plan list that was just stored in MemberManager.
                BuyMemberActivity.startSelf(EntrustProjActivity.this);
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }

    /**
     * Results are forwarded to the Umeng SSO handler registered for this request code, which
     * completes a sign-in begun during sharing. Codes with no registered handler return null and
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
