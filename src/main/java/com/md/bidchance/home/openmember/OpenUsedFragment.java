/*
 * Shows the usable coupons in the first tab of OpenMemberActivity. When its view is created it
 * asks a new FragmentOpenPresenterCompl for category 0 of the host's groupName. The presenter's
 * callbacks then either fill the list through an OpenMemberPageAdapter of type "0" or show the
 * empty panel. The button in the view closes the host activity.
 */
package com.md.bidchance.home.openmember;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.presenter.FragmentOpenPresenterCompl;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

/**
 * 开通会员可用优惠券
 */

public class OpenUsedFragment extends Fragment implements IFramgentOpenView, View.OnClickListener {

    private ListView lv_fragment_open;
    private LinearLayout ll_empty_open;
    private TextView tv_empty_open;
    private Button bt_know;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The views are looked up before the request is sent, since fillData and showEmpty write
        // to them.
        View view = inflater.inflate(R.layout.fragment_open, null);
        lv_fragment_open = (ListView) view.findViewById(R.id.lv_fragment_open);
        ll_empty_open = (LinearLayout) view.findViewById(R.id.ll_empty_open);
        tv_empty_open = (TextView) view.findViewById(R.id.tv_empty_open);
        bt_know = (Button) view.findViewById(R.id.bt_know);

        FragmentOpenPresenterCompl presenterCompl = new FragmentOpenPresenterCompl(this);
        // The cast requires the host to be OpenMemberActivity, which holds the groupName taken
        // from its intent.
        String groupName = ((OpenMemberActivity) getActivity()).getGroupName();
        presenterCompl.requestData(getActivity(), groupName, 0); //可用

        bt_know.setOnClickListener(this);

        return view;
    }

    @Override
    public void fillData(List<CouponEntity> datas) {

        // Type "0" matches the 0 sent in the request and gives rows whose use button ends the host
        // with the chosen coupon as its result.
        OpenMemberPageAdapter adapter = new OpenMemberPageAdapter(getActivity(), datas, "0");
        lv_fragment_open.setAdapter(adapter);
    }

    @Override
    public void showEmpty(boolean isShow) {

        if (isShow) {
            lv_fragment_open.setVisibility(View.GONE);
            ll_empty_open.setVisibility(View.VISIBLE);
            tv_empty_open.setText("暂无可用优惠券");
        } else {
            lv_fragment_open.setVisibility(View.VISIBLE);
            ll_empty_open.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes the host activity, not just this tab, without calling setFinish, so no coupon is
        // returned.
        getActivity().finish();

    }

}
