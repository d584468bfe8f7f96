/*
 * Shows the details of the activation code currently in use and links to the record list. onCreate
 * binds the views and sets up the title. It then starts two independent asynchronous requests.
 * request fetches the code list, stores the first entry with status "2" in entity, and calls
 * initData to fill the texts. getUserInfo posts the user token and stores the returned user data
 * in UserDataManager. Both error callbacks are empty, so a failed call leaves the views and stored
 * data unchanged.
 */
package com.md.bidchance.home.code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.MyCodeResponse;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.model.CodeEntity;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;
import java.util.List;

/**
 * 激活码的操作界面
 */
public class MyCodingActivity extends BaseActivity{

    private  MyTitle myTitle ;
    private TextView  tv_time ;
    private TextView tv_coding ;
    private TextView  tv_quan ;
    private TextView  tv_xiao ;
    private ImageView iv_coding_note ;  //激活码记录

    /**
     * Stays null until a response contains a status "2" entry; initData uses null to skip filling
     * the views.
     */
    private CodeEntity entity ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        myTitle = (MyTitle) findViewById(R.id.mt_coding)   ;
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_coding = (TextView) findViewById(R.id.tv_coding);
        tv_quan = (TextView) findViewById(R.id.tv_quan);
        tv_xiao = (TextView) findViewById(R.id.tv_xiao);

        iv_coding_note = (ImageView) findViewById(R.id.iv_coding_note);

        myTitle.setBackButton(-1,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCodingActivity.this.finish();
            }
        });
        myTitle.setTitleName(getResources().getString(R.string.my_code));

        request() ;

        iv_coding_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCodingActivity.this,CodeNotesActivity.class) ;
                startActivity(intent);
            }
        });
        getUserInfo();
    }

    // 我的激活码-激活码记录
    public  void request(){
        NewsInfoRequest.getInstance().getCodeNotes(new IResult<MyCodeResponse>() {
            @Override
            public void onResponse(MyCodeResponse myCodeResponse) {
                List<CodeEntity> datas = myCodeResponse.getCodeList() ;
                for (CodeEntity ce:datas) {
                    // break means only the first status "2" entry is used when several are
                    // present.
                    if ("2".equals(ce.getStatus())){  //在用的激活码
                        entity = ce ;
                        break ;
                    }
                }
                initData();
            }

            @Override
            public void onErrResponse(VolleyError error, String message) {

            }
        });
    }

    private  void initData(){
        // If no code is in use, the layout's default texts remain.
        if (entity == null) {
            return;
        }
        tv_coding.setText("激活码："+entity.getCode());   // 编号
        String str = entity.getServicelen() ;   //天数
        // An empty service length is displayed as 0 days, the same way the record list rows handle
        // it.
        if (TextUtils.isEmpty(str)) {
            tv_quan.setText("信息特权："+entity.getGroupName()+"0天权限");
        }else {
            tv_quan.setText("信息特权："+entity.getGroupName()+str+"天权限");
        }

        if (TextUtils.isEmpty(entity.getServiceend())){
            tv_xiao.setText("特权有效期："+"系统错误");
            tv_time.setText("特权有效期："+"系统错误");
        }else {
            // Each timestamp must be at least 16 characters or substring throws. The first 16 keep
            // yyyy-MM-dd HH:mm, and the dashes are then swapped for slashes.
            String end = entity.getServiceend().substring(0,16) ;
            String cr = entity.getCrtime().substring(0,16) ;
            String e_time = entity.getExpiredtime().substring(0,16) ;
            String u_time = entity.getUsetime().substring(0,16) ;
            String new_end = end.replace("-","/") ;
            String new_u = u_time.replace("-","/") ;

            tv_xiao.setText("特权有效期："+new_u+"-"+new_end);
            // Unlike the record list rows, which show the end time here, this screen shows the use
            // time in tv_time.
            tv_time.setText(new_u);
        }

    }

    /**
     * 获取用户基础数据
     */
    private void getUserInfo() {
        String url = Protocol.GETUSERINFO;
        HashMap<String, String> param = new HashMap<String, String>();
        // The stored user token is sent as the userToken parameter to the GETUSERINFO endpoint.
        param.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        doRequestJson(url, param, new RequestResult() {

            @Override
            public void onResponse(String result) {
                // The raw response string is handed to UserDataManager to store as the current
                // user's data.
                UserDataManager.getInstance().setUserData(baseActivity, result);
            }

            @Override
            public void onErrResponse(VolleyError error, String message) {

            }
        });

    }
}
