/*
 * Inflates R.layout.main into a plain Activity, binds a MainViewHelper to its root view, then
 * clicks views and reads their visibility and text colors. These checks cover how the helper
 * switches the main screen's tabs, category lists, settings panel and push buttons. The click
 * helper idles the main looper after each click, so posted work has run before the assertions. The
 * visible helper encodes each view as one digit, in the order the ids are given.
 */
package com.ralbetix.pdoubledr.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.TestSupport;
import com.seleuco.mame4all.prefs.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tabs, category tabs, settings panel and push buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainViewHelperTest {

    private Activity mAct = null;
    private MainViewHelper mHlpMainView = null;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        mAct = Robolectric.buildActivity(Activity.class).setup().get();
        mAct.setContentView(R.layout.main);
        mHlpMainView = new MainViewHelper(mAct, null);
        mHlpMainView.init(mAct.findViewById(R.id.relative_main_root));
    }

    private void click(int id) {
        mAct.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives 1 for VISIBLE and 0 for INVISIBLE or GONE; for example, "0100" means only the second
     * view is shown.
     */
    private String visible(int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(mAct.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    @Test
    public void eachTabShowsOnlyItsOwnContent() {
        int[] contents = {R.id.contents_home, R.id.contents_category, R.id.contents_inventory, R.id.contents_download};
        // Only the home content is shown at start.
        assertEquals("1000", visible(contents));
        click(R.id.menu_download);
        assertEquals("0001", visible(contents));
        click(R.id.menu_category);
        assertEquals("0100", visible(contents));

        int[] lists = {R.id.list_all, R.id.list_action, R.id.list_fight, R.id.list_casual, R.id.list_shoot,
                R.id.list_sport, R.id.list_others};
        // The list for "all" is shown at first; clicking the shoot tab shows only the fifth list,
        // list_shoot.
        assertEquals("1000000", visible(lists));
        click(R.id.category_shoot);
        assertEquals("0000100", visible(lists));
        // Reads the title TextView inside the shoot tab, whose color marks it as the selected
        // category.
        TextView shoot = mAct.findViewById(R.id.category_shoot).findViewById(R.id.category_menu_title);
        assertEquals(Color.parseColor("#29ae10"), shoot.getCurrentTextColor());
    }

    @Test
    public void settingsPanelOpensAndClosesOncePerClick() {
        click(R.id.menu_settings);
        assertEquals("1", visible(R.id.settings));
        // A second click on the same menu button closes the panel it opened.
        click(R.id.menu_settings);
        assertEquals("0", visible(R.id.settings));

        click(R.id.menu_settings);
        // The close button and the empty area beside the panel each close it as well.
        click(R.id.settings_close);
        assertEquals("0", visible(R.id.settings));
        click(R.id.menu_settings);
        click(R.id.settings_empty);
        assertEquals("0", visible(R.id.settings));

        click(R.id.emul_settings);
        // getNextStartedActivity returns the intent Robolectric recorded when emul_settings was
        // clicked, which must target UserPreferences.
        assertEquals(UserPreferences.class.getName(), shadowOf(mAct).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushButtonsShowTheChoice() {
        TextView on = mHlpMainView.getSettingsPushOn();
        TextView off = mHlpMainView.getSettingsPushOff();
        // true paints the "on" button white and "off" grey #5e5e5e, and false swaps the two
        // colors.
        mHlpMainView.switchSettingsPush(true);
        assertEquals(Color.WHITE, on.getCurrentTextColor());
        assertEquals(Color.parseColor("#5e5e5e"), off.getCurrentTextColor());
        mHlpMainView.switchSettingsPush(false);
        assertEquals(Color.parseColor("#5e5e5e"), on.getCurrentTextColor());
        assertEquals(Color.WHITE, off.getCurrentTextColor());
    }
}
