/*
 * Screen for entering an activation code. It passes itself to MyCodePresenterCompl as its
 * IMyCodeView. onCreate binds the views, creates the presenter, and lets it link the clear icon to
 * the input field. It then routes the title back button, the rule button, the activate button and
 * the record icon. The IMyCodeView methods do the screen's navigation: closing, clearing the
 * input, and opening the web view, the code detail screen or the record list.
 */
package com.md.bidchance.home.code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.news.WebViewH5Activity;
import com.md.bidchance.presenter.MyCodePresenterCompl;
import com.md.bidchance.view.title.MyTitle;

/**
 * 激活码界面
 */
public class MyCodeActivity extends BaseActivity implements IMyCodeView{

    private MyTitle myTitle;
    private EditText editText ;  //输入编号
    private ImageView iv_clear;  //编号清除
    private Button bt_sure ;   //激活按钮
    private ImageView iv_note ;  //激活码记录按钮
    private MyCodePresenterCompl   presenterCompl ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);

        myTitle = (MyTitle) findViewById(R.id.mt_my_code);
        editText = (EditText) findViewById(R.id.et_code_input);
        iv_clear = (ImageView) findViewById(R.id.iv_code_clear) ;
        bt_sure = (Button) findViewById(R.id.bt_code_sure) ;
        iv_note = (ImageView) findViewById(R.id.iv_code_note) ;

        // The presenter must exist before setClear and before any click handler that calls it is
        // registered.
        presenterCompl = new MyCodePresenterCompl(this);
        presenterCompl.setClear(editText,iv_clear);

        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        myTitle.setTitleName(getResources().getString(R.string.my_code));
        myTitle.setRightButton(getResources().getString(R.string.coupon_rule), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule button does not request anything here; the lookup is delegated to the
                // presenter.
                presenterCompl.requestData();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Input is trimmed first, so whitespace-only text such as "  " counts as empty and
               // shows the toast instead of reaching sureRequest.
               String str = editText.getText().toString().trim() ;
                    if (!TextUtils.isEmpty(str)){
                        presenterCompl.sureRequest(str) ;
                    }else {
                        Toast.makeText(MyCodeActivity.this,"激活码不能为空",Toast.LENGTH_SHORT).show();
                    }
            }
        });
        iv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notesClick();
            }
        });
    }

    @Override
    public void backClick() {
        MyCodeActivity.this.finish();
    }

    @Override
    public void ruleClick(String url,String title) {
        WebViewH5Activity.startSelf (this,url,title);
    }

    @Override
    public void clearClick() {
        // Clearing sets the field to an empty string rather than null, so a later trim check sees
        // an empty value.
        editText.setText("");
    }

    @Override
    public void sureClick() {
        // Opens the in-use code detail screen; this activity is not finished, so back returns
        // here.
        Intent intent = new Intent(MyCodeActivity.this,MyCodingActivity.class) ;
        startActivity(intent);
    }

    @Override
    public void notesClick() {
        // Opens the record list, which shows status "-1" codes.
        Intent intent = new Intent(MyCodeActivity.this,CodeNotesActivity.class) ;
        startActivity(intent);
    }
}
