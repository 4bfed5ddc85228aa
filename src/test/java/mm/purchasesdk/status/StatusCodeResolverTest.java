/*
 * Checks that StatusCodeResolver turns the billing stub's answer about the configured app into a
 * status code and stores it in PurchaseCode. When no network is active, it returns 0 and stores
 * nothing.
 */
package mm.purchasesdk.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.util.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.mm.MmBillingServer;

@RunWith(RobolectricTestRunner.class)
public class StatusCodeResolverTest {
    @Before
    public void init() {
        SdkConfig.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aKnownAppsStatusMapsTo103() throws Exception {
        MmBillingServer server = new MmBillingServer();
        try {
            // For the default app, 103 is both returned and kept as the status code.
            assertEquals(103, new StatusCodeResolver().resolveStatusCode());
            assertEquals(103, PurchaseCode.getStatusCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUnknownAppsStatusMapsTo462() throws Exception {
        // Wrong app info makes the stub treat the app as unknown; finally clears it so other tests
        // see the default config.
        SdkConfig.setAppInfo("300000000000", "wrong");
        MmBillingServer server = new MmBillingServer();
        try {
            assertEquals(462, new StatusCodeResolver().resolveStatusCode());
        } finally {
            server.stop();
            SdkConfig.setAppInfo(null, null);
        }
    }

    @Test
    public void noNetworkGivesZeroAndStoresNothing() {
        // A prior status of 462 is set first, so the test can show that a run with no network
        // leaves it in place.
        PurchaseCode.setStatusCode(462);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertEquals(0, new StatusCodeResolver().resolveStatusCode());
        assertEquals(462, PurchaseCode.getStatusCode());
    }
}
