/*
 * Builds the home screen, which shows a tag cloud of either server-supplied hot search words or
 * the locally saved search history, and starts searches from those tags. The whole view is
 * inflated and wired once in onCreate, and onCreateView returns that same view. The _switch field
 * records which tab is active, and every path that fills tag_layout checks it: the hot-word
 * callback, getHistory and startSearchKey, which uses it to pick the list a tapped position
 * belongs to. A tapped tag resets the location and category filters, sends a search request, and
 * on success stores the result in ProjectManager and opens ProjListActivity. onResume sets the
 * login prompt and news entry by login state, checks for unread news, reloads history when that
 * tab is active, and calls checkAddress last so its rule has the final say over the news entry.
 */
package com.md.bidchance.home.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.home.custom.CustomAddActivity;
import com.md.bidchance.home.news.NewsInfoActivity;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.home.search.ProjectManager;
import com.md.bidchance.home.search.SearchKeyActivity;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.login.RegisterActivity;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.NewNumResponse;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.TagView.TagCloudView;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends MyFragment implements View.OnClickListener, TagCloudView.OnTagClickListener {
    /**
     * Built once in onCreate and returned from each onCreateView call, so the fragment keeps one
     * view instance.
     */
    private View view;
    private LinearLayout ll_main_login;
    private RelativeLayout rl_main_news;
    private ImageView iv_main_news_red;
    private TagCloudView tag_layout;
    private LinearLayout delete;
    private TextView btnLogin, no_history, btn_add, btnRegister;
    private EditText et_search;
    /**
     * SWITCH_HOT and SWITCH_HISTORY are the only values given to _switch, which picks the list the
     * tags show and the list that a tapped tag position indexes into.
     */
    private static final int SWITCH_HOT = 1;
    private static final int SWITCH_HISTORY = 2;
    //tag开关
    private int _switch = SWITCH_HOT;
    /**
     * Stays null until the first hot-word response arrives; after that it points to the list held
     * by UserDataManager.
     */
    private List<String> hotWordsList;
    /**
     * Replaced by a fresh copy of the stored history on each getHistory call.
     */
    private List<String> historyList;
    private TextView btnHotWord, btnHistory;
    private List<String> list;
    /**
     * Keyword of the last tapped tag; it is saved under "searchText_searchkey" once that search
     * succeeds.
     */
    private String searchText_searchkey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(baseActivity, R.layout.activity_main, null);
        getHotKeyWords();//获取热词数据
        list = new ArrayList<>();
        ll_main_login = (LinearLayout) view.findViewById(R.id.ll_main_login);
        rl_main_news = (RelativeLayout) view.findViewById(R.id.rl_main_news);
        iv_main_news_red = (ImageView) view.findViewById(R.id.iv_main_news_red);
        delete = (LinearLayout) view.findViewById(R.id.delete);
        tag_layout = (TagCloudView) view.findViewById(R.id.tag_layout);
        btnLogin = (TextView) view.findViewById(R.id.btn_login);
        no_history = (TextView) view.findViewById(R.id.no_history);
        btn_add = (TextView) view.findViewById(R.id.btn_add);
        btnRegister = (TextView) view.findViewById(R.id.btn_register);
        btnHotWord = (TextView) view.findViewById(R.id.btn_hot_word);
        btnHistory = (TextView) view.findViewById(R.id.btn_history);
        et_search = (EditText) view.findViewById(R.id.et_search);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnHotWord.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        // Marks the hot tab as selected at start, matching the initial _switch value.
        btnHotWord.setSelected(true);
        tag_layout.setOnTagClickListener(this);
        delete.setOnClickListener(this);
        et_search.setOnClickListener(this);
        rl_main_news.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                startLogin();
                break;
            case R.id.btn_register://注册
                startRegister();
                break;
            case R.id.rl_main_news:
                // Hides the unread dot as soon as the news screen opens; the next onResume sets it
                // again from the server count.
                iv_main_news_red.setVisibility(View.GONE);
                Intent intent1 = new Intent(baseActivity, NewsInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.et_search:
                Intent intent = new Intent(baseActivity, SearchKeyActivity.class);
                intent.putExtra("isMain", "isMain");
                startActivity(intent);
                break;
            case R.id.btn_hot_word:
                _switch = SWITCH_HOT;
                // The clear-history button only applies to the history tab, so it is hidden here.
                delete.setVisibility(View.GONE);
                //只取一次网络请求的数据来显示。
                if (hotWordsList != null && hotWordsList.size() > 0) {
                    tag_layout.setVisibility(View.VISIBLE);
                    no_history.setVisibility(View.GONE);
                    tag_layout.setTags(hotWordsList);
                } else {
                    // If no hot words were loaded (a failed or empty response), tapping the tab
                    // retries the request; its callback fills the tags only if the hot tab is
                    // still active.
                    getHotKeyWords();
                }
                btnHotWord.setSelected(true);
                btnHistory.setSelected(false);
                break;
            case R.id.btn_history:
                _switch = SWITCH_HISTORY;
                // History is read again from preferences on each switch, so searches saved since
                // the last visit show up.
                getHistory();
                btnHotWord.setSelected(false);
                btnHistory.setSelected(true);
                break;
            case R.id.delete:
                showClearHistoryConfirm();
                break;
            case R.id.btn_add:
                // TextUtils.isEmpty covers both null and empty tokens; either one sends the user
                // to login and returns without opening CustomAddActivity.
                String userToken = UserDataManager.getInstance().getUserToken(baseActivity);
                if (TextUtils.isEmpty(userToken)){
                    baseActivity.startLoginActivity();
                    return;
                }
                startActivity(new Intent(baseActivity, CustomAddActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * 弹窗确认清除历史记录
     */
    private void showClearHistoryConfirm() {
        View dialogCopyView = View.inflate(baseActivity, R.layout.dialog_exit, null);
        TextView tv_cancel = (TextView) dialogCopyView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialogCopyView.findViewById(R.id.tv_confirm);
        TextView content = (TextView) dialogCopyView.findViewById(R.id.tishi2);
        content.setText(getString(R.string.clear_history));
        // The dialog reuses the dialog_exit layout, with its message text replaced by the
        // clear-history string.
        final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogCopyView);
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // Clearing writes an empty string under "history" and sets the same views
                // getHistory sets for an empty list, so the screen matches without reloading.
                MySharedpreferences.getInstance().putString(baseActivity, "history", "");
                tag_layout.setVisibility(View.GONE);
                no_history.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user gets the news entry instead of the login/register bar; checkAddress may
        // still hide the entry below.
        if (baseActivity.isLogined()) {
            ll_main_login.setVisibility(View.GONE);
            rl_main_news.setVisibility(View.VISIBLE);
            NewsInfoRequest.getInstance().hasNews(new IResult<NewNumResponse>() {
                @Override
                public void onResponse(NewNumResponse newNumResponse) {
                    String num = newNumResponse.getNewnum();
                    // Only the exact string "0" hides the dot. Any other value shows it: "3", an
                    // empty string, or null (because "0".equals(null) is false).
                    if ("0".equals(num)) {
                        iv_main_news_red.setVisibility(View.GONE);
                    } else {
                        iv_main_news_red.setVisibility(View.VISIBLE);
                    }
                }

                // On error the dot keeps whatever visibility it had before.
                @Override
                public void onErrResponse(VolleyError error, String json) {

                }
            });
        } else {
            ll_main_login.setVisibility(View.VISIBLE);
            rl_main_news.setVisibility(View.GONE);
        }
        // Returning to the fragment on the history tab reloads history so it reflects searches
        // made on other screens.
        if (_switch == SWITCH_HISTORY){
            getHistory();
        }
        // Runs after the login branch so it can override it: a logged-in user whose groupWeb is
        // non-empty and not "www" ends with the news entry hidden.
        checkAddress();
    }

    /**
     * The list returned here is the empty one created below. The words are parsed into
     * UserDataManager and read back into hotWordsList inside the callback, and the shown callers
     * ignore the return value.
     */
    private List<String> getHotKeyWords() {
        final List<String> hotKeyWords = new ArrayList<>();
        String url = Protocol.HOTKEYWORDS;
        HashMap<String, String> params = new HashMap<>();
        baseActivity.doRequestJson(url, params, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String json) {
                // The raw JSON is parsed by the singleton and then read back from it, so
                // hotWordsList and UserDataManager share one list.
                UserDataManager.getInstance().setHotWordsData(json);//填充搜索热词数据
                hotWordsList = UserDataManager.getInstance().getHotWords();//读取搜索热词数据
                list = hotKeyWords;
                // The tags are shown only while the hot tab is active; otherwise the history tab
                // keeps its own tags.
                if (_switch == SWITCH_HOT) {
                    tag_layout.setVisibility(View.VISIBLE);
                    no_history.setVisibility(View.GONE);
                    tag_layout.setTags(hotWordsList);//对tag设置数据
                }
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {
            }

        });
        return hotKeyWords;
    }

    /**
     * Rebuilt from the "history" preference each time; an empty result shows the no-history text
     * and hides the clear button.
     */
    private void getHistory() {
        historyList = new ArrayList<>();
        historyList.addAll(MySharedpreferences.getInstance().getListFromJson(baseActivity, "history"));
        if (historyList.size() == 0) {
            tag_layout.setVisibility(View.GONE);
            no_history.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        } else {
            tag_layout.setVisibility(View.VISIBLE);
            no_history.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            tag_layout.setTags(historyList);
        }
    }

    /**
     * 跳转登录
     */
    private void startLogin() {
        Intent intent = new Intent(baseActivity, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转注册
     */
    private void startRegister() {
        Intent intent = new Intent(baseActivity, RegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTagClick(int position) {
        // The position is an index into whichever list was last given to tag_layout, which depends
        // on _switch.
        startSearchKey(position);
    }

    private void startSearchKey(final int position) {
        // A search started from a tag always resets the location and category filters and sets
        // "content_area" to "all" before the request is sent.
        LocationDataManager.getInstance().clearData(baseActivity);
        InfoCategoryManager.getInstance().clearData(baseActivity);
        MySharedpreferences.getInstance().putString(baseActivity, "content_area", "all");
        list = hotWordsList;

        String url = Protocol.SEARCH;
        HashMap<String, String> params = new HashMap<>();
        params.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        // The keyword is looked up in the list for the current tab. For example, with _switch at
        // SWITCH_HISTORY and position 2, the third saved history entry is sent as "keywords".
        if (_switch == SWITCH_HOT) {
            list = hotWordsList;
            searchText_searchkey = hotWordsList.get(position);
            params.put("keywords", hotWordsList.get(position));
        } else if (_switch == SWITCH_HISTORY) {
            list = historyList;
            searchText_searchkey = historyList.get(position);
            params.put("keywords", historyList.get(position));
        }

        // One condition drives both parameters: for a non-empty groupWeb other than "www",
        // province is groupWebCode and datasource is the address category; otherwise both are sent
        // as empty strings.
        String groupWeb = UserDataManager.getInstance().getUserData(getActivity()).getGroupWeb();
        if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) {
            params.put("province", UserDataManager.getInstance().getUserData(getActivity()).getGroupWebCode());
        } else {
            params.put("province", "");
        }
        if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) {
            params.put("datasource", InfoCategoryManager.getInstance().getAddressCategory());
        } else {
            params.put("datasource", "");
        }
        // Tag searches always cover all fields and request the first page.
        params.put("field", "all");
        params.put("currentPage", "1");
        baseActivity.doRequestJson(url, params, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String json) {
                // The result is stored in ProjectManager before ProjListActivity starts; the
                // intent itself carries only the keyword, under "key".
                ProjectManager.getInstance().setData(json);
                Intent intent = new Intent(baseActivity, ProjListActivity.class);
                intent.putExtra("key", params.get("keywords"));
                baseActivity.startActivity(intent);
                MySharedpreferences.getInstance().putString(baseActivity, "searchText_searchkey", searchText_searchkey);
            }

            // A failed search does nothing: no navigation happens and no keyword is saved.
            @Override
            public void onErrResponse(VolleyError error, String json) {

            }

        });
    }

    /**
     * 别的地方登录了，需要重新登录
     */
    public void showDialogRelogin() {
        // Shows a single-button dialog that sends the user to login.
        View dialogCopyView = View.inflate(baseActivity, R.layout.relogin_dialog, null);
        TextView tv_relogin = (TextView) dialogCopyView.findViewById(R.id.tv_relogin);
        final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogCopyView);
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        // Preferences are cleared as soon as the dialog is set up, not when the button is tapped,
        // so the stored token and data are gone even if the dialog is closed some other way.
        MySharedpreferences.getInstance().clearData(baseActivity);
        tv_relogin.setOnClickListener(new View.OnClickListener() {//重新登录
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                baseActivity.startLoginActivity();
            }
        });
    }

    /**
     * 分站用户不显示消息入口
     */
    public void checkAddress() {
        // Uses the same groupWeb test as UserDataManager.isAddress. If no user data is stored,
        // groupWeb is null, and the entry then depends only on login state.
        String groupWeb = UserDataManager.getInstance().getUserData(getActivity()).getGroupWeb();
        Log.i("YCS", "checkAddress: groupWeb:"+groupWeb);
        if (!TextUtils.isEmpty(groupWeb) && !groupWeb.equals("www")) {
            rl_main_news.setVisibility(View.GONE);
        } else {
            if (baseActivity.isLogined()) {
                rl_main_news.setVisibility(View.VISIBLE);
            } else {
                rl_main_news.setVisibility(View.GONE);
            }
        }
    }
}
