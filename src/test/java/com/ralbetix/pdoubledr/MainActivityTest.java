/*
 * Runs MainActivity and the emulator screen under Robolectric and checks what the emulator log
 * records. A launch must finish MainActivity and start ParasiteMAME4all with the bundled pack,
 * with or without an AppConfig extra. Leaving the game queues its steps on the main looper, so
 * each test idles the looper before checking. The exit path shows the back page when the config
 * gives one, else the exit confirmation.
 */
package com.ralbetix.pdoubledr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralbetix.pdoubledr.adapter.ParasiteAdapter;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.module.AppConfigManager;
import com.ralbetix.pdoubledr.module.GamePackManager;
import com.ralbetix.pdoubledr.web.dialog.WebDialog;
import com.seleuco.mame4all.Emulator;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Play the bundled game, ads around it, leave it, exit the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts MainActivity with the intent and returns the emulator screen intent it starts. */
    private static Intent launch(Intent intent) {
        // setup() drives the activity through create, start and resume. By then MainActivity must
        // already be finishing, and the next activity it started must be the emulator screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ParasiteMAME4all.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String bundledGameRun() {
        // An unstarted activity is enough as a context for finding the ROM folder. The folder must
        // exist when this is called; each caller launches first.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        String roms = new GamePackManager(any).getRomsDirectory();
        assertTrue(new File(roms).isDirectory());
        // Expected emulator command line. The roms part drops the trailing separator that
        // getRomsDirectory adds, so '/x/roms/' gives 'roms=/x/roms'. The rest are the bundled
        // game's fixed options.
        return "directEmulate lib=" + any.getApplicationInfo().nativeLibraryDir + " roms=" + roms.substring(0, roms.length() - 1)
                + " emu=mame game=doubledr aspect=0 rotate=0 depth=16 sync=0 frameskip=1 sound=9 stick=8 buttons=6"
                + " clock_cpu=100 clock_sound=100 cores=3 cheat=0";
    }

    @Test
    public void launcherPlaysTheBundledGame() {
        Intent started = launch(launcher());
        GamePack pack = started.getParcelableExtra(ParasiteMAME4all.GAME_PACK);
        // The pack's ROM file doubledr.zip matches game=doubledr in the expected run line, which
        // names the game without its extension.
        assertEquals("doubledr.zip", pack.getRoms().getRom());

        Robolectric.buildActivity(ParasiteMAME4all.class, started).setup();
        // The emulator must have been started exactly once, with exactly that line.
        assertEquals(Collections.singletonList(bundledGameRun()), Emulator.getLog());
    }

    @Test
    public void configStartsTheGameOnceTheAdReported() {
        Intent intent = launcher().putExtra(MainActivity.APP_CONFIG, new AppConfigManager.AppConfig(null, null));
        Intent started = launch(intent);
        // The config given to MainActivity is passed on in the emulator screen's intent.
        assertTrue(started.getParcelableExtra(MainActivity.APP_CONFIG) instanceof AppConfigManager.AppConfig);

        Robolectric.buildActivity(ParasiteMAME4all.class, started).setup();
        assertEquals(Collections.singletonList(bundledGameRun()), Emulator.getLog());
    }

    @Test
    public void leavingTheGameResumesAndClosesAfterTheEndAd() {
        ParasiteMAME4all game = Robolectric.buildActivity(ParasiteMAME4all.class, launch(launcher())).setup().get();
        // Clears the start entry so only what leaving the game logs is compared.
        Emulator.getLog().clear();

        game.finish();
        // finish() does not close the screen at once; the steps that close it are queued on the
        // main looper.
        assertFalse(game.isFinishing());
        // Runs the queued steps; only after them is the screen finishing.
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving first resumes the emulator, then sets value 2 to 1 and back to 0, in this order.
        assertEquals(Arrays.asList("resume", "setValue 2 1", "setValue 2 0"), Emulator.getLog());
        assertTrue(game.isFinishing());

        // The same exit sequence must hold when the game was started through a config.
        Intent withConfig = launch(launcher().putExtra(MainActivity.APP_CONFIG, new AppConfigManager.AppConfig(null, null)));
        game = Robolectric.buildActivity(ParasiteMAME4all.class, withConfig).setup().get();
        Emulator.getLog().clear();
        game.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("resume", "setValue 2 1", "setValue 2 0"), Emulator.getLog());
        assertTrue(game.isFinishing());
    }

    @Test
    public void emulatorScreenWithoutGamePackCloses() {
        // The plain launcher intent has no GAME_PACK extra, so the screen closes itself without
        // any emulator call.
        ParasiteMAME4all game = Robolectric.buildActivity(ParasiteMAME4all.class, launcher()).setup().get();
        assertTrue(game.isFinishing());
        assertTrue(Emulator.getLog().isEmpty());
    }

    @Test
    public void appExitShowsTheBackPage() {
        String back = "http://127.0.0.1/back.html";
        Intent intent = launcher().putExtra(MainActivity.APP_CONFIG, new AppConfigManager.AppConfig(null, back));
        // appExit posts its work, so the looper is idled before looking for the dialog.
        Robolectric.buildActivity(MainActivity.class, intent).setup().get().appExit();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof WebDialog);
        assertTrue(dlg.isShowing());
        // android.R.id.content holds the view given to setContentView, so its first child is the
        // dialog's WebView.
        ViewGroup content = dlg.findViewById(android.R.id.content);
        assertEquals(back, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void appExitWithoutConfigAsksAndConfirmCloses() {
        // With no config there is no back page, so the exit confirmation is shown instead.
        Robolectric.buildActivity(MainActivity.class, launcher()).setup().get().appExit();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        // The default English text of the exit message resource.
        assertEquals("Quit the app?", shadowOf(shown).getMessage().toString());

        // A separate plain activity is used because MainActivity is already finishing after its
        // launch, so only a fresh one shows that the positive button itself finishes the activity.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog exit = (AlertDialog) new ParasiteAdapter(act).createDialog(ParasiteAdapter.DIALOG_EXIT);
        exit.show();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
