/*
 * Tests the pay lookup reached from the pay list's lookup tab. The lookup asks the PayServer stub
 * for the user's recharges and shows a header for each state: none, a list title, or a failure.
 * Refresh asks again, so an order logged and marked paid after the first request shows up on the
 * second.
 */
package com.torlevel.androidtools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.bean.SMSStatusBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayLookupActivityTest {
    /**
     * Left null in the failure test, so the lookup's request has no server to reach.
     */
    private PayServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static String header(PayLookupActivity lookup) {
        return ((TextView) lookup.findViewById(R.id.tx_pay_surplus_header)).getText().toString();
    }

    @Test
    public void theLookupListsTheUsersRechargesAndRefreshes() throws Exception {
        server = new PayServer("zfb");
        PayListActivity list = new PayFlow().payListed("60钻石", "600");
        ((RadioButton) list.findViewById(R.id.rd_pay_lookup)).setChecked(true);
        assertEquals(View.GONE, list.findViewById(R.id.pay_method).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.pay_lookup).getVisibility());
        list.findViewById(R.id.btn_pay_lookup).performClick();
        PayLookupActivity lookup = PayFlow.next(list, PayLookupActivity.class);
        // The server has no paid orders yet, so the first request ends with the none header.
        GameStart.until(() -> lookup.getString(R.string.jy_pay_lookup_activity_none).equals(header(lookup)));

        String orderId = SMSStatusBean.getOrderId();
        // The order is logged for price 3000 and marked paid before refresh, so the second request
        // returns it.
        assertEquals("0", AndroidUtil.savePaymentLog(orderId, "3000", "300钻石", "body", "zfb"));
        server.markPaid(orderId);
        lookup.findViewById(R.id.btn_refresh).performClick();
        GameStart.until(() -> lookup.getString(R.string.jy_pay_lookup_activity_title).equals(header(lookup)));
        ListView recharges = lookup.findViewById(R.id.list_pay_surplus);
        // The recharge sits at position 1, so the adapter holds one more entry than there are
        // recharges.
        assertEquals(1 + 1, recharges.getAdapter().getCount());
        TextView price = recharges.getAdapter().getView(1, null, recharges).findViewById(R.id.tx_order_price);
        // The recharge logged at price 3000 must show as 30元.
        assertEquals("30元", price.getText().toString());
    }

    @Test
    public void aFailedLookupSaysSo() throws Exception {
        // No server is started, so the lookup's request fails and its header shows the failure
        // text.
        PayListActivity list = new PayFlow().payListed("60钻石", "600");
        list.findViewById(R.id.btn_pay_lookup).performClick();
        PayLookupActivity lookup = PayFlow.next(list, PayLookupActivity.class);
        GameStart.until(() -> lookup.getString(R.string.jy_pay_surplus_activity_message_content).equals(header(lookup)));
        lookup.findViewById(R.id.btn_back).performClick();
        assertEquals(true, lookup.isFinishing());
    }
}
