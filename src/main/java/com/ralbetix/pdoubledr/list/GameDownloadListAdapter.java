/*
 * Shows the rows being downloaded and runs one background task per row that fetches its ROM file
 * into the roms directory. add sets the row's layout, registers a RomDownloader under the row and
 * starts it. The task's progress callback updates the matching row, and its success, failure or
 * cancel callbacks post a message carrying the row to the shared handler and then call remove.
 * remove and cancel find rows through equals, so the row, its task and its cached icon share one
 * key. getView draws each row through GameListRowViewHelper and fills its icon from the cache or a
 * fresh download.
 */
package com.ralbetix.pdoubledr.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.helper.XmlHelper;
import com.ralbetix.pdoubledr.module.GamePackManager;
import com.ralbetix.pdoubledr.module.GameSearchManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Custom adapter for game list
 */
public class GameDownloadListAdapter extends ArrayAdapter<GameListRowData> {

    private Context mContext = null;
    private int mResource = 0;
    /**
     * The same list passed to the superclass, so super.add appends to it and the loops below see
     * every added row.
     */
    private ArrayList<GameListRowData> mListData = null;
    /**
     * The running task for each row; an entry exists from add until remove, and getView checks it
     * before caching an icon.
     */
    private HashMap<GameListRowData, RomDownloader > mMapDownloader = new HashMap<>();
    private HashMap<GameListRowData, Bitmap> mMapIcon = new HashMap<>();
    /**
     * Receives the DOWNLOAD_SUCCESS, DOWNLOAD_FAIL and DOWNLOAD_CANCEL messages, and is also
     * handed to each row helper.
     */
    private Handler mHandler = null;

    public GameDownloadListAdapter(Context context, int resource, ArrayList<GameListRowData> objects, Handler handler) {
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

        // A cached bitmap is used at once; otherwise the icon is fetched again on each getView
        // until one is stored.
        Bitmap bitmap = mMapIcon.get(data);
        if(bitmap != null) {
            hlp.imgIcon.setImageBitmap(bitmap);
        } else {
            data.downloadIcon(mContext, new GameListRowData.DownloadIconListener() {
                @Override
                public void post(Bitmap icon) {
                    hlp.imgIcon.setImageBitmap(icon);
                    // The icon is cached only when no task is registered for the row, so while a
                    // download runs each redraw fetches the icon afresh.
                    if(mMapDownloader.get(data) == null)
                        mMapIcon.put(data, icon);
                }
            });
        }
        return hlp.getView();
    }

    /**
     * Every row added here gets LAYOUT_DOWNLOADING_DETAIL and starts its own download at once. Each
     * final callback posts a message to the handler with the row, then drops the row from this list.
     */
    public void add(GameListRowData object) {
        object.type = GameListRowData.LAYOUT_DOWNLOADING_DETAIL;
        // AsyncTask calls this listener from onProgressUpdate, onPostExecute and onCancelled on
        // the UI thread, so it can change the list and notify the view directly.
        RomDownloader downloader = new RomDownloader(object, mContext, new RomDownloaderListener(){

            @Override
            public void onSuccess(GameListRowData data) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(GameListManager.GAMELIST_ROW_DATA, data);
                // The message's what is the enum ordinal, which the handler turns back into a What
                // through values().
                Message msg = Message.obtain(mHandler, GameListManager.What.DOWNLOAD_SUCCESS.ordinal());
                msg.setData(bundle);
                msg.sendToTarget();

                // Removing also drops the task from mMapDownloader, so a later cancel for this row
                // finds nothing to stop.
                GameDownloadListAdapter.this.remove(data);
            }

            @Override
            public void onProgress(GameListRowData data, int progress) {
                // Looks up the listed row equal to data, stores the percent on it and redraws;
                // only the first match is updated.
                Iterator<GameListRowData> iter = mListData.iterator();
                GameListRowData temp;
                while (iter.hasNext()) {
                    temp = iter.next();
                    if (data.equals(temp)) {
                        temp.setDownloadProgressValue(progress);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onFail(GameListRowData data) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(GameListManager.GAMELIST_ROW_DATA, data);
                Message msg = Message.obtain(mHandler, GameListManager.What.DOWNLOAD_FAIL.ordinal());
                msg.setData(bundle);
                msg.sendToTarget();

                GameDownloadListAdapter.this.remove(data);
            }

            @Override
            public void onCancel(GameListRowData data) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(GameListManager.GAMELIST_ROW_DATA, data);
                Message msg = Message.obtain(mHandler, GameListManager.What.DOWNLOAD_CANCEL.ordinal());
                msg.setData(bundle);
                msg.sendToTarget();

                GameDownloadListAdapter.this.remove(data);
            }
        });
        // Registered before the row is listed and before the task starts, so cancel can reach the
        // task as soon as the row exists.
        mMapDownloader.put(object, downloader);
        super.add(object);

        // execute runs doInBackground off the UI thread; the callbacks above fire later.
        downloader.execute();
    }

    /**
     * Copies only the layout type from an equal row onto the listed row and redraws; when no row
     * is equal nothing changes.
     */
    public void changeView(GameListRowData object) {
        Iterator<GameListRowData> iter = mListData.iterator();
        GameListRowData data;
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
     * The row, its task and its cached icon are dropped under the same key. The loop breaks right
     * after mListData.remove, so the iterator never advances over the changed list.
     */
    public void remove(GameListRowData object) {
        Iterator<GameListRowData> iter = mListData.iterator();
        GameListRowData data;
        while (iter.hasNext()) {
            data = iter.next();
            if (object.equals(data)) {
                mMapDownloader.remove(data);
                mListData.remove(data);
                mMapIcon.remove(data);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Every equal row's task is cancelled with interruption, then one equal row is removed. A task
     * cancelled before it finishes gets onCancelled instead of onPostExecute, which posts
     * DOWNLOAD_CANCEL for the row.
     */
    public void cancel(GameListRowData object) {
        Iterator<GameListRowData> iter = mListData.iterator();
        GameListRowData data;
        while (iter.hasNext()) {
            data = iter.next();
            if(object.equals(data)) {
                RomDownloader downloader = mMapDownloader.get(data);
                if(downloader!= null)
                    downloader.cancel(true);
            }
        }
        // Runs even when no task was found, so the row is dropped however its download ended.
        remove(object);
    }

    /**
     * Keeps the row, a context and the listener; progress and the result go back through the
     * listener on the UI thread.
     */
    public class RomDownloader extends AsyncTask<Void, Integer, File> {

        Context mContext = null;
        GameListRowData data = null;
        RomDownloaderListener listener = null;

        public RomDownloader(GameListRowData data, Context context, RomDownloaderListener listener) {
            this.mContext = context;
            this.data = data;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... params) {
            // The row's pack is created and its Roms entry set before any byte is fetched, so the
            // pack is on the row whether the download then succeeds or fails.
            GameSearchManager.Response.Info info = data.getInfo();
            data.createGamePack();

            // rom download
            String fileName = info.getUrlRom().substring(info.getUrlRom().lastIndexOf("/") + 1);
            // The file name is the text after the last slash of the ROM URL, so a URL ending in
            // /roms/abc.zip gives abc.zip, and it is appended to the roms directory path.
            String urlString = info.getUrlRom();
            String savePath = new GamePackManager(mContext).getRomsDirectory() + fileName;

            GamePack.Roms roms = new GamePack.Roms();
            roms.setIdx(info.getIdx());
            roms.setRom(fileName);
            // The emulator entry is looked up by file name in the driver XML resource.
            roms.setEmu(XmlHelper.getInstance(mContext).searchText(R.xml.driver, fileName));
            data.getPack().setRoms(roms);

            // A null result means failure, and onPostExecute reports it.
            File file = download(urlString, savePath);

            return file;
        }

        /**
         * Takes exactly two strings, the URL and the save path; any other count returns null
         * without touching the network.
         */
        protected File download(String... params) {
            File file = null;
            if (params.length == 2) {
                String urlString = params[0];
                String savePath = params[1];
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(urlString);
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();
                    // Length from the response headers; it is compared with a file already on disk
                    // and is the divisor for progress.
                    int fileLength = urlConnection.getContentLength();

                    is = urlConnection.getInputStream();
                    file = new File(savePath);
                    // A file on disk with the same byte length as the response is returned without
                    // reading the stream; otherwise it is replaced.
                    if(file.exists()) {
                        if(file.length() == fileLength)
                            return file;
                        else {
                            file.delete();
                            file.createNewFile();
                            fos = new FileOutputStream(file);
                        }
                    } else {
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                    }

                    byte[] buffer = new byte[1024];
                    int read = 0;
                    long total = 0;
                    int progress = 0;

                    while ((read = is.read(buffer)) != -1) {
                        total += read;
                        // Percent of bytes read so far, for example 512 of 2048 bytes gives 25;
                        // publishProgress delivers it to onProgressUpdate before the chunk is
                        // written.
                        progress = (int) (total * 100 / fileLength);
                        publishProgress(progress);
                        fos.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A broken download leaves no partial ROM behind and is reported as a failure.
                    if(file != null) file.delete();
                    file = null;
                } finally {
                    // Both streams are closed whether the copy finished, failed or returned early
                    // on an existing file.
                    try {
                        if(is != null) is.close();
                        if(fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return file;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Only the first value is read, since download publishes one value per call.
            listener.onProgress(data, progress[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            // Success needs a file that exists; its size on disk goes into the pack's Roms entry
            // before the listener is told.
            if(result != null && result.exists()) {
                data.getPack().getRoms().setSize(result.length());
                listener.onSuccess(data);
            } else
                listener.onFail(data);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            listener.onCancel(data);
        }
    }

    /**
     * Supplied by add; RomDownloader calls all four methods on the UI thread.
     */
    public interface RomDownloaderListener {
        void onSuccess(GameListRowData data);
        void onProgress(GameListRowData data, int progress);
        void onFail(GameListRowData data);
        void onCancel(GameListRowData data);
    }
}
