/*
 * Checks that AndroidUtil.gameInit copies telephony facts into the BaseDevice singleton. phone
 * fills a shadow TelephonyManager with a subscriber id, line number, device id and SIM serial, and
 * each case starts from GameStart.fresh so the singleton is rebuilt. The carrier name follows the
 * subscriber id's prefix and the line number loses its country prefix. Without the
 * read-phone-state permission, only the client id and channel are set.
 */
package com.torlevel.androidtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.bean.BaseDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class NineYouSDKTest {

    private static ShadowTelephonyManager phone(Activity game, String imsi) {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSubscriberId(imsi);
        tm.setLine1Number("+8613800001111");
        tm.setDeviceId("860000000000001");
        tm.setSimSerialNumber("89860100000000000001");
        return tm;
    }

    @Test
    public void gameInitPutsTheDeviceFactsIntoBaseDevice() throws Exception {
        Activity game = GameStart.fresh();
        phone(game, "460011234567890");
        AndroidUtil.gameInit(game);

        BaseDevice device = BaseDevice.getInstance();
        assertEquals("1001", device.getClientId());
        assertEquals("0", device.getChannelNo());
        assertEquals("860000000000001", device.getiMei());
        assertEquals("89860100000000000001", device.getIccid());
        assertEquals("460011234567890", device.getImsi());
        assertEquals("中国联通", device.getProvidersName());
        assertEquals("13800001111", device.getPhoneNum());
    }

    @Test
    public void carrierNameFollowsTheImsiPrefix() throws Exception {
        // Prefixes 46000 and 46002 give the same carrier. An unknown prefix gives an empty name,
        // not null.
        String[][] cases = {{"460001", "中国移动"}, {"460021", "中国移动"}, {"460031", "中国电信"}, {"310260", ""}};
        for (String[] c : cases) {
            Activity game = GameStart.fresh();
            phone(game, c[0]);
            AndroidUtil.gameInit(game);
            // The prefix is used as the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], BaseDevice.getInstance().getProvidersName());
        }
    }

    @Test
    public void withoutThePhonePermissionOnlyTheGameIdsAreKept() throws Exception {
        Activity game = GameStart.fresh();
        // Only the permission changes; the phone facts are still present on the shadow.
        phone(game, "460011234567890").setReadPhoneStatePermission(false);
        AndroidUtil.gameInit(game);

        BaseDevice device = BaseDevice.getInstance();
        assertEquals("1001", device.getClientId());
        assertEquals("0", device.getChannelNo());
        // Null here, unlike the empty string for an unknown prefix, so without permission no
        // carrier name is set.
        assertNull(device.getProvidersName());
    }
}
