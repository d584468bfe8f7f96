/*
 * Checkout screen for one membership group, which reads groupId, money and couponId from the
 * launching intent and shows the bid, db and project service names that MemberDetailManager
 * cached. Tapping a payment row sets payType to "alipay" or "wx", and the pay button posts a
 * pre-order, caches the response for that type and parses it back into a pay entity. Alipay then
 * runs PayTask on a worker thread and reports back through mHandler, while WeChat gets a PayReq
 * sent through IWXAPI.
 */
package com.md.bidchance.home.personal.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.member.pay.AliPayEntity;
import com.md.bidchance.home.personal.member.pay.PayResult;
import com.md.bidchance.home.personal.member.pay.WXPayEntity;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.view.TagView.MemberTagView;
import com.md.bidchance.view.title.MyTitle;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.List;

public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {
    //商户PID
    public static String PARTNER = "";
    //商户收款账号
    public static String SELLER = "";
    // 商户私钥，pkcs8格式
    public static String RSA_PRIVATE = "";
    // 支付宝公钥
    public static final String RSA_PUBLIC = "";

    /**
     * SDK_PAY_FLAG tags the Message sent from the Alipay thread, while PAY_ZHIFUBAO and PAY_WX
     * pick the branch in pay(), so their shared value of 1 never clashes.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int PAY_ZHIFUBAO = 1;
    private static final int PAY_WX = 2;


    private AliPayEntity entity;

    private MyTitle myTitle;
    private MemberTagView tag_bid;
    private MemberTagView tag_db;
    private MemberTagView tag_proj;
    private LinearLayout layou_db;
    private LinearLayout layou_bid;
    private LinearLayout layou_proj;
    private TextView btn_pay;
    private String groupId;
    /**
     * Set from the pre-order response just before pay_zhifubao reads it.
     */
    private String orderInfo;
    private String money;
    /**
     * Null until a payment row is tapped; pressing pay before that sends a null payType, and the
     * response then matches neither branch.
     */
    private String payType;
    private RelativeLayout layout_wechat;
    private RelativeLayout layout_alipay;
    private String couponId;
    private IWXAPI api;
    private WXPayEntity wxPayEntity;
    private ImageView checkbox_zhifubao;
    private ImageView checkbox_wechat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        groupId = getIntent().getStringExtra("groupId");
        money = getIntent().getStringExtra("money");
        // BuyMemberActivity puts no couponId extra, so when launched from there this is null.
        couponId = getIntent().getStringExtra("couponId");
        setMyTitle();
        initView();
    }

    private void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        tag_db = (MemberTagView) findViewById(R.id.tag_db);
        tag_bid = (MemberTagView) findViewById(R.id.tag_bid);
        tag_proj = (MemberTagView) findViewById(R.id.tag_proj);
        layou_db = (LinearLayout) findViewById(R.id.layou_db);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        layou_bid = (LinearLayout) findViewById(R.id.layou_bid);
        layou_proj = (LinearLayout) findViewById(R.id.layou_proj);
        layout_wechat = (RelativeLayout) findViewById(R.id.layout_wechat);
        layout_alipay = (RelativeLayout) findViewById(R.id.layout_alipay);
        checkbox_zhifubao = (ImageView) findViewById(R.id.checkbox_zhifubao);
        checkbox_wechat = (ImageView) findViewById(R.id.checkbox_wechat);
        layout_alipay.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // money + "" shows "null" when the extra is missing.
        String text = String.format(getString(R.string.confirm_money), money + "");
        btn_pay.setText(text);
        // Runs after every view above is bound, because initData sets visibility and tags on them.
        initData();
    }

    public void initData() {
        // Each list holds the "serviceName" values of one array in the cached detail and is empty
        // when that array is absent.
        List<String> bidService = MemberDetailManager.getInstance().getBidService(baseActivity);
        List<String> dbService = MemberDetailManager.getInstance().getDBService(baseActivity);
        List<String> projService = MemberDetailManager.getInstance().getProjService(baseActivity);
        // A section is shown only when it has at least one service, so no empty header appears.
        if (bidService.size() != 0) {
            layou_bid.setVisibility(View.VISIBLE);
            tag_bid.setTags(bidService);
        } else
            layou_bid.setVisibility(View.GONE);

        if (dbService.size() != 0) {
            layou_db.setVisibility(View.VISIBLE);
            tag_db.setTags(dbService);
        } else
            layou_db.setVisibility(View.GONE);

        if (projService.size() != 0) {
            layou_proj.setVisibility(View.VISIBLE);
            tag_proj.setTags(projService);
        } else
            layou_proj.setVisibility(View.GONE);
    }

    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getResources().getString(R.string.buy_phone_member));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitle.setRightButton(R.drawable.phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneConfirm();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alipay:
                // The tapped method's box gets the down image and the other box gets select, and
                // payType follows the same choice.
                checkbox_wechat.setImageResource(R.drawable.select);
                checkbox_zhifubao.setImageResource(R.drawable.down);
                payType = "alipay";
                break;
            case R.id.layout_wechat:
                checkbox_wechat.setImageResource(R.drawable.down);
                checkbox_zhifubao.setImageResource(R.drawable.select);
                payType = "wx";
                break;
            case R.id.btn_pay:
                preorderadd(payType);
                break;
            default:
                break;
        }
    }

    private void preorderadd(final String payType) {
        String url = Protocol.PREORDERADD;
        HashMap<String, String> map = new HashMap<>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        map.put("groupId", groupId);
        // serviceLen is always sent as "1", and money goes as the string passed in through the
        // intent.
        map.put("serviceLen", "1");
        map.put("money", money + "");
        // The push registration id from UmengRegistrar is sent with the order as deviceToken.
        map.put("deviceToken", UmengRegistrar.getRegistrationId(baseActivity));
        map.put("serverType", "android");
        map.put("payType", payType);
        map.put("couponid", couponId);
        doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String json) {
                // Uses the final parameter, which is payType at click time. The response is
                // written to preferences and read straight back, so all parsing stays in
                // MemberDetailManager.
                if ("alipay".equals(payType)) {
                    MemberDetailManager.getInstance().setResultAliData(baseActivity, json);
                    entity = MemberDetailManager.getInstance().getPayResult_Alipay(baseActivity);
                    // The signed string becomes orderInfo, which is the only input pay_zhifubao
                    // passes to PayTask.
                    orderInfo = entity.getSignedString();
                    pay(PAY_ZHIFUBAO);
                } else if ("wx".equals(payType)) {
                    MemberDetailManager.getInstance().setResultWxData(baseActivity, json);
                    wxPayEntity = MemberDetailManager.getInstance().getWXPayResult(baseActivity);
                    pay(PAY_WX);
                }

            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });

    }

    /**
     * 按支付方式发起支付
     */
    private void pay(int type) {
        if (type == PAY_ZHIFUBAO)
            pay_zhifubao();
        else if (type == PAY_WX)
            pay_wx(wxPayEntity);
    }

    private void pay_wx(WXPayEntity wxPayEntity) {
        // The toast appears before the null check, so it shows even when no request is sent.
        Toast.makeText(baseActivity, "获取订单中...", Toast.LENGTH_SHORT).show();
        if (wxPayEntity != null) {
            MyLog.getInstance().log(wxPayEntity.toString());
            PayReq req = new PayReq();
            req.appId = wxPayEntity.getAppid();
            req.partnerId = wxPayEntity.getPartnerId();
            req.prepayId = wxPayEntity.getPrepayId();
            req.nonceStr = wxPayEntity.getNonceStr();
            req.timeStamp = wxPayEntity.getTimeStamp();
            req.packageValue = wxPayEntity.getPackageX();
            req.sign = wxPayEntity.getSign();
            req.extData = "app data";
            // The app is registered with the same id used in initView right before each request is
            // sent.
            api.registerApp("YOUR_WX_APP_ID");
            api.sendReq(req);
        }
    }

    private void pay_zhifubao() {
        // Copied into a final local so the worker thread uses the order info that was current at
        // this call.
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(baseActivity);
                // PayTask.pay blocks until the payment finishes, which is why it runs on its own
                // thread; the result string is carried back in a Message.
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during construction on the main thread, so handleMessage, and the toasts inside it,
     * run on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" shows the success toast, "8000" shows the
                    // still-being-confirmed toast, and any other value, null included, shows the
                    // failure toast; TextUtils.equals accepts null.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(baseActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(baseActivity, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(baseActivity, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
