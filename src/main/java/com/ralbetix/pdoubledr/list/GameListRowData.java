/*
 * Holds the data for one row of a game list and keeps it in step with the game's stored pack. A
 * row is built from a search-response Info, a stored GamePack, or both; the display strings are
 * taken from Info first and from the pack otherwise. Info values can be pushed into the pack, or
 * used to build a new pack when none exists. The public type field picks the row layout, and the
 * setters for progress and the extra menu only take effect in the matching layout. Rows travel
 * between components as Parcelables, can be deep-cloned, and can load their icon bitmap on a
 * background task.
 */
package com.ralbetix.pdoubledr.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.database.GamePack.Ad;
import com.ralbetix.pdoubledr.database.GamePack.Information;
import com.ralbetix.pdoubledr.database.GamePack.Option;
import com.ralbetix.pdoubledr.module.GameSearchManager.Response.Info;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GameListRowData implements Parcelable, Cloneable
{
    /**
     * Values for the public type field; GameListRowViewHelper.getView switches on these to decide
     * which controls a row shows.
     */
    public static final int LAYOUT_NONE = 0;
    public static final int LAYOUT_DOWNLOAD_READY = 1;
    public static final int LAYOUT_DOWNLOADING_DETAIL = 2;
    public static final int LAYOUT_DOWNLOADING = 3;
    public static final int LAYOUT_DOWNLOAD_COMPLETE = 4;
    public static final int LAYOUT_DOWNLOAD_COMPLETE_DETAIL = 5;

    /**
     * Set directly by callers, not by the constructors, and starts as LAYOUT_NONE; set it before
     * setExtraOpen or setDownloadProgressValue, because both check it.
     */
    public int type = LAYOUT_NONE;
    private Info info = null;
    private GamePack pack = null;
    private String icon = null;
    private String title = null;
    private String size = null;
    private String genre = null;
    /**
     * The view helper shows the option/delete menu only when this equals 1.
     */
    private int extraOpen = 0;
    /**
     * Shown on a progress bar whose maximum is 100, so it is read as a percent.
     */
    private int downloadProgressValue = 0;

    public GameListRowData(Parcel parcel)
    {
        readFromParcel(parcel);
    }

    /**
     * Either argument may be null. The init steps fill the cached display strings from whichever
     * source is present, and then any Info values are copied onto an existing pack.
     */
    public GameListRowData(Info info, GamePack pack)
    {
        this.info = info;
        this.pack = pack;
        initIcon();
        initTitle();
        initSize();
        initGenre();
        updateGamePackData();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The field order here must match readFromParcel exactly, because a Parcel is read back in the
     * order it was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.pack, flags);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.size);
        dest.writeString(this.genre);
        dest.writeInt(this.extraOpen);
        dest.writeInt(this.downloadProgressValue);
    }

    public void readFromParcel(Parcel source)
    {
        type = source.readInt();
        this.info = source.readParcelable(Info.class.getClassLoader());
        this.pack = source.readParcelable(GamePack.class.getClassLoader());
        this.icon = source.readString();
        this.title = source.readString();
        this.size = source.readString();
        this.genre = source.readString();
        this.extraOpen = source.readInt();
        this.downloadProgressValue = source.readInt();
    }

    /**
     * Does nothing unless both Info and pack are present. It overwrites the pack's display fields
     * and ad flags with Info's values, but leaves the pack's idx and option buttons unchanged.
     */
    public void updateGamePackData()
    {
        if (info == null || pack == null)
            return;

        String genre = info.getGenre();
        String title = info.getTitle();
        String description = info.getDescription();
        String thumbnail = info.getUrlThumbnail();
        long thumbnailSize = info.getThumbnailSize();
        String icon = info.getUrlIcon();
        long iconSize = info.getIconSize();
        int cost = info.getCoinCost();
        boolean adStart = info.getAd().isStart();
        boolean adEnd = info.getAd().isEnd();

        Information information = pack.getInformation();
        information.setGenre(genre);
        information.setTitle(title);
        information.setDescription(description);
        information.setIcon(icon);
        information.setIconSize(iconSize);
        information.setThumbnail(thumbnail);
        information.setThumbnailSize(thumbnailSize);
        information.setCost(cost);
        Ad ad = pack.getAd();
        ad.setStart(adStart);
        ad.setEnd(adEnd);
    }

    /**
     * Runs only when there is Info and no pack yet, so calling it again never replaces a pack. The
     * new Information, Option and Ad all share Info's idx, and null is passed as the pack's second
     * argument.
     */
    public void createGamePack()
    {
        if (!isInfo() || isPack())
            return;

        long idx = info.getIdx();
        String genre = info.getGenre();
        String title = info.getTitle();
        String description = info.getDescription();
        String thumbnail = info.getUrlThumbnail();
        long thumbnailSize = info.getThumbnailSize();
        String icon = info.getUrlIcon();
        long iconSize = info.getIconSize();
        int cost = info.getCoinCost();
        int button = info.getOpt().getButtons();
        boolean adStart = info.getAd().isStart();
        boolean adEnd = info.getAd().isEnd();

        Information information = new Information();
        information.setIdx(idx);
        information.setGenre(genre);
        information.setTitle(title);
        information.setDescription(description);
        information.setIcon(icon);
        information.setIconSize(iconSize);
        information.setThumbnail(thumbnail);
        information.setThumbnailSize(thumbnailSize);
        information.setCost(cost);
        Option option = new Option();
        option.setIdx(idx);
        option.setButtons(button);
        Ad ad = new Ad();
        ad.setIdx(idx);
        ad.setStart(adStart);
        ad.setEnd(adEnd);
        pack = new GamePack(idx, null, information, option, ad);
    }

    public void setInfo(Info info)
    {
        this.info = info;
    }

    public void setPack(GamePack pack)
    {
        this.pack = pack;
    }

    public boolean isInfo()
    {
        return info != null ? true : false;
    }

    public Info getInfo()
    {
        return info;
    }

    public boolean isPack()
    {
        return pack != null ? true : false;
    }

    public GamePack getPack()
    {
        return pack;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSize()
    {
        return size;
    }

    public String getGenre()
    {
        return genre;
    }

    public int getDownloadProgressValue()
    {
        return downloadProgressValue;
    }

    public int getExtraOpen()
    {
        return extraOpen;
    }

    /**
     * The value is ignored unless type is LAYOUT_DOWNLOAD_COMPLETE_DETAIL at the time of the call.
     */
    public void setExtraOpen(int open)
    {
        if (type == LAYOUT_DOWNLOAD_COMPLETE_DETAIL)
            extraOpen = open;
    }

    /**
     * The value is ignored unless type is LAYOUT_DOWNLOADING_DETAIL at the time of the call.
     */
    public void setDownloadProgressValue(int value)
    {
        if (type == LAYOUT_DOWNLOADING_DETAIL)
            downloadProgressValue = value;
    }

    private void initTitle()
    {
        if (info != null)
        {
            title = info.getTitle();
        }
        else if (pack != null)
        {
            title = pack.getInformation().getTitle();
        }
    }

    /**
     * Converts bytes to MiB and truncates to two decimals. For example, 5,000,000 bytes gives
     * 4.768 MiB, then 476 after scaling by 100, then "4.76 Mbyte". With neither source present,
     * only the unit is left.
     */
    private void initSize()
    {
        String sizeText = "";
        if (info != null)
        {
            double bytes = info.getRomSize();
            int mbytes = (int) (bytes / (1024.0 * 1024.0) * 100);
            sizeText = String.valueOf(mbytes / 100.0);
        }
        else if (pack != null)
        {
            double bytes = pack.getRoms().getSize();
            int mbytes = (int) (bytes / (1024.0 * 1024.0) * 100);
            sizeText = String.valueOf(mbytes / 100.0);
        }
        size = sizeText + " Mbyte";
    }

    private void initGenre()
    {
        if (info != null)
        {
            genre = info.getGenre();
        }
        else if (pack != null)
        {
            genre = pack.getInformation().getGenre();
        }
    }

    /**
     * When both sources are present, Info's icon URL and size are also written into the pack, so
     * the pack follows the search response.
     */
    public void initIcon()
    {
        if (isInfo())
        {
            if (isPack())
            {
                pack.getInformation().setIcon(info.getUrlIcon());
                pack.getInformation().setIconSize(info.getIconSize());
            }
            icon = info.getUrlIcon();
        }
        else if (isPack())
        {
            icon = pack.getInformation().getIcon();
        }
    }

    /**
     * Starts a new task on each call, using the icon URL cached at construction; the listener is
     * called once the task finishes.
     */
    public void downloadIcon(Context context, DownloadIconListener listener)
    {
        DownloadIcon download = new DownloadIcon(context, listener);
        download.execute(icon);
    }

    /**
     * super.clone gives a shallow copy; Info and pack are then replaced with their own clones, so
     * changes to the copy's pack do not reach this row.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        GameListRowData cloneObj = (GameListRowData) super.clone();
        if (this.info != null)
            cloneObj.setInfo((Info) this.info.clone());
        if (this.pack != null)
            cloneObj.setPack((GamePack) this.pack.clone());
        return cloneObj;
    }

    @Override
    public boolean equals(Object object)
    {
        // Rows compare by Info, and a row without Info by its pack; type, progress and extraOpen
        // play no part.
        boolean result = false;
        if (object == null || !(object instanceof GameListRowData))
            return result;

        GameListRowData o = (GameListRowData) object;
        // When this row has no Info, the other row must also have none before the packs are
        // compared.
        result = this.info != null ? this.info.equals(o.getInfo()) : o.getInfo() == null && this.pack.equals(o.getPack());
        return result;
    }

    @Override
    public int hashCode()
    {
        return this.info != null ? this.info.hashCode() : this.pack.hashCode();
    }

    /**
     * Rebuilds rows through the Parcel constructor, which reads fields in the order writeToParcel
     * wrote them.
     */
    public static final Parcelable.Creator<GameListRowData> CREATOR = new Parcelable.Creator<GameListRowData>()
    {
        public GameListRowData createFromParcel(Parcel in)
        {
            return new GameListRowData(in);
        }

        public GameListRowData[] newArray(int size)
        {
            return new GameListRowData[size];
        }
    };

    /**
     * 아이콘 이미지 다운로드 비동기화 태스크
     *
     */
    class DownloadIcon extends AsyncTask<String, Integer, Bitmap>
    {
        private Context mContext = null;
        private DownloadIconListener mListener = null;

        public DownloadIcon(Context context, DownloadIconListener listener)
        {
            mContext = context;
            mListener = listener;
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            Bitmap bitmap = null;

            try
            {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                InputStream input = connection.getInputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks the decoder to subsample the image, so the icon is loaded smaller than its
                // full size to use less memory.
                options.inSampleSize = 6;
                bitmap = BitmapFactory.decodeStream(input, null, options);
                input.close();

            }
            catch (IOException e)
            {
                // Any IOException, including a malformed URL, falls back to the bundled
                // placeholder image instead of a network image.
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.noimg);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // Runs on the main thread, so the listener may update views directly.
            mListener.post(result);
        }
    }

    /**
     * 아이콘 이미지를 다운 완료 후 이미지를 사용하고자 하는 곳에서 해당 리스너를 구현해 주면 된다.
     *
     */
    public interface DownloadIconListener
    {
        /**
         * Receives the downloaded icon, or the placeholder image after an I/O failure.
         */
        void post(Bitmap bitmap);
    }
}
