/*
 * Runs one GamePack in the MAME4all emulator, optionally framed by ads. onCreate sets the Tnk user
 * name and passes the launch intent to insertGamePack, which reads the pack and an optional app
 * config. With a config, an AdManager ad is shown first and the emulator starts from either
 * callback; otherwise the emulator starts at once. finish may likewise show an ad, then sets
 * emulator value 2 to 1 and back to 0 around a 100 ms pause before closing. mPack and mConfig, set
 * while inserting, decide which finish path runs.
 */
package com.ralbetix.pdoubledr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.ralbetix.pdoubledr.ad.AdManager;
import com.ralbetix.pdoubledr.ad.TnkHelper;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.module.AppConfigManager;
import com.seleuco.mame4all.Emulator;
import com.seleuco.mame4all.MAME4all;

public class ParasiteMAME4all extends MAME4all {
    /**
     * Extra key under which MainActivity puts the GamePack.
     */
    public static final String GAME_PACK = "GAMEGAME";

//  Variables -------------------------------------------------------------------------------------------------------------------------------------------------
    protected TnkHelper                         mHlpTnk             = null;
    protected GamePack                          mPack               = null;
    /**
     * Stays null when the intent had no AppConfig; then no ad precedes the game, and finish falls
     * back to the pack's own ad flag.
     */
    protected AppConfigManager.AppConfig        mConfig             = null;

//  Override Functions ----------------------------------------------------------------------------------------------------------------------------------------    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        mHlpTnk = new TnkHelper( this );
        mHlpTnk.setUserName();
        
        Intent intent = getIntent();
        insertGamePack( intent );
    }
    
    public void insertGamePack( Intent intent ) {
        GamePack pack = null;
        
        // Anything other than a GamePack counts as absent and leads to finish().
        Parcelable parcel = intent.getParcelableExtra( GAME_PACK );
        if ( parcel != null && parcel instanceof GamePack) {
            pack = (GamePack) parcel;
        }

        if ( pack != null ) {        
            // Stored before any ad is shown, so the delayed start() and finish can both read it.
            this.mPack = pack;
            Parcelable cfg = intent.getParcelableExtra( MainActivity.APP_CONFIG );
            if ( cfg != null && cfg instanceof AppConfigManager.AppConfig ) {
                mConfig = (AppConfigManager.AppConfig) cfg;
            }
            if ( mConfig != null ) {
                // Success and fail both call start, so the game starts whatever the ad outcome.
                AdManager.Callback callback = new AdManager.Callback() {

                    public void success() {
                        start();
                    }

                    public void fail() {
                        start();
                    }
                    
                    public void start() {
                        // Library and ROM folders come from the MAME4all helpers; the pack
                        // supplies everything else.
                        String libPath = mainHelper.getLibDir();
                        String resPath = prefsHelper.getROMsDIR();
                        String emu = mPack.getRoms().getEmu();

                        String temp = mPack.getRoms().getRom();
                        // The game name is the rom name up to its first dot, so "doubledr.zip"
                        // gives "doubledr". A name without a dot makes indexOf return -1, and
                        // substring then throws.
                        int off = temp.indexOf( "." );
                        String game = temp.substring( 0, off );

                        int aspect = mPack.getOption().getVideoAspect();
                        int rotate = mPack.getOption().getVideoRotate();
                        int depth = mPack.getOption().getVideoDepth();
                        int sync = mPack.getOption().getVideoSync();

                        int frameskip = mPack.getOption().getFrameSkip();
                        int sound = mPack.getOption().getSound();

                        int stick = mPack.getOption().getWaysStick();
                        int buttons = mPack.getOption().getButtons();

                        int clock_cpu = mPack.getOption().getClockCpu();
                        int clock_sound = mPack.getOption().getClockSound();

                        int cpu = mPack.getOption().getCpuCores();

                        int cheat = mPack.getOption().getCheat();

                        // All sixteen values are passed by position, so two swapped int arguments
                        // would still compile.
                        Emulator.directEmulate( libPath, resPath, emu, game, aspect, rotate, depth, sync, frameskip,
                                sound, stick, buttons, clock_cpu, clock_sound, cpu, cheat );
                    }
                };
                new AdManager( this, callback ).showAd( mConfig );
            } else {
                // Same launch as start(), but it reads the local pack immediately, with no ad
                // first.
                String libPath = mainHelper.getLibDir();
                String resPath = prefsHelper.getROMsDIR();
                String emu = pack.getRoms().getEmu();

                String temp = pack.getRoms().getRom();
                int off = temp.indexOf( "." );
                String game = temp.substring( 0, off );

                int aspect = pack.getOption().getVideoAspect();
                int rotate = pack.getOption().getVideoRotate();
                int depth = pack.getOption().getVideoDepth();
                int sync = pack.getOption().getVideoSync();

                int frameskip = pack.getOption().getFrameSkip();
                int sound = pack.getOption().getSound();

                int stick = pack.getOption().getWaysStick();
                int buttons = pack.getOption().getButtons();

                int clock_cpu = pack.getOption().getClockCpu();
                int clock_sound = pack.getOption().getClockSound();

                int cpu = pack.getOption().getCpuCores();

                int cheat = pack.getOption().getCheat();

                Emulator.directEmulate( libPath, resPath, emu, game, aspect, rotate, depth, sync, frameskip,
                        sound, stick, buttons, clock_cpu, clock_sound, cpu, cheat );
            }
    
        } else {
            finish();
        }
    }
    
    /**
     * Closing goes through an ad when a config is present or when the pack's end flag is set. Each
     * of these ad paths ends by resuming the emulator and pulsing value 2 before the real finish.
     */
    @Override
    public void finish() {
        if ( mConfig != null ) {
            AdManager.Callback callback = new AdManager.Callback() {
                
                public void success() {
                    end();
                }
                
                public void fail() {
                    end();
                }
                
                public void end() {
                    Emulator.resume();
                    // Value 2 is set to 1, held for 100 ms, then reset to 0; the sleep blocks the
                    // calling thread for that time.
                    Emulator.setValue(2, 1);

                    try {
                        Thread.sleep( 100 );
                    } catch ( InterruptedException e ) {
                        e.printStackTrace();
                    }

                    Emulator.setValue( 2, 0 );

                    // ParasiteMAME4all.super.finish() calls MAME4all's finish directly; calling
                    // finish() here would re-enter this override and show the ad again.
                    ParasiteMAME4all.super.finish();
                }
            };
            new AdManager( this, callback ).showAd( mConfig );
        } else if ( mPack != null ) {
            // Without a config, only the pack's end flag decides whether an ad comes before
            // closing, and showAd() is then called without a config.
            if ( mPack.getAd().isEnd() ) {
                AdManager.Callback callback = new AdManager.Callback() {
                    
                    public void success() {
                        end();
                    }
                    
                    public void fail() {
                        end();
                    }
                    
                    public void end() {
                        Emulator.resume();
                        Emulator.setValue(2, 1);

                        try {
                            Thread.sleep( 100 );
                        } catch ( InterruptedException e ) {
                            e.printStackTrace();
                        }

                        Emulator.setValue( 2, 0 );

                        ParasiteMAME4all.super.finish();
                    }
                };
                new AdManager( this, callback ).showAd();
            } else {
                Emulator.resume();
                Emulator.setValue(2, 1);

                try {
                    Thread.sleep( 100 );
                } catch ( InterruptedException e ) {
                    e.printStackTrace();
                }

                Emulator.setValue( 2, 0 );

                super.finish();
            }
        } else {
            // Started without a GamePack: there is no game to leave, so the screen just closes.
            super.finish();
        }
    }
}
