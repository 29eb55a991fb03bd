/*
 * Drives PushwooshHelper through the PushManager in stubs, which answers registering and
 * unregistering at once with a broadcast. After each step the test idles the main looper so that
 * broadcast is delivered before the assertions. The first test checks the stored push preference
 * and the toasts as push is switched off and on. The second checks that an activity recreated
 * after an earlier getInstance call still receives the registration answer, seen as the action on
 * its intent.
 */
package com.ralbetix.pdoubledr.pushwoosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.arellomobile.android.push.PushManager;
import com.ralbetix.pdoubledr.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Push on and off through the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushwooshHelperTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void pushOnRegistersAndPushOffUnregisters() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PushwooshHelper hlp = PushwooshHelper.getInstance(act);
        hlp.init(new PushwooshConfig("APP-CODE", "12345"));
        assertTrue(hlp.getPushPreference());

        hlp.offPush();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hlp.getPushPreference());
        // Turning push off shows no toast; only registering, further on, shows the text
        // "register".
        assertNull(ShadowToast.getTextOfLatestToast());

        hlp.onPush();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hlp.getPushPreference());
        assertEquals("register", ShadowToast.getTextOfLatestToast());
        // After registering, the REGISTER_EVENT extra is not found on the activity's intent.
        assertFalse(act.getIntent().hasExtra("REGISTER_EVENT"));
    }

    @Test
    public void aRecreatedActivityGetsTheRegistrationAnswer() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The helper is first requested for the activity that recreate destroys, so the later
        // getInstance call comes after an earlier one.
        PushwooshHelper.getInstance(controller.get());
        controller.recreate();
        Activity act = controller.get();
        PushwooshHelper hlp = PushwooshHelper.getInstance(act);
        hlp.init(new PushwooshConfig("APP-CODE", "12345"));

        hlp.onPush();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected action is the package name plus "." plus the constant, which is the action
        // the stub PushManager broadcasts.
        assertEquals(act.getPackageName() + "." + PushManager.REGISTER_BROAD_CAST_ACTION, act.getIntent().getAction());
    }
}
