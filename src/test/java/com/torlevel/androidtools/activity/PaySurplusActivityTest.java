/*
 * Robolectric tests of the surplus-order screen reached from the pay list. Each test builds a pay
 * list through PayFlow, checks its lookup tab, clicks the surplus button and builds
 * PaySurplusActivity from the intent the list started. The first test runs against a PayServer
 * stub that has one logged order marked paid and one not. It checks that only the paid order is
 * listed and delivered to the game exactly once, then cycles the screen to show nothing is
 * delivered again. The second test runs with no server and expects an alert and a hidden header.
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

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PaySurplusActivityTest {
    private PayServer server;

    @After
    public void stop() {
        // JUnit makes a fresh instance for each test, so the field is still null in the test that
        // starts no server; the null check lets that test end without a stop call.
        if (server != null) server.stop();
    }

    /** The pay list's lookup tab, then its surplus button. */
    private static ActivityController<PaySurplusActivity> surplus(PayListActivity list) {
        ((RadioButton) list.findViewById(R.id.rd_pay_lookup)).setChecked(true);
        list.findViewById(R.id.btn_pay_surplus).performClick();
        // The screen is built from the intent the list actually started, so whatever the list puts
        // on it reaches PaySurplusActivity; setup() drives it through create, start and resume.
        return Robolectric.buildActivity(PaySurplusActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static String header(PaySurplusActivity surplus) {
        return ((TextView) surplus.findViewById(R.id.tx_pay_surplus_header)).getText().toString();
    }

    @Test
    public void paidOrdersNotYetDeliveredAreListedAndDeliveredOnce() throws Exception {
        server = new PayServer("zfb");
        PayFlow flow = new PayFlow();
        PayListActivity list = flow.payListed("60钻石", "600");
        // this order paid, another one not
        String paid = SMSStatusBean.getOrderId();
        assertEquals("0", AndroidUtil.savePaymentLog(paid, "600", "60钻石", "body", "zfb"));
        server.markPaid(paid);
        // A second log under a different id, the paid id with 9 appended, is never marked paid, so
        // it must not appear among the listed orders.
        assertEquals("0", AndroidUtil.savePaymentLog(paid + "9", "3000", "300钻石", "body", "zfb"));

        ActivityController<PaySurplusActivity> controller = surplus(list);
        PaySurplusActivity surplus = controller.get();
        GameStart.until(() -> surplus.getString(R.string.jy_pay_surplus_activity_receive).equals(header(surplus)));
        ListView orders = surplus.findViewById(R.id.list_pay_surplus);
        // The adapter holds one row more than the single paid order, and the order itself is read
        // from position 1.
        assertEquals(1 + 1, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(1, null, orders);
        assertEquals(paid, ((TextView) row.findViewById(R.id.tx_order_id)).getText().toString());
        assertEquals("60钻石", ((TextView) row.findViewById(R.id.tx_order_subject)).getText().toString());
        // The order was logged with price 600 and is shown as 6元, so the displayed amount is the
        // logged value divided by 100.
        assertEquals("6元", ((TextView) row.findViewById(R.id.tx_order_price)).getText().toString());
        // delivered through the configured PayNotify, to the game's listener
        assertEquals(Collections.singletonList("success:" + paid), flow.outcomes);

        // shown again: nothing left to deliver
        controller.pause().stop().restart().resume();
        // After pause, stop, restart and resume the screen queries again; the header switching to
        // the nothing-to-deliver text while outcomes stays at one shows the paid order is not
        // delivered twice.
        GameStart.until(() -> surplus.getString(R.string.jy_pay_surplus_activity_production_none).equals(header(surplus)));
        assertEquals(1, flow.outcomes.size());
    }

    @Test
    public void aFailedQueryAlerts() throws Exception {
        PaySurplusActivity surplus = surplus(new PayFlow().payListed("60钻石", "600")).get();
        // No PayServer runs in this test, so the query fails and the screen reports it through an
        // alert dialog.
        GameStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(surplus.getString(R.string.jy_pay_surplus_activity_message_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On the failed query the header's parent container is hidden.
        assertEquals(View.GONE, ((View) surplus.findViewById(R.id.tx_pay_surplus_header).getParent()).getVisibility());
    }
}
