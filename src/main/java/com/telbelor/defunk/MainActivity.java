/*
 * Runs a single-screen sound pad with eight looping base tracks, thirty-two one-shot clips and a
 * microphone recorder that writes one take to a fixed file on external storage. onCreate binds
 * every pad image to a listener. Base taps stop the shared base player and then start, swap or
 * toggle off a loop; clip taps set x and call tocaponto(). One base and one clip can therefore
 * sound together on two separate MediaPlayer fields. The record button calls startRecording(); the
 * stop button tears down both players, ends any take flagged by gravando and opens a dialog whose
 * buttons drive recplay(), deleta(), pararec() and a share intent, all on the same file path. The
 * flags salvo and rectoque gate playback and pausing of the take, and onDestroy() releases the
 * base and clip players.
 */
package com.telbelor.defunk;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * All playback and recording state lives in instance fields shared by the anonymous listeners
 * below; click listeners run on the main thread, so these fields are read and written from that
 * one thread.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Built together with the activity, but startRecording() releases it and builds a fresh
     * recorder before configuring anything, so this first instance never records.
     */
    MediaRecorder mRecorder = new MediaRecorder();
    /**
     * Raw resource ids of the 32 clips in four rows of eight: indexes 0 to 7 are the ponto pads, 8
     * to 15 voz, 16 to 23 especial and 24 to 31 geral. A pad's index is its zero-based row times 8
     * plus its number minus one; voz3, for example, is 1 * 8 + 2 = 10.
     */
    int[] songs;
    /**
     * Raw resource ids of the eight loops, where base pad n plays bases[n - 1].
     */
    int[] bases;
    /**
     * Index into songs, written by a clip pad's listener just before it calls tocaponto(); it has
     * to lie in 0 to 31.
     */
    int x = 0;
    /**
     * Set only on the path where a base starts from silence, and used right there as the bases
     * index; the switching path indexes bases with a literal instead.
     */
    int xbase = 0;
    /**
     * Index of the base last started, or 99 before any base has played. 99 matches no pad index 0
     * to 7, and the value is not cleared when a base is toggled off, so it only tells the
     * switching path whether the tapped pad is the one already looping.
     */
    int tocandobase = 99;
    /**
     * startButton begins a take and shows its state in its label, bstop ends playback and
     * recording and opens the save dialog, and bt_voltar leaves for the kit screen.
     */
    private Button startButton,bt_voltar,bstop,bt_para;

    /**
     * Player for the current one-shot clip; each tocaponto() call replaces it, and bstop,
     * bt_voltar and onDestroy() release it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Player for the looping base. null means no base is sounding, and every base listener
     * branches on that.
     */
    MediaPlayer base;
    /**
     * Player for the recorded take: recplay() creates it, pararec() pauses it without releasing
     * it, and the next recplay() releases it.
     */
    MediaPlayer rec;
    /**
     * True while a take is being recorded; bstop calls stop() on mRecorder only when it is true,
     * and startRecording() sets it back to false when prepare() fails.
     */
    Boolean gravando = false;
    /**
     * Set to 1 by the record button and never reset, so once recording has been tried the dialog's
     * play button stays live for the rest of the activity's life.
     */
    Integer salvo = 0;
    /**
     * Starts at 0, so closing the dialog before any playback skips the pause in pararec().
     */
    Integer rectoque = 0;
    /**
     * The eight base pads; the pad whose loop is playing shows bbeta2 and every other pad shows
     * bbeta.
     */
    ImageView img_base1, img_base2, img_base3, img_base4, img_base5, img_base6, img_base7, img_base8;

    /**
     * Clip pad rows; a pad's row and its position within the row fix its index into songs.
     */
    ImageView img_ponto1, img_ponto2, img_ponto3, img_ponto4, img_ponto5, img_ponto6, img_ponto7, img_ponto8;
    ImageView img_voz1, img_voz2, img_voz3, img_voz4, img_voz5, img_voz6, img_voz7, img_voz8;
    ImageView img_especial1, img_especial2, img_especial3, img_especial4, img_especial5, img_especial6, img_especial7, img_especial8;
    ImageView img_geral1, img_geral2, img_geral3, img_geral4, img_geral5, img_geral6, img_geral7, img_geral8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before the findViewById calls below, since each lookup
        // searches the content view set here.
        setContentView(R.layout.activity_main);

                // The order of this array is the contract with the pad listeners: moving an entry
                // changes which clip a pad plays.
                songs = new int[]{
                        R.raw.sala1ponto1, R.raw.sala1ponto2, R.raw.sala1ponto3, R.raw.sala1ponto4,
                        R.raw.sala1ponto5, R.raw.sala1ponto6, R.raw.sala1ponto7, R.raw.sala1ponto8,
                        R.raw.sala1voz1, R.raw.sala1voz2, R.raw.sala1voz3, R.raw.sala1voz4,
                        R.raw.sala1voz5, R.raw.sala1voz6, R.raw.sala1voz7, R.raw.sala1voz8,
                        R.raw.sala1especial1, R.raw.sala1especial2, R.raw.sala1especial3,
                        R.raw.sala1especial4, R.raw.sala1especial5, R.raw.sala1especial6,
                        R.raw.sala1especial7, R.raw.sala1especial8,
                        R.raw.sala1geral1, R.raw.sala1geral2, R.raw.sala1geral3, R.raw.sala1geral4,
                        R.raw.sala1geral5, R.raw.sala1geral6, R.raw.sala1geral7, R.raw.sala1geral8};


            // Same order as the pads base1 to base8, so the listeners can index this array with
            // the pad's position.
            bases = new int[]{
                        R.raw.sala1base1, R.raw.sala1base2, R.raw.sala1base3, R.raw.sala1base4, R.raw.sala1base5,
                        R.raw.sala1base6, R.raw.sala1base7, R.raw.sala1base8};

        // These fields are filled here rather than at declaration because the views exist only
        // after setContentView().
        img_base1 = findViewById(R.id.base1);
        img_base2 = findViewById(R.id.base2);
        img_base3 = findViewById(R.id.base3);
        img_base4 = findViewById(R.id.base4);
        img_base5 = findViewById(R.id.base5);
        img_base6 = findViewById(R.id.base6);
        img_base7 = findViewById(R.id.base7);
        img_base8 = findViewById(R.id.base8);

        img_ponto1 = findViewById(R.id.ponto1);
        img_ponto2 = findViewById(R.id.ponto2);
        img_ponto3 = findViewById(R.id.ponto3);
        img_ponto4 = findViewById(R.id.ponto4);
        img_ponto5 = findViewById(R.id.ponto5);
        img_ponto6 = findViewById(R.id.ponto6);
        img_ponto7 = findViewById(R.id.ponto7);
        img_ponto8 = findViewById(R.id.ponto8);

        img_voz1 = findViewById(R.id.voz1);
        img_voz2 = findViewById(R.id.voz2);
        img_voz3 = findViewById(R.id.voz3);
        img_voz4 = findViewById(R.id.voz4);
        img_voz5 = findViewById(R.id.voz5);
        img_voz6 = findViewById(R.id.voz6);
        img_voz7 = findViewById(R.id.voz7);
        img_voz8 = findViewById(R.id.voz8);

        img_especial1 = findViewById(R.id.especial1);
        img_especial2 = findViewById(R.id.especial2);
        img_especial3 = findViewById(R.id.especial3);
        img_especial4 = findViewById(R.id.especial4);
        img_especial5 = findViewById(R.id.especial5);
        img_especial6 = findViewById(R.id.especial6);
        img_especial7 = findViewById(R.id.especial7);
        img_especial8 = findViewById(R.id.especial8);

        img_geral1 = findViewById(R.id.geral1);
        img_geral2 = findViewById(R.id.geral2);
        img_geral3 = findViewById(R.id.geral3);
        img_geral4 = findViewById(R.id.geral4);
        img_geral5 = findViewById(R.id.geral5);
        img_geral6 = findViewById(R.id.geral6);
        img_geral7 = findViewById(R.id.geral7);
        img_geral8 = findViewById(R.id.geral8);

         // Hides the status bar for this window while the pad screen is shown.
         getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bstop = findViewById(R.id.bstop);

        startButton = findViewById(R.id.StartButton);
        startButton.setOnClickListener(new View.OnClickListener() {
            // gravando is set before startRecording() so that the method can clear it when
            // prepare() fails. The label and the stop button's accent color change whatever the
            // outcome.
            public void onClick(View v) {
                // Marks that recording has been attempted, which enables playback from the stop
                // dialog.
                salvo = 1;
                gravando = true;
                startRecording();
                startButton.setText("  Gravando ...   ");
                bstop.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        });

        // Base pads act as a toggling radio group. Tapping the pad that is looping stops it and
        // leaves all pads dark; tapping another pad while one loops swaps the loop; tapping any
        // pad in silence starts it with an animation. Example: with base3 looping (tocandobase 2),
        // a tap on base1 releases the old player, finds 2 != 0, starts bases[0] and lights base1.
        img_base1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {

                    // The old player is stopped and released before any new one is created, so two
                    // bases never loop at once and its native resources are freed.
                    base.stop();
                    base.release();
                    base = null;
                    // The tapped pad goes dark first and is lit again below only if a different
                    // base had been playing.
                    img_base1.setImageResource(R.drawable.bbeta);
                    // Equality means this pad's own loop was just stopped, so nothing restarts and
                    // the pad stays dark: a second tap turns the base off.
                    if (tocandobase != 0) {
                        base = MediaPlayer.create(MainActivity.this, bases[0]);
                        // Looping keeps the base repeating until another base tap, bstop,
                        // bt_voltar or onDestroy() stops it.
                        base.setLooping(true);
                        base.start();
                        img_base1.setImageResource(R.drawable.bbeta2);
                        img_base2.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);
                        // Recorded so that a later tap on this same pad is read as a toggle-off.
                        tocandobase = 0;
                    }
                } else {
                    // Silent path: base is null after a toggle-off or a stop. tocandobase may
                    // still hold this pad's index from before, so it is rewritten here either way.
                    xbase = 0;
                    tocandobase = 0;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base1.setImageResource(R.drawable.bbeta2);
                    // Only the start-from-silence path plays the pad animation; swapping between
                    // bases does not animate.
                    img_base1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base3.setImageResource(R.drawable.bbeta);
                    img_base4.setImageResource(R.drawable.bbeta);
                    img_base5.setImageResource(R.drawable.bbeta);
                    img_base6.setImageResource(R.drawable.bbeta);
                    img_base7.setImageResource(R.drawable.bbeta);
                    img_base8.setImageResource(R.drawable.bbeta);

                }
            }
        });

        // Same toggle logic as base1 with index 1: a tap while base2 loops stops it, a tap while
        // another base loops swaps to bases[1], and a tap in silence starts it.
        img_base2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {

                    base.stop();
                    base.release();
                    base = null;
                    img_base2.setImageResource(R.drawable.bbeta);
                    // Example: with tocandobase 1, tapping base2 again makes this test false, so
                    // the loop stays off. base is then null, so the next tap takes the else branch
                    // and starts it again.
                    if (tocandobase != 1) {
                        base = MediaPlayer.create(MainActivity.this, bases[1]);
                        base.setLooping(true);
                        base.start();
                        img_base2.setImageResource(R.drawable.bbeta2);
                        img_base1.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        tocandobase = 1;
                    }
                } else {
                    xbase = 1;
                    tocandobase = 1;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base2.setImageResource(R.drawable.bbeta2);
                    img_base2.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base1.setImageResource(R.drawable.bbeta);
                    img_base3.setImageResource(R.drawable.bbeta);
                    img_base4.setImageResource(R.drawable.bbeta);
                    img_base5.setImageResource(R.drawable.bbeta);
                    img_base6.setImageResource(R.drawable.bbeta);
                    img_base7.setImageResource(R.drawable.bbeta);
                    img_base8.setImageResource(R.drawable.bbeta);
                }

            }
        });

        // Base3 follows the same pattern with index 2, both for the literal in the swap branch and
        // for xbase in the silent branch.
        img_base3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {

                    base.stop();
                    base.release();
                    base = null;
                    img_base3.setImageResource(R.drawable.bbeta);
                    // A swap from any other pad lands here. The whole row is repainted so that
                    // exactly the tapped pad shows bbeta2.
                    if (tocandobase != 2) {
                        base = MediaPlayer.create(MainActivity.this, bases[2]);
                        base.setLooping(true);
                        base.start();
                        img_base3.setImageResource(R.drawable.bbeta2);
                        img_base1.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);
                        img_base2.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        tocandobase = 2;

                    }
                } else {
                    tocandobase = 2;
                    xbase = 2;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base3.setImageResource(R.drawable.bbeta2);
                    img_base3.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base1.setImageResource(R.drawable.bbeta);
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base4.setImageResource(R.drawable.bbeta);
                    img_base5.setImageResource(R.drawable.bbeta);
                    img_base6.setImageResource(R.drawable.bbeta);
                    img_base7.setImageResource(R.drawable.bbeta);
                    img_base8.setImageResource(R.drawable.bbeta);
                }
            }
        });

        // Base4 uses index 3 throughout; its listener differs from the others only in that index
        // and in which image it lights.
        img_base4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {
                    base.stop();
                    base.release();
                    base = null;
                    img_base4.setImageResource(R.drawable.bbeta);
                    // tocandobase is 99 before any base has played, but base is null then, so this
                    // comparison only runs once some pad has set a real index.
                    if (tocandobase != 3) {
                        base = MediaPlayer.create(MainActivity.this, bases[3]);
                        base.setLooping(true);
                        base.start();
                        img_base4.setImageResource(R.drawable.bbeta2);
                        img_base1.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base2.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        tocandobase = 3;
                    }
                } else {
                    tocandobase = 3;
                    xbase = 3;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base4.setImageResource(R.drawable.bbeta2);
                    img_base4.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base1.setImageResource(R.drawable.bbeta);
                    img_base3.setImageResource(R.drawable.bbeta);
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base5.setImageResource(R.drawable.bbeta);
                    img_base6.setImageResource(R.drawable.bbeta);
                    img_base7.setImageResource(R.drawable.bbeta);
                    img_base8.setImageResource(R.drawable.bbeta);
                }
            }
        });

        // Base5 uses index 4, the middle of bases, with the same stop-then-start order as the
        // other pads.
        img_base5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {
                    base.stop();
                    base.release();
                    base = null;
                    img_base5.setImageResource(R.drawable.bbeta);
                    // A false result means base5 was the pad that just went silent, so it is left
                    // dark.
                    if (tocandobase != 4) {
                        base = MediaPlayer.create(MainActivity.this, bases[4]);
                        base.setLooping(true);
                        base.start();
                        img_base5.setImageResource(R.drawable.bbeta2);
                        img_base1.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base2.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        tocandobase = 4;
                    }
                } else {
                    tocandobase = 4;
                    xbase = 4;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base5.setImageResource(R.drawable.bbeta2);
                    img_base5.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base1.setImageResource(R.drawable.bbeta);
                    img_base3.setImageResource(R.drawable.bbeta);
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base4.setImageResource(R.drawable.bbeta);
                    img_base6.setImageResource(R.drawable.bbeta);
                    img_base7.setImageResource(R.drawable.bbeta);
                    img_base8.setImageResource(R.drawable.bbeta);
                }
            }
        });

        // Base6 uses index 5, both as the swap literal and as xbase.
        img_base6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {
                    base.stop();
                    base.release();
                    base = null;
                    img_base6.setImageResource(R.drawable.bbeta);
                    // Because the old player was released above, even a swap back to a base heard
                    // earlier builds a new player that starts from the beginning of the loop.
                    if (tocandobase != 5) {
                        base = MediaPlayer.create(MainActivity.this, bases[5]);
                        base.setLooping(true);
                        base.start();
                        img_base6.setImageResource(R.drawable.bbeta2);
                        img_base1.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base2.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        tocandobase = 5;
                    }
                } else {
                    tocandobase = 5;
                    xbase = 5;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base6.setImageResource(R.drawable.bbeta2);
                    img_base6.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base1.setImageResource(R.drawable.bbeta);
                    img_base3.setImageResource(R.drawable.bbeta);
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base4.setImageResource(R.drawable.bbeta);
                    img_base7.setImageResource(R.drawable.bbeta);
                    img_base8.setImageResource(R.drawable.bbeta);
                }
            }
        });

        // Base7 uses index 6 and keeps the same three outcomes: toggle-off, swap, or start from
        // silence.
        img_base7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {
                    base.stop();
                    base.release();
                    base = null;
                    img_base7.setImageResource(R.drawable.bbeta);
                    if (tocandobase != 6) {
                        base = MediaPlayer.create(MainActivity.this, bases[6]);
                        base.setLooping(true);
                        base.start();
                        img_base7.setImageResource(R.drawable.bbeta2);
                        img_base1.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base2.setImageResource(R.drawable.bbeta);
                        tocandobase = 6;
                    }
                } else {
                    tocandobase = 6;
                    xbase = 6;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base7.setImageResource(R.drawable.bbeta2);
                    img_base7.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base1.setImageResource(R.drawable.bbeta);
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base3.setImageResource(R.drawable.bbeta);
                    img_base4.setImageResource(R.drawable.bbeta);
                    img_base5.setImageResource(R.drawable.bbeta);
                    img_base6.setImageResource(R.drawable.bbeta);
                    img_base8.setImageResource(R.drawable.bbeta);
                }
            }
        });

        // Base8 uses index 7, the last element of bases, whose length of 8 bounds every base
        // index.
        img_base8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (base != null) {
                    base.stop();
                    base.release();
                    base = null;
                    img_base8.setImageResource(R.drawable.bbeta);
                    // Only this pad's own index, 7, leaves the loop off; any other stored value,
                    // including 99, falls through to a restart on bases[7].
                    if (tocandobase != 7) {
                        base = MediaPlayer.create(MainActivity.this, bases[7]);
                        base.setLooping(true);
                        base.start();
                        img_base8.setImageResource(R.drawable.bbeta2);
                        img_base1.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base2.setImageResource(R.drawable.bbeta);
                        tocandobase = 7;
                    }
                } else {
                    tocandobase = 7;
                    xbase = 7;
                    base = MediaPlayer.create(MainActivity.this, bases[xbase]);
                    base.setLooping(true);
                    base.start();
                    img_base8.setImageResource(R.drawable.bbeta2);
                    img_base8.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                    img_base1.setImageResource(R.drawable.bbeta);
                    img_base2.setImageResource(R.drawable.bbeta);
                    img_base3.setImageResource(R.drawable.bbeta);
                    img_base4.setImageResource(R.drawable.bbeta);
                    img_base5.setImageResource(R.drawable.bbeta);
                    img_base6.setImageResource(R.drawable.bbeta);
                    img_base7.setImageResource(R.drawable.bbeta);
                }
            }
        });


        // Clip pads share one pattern: animate the pad, set x to its songs index, then call
        // tocaponto(). x has to be written before the call because tocaponto() reads it; here x =
        // 0 selects sala1ponto1.
        img_ponto1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_ponto1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 0;
                tocaponto();
            }
        });

        img_ponto2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                img_ponto2.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 1;
                // A tap during a clip that is still playing cuts it off and restarts from the new
                // pad, since tocaponto() always replaces the player.
                tocaponto();
             }
        });

        img_ponto3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_ponto3.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 2;
                tocaponto();
            }
        });

        img_ponto4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_ponto4.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 3;
                tocaponto();
            }
        });

        img_ponto5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_ponto5.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 4;
                tocaponto();
            }
        });

        img_ponto6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_ponto6.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 5;
                tocaponto();
            }
        });

        img_ponto7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_ponto7.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 6;
                tocaponto();
            }
        });

        // x = 7 is the last ponto index; the voz row starts at 8.
        img_ponto8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_ponto8.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 7;
                tocaponto();
            }
        });

        // First of the voz row: 1 * 8 + 0 = 8.
        img_voz1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 8;
                tocaponto();
            }
        });

        img_voz2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz2.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 9;
                tocaponto();
            }
        });

        img_voz3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz3.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                // Third voz pad: 1 * 8 + 2 = 10, which is songs[10], sala1voz3.
                x = 10;
                tocaponto();
            }
        });

        img_voz4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz4.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 11;
                tocaponto();
            }
        });

        img_voz5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz5.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 12;
                tocaponto();
            }
        });

        img_voz6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz6.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 13;
                tocaponto();
            }
        });

        img_voz7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz7.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 14;
                tocaponto();
            }
        });

        img_voz8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_voz8.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 15;
                tocaponto();
            }
        });

        // First of the especial row: 2 * 8 + 0 = 16.
        img_especial1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 16;
                tocaponto();
            }
        });

        img_especial2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial2.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 17;
                tocaponto();
            }
        });

        img_especial3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial3.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 18;
                tocaponto();
            }
        });

        img_especial4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial4.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 19;
                tocaponto();
            }
        });

        img_especial5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial5.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 20;
                tocaponto();
            }
        });

        img_especial6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial6.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 21;
                tocaponto();
            }
        });

        img_especial7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial7.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 22;
                tocaponto();
            }
        });

        img_especial8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_especial8.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 23;
                tocaponto();
            }
        });

        // First of the geral row: 3 * 8 + 0 = 24.
        img_geral1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 24;
                tocaponto();
            }
        });

        img_geral2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral2.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 25;
                tocaponto();
            }
        });

        img_geral3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral3.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 26;
                tocaponto();
            }
        });

        img_geral4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral4.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 27;
                tocaponto();
            }
        });

        img_geral5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral5.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 28;
                tocaponto();
            }
        });

        img_geral6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral6.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 29;
                tocaponto();
            }
        });

        img_geral7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral7.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 30;
                tocaponto();
            }
        });

        // 3 * 8 + 7 = 31 is the last index in songs; a new pad would need a new songs entry before
        // it could use index 32.
        img_geral8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_geral8.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim));
                x = 31;
                tocaponto();
            }
        });

        // Silences both players and darkens every base pad before opening the kit screen, so no
        // loop keeps sounding under it. The recorder and gravando are left as they are.
        bt_voltar = findViewById(R.id.bt_voltar);
        bt_voltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_base1.setImageResource(R.drawable.bbeta);
                if (base != null) {
                    base.stop();
                    base.release();
                    base = null;
                }

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer =null;
                }
                img_base2.setImageResource(R.drawable.bbeta);
                img_base3.setImageResource(R.drawable.bbeta);
                img_base4.setImageResource(R.drawable.bbeta);
                img_base5.setImageResource(R.drawable.bbeta);
                img_base6.setImageResource(R.drawable.bbeta);
                img_base7.setImageResource(R.drawable.bbeta);
                img_base8.setImageResource(R.drawable.bbeta);

                // Starts kit with request code 0 without finishing this activity.
                Intent intent = new Intent(getApplicationContext(), kit.class);
                startActivityForResult(intent, 0);
            }
        });

        // Ends everything the screen is doing, then opens a dialog about the take.
        bstop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                img_base1.setImageResource(R.drawable.bbeta);
                if (base != null) {
                    base.stop();
                    base.release();
                    base = null;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer =null;
                }
                img_base2.setImageResource(R.drawable.bbeta);
                img_base3.setImageResource(R.drawable.bbeta);
                img_base4.setImageResource(R.drawable.bbeta);
                img_base5.setImageResource(R.drawable.bbeta);
                img_base6.setImageResource(R.drawable.bbeta);
                img_base7.setImageResource(R.drawable.bbeta);
                img_base8.setImageResource(R.drawable.bbeta);
                // Reverts the accent color that the record button set on this button.
                bstop.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                // stop() is only valid on a recorder that is recording, and the flag guards that.
                // Clearing the flag after release() keeps a second press from touching the
                // released recorder.
                if(gravando){
                mRecorder.stop();
                mRecorder.release();
                gravando = false;}
                // Restores the label that the record button replaced.
                startButton.setText("GRAVAR/CANTAR");

                // A new dialog is built on every press, whether or not a take was running, and all
                // four of its buttons act on the same fixed file.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.alerta);
                dialog.setTitle("Gravação Salva");
                // Makes the dialog span the screen width, with its height fitting the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button tq = dialog.findViewById(R.id.tq);
                Button deletar = dialog.findViewById(R.id.del);

                tq.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // salvo is 1 after any press of the record button in this activity, even
                        // one whose prepare() failed; recplay() then plays whatever file is at the
                        // path, if there is one.
                        if(salvo == 1) {
                            recplay();
                            // Set only after recplay() has run. pararec() then knows that rec
                            // was assigned (null if no file was found) before pausing it.
                            rectoque =1;

                        }
                    }
                });

                deletar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Deletes the file but leaves salvo at 1 and any rec player as it is. The
                        // toast is shown whether or not delete() removed anything.
                        deleta();
                        Toast.makeText(getApplicationContext(), "Música deletada da memória", Toast.LENGTH_SHORT).show();

                        }
                });
                Button dialogButton = dialog.findViewById(R.id.dialogButton);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Pauses the take before closing, so closing the dialog also silences
                        // playback.
                        pararec();
                        dialog.dismiss();
                    }
                });

                Button cp = dialog.findViewById(R.id.cp);
                cp.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A content URI from the app's FileProvider, with a read grant, is one
                        // that the receiving app can open.
                        Uri uri = FileProvider.getUriForFile(MainActivity.this, "com.telbelor.defunk.fileprovider", new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/estudiodefunk/minhamusica.mp3"));
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // createChooser shows the picker every time rather than a remembered
                        // default.
                        startActivity(Intent.createChooser(intent, "Compartlhar via"));

                     }
                });
                // show() returns at once; the dialog's buttons run later, on their own taps.
                dialog.show();


            }
        });

    }

    /**
     * Leaving the room with the back key ends it: the base and the clip are released so that they
     * stop sounding.
     */
    @Override
    protected void onDestroy() {
        if (base != null) {
            base.stop();
            base.release();
            base = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // An Activity override of onDestroy has to call through to super, or the framework throws
        // SuperNotCalledException; here it runs after this activity's players are freed.
        super.onDestroy();
    }

    /**
     * Records the microphone into one fixed file and overwrites any earlier take. It is called
     * only from the record button, which sets gravando first; on success the recorder keeps
     * running until bstop calls stop() and release().
     */
    private void startRecording() {

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "estudiodefunk");
        // mkdirs() returns false and does nothing when the folder already exists, so it can run
        // before every take.
        folder.mkdirs();
        // recplay(), deleta() and the share button use the same path, so changing it here alone
        // would split them apart.
        String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/estudiodefunk/minhamusica.mp3";

        // A new recorder is built for each recording. The one before it, from the field
        // initializer or a take still running, is released first so that it frees the microphone.
        mRecorder.release();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source before output format, then output file and
        // encoder, with every setting before prepare(). Reordering the calls throws
        // IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setOutputFile(path);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 160000 bits per second is 160 kbps, sampled at 44100 Hz.
        mRecorder.setAudioEncodingBitRate(160000);
        mRecorder.setAudioSamplingRate(44100);

        try {
            mRecorder.prepare();

        } catch (IOException e) {
            // start() would throw on a recorder that is not prepared: no take is started, and
            // bstop has none to stop.
            mRecorder.release();
            gravando = false;
            return;
        }
        // Recording begins here and continues after the method returns, until bstop stops it.
        mRecorder.start();

    }


    /**
     * Starts playback of the file written by startRecording(). Each call releases the player
     * before it and creates a new one in rec, or null when the file is missing (deleted, or never
     * written).
     */
    public void recplay()
    {

        if (rec != null) rec.release();
        // Each call builds a new player, so a repeated play restarts the take from the beginning
        // rather than resuming.
        rec = MediaPlayer.create(this, Uri.parse(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/estudiodefunk/minhamusica.mp3"));
        if (rec != null) rec.start();
    }

    public void pararec(){

        // rectoque is 1 only once recplay() has run. rec is still null if it found no file.
        if (rectoque == 1 && rec != null) {

            // pause() keeps rec prepared; the next recplay() releases it before building another.
            rec.pause();
           }
        }

    /**
     * Removes the take file. delete() returns false when the file is absent, and that result is
     * ignored, so a repeated delete has no effect.
     */
    public void deleta(){

        File file = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/estudiodefunk/minhamusica.mp3");
        file.delete();
    }

    /**
     * Plays songs[x] from the start on a fresh player and cuts off any clip still sounding; the
     * base loop, on its own player, is not touched. Example: tap voz3 and then geral1 quickly, and
     * the voz3 player is stopped and released before songs[24] starts.
     */
    public void tocaponto()
    {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
         }
        // x has to have been set by the calling listener; a value outside 0 to 31 would throw
        // ArrayIndexOutOfBoundsException. The player is released on the next tap or by bstop,
        // bt_voltar or onDestroy(), not when the clip ends.
        mediaPlayer = MediaPlayer.create(MainActivity.this, songs[x]);
          mediaPlayer.start();

    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick handler takes; it
     * opens the app's listing page in whatever app handles ACTION_VIEW for that address.
     */
    public void estrela(View view){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telbelor.defunk")));
    }

    /**
     * Same View-parameter form as estrela. It opens kit with request code 0 as bt_voltar does, but
     * leaves the base and clip players running.
     */
    public void imageClick(View view) {
        Intent intent = new Intent (getApplicationContext(), kit.class);
        startActivityForResult(intent, 0);
     }

}
