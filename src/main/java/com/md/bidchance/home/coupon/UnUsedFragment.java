/*
 * Lists unused coupons as the first tab of the coupon pager. onCreateView inflates the shared list
 * layout, asks a new FragmentCouponPresenterCompl for status "0" and wires the get-coupon button
 * to the presenter's toH5. The IFragmentCouponView methods fill the list with the adapter's unused
 * mode or show the empty panel. Unlike the other tabs, this one also has a hint and a button that
 * showGetCoupon toggles.
 */
package com.md.bidchance.home.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.news.NewsInfoActivity;
import com.md.bidchance.presenter.FragmentCouponPresenterCompl;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

/**
 * 未使用优惠券列表
 */

public class UnUsedFragment extends Fragment implements IFragmentCouponView {

    private ListView listView;
    private Button bt_get_coupon;
    private TextView tv_empty;
    private TextView tv_empty_tolook;
    private LinearLayout ll_unused_empty;
    private FragmentCouponPresenterCompl presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon,null);
        listView = (ListView) view.findViewById(R.id.lv_fragment_coupon);
        tv_empty = (TextView) view.findViewById(R.id.tv_coupon_empty);
        tv_empty_tolook = (TextView) view.findViewById(R.id.tv_coupon_to_look);
        bt_get_coupon = (Button) view.findViewById(R.id.bt_coupon_get);
        ll_unused_empty = (LinearLayout) view.findViewById(R.id.ll_unused_empty);
        presenter = new FragmentCouponPresenterCompl(this);
        // The request starts before the button listener is set, and a new presenter is made each
        // time the view is recreated, so the list reloads each time.
        presenter.requestData("0");
        bt_get_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toH5();
            }
        });
        return view;
    }

    @Override
    public void fillData(List<CouponEntity> datas) {
        // Adapter type "0" gives rows the unused layout with its action button.
        FragmentCouponAdapter adapter = new FragmentCouponAdapter(getActivity(),datas,"0");
        listView.setAdapter(adapter);
    }

    @Override
    public void showEmpty(boolean isShow) {
        if(isShow){
            listView.setVisibility(View.GONE);
            ll_unused_empty.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText(getResources().getString(R.string.empty_tv_unused));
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

    /**
     * Separate from showEmpty: toggles only the hint text and the get-coupon button and leaves the
     * list and empty panel as they are. It is public but not part of the view interface.
     */
    public void showGetCoupon(boolean isShow){
        if (isShow){
            tv_empty_tolook.setVisibility(View.VISIBLE);
            bt_get_coupon.setVisibility(View.VISIBLE);
        }else {
            tv_empty_tolook.setVisibility(View.GONE);
            bt_get_coupon.setVisibility(View.GONE);
        }
    }
}
