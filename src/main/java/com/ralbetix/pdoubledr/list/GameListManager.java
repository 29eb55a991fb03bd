/*
 * Builds the home list, one list per category, the inventory list and the download list, binds
 * each to its view from MainViewHelper and gives them all one handler. initGameList fills the
 * lists from search results, giving each list its own clone of every row, and needs the adapters
 * the constructor creates. Adapters and dialogs report user actions and download results as
 * messages on the handler, which either stores new pack options or hands the row to changeStatus.
 * changeStatus moves a clone of the row between layouts and lists and updates the local packs
 * through GamePackManager.
 */
package com.ralbetix.pdoubledr.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.dialog.GameOptionDialog;
import com.ralbetix.pdoubledr.helper.MameExcuteHelper;
import com.ralbetix.pdoubledr.module.GamePackManager;
import com.ralbetix.pdoubledr.module.GameSearchManager;
import com.ralbetix.pdoubledr.views.MainViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Game list manager
 */
public class GameListManager {

    /**
     * Bundle keys: rows travel under GAMELIST_ROW_DATA, and packs in OPTION_SET messages under
     * GAMEPACK.
     */
    public static final String GAMELIST_ROW_DATA = "";
    public static final String GAMEPACK = "123";

    private Context mContext = null;
    private MainViewHelper mHlpMainView = null;
    private GamePackManager mMgrGamePack = null;
    private GameHomeListAdapter mAdtGameHomeList = null;
    /**
     * One adapter for each Category constant, filled in the constructor, so a lookup by any
     * constant finds an adapter.
     */
    private HashMap<MainViewHelper.Category, GameCategoryListAdapter > mMapAdtGameCategory
            = new HashMap<MainViewHelper.Category, GameCategoryListAdapter>();
    private GameInventoryListAdapter mAdtGameInventoryList = null;
    private GameDownloadListAdapter mAdtGameDownloadList = null;

    public GameListManager(Context context, MainViewHelper hlpMainView) {
        mContext = context;
        mHlpMainView = hlpMainView;
        mMgrGamePack = new GamePackManager(context);
        // The handler field is initialised before the constructor body runs, so it is ready to
        // pass to every adapter here.
        mAdtGameHomeList = new GameHomeListAdapter(context, R.layout.gamelist_row, new ArrayList<GameListRowData>(), handler);
        mHlpMainView.getHomeListView().setAdapter(mAdtGameHomeList);
        GameCategoryListAdapter adt;
        for(MainViewHelper.Category category : MainViewHelper.Category.values()) {
            adt = new GameCategoryListAdapter(category, context, R.layout.gamelist_row, new ArrayList<GameListRowData>(), handler);
            mHlpMainView.getCategoryListView(category).setAdapter(adt);
            mMapAdtGameCategory.put(category, adt);
        }
        mAdtGameInventoryList = new GameInventoryListAdapter(context, R.layout.gamelist_row, new ArrayList<GameListRowData>(), handler);
        mHlpMainView.getInventoryListView().setAdapter(mAdtGameInventoryList);
        mAdtGameDownloadList = new GameDownloadListAdapter(context, R.layout.gamelist_row, new ArrayList<GameListRowData>(), handler);
        mHlpMainView.getDownloadListView().setAdapter(mAdtGameDownloadList);
    }

    public void initGameList(GameSearchManager.Response.Info[] arrInfo)
            throws CloneNotSupportedException {

        // Local packs are prepared before rows are built from the search results.
        mMgrGamePack.ensureLocalGamePackList();

        GameCategoryListAdapter adt;
        for(GameListRowData data : mMgrGamePack.createGameListRowData(arrInfo)) {
            // Each list gets its own clone, so the type one adapter's add sets does not change the
            // row held by another list.
            mAdtGameHomeList.add((GameListRowData) data.clone());

            adt = mMapAdtGameCategory.get(MainViewHelper.Category.ALL);
            adt.add((GameListRowData) data.clone());

            // The genre is upper-cased and compared with each constant name, so a row lands in ALL
            // plus the category whose name equals its genre, if there is one.
            String genre = data.getGenre().toUpperCase();
            for(MainViewHelper.Category category : MainViewHelper.Category.values()) {
                if(category.name().equals(genre)) {
                    adt = mMapAdtGameCategory.get(category);
                    adt.add((GameListRowData) data.clone());
                }
            }
            // Only rows whose pack is already local enter the inventory.
            if(data.isPack())
                mAdtGameInventoryList.add((GameListRowData) data.clone());
        }
    }

    /**
     * Handler
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what holds the enum ordinal that senders put there, for example DOWNLOAD_SUCCESS
            // is 2.
            What what = What.values()[msg.what];
            GameListRowData data;
            switch (what) {
                case OPTION_SET:
                    GamePack pack = msg.getData().getParcelable(GameListManager.GAMEPACK);

                    // The new options are stored locally, then written onto the inventory row
                    // holding an equal pack.
                    mMgrGamePack.updateLocalGamePack(pack);

                    mAdtGameInventoryList.changeOptionData(pack);
                    break;
                default:
                    // Every other message carries a row and goes through changeStatus.
                    data = msg.getData().getParcelable(GameListManager.GAMELIST_ROW_DATA);
                    changeStatus(what, data);
                    break;
            }
        }
    };

    public static enum What {
        /**
         * The constants' order is part of the message format, since the ordinal travels as
         * msg.what; reordering them changes which case each sender's number selects.
         */
        DOWNLOAD, DOWNLOAD_CANCEL, DOWNLOAD_SUCCESS, DOWNLOAD_FAIL, START, DELETE, OPTION, OPTION_SET;
    }

    public void changeStatus(What what, GameListRowData object) {

        GameListRowData data = null;
        try {
            // Works on a clone, so the row inside the message is never changed; if cloning fails
            // nothing is done.
            data = (GameListRowData) object.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if(data != null) {
            switch(what) {
                case DOWNLOAD:
                    // A downloading row in the home and category lists. The download list sets its
                    // own LAYOUT_DOWNLOADING_DETAIL in add().
                    data.type = GameListRowData.LAYOUT_DOWNLOADING;

                    // The home and category lists copy LAYOUT_DOWNLOADING from data here, before
                    // mAdtGameDownloadList.add overwrites the type on the same object with
                    // LAYOUT_DOWNLOADING_DETAIL.
                    mAdtGameHomeList.changeView(data);

                    GameCategoryListAdapter adt;
                    for(MainViewHelper.Category category : mMapAdtGameCategory.keySet()) {
                        adt = mMapAdtGameCategory.get(category);
                        adt.changeView(data);
                    }

                    mAdtGameDownloadList.add(data);
                    break;
                case DOWNLOAD_CANCEL: case DOWNLOAD_FAIL:
                    // The download list cancels the row's running download and drops the row; a
                    // row it has already removed itself is passed over. The other lists are reset.
                    mAdtGameDownloadList.cancel(data);
                    data.type = GameListRowData.LAYOUT_DOWNLOAD_READY;

                    mAdtGameHomeList.changeView(data);

                    for(MainViewHelper.Category category : mMapAdtGameCategory.keySet()) {
                        adt = mMapAdtGameCategory.get(category);
                        adt.changeView(data);
                    }
                    break;
                case DOWNLOAD_SUCCESS:
                    // Saves the pack the download filled in, then shows the row as complete; the
                    // home list also takes over the pack.
                    mMgrGamePack.addLocalGamePack(data.getPack());
                    data.type = GameListRowData.LAYOUT_DOWNLOAD_COMPLETE;
                    mAdtGameHomeList.changeView(data);

                    for(MainViewHelper.Category category : mMapAdtGameCategory.keySet()) {
                        adt = mMapAdtGameCategory.get(category);
                        adt.changeView(data);
                    }
                    // The inventory add replaces the type with LAYOUT_DOWNLOAD_COMPLETE_DETAIL
                    // after the other lists have already copied LAYOUT_DOWNLOAD_COMPLETE.
                    mAdtGameInventoryList.add(data);
                    break;
                case START:
                    MameExcuteHelper hlpExecute = MameExcuteHelper.getInstance(mContext);
                    // Hands the row's pack to MameExcuteHelper to launch.
                    hlpExecute.execute(data.getPack());
                    break;
                case DELETE:
                    // The local pack is deleted before the row is reset to LAYOUT_DOWNLOAD_READY
                    // and taken out of the inventory list.
                    mMgrGamePack.deleteLocalGamePack(data.getPack());

                    data.type = GameListRowData.LAYOUT_DOWNLOAD_READY;

                    mAdtGameHomeList.changeView(data);

                    for(MainViewHelper.Category category : mMapAdtGameCategory.keySet()) {
                        adt = mMapAdtGameCategory.get(category);
                        adt.changeView(data);
                    }

                    mAdtGameInventoryList.remove(data);
                    break;
                case OPTION:
                    // The dialog gets this handler; OPTION_SET messages carrying a GamePack are
                    // handled in handleMessage above.
                    GameOptionDialog dlg = new GameOptionDialog(mContext, data.getPack(), handler);
                    dlg.show();
                    break;
                default:
                    break;
            }
        }
    }
}
