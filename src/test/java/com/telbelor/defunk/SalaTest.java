/*
 * Robolectric tests that run once for each room, sala 1 and sala 2, and check that room's buttons,
 * players, recorder, dialog and outgoing intents. Before each test, abrir points external storage
 * at one temporary folder, deletes any earlier take and makes the take playable only while its
 * file exists. It then launches the app; for sala 2 it goes through bt_voltar and the kit screen
 * to reach the room. The helpers build resource and view names from text, read the room's player
 * and recorder fields by reflection, and check their state through Robolectric shadows.
 */
package com.telbelor.defunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The jobs of each room, run in sala 1 and sala 2, each room reached from the app's start. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SalaTest {

    /**
     * The four clip groups, each with buttons named group plus 1 to 8; bases are left out because
     * they loop and switch differently.
     */
    static final String[] GRUPOS = {"ponto", "voz", "especial", "geral"};
    /**
     * Path of the recorded take, appended to the external storage folder by take().
     */
    static final String TAKE = "/estudiodefunk/minhamusica.mp3";

    /**
     * The name pattern makes the runs show as sala1 and sala2.
     */
    @Parameters(name = "sala{0}")
    public static List<Object[]> salas() {
        // Each row becomes the constructor's sala argument, so every test runs twice.
        return Arrays.asList(new Object[][]{{1}, {2}});
    }

    /** One external storage for the whole run, as on a phone: FileProvider keeps the first roots. */
    static Path storage;

    /**
     * Room number, 1 or 2, which picks the room opened in abrir and the raw resource prefix.
     */
    final int sala;
    Activity room;
    /**
     * Controller of the room under test, kept so a test can drive it through pause, stop and
     * destroy.
     */
    ActivityController<? extends Activity> control;

    public SalaTest(int sala) {
        this.sala = sala;
    }

    @Before
    public void abrir() throws Exception {
        // Created only in the first @Before, so both parameter runs share the same folder.
        if (storage == null) storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Storage is shared, so an earlier test's take is removed to keep tests from seeing each
        // other's files.
        Files.deleteIfExists(take().toPath());
        // As on a phone, the take plays only while its file is there.
        DataSource takeSource = DataSource.toDataSource(take().getPath());
        // A null MediaInfo leaves the take without media info, so it cannot play; every other
        // source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(takeSource) && !take().exists()
                ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Sala 1 is the app's launcher activity, not a class named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telbelor.defunk");
        control = controller(launch);
        if (sala == 2) {
            // Sala 2 is reached as a user would: bt_voltar starts kit, and kit's sala2 button
            // starts the second room.
            control.get().findViewById(R.id.bt_voltar).performClick();
            Activity kit = start(next(control.get()));
            kit.findViewById(R.id.sala2).performClick();
            // control is replaced so that later lifecycle calls act on room 2, not on room 1.
            control = controller(next(kit));
        }
        room = control.get();
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        Class<? extends Activity> c =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // listeners exist before any click.
        return Robolectric.buildActivity(c, intent).setup();
    }

    static Activity start(Intent intent) throws Exception {
        return controller(intent).get();
    }

    /**
     * Each call removes one intent from the queue of started activities, so two calls after one
     * click return the intent and then null.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Raw resource id for this room, e.g. sala 2 and "base3" give "sala2base3"; 0 if no such
     * resource exists.
     */
    int raw(String name) {
        return room.getResources().getIdentifier("sala" + sala + name, "raw", room.getPackageName());
    }

    int id(String name) {
        return room.getResources().getIdentifier(name, "id", room.getPackageName());
    }

    void tap(String id) {
        room.findViewById(id(id)).performClick();
    }

    MediaPlayer player(String field) throws Exception {
        // Reads the room's field at call time, so it must be called again after each tap that
        // replaces the player.
        return (MediaPlayer) room.getClass().getDeclaredField(field).get(room);
    }

    /** The base icons' drawables: n for the one playing (bbeta2), 0 when all are idle (bbeta). */
    void icones(int playing) {
        // For icones(3), base3 must show bbeta2 and bases 1, 2 and 4 to 8 bbeta.
        for (int n = 1; n <= 8; n++) {
            ImageView icon = room.findViewById(id("base" + n));
            assertEquals("base" + n, n == playing ? R.drawable.bbeta2 : R.drawable.bbeta,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    ShadowMediaRecorder recorder() throws Exception {
        return shadowOf((MediaRecorder) room.getClass().getDeclaredField("mRecorder").get(room));
    }

    /** Plays a base and a clip, taps the button, and checks both were stopped, released and reset. */
    void silencia(String button) throws Exception {
        // Starts one looping base and one clip so the button under test has two live players to
        // stop.
        tap("base2");
        MediaPlayer base = player("base");
        tap("voz4");
        MediaPlayer clip = player("mediaPlayer");
        tap(button);
        solto(base);
        solto(clip);
        // After release, the room must also null its fields so later taps start fresh players.
        assertNull(player("base"));
        assertNull(player("mediaPlayer"));
        icones(0);
    }

    /**
     * Bases are expected to loop and clips to play once, hence the looping flag.
     */
    static void tocando(MediaPlayer p, int resId, boolean looping) {
        assertEquals(resId, shadowOf(p).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
        assertEquals(looping, p.isLooping());
    }

    static void solto(MediaPlayer p) {
        // END is the shadow state after release(), not just stop().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
    }

    View porTexto(String text) {
        return porTexto(room.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text matches exactly;
     * returns null if none does.
     */
    static View porTexto(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = porTexto(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    Dialog dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    int cor(Button b) {
        // Expects the button's background to be a plain ColorDrawable.
        return ((ColorDrawable) b.getBackground()).getColor();
    }

    File take() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + TAKE);
    }

    @Test
    public void startsFullScreenWithItsViews() {
        assertEquals(sala == 1 ? MainActivity.class : mainactivity2.class, room.getClass());
        assertNotNull(porTexto("Sala " + sala));
        // The room must set FLAG_FULLSCREEN on its window.
        assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (String name : new String[]{"StartButton", "bstop", "bt_voltar"}) {
            assertNotNull(name, room.findViewById(id(name)));
        }
        for (String g : new String[]{"base", "ponto", "voz", "especial", "geral"}) {
            for (int n = 1; n <= 8; n++) assertNotNull(g + n, room.findViewById(id(g + n)));
        }
        icones(0);
    }

    @Test
    public void basesLoopSwitchAndToggleOff() throws Exception {
        // Tapping another base releases the first; tapping the playing base stops it and leaves
        // the field null; tapping it again restarts it.
        tap("base3");
        MediaPlayer first = player("base");
        tocando(first, raw("base3"), true);
        icones(3);

        tap("base6");
        solto(first);
        MediaPlayer second = player("base");
        tocando(second, raw("base6"), true);
        icones(6);

        tap("base6");
        solto(second);
        assertNull(player("base"));
        icones(0);

        tap("base6");
        tocando(player("base"), raw("base6"), true);
        icones(6);
    }

    @Test
    public void eachClipPlaysItsOwnSoundOnce() throws Exception {
        // Tracks the previous clip so each of the 32 taps (4 groups times 8) is checked to release
        // the clip before it.
        MediaPlayer before = null;
        for (String g : GRUPOS) {
            for (int n = 1; n <= 8; n++) {
                tap(g + n);
                MediaPlayer clip = player("mediaPlayer");
                tocando(clip, raw(g + n), false);
                if (before != null) solto(before);
                before = clip;
            }
        }
    }

    @Test
    public void startButtonRecordsTheMicrophone() throws Exception {
        // A second press must release the first recorder and start a new one.
        tap("StartButton");
        ShadowMediaRecorder first = recorder();
        tap("StartButton");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
        ShadowMediaRecorder r = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, r.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, r.getAudioSource());
        assertEquals(take().getPath(), r.getOutputPath());
        // The room must create the take's folder before recording.
        assertTrue(take().getParentFile().isDirectory());
        Button start = room.findViewById(R.id.StartButton);
        assertEquals("  Gravando ...   ", start.getText().toString());
        assertEquals(room.getResources().getColor(R.color.colorAccent), cor(room.findViewById(R.id.bstop)));
    }

    @Test
    public void stopSilencesEndsTheTakeAndOpensTheDialog() throws Exception {
        tap("StartButton");
        ShadowMediaRecorder r = recorder();
        // Runs with the recorder active so that stopping it is checked together with the players.
        silencia("bstop");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, r.getState());
        assertEquals("GRAVAR/CANTAR", ((Button) room.findViewById(R.id.StartButton)).getText().toString());
        assertEquals(room.getResources().getColor(R.color.colorPrimaryDark), cor(room.findViewById(R.id.bstop)));
        Dialog d = dialogo();
        for (int b : new int[]{R.id.tq, R.id.del, R.id.cp, R.id.dialogButton}) assertNotNull(d.findViewById(b));
    }

    @Test
    public void dialogPlaysTheTakeAndClosePausesIt() throws Exception {
        tap("StartButton");
        tap("bstop");
        // The file is created after stop so the media info provider lets the take play.
        assertTrue(take().createNewFile());
        Dialog d = dialogo();
        d.findViewById(R.id.tq).performClick();
        MediaPlayer first = player("rec");
        // A second tq press releases the first take player before making a new one.
        d.findViewById(R.id.tq).performClick();
        solto(first);
        MediaPlayer rec = player("rec");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(rec).getState());
        assertEquals(DataSource.toDataSource(take().getPath()), shadowOf(rec).getDataSource());

        d.findViewById(R.id.dialogButton).performClick();
        // Closing the dialog pauses the take rather than releasing it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(rec).getState());
        assertFalse(d.isShowing());
    }

    @Test
    public void stopWithNothingRecordedStillOpensTheDialog() throws Exception {
        // No recording and no file, so tq must not leave a take player.
        tap("bstop");
        Dialog d = dialogo();
        d.findViewById(R.id.tq).performClick();
        assertNull(player("rec"));
        d.findViewById(R.id.dialogButton).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void deleteRemovesTheTake() throws Exception {
        tap("StartButton");
        tap("bstop");
        assertTrue(take().createNewFile());
        Dialog d = dialogo();
        // Delete must remove the file and show a toast; afterwards tq again finds nothing to play.
        d.findViewById(R.id.del).performClick();
        assertFalse(take().exists());
        assertEquals("Música deletada da memória", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.tq).performClick();
        assertNull(player("rec"));
        d.findViewById(R.id.dialogButton).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void shareOffersTheTakeAsAudio() throws Exception {
        tap("StartButton");
        tap("bstop");
        // Known bytes let the test read them back through the shared URI.
        Files.write(take().toPath(), new byte[]{1, 2, 3});
        dialogo().findViewById(R.id.cp).performClick();
        Intent chooser = next(room);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartlhar via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The take is offered as a content URI; reading it through the content resolver proves it
        // maps to the take file.
        assertEquals("content", stream.getScheme());
        try (InputStream in = room.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void voltarSilencesAndOpensKit() throws Exception {
        silencia("bt_voltar");
        assertEquals(kit.class.getName(), next(room).getComponent().getClassName());
    }

    @Test
    public void backKeyReleasesThePlayers() throws Exception {
        tap("base2");
        MediaPlayer base = player("base");
        tap("voz4");
        MediaPlayer clip = player("mediaPlayer");
        // Back finishes the room; the lifecycle is then run to destroy, where both players must be
        // released.
        room.onBackPressed();
        assertTrue(room.isFinishing());
        control.pause().stop().destroy();
        solto(base);
        solto(clip);
    }

    @Test
    public void kitViewOpensKitAndKeepsPlaying() throws Exception {
        tap("base4");
        // The view with text "Kit" opens kit without stopping the base, unlike bt_voltar.
        porTexto("Kit").performClick();
        assertEquals(kit.class.getName(), next(room).getComponent().getClassName());
        tocando(player("base"), raw("base4"), true);
    }

    @Test
    public void estrelaOpensTheStorePage() {
        porTexto("Avaliar").performClick();
        Intent view = next(room);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The store page intent must carry the app's package as its id query parameter.
        assertEquals("com.telbelor.defunk", view.getData().getQueryParameter("id"));
    }

    @Test
    public void kitPicksEitherRoom() throws Exception {
        tap("bt_voltar");
        // One kit instance is used for both buttons; each next call takes the intent started by
        // the click just before it.
        Activity kit = start(next(room));
        kit.findViewById(R.id.sala1).performClick();
        assertSame(MainActivity.class, start(next(kit)).getClass());
        kit.findViewById(R.id.sala2).performClick();
        assertSame(mainactivity2.class, start(next(kit)).getClass());
    }
}
