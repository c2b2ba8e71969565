/*
 * Runs a sound-pad screen: eight pads loop a backing track, thirty-two pads each play a one-shot
 * clip over it, and one button records the microphone to a fixed file on external storage. The pad
 * listeners registered in onCreate write shared fields (x for the clip index, tocandobase and
 * xbase for the loop) and then call tocaponto or drive the base player directly. Each new loop or
 * clip stops and releases the previous player first, so at most one loop and one clip sound at
 * once. The start button sets gravando and calls startRecording. The stop button halts both
 * players and any take, then opens a dialog whose buttons call recplay, pararec or deleta, or
 * share the file. recplay, deleta, the share action and startRecording all name the same path, so
 * they must be changed together.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
 * Keeps all player and recorder state in fields shared by the anonymous click listeners. Android
 * runs those listeners one at a time on the main thread, so one handler never sees another
 * handler's state changes half done.
 */
public class mainactivity2 extends AppCompatActivity {

    /**
     * Thirty-two raw clip ids, filled in onCreate in four blocks of eight. A pad's index is its
     * block start (0, 8, 16 or 24) plus its number minus one.
     */
    int[] songs;
    /**
     * Eight raw ids for the looping tracks; pad n of the base row uses bases[n-1].
     */
    int[] bases;

    private Button startButton;
    private Button bstop;
    private Button bgravar;
    /**
     * Created with the activity but not configured here. startRecording releases it and puts a
     * freshly configured recorder in its place before each take, so bstop stops the recorder that
     * was started last.
     */
    MediaRecorder mRecorder = new MediaRecorder();
    private Button bt_para;
    private Button bt_voltar;

    ImageView img_base1;
    ImageView img_base2;
    ImageView img_base3;
    ImageView img_base4;
    ImageView img_base5;
    ImageView img_base6;
    ImageView img_base7;
    ImageView img_base8;

    ImageView img_voz1;
    ImageView img_voz2;
    ImageView img_voz3;
    ImageView img_voz4;
    ImageView img_voz5;
    ImageView img_voz6;
    ImageView img_voz7;
    ImageView img_voz8;

    ImageView img_especial1;
    ImageView img_especial2;
    ImageView img_especial3;
    ImageView img_especial4;
    ImageView img_especial5;
    ImageView img_especial6;
    ImageView img_especial7;
    ImageView img_especial8;

    ImageView img_ponto1;
    ImageView img_ponto2;
    ImageView img_ponto3;
    ImageView img_ponto4;
    ImageView img_ponto5;
    ImageView img_ponto6;
    ImageView img_ponto7;
    ImageView img_ponto8;

    ImageView img_geral1;
    ImageView img_geral2;
    ImageView img_geral3;
    ImageView img_geral4;
    ImageView img_geral5;
    ImageView img_geral6;
    ImageView img_geral7;
    ImageView img_geral8;

    /**
     * Player for the one-shot clip. tocaponto releases the previous one before creating the next,
     * so only the latest clip sounds.
     */
    MediaPlayer mediaPlayer;
    /**
     * Looping backing track, null whenever no loop plays. The pad handlers test it to choose
     * between switching or stopping a loop and starting one from silence.
     */
    MediaPlayer base;
    /**
     * Player for the saved take: recplay rebuilds it and pararec pauses it.
     */
    MediaPlayer rec;

    /**
     * Index into songs for the pad tapped last. Each pad listener sets it just before calling
     * tocaponto, which reads it.
     */
    int x = 0;
    /**
     * Loop index, set only when a base pad starts a loop while none plays, and read right away as
     * the bases index.
     */
    int xbase = 0;
    /**
     * Index of the loop that a base pad started last. While base plays, a tap on the pad with this
     * index stops the loop and starts no other. The start value 99 lies outside 0 to 7, so it
     * matches no pad.
     */
    int tocandobase = 99;
    /**
     * True from a start-button tap until bstop ends the take. bstop calls mRecorder.stop only
     * while it is true, and startRecording sets it back to false when prepare fails.
     */
    Boolean gravando = false;
    /**
     * Set to 1 by the start button. The dialog's play button calls recplay only once it is 1.
     */
    Integer salvo = 0;
    /**
     * Becomes 1 once recplay has assigned rec, and gates pararec.
     */
    Integer rectoque = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; otherwise they return null.
        setContentView(R.layout.mainactivity2);


        // This order fixes the pad mapping: ponto pads use 0 to 7, voz 8 to 15, especial 16 to 23
        // and geral 24 to 31. A pad listener with a wrong literal plays another pad's clip.
        songs = new int[32];
        songs[0] = R.raw.sala2ponto1;
        songs[1] = R.raw.sala2ponto2;
        songs[2] = R.raw.sala2ponto3;
        songs[3] = R.raw.sala2ponto4;
        songs[4] = R.raw.sala2ponto5;
        songs[5] = R.raw.sala2ponto6;
        songs[6] = R.raw.sala2ponto7;
        songs[7] = R.raw.sala2ponto8;

        songs[8] = R.raw.sala2voz1;
        songs[9] = R.raw.sala2voz2;
        songs[10] = R.raw.sala2voz3;
        songs[11] = R.raw.sala2voz4;
        songs[12] = R.raw.sala2voz5;
        songs[13] = R.raw.sala2voz6;
        songs[14] = R.raw.sala2voz7;
        songs[15] = R.raw.sala2voz8;

        songs[16] = R.raw.sala2especial1;
        songs[17] = R.raw.sala2especial2;
        songs[18] = R.raw.sala2especial3;
        songs[19] = R.raw.sala2especial4;
        songs[20] = R.raw.sala2especial5;
        songs[21] = R.raw.sala2especial6;
        songs[22] = R.raw.sala2especial7;
        songs[23] = R.raw.sala2especial8;

        songs[24] = R.raw.sala2geral1;
        songs[25] = R.raw.sala2geral2;
        songs[26] = R.raw.sala2geral3;
        songs[27] = R.raw.sala2geral4;
        songs[28] = R.raw.sala2geral5;
        songs[29] = R.raw.sala2geral6;
        songs[30] = R.raw.sala2geral7;
        songs[31] = R.raw.sala2geral8;


        // Indices 0 to 7 match the tocandobase and xbase values that the eight base pad handlers
        // use.
        bases = new int[8];
        bases[0] = R.raw.sala2base1;
        bases[1] = R.raw.sala2base2;
        bases[2] = R.raw.sala2base3;
        bases[3] = R.raw.sala2base4;
        bases[4] = R.raw.sala2base5;
        bases[5] = R.raw.sala2base6;
        bases[6] = R.raw.sala2base7;
        bases[7] = R.raw.sala2base8;

        // Final locals that the anonymous listeners below capture. They shadow the fields of the
        // same names.
        final ImageView img_base1 = findViewById(R.id.base1);
        final ImageView img_base2 = findViewById(R.id.base2);
        final ImageView img_base3 = findViewById(R.id.base3);
        final ImageView img_base4 = findViewById(R.id.base4);
        final ImageView img_base5 = findViewById(R.id.base5);
        final ImageView img_base6 = findViewById(R.id.base6);
        final ImageView img_base7 = findViewById(R.id.base7);
        final ImageView img_base8 = findViewById(R.id.base8);

        final ImageView img_ponto1 = findViewById(R.id.ponto1);
        final ImageView img_ponto2 = findViewById(R.id.ponto2);
        final ImageView img_ponto3 = findViewById(R.id.ponto3);
        final ImageView img_ponto4 = findViewById(R.id.ponto4);
        final ImageView img_ponto5 = findViewById(R.id.ponto5);
        final ImageView img_ponto6 = findViewById(R.id.ponto6);
        final ImageView img_ponto7 = findViewById(R.id.ponto7);
        final ImageView img_ponto8 = findViewById(R.id.ponto8);

        final ImageView img_voz1 = findViewById(R.id.voz1);
        final ImageView img_voz2 = findViewById(R.id.voz2);
        final ImageView img_voz3 = findViewById(R.id.voz3);
        final ImageView img_voz4 = findViewById(R.id.voz4);
        final ImageView img_voz5 = findViewById(R.id.voz5);
        final ImageView img_voz6 = findViewById(R.id.voz6);
        final ImageView img_voz7 = findViewById(R.id.voz7);
        final ImageView img_voz8 = findViewById(R.id.voz8);

        final ImageView img_especial1 = findViewById(R.id.especial1);
        final ImageView img_especial2 = findViewById(R.id.especial2);
        final ImageView img_especial3 = findViewById(R.id.especial3);
        final ImageView img_especial4 = findViewById(R.id.especial4);
        final ImageView img_especial5 = findViewById(R.id.especial5);
        final ImageView img_especial6 = findViewById(R.id.especial6);
        final ImageView img_especial7 = findViewById(R.id.especial7);
        final ImageView img_especial8 = findViewById(R.id.especial8);

        final ImageView img_geral1 = findViewById(R.id.geral1);
        final ImageView img_geral2 = findViewById(R.id.geral2);
        final ImageView img_geral3 = findViewById(R.id.geral3);
        final ImageView img_geral4 = findViewById(R.id.geral4);
        final ImageView img_geral5 = findViewById(R.id.geral5);
        final ImageView img_geral6 = findViewById(R.id.geral6);
        final ImageView img_geral7 = findViewById(R.id.geral7);
        final ImageView img_geral8 = findViewById(R.id.geral8);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bstop = findViewById(R.id.bstop);

        // Starts a take. salvo and gravando are set before startRecording, so when prepare fails
        // and startRecording clears gravando, the flag ends up false.
        startButton = findViewById(R.id.StartButton);
        startButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                salvo = 1;
                gravando = true;
                startRecording();
                // bstop puts back the idle label.
                startButton.setText( "  Gravando ...   ");
                // Marks the stop button with the accent colour while recording; bstop restores
                // colorPrimaryDark.
                bstop.setBackgroundColor(getResources().getColor(R.color.colorAccent));}});

        // Loop pad 1 either switches, silences or starts the loop. If a loop plays, it is stopped
        // and released, and a new one starts only when tocandobase is not 0, so a tap on the pad
        // already playing just silences it. Example: loop 3 plays (tocandobase 2) and this pad is
        // tapped: 2 != 0, so bases[0] starts looping, this pad shows bbeta2, the others bbeta, and
        // tocandobase becomes 0. With no loop playing, bases[0] starts at once and the pad also
        // plays the anim animation.
        img_base1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base1.setImageResource(R.drawable.bbeta);if (tocandobase != 0){base = MediaPlayer.create(mainactivity2.this, bases[0]);base.setLooping(true);base.start();img_base1.setImageResource(R.drawable.bbeta2);img_base2.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);tocandobase = 0;}} else {xbase = 0;tocandobase = 0;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base1.setImageResource(R.drawable.bbeta2);img_base1.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));img_base2.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);}}});
        // Same logic as pad 1 with index 1: a playing loop is released, and bases[1] starts unless
        // tocandobase was already 1.
        img_base2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base2.setImageResource(R.drawable.bbeta);if (tocandobase != 1){base = MediaPlayer.create(mainactivity2.this, bases[1]);base.setLooping(true);base.start();img_base2.setImageResource(R.drawable.bbeta2);img_base1.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);tocandobase = 1;}} else {xbase = 1;tocandobase = 1;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base2.setImageResource(R.drawable.bbeta2);img_base2.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim)); img_base1.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);}}});
        // Index 2. A second tap while its loop plays leaves base null and silent while tocandobase
        // stays 2, so a third tap takes the no-loop branch and starts bases[2] again.
        img_base3.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base3.setImageResource(R.drawable.bbeta);if (tocandobase != 2){base = MediaPlayer.create(mainactivity2.this, bases[2]);base.setLooping(true);base.start();img_base3.setImageResource(R.drawable.bbeta2);img_base1.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);tocandobase = 2;}} else {tocandobase = 2;xbase = 2;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base3.setImageResource(R.drawable.bbeta2);img_base3.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim)); img_base1.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);}}});
        // Index 3, same pattern as pad 1.
        img_base4.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base4.setImageResource(R.drawable.bbeta);if (tocandobase != 3){base = MediaPlayer.create(mainactivity2.this, bases[3]);base.setLooping(true);base.start();img_base4.setImageResource(R.drawable.bbeta2);img_base1.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);tocandobase = 3;}} else {tocandobase = 3;xbase = 3;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base4.setImageResource(R.drawable.bbeta2);img_base4.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim)); img_base1.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);}}});
        // Index 4, same pattern as pad 1.
        img_base5.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base5.setImageResource(R.drawable.bbeta);if (tocandobase != 4){base = MediaPlayer.create(mainactivity2.this, bases[4]);base.setLooping(true);base.start();img_base5.setImageResource(R.drawable.bbeta2);img_base1.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);tocandobase = 4;}} else {tocandobase = 4;xbase = 4;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base5.setImageResource(R.drawable.bbeta2);img_base5.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim)); img_base1.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);}}});
        // Index 5, same pattern as pad 1.
        img_base6.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base6.setImageResource(R.drawable.bbeta);if (tocandobase != 5){base = MediaPlayer.create(mainactivity2.this, bases[5]);base.setLooping(true);base.start();img_base6.setImageResource(R.drawable.bbeta2);img_base1.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);tocandobase = 5;}} else {tocandobase = 5;xbase = 5;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base6.setImageResource(R.drawable.bbeta2);img_base6.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim)); img_base1.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);}}});
        // Index 6, same pattern as pad 1.
        img_base7.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base7.setImageResource(R.drawable.bbeta);if (tocandobase != 6){base = MediaPlayer.create(mainactivity2.this, bases[6]);base.setLooping(true);base.start();img_base7.setImageResource(R.drawable.bbeta2);img_base1.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);tocandobase = 6;}} else {tocandobase = 6;xbase = 6;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base7.setImageResource(R.drawable.bbeta2);img_base7.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim)); img_base1.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base8.setImageResource(R.drawable.bbeta);}}});
        // Index 7, the last entry of bases.
        img_base8.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {if (base != null) {base.stop();base.release();base = null;img_base8.setImageResource(R.drawable.bbeta);if (tocandobase != 7){base = MediaPlayer.create(mainactivity2.this, bases[7]);base.setLooping(true);base.start();img_base8.setImageResource(R.drawable.bbeta2);img_base1.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);tocandobase = 7;}} else {tocandobase = 7;xbase = 7;base = MediaPlayer.create(mainactivity2.this, bases[xbase]);base.setLooping(true);base.start();img_base8.setImageResource(R.drawable.bbeta2);img_base8.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim)); img_base1.setImageResource(R.drawable.bbeta);img_base2.setImageResource(R.drawable.bbeta);img_base3.setImageResource(R.drawable.bbeta);img_base4.setImageResource(R.drawable.bbeta);img_base5.setImageResource(R.drawable.bbeta);img_base6.setImageResource(R.drawable.bbeta);img_base7.setImageResource(R.drawable.bbeta);}}});
        // Each ponto pad plays its animation, stores its songs index in x (0 to 7 here) and calls
        // tocaponto, which cuts off any clip still playing. The loop in base keeps running under
        // it.
        img_ponto1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto1.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 0;tocaponto();}});
        img_ponto2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto2.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 1;tocaponto();}});
        img_ponto3.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto3.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 2;tocaponto();}});
        img_ponto4.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto4.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 3;tocaponto();}});
        img_ponto5.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto5.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 4;tocaponto();}});
        img_ponto6.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto6.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 5;tocaponto();}});
        img_ponto7.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto7.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 6;tocaponto();}});
        img_ponto8.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_ponto8.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 7;tocaponto();}});
        // Voz pads map to 8 to 15: voz3 sets x to 10, so tocaponto plays songs[10], which is
        // sala2voz3.
        img_voz1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz1.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 8;tocaponto();}});
        img_voz2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz2.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 9;tocaponto();}});
        img_voz3.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz3.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 10;tocaponto();}});
        img_voz4.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz4.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 11;tocaponto();}});
        img_voz5.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz5.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 12;tocaponto();}});
        img_voz6.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz6.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 13;tocaponto();}});
        img_voz7.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz7.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 14;tocaponto();}});
        img_voz8.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_voz8.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 15;tocaponto();}});

        // Especial pads use 16 to 23: especial1 sets 16, the first entry of the third block.
        img_especial1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial1.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 16;tocaponto();}});
        img_especial2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial2.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 17;tocaponto();}});
        img_especial3.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial3.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 18;tocaponto();}});
        img_especial4.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial4.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 19;tocaponto();}});
        img_especial5.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial5.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 20;tocaponto();}});
        img_especial6.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial6.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 21;tocaponto();}});
        img_especial7.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial7.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 22;tocaponto();}});
        img_especial8.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_especial8.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 23;tocaponto();}});

        // Geral pads use 24 to 31; geral8 sets 31, the last valid index of the 32-entry songs
        // array.
        img_geral1.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral1.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 24;tocaponto();}});
        img_geral2.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral2.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 25;tocaponto();}});
        img_geral3.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral3.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 26;tocaponto();}});
        img_geral4.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral4.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 27;tocaponto();}});
        img_geral5.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral5.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 28;tocaponto();}});
        img_geral6.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral6.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 29;tocaponto();}});
        img_geral7.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral7.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 30; tocaponto();}});
        img_geral8.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {img_geral8.startAnimation(AnimationUtils.loadAnimation(mainactivity2.this, R.anim.anim));x = 31; tocaponto();}});


        bt_voltar = findViewById(R.id.bt_voltar);

        // Back button: silences the loop and the clip, clears the loop pad images, then opens kit
        // with request code 0. Releasing the players first keeps them from sounding on the next
        // screen.
        bt_voltar.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        img_base1.setImageResource(R.drawable.bbeta);

                        // The null check lets this run when no loop was ever started, or after a
                        // pad tap already stopped it.
                        if (base != null) {base.stop();base.release();base = null;}

                        if (mediaPlayer != null) {mediaPlayer.stop();mediaPlayer.release();mediaPlayer = null;}

                        img_base2.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);

                        Intent myIntent = new Intent(getApplicationContext(), kit.class);
                        startActivityForResult(myIntent, 0);
                    }
                });


        // Stop button: halts the loop, the clip and any take, restores the idle visuals, then
        // builds a fresh dialog for the take, whether or not one was recorded in this visit.
        bstop.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        img_base1.setImageResource(R.drawable.bbeta);
                        // Each player is set to null after release so the pad handlers and
                        // tocaponto see that nothing is playing.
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

                        img_base2.setImageResource(R.drawable.bbeta);
                        img_base3.setImageResource(R.drawable.bbeta);
                        img_base4.setImageResource(R.drawable.bbeta);
                        img_base5.setImageResource(R.drawable.bbeta);
                        img_base6.setImageResource(R.drawable.bbeta);
                        img_base7.setImageResource(R.drawable.bbeta);
                        img_base8.setImageResource(R.drawable.bbeta);

                        // Returns the button to the colour that the start button replaced.
                        bstop.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                        // MediaRecorder.stop throws IllegalStateException when no recording is
                        // running, so the call is gated on gravando. That covers a stop tap with
                        // no take and a failed prepare.
                        if (gravando){
                            mRecorder.stop();
                            mRecorder.release();
                            gravando=false;
                        }

                        // Idle label, replacing the recording text that the start button set.
                        startButton.setText("GRAVAR/CANTAR");

                        // A new Dialog is built on each stop tap, and its listeners are bound to
                        // it. The variable is final so the close button's listener can dismiss it.
                        final Dialog dialog = new Dialog(mainactivity2.this);
                        dialog.setContentView(R.layout.alerta);
                        dialog.setTitle("Gravação Salva");
                        // Stretches the dialog to the full screen width; the height follows its
                        // content.
                        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                        // Play button: plays the take only after a recording has been started
                        // here, as salvo records.
                        Button tq = dialog.findViewById(R.id.tq);
                        tq.setOnClickListener(new OnClickListener() {@Override public void onClick(View view) {
                            if (salvo == 1){
                                recplay();
                                // rectoque records that recplay has assigned rec, which pararec
                                // checks before pausing it.
                                rectoque = 1;
                            }
                        }
                        });

                        // Delete button: removes the take file. A later play tap then gets null
                        // from MediaPlayer.create, and recplay stays silent.
                        Button del = dialog.findViewById(R.id.del);
                        del.setOnClickListener(new OnClickListener() {@Override public void onClick(View view) {
                            deleta();
                            Toast.makeText(getApplicationContext(), "Música deletada da memória", Toast.LENGTH_SHORT).show();
                        }
                        });

                        // Close button: pauses playback of the take before dismissing. rec is
                        // kept, and the next play tap releases it.
                        Button dialogButton = dialog.findViewById(R.id.dialogButton);
                        dialogButton.setOnClickListener(new OnClickListener() {@Override public void onClick(View view) {
                            pararec();
                            dialog.dismiss();
                        }
                        });
                        // Share button. getUriForFile needs the authority string to match the
                        // FileProvider declared for the app.
                        Button cp = dialog.findViewById(R.id.cp);
                        cp.setOnClickListener(new OnClickListener() {@Override public void onClick(View view) {
                            // Shares the same fixed file path that startRecording writes, as a
                            // FileProvider content URI with a read grant that the receiving app
                            // can open. The chooser lets the user pick the receiving app.
                            Uri uri  = FileProvider.getUriForFile(mainactivity2.this, "com.telbelor.defunk.fileprovider", new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/estudiodefunk/minhamusica.mp3"));
                            final Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("audio/*");
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(share, "Compartlhar via"));}});

                    // show is called only after all four buttons have their listeners.
                    dialog.show();}});}

    /**
     * Leaving the screen with the back key ends it: the loop and the clip are released so that
     * they stop sounding.
     */
    @Override
    protected void onDestroy() {
        if (base != null) {base.stop();base.release();base = null;}
        if (mediaPlayer != null) {mediaPlayer.stop();mediaPlayer.release();mediaPlayer = null;}
        super.onDestroy();}

    /**
     * Records the microphone to one fixed file, replacing the previous take each time.
     */
    private void startRecording(){
        // mkdirs makes the folder and any missing parents, and does nothing if the folder already
        // exists.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "estudiodefunk");
        f.mkdirs(); String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/estudiodefunk/minhamusica.mp3";
        // The recorder before, from the field or a take still running, frees the microphone.
        mRecorder.release();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file,
        // encoder and its settings, then prepare. Changing the order makes the setters throw
        // IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setOutputFile(path);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 160000 bits per second at 44100 samples per second.
        mRecorder.setAudioEncodingBitRate(160000);
        mRecorder.setAudioSamplingRate(44100);
        // prepare must succeed before start. If it throws, no take is started and bstop has none
        // to stop.
        try {mRecorder.prepare();} catch (IOException e) {mRecorder.release(); gravando = false; return;}
        // Reached only after a successful prepare. gravando stays true from here until bstop stops
        // the take.
        mRecorder.start();}

    /**
     * Releases the player before and builds a new MediaPlayer from the recorded file on every tap,
     * stored in rec: null when the file is missing (deleted, or never written). The fixed path
     * must match the one startRecording writes.
     */
    public void recplay(){
        // Releasing before reassigning keeps earlier players from piling up when play is tapped
        // again.
        if (rec != null) {rec.release();}
        rec = MediaPlayer.create(this, Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + "/estudiodefunk/minhamusica.mp3") );
        if (rec != null) {rec.start();}}

    /**
     * Pauses rather than releases, and only after the play button has created rec. Before that,
     * rec has never been assigned, and it stays null when no file was found.
     */
    public void pararec(){if (rectoque==1 && rec != null){rec.pause();}}

    /**
     * Removes the take file at the shared path. The delete button shows a toast after calling
     * this.
     */
    public void deleta(){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/estudiodefunk/minhamusica.mp3");
        file.delete();}

    /**
     * Plays songs[x] once over the loop. The previous clip is stopped and released first, so quick
     * taps cut each other off instead of stacking. x must lie in 0 to 31.
     */
    public void tocaponto() {if (mediaPlayer != null) {mediaPlayer.stop();mediaPlayer.release();mediaPlayer = null;}

        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once.
        mediaPlayer = MediaPlayer.create(mainactivity2.this, songs[x]);
        mediaPlayer.start();}

    /**
     * Opens the app's store listing in whichever app handles the link. Its public signature with
     * one View argument is the form that a layout onClick attribute calls.
     */
    public void estrela(View view) {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telbelor.defunk"));
        startActivity(browse);}

    /**
     * Opens kit with request code 0, like the back button, but leaves the loop and the clip
     * playing.
     */
    public void imageClick( View view ) {Intent myIntent = new Intent( getApplicationContext(), kit.class); startActivityForResult(myIntent, 0);}}
