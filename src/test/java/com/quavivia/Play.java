/*
 * Holds the static helpers GameActivityTest uses, start, pass, view and name, and a play test that
 * drives the game from standard input. Each input line is "wait <seconds>", "tap <view id name>",
 * "back" or "quit"; any other word only lets due tasks run. After each line, play settles the
 * looper and prints every shown view that has an id, with its text or drawable name, plus any new
 * toast. It stops at end of input, on quit, or once the activity is finishing, and then prints
 * closed or stopped.
 */
package com.quavivia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

// The game's host: starts GameActivity under Robolectric as Android would and plays it from
// standard input (see README). JUnitCore runs it; it is not a test.
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Toast count already printed, so show() reports only a toast newer than the last call.
     */
    private int toasts;

    // What the host does before the game runs: Picasso's provider and media info for the players,
    // an hour long, since Robolectric's player posts its looping events anew at each loop.
    static ActivityController<GameActivity> start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quavivia.com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    static void pass(double seconds) {
        // Runs the main-looper tasks due within this span; fractions of a millisecond are dropped,
        // so 0.2 becomes 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    static View view(GameActivity game, String name) {
        // An unknown name gives id 0, for which findViewById returns null.
        return game.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    @Test
    public void play() throws Exception {
        ActivityController<GameActivity> controller = start();
        GameActivity game = controller.get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        show(game);
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // "wait" and "tap" read words[1], so a line without it throws.
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("wait"))
                pass(Double.parseDouble(words[1]));
            else if (words[0].equals("tap"))
                view(game, words[1]).performClick();
            else if (words[0].equals("back")) {
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            // Runs the tasks that are due now before the screen is printed.
            pass(0);
            show(game);
            if (game.isFinishing())
                break;
        }
        controller.pause().stop().destroy();
        System.out.println(game.isFinishing() ? "closed" : "stopped");
    }

    private void show(GameActivity game) {
        System.out.println("--");
        print(game.getWindow().getDecorView());
        if (ShadowToast.shownToastCount() > toasts)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown())
            return;
        if (view.getId() != View.NO_ID && view instanceof TextView)
            System.out.println(name(view, view.getId()) + ": " + ((TextView) view).getText());
        if (view.getId() != View.NO_ID && view instanceof ImageView) {
            String resource = name(((ImageView) view).getDrawable());
            // "picture" stands for a drawable whose resource Robolectric cannot name.
            System.out.println(name(view, view.getId()) + ": " + (resource.isEmpty() ? "picture" : resource));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }

    // The name of the resource that a drawable was made from, or "" where Robolectric doesn't know it.
    static String name(Drawable drawable) {
        // A null drawable and an unknown resource both give id 0, hence "".
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) : "";
    }

    private static String name(View view, int id) {
        return view.getResources().getResourceEntryName(id);
    }
}
