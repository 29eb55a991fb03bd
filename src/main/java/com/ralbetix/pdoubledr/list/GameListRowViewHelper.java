/*
 * Builds the view for a single game-list row from a GameListRowData and turns button presses into
 * Handler messages. The constructor inflates the row layout, fills in the title, size and genre
 * text, and attaches click listeners. Each listener puts the row data into a Bundle under
 * GameListManager.GAMELIST_ROW_DATA and sends a Message whose what is the ordinal of a
 * GameListManager.What value. getView hides every control and then shows only the set that matches
 * the row's type, so each call reflects the row's current state.
 */
package com.ralbetix.pdoubledr.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetix.pdoubledr.R;

public class GameListRowViewHelper
{
    private Context mContext = null;
    /**
     * Captured once; the click listeners and getView both read this same row object.
     */
    private GameListRowData mData = null;
    /**
     * Receives every button message; each message targets this handler.
     */
    private Handler mHandler = null;

    /**
     * Public so callers can reach each control; getView resets the visibility of all of them.
     */
    public View layoutRow = null;
    public ImageView imgIcon = null;
    public TextView txtTitle = null;
    public TextView txtSize = null;
    public TextView txtGenre = null;

    public RelativeLayout layoutDownload = null;
    public RelativeLayout layoutBtnDownload = null;
    public Button btnDownload = null;

    public RelativeLayout layoutBtnDownloadCancel = null;
    public Button btnDownloadCancel = null;

    public LinearLayout layoutStart = null;
    public RelativeLayout layoutBtnStart = null;
    public Button btnStart = null;
    public RelativeLayout layoutBtnPlus = null;
    public ImageButton btnPlus = null;
    public RelativeLayout layoutExtra = null;
    public RelativeLayout layoutDownloadStatus = null;
    public ProgressBar pbDownload = null;

    public RelativeLayout layoutPlus = null;
    public Button btnOption = null;
    public Button btnDelete = null;

    /**
     * The resource layout must contain every id looked up below, or the casts and nested
     * findViewById calls fail. Each container is found before its child, since the child is
     * searched inside it.
     */
    public GameListRowViewHelper(Context context, int resource, View convertView, GameListRowData data, Handler handler)
    {
        mContext = context;
        mData = data;
        mHandler = handler;

        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutRow = inflater.inflate(resource, null);
        }
        else
        {
            layoutRow = convertView;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRow = inflater.inflate(resource, null);

        imgIcon = (ImageView) layoutRow.findViewById(R.id.game_icon);

        txtTitle = (TextView) layoutRow.findViewById(R.id.txt_game_info_title);
        // The text is set only here, so later changes to the row's title, size or genre are not
        // shown by this helper.
        txtTitle.setText(data.getTitle());

        txtSize = (TextView) layoutRow.findViewById(R.id.txt_game_info_size);
        txtSize.setText(data.getSize());

        txtGenre = (TextView) layoutRow.findViewById(R.id.txt_game_info_genre);
        txtGenre.setText(data.getGenre());

        /* 다운로드 버튼 레이아웃 */
        layoutDownload = (RelativeLayout) layoutRow.findViewById(R.id.download_control_layout);
        layoutBtnDownload = (RelativeLayout) layoutDownload.findViewById(R.id.download);
        btnDownload = (Button) layoutBtnDownload.findViewById(R.id.game_download);
        btnDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle data = new Bundle();
                data.putParcelable(GameListManager.GAMELIST_ROW_DATA, mData);
                // The receiver decodes the action from the enum ordinal, so reordering
                // GameListManager.What changes what each button does.
                Message msg = Message.obtain(mHandler, GameListManager.What.DOWNLOAD.ordinal());
                msg.setData(data);
                msg.sendToTarget();
            }
        });

        /* 다운로드 취소 버튼 레이아웃 */
        layoutBtnDownloadCancel = (RelativeLayout) layoutRow.findViewById(R.id.download_cancel);
        btnDownloadCancel = (Button) layoutBtnDownloadCancel.findViewById(R.id.game_download_cancel);
        btnDownloadCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle data = new Bundle();
                data.putParcelable(GameListManager.GAMELIST_ROW_DATA, mData);
                Message msg = Message.obtain(mHandler, GameListManager.What.DOWNLOAD_CANCEL.ordinal());
                msg.setData(data);
                msg.sendToTarget();
            }
        });

        /* 게임 시작 버튼 레이아웃 및 확장 버튼 레이아웃 */
        layoutStart = (LinearLayout) layoutRow.findViewById(R.id.start_control_layout);
        layoutBtnStart = (RelativeLayout) layoutStart.findViewById(R.id.start);
        btnStart = (Button) layoutBtnStart.findViewById(R.id.game_start);
        btnStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle data = new Bundle();
                data.putParcelable(GameListManager.GAMELIST_ROW_DATA, mData);
                Message msg = Message.obtain(mHandler, GameListManager.What.START.ordinal());
                msg.setData(data);
                msg.sendToTarget();
            }
        });
        // The plus button's visibility is controlled only by getView, according to the row type.
        layoutBtnPlus = (RelativeLayout) layoutRow.findViewById(R.id.option);
        btnPlus = (ImageButton) layoutBtnPlus.findViewById(R.id.game_plus_img);

        /* 게임 다운로드 상세 레이아웃 */
        layoutExtra = (RelativeLayout) layoutRow.findViewById(R.id.sub);
        layoutDownloadStatus = (RelativeLayout) layoutRow.findViewById(R.id.download_status);
        pbDownload = (ProgressBar) layoutDownloadStatus.findViewById(R.id.download_progress);

        /* 게임 옵션, 삭제 레이아웃 */
        layoutPlus = (RelativeLayout) layoutRow.findViewById(R.id.extra_menu);
        btnOption = (Button) layoutPlus.findViewById(R.id.game_option);
        btnOption.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle data = new Bundle();
                data.putParcelable(GameListManager.GAMELIST_ROW_DATA, mData);
                Message msg = Message.obtain(mHandler, GameListManager.What.OPTION.ordinal());
                msg.setData(data);
                msg.sendToTarget();
            }
        });
        btnDelete = (Button) layoutPlus.findViewById(R.id.game_delete);
        btnDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle data = new Bundle();
                data.putParcelable(GameListManager.GAMELIST_ROW_DATA, mData);
                Message msg = Message.obtain(mHandler, GameListManager.What.DELETE.ordinal());
                msg.setData(data);
                msg.sendToTarget();
            }
        });
    }

    /**
     * Hiding everything first means each case below only has to list what it shows, and nothing
     * left visible by an earlier state stays on screen.
     */
    public View getView()
    {
        layoutDownload.setVisibility(View.GONE);
        layoutBtnDownload.setVisibility(View.GONE);
        btnDownload.setVisibility(View.GONE);
        layoutBtnDownloadCancel.setVisibility(View.GONE);
        btnDownloadCancel.setVisibility(View.GONE);
        layoutStart.setVisibility(View.GONE);
        layoutBtnStart.setVisibility(View.GONE);
        btnStart.setVisibility(View.GONE);
        layoutBtnPlus.setVisibility(View.GONE);
        btnPlus.setVisibility(View.GONE);
        layoutExtra.setVisibility(View.GONE);
        layoutDownloadStatus.setVisibility(View.GONE);
        pbDownload.setVisibility(View.GONE);
        layoutPlus.setVisibility(View.GONE);
        btnOption.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);

        switch (mData.type)
        {
            case GameListRowData.LAYOUT_NONE:
                break;
            case GameListRowData.LAYOUT_DOWNLOAD_READY:
                layoutDownload.setVisibility(View.VISIBLE);
                layoutBtnDownload.setVisibility(View.VISIBLE);
                btnDownload.setVisibility(View.VISIBLE);
                break;
            // A determinate bar with maximum 100 shows the stored progress; for example, a value
            // of 40 fills 40 percent of it.
            case GameListRowData.LAYOUT_DOWNLOADING_DETAIL:
            {
                layoutDownload.setVisibility(View.VISIBLE);
                layoutBtnDownloadCancel.setVisibility(View.VISIBLE);
                btnDownloadCancel.setVisibility(View.VISIBLE);
                layoutExtra.setVisibility(View.VISIBLE);
                layoutDownloadStatus.setVisibility(View.VISIBLE);
                pbDownload.setVisibility(View.VISIBLE);
                pbDownload.setMax(100);
                pbDownload.setProgress(mData.getDownloadProgressValue());
            }
                break;
            // Shows the bar as indeterminate, with no value, and without a cancel button.
            case GameListRowData.LAYOUT_DOWNLOADING:
                layoutExtra.setVisibility(View.VISIBLE);
                layoutDownloadStatus.setVisibility(View.VISIBLE);
                pbDownload.setVisibility(View.VISIBLE);
                pbDownload.setIndeterminate(true);
                break;
            // Shows only the start button; the plus button stays hidden in this layout.
            case GameListRowData.LAYOUT_DOWNLOAD_COMPLETE:
                layoutStart.setVisibility(View.VISIBLE);
                layoutBtnStart.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                layoutBtnPlus.setVisibility(View.GONE);
                break;
            // Adds the plus button, and shows the option/delete menu only when the row's extraOpen
            // is 1, for example after the plus button is pressed.
            case GameListRowData.LAYOUT_DOWNLOAD_COMPLETE_DETAIL:
                layoutStart.setVisibility(View.VISIBLE);
                layoutBtnStart.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                layoutBtnPlus.setVisibility(View.VISIBLE);
                btnPlus.setVisibility(View.VISIBLE);

                // 플러스 버튼 눌러졌을 때 메뉴 보여주기
                if (mData.getExtraOpen() == 1)
                {
                    layoutExtra.setVisibility(View.VISIBLE);
                    layoutPlus.setVisibility(View.VISIBLE);
                    btnOption.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.VISIBLE);
                }
                else
                {
                    layoutExtra.setVisibility(View.GONE);
                    layoutPlus.setVisibility(View.GONE);
                    btnOption.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                }
                break;
            // Unknown type values behave like LAYOUT_NONE and leave only the icon and text
            // visible.
            default:
                break;
        }

        return layoutRow;
    }

}
