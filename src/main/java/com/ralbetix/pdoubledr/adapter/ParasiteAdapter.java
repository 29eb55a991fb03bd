package com.ralbetix.pdoubledr.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.module.GamePackManager;

import java.io.File;

/**
 * Screen-level chores of an activity: its folders and its dialogs.
 */
public class ParasiteAdapter {

    /** Dialog id of the exit dialog. */
    public static final int DIALOG_EXIT = 1;

    private Activity mAct = null;

    public ParasiteAdapter(Activity act) {
        mAct = act;
    }

    /**
     * Creates the ROMs folder when it is missing.
     */
    public void prepareDefaultDirs() {
        File roms = new File(new GamePackManager(mAct).getRomsDirectory());
        if (!roms.exists()) {
            roms.mkdirs();
        }
    }

    /**
     * Returns the dialog with that id, or null for an unknown id. The exit dialog's confirm
     * finishes the activity.
     */
    public Dialog createDialog(int id) {
        Dialog dlg = null;
        if (id == DIALOG_EXIT) {
            dlg = new AlertDialog.Builder(mAct)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.dlg_exit_message)
                    .setPositiveButton(R.string.dlg_exit_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAct.finish();
                        }
                    })
                    .setNegativeButton(R.string.dlg_exit_cancel, null)
                    .create();
        }
        return dlg;
    }
}
