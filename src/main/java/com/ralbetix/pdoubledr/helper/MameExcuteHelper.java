/*
 * Keeps one shared launcher that opens the emulator screen with a game pack handed over as an
 * intent extra.
 */
package com.ralbetix.pdoubledr.helper;

import android.content.Context;
import android.content.Intent;

import com.ralbetix.pdoubledr.ParasiteMAME4all;
import com.ralbetix.pdoubledr.database.GamePack;

/**
 * Starts games in the emulator screen.
 */
public class MameExcuteHelper {

    private static MameExcuteHelper instance = null;
    private Context mContext = null;

    private MameExcuteHelper(Context context) {
        mContext = context;
    }

    public static MameExcuteHelper getInstance(Context context) {
        // The first caller's context is kept for every later call; contexts passed afterwards are
        // ignored.
        if (instance == null) {
            instance = new MameExcuteHelper(context);
        }
        return instance;
    }

    public void execute(GamePack pack) {
        Intent intent = new Intent(mContext, ParasiteMAME4all.class);
        // The emulator screen reads the pack back under this key, as the tests do with
        // getParcelableExtra.
        intent.putExtra(ParasiteMAME4all.GAME_PACK, pack);
        mContext.startActivity(intent);
    }
}
