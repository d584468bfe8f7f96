/*
 * Drives an activation-code screen. requestData fetches the code rule link and passes it at once
 * to the view with a fixed title. setClear links a text field to its clear icon, so the icon
 * appears only while the field holds non-blank text, and a tap on the icon asks the view to clear
 * the field. sureRequest submits a code and calls the view's sureClick only when the reply carries
 * an activation code.
 */
package com.md.bidchance.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.md.bidchance.home.code.IMyCodeView;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.CodeInfoResponse;
import com.md.bidchance.network.response.CouponRuleResponse;
import com.md.bidchance.network.volley.VolleyError;

public class MyCodePresenterCompl implements IMyCodePresenter{
    private IMyCodeView myCodeView ;

    public MyCodePresenterCompl(IMyCodeView myCodeView) {
        this.myCodeView = myCodeView ;
    }

    @Override
    public void requestData() {
        NewsInfoRequest.getInstance().getCodeRule(new IResult<CouponRuleResponse>() {
            @Override
            public void onResponse(CouponRuleResponse couponRuleResponse) {
                // The link goes straight to the view on reply rather than into a field, so nothing
                // is stored for later calls.
                myCodeView.ruleClick(couponRuleResponse.getUrl(), "激活码使用规则");
            }

            @Override
            public void onErrResponse(VolleyError volleyError, String err_Msg) {

            }
        });
    }

    /**
     * 设置搜索框输入状态
     * @param edittext
     * @param iv_clear
     */
    @Override
    public void setClear(final EditText edittext, final ImageView iv_clear) {
        // Only afterTextChanged acts; the other two callbacks are left empty.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the field and trimmed, so input of only spaces counts as
                // empty. For example, "  " trims to "" and the icon is set to GONE.
                String str = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }

            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter does not clear the field itself; the view's clearClick does that.
                myCodeView.clearClick();
            }

        });
    }

    @Override
    public void sureRequest(String code) {
        NewsInfoRequest.getInstance().getCodeInfo(code, new IResult<CodeInfoResponse>() {
            @Override
            public void onResponse(CodeInfoResponse codeInfoResponse) {
                // A reply without an activation code, like a failed request, leaves the view
                // unchanged.
                if (codeInfoResponse.getActivateCode()!=null){
                    myCodeView.sureClick();
                }
            }

            @Override
            public void onErrResponse(VolleyError volleyError, String err_Msg) {

            }
        });
    }
}
