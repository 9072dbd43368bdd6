/*
 * Runs GameActivity under Robolectric by moving the main looper's clock forward with Play.pass and
 * reading views by their resource names; each test builds a fresh activity with start() and tears
 * it down with stop(). Helpers look up the shown question in the local table through Data to tap
 * its right or wrong button, and read the counters that table keeps by id. The other seats and the
 * votes differ from game to game, so most tests replay whole games, up to a fixed cap, until a run
 * reaches the case they check: a local turn, a survived vote, or the final. Polling goes through
 * until(), and the fields taps, finalTaps and voted carry state between the helpers within one
 * game.
 */
package com.quavivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

// Each part of the game, played as Play starts it. Seats 1 ... 6 have avatars imageView6 ... imageView1,
// names textView6 ... textView11 and markers imageView15 ... imageView20.
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Text of the question view once the game is over for the local seat.
     */
    private static final String FAREWELL = "You are the weakest link! Farewell!";
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    /**
     * taps counts every answer() call, while finalTaps counts only those made while "linier"
     * shows. finalIsPlayedToFiveAndSaved expects stored counter 3 to equal finalTaps * 100 / taps,
     * for example 3 of 12 taps giving 25.
     */
    private int taps, finalTaps;
    /**
     * Set by vote() and cleared in untilMyTurn once the answer buttons show again, so that at most
     * one vote is cast in each voting phase.
     */
    private boolean voted;

    /**
     * Both tap counters start again at zero with each game; voted is not reset here.
     */
    private void start() {
        controller = Play.start();
        game = controller.get();
        taps = finalTaps = 0;
    }

    private void stop() {
        // Runs the activity through to destroyed. Later helpers such as stored() still use this
        // activity as their Context.
        controller.pause().stop().destroy();
    }

    private View view(String name) {
        return Play.view(game, name);
    }

    /**
     * Seat 1 maps to imageView6 and seat 6 to imageView1.
     */
    private View avatar(int seat) {
        return view("imageView" + (7 - seat));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /**
     * Both this and image() return resource entry names, or "" where Play.name cannot tell the
     * resource.
     */
    private String background(String name) {
        return Play.name(view(name).getBackground());
    }

    private String image(String name) {
        return Play.name(((ImageView) view(name)).getDrawable());
    }

    // The local seat, whose name is green.
    private int mySeat() {
        // Scans the name views textView6 ... textView11 for opaque green, so it only works once
        // the names are shown; otherwise it throws.
        for (int seat = 1; seat <= 6; seat++)
            if (((TextView) view("textView" + (5 + seat))).getCurrentTextColor() == 0xff00ff00)
                return seat;
        throw new AssertionError("no local seat");
    }

    private String mine() {
        return text("textView" + (5 + mySeat()));
    }

    /**
     * Reads the count column of the row with this id. The tests use id 2 for final wins, id 3 for
     * the final's share of taps and id 4 for the banked total.
     */
    private int stored(int id) {
        SQLiteDatabase db = new Data(game).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT count FROM mytable WHERE id = ?", new String[]{"" + id});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }

    // The shown question's right and wrong answer, from its row in the database.
    private String[] answers() {
        SQLiteDatabase db = new Data(game).getReadableDatabase();
        // Matches the question text against the arc column; pat1 holds the right answer and pat2
        // the wrong one.
        Cursor cursor = db.rawQuery("SELECT pat1, pat2 FROM mytable WHERE arc = ?", new String[]{text("textView")});
        assertTrue("not a question of the database: " + text("textView"), cursor.moveToFirst());
        String[] answers = {cursor.getString(0), cursor.getString(1)};
        cursor.close();
        db.close();
        return answers;
    }

    private Button answer(boolean right) {
        // The two buttons carry the two answers in either order. If button4 shows the wanted
        // answer it is tapped; otherwise button2 is tapped.
        Button button = (Button) view(text("button4").equals(answers()[right ? 0 : 1]) ? "button4" : "button2");
        button.performClick();
        taps++;
        // Checked after the click, so a tap counts as a final tap when "linier" is visible once
        // the tap is handled.
        if (view("linier").isShown())
            finalTaps++;
        return button;
    }

    private int chain() {
        // The running chain as shown, for example 2000 after two right answers in a row.
        return Integer.parseInt(text("textView19"));
    }

    private boolean over() {
        return text("textView").equals(FAREWELL);
    }

    private boolean ended() {
        // Either pul6 or pul7 on imageView31 ends the final; finalIsPlayedToFiveAndSaved reads
        // pul6 as a local win.
        return view("imageView31").isShown() && image("imageView31").matches("pul[67]");
    }

    private void until(BooleanSupplier done) {
        // Polls every 0.2 s of looper time and fails after 1500 polls, which is 300 s without
        // reaching the condition.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("the game stands still", i < 1500);
            Play.pass(0.2);
        }
    }

    // The local player votes for the first other seat still in play.
    private int vote() {
        // The loop has no upper bound, so it needs at least one other seat to be shown.
        for (int seat = 1; ; seat++)
            if (seat != mySeat() && avatar(seat).isShown()) {
                avatar(seat).performClick();
                voted = true;
                return seat;
            }
    }

    // Plays on, voting once a vote opens, until the local countdown shows; false when the local
    // seat is voted out or the final has ended.
    private boolean untilMyTurn() {
        // A vote is cast when the answer buttons are hidden, "line" is shown and the clock
        // textView5 reads 25. This is the state votingRemovesASeatAndTheNextRoundFollows checks
        // right after a round ends.
        until(() -> {
            if (view("button4").isShown())
                voted = false;
            else if (!voted && view("line").isShown() && text("textView5").equals("25"))
                vote();
            // The local name view shows a countdown such as "0:15" during the local turn.
            return mine().startsWith("0:") || over() || ended();
        });
        // Gives false when the loop stopped because the game or the final ended first.
        return mine().startsWith("0:");
    }

    @Test
    public void startsOffline() {
        start();
        Play.pass(0.5);
        // pul1 on imageView31 marks the first round; pul2 is checked there after the first vote.
        assertEquals("pul1", image("imageView31"));
        assertTrue(view("line1").isShown());
        assertFalse(view("line2").isShown());
        Play.pass(6);
        for (int i = 6; i <= 11; i++)
            assertFalse(text("textView" + i).isEmpty());
        // Offline, the local seat is named "Player" and shows the a1 avatar.
        assertEquals("Player", mine());
        assertEquals("a1", image("imageView" + (7 - mySeat())));
        assertTrue(view("line").isShown());
        // Compared as sets because the two answers can sit on either button.
        assertEquals(new HashSet<>(Arrays.asList(answers())), new HashSet<>(Arrays.asList(text("button4"), text("button2"))));
    }

    @Test
    public void otherSeatsAnswerAndPassTheTurn() {
        start();
        Play.pass(6.5);
        // Seat 1's marker, imageView15, shows ais while that seat has the turn.
        assertEquals("ais", image("imageView15"));
        String[] answers = answers();
        Play.pass(4.7);
        double waited = 4.7;
        // Both buttons stay but1 while the seat is answering. The loop steps 0.1 s at a time until
        // one of them changes, which must happen before 8.05 s counted from the pass of 4.7 s.
        for (; background("button4").equals(background("button2")); waited += 0.1) {
            assertEquals("but1", background("button4"));
            Play.pass(0.1);
        }
        assertTrue(waited < 8.05);
        // The button still showing but1 is the one not picked, so the picked button is the other
        // one.
        Button answered = (Button) view(background("button4").equals("but1") ? "button2" : "button4");
        boolean right = answered.getText().toString().equals(answers[0]);
        assertEquals(right ? "but3" : "but4", Play.name(answered.getBackground()));
        // A right first answer makes the chain one step (1000) and lights imageView28 with klor1;
        // a wrong one leaves the chain at 0.
        assertEquals(right ? 1000 : 0, chain());
        assertEquals(right ? "klor1" : "klor", image("imageView28"));
        Play.pass(1);
        // One second later the turn has moved to seat 2's marker, and seat 1's marker shows nl.
        assertEquals("ais", image("imageView16"));
        assertEquals("nl", image("imageView15"));
    }

    @Test
    public void localTurnIsJudgedAndTimed() {
        start();
        Play.pass(6.5);
        view("button4").performClick();
        // Tapping an answer outside the local turn only raises this toast.
        assertEquals("Not your move", ShadowToast.getTextOfLatestToast());
        // next and after run the cases right, then wrong, then timeout, then "", which stops the
        // loop. A new game resets only next, to "right", so an unchecked case resumes after one
        // right answer. For example, if a game ends with after set to "timeout", the new game
        // plays right and then timeout.
        String next = "right", after = "wrong";
        for (int games = 1; !next.isEmpty(); ) {
            if (!untilMyTurn()) {
                assertTrue(++games <= 10);
                stop();
                start();
                next = "right";
                continue;
            }
            assertEquals("0:15", mine());
            // The local turn starts with a 100 ms vibration.
            assertEquals(100, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
            int steps = chain() / 1000;
            if (next.equals("right")) {
                // one right answer a game, so that the round's votes need not all go to the local seat
                assertEquals("but3", Play.name(answer(true).getBackground()));
                // The chain grows by one step up to five, and the lit marker moves from
                // imageView28 down to imageView24. For example, steps = 2 gives a chain of 3000
                // and klor1 on imageView26.
                assertEquals(Math.min(steps + 1, 5) * 1000, chain());
                assertEquals("klor1", image("imageView" + (28 - Math.min(steps, 4))));
                next = after;
                continue;
            }
            if (next.equals("wrong"))
                assertEquals("but4", Play.name(answer(false).getBackground()));
            else {
                // Timeout case: waits until the local clock reads 0:0 or the round ends and hides
                // the buttons.
                until(() -> mine().equals("0:0") || !view("button4").isShown());
                if (!view("button4").isShown())
                    continue; // the round clock ran out first
                // When the clock runs out, the wrong answer's button still shows but1 and turns
                // but4 within 0.8 s, so the timeout is judged as the wrong answer.
                String wrong = text("button4").equals(answers()[1]) ? "button4" : "button2";
                assertEquals("but1", background(wrong));
                Play.pass(0.8);
                assertEquals("but4", background(wrong));
            }
            // After a wrong answer or a timeout the chain is back at 0 and imageView28 is unlit.
            assertEquals(0, chain());
            assertEquals("klor", image("imageView28"));
            // the chain starts anew: the next seat's right answer makes it one step
            Play.pass(1.1);
            // Waits until the next seat has answered, which shows as the two buttons no longer
            // matching, or until the round ends.
            until(() -> !view("button4").isShown() || !background("button4").equals(background("button2")));
            if (view("button4").isShown())
                assertEquals(background("button4").equals("but3") || background("button2").equals("but3") ? 1000 : 0, chain());
            next = after = next.equals("wrong") ? "timeout" : "";
        }
    }

    @Test
    public void bankMovesTheChainIntoScoreAndStoredTotal() {
        start();
        int before = stored(4), banked = 0;
        Play.pass(6.5);
        // Banking outside the local turn only raises this toast.
        view("imageView30").performClick();
        assertEquals("During your reply", ShadowToast.getTextOfLatestToast());
        // Needs two banks within one game; a new game starts the count again.
        for (int games = 1, banks = 0; banks < 2; ) {
            if (!untilMyTurn()) {
                assertTrue(++games <= 10);
                stop();
                start();
                banks = 0;
                continue;
            }
            int chain = chain(), score = Integer.parseInt(text("textView27"));
            // Banking only happens with a positive chain. It adds the chain to the score in
            // textView27 and empties the chain.
            if (chain > 0) {
                view("imageView30").performClick();
                assertEquals(score + chain, Integer.parseInt(text("textView27")));
                assertEquals(0, chain());
                assertEquals("klor", image("imageView28"));
                banked += chain;
                banks++;
            }
            // A right answer after banking builds a chain for the next local turn.
            answer(true);
        }
        stop();
        // The stored total is checked only after the activity is destroyed.
        assertEquals(before + banked, stored(4));
    }

    @Test
    public void votingRemovesASeatAndTheNextRoundFollows() {
        for (int games = 1; ; games++) {
            assertTrue(games <= 10);
            start();
            assertTrue(untilMyTurn());
            answer(true);
            // The answer buttons hide when the round ends and the vote begins.
            until(() -> !view("button4").isShown());
            assertTrue(view("line").isShown());
            assertEquals("25", text("textView5"));
            int seat = vote();
            // The voted seat's marker, imageView14 + seat, shows xach.
            assertEquals("xach", image("imageView" + (14 + seat)));
            Play.pass(10);
            int removed = 0;
            // Exactly one avatar must be hidden after the vote.
            for (int i = 1; i <= 6; i++)
                if (!avatar(i).isShown()) {
                    assertEquals(0, removed);
                    removed = i;
                }
            assertNotEquals(0, removed);
            // If the local seat was the one removed, this game cannot show the next round, so a
            // new one starts.
            if (over()) {
                stop();
                continue;
            }
            // Second round: pul2 shows, and 6.5 s later the questions return without the removed
            // seat.
            assertEquals("pul2", image("imageView31"));
            Play.pass(6.5);
            assertTrue(view("button4").isShown());
            for (int i = 1; i <= 6; i++)
                assertEquals(i != removed, avatar(i).isShown());
            stop();
            return;
        }
    }

    @Test
    public void silentLocalSeatIsVotedOut() {
        start();
        // A local player who never answers is voted out eventually.
        until(this::over);
        assertFalse(avatar(mySeat()).isShown());
        // After 30 s more the farewell still stands, with no answer buttons and no round image
        // shown.
        Play.pass(30);
        assertEquals(FAREWELL, text("textView"));
        assertFalse(view("button4").isShown());
        assertFalse(view("imageView31").isShown());
    }

    @Test
    public void finalIsPlayedToFiveAndSaved() {
        for (int games = 1; ; games++) {
            assertTrue(games <= 40);
            start();
            int wins = stored(2);
            // Answers right on each local turn until the local seat is out or the final ends.
            while (untilMyTurn())
                answer(true);
            if (over()) {
                stop();
                continue;
            }
            int left = 0;
            for (int i = 1; i <= 6; i++)
                left += avatar(i).isShown() ? 1 : 0;
            // The final is played between two seats.
            assertEquals(2, left);
            // A win shows klor1 on imageView34 and klor on imageView24; a loss shows the reverse.
            boolean won = image("imageView31").equals("pul6");
            assertEquals(won ? "klor1" : "klor", image("imageView34"));
            assertEquals(won ? "klor" : "klor1", image("imageView24"));
            assertEquals(wins + (won ? 1 : 0), stored(2));
            // Integer percentage of taps made in the final, for example 4 of 14 giving 28.
            assertEquals(finalTaps * 100 / taps, stored(3));
            stop();
            return;
        }
    }

    @Test
    public void leavingStopsTheMusicAndBackClosesTheGame() throws Exception {
        start();
        int before = stored(4);
        Play.pass(20);
        // away and back mid-round: the music stops, the game goes on
        controller.pause().stop();
        // player is private, so it is read by reflection.
        Field player = GameActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertFalse(((MediaPlayer) player.get(game)).isPlaying());
        controller.restart().resume();
        String away = text("textView5");
        Play.pass(2);
        // The round clock keeps moving after the activity resumes.
        assertNotEquals(away, text("textView5"));
        // Back is sent as a key-down followed by a key-up, as a device would send it.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
        stop();
        // After destroy, neither the clock nor the question changes, and the banked total stays as
        // it was.
        String clock = text("textView5"), question = text("textView");
        Play.pass(30);
        assertEquals(clock, text("textView5"));
        assertEquals(question, text("textView"));
        assertEquals(before, stored(4));
    }

    @Test
    public void signedInSeatsShowOtherUsers() throws Exception {
        // The Firebase stubs read these properties: the users' JSON file and the signed-in uid1,
        // who is Anna. The finally block clears them for the other tests.
        System.setProperty("firebase.data", "stubs/firebase.json");
        System.setProperty("firebase.uid", "uid1");
        JSONObject users = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/firebase.json")), StandardCharsets.UTF_8)).getJSONObject("Users");
        try {
            // Keyed by username, so this assumes each name in the file is unique.
            Map<String, JSONObject> byName = new HashMap<>();
            for (Iterator<String> ids = users.keys(); ids.hasNext(); ) {
                JSONObject user = users.getJSONObject(ids.next());
                byName.put(user.getString("username"), user);
            }
            start();
            Play.pass(6.5);
            assertEquals("Anna", mine());
            // Index 0 stays unused so that the index is the seat.
            JSONObject[] seats = new JSONObject[7];
            for (int seat = 1; seat <= 6; seat++) {
                seats[seat] = byName.get(text("textView" + (5 + seat)));
                assertEquals(seat == mySeat(), seats[seat].getString("username").equals("Anna"));
            }
            avatar(1).performClick();
            assertTrue(view("textView30").isShown());
            // Tapping a seat's avatar shows that user's status in textView30, padded with two
            // spaces on each side; tapping circle2 hides both views.
            assertEquals("  " + seats[1].getString("status") + "  ", text("textView30"));
            view("circle2").performClick();
            assertFalse(view("circle2").isShown());
            assertFalse(view("textView30").isShown());
            // Picasso loads the pictures on its own threads
            until(() -> seats[1].optString("imageURL").endsWith("/" + image("circle2")));
            for (int seat = 1; seat <= 6; seat++) {
                String avatar = "imageView" + (7 - seat), url = seats[seat].optString("imageURL");
                until(() -> url.endsWith("/" + image(avatar)));
            }
            stop();
            // fewer than six other users: none, then two, who may sit at more than one seat
            Path few = Files.createTempFile("users", ".json");
            System.setProperty("firebase.data", few.toString());
            for (String others : new String[]{"", "Boris,Clara"}) {
                JSONObject some = new JSONObject().put("uid1", users.get("uid1"));
                if (!others.isEmpty())
                    some.put("uid2", users.get("uid2")).put("uid3", users.get("uid3"));
                Files.write(few, new JSONObject().put("Users", some).toString().getBytes(StandardCharsets.UTF_8));
                start();
                Play.pass(6.5);
                assertEquals("Anna", mine());
                for (int seat = 1; seat <= 6; seat++)
                    if (seat != mySeat())
                        assertTrue(Arrays.asList(others.split(",")).contains(text("textView" + (5 + seat))));
                avatar(mySeat() == 1 ? 2 : 1).performClick();
                // The status view shows only when there are other users.
                assertEquals(!others.isEmpty(), view("textView30").isShown());
                Play.pass(10);
                assertTrue(view("button4").isShown());
                stop();
            }
        } finally {
            System.clearProperty("firebase.data");
            System.clearProperty("firebase.uid");
        }
    }

    // Data: the database is copied on the first start only, so a later start keeps what was saved.
    @Test
    public void laterStartKeepsSavedCounters() {
        start();
        stop();
        ContentValues values = new ContentValues();
        values.put("count", 4321);
        // Overwrites counter 4 between two starts; the second start must keep 4321.
        SQLiteDatabase db = new Data(game).getWritableDatabase();
        db.update("mytable", values, "id = ?", new String[]{"4"});
        db.close();
        start();
        stop();
        assertEquals(4321, stored(4));
    }

    // The picker draws 40 different questions a round.
    @Test
    public void roundQuestionsAreDistinct() throws Exception {
        // rr is private, so it is read by reflection; its first 40 entries are the round's draws,
        // checked over ten starts.
        Field rr = GameActivity.class.getDeclaredField("rr");
        rr.setAccessible(true);
        for (int i = 0; i < 10; i++) {
            start();
            int[] drawn = Arrays.copyOf((int[]) rr.get(game), 40);
            assertEquals(40, Arrays.stream(drawn).distinct().count());
            stop();
        }
    }
}
