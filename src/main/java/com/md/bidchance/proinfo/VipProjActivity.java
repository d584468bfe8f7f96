/*
 * Shows one project's details on three swipeable pages with a linked tab strip, and lets the user
 * share the project, save it, or start a membership purchase. onCreate reads the cached project to
 * set the upgrade banner, builds the pages and tabs, then sets the title from the launching
 * intent's "channel" and "title" extras. Each onResume reloads content, contact and follow data in
 * a chain of requests. The results go into the ProjInfoManager singleton, and the three fragments
 * refresh after the last reply. The `proj` field, set by the content reply, gates sharing and
 * saving. A successful save plays a star, circle and dots animation on an overlay, which a handler
 * message hides afterwards.
 */
package com.md.bidchance.proinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.member.MemberManager;
import com.md.bidchance.home.personal.member.MoveMemberActivity;
import com.md.bidchance.home.personal.share.ShareManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.fragment.ContactFragment;
import com.md.bidchance.proinfo.fragment.DetailFragment;
import com.md.bidchance.proinfo.fragment.follow.FollowFragment;
import com.md.bidchance.proinfo.model.ProjDetailEntity;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.like.CircleView;
import com.md.bidchance.view.like.DotsView;
import com.md.bidchance.view.mydialog.dialog.DialogForTwoMenu;
import com.md.bidchance.view.title.MyTitle;
import com.md.bidchance.view.viptab.VipTabView;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipProjActivity extends BaseActivity implements OnClickListener{
	private MyTitle  myTitle;
	/**
	 * Set only by the content reply in getContent; while it is null, getShare and saveProj return
	 * without sending anything.
	 */
	private  ProjDetailEntity proj;
	private RelativeLayout vip_open;
	private  TextView buy_member,vip_desc;
	
	
	
	
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	private List<MyFragment> list;
	private DetailFragment fragment_detail;
	private ContactFragment fragment_contact;
	private FollowFragment fragment_follow;
	private VipTabView vip_tab;
	/**
	 * Read from the ProjInfoManager cache in initData, before this screen sends any request, so
	 * the banner can take its first state from an earlier load.
	 */
	private ProjDetailEntity projDetailEntity;
	private Bundle args;
	
	
	
	/**
	 * Only the values "vip" and "zjxm" change the title, the tab mode and the banner text; any
	 * other value or an absent extra leaves the layout defaults.
	 */
	private String type;
	
	
	private DotsView vDotsView;
	private CircleView vCircle;
	private ImageView ivStar;
	/**
	 * Kept as a field so that a later save can cancel a set that is still running before it builds
	 * a new one.
	 */
	private AnimatorSet animatorSet;
	private RelativeLayout layout_like;


	private final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
	private final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
	/**
	 * A tension of 4 makes the star grow past full size and then settle back to scale 1.
	 */
	private final OvershootInterpolator OVERSHOOT_INTERPOLATOR     = new OvershootInterpolator(4);
	/**
	 * Message 1 hides the like overlay; startAnim posts it one second after the animation ends and
	 * removes pending copies before it restarts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				layout_like.setVisibility(View.GONE);
				break;
			}
		};
	};
	private LinearLayout layout_service_call;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proj_vip_activity);
	
		// This order is required: setMyTitle calls vip_tab.setMode and vip_desc.setText, and those
		// views are looked up in initView.
		initData();
		initView();
		setMyTitle();
	
	}
	
	/**
	 * Looks up the overlay views that startAnim drives; it runs last in initView, so these fields
	 * are set before any save reply can arrive.
	 */
	private void initLike() {
		layout_like = (RelativeLayout) findViewById(R.id.layout_like);
		layout_service_call = (LinearLayout) findViewById(R.id.layout_service_call);
		ivStar = (ImageView) findViewById(R.id.ivStar);
		vDotsView = (DotsView) findViewById(R.id.vDotsView);
		vCircle = (CircleView) findViewById(R.id.vCircle);
		layout_service_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseActivity.showPhoneConfirm();
			}
		});
	}
	

	/***
	 * 初始化数据
	 */

	private void initData() {
		vip_open=(RelativeLayout) findViewById(R.id.xxx);
		projDetailEntity=ProjInfoManager.getInstance().getProj(baseActivity);
		args=new Bundle();
		args.putSerializable("proj", projDetailEntity);
		// When the cache holds no project, the banner keeps the visibility given in the layout
		// until getContent updates it.
		if(projDetailEntity!=null){
		
				if(projDetailEntity.isHasPermission()){
					vip_open.setVisibility(View.GONE);
				}else{
					vip_open.setVisibility(View.VISIBLE);
				}
			
			
		}
		
	}

	
	private void initView() {
		list = new ArrayList<MyFragment>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		vip_tab=(VipTabView) findViewById(R.id.vip_tab);
		buy_member=(TextView) findViewById(R.id.buy_member);
		vip_desc=(TextView) findViewById(R.id.vip_desc);
		 fragment_detail = new DetailFragment();
		 fragment_contact = new ContactFragment();
		 fragment_follow = new FollowFragment();
       // The add order fixes the page indexes 0, 1 and 2 that the tab listeners and onPageSelected
       // rely on.
       list.add(fragment_detail);
       list.add(fragment_contact);
       list.add(fragment_follow);
       adapter = new MyPagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		setOnclickListener();
		buy_member.setOnClickListener(this);
		setOnPageChangeListener();
		initLike();
	
	}
	
	/**
	 * Keeps the tab highlight in step with swipes; positions other than 0 to 2 change nothing.
	 */
	private void setOnPageChangeListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				
				switch (position) {
				case 0:
					vip_tab.selectLeft();
					break;
				case 1:
					vip_tab.selectCenter();
					break;
				case 2:
					vip_tab.selectRight();
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Each tab selects itself and its page; when the page actually changes, onPageSelected repeats
	 * the same selection.
	 */
	private void setOnclickListener() {
		vip_tab.setLeftOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    vip_tab.selectLeft();
				viewPager.setCurrentItem(0);
				
			}
		});
		vip_tab.setCenterOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    vip_tab.selectCenter();
				viewPager.setCurrentItem(1);
				
			}
		});
		vip_tab.setRightOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    vip_tab.selectRight();
				viewPager.setCurrentItem(2);
				
			}
		});
				
		
	}

	/***
	 * 设置标题
	 */
	private void setMyTitle() {
		// The title set here is provisional, because a content reply that carries a project
		// replaces it with the project's channel name.
		type=getIntent().getStringExtra("channel");
		myTitle=(MyTitle) findViewById(R.id.title);
		if(!TextUtils.isEmpty(type)){
			if(type.equals("vip")){
				myTitle.setTitleName(getIntent().getStringExtra("title")+"详情");
				// The channel maps to tab modes as "vip" to 2 and "zjxm" to 1, the same mapping
				// getContent applies.
				vip_tab.setMode(2);
				vip_desc.setText(getString(R.string.go_vip));
			}else if(type.equals("zjxm")){
				myTitle.setTitleName(getIntent().getStringExtra("title")+"详情");
				vip_tab.setMode(1);
				vip_desc.setText(getString(R.string.go_vip2));
				
			}
		}
		
		myTitle.setBackButton(-1, new OnClickListener() {
			@Override
			public void onClick(View view) {
				VipProjActivity.this.finish();
			}
		});
		myTitle.setRightButton(R.drawable.dot, new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseActivity.showDialog(getMoreDialog());

			}
		});
	}

	
	/**
	 * Builds the two-entry menu, share first and save second, sized to the display width with the
	 * content behind dimmed to half strength.
	 */
	private DialogForTwoMenu getMoreDialog() {
	DialogForTwoMenu menus = new DialogForTwoMenu(baseActivity,
				R.style.AnimationUpEnterDownExitDialogTransparent);
		menus.setFirstMenuText(getString(R.string.dialog_share));

		menus.setFirstMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShare();
			}
		});
 
			menus.setSecondMenuText(getString(R.string.dialog_save));

		menus.setSecondMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProj();
			}
		});

		menus.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = menus.getWindow().getAttributes();
		p.width = display.getWidth();
		p.dimAmount = 0.5f;
		menus.getWindow().setAttributes(p);
		// A touch outside the menu closes it without running either action.
		menus.setCanceledOnTouchOutside(true);
		return menus;
	}

	private void getShare() {
		// Nothing to share until this screen's project has loaded.
		if (proj == null) return;
		// The infoId comes from shared preferences and the channel from the cached project, not
		// from this screen's intent extras. The reply string goes to ShareManager unchanged, and
		// an error does nothing.
		String url = Protocol.SHARE;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", UserDataManager.getInstance().getUserToken(
				baseActivity));
		map.put("infoId", MySharedpreferences.getInstance().getString(
				baseActivity, "infoId"));
		map.put("channel",ProjInfoManager.getInstance()
		.getProj(baseActivity).getChannel());

		doRequestJson(url, map, new RequestResult() {

			@Override
			public void onResponse(String str) {

				ShareManager.getInstance().share(baseActivity, str);
			}

			@Override
			public void onErrResponse(VolleyError error, String json) {
			}
		});
	}
	
	/**
	 * Adds the project to the user's saved items, using the title, province, channel and publish
	 * date of the cached project.
	 */
	private void saveProj() {
		if (proj == null) return;
		String url = Protocol.INFOCOLLECTADD;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", UserDataManager.getInstance().getUserToken(
				baseActivity));
		map.put("infoId", MySharedpreferences.getInstance().getString(
				baseActivity, "infoId"));
		map.put("title",ProjInfoManager.getInstance()
		.getProj(baseActivity).getTitle());
		map.put("provinceName",ProjInfoManager.getInstance()
		.getProj(baseActivity).getProvinceName());
		map.put("channel",ProjInfoManager.getInstance()
		.getProj(baseActivity).getChannel());
		map.put("pubdate",ProjInfoManager.getInstance()
		.getProj(baseActivity).getPubdate());
		doRequestJson(url, map, new RequestResult() {

			@Override
			public void onResponse(String str) {
				// The overlay is made visible before the animation starts, so its views are drawn
				// while they animate.
				layout_like.setVisibility(View.VISIBLE);
				startAnim();
				showToast(getString(R.string.succese_save));
	
			}

			@Override
			public void onErrResponse(VolleyError error, String json) {
			}
		});
	}
	
	/**
	 * Resets every animated view to zero, then plays five animators together. The outer circle
	 * runs from 0 to 250 ms, the inner circle from 200 to 400 ms, the star from 250 to 600 ms and
	 * the dots from 50 to 950 ms. The set therefore ends at 950 ms, and the hide message removes
	 * the overlay about 1950 ms after the start.
	 */
	private void startAnim() {
		ivStar.animate().cancel();
		// A set still running from an earlier save is stopped, and its pending hide dropped.
		if (animatorSet != null) animatorSet.cancel();
		// This must come after the cancel: cancelling an AnimatorSet also fires onAnimationEnd,
		// which posts a new hide message, and that message is dropped here too.
		handler.removeMessages(1);
		ivStar.setScaleX(0);
		ivStar.setScaleY(0);
		vCircle.setInnerCircleRadiusProgress(0);
		vCircle.setOuterCircleRadiusProgress(0);
		vDotsView.setCurrentProgress(0);

			animatorSet = new AnimatorSet();

		ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS,  0.1f, 1f);
		outerCircleAnimator.setDuration(250);             
		outerCircleAnimator.setInterpolator(DECELERATE_INTERPOLATOR);

		ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
		innerCircleAnimator.setDuration(200);            
		innerCircleAnimator.setStartDelay(200);
		innerCircleAnimator.setInterpolator(DECELERATE_INTERPOLATOR);

		ObjectAnimator starScaleYAnimator    = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_Y, 0.2f, 1f);
		starScaleYAnimator.setDuration(350);              
		starScaleYAnimator.setStartDelay(250);
		starScaleYAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

		ObjectAnimator starScaleXAnimator    = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_X, 0.2f, 1f);
		starScaleXAnimator.setDuration(350);               
		starScaleXAnimator.setStartDelay(250);
		starScaleXAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

		ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(vDotsView, DotsView.DOTS_PROGRESS, 0, 1f);
		dotsAnimator.setDuration(900);
		dotsAnimator.setStartDelay(50);
		dotsAnimator.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);

		animatorSet.playTogether(outerCircleAnimator, innerCircleAnimator, starScaleYAnimator, starScaleXAnimator, dotsAnimator);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				vCircle.setInnerCircleRadiusProgress(0);
				vCircle.setOuterCircleRadiusProgress(0);
				vDotsView.setCurrentProgress(0);
				ivStar.setScaleX(1);
				ivStar.setScaleY(1);
		}
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The overlay stays visible for 1000 ms after the last animator finishes.
				handler.sendEmptyMessageDelayed(1, 1000);

			}
		});

		animatorSet.start();
	}

	

	/**
	 * Hands the result to the social SDK's single sign-on handler registered for this request
	 * code, so a share login can complete; other request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}



	/**
	 * The branch depends on the text that setMyTitle put into vip_desc; text that contains neither
	 * keyword does nothing. If the user's group web value is empty or "www", the group list is
	 * fetched and the member page opens. Otherwise a phone confirmation appears with the matching
	 * membership label.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_member:
			
			String str=vip_desc.getText().toString().trim();
			if(str.contains("高级")){
			String temp=UserDataManager.getInstance().getUserData(VipProjActivity.this).getGroupWeb();
			if(TextUtils.isEmpty(temp)||"www".equals(temp)){
				getGroupList();
			}else{
				baseActivity.showPhoneConfirmAddress("高级会员");
			}
				
			}else if(str.contains("VIP")){
				String temp=UserDataManager.getInstance().getUserData(VipProjActivity.this).getGroupWeb();
				if(TextUtils.isEmpty(temp)||"www".equals(temp)){
					getGroupList();
				}else{
				baseActivity.showPhoneConfirmAddress("VIP会员");
				}
			  
			}
		
			
			break;

		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	
	private void getData() {
		getContent();
	}
	
// 获取项目详情
	private void getContent() {

		String url = Protocol.PROJ_CONTENT;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", UserDataManager.getInstance().getUserToken(
				baseActivity));
		map.put("infoId",getIntent().getStringExtra("infoId"));
		map.put("channel",getIntent().getStringExtra("channel"));
		// Three requests run in a chain: content, then contact, then follow. The fragments refresh
		// only after the last one succeeds. Every error handler is empty, so a failure at any step,
		// or a reply without a project, silently stops the chain and leaves the fragments as they
		// were.
		baseActivity.doRequestJson(url, map, new RequestResult() {

			@Override
			public void onResponse(String str) {
				// The raw reply is stored first, and the parsed project is then read back from the
				// manager.
				ProjInfoManager.getInstance().setData(baseActivity, str);
				  proj=ProjInfoManager.getInstance().getProj(baseActivity);

					if (proj != null) {
			       // The contact request starts before the views update, and it receives the
			       // project that was just parsed.
			       getContact(proj);
						
							if(proj.isHasPermission()){
								vip_open.setVisibility(View.GONE);
							}else{
								vip_open.setVisibility(View.VISIBLE);
							}
						
						// This replaces the title taken from the intent extras with the channel
						// name from the reply.
						myTitle.setTitleName(proj.getChannelName()+"详情");	

		              String	proj_type = proj.getChannel();
	       		if(proj_type.equals("vip")){
	       			  vip_tab.setMode(2);
	       					}else if(proj_type.equals("zjxm")){
	       						vip_tab.setMode(1);
	       		}
						
					}
				
			}

			@Override
			public void onErrResponse(VolleyError error, String json) {

			}
		});
	}
	
	//获取项目联系方式信息
		private void getContact(ProjDetailEntity projectEntity) {
			String url = Protocol.PROJ_CONTACT;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
			// The numeric id is turned into a string by concatenating an empty string.
			map.put("projectId", projectEntity.getId()+"");
			map.put("channel", projectEntity.getChannel());
			baseActivity.doRequestJson(url, map, new RequestResult() {
				
				@Override
				public void onResponse(String str) {
					// Stored in the manager, where the contact fragment reads it once the chain
					// completes.
					ProjInfoManager.getInstance().setContactInfo(baseActivity, str);
	//                获取跟进记录
			         getFollow(proj);
				}
				
				@Override
				public void onErrResponse(VolleyError error, String json) {
					
				}
			});
		}
		
		
		private void getFollow(ProjDetailEntity projectEntity) {
			String url = Protocol.PROJ_FOLLOW;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
			map.put("projectId", projectEntity.getId()+"");
			map.put("channel", projectEntity.getChannel());
			baseActivity.doRequestJson(url, map, new RequestResult() {
				
				@Override
				public void onResponse(String str) {
					// Only at this point are all three replies stored, so each fragment rebuilds
					// from the manager's data.
					ProjInfoManager.getInstance().setFollowData(baseActivity, str);
					fragment_detail.updateView();
					 fragment_contact.updateView();
					 fragment_follow.updateView();
				}
				
				@Override
				public void onErrResponse(VolleyError error, String json) {
					
				}
			});
		}

		
		/**
		 * Stores the membership options from the reply, then opens the member page; an error
		 * leaves the user on this screen with nothing shown.
		 */
		private void getGroupList() {
			String url = Protocol.GROUPLIST;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "app");
			map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
			
			baseActivity.doRequestJson(url, map, new RequestResult() {
				
				@Override
				public void onResponse(String str) {
					
					MemberManager.getInstance().setMemberList(baseActivity, str);
					MoveMemberActivity.startSelf(VipProjActivity.this);
				}
				
				@Override
				public void onErrResponse(VolleyError error, String json) {
					
				}
			});
		}
}
