package com.peltalin.bestfarkleeverfree;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Drives the app as Android would: starts it from the launcher intent, follows each screen that an
 * activity starts, returns to the screen below when one finishes, and touches views.
 */
final class Driver {
    private static final Class<?>[] GLOBALS = {GlobalSaveClass.class, GlobalPlayerClass.class, GlobalNonSaveClass.class};
    private static Map<Field, Object> pristine;

    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Puts the shared singletons back as a new process has them; sounds load as on a device. */
    Driver() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            if (pristine == null) {
                pristine = new HashMap<>();
                for (Class<?> c : GLOBALS) {
                    for (Field f : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(f.getModifiers())) continue;
                        f.setAccessible(true);
                        Object v = f.get(null);
                        pristine.put(f, v instanceof int[] ? ((int[]) v).clone()
                                : v instanceof boolean[] ? ((boolean[]) v).clone()
                                : v instanceof String[] ? ((String[]) v).clone() : v);
                    }
                }
            }
            for (Map.Entry<Field, Object> e : pristine.entrySet()) {
                Field f = e.getKey();
                Object v = e.getValue();
                if (v != null && v.getClass().isArray()) {
                    System.arraycopy(v, 0, f.get(null), 0, java.lang.reflect.Array.getLength(v));
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("farkle14.dat", 0);
    }

    /** Saves a human name and seats, as an earlier run of the app leaves them. */
    static void savedGame(String name, int... seats) {
        SharedPreferences.Editor e = prefs().edit().putString("player_name7", name);
        for (int i = 0; i < 4; i++) {
            e.putInt("game_players" + i, seats[i]);
        }
        for (int i = 0; i < 7; i++) {
            e.putString("player_name" + i, GlobalPlayerClass.getInstance().get_player_name(i));
        }
        e.commit();
    }

    /** Starts the activity that the package manager resolves for the launcher intent. */
    Activity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(launch);
        return open(launch);
    }

    /** Launches, lets the splash run and follows it to the screen it opens. */
    Activity launchAndWait() {
        launch();
        idle(4000);
        return follow();
    }

    /** Starts the game from a saved name and seats, with the dice taken from the given Random. */
    MainActivity game(Random random, int... seats) {
        savedGame("Zoe", seats);
        launch();
        idle(4000);
        return (MainActivity) follow(random);
    }

    private Activity open(Intent intent) {
        return open(intent, null);
    }

    private Activity open(Intent intent, Random random) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = stack.peek();
            if (below != null) below.pause();
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).create();
            if (random != null) set(next.get(), "random", random);
            next.start().postCreate(null).resume().visible();
            if (below != null) below.stop();
            stack.push(next);
            return next.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the top screen started last. */
    Activity follow() {
        return follow(null);
    }

    private Activity follow(Random random) {
        Intent next = shadowOf(top()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return open(next, random);
    }

    /** The intent the top screen started, if any, without opening it. */
    Intent started() {
        return shadowOf(top()).getNextStartedActivity();
    }

    /** Closes the finished top screen and resumes the one below, if any. */
    Activity back() {
        ActivityController<? extends Activity> done = stack.pop();
        if (!done.get().isFinishing()) throw new AssertionError(done.get() + " did not finish");
        done.pause();
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.restart().resume();
        done.stop().destroy();
        return below == null ? null : below.get();
    }

    Activity top() {
        return stack.peek().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View v) {
        press(v, MotionEvent.ACTION_DOWN, 1, 1);
        press(v, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static Object get(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A Random whose faces (nextInt(6)) come from a script; all else is seeded. */
    static final class Dice extends Random {
        private final List<Integer> faces = new ArrayList<>();

        Dice() {
            super(7);
        }

        Dice next(Integer... f) {
            faces.clear();
            faces.addAll(Arrays.asList(f));
            return this;
        }

        @Override
        public int nextInt(int bound) {
            if (bound == 6 && !faces.isEmpty()) return faces.remove(0);
            return super.nextInt(bound);
        }
    }
}
