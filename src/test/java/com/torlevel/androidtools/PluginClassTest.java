/*
 * Lists a payment on a PayFlow, then feeds the statuses 0, -1, -2 and 3 into
 * PluginClass.function1. The first three must reach the flow's outcomes as success with the order
 * id, failed and cancel, in that order. Status 3 must add nothing.
 */
package com.torlevel.androidtools;

import static org.junit.Assert.assertEquals;

import com.torlevel.androidtools.activity.PayFlow;
import com.torlevel.bean.SMSStatusBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginClassTest {

    @Test
    public void aPlugInsPayStatusReachesTheGamesListener() throws Exception {
        PayFlow flow = new PayFlow();
        flow.payListed("60钻石", "600");
        PluginClass plugin = new PluginClass();
        for (int status : new int[] {0, -1, -2, 3}) {
            plugin.function1(status);
        }
        assertEquals(Arrays.asList("success:" + SMSStatusBean.getOrderId(), "failed", "cancel"), flow.outcomes);
    }
}
