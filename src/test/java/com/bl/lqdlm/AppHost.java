package com.bl.lqdlm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.bl.module.splash.ui.SplashActivity;
import com.framework.common.Constants;
import com.framework.util.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the Android host's part for the app under Robolectric: starts the backend replacement and
 * points the app at it, launches the manifest's launcher, starts each activity that the app asks
 * for, and runs the main looper while the app's background work goes on.
 */
public class AppHost {

    /** The app keeps some URLs in static finals, so every test's server takes the first one's port. */
    private static int port = Integer.getInteger(BackendServer.PORT_PROPERTY, 0);

    public final BackendServer server;
    public Activity current;

    public AppHost() throws IOException {
        newProcess();
        server = BackendServer.start(port);
        port = server.port();
        Constants.BASE_ADDRESS = server.url();
        Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
    }

    /** Closes the app, as leaving it and ending its process would, and stops the server. */
    public void stop() {
        BaseActivity.closeAppNotConfirm();
        idle();
        server.stop();
    }

    /**
     * Android runs the app in a new process each time; here the tests share one JVM, so the state
     * the app keeps per process in static fields is cleared as a new process would have it.
     */
    private static void newProcess() {
        String[][] perProcess = {
            {"com.bl.module.common.SettingManager", "instance"},
            {"com.bl.module.home.ui.HomeFrameActivity", "frameActivity"},
            {"com.bl.module.service.MainService", "adList"},
            {"com.bl.module.self.SelfManager", "citySchoolInfoMap"},
            {"com.bl.module.self.SelfManager", "cityInfoMap"},
            {"com.bl.module.self.SelfManager", "majorLevels"},
            {"com.bl.module.self.TechRingUtil", "fenhaoBt"},
            {"com.framework.util.ui.CToast", "toast"},
        };
        try {
            for (String[] f : perProcess) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BaseActivity.activityStack.clear();
        BaseActivity.serviceStack.clear();
    }

    /** Saves the city as the user's choice, as the city picker does. */
    public void saveCity(int id, String name) {
        com.bl.module.service.bean.CityInfo city = new com.bl.module.service.bean.CityInfo();
        city.setCityID(id);
        city.setCityName(name);
        com.bl.module.common.SettingManager.getInstance(app()).setCurrentCity(city);
    }

    /** Saves the account, as a login does, so that the next start logs in with it. */
    public void saveAccount(String tel, String pwd) {
        com.bl.module.common.SettingManager.getInstance(app()).setAccount(tel);
        com.bl.module.common.SettingManager.getInstance(app()).setPwd(pwd);
    }

    /** Adds a league's two teams in Shanghai (school 201): 5 浦江潮, captained by 60, and 6 外滩风, by 61. */
    public void addShanghaiTeams() {
        server.add("teams", "{teamid:5,teamname:'浦江潮',icon:'{base}img/team_5.png',captain:60,schoolid:201,collegeid:2011,createtime:'2014-09-01'}");
        server.add("teams", "{teamid:6,teamname:'外滩风',icon:'{base}img/team_6.png',captain:61,schoolid:201,collegeid:2011,createtime:'2014-09-02'}");
    }

    /** Starts logged in as this phone's user (password 123456) and opens the Me tab's profile page. */
    public Activity meTab(String tel) {
        saveAccount(tel, "123456");
        start();
        clickText("我");
        TextView name = view(com.bl.lqdlm.R.id.self_detail_username_tv);
        runUntil(() -> !name.getText().toString().isEmpty(), 5000);
        // The tab pages sit side by side in the frame; the Me page's own views are looked up.
        current = (Activity) name.getContext();
        return current;
    }

    /** Stops this host and starts a new one, as leaving the app and starting it again does. */
    public AppHost restart() {
        stop();
        try {
            return new AppHost();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The camera app's part: takes the request the caller started, saves a picture where it asked, and answers. */
    public void takePhoto(Activity caller) throws IOException {
        Intent camera = shadowOf(app()).getNextStartedActivity();
        if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            fail("the camera was not asked for: " + camera);
        }
        File shot = new File(com.bl.module.common.ui.TakePhotoDialog.photoPath);
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(caller).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches SplashActivity and runs until the app has moved on to the next screen. */
    public Activity start() {
        current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(10000);
    }

    /** Runs the looper (its clock and real time) until the condition holds. */
    public void runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out on " + current);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public void idle() {
        runUntil(() -> true, 0);
    }

    /** Runs until the app starts another activity, then creates and shows it. */
    public Activity next(long timeoutMs) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        return launch(started[0]);
    }

    /** Creates and shows the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return current;
    }

    /**
     * Runs until the current screen (with the screens of its tabs), its latest popup or dialog
     * shows a view with that id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        View[] found = new View[1];
        runUntil(() -> (found[0] = find(v -> v.getId() == id)) != null, 10000);
        return (T) found[0];
    }

    private View find(java.util.function.Predicate<View> match) {
        for (View root : roots()) {
            View v = find(root, match);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, java.util.function.Predicate<View> match) {
        if (!v.isShown()) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the text field with that id on the current screen. */
    public void type(int id, String text) {
        TextView field = view(id);
        field.setText(text);
    }

    /** Clicks the view with that id and runs the looper. */
    public void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Clicks what shows this text on the current screen, its latest popup or its latest dialog. */
    public void clickText(String text) {
        View v = find(withText(text));
        if (v == null) {
            fail("no \"" + text + "\" on " + current);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Presses Enter in the text field with that id, as the soft keyboard's enter key does. */
    public void enter(int id) {
        view(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Pulls the list with that id down by a finger's drag until it refreshes. */
    public void pull(int id) {
        View list = view(id);
        float[] ys = {10, 200, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            long t = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** Scrolls the list to its last row, as a fling to the bottom does. */
    public void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle();
    }

    /** The list view with that id, or the list inside the pull-to-refresh view with that id. */
    public ListView list(int id) {
        View v = view(id);
        return v instanceof ListView ? (ListView) v : ((com.framework.util.pull.PullToRefreshListView) v).getRefreshableView();
    }

    /** The rows the list shows, without its header and footer views. */
    public int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the row of the list (found by its id, plain or pull-to-refresh) whose item matches, as a tap on it does. */
    public void clickRow(int listId, java.util.function.Predicate<Object> item) {
        ListView list = list(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.test(list.getAdapter().getItem(i))) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        fail("no such row on " + current);
    }

    /** Whether the current screen, its latest popup or dialog shows this text. */
    public boolean shows(String text) {
        return find(withText(text)) != null;
    }

    /** Whether the current screen, its latest popup or dialog shows a text that holds this part. */
    public boolean showsContaining(String part) {
        return find(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(part)) != null;
    }

    private static java.util.function.Predicate<View> withText(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        roots.add(current.getWindow().getDecorView());
        return roots;
    }

    /** The text of the latest system toast. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result of the finished current screen back to the caller, which shows again. */
    public Activity returnTo(Activity caller) {
        ShadowActivity child = shadowOf(current);
        shadowOf(caller).receiveResult(current.getIntent(), child.getResultCode(), child.getResultIntent());
        current = caller;
        idle();
        return caller;
    }

    /** Saves the current screen as target/screenshots/NAME.png. */
    public File screenshot(String name) throws IOException {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
