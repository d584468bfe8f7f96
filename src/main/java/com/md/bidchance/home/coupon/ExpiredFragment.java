/*
 * Lists expired coupons as the second tab of the coupon pager. onCreateView inflates the shared
 * coupon list layout and asks a new FragmentCouponPresenterCompl for status "-1". The
 * IFragmentCouponView methods below then fill the list with the adapter's expired mode or switch
 * to the empty state with an expired-specific message.
 */
package com.md.bidchance.home.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.news.NewsInfoActivity;
import com.md.bidchance.presenter.FragmentCouponPresenterCompl;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

/**
 * 过期优惠券列表
 */

public class ExpiredFragment extends Fragment implements IFragmentCouponView {

    private ListView listView;
    private TextView tv_empty;
    private LinearLayout ll_unused_empty;
    private FragmentCouponPresenterCompl presenter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon,null);
        listView = (ListView) view.findViewById(R.id.lv_fragment_coupon);
        tv_empty = (TextView) view.findViewById(R.id.tv_coupon_empty);
        ll_unused_empty = (LinearLayout) view.findViewById(R.id.ll_unused_empty);
        presenter = new FragmentCouponPresenterCompl(this);
        // A new presenter and a new request are made whenever the view is recreated, so the list
        // reloads each time.
        presenter.requestData("-1");
        return view;
    }

    @Override
    public void fillData(List<CouponEntity> datas) {
        // Adapter type "1" selects the expired row layout; it is a different code from the "-1"
        // used in the request.
        FragmentCouponAdapter adapter = new FragmentCouponAdapter(getActivity(),datas,"1");
        listView.setAdapter(adapter);
    }

    @Override
    public void showEmpty(boolean isShow) {
        // Empty hides the list and shows the panel and its message; otherwise the list comes back
        // and both are hidden.
        if(isShow){
            listView.setVisibility(View.GONE);
            ll_unused_empty.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText(getResources().getString(R.string.empty_tv_expired));
        }else{
            tv_empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ll_unused_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void toNews() {
        Intent intent = new Intent(getActivity(), NewsInfoActivity.class);
        startActivity(intent);
    }
}
