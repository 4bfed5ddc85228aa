/*
 * Runs the Purchase singleton against a local billing stub and collects every init and billing
 * code in one list, so each step waits for the list to reach its next size. init reports INIT_OK.
 * An order then comes back NOT_PAID when the stub runs, and NETWORK_ERROR when none does.
 */
package mm.purchasesdk;

import static com.lorlatia.lgsdk.base.SdkMgrTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.mm.MmBillingServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final List<Object> reports = new ArrayList<>();
    /**
     * Both callbacks append to the same list, so a report's position tells which call produced it:
     * index 0 is init and index 1 is the order.
     */
    private final OnPurchaseListener listener = new OnPurchaseListener() {
        public void onInitFinish(int code) {
            reports.add(code);
        }

        public void onBillingFinish(int code) {
            reports.add(code);
        }
    };

    @Test
    public void initReportsReadyAndAnOrderComesBackUnpaid() throws Exception {
        MmBillingServer server = new MmBillingServer();
        try {
            Purchase purchase = Purchase.getInstance();
            purchase.init(RuntimeEnvironment.getApplication(), listener);
            waitFor(() -> reports.size() == 1);
            assertEquals(PurchaseCode.INIT_OK, reports.get(0));

            purchase.order(RuntimeEnvironment.getApplication(), "30000888800101", listener);
            waitFor(() -> reports.size() == 2);
            assertEquals(PurchaseCode.NOT_PAID, reports.get(1));
        } finally {
            // Stopped in finally so a failed assertion leaves no server running into the next
            // test.
            server.stop();
        }
    }

    @Test
    public void anOrderWithNoServerFailsWithTheNetworkError() throws Exception {
        Purchase.getInstance().init(RuntimeEnvironment.getApplication(), listener);
        Purchase.getInstance().order(RuntimeEnvironment.getApplication(), "30000888800101", listener);
        waitFor(() -> reports.size() == 2);
        assertEquals(PurchaseCode.NETWORK_ERROR, reports.get(1));
    }
}
