/*
 * Fills a fixed set of TextViews with one project's details. onCreateView inflates the detail
 * layout, looks up each TextView into a field and calls updateView. updateView reads the project
 * through ProjInfoManager.getInstance() and writes every field. Empty or null text values are
 * replaced by the proj_date_no string, except the publish date and the province label, which are
 * hidden instead. The type tag is coloured red or blue depending on the project's channel, and
 * updateView can be called again to refresh all values in place.
 */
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

    /**
     * Keeps the project fetched by the last updateView call; each call overwrites it, possibly
     * with null.
     */
    private ProjDetailEntity proj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed. Every findViewById below must run before updateView, which writes
        // to all of these fields.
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


        // Populating here shows the data on first display; later calls to updateView refresh the
        // same views.
        updateView();
        return view;
    }

    public void updateView() {
        // When baseActivity or the fetched project is null, nothing is written, so the views keep
        // their layout defaults or their previous values.
        if (baseActivity != null) {
            proj = ProjInfoManager.getInstance().getProj(baseActivity);
            if (proj != null) {

                // Each text field follows the same rule: TextUtils.isEmpty treats null and ""
                // alike, and either one shows the proj_date_no string, so the row is never blank.
                if (TextUtils.isEmpty(proj.getTitle())) {
                    projTitle.setText(getString(R.string.proj_date_no));
                } else {
                    projTitle.setText(proj.getTitle());
                }

                // projTime is hidden without a date and shown again by a later call with one.
                // projLocation behaves the same way.
                if (TextUtils.isEmpty(proj.getPubdate())) {
                    projTime.setVisibility(View.GONE);
                } else {
                    projTime.setVisibility(View.VISIBLE);
                    projTime.setText(proj.getPubdate());
                }

                if(TextUtils.isEmpty(proj.getChannelName())) {
                    projType.setText(getString(R.string.proj_date_no));
                } else {
                    projType.setText(proj.getChannelName());
                }

                // The channel is compared with four string resources. A match on any of them, say
                // the value of list_tag1_2, gives a red tag with c_red text, and every other
                // channel gives a blue tag with app_blue text. Both branches set background and
                // colour, so a refresh switches cleanly between the two looks.
                String category = proj.getChannel();
                if (category.equals(baseActivity.getResources().getString(R.string.list_tag1_1))
                        || category.equals(baseActivity.getResources().getString(R.string.list_tag1_2))
                        || category.equals(baseActivity.getResources().getString(R.string.list_tag1_3))
                        || category.equals(baseActivity.getResources().getString(R.string.list_tag1_4))) {

                    projType.setBackground(baseActivity.getResources().getDrawable(R.drawable.list_tag_red));
                    projType.setTextColor(baseActivity.getResources().getColor(R.color.c_red));
                } else {
                    projType.setBackground(baseActivity.getResources().getDrawable(R.drawable.list_tag_blue));
                    projType.setTextColor(baseActivity.getResources().getColor(R.color.app_blue));
                }

                // Trimming here means a whitespace-only province hides projLocation. The untrimmed
                // check below treats the same value as non-empty and shows it in
                // vipProjSuozaidiqu.
                if(TextUtils.isEmpty(proj.getProvinceName().trim())){
                    projLocation.setVisibility(View.GONE);
                } else {
                    projLocation.setVisibility(View.VISIBLE);
                    projLocation.setText(proj.getProvinceName());
                }

                if(TextUtils.isEmpty(proj.getProvinceName())){
                    vipProjSuozaidiqu.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjSuozaidiqu.setText(proj.getProvinceName());
                }

                if(TextUtils.isEmpty(proj.getNatural())){
                    vipProjXiangmuxingzhi.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangmuxingzhi.setText(proj.getNatural());
                }
                if(TextUtils.isEmpty(proj.getField())){
                    vipProjHangyelingyu.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjHangyelingyu.setText(proj.getField());
                }
                if(TextUtils.isEmpty(proj.getStep())){
                    vipProjZijindaowei.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjZijindaowei.setText(proj.getStep());
                }
                // The money-source and budget views are written in the reverse of their
                // declaration order; these writes are independent, so their order has no effect.
                if(TextUtils.isEmpty(proj.getMoneyfrom())){
                    vipProjZijinlaiyuan.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjZijinlaiyuan.setText(proj.getMoneyfrom());
                }
                if(TextUtils.isEmpty(proj.getBudget())){
                    vipProjXiangmuyusuan.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangmuyusuan.setText(proj.getBudget());
                }
                // Start and end dates are shown as the raw strings from the project, with no
                // formatting.
                if(TextUtils.isEmpty(proj.getBegindate())){
                    vipProjKaigongshijian.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjKaigongshijian.setText(proj.getBegindate());
                }
                if(TextUtils.isEmpty(proj.getEnddate())){
                    vipProjJungongshijian.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjJungongshijian.setText(proj.getEnddate());
                }
                // The description uses the same placeholder rule, so an empty intro shows
                // proj_date_no rather than an empty block.
                if(TextUtils.isEmpty(proj.getIntro())){
                    vipProjXiangmumiaoshu.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangmumiaoshu.setText(proj.getIntro());
                }
                // The four reference fields at the end follow the same rule. Each reads its own
                // getter: getProgongcheng, getProshebei, getProfuwu and getProcailiao.
                if(TextUtils.isEmpty(proj.getProgongcheng())){
                    vipProjXiangguangongchengcankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguangongchengcankao.setText(proj.getProgongcheng());
                }
                if(TextUtils.isEmpty(proj.getProshebei())){
                    vipProjXiangguanshebeicankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguanshebeicankao.setText(proj.getProshebei());
                }
                if(TextUtils.isEmpty(proj.getProfuwu())){
                    vipProjXiangguanfuwucankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguanfuwucankao.setText(proj.getProfuwu());
                }
                if(TextUtils.isEmpty(proj.getProcailiao())){
                    vipProjXiangguancailiaocankao.setText(getString(R.string.proj_date_no));
                } else {
                    vipProjXiangguancailiaocankao.setText(proj.getProcailiao());
                }
            }
        }
    }
}
