/*
 * Shows one text box for editing a single profile field and fills it from the cached user. When
 * the title's commit button is pressed, it posts the trimmed value to the user-info endpoint. On
 * success it writes the same value into the local user cache and closes. The field is read from
 * the launching intent each time: at setup, at submit and at save. So whoever starts this screen
 * decides which field every step touches, while the "name" boolean extra only toggles the notice
 * layout.
 */
package com.md.bidchance.home.personal.personaleCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.User;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

/**
 * Edits one profile field chosen by the int extra "type": 1 company, 2 website, 3 product, 4 tel,
 * 5 fax. editViewLength, modifyInfo and saveData each switch on these same numbers, so all three
 * must change together.
 */
public class ModifyInfoActivity extends BaseActivity{

	private MyTitle myTitle;
	private EditText et_modify_info;
	private Intent intent;
	private LinearLayout layoutNotice;
	/**
	 * A snapshot of the cached user, taken once in onCreate. It is read only to fill the box and
	 * is not refreshed after a save.
	 */
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		// This must run before initView, because editViewLength reads user to fill the box.
		user = UserDataManager.getInstance().getUserData(baseActivity);
		initView();
	}


	private void initView(){
		intent = getIntent();
		layoutNotice = (LinearLayout) findViewById(R.id.layout_notice);
		et_modify_info = (EditText) findViewById(R.id.et_modify_info);

		if(intent.getBooleanExtra("name", false)){
			layoutNotice.setVisibility(View.VISIBLE);
		}else{
			layoutNotice.setVisibility(View.GONE);
		}

		// Fields 4 and 5 get a phone keypad, so the user types digits and phone symbols.
		if(getIntent().getIntExtra("type", 0)==5||getIntent().getIntExtra("type", 0)==4){
			et_modify_info.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		//设置标题
		setMyTitle();
		//设置字符长度
		editViewLength();
	}

	/**
	 * 限制EditView长度 && 数据填充
	 */
	private void editViewLength(){
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			// The company field gets a 50-character cap but no initial text, so it always opens
			// empty. For example, type 2 is capped at 50 and filled with the website, and types 3
			// to 5 are capped at 20.
			et_modify_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			break;
		case 2:
			et_modify_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			et_modify_info.setText(user.getWebsite());
			break;
		case 3:
			et_modify_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			et_modify_info.setText(user.getProduct());
			break;
		case 4:
			et_modify_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			et_modify_info.setInputType(InputType.TYPE_CLASS_PHONE);
			et_modify_info.setText(user.getTel());
			break;
		case 5:
			et_modify_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			et_modify_info.setInputType(InputType.TYPE_CLASS_PHONE);
			et_modify_info.setText(user.getFax());
			break;

		// A missing type reads as 0 and lands here, leaving the box with no length cap and no
		// text.
		default:
			break;
		}

	}

	//设置标题
	private void setMyTitle(){
		myTitle = (MyTitle) findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.modify_info));
		myTitle.setBackButton(-1,new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		myTitle.setRightButton(getString(R.string.commit), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyInfo();
			}
		});
	}

	/**
	 * 修改用户信息
	 */
	private void modifyInfo(){
		String url = Protocol.CHANGEUSERINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		// Trimming means a whitespace-only entry counts as empty, which shows the no_data toast
		// and sends no request.
		String modifyContent = et_modify_info.getText().toString().trim();
		if(TextUtils.isEmpty(modifyContent)){
			showToast(getString(R.string.no_data));
		}else{

			// The token is always sent. For a type outside 1 to 5 the switch below adds nothing,
			// so the token is the only parameter.
			params.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));

			switch (intent.getIntExtra("type", 0)) {
			case 1:
				params.put("company", modifyContent);
				// "paras" names the key that carries the new value. For example, type 3 with text
				// "pumps" sends product=pumps and paras=product.
				params.put("paras", "company");
				break;

			case 2:
				params.put("website", modifyContent);
				params.put("paras", "website");
				break;

			case 3:
				params.put("product", modifyContent);
				params.put("paras", "product");
				break;

			case 4:
				params.put("tel", modifyContent);
				params.put("paras", "tel");
				break;

			case 5:
				params.put("fax", modifyContent);
				params.put("paras", "fax");
				break;

			default:
				break;
			}

			// Only a success response toasts, saves and closes. The error callback is empty, so on
			// failure the screen stays open with the typed text.
			doRequestJson(url, params, new RequestResult() {

				@Override
				public void onResponse(String json) {
					showToast(getString(R.string.succese_modify_info));
					// The cache is updated before finish, so the calling screen sees the new value
					// once it regains control. saveData reads the box again and trims it, giving
					// the same value that was sent.
					saveData();
					finish();
				}

				@Override
				public void onErrResponse(VolleyError error, String json) {
					
				}
			});
		}
	}

	/**
	 * Writes the trimmed text into the one UserDataManager field that matches the intent's type.
	 * Any other type writes nothing.
	 */
	private void saveData(){
		String modifyContent = et_modify_info.getText().toString().trim();
		switch (intent.getIntExtra("type", 0)) {
		case 1:
			UserDataManager.getInstance().setCompany(baseActivity, modifyContent);
			break;

		case 2:
			UserDataManager.getInstance().setWebsite(baseActivity, modifyContent);
			break;

		case 3:
			UserDataManager.getInstance().setProduct(baseActivity, modifyContent);
			break;

		case 4:
			UserDataManager.getInstance().setTel(baseActivity, modifyContent);
			break;

		case 5:
			UserDataManager.getInstance().setFax(baseActivity, modifyContent);
			break;

		default:
			break;
		}
	}
}
