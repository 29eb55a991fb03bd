/*
 * Backs the home list, showing every game row with a layout chosen by whether its pack is on the
 * device. Rows are drawn through GameListRowViewHelper with icons cached per row once fetched;
 * remove drops a row's icon before the row, and changeView lets GameListManager copy a new layout
 * type and pack onto the listed row.
 */
package com.ralbetix.pdoubledr.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Custom adapter for game list
 */
public class GameHomeListAdapter extends ArrayAdapter<GameListRowData> {

    private Context mContext = null;
    private int mResource = 0;
    /**
     * The list passed to the superclass, so rows added through super.add are the ones searched
     * here.
     */
    private ArrayList<GameListRowData> mListData = null;
    private HashMap<GameListRowData, Bitmap> mMapIcon = new HashMap<>();
    private Handler mHandler = null;

    public GameHomeListAdapter(Context context, int resource, ArrayList<GameListRowData> objects, Handler handler) {
        super(context, resource, objects);
        this.mContext = context;
        this.mResource = resource;
        this.mListData = objects;
        this.mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GameListRowData data = mListData.get(position);
        final GameListRowViewHelper hlp = new GameListRowViewHelper(mContext, mResource, convertView, data, mHandler);

        // A cached bitmap is used at once; otherwise the icon is fetched and stored when it
        // arrives.
        Bitmap bitmap = mMapIcon.get(data);
        if(bitmap != null) {
            hlp.imgIcon.setImageBitmap(bitmap);
        } else {
            data.downloadIcon(mContext, new GameListRowData.DownloadIconListener() {
                @Override
                public void post(Bitmap icon) {
                    hlp.imgIcon.setImageBitmap(icon);
                    // Cached once fetched, so later redraws of this row reuse it until the row is
                    // removed.
                    mMapIcon.put(data, icon);
                }
            });
        }
        return hlp.getView();
    }

    public void add(GameListRowData object) {
        // Rows with a local pack are complete, rows without one ready to download. These are the
        // same types GameListManager sets after a successful download and after delete, cancel or
        // failure.
        object.type = object.isPack() ? GameListRowData.LAYOUT_DOWNLOAD_COMPLETE : GameListRowData.LAYOUT_DOWNLOAD_READY;
        super.add(object);
    }

    /**
     * The first row equal to object has its icon dropped, then super.remove takes the row out of
     * the list.
     */
    public void remove(GameListRowData object) {
        Iterator<GameListRowData> iter = mListData.iterator();
        GameListRowData data;
        while (iter.hasNext()) {
            data = iter.next();
            if (object.equals(data)) {
                mMapIcon.remove(data);
                notifyDataSetChanged();
                break;
            }
        }
        super.remove(object);
    }

    /**
     * Copies both type and pack from the equal row, so after a download or delete the listed row
     * carries the pack that was added or cleared for it.
     */
    public void changeView(GameListRowData object) {
        Iterator<GameListRowData> iter = mListData.iterator();
        GameListRowData data = null;
        while (iter.hasNext()) {
            data = iter.next();
            if (object.equals(data)) {
                data.type = object.type;
                data.setPack(object.getPack());
                notifyDataSetChanged();
                break;
            }
        }
    }
}
