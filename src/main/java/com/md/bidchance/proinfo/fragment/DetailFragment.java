package com.md.bidchance.proinfo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.proinfo.ProjInfoManager;
import com.md.bidchance.proinfo.model.ProjDetailEntity;

/**
 * Shows one project's detail fields in fixed TextViews. An empty or null field shows the
 * proj_date_no string instead, except publish date and location, which are hidden.
 */
public class DetailFragment extends MyFragment {

    private View view;
    private TextView projTitle;
    private TextView projTime;
    private TextView projType;
    private TextView projLocation;

    private TextView vipProjSuozaidiqu;
    private TextView vipProjXiangmuxingzhi;
    private TextView vipProjHangyelingyu;
    private TextView vipProjZijindaowei;
    private TextView vipProjXiangmuyusuan;
    private TextView vipProjZijinlaiyuan;
    private TextView vipProjKaigongshijian;
    private TextView vipProjJungongshijian;
    private TextView vipProjXiangmumiaoshu;

    private TextView vipProjXiangguangongchengcankao;
    private TextView vipProjXiangguanshebeicankao;
    private TextView vipProjXiangguanfuwucankao;
    private TextView vipProjXiangguancailiaocankao;

    private ProjDetailEntity p;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every widget is bound before updateView, which writes into them without null checks.
        view = View.inflate(baseActivity, R.layout.fragment_proj_detail, null);
        projTitle = (TextView) view.findViewById(R.id.proj_title1);
        projType = (TextView) view.findViewById(R.id.proj_type);
        projLocation = (TextView) view.findViewById(R.id.proj_location);
        projTime = (TextView) view.findViewById(R.id.proj_time1);

        vipProjSuozaidiqu = (TextView) view.findViewById(R.id.vip_proj_suozaidiqu);
        vipProjXiangmuxingzhi = (TextView) view.findViewById(R.id.vip_proj_xiangmuxingzhi);
        vipProjHangyelingyu = (TextView) view.findViewById(R.id.vip_proj_hangyelingyu);
        vipProjZijindaowei = (TextView) view.findViewById(R.id.vip_proj_zijindaowei);

        vipProjXiangmuyusuan = (TextView) view.findViewById(R.id.vip_proj_xiangmuyusuan);
        vipProjZijinlaiyuan = (TextView) view.findViewById(R.id.vip_proj_zijinlaiyuan);
        vipProjKaigongshijian = (TextView) view.findViewById(R.id.vip_proj_kaigongshijian);
        vipProjJungongshijian = (TextView) view.findViewById(R.id.vip_proj_jungongshijian);

        vipProjXiangmumiaoshu = (TextView) view.findViewById(R.id.vip_proj_xiangmumiaoshu);
        vipProjXiangguangongchengcankao = (TextView) view.findViewById(R.id.vip_proj_xiangguangongchengcankao);
        vipProjXiangguanshebeicankao = (TextView) view.findViewById(R.id.vip_proj_xiangguanshebeicankao);
        vipProjXiangguanfuwucankao = (TextView) view.findViewById(R.id.vip_proj_xiangguanfuwucankao);
        vipProjXiangguancailiaocankao = (TextView) view.findViewById(R.id.vip_proj_xiangguancailiaocankao);


        updateView();
        return view;
    }

    /**
     * Does nothing if baseActivity is null or the manager returns no project, leaving the views as
     * last set.
     */
    public void updateView() {
        if (baseActivity != null) {
            p = ProjInfoManager.getInstance().getProj(baseActivity);
            if (p != null) {

                if (TextUtils.isEmpty(p.getTitle())) {
                    projTitle.setText(getString(R.string.proj_date_no));
                } else {
                    projTitle.setText(p.getTitle());
                }

                // projTime is hidden without a date and shown again by a later call with one.
                // projLocation behaves the same way.
                if (TextUtils.isEmpty(p.getPubdate())) {
                    projTime.setVisibility(View.GONE);
                } else {
                    projTime.setVisibility(View.VISIBLE);
                    projTime.setText(p.getPubdate());
                }

                // The channel name falls back to proj_date_no, but the tag colour below is chosen
                // from getChannel(), not from the name.
                if(TextUtils.isEmpty(p.getChannelName())) {
                    projType.setText(getString(R.string.proj_date_no));
                } else {
                    projType.setText(p.getChannelName());
                }

                // getChannel() must be non-null, since equals is called on it. A channel equal to
                // any of the four list_tag1_* strings gets the red tag and text colour; every
                // other channel, including an empty one, gets blue.
                String catagory = p.getChannel();
                if (catagory.equals(baseActivity.getResources().getString(R.string.list_tag1_1))
                        || catagory.equals(baseActivity.getResources().getString(R.string.list_tag1_2))
                        || catagory.equals(baseActivity.getResources().getString(R.string.list_tag1_3))
                        || catagory.equals(baseActivity.getResources().getString(R.string.list_tag1_4))) {

                    projType.setBackground(baseActivity.getResources().getDrawable(R.drawable.list_tag_red));
                    projType.setTextColor(baseActivity.getResources().getColor(R.color.c_red));
                } else {
                    projType.setBackground(baseActivity.getResources().getDrawable(R.drawable.list_tag_blue));
                    projType.setTextColor(baseActivity.getResources().getColor(R.color.app_blue));
                }

                // getProvinceName() must be non-null here. Because of trim(), a blank province
                // such as "  " hides projLocation.
                if(TextUtils.isEmpty(p.getProvinceName().trim())){
                    projLocation.setVisibility(View.GONE);
                } else {
                    projLocation.setVisibility(View.VISIBLE);
                    projLocation.setText(p.getProvinceName());
                }

                // There is no trim here, so a blank province like "  " is shown as-is in
                // vipProjSuozaidiqu while projLocation is hidden.
                if(TextUtils.isEmpty(p.getProvinceName())){
                    vipProjSuozaidiqu.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjSuozaidiqu.setText(p.getProvinceName());
                }

                // Each remaining field follows one rule: TextUtils.isEmpty treats null and ""
                // alike, and either one shows proj_date_no.
                if(TextUtils.isEmpty(p.getNatural())){
                    vipProjXiangmuxingzhi.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangmuxingzhi.setText(p.getNatural());
                }
                if(TextUtils.isEmpty(p.getField())){
                    vipProjHangyelingyu.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjHangyelingyu.setText(p.getField());
                }
                if(TextUtils.isEmpty(p.getStep())){
                    vipProjZijindaowei.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjZijindaowei.setText(p.getStep());
                }
                if(TextUtils.isEmpty(p.getMoneyfrom())){
                    vipProjZijinlaiyuan.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjZijinlaiyuan.setText(p.getMoneyfrom());
                }
                if(TextUtils.isEmpty(p.getBudget())){
                    vipProjXiangmuyusuan.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangmuyusuan.setText(p.getBudget());
                }
                if(TextUtils.isEmpty(p.getBegindate())){
                    vipProjKaigongshijian.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjKaigongshijian.setText(p.getBegindate());
                }
                if(TextUtils.isEmpty(p.getEnddate())){
                    vipProjJungongshijian.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjJungongshijian.setText(p.getEnddate());
                }
                if(TextUtils.isEmpty(p.getIntro())){
                    vipProjXiangmumiaoshu.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangmumiaoshu.setText(p.getIntro());
                }
                if(TextUtils.isEmpty(p.getProgongcheng())){
                    vipProjXiangguangongchengcankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguangongchengcankao.setText(p.getProgongcheng());
                }
                if(TextUtils.isEmpty(p.getProshebei())){
                    vipProjXiangguanshebeicankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguanshebeicankao.setText(p.getProshebei());
                }
                if(TextUtils.isEmpty(p.getProfuwu())){
                    vipProjXiangguanfuwucankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguanfuwucankao.setText(p.getProfuwu());
                }
                if(TextUtils.isEmpty(p.getProcailiao())){
                    vipProjXiangguancailiaocankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguancailiaocankao.setText(p.getProcailiao());
                }
            }
        }
    }
}
