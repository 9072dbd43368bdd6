/*
 * Runs a quiz game where the local player takes one of six seats beside five simulated opponents,
 * answers two-choice questions from a local SQLite table, builds and banks a shared chain, and
 * votes a seat out when each timed round ends. Skizb starts a round; ShowArc shows a question and
 * StartTurn routes it to Cikl for a simulated seat or to Timer1 for the local player, and Stugel
 * scores it and schedules the next. Timer, Timer2, Urishner, Kvjarkel and Eracnel run the vote and
 * elimination. After four eliminations Skizb1 plays a final with no round clock, which St ends
 * through End1 or End2, and both save stats.
 */
package com.quavivia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Seat avatar taps arrive in onClick. Of the rewarded ad callbacks, only the one for a closed ad
 * does anything: it starts the next round.
 */
public class GameActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Background music. Each phase releases it and builds a new one from a raw resource, and
     * onStop and onDestroy call it directly, so it must exist from the end of onCreate on.
     */
    private MediaPlayer player;
    /**
     * ig1 to ig6 hold each seat's turn marker or vote mark, and ig points at the one that shows
     * the turn marker now; ib1 to ib5 and lb1 to lb5 are two rows of five lights.
     */
    private ImageView ig1, ig2, ig3, ig4, ig5, ig6, imgpic, lb1, lb2, lb3, ib1, ig, ib2, ib3, ib4, ib5, lb4, lb5;
    /**
     * img1 to img6 are the seat avatars; img becomes the local player's avatar once the seat is
     * chosen, and imgmard shows an opponent's profile picture in a popup.
     */
    private CircleImageView img1, img2, img3, img4, img5, img6, img, imgmard;
    /**
     * textt is the local player's name label; Timer1 writes the countdown into it and the answer
     * paths put nm back.
     */
    private TextView texttime, textt, text1, text2, text3, text4, text5, text6, text, textb, textsc, mardtext, txt;
    private Bitmap myBitmap;
    private Button but1, but2, but;
    /**
     * Indexes into users, one per seat: numbers.get(n - 1) belongs to seat n. It stays empty
     * offline or when no other user exists, which ShowMard checks before reading it.
     */
    ArrayList<Integer> numbers = new ArrayList<Integer>();
    private Random rand;
    private String nm;
    /**
     * t holds the round intro or the round and vote clocks, turnTimer a simulated turn, the vote
     * run or the removal delay, revealTimer the pause before the next question, and answerTimer
     * the local countdown.
     */
    private CountDownTimer t, turnTimer, revealTimer, answerTimer;
    private LinearLayout line, line1, line2, line3, line4, line5, line6, linear, lin;
    private RelativeLayout line7;
    private DatabaseReference ref;
    private FirebaseUser firebaseUser;
    private FirebaseAuth fauth;
    private Animation anim1, anim2;
    private Data mData;
    private String currentuserid;

    /**
     * Users loaded by ShowIcon, leaving out the signed-in one; numbers indexes into this list.
     */
    private List<User> users = new ArrayList<User>();
    private ImageView butbank;
    private String[] names = new String[6];
    private Vibrator vib;
    private AdView mAdView;
    private RewardedVideoAd mAd;

    /**
     * For seat indexes 0 to 5, 0 means eliminated and any other value is 1 plus the votes taken
     * this round. Index 6 stays 1 as a stop value for the turn rotation in Stugel. The offline
     * setup briefly keeps avatar numbers here before onCreate sets every entry to 1.
     */
    private int[] k = new int[7];
    /**
     * tex is the local seat and hert the seat whose turn it is; hr is the first seat still in
     * play, where the rotation wraps. ch is the answer given, chtrue the button (1 or 2) with the
     * right one, not the index into rr of the current question, and tex1 the local avatar number.
     */
    private int not = 2, tex1, hert = 1, hr = 1, ch = 1, kk, chtrue;
    /**
     * cxmel is 1 while the answer buttons take the local player's press, sexmel is 1 while the
     * local player may cast a vote, and rt is a simulated seat's thinking time in 800 ms steps.
     */
    private int rt = 8, tex = 3, cxmel = 0, end = 0, sexmel = 0;
    /**
     * pul is the round number from 1, which picks the round picture and the length of the vote
     * run. bank is the chain length from 0 to 5, tb its value at 1000 a link, and sexm is 1 while
     * the bank button works. count_haxt rises on a final win.
     */
    private int pul = 1, first = 1, count_haxt, count_imac, count_bank, bank = 0, tb = 0, score = 0, sexm = 0;
    /**
     * tiv is 1 during the final, where tiv1 and tiv2 count the right answers of the local player
     * and of the other seat; the first to reach 5 ends the game. tivcxal rises by one on each
     * wrong answer.
     */
    private int m_r, tiv1 = 0, tiv2 = 0,tt,tiv=0,tivcxal=1;
    private String profim = "";
    private SoundPool sounds;
    /**
     * Sample ids returned by SoundPool.load, passed to play.
     */
    private int soundIncorrect, soundCorrect, soundQuestion, soundTick, soundBank;
    /**
     * imac counts the local player's right answers in the final and harc every local answer, and
     * SetVal stores their ratio as a percentage. pat1 and pat2 count local right and wrong answers
     * in a normal round; while pat1 is 0, Kvjarkel gives every simulated vote to the local seat.
     */
    private int imac = 0, harc = 0, pat1 = 0, pat2 = 0;

    /**
     * Offline name pool with ttiv entries; the setup reads values[tt - 1] with tt from 1 to 60.
     */
    String[] values = {"Liam", "Noah", "Olivr", "Elijah", "William", "James", "Benjamin", "Lucas", "Henry", "Alexader", "Olvia", "Emma", "Ava", "Charlotte", "Sophia", "Amelia", "Isabella", "Mia", "Evelyn", "Harper", "Jason", "Jeffrey", "Ryan", "Jacob", "Gary", "Jonathan", "Stephen", "Larry", "Justin", "Scott", "Nicole", "Pamela", "Brenda", "Anna", "Helen", "Angela", "Shirley", "Amy", "Samantha", "Katherine", "Gregory", "Frank", "Harold", "Keith", "Christian", "Roger", "Noah", "Gerald", "Carl", "Terry", "Gloria", "Frances", "Jacqueline", "Martha", "Hannah", "Andrea", "Cheryl", "Megan", "Judith", "Evelyn",};

    private int ttiv=60;
    /**
     * Work array for the question draw, one slot per table row, so the table may hold at most 1600
     * rows.
     */
    private int[] m = new int[1600];
    /**
     * Cursor positions of the questions drawn for a round. Only the first 40 are filled, and
     * ShowArc reads rr[not].
     */
    private int[] rr = new int[100];
    /**
     * onCreate sets this to the table's row count before any draw runs.
     */
    private int parz_arc = 889;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, since the game runs on timers with no touch needed for long
        // stretches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        // When no one is signed in, currentuserid stays null and the offline branch below fills
        // the seats instead.
        ref = FirebaseDatabase.getInstance().getReference();
        fauth = FirebaseAuth.getInstance();
        firebaseUser = fauth.getCurrentUser();
        if (firebaseUser != null) {
            currentuserid = fauth.getCurrentUser().getUid();
        }
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Loads the rewarded ad ahead of time so Govazd can show it between rounds.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
        // Plays up to 10 sounds at once on the music stream.
        sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundQuestion = sounds.load(this, R.raw.big1, 1);
        soundCorrect = sounds.load(this, R.raw.correct, 1);
        soundIncorrect = sounds.load(this, R.raw.incorrect, 1);
        soundBank = sounds.load(this, R.raw.bank, 1);
        soundTick = sounds.load(this, R.raw.big, 1);
        // anim1 plays as questions, pictures and vote prompts come in; anim2 plays as the profile
        // popup opens.
        anim1 = AnimationUtils.loadAnimation(this, R.anim.anim1);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.anim2);
        text = findViewById(R.id.textView);
        line = findViewById(R.id.line);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        linear = findViewById(R.id.linier);
        line7 = findViewById(R.id.line7);
        but1 = findViewById(R.id.button4);
        but2 = findViewById(R.id.button2);
        img1 = findViewById(R.id.imageView6);
        img2 = findViewById(R.id.imageView5);
        img3 = findViewById(R.id.imageView4);
        img4 = findViewById(R.id.imageView3);
        img5 = findViewById(R.id.imageView2);
        img6 = findViewById(R.id.imageView1);
        imgmard = findViewById(R.id.circle2);
        // Tapping the profile popup hides it and disables it until ShowMard opens it again.
        imgmard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgmard.setVisibility(View.INVISIBLE);
                mardtext.setVisibility(View.INVISIBLE);
                imgmard.setEnabled(false);
            }
        });
        // The six avatars share onClick, which either takes a vote or shows a profile.
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        // Only a starting value; the seat switch below replaces it with the avatar of the chosen
        // seat.
        img = new CircleImageView(this);
        ib1 = findViewById(R.id.imageView28);
        ib2 = findViewById(R.id.imageView27);
        ib3 = findViewById(R.id.imageView26);
        ib4 = findViewById(R.id.imageView25);
        ib5 = findViewById(R.id.imageView24);
        lb1 = findViewById(R.id.imageView38);
        lb2 = findViewById(R.id.imageView37);
        lb3 = findViewById(R.id.imageView36);
        lb4 = findViewById(R.id.imageView35);
        lb5 = findViewById(R.id.imageView34);
        lin = findViewById(R.id.linier);
        imgpic = findViewById(R.id.imageView31);
        mardtext = findViewById(R.id.textView30);
        text1 = findViewById(R.id.textView6);
        text2 = findViewById(R.id.textView7);
        text3 = findViewById(R.id.textView8);
        text4 = findViewById(R.id.textView9);
        text5 = findViewById(R.id.textView10);
        text6 = findViewById(R.id.textView11);
        textb = findViewById(R.id.textView19);
        textsc = findViewById(R.id.textView27);
        texttime = findViewById(R.id.textView5);
        // ig starts on seat 1's marker because ShowArc clears ig before it moves it, so ig must
        // already point at a view.
        ig = ig1 = findViewById(R.id.imageView15);
        ig2 = findViewById(R.id.imageView16);
        ig3 = findViewById(R.id.imageView17);
        ig4 = findViewById(R.id.imageView18);
        ig5 = findViewById(R.id.imageView19);
        ig6 = findViewById(R.id.imageView20);
        butbank = findViewById(R.id.imageView30);
        butbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sexm is 1 only while the local player's answer timer is running, which is set in
                // StartTurn.
                if (sexm == 1) {
                    sounds.play(soundBank, 1, 1, 0, 0, 1);
                    // Banking moves the current chain into score and the stored bank total, and
                    // clears it.
                    score += tb;
                    count_bank += tb;

                    textsc.setText("" + score);

                    tb = 0;
                    bank = 0;
                    textb.setText("" + tb);
                    ShowBank(0);
                    sexm = 0;
                } else {

                    Tost1();
                }
            }
        });
        rand = new Random();
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Signed in, ShowIcon fills the opponent seats and Retrivuserinfo the local one; both read
        // the database without blocking, so their results can arrive after onCreate ends.
        if (firebaseUser != null) {

            ShowIcon();
            Retrivuserinfo();

        } else {
            // offline: random bot names and avatars
            tt = rand.nextInt(ttiv) + 1;
            text1.setText(values[tt-1]);
            // Avatar numbers 1 to 50 choose drawables named a1 to a50. Each later seat draws again
            // until its number differs from every earlier seat's, and each name draws again until
            // its text differs from every earlier label.
            k[0] = rand.nextInt(50) + 1;
            String uri = "@drawable/a"+k[0];
            int imagResource = getResources().getIdentifier(uri, null, getPackageName());
            img1.setImageResource(imagResource);
            tt = rand.nextInt(ttiv) + 1;
            while (values[tt-1].contentEquals(text1.getText())) {

                tt = rand.nextInt(ttiv) + 1;
            }
            text2.setText(values[tt-1]);
            k[1] = rand.nextInt(50) + 1;
            while (k[1] == k[0]) {

                k[1] = rand.nextInt(50) + 1;
            }
            uri = "@drawable/a"+k[1];
            imagResource = getResources().getIdentifier(uri, null, getPackageName());
            img2.setImageResource(imagResource);
            tt = rand.nextInt(ttiv) + 1;
            while (values[tt-1].contentEquals(text1.getText()) | values[tt-1].contentEquals(text2.getText())) {

                tt = rand.nextInt(ttiv) + 1;
            }
            text3.setText(values[tt-1]);
            k[2] = rand.nextInt(50) + 1;
            while ((k[2] == k[0]) | (k[2] == k[1])) {

                k[2] = rand.nextInt(50) + 1;
            }
            uri = "@drawable/a"+k[2];
            imagResource = getResources().getIdentifier(uri, null, getPackageName());
            img3.setImageResource(imagResource);
            tt = rand.nextInt(ttiv) + 1;
            while (values[tt-1].contentEquals(text1.getText()) | values[tt-1].contentEquals(text2.getText()) | values[tt-1].contentEquals(text3.getText())) {

                tt = rand.nextInt(ttiv) + 1;
            }
            text4.setText(values[tt-1]);
            k[3] = rand.nextInt(50) + 1;
            while ((k[3] == k[0]) | (k[3] == k[1]) | (k[3] == k[2])) {

                k[3] = rand.nextInt(50) + 1;
            }
            uri = "@drawable/a"+k[3];
            imagResource = getResources().getIdentifier(uri, null, getPackageName());
            img4.setImageResource(imagResource);
            tt = rand.nextInt(ttiv) + 1;
            while (values[tt-1].contentEquals(text1.getText()) | values[tt-1].contentEquals(text2.getText()) | values[tt-1].contentEquals(text3.getText()) | values[tt-1].contentEquals(text4.getText())) {

                tt = rand.nextInt(ttiv) + 1;
            }
            text5.setText(values[tt-1]);
            k[4] = rand.nextInt(50) + 1;
            while ((k[4] == k[0]) | (k[4] == k[1]) | (k[4] == k[2]) | (k[4] == k[3])) {

                k[4] = rand.nextInt(50) + 1;
            }
            uri = "@drawable/a"+k[4];
            imagResource = getResources().getIdentifier(uri, null, getPackageName());
            img5.setImageResource(imagResource);
            tt = rand.nextInt(ttiv) + 1;
            while (values[tt-1].contentEquals(text1.getText()) | values[tt-1].contentEquals(text2.getText()) | values[tt-1].contentEquals(text3.getText()) | values[tt-1].contentEquals(text4.getText()) | values[tt-1].contentEquals(text5.getText())) {

                tt = rand.nextInt(ttiv) + 1;
            }
            text6.setText(values[tt-1]);
            k[5] = rand.nextInt(50) + 1;
            while ((k[5] == k[0]) | (k[5] == k[1]) | (k[5] == k[2]) | (k[5] == k[3]) | (k[5] == k[4])) {

                k[5] = rand.nextInt(50) + 1;
            }
            uri = "@drawable/a"+k[5];
            imagResource = getResources().getIdentifier(uri, null, getPackageName());
            img6.setImageResource(imagResource);

        }
        // The first vote mark image; ShowXach replaces the bitmap whenever a mark is drawn.
        int resid = getResources().getIdentifier("xach", "raw", getPackageName());
        myBitmap = BitmapFactory.decodeResource(getResources(), resid);
        // pick the seat of the local player
        switch (rand.nextInt(5)) {

            // nextInt(5) gives 0 to 4, so the local seat is 2 to 6 and seat 1 always holds an
            // opponent.
            case 0:
                tex = 2;
                textt = text2;
                text2.setTextColor(Color.GREEN);
                img = img2;
                break;
            case 1:
                tex = 3;
                textt = text3;
                text3.setTextColor(Color.GREEN);
                img = img3;
                break;
            case 2:
                tex = 4;
                textt = text4;
                text4.setTextColor(Color.GREEN);
                img = img4;
                break;
            case 3:
                tex = 5;
                textt = text5;
                text5.setTextColor(Color.GREEN);
                img = img5;
                break;
            case 4:
                tex = 6;
                textt = text6;
                text6.setTextColor(Color.GREEN);
                img = img6;
                break;
        }
        // Placeholders that never start, so cancel() on t, turnTimer, revealTimer and answerTimer
        // has an object to act on before the real timers are built. Each one is replaced later.
        t = new CountDownTimer(100, 10) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        turnTimer = new CountDownTimer(100, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        revealTimer = new CountDownTimer(100, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        answerTimer = new CountDownTimer(100, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        // Answer button 1 works only while cxmel is 1. It stops the countdown and the turn timer,
        // records choice 1, clears cxmel so a second press only shows the toast, counts the answer
        // in harc, scores it, and puts back the name that the countdown overwrote.
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cxmel == 1) {
                    answerTimer.cancel();
                    ch = 1;
                    turnTimer.cancel();
                    cxmel = 0;
                    but = but1;
                    harc++;
                    Stugel();
                    textt.setText(nm);

                } else {
                    Tost();

                }
            }
        });
        // Same as answer button 1, with choice 2.
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cxmel == 1) {
                    answerTimer.cancel();
                    ch = 2;
                    turnTimer.cancel();
                    cxmel = 0;
                    but = but2;

                    harc++;
                    Stugel();
                    textt.setText(nm);

                } else {
                    Tost();
                }
            }
        });
        // If createDataBase fails it becomes an Error that ends the app, so every later query can
        // take the table as present.
        mData = new Data(this);
        try {
            mData.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            mData.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        SQLiteDatabase db = mData.getWritableDatabase();
        // Rows are read by cursor position: position 0 gives the default player name from arc,
        // positions 1 to 3 the stored counters, and position 4 the local avatar number. The row
        // count bounds the question draw.
        Cursor cursor = db.query("mytable", null, null, null, null, null, null);
        parz_arc = cursor.getCount();
        cursor.moveToPosition(0);
        nm = cursor.getString(cursor.getColumnIndex("arc"));
        cursor.moveToPosition(1);
        count_haxt = cursor.getInt(cursor.getColumnIndex("count"));

        cursor.moveToPosition(2);
        count_imac = cursor.getInt(cursor.getColumnIndex("count"));

        cursor.moveToPosition(3);
        count_bank = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.moveToPosition(4);
        tex1 = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        db.close();
        // Builds the local avatar name, for example tex1 = 7 gives drawable a7.
        String uri = "@drawable/a"+tex1;
        int imagResource = getResources().getIdentifier(uri, null, getPackageName());
        // Offline, this replaces the random name the branch above put on the local seat; signed
        // in, Retrivuserinfo may replace it again.
        textt.setText(nm);
        img.setImageResource(imagResource);
        // Puts every seat in play with no votes, overwriting the avatar numbers the offline branch
        // left in k, and sets the stop value k[6].
        for (int m = 0; m < 7; m++)
            k[m] = 1;
        // Created here so the first Skizb and onStop find a player to stop and release.
        player = MediaPlayer.create(this, getResources().getIdentifier("start1", "raw", getPackageName()));


    }

    /**
     * Loads every user once, keeps those whose id differs from currentuserid, draws six of them
     * and fills each opponent seat's name and picture, leaving the local seat alone.
     */
    public void ShowIcon() {
        Query reference;
        reference = FirebaseDatabase.getInstance().getReference("Users");
        users.clear();
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                int q = 0;
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    if (dataSnapshot.hasChild("id")) {
                        // Users without an id child are skipped, and so is the signed-in user.
                        if ((!dataSnapshot.child("id").getValue().equals(currentuserid))) {
                            User user = dataSnapshot.getValue(User.class);
                            users.add(user);
                            q++;

                        }
                    }
                }


                numbers.clear();
                // q counts other users with an id; with none, the seats keep the layout's names.
                if (q == 0)
                    return;

                // six random opponents, distinct while there are users enough
                while (numbers.size() < 6) {
                    // Example with q = 3: the first three draws are distinct indexes from 0 to 2;
                    // after that size >= q lets any index through, so users repeat across seats.
                    int random = rand.nextInt(q);
                    if (!numbers.contains(random) | numbers.size() >= q) {
                        numbers.add(random);
                    }

                }
                // Seat 1 needs no tex check, since the local seat is never 1.
                text1.setText(users.get(numbers.get(0)).getUsername());
                if (tex != 2)
                    text2.setText(users.get(numbers.get(1)).getUsername());
                if (tex != 3)
                    text3.setText(users.get(numbers.get(2)).getUsername());
                if (tex != 4)
                    text4.setText(users.get(numbers.get(3)).getUsername());
                if (tex != 5)
                    text5.setText(users.get(numbers.get(4)).getUsername());
                if (tex != 6)
                    text6.setText(users.get(numbers.get(5)).getUsername());
                // Picasso loads each picture in the background and shows the placeholder until it
                // arrives.
                Picasso.get().load(users.get(numbers.get(0)).getImageURL()).placeholder(R.drawable.profile_image).into(img1);
                if (tex != 2)
                    Picasso.get().load(users.get(numbers.get(1)).getImageURL()).placeholder(R.drawable.profile_image).into(img2);
                if (tex != 3)
                    Picasso.get().load(users.get(numbers.get(2)).getImageURL()).placeholder(R.drawable.profile_image).into(img3);
                if (tex != 4)
                    Picasso.get().load(users.get(numbers.get(3)).getImageURL()).placeholder(R.drawable.profile_image).into(img4);
                if (tex != 5)
                    Picasso.get().load(users.get(numbers.get(4)).getImageURL()).placeholder(R.drawable.profile_image).into(img5);
                if (tex != 6)
                    Picasso.get().load(users.get(numbers.get(5)).getImageURL()).placeholder(R.drawable.profile_image).into(img6);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    /**
     * Shown when an answer button is pressed outside the local player's turn.
     */
    public void Tost() {
        Toast.makeText(this, "Not your move", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when the bank button is pressed outside the local answer window.
     */
    public void Tost1() {
        Toast.makeText(this, "During your reply", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scores the answer of seat hert and moves the game on. ch comes from the button handlers or
     * Timer1 for the local seat, or is drawn here for a simulated seat. It colors the chosen
     * button, updates the chain or the final tallies, moves hert to the next seat in play, draws
     * the next thinking time and, after one second, shows the next question.
     */
    public void Stugel() {


        // bots answer correctly two times out of three
        if (hert != tex) {
            switch (rand.nextInt(3)) {
                case 0:
                    ch = chtrue;
                    break;
                case 1:
                    ch = chtrue;
                    break;
                // When chtrue is 1 the wrong pick is 0, which still differs from chtrue and
                // selects but2.
                case 2:
                    ch = chtrue - 1;
                    break;
            }


            if (ch == 1)
                but = but1;
            else
                but = but2;
        }
        if (ch == chtrue) {
            sounds.play(soundCorrect, 1, 1, 0, 0, 1);
            but.setBackgroundResource(R.drawable.but3);
            // In the final, right answers go to tiv1 for the local seat and to tiv2 for the other
            // seat, each lit on its own row, and the chain display is not touched.
            if (tiv==1){
                if (hert==tex){
                    imac++;
                    tiv1++;
                    ShowBank1(tiv1);
                }else {
                    tiv2++;
                    ShowBank(tiv2);
                }
            }
            else
                if (hert == tex)
                    pat1++;
            // The chain stops at 5 links, worth 5000. Example: after two right answers bank is 2,
            // and a third gives bank 3 and tb 3000; a sixth in a row leaves both unchanged.
            if (pul < 6 &bank<5 ){
                bank++;
                if (tiv == 0) {
                    ShowBank(bank);
                    tb = bank * 1000;
                    textb.setText("" + tb);
                }
            }
        } else {
            // A wrong answer from any seat breaks the team chain, and the part not yet banked is
            // lost.
            if (pul < 6) {
                but.setBackgroundResource(R.drawable.but4);
                sounds.play(soundIncorrect, 1, 1, 0, 0, 1);
                if (hert == tex)
                    pat2++;
                bank = 0;
                tb = 0;
                if (tiv == 0) {
                    ShowBank(0);
                    tb = 0;
                    textb.setText("" + tb);
                }
            }
            else
                ShowXach(tex, tivcxal);
            tivcxal++;
        }
        // move to the next player still in the game
        hert++;
        // Example: seat 4 is out (k[3] = 0) and hert is 3, so it goes to 4, then skips to 5. From
        // seat 6 it reaches 7, where k[6] stops the loop, and wraps to hr.
        while (k[hert - 1] == 0)
            hert++;
        if (hert > 6)
            hert = hr;
        // 6 to 10 steps of 800 ms, so the next simulated seat thinks for 4.8 to 8 seconds in Cikl.
        rt = rand.nextInt(5) + 6;
        // A one-second pause keeps the colored result in view before ShowArc resets the buttons;
        // St may cancel it when the final is decided.
        revealTimer = new CountDownTimer(1000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ShowArc();

                StartTurn();
            }
        }.start();
        if (tiv==1){
        St();}



    }

    public void Timer1() {
        answerTimer = new CountDownTimer(12800, 800) {
            // Shadows the field k inside this timer and only counts the display down from 15.
            int k = 15;

            public void onTick(long millisUntilFinished) {
                textt.setText("0:" + k);
                k--;


            }

            public void onFinish() {
                // 0 matches neither button, so Stugel takes the wrong-answer branch.
                ch = 0;
                turnTimer.cancel();
                cxmel = 0;
                // the button with the wrong answer turns red
                but = chtrue == 1 ? but2 : but1;
                // A timeout still counts toward harc, which lowers the stored percentage.
                harc++;
                Stugel();
                textt.setText(nm);
            }
        }.start();


    }

    /**
     * Runs after each final answer. When tiv1 or tiv2 reaches 5 it cancels the clock, turn and
     * reveal timers, including the reveal Stugel has just started, so no further question comes,
     * then ends the game.
     */
    public void St() {
        if (tiv1 == 5) {
            t.cancel();
            turnTimer.cancel();
            revealTimer.cancel();
            End1();
        }
        if (tiv2==5) {
            t.cancel();
            turnTimer.cancel();
            revealTimer.cancel();
            End2();
        }

    }

    /**
     * The local player won the final: plays the win music, shows picture 6, adds a win to
     * count_haxt and saves the stats.
     */
    public void End1() {


        // Releases the current player before building the next one, so the old one's native
        // resources are freed.
        player.release();
        player = MediaPlayer.create(this, getResources().getIdentifier("start", "raw", getPackageName()));
        player.start();
        line.setVisibility(View.INVISIBLE);

        ShowPic(6);
        count_haxt++;
        SetVal();
    }


    /**
     * The other seat won the final: shows picture 7, plays the loss sound and saves the stats
     * without adding a win.
     */
    public void End2() {
        line.setVisibility(View.INVISIBLE);

        ShowPic(7);
        player.release();
        player = MediaPlayer.create(this, getResources().getIdentifier("loss", "raw", getPackageName()));
        player.start();
        SetVal();
    }


    /**
     * Writes stats into the count column of rows id=2, 3 and 4. One ContentValues is reused, and
     * each put replaces count before the next update.
     */
    public void SetVal() {
        SQLiteDatabase db = mData.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("count", count_haxt);
        db.update("mytable", contentValues, "id=2", null);
        // Integer percentage of right final answers among all local answers: imac 3 with harc 4
        // stores 75, and 2 of 3 stores 66.
        contentValues.put("count", imac * 100 / harc);
        db.update("mytable", contentValues, "id=3", null);
        contentValues.put("count", count_bank);
        db.update("mytable", contentValues, "id=4", null);
        db.close();

    }

    /**
     * first makes Skizb run only on the first start, so coming back from the ad screen or from the
     * background does not restart a round.
     */
    protected void onStart() {
        super.onStart();
        if (first == 1) {
            Skizb();
            first = 0;
        }
    }

    // Seat hert's turn: a simulated player thinks, the local player gets a vibration, the
    // countdown and the bank.
    public void StartTurn() {
        if (hert != tex) {
            Cikl();
            sexm = 0;
        } else {
            // A 100 ms vibration marks the local turn before the countdown starts.
            vib.vibrate(100);
            Timer1();
            sexm = 1;
        }
    }

    /**
     * A simulated seat's turn: waits rt × 800 ms, for example 8 × 800 = 6400 ms for the starting
     * rt, then lets Stugel draw its answer. It is kept in turnTimer so the round clock, the
     * final's end or onDestroy can cancel it.
     */
    public void Cikl() {
        turnTimer = new CountDownTimer(rt * 800, 800) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Stugel();
            }
        }.start();
    }

    /**
     * Reads the signed-in user's record once and puts its username and picture on the local seat.
     * An empty username gives a blank label and sets nm to two spaces. It runs only when
     * firebaseUser is set, because currentuserid is null otherwise.
     */
    private void Retrivuserinfo() {
        ref.child("Users").child(currentuserid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                if ((snapshot.exists())) {

                    String username = snapshot.child("username").getValue().toString();
                    String image = snapshot.child("imageURL").getValue().toString();
                    if (!username.equals(""))
                    {
                        textt.setText(username);

                        nm = username;
                    }
                    else
                    {
                        textt.setText(" ");
                        nm = "  ";
                    }
                    if (!image.equals("")) {

                        // Picture loads into img, which by then is the local seat's avatar.
                        Picasso.get().load(image).placeholder(R.drawable.profile_image).into(img);

                    }



                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Starts a normal round. It clears pat1 and pat2, draws 40 questions, restarts the intro
     * music, shows the picture for round pul, clears all seat marks, resets the vote counts of
     * seats in play to 1, and gives the first turn to the lowest seat in play. A 6.5-second intro
     * then shows each surviving seat's row before the looping music, the first question and the
     * round clock start.
     */
    public void Skizb() {
        pat1 = 0;
        pat2 = 0;

        // pick 40 distinct question rows at random
        for (int i = 0; i < parz_arc; i++)
            m[i] = i + 1;
        // Draws come from slots 0 to m_r - 1, so the value parz_arc is never picked. Positions
        // therefore run from 1 to parz_arc - 1, and position 0 is never asked.
        m_r = parz_arc - 1;
        // Partial shuffle: each step takes a random slot below m_r, records its value in rr and
        // moves the last slot that can still be drawn into it, so taken values are not picked
        // again. With parz_arc = 889, m_r starts at 888 and the 40 draws leave it at 848.
        for (int k = 0; k < 40; k++) {
            int t = rand.nextInt(m_r);
            rr[k] = m[t];
            m[t] = m[m_r - 1];
            m_r--;

        }
        // ShowArc raises not before it reads, so after this reset the first question comes from
        // rr[1].
        not = 0;

        // Stops and releases the old music before the intro player replaces it.
        if (player.isPlaying())
            player.stop();
        player.release();
        player = MediaPlayer.create(this, getResources().getIdentifier("start1", "raw", getPackageName()));
        player.start();

        line.setVisibility(View.INVISIBLE);
        but1.setVisibility(View.VISIBLE);
        but2.setVisibility(View.VISIBLE);
        ShowPic(pul);
        end = 1;
        sexm = 0;

        ig1.setImageResource(R.drawable.nl);
        ig2.setImageResource(R.drawable.nl);
        ig3.setImageResource(R.drawable.nl);
        ig4.setImageResource(R.drawable.nl);
        ig5.setImageResource(R.drawable.nl);
        ig6.setImageResource(R.drawable.nl);
        // Seats in play go back to 1 so vote marks start over; eliminated seats stay at 0.
        for (int m = 0; m < 6; m++)
            if ((k[m] != 0))
                k[m] = 1;
        // hr also becomes the seat where Stugel's rotation wraps.
        for (int m = 0; m < 6; m++)
            if ((k[m] != 0)) {
                hert = m + 1;
                hr = hert;
                break;
            }
        // Intro: kk picks the seat row for each tick, and the row is shown only if that seat is
        // still in play.
        t = new CountDownTimer(6500, 1000) {
            int kk = 1;

            public void onTick(long millisUntilFinished) {
                switch (kk) {
                    case 1:
                        if (k[0] != 0)
                            line1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (k[1] != 0)
                            line2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        if (k[2] != 0)
                            line3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        if (k[3] != 0)
                            line4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        if (k[4] != 0)
                            line5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        if (k[5] != 0)
                            line6.setVisibility(View.VISIBLE);
                        break;
                }
                kk++;


            }

            public void onFinish() {


                player.release();
                int resID = getResources().getIdentifier("time", "raw", getPackageName());
                player = MediaPlayer.create(GameActivity.this, resID);
                player.setLooping(true);
                player.start();
                imgpic.setVisibility(View.INVISIBLE);
                line.setVisibility(View.VISIBLE);

                ShowArc();
                StartTurn();
                // Round clock; Skizb1 leaves this call out, so the final has no clock.
                Timer();


            }
        }.start();

    }

    /**
     * Lights the first Bank of the five ib lights, and 0 turns them all off. Cases 1 to 5 only
     * switch lights on, so a lower count needs a 0 call first, and values above 5 change nothing.
     */
    public void ShowBank(int Bank) {
        switch (Bank) {
            case 0:


                ib1.setImageResource(R.drawable.klor);
                ib2.setImageResource(R.drawable.klor);
                ib3.setImageResource(R.drawable.klor);
                ib4.setImageResource(R.drawable.klor);
                ib5.setImageResource(R.drawable.klor);
                break;
            case 1:

                ib1.setImageResource(R.drawable.klor1);
                break;
            case 2:

                ib1.setImageResource(R.drawable.klor1);
                ib2.setImageResource(R.drawable.klor1);

                break;
            case 3:

                ib1.setImageResource(R.drawable.klor1);

                ib2.setImageResource(R.drawable.klor1);
                ib3.setImageResource(R.drawable.klor1);
                break;
            case 4:

                ib1.setImageResource(R.drawable.klor1);

                ib2.setImageResource(R.drawable.klor1);
                ib3.setImageResource(R.drawable.klor1);
                ib4.setImageResource(R.drawable.klor1);
                break;
            case 5:

                ib1.setImageResource(R.drawable.klor1);

                ib2.setImageResource(R.drawable.klor1);
                ib3.setImageResource(R.drawable.klor1);
                ib4.setImageResource(R.drawable.klor1);
                ib5.setImageResource(R.drawable.klor1);
                break;

        }
    }

    /**
     * Same as ShowBank for the lb row, which shows the local player's final tally.
     */
    public void ShowBank1(int Bank) {
        switch (Bank) {
            case 0:


                lb1.setImageResource(R.drawable.klor);
                lb2.setImageResource(R.drawable.klor);
                lb3.setImageResource(R.drawable.klor);
                lb4.setImageResource(R.drawable.klor);
                lb5.setImageResource(R.drawable.klor);
                break;
            case 1:

                lb1.setImageResource(R.drawable.klor1);
                break;
            case 2:

                lb1.setImageResource(R.drawable.klor1);
                lb2.setImageResource(R.drawable.klor1);

                break;
            case 3:

                lb1.setImageResource(R.drawable.klor1);

                lb2.setImageResource(R.drawable.klor1);
                lb3.setImageResource(R.drawable.klor1);
                break;
            case 4:

                lb1.setImageResource(R.drawable.klor1);

                lb2.setImageResource(R.drawable.klor1);
                lb3.setImageResource(R.drawable.klor1);
                lb4.setImageResource(R.drawable.klor1);
                break;
            case 5:

                lb1.setImageResource(R.drawable.klor1);

                lb2.setImageResource(R.drawable.klor1);
                lb3.setImageResource(R.drawable.klor1);
                lb4.setImageResource(R.drawable.klor1);
                lb5.setImageResource(R.drawable.klor1);
                break;

        }
    }

    /**
     * Round clock: shows a count from 99 that drops once every 800 ms for 80.8 s. At the end it
     * stops the turn, answer and reveal timers, hides the answer buttons, clears the turn marker,
     * shows one of six vote prompts, switches the music and opens the vote with Timer2.
     */
    public void Timer() {

        t = new CountDownTimer(80800, 800) {
            int i = 0;

            public void onTick(long millisUntilFinished) {
                texttime.setText("" + (99 - i));
                i++;

            }

            public void onFinish() {

                // Cancels the turn in progress, so an answer not given before the clock ran out is
                // never scored.
                turnTimer.cancel();
                revealTimer.cancel();
                answerTimer.cancel();
                textt.setText(nm);
                end = 1;
                line.setVisibility(View.INVISIBLE);
                // From here until a vote or the end of Timer2, tapping another seat casts the
                // local vote.
                sexmel = 1;
                line.setVisibility(View.VISIBLE);
                but1.setVisibility(View.INVISIBLE);
                but2.setVisibility(View.INVISIBLE);
                ig.setImageResource(R.drawable.nl);
                switch (rand.nextInt(6)) {
                    case 0:
                        text.setText("Who made the team lose the will to win?");
                        break;
                    case 1:
                        text.setText("Who will the team remove like a bad tooth?");
                        break;
                    case 2:
                        text.setText("Who will drop out of the team like a champagne cork?");
                        break;
                    case 3:
                        text.setText("Who is suitable for the slogan <Slower, lower, weaker>?");
                        break;
                    case 4:
                        text.setText("Who makes you a team of losers?");
                        break;
                    case 5:
                        text.setText("Who got tired himself and tired the whole team?");
                        break;

                }
                text.startAnimation(anim1);
                player.release();
                int resID = getResources().getIdentifier("mote", "raw", getPackageName());
                player=MediaPlayer.create(GameActivity.this,resID);
                player.start();
                Timer2();

            }
        }.start();

    }

    /**
     * Vote window: counts down from 25 once every 800 ms. If the local player has not voted when
     * it ends, Urishner runs the votes anyway and sexmel closes. A local vote calls Urishner
     * early, and that cancels t first.
     */
    public void Timer2() {
        t = new CountDownTimer(21600, 800) {
            int i = 0;

            public void onTick(long millisUntilFinished) {
                texttime.setText("" + (25 - i));
                i++;

            }

            public void onFinish() {
                Urishner();
                sexmel = 0;

            }
        }.start();
    }

    public void Eracnel() {

        // the player with the most votes is eliminated
        tt = 0;
        // The strict > keeps the first maximum, so ties go to the lowest seat. Example: k =
        // {1,3,1,0,3,1} gives tt = 1, seat 2. rh starts at 0, so an eliminated seat is never
        // picked while any seat is in play.
        int rh = 0;
        for (int i = 0; i < 6; i++) {
            if (k[i] > rh) {
                rh = k[i];
                tt = i;
            }
        }
        sounds.play(soundTick, 1, 1, 0, 0, 1);
        // The last mark is drawn before k[tt] becomes 0, which takes the seat out of the rotation
        // and the voting.
        ShowXach(tt + 1, k[tt]);
        k[tt] = 0;
        // After 800 ms the seat's avatar and name disappear; keeping the timer in turnTimer lets
        // onDestroy cancel it.
        turnTimer = new CountDownTimer(800, 10) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                switch (tt + 1) {
                    case 1:
                        img1.setVisibility(View.INVISIBLE);
                        text1.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        img2.setVisibility(View.INVISIBLE);
                        text2.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        img3.setVisibility(View.INVISIBLE);
                        text3.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        img4.setVisibility(View.INVISIBLE);
                        text4.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        img5.setVisibility(View.INVISIBLE);
                        text5.setVisibility(View.INVISIBLE);
                        break;
                    case 6:
                        img6.setVisibility(View.INVISIBLE);
                        text6.setVisibility(View.INVISIBLE);
                        break;

                }
                player.stop();
                // When the local seat is removed, the loss message and sound play and no next
                // round starts.
                if (tt + 1 == tex) {
                    line.setVisibility(View.VISIBLE);
                    but1.setVisibility(View.INVISIBLE);
                    but2.setVisibility(View.INVISIBLE);
                    ig.setImageResource(R.drawable.nl);
                    text.setText("You are the weakest link! Farewell!");
                    text.startAnimation(anim1);
                    int resID = getResources().getIdentifier("loss", "raw", getPackageName());
                    player.release();
                    player = MediaPlayer.create(GameActivity.this, resID);
                    player.start();

                } else {


                    // pul counts rounds: after the fourth removal it is 5 and the final begins,
                    // and otherwise an ad runs before the next round.
                    pul++;
                    if (pul == 5)
                        Final();
                    else
                        Govazd();

                }
            }


        }.start();
    }

    /**
     * Shows the loaded rewarded ad, whose close callback starts the next round through Skizb; with
     * no ad loaded, Skizb runs at once.
     */
    public void Govazd() {
        if (mAd.isLoaded()) {
            mAd.show();
        } else
            Skizb();

    }

    /**
     * Draws the vote mark for Kimiat on seat Nompatl's marker view. A seat number outside 1 to 6
     * only decodes the bitmap.
     */
    public void ShowXach(int Nompatl, int Kimiat) {
        int resid = 1;
        // Kimiat is the vote count plus the base value 1, so marks exist for 1 to 5; a higher count
        // keeps the last mark.
        switch (Math.min(Kimiat, 5)) {
            case 1:
                resid = getResources().getIdentifier("xach", "raw", getPackageName());
                break;
            case 2:
                resid = getResources().getIdentifier("xach1", "raw", getPackageName());
                break;
            case 3:
                resid = getResources().getIdentifier("xach2", "raw", getPackageName());
                break;
            case 4:
                resid = getResources().getIdentifier("xach3", "raw", getPackageName());
                break;
                case 5:
                resid = getResources().getIdentifier("xach4", "raw", getPackageName());
                break;
        }
        myBitmap = BitmapFactory.decodeResource(getResources(), resid);
        switch (Nompatl) {
            case 1:
                ig1.setVisibility(View.VISIBLE);
                ig1.setImageBitmap(myBitmap);
                break;
            case 2:
                ig2.setVisibility(View.VISIBLE);
                ig2.setImageBitmap(myBitmap);
                break;
            case 3:
                ig3.setVisibility(View.VISIBLE);
                ig3.setImageBitmap(myBitmap);
                break;
            case 4:
                ig4.setVisibility(View.VISIBLE);
                ig4.setImageBitmap(myBitmap);
                break;
            case 5:
                ig5.setVisibility(View.VISIBLE);
                ig5.setImageBitmap(myBitmap);
                break;
            case 6:
                ig6.setVisibility(View.VISIBLE);
                ig6.setImageBitmap(myBitmap);
                break;
        }


    }

    /**
     * Opens the final: shows the tally panel (linear and lin are the same view) and clears the
     * local row before Skizb1.
     */
    public void Final() {
        linear.setVisibility(View.VISIBLE);
        ShowBank1(0);

        Skizb1();

    }
    /**
     * Works like Skizb but sets tiv = 1 so Stugel keeps final tallies, hides the clock display and
     * clears both light rows. It neither resets pat1 and pat2 nor starts Timer, so only St can end
     * the final.
     */
    public void Skizb1() {

        texttime.setVisibility(View.INVISIBLE);
        tiv=1;
        lin.setVisibility(View.VISIBLE);
        ShowBank(0);
        ShowBank1(0);

        // pick 40 distinct question rows at random
        for (int i = 0; i < parz_arc; i++)
            m[i] = i + 1;
        // Same draw as in Skizb: positions 1 to parz_arc - 1, none of them twice.
        m_r = parz_arc - 1;
        for (int k = 0; k < 40; k++) {
            int t = rand.nextInt(m_r);
            rr[k] = m[t];
            m[t] = m[m_r - 1];
            m_r--;

        }
        not = 0;

        if (player.isPlaying())
            player.stop();
        player.release();
        player = MediaPlayer.create(this, getResources().getIdentifier("start1", "raw", getPackageName()));
        player.start();

        line.setVisibility(View.INVISIBLE);
        but1.setVisibility(View.VISIBLE);
        but2.setVisibility(View.VISIBLE);
        // pul is 5 here, so picture 5 introduces the final.
        ShowPic(pul);
        end = 1;
        sexm = 0;

        ig1.setImageResource(R.drawable.nl);
        ig2.setImageResource(R.drawable.nl);
        ig3.setImageResource(R.drawable.nl);
        ig4.setImageResource(R.drawable.nl);
        ig5.setImageResource(R.drawable.nl);
        ig6.setImageResource(R.drawable.nl);
        for (int m = 0; m < 6; m++)
            if ((k[m] != 0))
                k[m] = 1;
        for (int m = 0; m < 6; m++)
            if ((k[m] != 0)) {
                hert = m + 1;
                hr = hert;
                break;
            }
        t = new CountDownTimer(6500, 1000) {
            int kk = 1;

            public void onTick(long millisUntilFinished) {
                switch (kk) {
                    case 1:
                        if (k[0] != 0)
                            line1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (k[1] != 0)
                            line2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        if (k[2] != 0)
                            line3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        if (k[3] != 0)
                            line4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        if (k[4] != 0)
                            line5.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        if (k[5] != 0)
                            line6.setVisibility(View.VISIBLE);
                        break;
                }
                kk++;


            }

            public void onFinish() {


                player.release();
                int resID = getResources().getIdentifier("time", "raw", getPackageName());
                player = MediaPlayer.create(GameActivity.this, resID);
                player.setLooping(true);
                player.start();
                imgpic.setVisibility(View.INVISIBLE);
                line.setVisibility(View.VISIBLE);

                ShowArc();
                StartTurn();


            }
        }.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the music; the timers run on until onDestroy, so the game goes on when the player
        // comes back.
        player.stop();

        SQLiteDatabase db = mData.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Saves the bank total, which banking already added to, into row id=4.
        contentValues.put("count", count_bank);
        db.update("mytable", contentValues, "id=4", null);
        db.close();


        db.close();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every timer so no callback runs after the activity is gone.
        turnTimer.cancel();
        t.cancel();
        revealTimer.cancel();
        answerTimer.cancel();
        player.release();
    }

    /**
     * Shows the next question for seat hert. It resets both button colors, moves the turn marker
     * from the last seat to hert, reads row rr[not], and puts the right answer from column pat1 on
     * a random button, setting chtrue to match. The database is opened and closed for each
     * question.
     */
    public void ShowArc() {
        but1.setBackgroundResource(R.drawable.but1);
        but2.setBackgroundResource(R.drawable.but1);
        // not is raised first, so the n-th question of a round is rr[n].
        not++;
        ig.setImageResource(R.drawable.nl);
        switch (hert) {
            case 1:
                ig = ig1;
                break;
            case 2:
                ig = ig2;
                break;
            case 3:
                ig = ig3;
                break;
            case 4:
                ig = ig4;
                break;
            case 5:
                ig = ig5;
                break;
            case 6:
                ig = ig6;
                break;
        }
        ig.setImageResource(R.drawable.ais);
        SQLiteDatabase db = mData.getWritableDatabase();
        Cursor cursor = db.query("mytable", null, null, null, null, null, null);
        cursor.moveToPosition(rr[not]);
        String cx = cursor.getString(cursor.getColumnIndex("arc"));
        String adv = cursor.getString(cursor.getColumnIndex("pat1"));
        String adm = cursor.getString(cursor.getColumnIndex("pat2"));
        cursor.close();
        db.close();
        text.setText(cx);
        // place the correct answer on a random button
        switch (rand.nextInt(2)) {
            case 0:
                but1.setText(adv);
                but2.setText(adm);
                chtrue = 1;
                break;
            case 1:
                but1.setText(adm);
                but2.setText(adv);
                chtrue = 2;
                break;
        }
        line.startAnimation(anim1);
        sounds.play(soundQuestion, 1, 1, 0, 0, 1);
        // Only on the local seat's turn do the answer buttons accept a press.
        if (hert == tex)
            cxmel = 1;

    }

    /**
     * Casts one simulated vote for a random seat in play, or for the local seat while pat1 is 0,
     * that is, while the local player has no right answer this round. The mark shows the count
     * before the increment.
     */
    public void Kvjarkel() {
        int randomKey = rand.nextInt(6);
        if (pat1 == 0)
            randomKey = tex - 1;
        else
            while (k[randomKey] == 0)
                randomKey = rand.nextInt(6);

        ShowXach(randomKey + 1, k[randomKey]);
        k[randomKey]++;
    }


    /**
     * Runs the simulated votes. It cancels the vote clock t and any turn timer, then every 1500 ms
     * plays a tick and casts a vote through Kvjarkel until (7 - pul) × 1500 ms have passed, when
     * Eracnel removes a seat. Example: round 1 lasts 6 × 1500 = 9000 ms and round 4 lasts 4500 ms.
     */
    public void Urishner() {
        turnTimer.cancel();
        t.cancel();

        turnTimer = new CountDownTimer((7 - pul) * 1500, 1500) {

            public void onTick(long millisUntilFinished) {
                sounds.play(soundTick, 1, 1, 0, 0, 1);
                Kvjarkel();
            }

            public void onFinish() {
                Eracnel();
            }
        }.start();
    }

    /**
     * Shows and animates the picture for number: pictures 1 to 5 by round, 6 for a win and 7 for a
     * loss. Other values keep the previous image.
     */
    public void ShowPic(int number) {
        imgpic.setVisibility(View.VISIBLE);
        switch (number) {
            case 0:
                imgpic.setImageResource(R.raw.govazd);
                imgpic.setVisibility(View.VISIBLE);
                break;
            case 1:
                imgpic.setImageResource(R.raw.pul1);
                imgpic.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgpic.setImageResource(R.raw.pul2);
                imgpic.setVisibility(View.VISIBLE);
                break;
            case 3:

                imgpic.setImageResource(R.raw.pul3);
                imgpic.setVisibility(View.VISIBLE);
                break;
            case 4:

                imgpic.setImageResource(R.raw.pul4);
                imgpic.setVisibility(View.VISIBLE);
                break;
            case 5:

                imgpic.setImageResource(R.raw.pul5);
                imgpic.setVisibility(View.VISIBLE);
                break;
            case 6:

                imgpic.setImageResource(R.raw.pul6);
                imgpic.setVisibility(View.VISIBLE);
                break;
            case 7:

                imgpic.setImageResource(R.raw.pul7);
                imgpic.setVisibility(View.VISIBLE);
                break;
        }
        imgpic.startAnimation(anim1);
    }

    @Override
    public void onClick(View v) {

        kk = v.getId();

        // View ids run opposite to seats: imageView1 is seat 6 (img6) and imageView6 is seat 1
        // (img1), as the findViewById calls in onCreate set them.
        switch (kk) {

            case R.id.imageView1:
                // On the local seat the condition fails, and ShowMard then skips that seat too, so
                // the tap does nothing.
                if (((sexmel == 1)) & (tex != 6)) {

                    ShowXach(6, k[5]);

                    k[5]++;

                    sexmel = 0;
                    Urishner();
                } else
                    ShowMard(6);
                break;
            case R.id.imageView2:
                if ((sexmel == 1) & (tex != 5)) {
                    ShowXach(5, k[4]);

                    k[4]++;

                    sexmel = 0;
                    Urishner();
                } else
                    ShowMard(5);
                break;
            case R.id.imageView3:
                if ((sexmel == 1) & (tex != 4)) {
                    ShowXach(4, k[3]);

                    k[3]++;

                    sexmel = 0;
                    Urishner();
                } else
                    ShowMard(4);
                break;
            case R.id.imageView4:
                if ((sexmel == 1) & (tex != 3)) {
                    ShowXach(3, k[2]);

                    k[2]++;

                    sexmel = 0;
                    Urishner();
                } else
                    ShowMard(3);
                break;
            case R.id.imageView5:
                if ((sexmel == 1) & (tex != 2)) {
                    ShowXach(2, k[1]);

                    k[1]++;

                    sexmel = 0;
                    Urishner();
                } else
                    ShowMard(2);
                break;
            case R.id.imageView6:
                if ((sexmel == 1) & (tex != 1)) {
                    ShowXach(1, k[0]);

                    k[0]++;

                    sexmel = 0;
                    Urishner();
                } else
                    ShowMard(1);
                break;

        }
    }

    private void ShowMard(int nt) {
        // Profiles exist only when signed in and ShowIcon has filled numbers and users.
        if ((tex != nt)& (firebaseUser!= null) & !numbers.isEmpty()) {
            switch (nt) {
                case 1:
                    Picasso.get().load(users.get(numbers.get(0)).getImageURL()).placeholder(R.drawable.profile_image).into(imgmard);

                    mardtext.setText("  " + users.get(numbers.get(0)).getStatus() + "  ");
                    break;
                case 2:
                    Picasso.get().load(users.get(numbers.get(1)).getImageURL()).placeholder(R.drawable.profile_image).into(imgmard);
                    mardtext.setText("  " + users.get(numbers.get(1)).getStatus() + "  ");
                    break;

                case 3:
                    Picasso.get().load(users.get(numbers.get(2)).getImageURL()).placeholder(R.drawable.profile_image).into(imgmard);
                    mardtext.setText("  " + users.get(numbers.get(2)).getStatus() + "  ");
                    break;
                case 4:
                    Picasso.get().load(users.get(numbers.get(3)).getImageURL()).placeholder(R.drawable.profile_image).into(imgmard);
                    mardtext.setText("  " + users.get(numbers.get(3)).getStatus() + "  ");
                    break;
                case 5:
                    Picasso.get().load(users.get(numbers.get(4)).getImageURL()).placeholder(R.drawable.profile_image).into(imgmard);
                    mardtext.setText("  " + users.get(numbers.get(4)).getStatus() + "  ");
                    break;
                case 6:
                    Picasso.get().load(users.get(numbers.get(5)).getImageURL()).placeholder(R.drawable.profile_image).into(imgmard);
                    mardtext.setText("  " + users.get(numbers.get(5)).getStatus() + "  ");
                    break;

            }
            // The popup stays until imgmard is tapped, which hides and disables it again.
            imgmard.setVisibility(View.VISIBLE);
            mardtext.setVisibility(View.VISIBLE);
            imgmard.setEnabled(true);
            line7.startAnimation(anim2);
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRewardedVideoAdLoaded() {


    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Skizb();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load leaves isLoaded false, so Govazd falls back to Skizb.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
