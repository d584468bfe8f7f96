/*
 * Robolectric tests of buying a membership: the plans screen, the coupon picker, the payment
 * screen and the dialog for web plans. plansWithCoupon goes from the personal tab's
 * phone-membership row to choosing plan 1 and a coupon, handing the picker's result back by hand,
 * and planWithCoupon carries on to the payment screen. setAlipay writes the static resultStatus
 * field of PayTask by reflection, so a test decides what the Alipay call answers; the test that
 * changes it puts 6001 back in a finally block.
 */
package com.md.bidchance.home.personal.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.AppTestBase;
import com.md.bidchance.R;
import com.md.bidchance.home.openmember.OpenMemberActivity;
import com.md.bidchance.home.openmember.OpenUnUsedFragment;
import com.md.bidchance.home.openmember.OpenUsedFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MemberTest extends AppTestBase {

    /** Picks the plan and a coupon on the plans screen, and returns that screen. */
    private MoveMemberActivity plansWithCoupon() throws Exception {
        MoveMemberActivity plans = fromPersonalTab(R.id.layout_vip_phone, MoveMemberActivity.class);
        // Next with no plan chosen only toasts error_no_member.
        click(plans, R.id.tv_next);
        assertEquals(plans.getString(R.string.error_no_member), ShadowToast.getTextOfLatestToast());
        // Row 1 is the 598 plan, with three coupons on offer.
        tapRow((ListView) plans.findViewById(R.id.mlv_list), 1);
        assertEquals("￥598", text(plans.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("3张", text(plans.getWindow().getDecorView(), R.id.tv_coupon_num));

        click(plans, R.id.rl_coupon_entity);
        Intent pick = waitForStarted(OpenMemberActivity.class);
        assertEquals("高级会员", pick.getStringExtra("groupName"));
        OpenMemberActivity coupons = open(OpenMemberActivity.class, pick);
        // The picker sorts coupons into two tabs: one unusable here, with its reason, and two
        // usable.
        ListView unusable = (ListView) tab(coupons, OpenUnUsedFragment.class).findViewById(R.id.lv_fragment_open);
        assertEquals(1, unusable.getAdapter().getCount());
        assertEquals("该券仅选择开通VIP会员可使用",
                text(unusable.getAdapter().getView(0, null, unusable), R.id.tv_open_unuse_quanxian));
        ListView usable = (ListView) tab(coupons, OpenUsedFragment.class).findViewById(R.id.lv_fragment_open);
        assertEquals(2, usable.getAdapter().getCount());
        // Using the second usable coupon finishes the picker; Robolectric leaves handing its
        // result to the plans screen to the test, and the price then drops by 100, from 598 to
        // 498.0.
        usable.getAdapter().getView(1, null, usable).findViewById(R.id.tv_immed).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(plans).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("抵减100元", text(plans.getWindow().getDecorView(), R.id.tv_used));
        assertEquals("￥498.0", text(plans.getWindow().getDecorView(), R.id.tv_money));
        return plans;
    }

    /** Picks the plan and a coupon, and returns the payment screen that 下一步 opens. */
    private MemberDetailActivity planWithCoupon() throws Exception {
        MoveMemberActivity plans = plansWithCoupon();
        click(plans, R.id.tv_next);
        Intent detail = waitForStarted(MemberDetailActivity.class);
        // The chosen coupon's id, 2, is passed to the payment screen.
        assertEquals("2", detail.getStringExtra("couponId"));
        return open(MemberDetailActivity.class, detail);
    }

    private static void setAlipay(String resultStatus) throws Exception {
        // The field is static, so it is set on null; setAccessible lets the write through whatever
        // the field's access.
        Field field = com.alipay.sdk.app.PayTask.class.getDeclaredField("resultStatus");
        field.setAccessible(true);
        field.set(null, resultStatus);
    }

    @Test
    public void buyingAPhoneMembershipWithACouponEndsUnpaidAndGrantsNothing() throws Exception {
        login(MOBILE, PASSWORD);
        MemberDetailActivity pay = planWithCoupon();
        assertEquals("确认支付 ￥498.0", text(pay.getWindow().getDecorView(), R.id.btn_pay));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layou_proj).getVisibility());

        // With Alipay chosen and the default answer, payment fails; the preorder already sent the
        // coupon id and payType alipay.
        click(pay, R.id.layout_alipay);
        click(pay, R.id.btn_pay);
        waitForToast("支付失败");
        assertEquals("2", server.lastParams.get("/app/member/preorder").get("couponid"));
        assertEquals("alipay", server.lastParams.get("/app/member/preorder").get("payType"));
        click(pay, R.id.layout_wechat);
        // Choosing WeChat puts the down drawable on its checkbox, and paying that way stops at the
        // order toast.
        assertEquals(R.drawable.down, shadowOf(((ImageView) pay.findViewById(R.id.checkbox_wechat)).getDrawable()).getCreatedFromResId());
        click(pay, R.id.btn_pay);
        waitForToast("获取订单中...");
        // The group read from the raw user info JSON by the regex stays empty, so the account was
        // granted nothing.
        assertEquals("", send(pay, com.md.bidchance.Protocol.GETUSERINFO, "userToken",
                com.md.bidchance.home.home.UserDataManager.getInstance().getUserToken(pay)).json
                .replaceAll(".*\"group\":\"([^\"]*)\".*", "$1"));
    }

    @Test
    public void anotherPlanChosenAfterACouponIsPaidInFullWithoutIt() throws Exception {
        login(MOBILE, PASSWORD);
        MoveMemberActivity plans = plansWithCoupon();
        // Choosing plan 0 after the coupon drops it: the label goes back to 未使用 and the full 298
        // is sent with an empty couponid.
        tapRow((ListView) plans.findViewById(R.id.mlv_list), 0);
        assertEquals("未使用", text(plans.getWindow().getDecorView(), R.id.tv_used));
        assertEquals("￥298", text(plans.getWindow().getDecorView(), R.id.tv_money));
        click(plans, R.id.tv_next);
        MemberDetailActivity pay = open(MemberDetailActivity.class, waitForStarted(MemberDetailActivity.class));
        click(pay, R.id.layout_alipay);
        click(pay, R.id.btn_pay);
        waitForToast("支付失败");
        assertEquals("298", server.lastParams.get("/app/member/preorder").get("money"));
        assertEquals("", server.lastParams.get("/app/member/preorder").get("couponid"));
    }

    @Test
    public void thePaymentScreenShowsWhatAlipayAnswers() throws Exception {
        login(MOBILE, PASSWORD);
        MemberDetailActivity pay = planWithCoupon();
        click(pay, R.id.layout_alipay);
        try {
            // 9000 gives the success toast and 8000 the pending one; the finally restores 6001 so
            // later tests get the failing answer again.
            setAlipay("9000");
            click(pay, R.id.btn_pay);
            waitForToast("支付成功");
            setAlipay("8000");
            click(pay, R.id.btn_pay);
            waitForToast("支付结果确认中");
        } finally {
            setAlipay("6001");
        }
    }

    @Test
    public void aWebMembershipAsksToCallTheServiceNumber() throws Exception {
        login(MOBILE, PASSWORD);
        // The web row asks grouplist for type web and lists two plans; next only shows a dialog
        // with the service number.
        BuyMemberActivity plans = fromPersonalTab(R.id.layout_vip_web, BuyMemberActivity.class);
        assertEquals("web", server.lastParams.get("/app/member/grouplist").get("type"));
        assertEquals(2, ((ListView) plans.findViewById(R.id.listView)).getAdapter().getCount());
        click(plans, R.id.btn_next);
        assertEquals("如需购买网站会员服务，请联系客服 400-000-0000",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi2)).getText().toString());
    }
}
