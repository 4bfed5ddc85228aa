/*
 * Exercises NetworkHelper's static settings and checks under Robolectric: HTTP client creation
 * with the current timeouts and network state, the certificate server in both device configs, and
 * the SIM operator check, driven through the telephony shadow.
 */
package mm.purchasesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.apache.http.client.HttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        SdkConfig.init(app);
    }

    @Test
    public void clientsTakeTheTimeoutsSetBeforeThemAndNeedANetwork() {
        // The first argument becomes the socket timeout and the second the connection timeout;
        // finally restores 10000 for both because the setting is static.
        NetworkHelper.setTimeout(3000, 2000);
        try {
            HttpClient client = NetworkHelper.createHttpClient(app);
            assertEquals(3000, client.getParams().getIntParameter("http.socket.timeout", 0));
            assertEquals(2000, client.getParams().getIntParameter("http.connection.timeout", 0));
            assertNull(NetworkHelper.getProxyHost(app));
        } finally {
            NetworkHelper.setTimeout(10000, 10000);
        }
        // With no active network, the helper returns no client at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(NetworkHelper.createHttpClient(app));
    }

    @Test
    public void certificateServersComeFromTheSettings() {
        // The phone and pad configs take the same address from the settings loaded by
        // SdkConfig.init.
        assertEquals("127.0.0.1:18601", NetworkHelper.createPhoneConfig().getStrApplySecCertIP());
        assertEquals("127.0.0.1:18601", NetworkHelper.createPadConfig().getStrApplySecCertIP());
    }

    @Test
    public void aChinaMobileSimIsKnownByItsOperatorOrSerialOnceReady() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimOperator("46002");
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Operator 46002 is not enough while the SIM is absent; once the SIM is ready, it counts.
        assertFalse(NetworkHelper.isChinaMobileSim(app));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(NetworkHelper.isChinaMobileSim(app));
        telephony.setSimOperator("46001");
        telephony.setSimSerialNumber("89860012345678901234");
        // For operator 46001 the serial decides: the 898600 prefix counts and the 898601 prefix
        // does not.
        assertTrue(NetworkHelper.isChinaMobileSim(app));
        telephony.setSimSerialNumber("89860112345678901234");
        assertFalse(NetworkHelper.isChinaMobileSim(app));
    }
}
