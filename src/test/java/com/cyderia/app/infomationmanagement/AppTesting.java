package com.cyderia.app.infomationmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.login.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Shared by the tests: the stand-in server (reached through the proxy settings it sets) and a wait that runs the main
 * looper while the app's HTTP calls finish on their worker threads.
 */
public abstract class AppTesting {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StandInServer.start();
        }
    }

    /** Lets the answers still on their way reach this test's screens, so none lands in the next test. */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 200;
        waitFor(() -> server.idle() && System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the newest activity started is the target; returns its intent. */
    public static Intent waitForStart(Activity from, Class<? extends Activity> target) {
        return waitForStart(from, target.getName());
    }

    /** Waits until the newest activity started is the named class; returns its intent. */
    public static Intent waitForStart(Activity from, String className) {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(className);
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The text of a TextView under an activity or a view. */
    public static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Whether the step's check icon shows it done. */
    public static boolean green(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId()
                == R.drawable.icon_check_green_pressed;
    }

    /** How many requests reached the endpoint so far. */
    public static int requests(String endpoint) {
        return (int) server.requests().stream().filter(r -> r.endpoint.equals(endpoint)).count();
    }

    /** Runs the steps with the stand-in out of reach (the proxy pointed at a closed port), then reaches it again. */
    public static void unreachable(Runnable steps) throws IOException {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket dead = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
        }
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Logs in as zhangsan (or as a visitor) the way LoginActivity does; returns MainActivity's start intent. */
    public static Intent logIn(boolean visitor) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (visitor) {
            login.vistLogin(null);
        } else {
            type(login.getWindow().getDecorView(), R.id.login_edit_username, "zhangsan");
            type(login.getWindow().getDecorView(), R.id.login_edit_password, "123456");
            login.click_login(null);
        }
        return waitForStart(login, MainActivity.class);
    }

    /** Shows MainActivity's tab and returns its fragment's view once the tab host has attached it. */
    public static View tab(MainActivity main, String tag) {
        main.tabHost.setCurrentTabByTag(tag);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView().getParent() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A slow finger drag (no fling) over the view (down = pull to refresh, up = pull for more), then time to settle. */
    public static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Counts the list adapter's data changes from now on, so a test can wait for the next answer that reaches it. */
    public static int[] changes(ListView lv) {
        int[] changes = {0};
        lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        return changes;
    }

    /** The content of the newest popup window. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits while the screen's progress dialog shows. */
    public static void waitForHud() {
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> !hud.isShowing());
    }

    /**
     * Answers the camera intent the takephoto stand-in started (a small JPEG at its EXTRA_OUTPUT), then waits while the
     * screen's progress dialog shows (the upload).
     */
    public static void takePhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", out);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitForHud();
    }
}
