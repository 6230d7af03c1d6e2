/*
 * Checks two kinds of state. PreferencesHelper keeps its values in storage shared by every helper
 * made on the same Application, and clear empties that storage. GenApp.clear resets the session
 * fields but leaves the user type as it was.
 */
package cn.garberio.appcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Application;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What outlives the process (preferences) and what a sign-out forgets (GenApp.clear). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void preferencesOutliveTheirHelper() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesHelper first = new PreferencesHelper(app);
        first.saveConfig("user_token", "abc");
        first.saveConfig("user_id", 7);
        first.saveConfig("user_personal_info", true);

        // A second helper on the same Application reads what the first one saved, so the values
        // are not held in the helper object.
        PreferencesHelper second = new PreferencesHelper(app);
        assertEquals("abc", second.getStringConfig("user_token"));
        assertEquals(7, second.getIntConfig("user_id"));
        assertTrue(second.getBooleanConfig("user_personal_info"));

        second.clear();
        // After clear, a missing string key reads as "" and a missing int key as 0.
        assertEquals("", new PreferencesHelper(app).getStringConfig("user_token"));
        assertEquals(0, new PreferencesHelper(app).getIntConfig("user_id"));
    }

    @Test
    public void clearForgetsTheSessionButKeepsTheRole() {
        GenApp.Companion.setSUid(3);
        GenApp.Companion.setType(2);
        GenApp.Companion.setPurchaserId(5);
        GenApp.Companion.setIdenti(1);
        GenApp.Companion.setPersonalInfo(true);
        GenApp.Companion.setBusinessAuth(1);
        GenApp.Companion.setOrderIndex("待接单");

        // clear sets the uid, purchaser id and identi to 0, personal info to false, business auth
        // to -1 and the order index to null, but the type stays at 2.
        GenApp.Companion.clear();

        assertEquals(0, GenApp.Companion.getSUid());
        assertEquals(0, GenApp.Companion.getPurchaserId());
        assertEquals(0, GenApp.Companion.getIdenti());
        assertFalse(GenApp.Companion.isPersonalInfo());
        assertEquals(-1, GenApp.Companion.getBusinessAuth());
        assertNull(GenApp.Companion.getOrderIndex());
        assertEquals(2, GenApp.Companion.getType());
    }
}
