package com.belvonix.cloudpc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the program": starts the stand-in hosts (stubs/standin), launches the manifest's LAUNCHER
 * activity under Robolectric, lets the app run its own flow (the splash countdown opens the main
 * screen), writes a PNG of each screen to target/run/ and prints the visible texts.
 * -Drun.click="id_name,Text,..." clicks views (in the open dialog first) by id name or text in turn and
 * follows the screens they open; -Drun.phone=... starts signed in as that phone (signed in at the backend
 * stand-in with an SMS code, as a log-in does). Not matched by surefire's default includes, so `mvn test` skips it.
 * Run: mvn -q test -Dtest=LaunchApp [-Drun.click=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @BeforeClass
    public static void hosts() {
        // RemoteActivity binds its session services: let Robolectric create and bind them for real
        System.setProperty("robolectric.bindRealServices", "true");
        StandIns.start();
    }

    @Test
    public void run() throws Exception {
        windowSurfaces = true;
        // the device's H.264 decoder: takes the frames, draws nothing
        org.robolectric.shadows.ShadowMediaCodec.addDecoder("video/avc",
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, (in, out) -> in.position(in.limit())));
        Context context = RuntimeEnvironment.getApplication();
        StandIns.returningUser(context);
        String phone = System.getProperty("run.phone", "");
        if (!phone.isEmpty()) {
            TestSupport.loggedIn(context, phone);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        Activity activity = settle(start(launch), 4000);
        show(activity);
        for (String target : System.getProperty("run.click", "").split(",")) {
            if (target.trim().isEmpty()) continue;
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), target.trim()) : null;
            if (v == null) v = find(activity.getWindow().getDecorView(), target.trim());
            if (v == null) throw new AssertionError("nothing to click: " + target);
            System.out.println("> click " + target);
            v.performClick();
            activity = settle(activity, 1500);
            show(activity);
        }
    }

    /**
     * Lets the app run for about this many milliseconds, real time for the stand-ins' answers and the
     * main looper's clock alike, following each screen the current one opens.
     */
    static Activity settle(Activity activity, long millis) throws Exception {
        for (long t = 0; waiting(t, millis); t += 100) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(activity);
                activity = start(next);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether a wait of the given length goes on at t: past it while a reply may be on its way, five seconds at most. */
    static boolean waiting(long t, long millis) {
        return t < millis || (t < millis + 5000 && StandIns.replyPending());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (windowSurfaces) surfacesCreated(activity.getWindow().getDecorView());
        return activity;
    }

    /** The start command brings up each SurfaceView's surface as a device's window does (the session's video). */
    private static boolean windowSurfaces;

    private static void surfacesCreated(View v) {
        if (v instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                    ((org.robolectric.shadows.ShadowSurfaceView) shadowOf((android.view.SurfaceView) v)).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfacesCreated(((ViewGroup) v).getChildAt(i));
        }
    }

    private static int shot = 0;

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        dump(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/run/" + shot++ + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   screenshot: " + out.getPath());
    }

    private static void dump(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + idName(v) + ": \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static String idName(View v) {
        try {
            return v.getId() <= 0 ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static View find(View v, String target) {
        if (!v.isShown()) return null;
        if (idName(v).equals(" #" + target)) return v;
        if (v instanceof TextView && target.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), target);
                if (f != null) return f;
            }
        }
        return null;
    }
}
