/*
 * Backs the inventory list of games whose pack is on the device, forcing the detailed completed
 * layout on every added row. Each row's plus button flips its extra-open flag between 0 and 1 and
 * redraws, icons are cached per row once fetched, and changeOptionData lets GameListManager write
 * new pack options onto the row holding that pack.
 */
package com.ralbetix.pdoubledr.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralbetix.pdoubledr.database.GamePack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Custom adapter for game list
 */
public class GameInventoryListAdapter extends ArrayAdapter<GameListRowData> {

    private Context mContext = null;
    private int mResource = 0;
    private ArrayList<GameListRowData> mListData = null;
    private HashMap<GameListRowData, Bitmap> mMapIcon = new HashMap<>();
    private Handler mHandler = null;

    public GameInventoryListAdapter(Context context, int resource, ArrayList<GameListRowData> objects, Handler handler) {
        super(context, resource, objects);
        this.mContext = context;
        this.mResource = resource;
        this.mListData = objects;
        this.mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GameListRowData data = mListData.get(position);
        // data and mListData.get(position) are the same row here.
        final GameListRowViewHelper hlp = new GameListRowViewHelper(mContext, mResource, convertView, mListData.get(position), mHandler);
        hlp.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of 1 becomes 0 and any other value becomes 1; notifyDataSetChanged then
                // rebuilds the row with the new flag.
                if (data.getExtraOpen() == 1)
                    data.setExtraOpen(0);
                else
                    data.setExtraOpen(1);
                notifyDataSetChanged();
            }
        });

        // A cached bitmap is used at once; otherwise the icon is fetched and stored when it
        // arrives, and reused until the row is removed.
        Bitmap bitmap = mMapIcon.get(data);
        if(bitmap != null) {
            hlp.imgIcon.setImageBitmap(bitmap);
        } else {
            data.downloadIcon(mContext, new GameListRowData.DownloadIconListener() {
                @Override
                public void post(Bitmap icon) {
                    hlp.imgIcon.setImageBitmap(icon);
                    mMapIcon.put(data, icon);
                }
            });
        }
        return hlp.getView();
    }

    public void add(GameListRowData object) {
        // Every inventory row gets the detail type, whatever type the passed row had.
        object.type = GameListRowData.LAYOUT_DOWNLOAD_COMPLETE_DETAIL;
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
     * Copies only the layout type from the equal row, leaving its pack as it was.
     */
    public void changeView(GameListRowData object) {
        Iterator<GameListRowData> iter = mListData.iterator();
        GameListRowData data = null;
        while (iter.hasNext()) {
            data = iter.next();
            if (object.equals(data)) {
                data.type = object.type;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Matches the given pack against each row's pack with GamePack equals and copies only the
     * option onto the first match; no redraw is triggered.
     */
    public void changeOptionData(GamePack object) {
        Iterator<GameListRowData> iter = mListData.iterator();
        GameListRowData data = null;
        while (iter.hasNext()) {
            data = iter.next();
            if (object.equals(data.getPack())){
                data.getPack().setOption(object.getOption());
                break;
            }
        }
    }
}
