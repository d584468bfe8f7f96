package com.md.bidchance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.PersonalFragment;
import com.md.bidchance.home.personal.personaleCenter.PersonalCenterActivity;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.home.search.ProjectManager;
import com.md.bidchance.home.search.SearchKeyActivity;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.network.VolleyManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.VerifyCodeEntity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in, which each test starts from its
 * seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
        // The app's singletons keep what an earlier test left in them (VolleyManager even its
        // application context, Picasso its stopped threads); each test starts without them.
        for (Class<?> singleton : new Class<?>[]{VolleyManager.class, UserDataManager.class, ProjectManager.class,
                LocationDataManager.class, InfoCategoryManager.class, VerifyCodeEntity.class, Picasso.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Runs the main looper, the clock moving on as it would, until the condition holds, letting
     * replies arrive from the server.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Lets the app run for a while, its clock moving on as the real one does. */
    protected static void runFor(int millis) throws Exception {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Cuts the app off from the server, as a lost network does; the next test connects it again. */
    protected static void offline() {
        System.setProperty("http.proxyPort", "1");
    }

    /** Connects the app to the server again after offline(). */
    protected static void online() throws Exception {
        StubServer.start();
    }

    /** Waits until the app starts an activity (any, for null), and returns its intent. */
    protected static Intent waitForStarted(final Class<?> activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && (activity == null || next.getComponent() != null
                    && next.getComponent().getClassName().equals(activity.getName()))) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /**
     * Opens the personal center and lets the app take that screen's own user/info reply. A reply
     * taken after a logout would store the user and its token again.
     */
    protected PersonalCenterActivity openPersonalCenter() throws Exception {
        Object info = server.lastReply("/app/user/info");
        PersonalCenterActivity center = open(PersonalCenterActivity.class);
        waitFor(() -> server.lastReply("/app/user/info") != info);
        runFor(300);
        return center;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs in through the login screen, as a user does. */
    protected static void login(String mobile, String password) throws Exception {
        final LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.et_phone, mobile);
        type(activity, R.id.et_pwd, password);
        click(activity, R.id.btn_login);
        waitFor(activity::isFinishing);
    }

    /** The view of the screen's fragment of that class: a tab of the main screen, say. */
    protected static View tab(FragmentActivity screen, Class<?> fragment) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }

    /** Drags the list down at its top (to reload) or up at its end (for more), as a finger does. */
    protected static void pull(PullToRefreshListView list, boolean down) {
        ListView inner = inner(list);
        inner.setSelection(down ? 0 : inner.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        float from = down ? 100 : 400;
        float to = down ? 400 : 100;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** The list inside a pull-to-refresh view. */
    protected static ListView inner(PullToRefreshListView list) {
        return (ListView) list.getChildAt(0);
    }

    /** Taps the row of the list at the index of its data (after any header rows). */
    protected static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** What a request's callback received. */
    protected static class Reply implements BaseActivity.RequestResult {
        public String json;
        public String errJson;

        @Override
        public void onResponse(String json) {
            this.json = json;
        }

        @Override
        public void onErrResponse(VolleyError error, String json) {
            errJson = json;
        }
    }

    /** Sends a request the way the screens do, from the activity, and waits for its answer. */
    protected static Reply send(BaseActivity activity, String url, String... params) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        final Reply reply = new Reply();
        activity.doRequestJson(url, map, reply);
        waitFor(() -> reply.json != null || reply.errJson != null);
        return reply;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Searches the keyword from the home search box and opens the results list it starts. */
    protected static ProjListActivity searchFromTheHomeBox(String keyword) throws Exception {
        SearchKeyActivity keys = open(SearchKeyActivity.class, new Intent().putExtra("isMain", "isMain"));
        type(keys, R.id.et_search, keyword);
        click(keys, R.id.btn_search);
        return open(ProjListActivity.class, waitForStarted(ProjListActivity.class));
    }

    /** Opens 我的 → the row, and the screen it starts. */
    protected static <T extends Activity> T fromPersonalTab(int row, Class<T> screen) throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_personal);
        tab(main, PersonalFragment.class).findViewById(row).performClick();
        return open(screen, waitForStarted(screen));
    }
}
