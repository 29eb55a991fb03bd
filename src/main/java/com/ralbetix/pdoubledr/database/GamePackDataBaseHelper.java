package com.ralbetix.pdoubledr.database;

import android.content.Context;

import java.util.ArrayList;

/**
 * Database game package data access wrapper class.
 */
public class GamePackDataBaseHelper {
    /**
     * One shared instance per process, created on the first getInstance call and reused
     * afterwards.
     */
    private static GamePackDataBaseHelper instance = null;
    private Context mContext = null;
    private GamePackDataBaseAdapter mAdtGamePackDataBase = null;

    /**
     * Private so that instances are only made through getInstance. The adapter is built once here
     * with the context of the first caller.
     */
    private GamePackDataBaseHelper(Context context) {
        this.mContext = context;
        this.mAdtGamePackDataBase = new GamePackDataBaseAdapter(this.mContext);
    }

    /**
     * DBA Instance 를 반환한다.
     *
     * @param context
     * @return
     */
    public static GamePackDataBaseHelper getInstance(Context context) {
        // Only the context passed on the very first call is used. Contexts passed later are
        // ignored, and the first one stays referenced for as long as the instance lives. There is
        // no locking, so the null check and the assignment are not atomic.
        if (instance == null) {
            instance = new GamePackDataBaseHelper(context);
        }

        return instance;
    }

    /**
     * get one game pack information.
     *
     * @param idx
     * @return
     */
    public GamePack getGamePack(long idx) {
        // Delegates straight to the adapter. Whatever the adapter returns for an unknown idx is
        // passed back unchanged.
        return this.mAdtGamePackDataBase.selectGamePack(idx);
    }

    /**
     * database의 모든 데이터를 반환한다.
     *
     * @return
     */
    public ArrayList<GamePack> getAllGamePack() {
        return this.mAdtGamePackDataBase.selectAllGamePack();
    }

    /**
     * game pack 데이터를 DB에 추가한다.
     *
     * @param gamePack
     */
    public void addGamePack(GamePack gamePack) {
        this.mAdtGamePackDataBase.insertGamePack(gamePack);
    }

    /**
     * List version of addGamePack. It hands the whole list to the adapter's insertGamePack list
     * overload in a single call.
     */
    public void addGamePackList(ArrayList<GamePack> listGamePack) {
        this.mAdtGamePackDataBase.insertGamePack(listGamePack);
    }

    /**
     * Database 에서 특정 Game Pack 을 삭제한다.
     *
     * @param gamePack
     */
    public void deleteGamePack(GamePack gamePack) {
        this.mAdtGamePackDataBase.deleteGamePack(gamePack);
    }

    /**
     * List overload of deleteGamePack. The whole list goes to the adapter in one call.
     */
    public void deleteGamePack(ArrayList<GamePack> listGamePack) {
        this.mAdtGamePackDataBase.deleteGamePack(listGamePack);
    }

    /**
     * 특정 Game Pack 데이터를 갱신한다.
     *
     * @param gamePack
     */
    public void updateGamePack(GamePack gamePack) {
        this.mAdtGamePackDataBase.updateGamePack(gamePack);
    }

    /**
     * 데이터를 갱신한다.
     *
     * @param listPack
     */
    public void updateGamePack(ArrayList<GamePack> listPack) {
        // List overload of updateGamePack. The whole list goes to the adapter in one call.
        this.mAdtGamePackDataBase.updateGamePack(listPack);
    }
}
