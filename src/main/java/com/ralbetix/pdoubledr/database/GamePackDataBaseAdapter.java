/*
 * Stores game packs in one SQLite table and turns each row into a GamePack built from four parts
 * (ROM data, display information, emulator options and ad values), all tagged with the same idx. A
 * nested SQLiteOpenHelper creates the table on first use and rebuilds it whenever the schema
 * version changes. The public methods read, count, insert, update and delete rows, singly or for a
 * whole list. Each of them opens the database through the shared helper, does its work and closes
 * the database before returning, so calls can come in any order and each one opens it again. Row
 * columns and GAME_PACK_COLUMN entries share one fixed order, so reads use positions 0 to 25 and
 * writes use the matching array entries.
 */
package com.ralbetix.pdoubledr.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Rows are keyed by IDX, which the caller always supplies, so the stored key is the pack's own idx
 * and not one SQLite picks.
 */
public class GamePackDataBaseAdapter {
    // Database
    private static final String DATABASE_NAME  = "game.db";
    /**
     * Raising this number makes the helper call onUpgrade the next time the database is opened,
     * which drops and recreates the table.
     */
    private static final int    DATABASE_VERSION = 2;

    // Table
    private static final String GAME_PACK_TABLE = "GAME_PACK";

    // Columns
    private static final String[] GAME_PACK_COLUMN = new String[]{"IDX",
                                                                  "ROM",
                                                                  "ROM_SIZE",
                                                                  "EMU",
                                                                  "INFO_GENRE",
                                                                  "INFO_ICON",
                                                                  "INFO_ICON_SIZE",
                                                                  "INFO_TITLE",
                                                                  "INFO_THUMBNAIL",
                                                                  "INFO_THUMBNAIL_SIZE",
                                                                  "INFO_DESCRIPTION",
                                                                  "INFO_COST",
                                                                  "OPT_VIDEO_ASPECT",
                                                                  "OPT_VIDEO_ROTATE",
                                                                  "OPT_VIDEO_DEPTH",
                                                                  "OPT_VIDEO_SYNC",
                                                                  "OPT_FRAME_SKIP",
                                                                  "OPT_SOUND",
                                                                  "OPT_WAYS_STICK",
                                                                  "OPT_BUTTONS",
                                                                  "OPT_CLOCK_CPU",
                                                                  "OPT_CLOCK_SOUND",
                                                                  "OPT_CPU_CORES",
                                                                  "OPT_CHEAT",
                                                                  "AD_START",
                                                                  "AD_END"};

    // CREATE TABLE
    private static final String CREATE_GAME_PACK_TABLE = "CREATE TABLE IF NOT EXISTS "                +GAME_PACK_TABLE
                                                        + " ("
                                                        + "IDX"                   + " INTEGER PRIMARY KEY, "
                                                        + "ROM"                   + " TEXT, "
                                                        + "ROM_SIZE"              + " INTEGER, "
                                                        + "EMU"                   + " TEXT, "
                                                        + "INFO_GENRE"            + " TEXT, "
                                                        + "INFO_ICON"             + " TEXT, "
                                                        + "INFO_ICON_SIZE"        + " INTEGER, "
                                                        + "INFO_TITLE"            + " TEXT, "
                                                        + "INFO_THUMBNAIL"        + " TEXT, "
                                                        + "INFO_THUMBNAIL_SIZE"   + " INTEGER, "
                                                        + "INFO_DESCRIPTION"      + " TEXT, "
                                                        + "INFO_COST"             + " INTEGER, "
                                                        + "OPT_VIDEO_ASPECT"      + " INTEGER, "
                                                        + "OPT_VIDEO_ROTATE"      + " INTEGER, "
                                                        + "OPT_VIDEO_DEPTH"       + " INTEGER, "
                                                        + "OPT_VIDEO_SYNC"        + " INTEGER, "
                                                        + "OPT_FRAME_SKIP"        + " INTEGER, "
                                                        + "OPT_SOUND"             + " INTEGER, "
                                                        + "OPT_WAYS_STICK"        + " INTEGER, "
                                                        + "OPT_BUTTONS"           + " INTEGER, "
                                                        + "OPT_CLOCK_CPU"         + " INTEGER, "
                                                        + "OPT_CLOCK_SOUND"       + " INTEGER, "
                                                        + "OPT_CPU_CORES"         + " INTEGER, "
                                                        + "OPT_CHEAT"             + " INTEGER, "
                                                        + "AD_START"              + " TEXT, "
                                                        + "AD_END"                + " TEXT"
                                                        + ");";
    // DROP TABLE
    private static final String DROP_GAME_PACK_TABLE = "DROP TABLE IF EXISTS "+GAME_PACK_TABLE;

    // DATABASE HELPER
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * The name and factory arguments are ignored as well, so the file is always DATABASE_NAME
         * and the default cursor factory is used.
         */
        public DatabaseHelper(Context context,
                              String name,
                              SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file has no schema yet; IF NOT EXISTS also lets
            // onUpgrade call this again after the drop.
            db.execSQL(CREATE_GAME_PACK_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change, up or down, discards every stored pack; nothing is migrated, so
            // callers must insert the packs again after an upgrade.
            db.execSQL(DROP_GAME_PACK_TABLE);
            // Recreating right after the drop keeps the table present for every query the adapter
            // runs afterwards.
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Only delegates to the base class; no setup is done when the database opens.
            super.onOpen(db);
        }
    }

    /**
     * One helper per adapter; each public method asks it for a database and closes that database
     * when it is done, so no connection stays open between calls.
     */
    private DatabaseHelper mHlpDB = null;
    public GamePackDataBaseAdapter(Context context) {
        // The version passed here has no effect, since the helper always uses DATABASE_VERSION.
        mHlpDB = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns every stored pack in the order the cursor yields rows; an empty table, or a null
     * cursor, gives an empty list, never null.
     */
    public ArrayList<GamePack> selectAllGamePack() {
        ArrayList<GamePack> listPack = new ArrayList<>();

        // SELECT * returns columns in CREATE TABLE order, which is what lets the getters below use
        // fixed positions 0 to 25, the same order as GAME_PACK_COLUMN.
        String selectQuery = "SELECT * FROM "+GAME_PACK_TABLE;
        SQLiteDatabase db = mHlpDB.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // The null check skips to closing the database if no cursor came back.
        if (c != null) {
            if (c.moveToFirst()) {
                long idx;

                String rom;
                long romSize;
                String emu;

                String genre;
                String icon;
                long iconSize;
                String title;
                String thumbnail;
                long thumbnailSize;
                String description;
                int cost;

                int videoAspect;
                int videoRotate;
                int videoDepth;
                int videoSync;
                int frameSkip;
                int sound;
                int waysStick;
                int buttons;
                int clockCpu;
                int clockSound;
                int cpuCores;
                int cheat;

                String startAd;
                String endAd;

                GamePack.Roms roms;
                GamePack.Information info;
                GamePack.Option opt;
                GamePack.Ad ad;

                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row; the loop ends when moveToNext finds no next row.
                do {
                    // Column 0 is IDX; the same value is passed to all four parts and to the pack
                    // itself.
                    idx = c.getLong(0);

                    rom = c.getString(1);
                    romSize = c.getLong(2);
                    emu = c.getString(3);
                    roms = new GamePack.Roms(idx,
                                             rom,
                                             romSize,
                                             emu);

                    genre = c.getString(4);
                    icon = c.getString(5);
                    iconSize = c.getLong(6);
                    title = c.getString(7);
                    thumbnail = c.getString(8);
                    thumbnailSize = c.getLong(9);
                    description = c.getString(10);
                    cost = c.getInt(11);
                    // The constructor takes thumbnail and its size before title, not in column
                    // order (title is column 7, thumbnail 8 and 9), so this argument order has to
                    // follow the GamePack.Information signature.
                    info = new GamePack.Information(idx,
                                                    genre,
                                                    icon,
                                                    iconSize,
                                                    thumbnail,
                                                    thumbnailSize,
                                                    title,
                                                    description,
                                                    cost);

                    videoAspect = c.getInt(12);
                    videoRotate = c.getInt(13);
                    videoDepth = c.getInt(14);
                    videoSync = c.getInt(15);
                    frameSkip = c.getInt(16);
                    sound = c.getInt(17);
                    waysStick = c.getInt(18);
                    buttons = c.getInt(19);
                    clockCpu = c.getInt(20);
                    clockSound = c.getInt(21);
                    cpuCores = c.getInt(22);
                    cheat = c.getInt(23);
                    // Columns 12 to 23 are passed in that same order, from video aspect through
                    // cheat.
                    opt = new GamePack.Option(idx,
                                              videoAspect, videoRotate, videoDepth, videoSync, frameSkip, sound, waysStick, buttons, clockCpu, clockSound, cpuCores,
                                              cheat);

                    startAd = c.getString(24);
                    endAd = c.getString(25);
                    ad = new GamePack.Ad(idx,
                                         startAd,
                                         endAd);

                    // A new GamePack is added for each row, so the list size equals the number of
                    // rows read.
                    listPack.add(new GamePack(idx,
                                              roms,
                                              info,
                                              opt,
                                              ad));
                } while (c.moveToNext());
            }
            // close cursor
            c.close();
        }
        // close db
        db.close();
        // The cursor and the database are both closed by now, so the list holds the only copy of
        // the values.
        return listPack;
    }

    /**
     * Counts rows by running the full SELECT and asking the cursor for its size, which makes
     * SQLite step through the whole result; gives 0 for an empty table or a null cursor.
     */
    public int countGamePack() {
        int ret = 0;
        String selectQuery = "SELECT * FROM "+GAME_PACK_TABLE;
        SQLiteDatabase db = mHlpDB.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null) {
            ret = c.getCount();
            // close cursor
            c.close();
        }
        // close db
        db.close();
        return ret;
    }

    /**
     * Looks up one pack by its key and returns null when no row matches; for example, if no row
     * has IDX 7, selectGamePack(7) returns null.
     */
    public GamePack selectGamePack(long idx) {
        GamePack pack = null;

        SQLiteDatabase db = mHlpDB.getReadableDatabase();
        // The projection is GAME_PACK_COLUMN, so cursor positions follow that array; the key is
        // bound as text such as "7", and SQLite turns it into an integer when comparing it with
        // the INTEGER PRIMARY KEY column.
        Cursor c = db.query(GAME_PACK_TABLE,
                            GAME_PACK_COLUMN,
                            "IDX=?",
                            new String[]{String.valueOf(idx)},
                            null,
                            null,
                            null);

        if (c != null) {
            if (c.moveToFirst()) {
                String rom;
                long romSize;
                String emu;

                String genre;
                String icon;
                long iconSize;
                String title;
                String thumbnail;
                long thumbnailSize;
                String description;
                int cost;

                int videoAspect;
                int videoRotate;
                int videoDepth;
                int videoSync;
                int frameSkip;
                int sound;
                int waysStick;
                int buttons;
                int clockCpu;
                int clockSound;
                int cpuCores;
                int cheat;

                String startAd;
                String endAd;

                GamePack.Roms roms;
                GamePack.Information info;
                GamePack.Option opt;
                GamePack.Ad ad;

                // The parameter is reused for the stored key, which equals the requested one
                // because the WHERE clause matched on it.
                idx = c.getLong(0);

                rom = c.getString(1);
                romSize = c.getLong(2);
                emu = c.getString(3);
                roms = new GamePack.Roms(idx,
                                         rom,
                                         romSize,
                                         emu);

                genre = c.getString(4);
                icon = c.getString(5);
                iconSize = c.getLong(6);
                title = c.getString(7);
                thumbnail = c.getString(8);
                thumbnailSize = c.getLong(9);
                description = c.getString(10);
                cost = c.getInt(11);
                info = new GamePack.Information(idx,
                                                genre,
                                                icon,
                                                iconSize,
                                                thumbnail,
                                                thumbnailSize,
                                                title,
                                                description,
                                                cost);

                videoAspect = c.getInt(12);
                videoRotate = c.getInt(13);
                videoDepth = c.getInt(14);
                videoSync = c.getInt(15);
                frameSkip = c.getInt(16);
                sound = c.getInt(17);
                waysStick = c.getInt(18);
                buttons = c.getInt(19);
                clockCpu = c.getInt(20);
                clockSound = c.getInt(21);
                cpuCores = c.getInt(22);
                cheat = c.getInt(23);
                opt = new GamePack.Option(idx,
                                          videoAspect, videoRotate, videoDepth, videoSync, frameSkip, sound, waysStick, buttons, clockCpu, clockSound, cpuCores,
                                          cheat);

                startAd = c.getString(24);
                endAd = c.getString(25);
                ad = new GamePack.Ad(idx,
                                     startAd,
                                     endAd);

                // Set only when a row was found; otherwise pack keeps its initial null.
                pack = new GamePack(idx,
                                    roms,
                                    info,
                                    opt,
                                    ad);
            }
            // close cursor
            c.close();
        }
        // close db
        db.close();
        // At most one row can match, since IDX is the primary key.
        return pack;
    }

    /**
     * Writes one pack as a new row; the pack and all four of its parts must be non-null, since
     * each getter is called on them before any database work is done.
     */
    public boolean insertGamePack(GamePack pack) {
        GamePack.Roms roms = pack.getRoms();
        GamePack.Information info = pack.getInformation();
        GamePack.Option opt = pack.getOption();
        GamePack.Ad ad = pack.getAd();

        SQLiteDatabase db = mHlpDB.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Every column is taken from GAME_PACK_COLUMN by position, IDX included, so the array
        // order must stay in step with the getters listed here.
        cv.put(GAME_PACK_COLUMN[0], pack.getIdx());
        cv.put(GAME_PACK_COLUMN[1], roms.getRom());
        cv.put(GAME_PACK_COLUMN[2], roms.getSize());
        cv.put(GAME_PACK_COLUMN[3], roms.getEmu());
        cv.put(GAME_PACK_COLUMN[4], info.getGenre());
        cv.put(GAME_PACK_COLUMN[5], info.getIcon());
        cv.put(GAME_PACK_COLUMN[6], info.getIconSize());
        cv.put(GAME_PACK_COLUMN[7], info.getTitle());
        cv.put(GAME_PACK_COLUMN[8], info.getThumbnail());
        cv.put(GAME_PACK_COLUMN[9], info.getThumbnailSize());
        cv.put(GAME_PACK_COLUMN[10], info.getDescription());
        cv.put(GAME_PACK_COLUMN[11], info.getCost());
        cv.put(GAME_PACK_COLUMN[12], opt.getVideoAspect());
        cv.put(GAME_PACK_COLUMN[13], opt.getVideoRotate());
        cv.put(GAME_PACK_COLUMN[14], opt.getVideoDepth());
        cv.put(GAME_PACK_COLUMN[15], opt.getVideoSync());
        cv.put(GAME_PACK_COLUMN[16], opt.getFrameSkip());
        cv.put(GAME_PACK_COLUMN[17], opt.getSound());
        cv.put(GAME_PACK_COLUMN[18], opt.getWaysStick());
        cv.put(GAME_PACK_COLUMN[19], opt.getButtons());
        cv.put(GAME_PACK_COLUMN[20], opt.getClockCpu());
        cv.put(GAME_PACK_COLUMN[21], opt.getClockSound());
        cv.put(GAME_PACK_COLUMN[22], opt.getCpuCores());
        cv.put(GAME_PACK_COLUMN[23], opt.getCheat());
        cv.put(GAME_PACK_COLUMN[24], ad.getStart());
        cv.put(GAME_PACK_COLUMN[25], ad.getEnd());

        // A duplicate idx breaks the primary key; SQLiteDatabase.insert reports that, and other
        // failures, by returning -1 instead of throwing.
        long ret = db.insert(GAME_PACK_TABLE, null, cv);

        // close db
        db.close();

        // true when the row was inserted
        return (ret != -1 ? true : false);
    }

    /**
     * Inserts every pack in the list using one open database; each row is written on its own, so a
     * failing row such as a duplicate idx is skipped while the rest are still written, and the
     * caller is not told which rows went in.
     */
    public void insertGamePack(ArrayList<GamePack> listPack) {
        SQLiteDatabase db = mHlpDB.getWritableDatabase();
        Iterator<GamePack> iter = listPack.iterator();
        GamePack pack;

        GamePack.Roms roms;
        GamePack.Information info;
        GamePack.Option opt;
        GamePack.Ad ad;

        ContentValues cv;
        while (iter.hasNext()) {
            pack = iter.next();

            roms = pack.getRoms();
            info = pack.getInformation();
            opt = pack.getOption();
            ad = pack.getAd();

            // A fresh ContentValues per pack keeps values from the previous row out of this
            // insert.
            cv = new ContentValues();
            cv.put(GAME_PACK_COLUMN[0], pack.getIdx());
            cv.put(GAME_PACK_COLUMN[1], roms.getRom());
            cv.put(GAME_PACK_COLUMN[2], roms.getSize());
            cv.put(GAME_PACK_COLUMN[3], roms.getEmu());
            cv.put(GAME_PACK_COLUMN[4], info.getGenre());
            cv.put(GAME_PACK_COLUMN[5], info.getIcon());
            cv.put(GAME_PACK_COLUMN[6], info.getIconSize());
            cv.put(GAME_PACK_COLUMN[7], info.getTitle());
            cv.put(GAME_PACK_COLUMN[8], info.getThumbnail());
            cv.put(GAME_PACK_COLUMN[9], info.getThumbnailSize());
            cv.put(GAME_PACK_COLUMN[10], info.getDescription());
            cv.put(GAME_PACK_COLUMN[11], info.getCost());
            cv.put(GAME_PACK_COLUMN[12], opt.getVideoAspect());
            cv.put(GAME_PACK_COLUMN[13], opt.getVideoRotate());
            cv.put(GAME_PACK_COLUMN[14], opt.getVideoDepth());
            cv.put(GAME_PACK_COLUMN[15], opt.getVideoSync());
            cv.put(GAME_PACK_COLUMN[16], opt.getFrameSkip());
            cv.put(GAME_PACK_COLUMN[17], opt.getSound());
            cv.put(GAME_PACK_COLUMN[18], opt.getWaysStick());
            cv.put(GAME_PACK_COLUMN[19], opt.getButtons());
            cv.put(GAME_PACK_COLUMN[20], opt.getClockCpu());
            cv.put(GAME_PACK_COLUMN[21], opt.getClockSound());
            cv.put(GAME_PACK_COLUMN[22], opt.getCpuCores());
            cv.put(GAME_PACK_COLUMN[23], opt.getCheat());
            cv.put(GAME_PACK_COLUMN[24], ad.getStart());
            cv.put(GAME_PACK_COLUMN[25], ad.getEnd());

            // The row id returned here is ignored, so failures on single rows are not seen.
            db.insert(GAME_PACK_TABLE, null, cv);
        }
        // close db
        db.close();
    }

    /**
     * Overwrites all columns of the row whose IDX equals the pack's idx; if no such row exists,
     * nothing is written and no row is inserted.
     */
    public boolean updateGamePack(GamePack pack) {
        GamePack.Roms roms = pack.getRoms();
        GamePack.Information info = pack.getInformation();
        GamePack.Option opt = pack.getOption();
        GamePack.Ad ad = pack.getAd();

        SQLiteDatabase db = mHlpDB.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // IDX is written with the same value used in the WHERE clause, so the key of the row stays
        // the same.
        cv.put(GAME_PACK_COLUMN[0], pack.getIdx());
        cv.put(GAME_PACK_COLUMN[1], roms.getRom());
        cv.put(GAME_PACK_COLUMN[2], roms.getSize());
        cv.put(GAME_PACK_COLUMN[3], roms.getEmu());
        cv.put(GAME_PACK_COLUMN[4], info.getGenre());
        cv.put(GAME_PACK_COLUMN[5], info.getIcon());
        cv.put(GAME_PACK_COLUMN[6], info.getIconSize());
        cv.put(GAME_PACK_COLUMN[7], info.getTitle());
        cv.put(GAME_PACK_COLUMN[8], info.getThumbnail());
        cv.put(GAME_PACK_COLUMN[9], info.getThumbnailSize());
        cv.put(GAME_PACK_COLUMN[10], info.getDescription());
        cv.put(GAME_PACK_COLUMN[11], info.getCost());
        cv.put(GAME_PACK_COLUMN[12], opt.getVideoAspect());
        cv.put(GAME_PACK_COLUMN[13], opt.getVideoRotate());
        cv.put(GAME_PACK_COLUMN[14], opt.getVideoDepth());
        cv.put(GAME_PACK_COLUMN[15], opt.getVideoSync());
        cv.put(GAME_PACK_COLUMN[16], opt.getFrameSkip());
        cv.put(GAME_PACK_COLUMN[17], opt.getSound());
        cv.put(GAME_PACK_COLUMN[18], opt.getWaysStick());
        cv.put(GAME_PACK_COLUMN[19], opt.getButtons());
        cv.put(GAME_PACK_COLUMN[20], opt.getClockCpu());
        cv.put(GAME_PACK_COLUMN[21], opt.getClockSound());
        cv.put(GAME_PACK_COLUMN[22], opt.getCpuCores());
        cv.put(GAME_PACK_COLUMN[23], opt.getCheat());
        cv.put(GAME_PACK_COLUMN[24], ad.getStart());
        cv.put(GAME_PACK_COLUMN[25], ad.getEnd());

        // update returns the number of rows changed, which here is 0 or 1 because IDX is unique.
        long ret = db.update(GAME_PACK_TABLE, // table 이름
                             cv, // column과 값
                             "IDX" + "=?", // 선택 조건
                             new String[]{String.valueOf(pack.getIdx())});

        // close db
        db.close();

        // True only when a row with this idx existed and was rewritten.
        return (ret >= 1 ? true : false);
    }

    /**
     * Updates each pack in the list by its idx using one open database; packs with no matching row
     * change nothing, and per-row results are not kept.
     */
    public void updateGamePack(ArrayList<GamePack> listPack) {
        SQLiteDatabase db = mHlpDB.getWritableDatabase();
        Iterator<GamePack> iter = listPack.iterator();
        GamePack pack;

        GamePack.Roms roms;
        GamePack.Information info;
        GamePack.Option opt;
        GamePack.Ad ad;

        ContentValues cv;

        while (iter.hasNext()) {
            pack = iter.next();

            roms = pack.getRoms();
            info = pack.getInformation();
            opt = pack.getOption();
            ad = pack.getAd();

            // Each pack gets its own ContentValues, so no values carry over from the previous
            // pack's row.
            cv = new ContentValues();
            cv.put(GAME_PACK_COLUMN[0], pack.getIdx());
            cv.put(GAME_PACK_COLUMN[1], roms.getRom());
            cv.put(GAME_PACK_COLUMN[2], roms.getSize());
            cv.put(GAME_PACK_COLUMN[3], roms.getEmu());
            cv.put(GAME_PACK_COLUMN[4], info.getGenre());
            cv.put(GAME_PACK_COLUMN[5], info.getIcon());
            cv.put(GAME_PACK_COLUMN[6], info.getIconSize());
            cv.put(GAME_PACK_COLUMN[7], info.getTitle());
            cv.put(GAME_PACK_COLUMN[8], info.getThumbnail());
            cv.put(GAME_PACK_COLUMN[9], info.getThumbnailSize());
            cv.put(GAME_PACK_COLUMN[10], info.getDescription());
            cv.put(GAME_PACK_COLUMN[11], info.getCost());
            cv.put(GAME_PACK_COLUMN[12], opt.getVideoAspect());
            cv.put(GAME_PACK_COLUMN[13], opt.getVideoRotate());
            cv.put(GAME_PACK_COLUMN[14], opt.getVideoDepth());
            cv.put(GAME_PACK_COLUMN[15], opt.getVideoSync());
            cv.put(GAME_PACK_COLUMN[16], opt.getFrameSkip());
            cv.put(GAME_PACK_COLUMN[17], opt.getSound());
            cv.put(GAME_PACK_COLUMN[18], opt.getWaysStick());
            cv.put(GAME_PACK_COLUMN[19], opt.getButtons());
            cv.put(GAME_PACK_COLUMN[20], opt.getClockCpu());
            cv.put(GAME_PACK_COLUMN[21], opt.getClockSound());
            cv.put(GAME_PACK_COLUMN[22], opt.getCpuCores());
            cv.put(GAME_PACK_COLUMN[23], opt.getCheat());
            cv.put(GAME_PACK_COLUMN[24], ad.getStart());
            cv.put(GAME_PACK_COLUMN[25], ad.getEnd());

            // The matched row count is ignored, so missing rows go unreported.
            db.update(GAME_PACK_TABLE, // table 이름
                      cv, // column과 값
                      "IDX" + "=?", // 선택 조건
                      new String[]{String.valueOf(pack.getIdx())});
        }
        // close db
        db.close();
    }

    /**
     * Only the pack's idx is used to choose the row; the other fields of the pack are not read.
     */
    public boolean deleteGamePack(GamePack pack) {
        SQLiteDatabase db = mHlpDB.getWritableDatabase();
        // delete returns how many rows were removed, 0 or 1 since IDX is the primary key.
        long ret = db.delete(GAME_PACK_TABLE, // table 이름
                             "IDX" + "=?", // 선택 조건
                             new String[]{String.valueOf(pack.getIdx())});
        // close db
        db.close();
        // False when no row with this idx was stored, for example when the pack was already
        // deleted.
        return (ret >= 1 ? true : false);
    }

    /**
     * Deletes the row for each pack's idx using one open database; packs with no stored row are
     * passed over without notice, and an empty list only opens and closes the database.
     */
    public void deleteGamePack(ArrayList<GamePack> listPack) {
        SQLiteDatabase db = mHlpDB.getWritableDatabase();
        Iterator<GamePack> iter = listPack.iterator();
        GamePack pack;

        while (iter.hasNext()) {
            // Only getIdx is called on each element, so its parts are never read here.
            pack = iter.next();
            db.delete(GAME_PACK_TABLE, // table 이름
                      "IDX" + "=?", // 선택 조건
                      new String[]{String.valueOf(pack.getIdx())});
        }
        // close db
        db.close();
    }
}
