package mm.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
    private final OnPurchaseListener listener = new OnPurchaseListener() {
        public void onInitFinish(int code) {
            reports.add(code);
        }

        public void onBillingFinish(int code, String tradeId) {
            reports.add(code);
            reports.add(tradeId);
        }
    };

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && reports.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, reports.size());
    }

    @Test
    public void initReportsReadyAndAnOrderComesBackUnpaid() throws Exception {
        MmBillingServer server = new MmBillingServer();
        try {
            Purchase purchase = Purchase.getInstance();
            purchase.init(RuntimeEnvironment.getApplication(), listener);
            await(1);
            assertEquals(PurchaseCode.INIT_OK, reports.get(0));

            purchase.order(RuntimeEnvironment.getApplication(), "30000888800101", listener);
            await(3);
            assertEquals(PurchaseCode.NOT_PAID, reports.get(1));
            assertNotNull(reports.get(2));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anOrderWithNoServerFailsWithTheNetworkError() throws Exception {
        Purchase.getInstance().init(RuntimeEnvironment.getApplication(), listener);
        Purchase.getInstance().order(RuntimeEnvironment.getApplication(), "30000888800101", listener);
        await(3);
        assertEquals(PurchaseCode.NETWORK_ERROR, reports.get(1));
        assertNull(reports.get(2));
    }
}
