/*
 * Lets the user pick one of three search scopes and saves the choice to shared preferences under
 * "content_area". initView reads the saved key into resultStr and marks the matching row with
 * updateView. Each row tap then repaints all three rows and overwrites resultStr with that row's
 * key. The title's confirm button writes resultStr back and finishes with RESULT_OK. Back finishes
 * with no result and saves nothing.
 */
package com.md.bidchance.view.customView.ContentArea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.title.MyTitle;

/**
 * 搜索范围
 */
public class ContentAreaActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Title bar; its back and confirm buttons are wired in setMyTitle.
     */
    private MyTitle myTitle;
    /**
     * Row containers 1 to 3 stand for the keys "all", "file" and "title", both in onClick and in
     * updateView.
     */
    private LinearLayout layout1,layout2,layout3;
    private TextView nameTv1,nameTv2,nameTv3;
    /**
     * After any row tap exactly one check mark is VISIBLE and the other two are GONE; updateView
     * does the same when it finds a key.
     */
    private ImageView duigouIv1,duigouIv2,duigouIv3;
    /**
     * The key of the marked row: "all", "file" or "title". It starts as the saved scope, so
     * confirming without a tap keeps it.
     */
    private String resultStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_area);
        initView();
    }

    private void initView() {
        layout1 = (LinearLayout) findViewById(R.id.layout_1);
        nameTv1 = (TextView) findViewById(R.id.nameTv1);
        duigouIv1 = (ImageView) findViewById(R.id.duigouIv1);

        layout2 = (LinearLayout) findViewById(R.id.layout_2);
        nameTv2 = (TextView) findViewById(R.id.nameTv2);
        duigouIv2 = (ImageView) findViewById(R.id.duigouIv2);

        layout3 = (LinearLayout) findViewById(R.id.layout_3);
        nameTv3 = (TextView) findViewById(R.id.nameTv3);
        duigouIv3 = (ImageView) findViewById(R.id.duigouIv3);

        setMyTitle();
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);

        // The saved value is both the starting selection and the value confirm writes back if the
        // user taps no row.
        String resultContentArea = MySharedpreferences.getInstance().getString(baseActivity, "content_area");
        MyLog.getInstance().log("resultContentArea =" + resultContentArea);
        resultStr = resultContentArea;
        // This only paints the rows and does not go through onClick, which is why resultStr is
        // assigned separately on the line above.
        updateView(resultContentArea);
    }


    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getResources().getString(R.string.content_area));
        // Back closes the screen without saving and without calling setResult, so the caller
        // receives the activity's default RESULT_CANCELED.
        myTitle.setBackButton(-1, new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        myTitle.setRightButton(getString(R.string.confirm), new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Only an empty string is refused: the screen stays open with a toast and nothing
                // is written.
                if("".equals(resultStr)){
                    showToast(getString(R.string.no_content_area));
                }else{
                    // The caller gets only RESULT_OK with an empty Intent, so it has to read the
                    // scope back from preferences under "content_area".
                    MySharedpreferences.getInstance().putString(baseActivity, "content_area",resultStr);
                    setResult(RESULT_OK,new Intent());
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every case repaints all three rows, so the previous mark is cleared whichever row held
        // it; an id not listed changes nothing.
        switch(v.getId()){
            case R.id.layout_1:
                nameTv1.setTextColor(getResources().getColor(R.color.c_47a8ef));
                duigouIv1.setVisibility(View.VISIBLE);
                nameTv2.setTextColor(getResources().getColor(R.color.c_666666));
                duigouIv2.setVisibility(View.GONE);
                nameTv3.setTextColor(getResources().getColor(R.color.c_666666));
                duigouIv3.setVisibility(View.GONE);
                resultStr = "all";
                break;
            case R.id.layout_2:
                nameTv1.setTextColor(getResources().getColor(R.color.c_666666));
                duigouIv1.setVisibility(View.GONE);
                nameTv2.setTextColor(getResources().getColor(R.color.c_47a8ef));
                duigouIv2.setVisibility(View.VISIBLE);
                nameTv3.setTextColor(getResources().getColor(R.color.c_666666));
                duigouIv3.setVisibility(View.GONE);
                resultStr = "file";
                break;
            case R.id.layout_3:
                nameTv1.setTextColor(getResources().getColor(R.color.c_666666));
                duigouIv1.setVisibility(View.GONE);
                nameTv2.setTextColor(getResources().getColor(R.color.c_666666));
                duigouIv2.setVisibility(View.GONE);
                nameTv3.setTextColor(getResources().getColor(R.color.c_47a8ef));
                duigouIv3.setVisibility(View.VISIBLE);
                resultStr = "title";
                break;
            default:
                break;
        }
    }

    /**
     * Marks the row whose key type contains, testing "all", then "file", then "title"; a substring
     * match is enough, so the first key found wins. If none matches, the rows keep whatever
     * colours and visibility they already had, which on first display is what the layout set.
     */
    public void updateView(String type){
        if(type.contains("all")){
            nameTv1.setTextColor(getResources().getColor(R.color.c_47a8ef));
            duigouIv1.setVisibility(View.VISIBLE);
            nameTv2.setTextColor(getResources().getColor(R.color.c_666666));
            duigouIv2.setVisibility(View.GONE);
            nameTv3.setTextColor(getResources().getColor(R.color.c_666666));
            duigouIv3.setVisibility(View.GONE);
        }else if(type.contains("file")){
            nameTv1.setTextColor(getResources().getColor(R.color.c_666666));
            duigouIv1.setVisibility(View.GONE);
            nameTv2.setTextColor(getResources().getColor(R.color.c_47a8ef));
            duigouIv2.setVisibility(View.VISIBLE);
            nameTv3.setTextColor(getResources().getColor(R.color.c_666666));
            duigouIv3.setVisibility(View.GONE);
        }else if(type.contains("title")){
            nameTv1.setTextColor(getResources().getColor(R.color.c_666666));
            duigouIv1.setVisibility(View.GONE);
            nameTv2.setTextColor(getResources().getColor(R.color.c_666666));
            duigouIv2.setVisibility(View.GONE);
            nameTv3.setTextColor(getResources().getColor(R.color.c_47a8ef));
            duigouIv3.setVisibility(View.VISIBLE);
        }
    }

}
