package com.ralbetix.pdoubledr.list;

import android.content.Context;
import android.os.Handler;

import com.ralbetix.pdoubledr.views.MainViewHelper;

import java.util.ArrayList;

/**
 * List of one category's games. Its rows follow the home list's rules; GameListManager decides
 * which rows belong to the category.
 */
public class GameCategoryListAdapter extends GameHomeListAdapter {

    public GameCategoryListAdapter(MainViewHelper.Category category, Context context, int resource,
            ArrayList<GameListRowData> objects, Handler handler) {
        super(context, resource, objects, handler);
    }
}
