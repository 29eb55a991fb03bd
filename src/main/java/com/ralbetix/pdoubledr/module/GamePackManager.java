package com.ralbetix.pdoubledr.module;

import android.content.Context;

import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.database.GamePackDataBaseHelper;
import com.ralbetix.pdoubledr.list.GameListRowData;
import com.seleuco.mame4all.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The player's downloaded games: their ROM folder and their stored packs. Each change goes to the
 * database and to the list loaded by ensureLocalGamePackList.
 */
public class GamePackManager {

    private Context mContext = null;
    private ArrayList<GamePack> mListLocalGamePack = null;

    public GamePackManager(Context context) {
        mContext = context;
    }

    /**
     * The folder the emulator reads ROMs from, ending with a separator.
     */
    public String getRomsDirectory() {
        return new PrefsHelper(mContext).getROMsDIR() + File.separator;
    }

    /**
     * Loads the stored packs, once.
     */
    public void ensureLocalGamePackList() {
        if (mListLocalGamePack == null) {
            mListLocalGamePack = GamePackDataBaseHelper.getInstance(mContext).getAllGamePack();
        }
    }

    /**
     * One row per Info, with the stored pack of the same idx, or none.
     */
    public ArrayList<GameListRowData> createGameListRowData(GameSearchManager.Response.Info[] arrInfo) {
        ArrayList<GameListRowData> listRow = new ArrayList<>();
        for (GameSearchManager.Response.Info info : arrInfo) {
            GamePack pack = null;
            for (GamePack local : mListLocalGamePack) {
                if (local.getIdx() == info.getIdx()) {
                    pack = local;
                    break;
                }
            }
            listRow.add(new GameListRowData(info, pack));
        }
        return listRow;
    }

    public void addLocalGamePack(GamePack pack) {
        ensureLocalGamePackList();
        GamePackDataBaseHelper.getInstance(mContext).addGamePack(pack);
        mListLocalGamePack.remove(pack);
        mListLocalGamePack.add(pack);
    }

    public void updateLocalGamePack(GamePack pack) {
        ensureLocalGamePackList();
        GamePackDataBaseHelper.getInstance(mContext).updateGamePack(pack);
        int index = mListLocalGamePack.indexOf(pack);
        if (index >= 0) {
            mListLocalGamePack.set(index, pack);
        }
    }

    public void deleteLocalGamePack(GamePack pack) {
        ensureLocalGamePackList();
        GamePackDataBaseHelper.getInstance(mContext).deleteGamePack(pack);
        mListLocalGamePack.remove(pack);
    }
}
