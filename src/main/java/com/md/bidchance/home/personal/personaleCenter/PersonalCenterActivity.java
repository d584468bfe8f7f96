/*
 * Displays the signed-in user's account and company profile. It refetches the profile from the
 * server whenever the screen resumes or a child screen returns, stores the JSON in
 * UserDataManager, and then redraws every text view from that cache. The company, website,
 * product, tel and fax rows open ModifyInfoActivity with types 1 to 5, and the company row opens
 * only while the company is still empty. Two more rows open password change or a logout dialog,
 * which clears stored preferences after the server accepts the logout. Every request carries the
 * cached user token.
 */
package com.md.bidchance.home.personal.personaleCenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.User;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.login.ModifyPwdActivity;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener{
	private MyTitle myTitle;
	/**
	 * The row views are bound in initView and act as click targets, which onClick tells apart by
	 * view id.
	 */
	private RelativeLayout jobName,jobWeb,jobProduct,jobPhoneNum,jobFaxNum,userSafe,logout;
	/**
	 * These text views are bound in initView and written only by updateView, so initView must run
	 * before any response arrives.
	 */
	private TextView tvJobName,tvJobWeb,tvJobProduct,tvJobCall,tvJobFax,tvUsername,tvNumType,tvNumDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on first display, because onResume follows onCreate, so the screen never
		// depends on stale cached data alone.
		getUserInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from a child screen this runs just before onResume, so two refresh requests go
		// out.
		getUserInfo();
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		String url = Protocol.GETUSERINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
		
		doRequestJson(url, params,new RequestResult() {

			@Override
			public void onResponse(String json) {
				// The JSON is stored first and updateView then reads from the cache, so what is
				// shown always matches what is stored.
				UserDataManager.getInstance().setUserData(baseActivity, json);
				updateView();
			}

			// When the request fails, the views keep whatever was drawn last.
			@Override
			public void onErrResponse(VolleyError error, String json) {
				
			}
		});
	}
	
	/**
	 * 更新资料
	 */
	private void updateView(){
		User user = UserDataManager.getInstance().getUserData(baseActivity);
		
		String username = String.format(getString(R.string.username), user.getUserid());
		tvUsername.setText(username);
		
		if(!TextUtils.isEmpty(user.getGroup())){
			String group1 = String.format(getString(R.string.num_type), user.getGroup());
			// The default location is appended only when groupWeb is non-empty and not "www". For
			// example, group "VIP" with groupWeb "bj" shows the num_type text for VIP followed by
			// "(location)". The same group with groupWeb "www" shows the num_type text alone.
			if(!TextUtils.isEmpty(user.getGroupWeb())&&!"www".equals(user.getGroupWeb())){
				String group = group1 + "(" + LocationDataManager.getInstance().getDefaultLocation(this) + ")";
				tvNumType.setText(group);
			}else{
				tvNumType.setText(group1);
			}
		}else{
			// An empty group shows the num_type format filled with the vip_no string.
			String group = String.format(getString(R.string.num_type), baseActivity.getString(R.string.vip_no));
			tvNumType.setText(group);
		}
		
		// Both start and end must be non-empty, otherwise the permanent-validity text below is
		// shown.
		if(!TextUtils.isEmpty(user.getServiceStart())&&!TextUtils.isEmpty(user.getServiceEnd())){
			// Only the first 16 characters of the end time are shown. An end string shorter than
			// 16 characters makes substring throw StringIndexOutOfBoundsException.
			String serviceEnd = user.getServiceEnd().substring(0, 16);
			String date =  String.format(getString(R.string.num_date), serviceEnd);
			
			tvNumDate.setText(date);
		}else {
			String date =  "帐号有效日期 : 永久";
			tvNumDate.setText(date);
		}
		
		if(!TextUtils.isEmpty(user.getCompany())){
			tvJobName.setText(user.getCompany());
			//绑定企业成功后，再次进入个人中心页面，去除右侧箭头图标
			tvJobName.setCompoundDrawables(null, null, null, null);
		}else {
			tvJobName.setText(getString(R.string.now_no));
		}
		
		// The website, product, tel and fax fields follow one pattern: the stored value if it is
		// non-empty, otherwise the now_no placeholder.
		if(!TextUtils.isEmpty(user.getWebsite())){
			tvJobWeb.setText(user.getWebsite());
		}else {
			tvJobWeb.setText(getString(R.string.now_no));
		}
		
		if(!TextUtils.isEmpty(user.getProduct())){
			tvJobProduct.setText(user.getProduct());
		}else {
			tvJobProduct.setText(getString(R.string.now_no));
		}
		
		if(!TextUtils.isEmpty(user.getTel())){
			tvJobCall.setText(user.getTel());
		}else {
			tvJobCall.setText(getString(R.string.now_no));
		}
		
		if(!TextUtils.isEmpty(user.getFax())){
			tvJobFax.setText(user.getFax());
		}else {
			tvJobFax.setText(getString(R.string.now_no));
		}
	}
	
	//初始化View
	private void initView(){
		jobName = (RelativeLayout) findViewById(R.id.job_name);
		tvJobName = (TextView) findViewById(R.id.tv_job_name);
		
		jobWeb = (RelativeLayout) findViewById(R.id.job_web);
		tvJobWeb = (TextView) findViewById(R.id.tv_job_web);
		
		jobProduct = (RelativeLayout) findViewById(R.id.job_product);
		tvJobProduct = (TextView) findViewById(R.id.tv_job_product);
		
		jobPhoneNum = (RelativeLayout) findViewById(R.id.job_phone_num);
		tvJobCall = (TextView) findViewById(R.id.tv_job_call);
		
		jobFaxNum = (RelativeLayout) findViewById(R.id.job_fax_num);
		tvJobFax = (TextView) findViewById(R.id.tv_job_fax);
		
		userSafe = (RelativeLayout) findViewById(R.id.user_safe);
		logout = (RelativeLayout) findViewById(R.id.logout);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		tvNumType = (TextView) findViewById(R.id.tv_num_type);
		tvNumDate = (TextView) findViewById(R.id.tv_num_date);
		
		//设置标题
		setMyTitle();
		
		//注册点击事件
		jobName.setOnClickListener(this);
		jobWeb.setOnClickListener(this);
		jobProduct.setOnClickListener(this);
		jobPhoneNum.setOnClickListener(this);
		jobFaxNum.setOnClickListener(this);
		userSafe.setOnClickListener(this);
		logout.setOnClickListener(this);
	}
	
	//设置标题
	private void setMyTitle(){
		myTitle = (MyTitle) findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.personal_center));
		myTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
		myTitle.setBackButton(-1,new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_name:
			// This check reads the cached user, so a company bound once can no longer be opened
			// and only the error_company toast appears.
			if(TextUtils.isEmpty(UserDataManager.getInstance().getUserData(baseActivity).getCompany())){
				startModifyName(1);
			}else {
				showToast(getString(R.string.error_company));
			}
			
			break;
			
		case R.id.job_web:
			startModifyOther(2);
			break;
			
			
		case R.id.job_product:
			startModifyOther(3);
			break;
			
			
		case R.id.job_phone_num:
			startModifyOther(4);
			break;
			
			
		case R.id.job_fax_num:
			startModifyOther(5);
			break;
			
			
		case R.id.user_safe:
			startModifyPwd();
			break;
			
			
		case R.id.logout:
			startLogout();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 绑定企业名称
	 * @param type
	 */
	private void startModifyName(int type){
		Intent intent = new Intent(this,ModifyInfoActivity.class);
		// The "name" extra makes ModifyInfoActivity show its notice layout, which only the company
		// flow requests.
		intent.putExtra("name", true);
		intent.putExtra("type", type);
		// All three child screens share request code 12. onActivityResult ignores the request code
		// and result code, so any return triggers a refresh.
		startActivityForResult(intent, 12);
		
	}
	
	/**
	 * 修改网址、主营产品、一般电话、一般传真
	 * @param type
	 */
	private void startModifyOther(int type){
		Intent intent = new Intent(this,ModifyInfoActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 12);
	}
	
	/**
	 * 修改密码
	 */
	private void startModifyPwd(){
		Intent intent = new Intent(this,ModifyPwdActivity.class);
		startActivityForResult(intent, 12);
	}
	
	/**
	 * 登出
	 */
	private void startLogout(){
		//弹出对话框
    	View dialogCopyView = View.inflate(baseActivity, R.layout.dialog_exit, null);
    	TextView tv_cancel = (TextView) dialogCopyView.findViewById(R.id.tv_cancel);
    	TextView tv_confirm = (TextView) dialogCopyView.findViewById(R.id.tv_confirm);
    	//设置对话框样式
    	final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogCopyView);
        //在UI线程中显示对话框
        baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
        
        //点击取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
        //点击确定 登出成功
        tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = Protocol.LOGOUT;
		    	HashMap<String, String> params = new HashMap<String, String>();
		    	params.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
		    	
		    	// On success, stored preferences are cleared before finish, so no token survives
		    	// the logout. On error only the wait dialog is hidden, and the confirm dialog
		    	// stays open for another try.
		    	doRequestJson(url, params, new RequestResult() {
					
					@Override
					public void onResponse(String json) {
						MySharedpreferences.getInstance().clearData(baseActivity);
						showToast(getString(R.string.succese_logout));
						dialog.dismiss();
						finish();
					}
					
					@Override
					public void onErrResponse(VolleyError error, String json) {
						hideWaitDialog();
					}
				});
			}
        	
        });
	}
	
}
