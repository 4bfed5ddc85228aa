/*
 * Checks OrderIdQuery against the billing stub, which each test starts and stops around itself.
 * The query's result is both returned and stored as the PurchaseCode status code.
 */
package mm.purchasesdk.order;

import static org.junit.Assert.assertEquals;

import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.data.QueryResponse;
import mm.purchasesdk.query.QueryRequest;
import mm.purchasesdk.query.QueryTask;
import mm.purchasesdk.util.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.mm.MmBillingServer;

@RunWith(RobolectricTestRunner.class)
public class OrderIdQueryTest {
    private MmBillingServer server;

    @Before
    public void start() throws Exception {
        SdkConfig.init(RuntimeEnvironment.getApplication());
        server = new MmBillingServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anOrderThatTheServerHasPaidGivesOrderOk() throws Exception {
        QueryResponse response = new QueryResponse();
        new QueryRequest().query(response);
        // A real order is made first: the token from QueryRequest goes into an order post, and the
        // trade id it returns is marked paid on the stub.
        server.markPaid(QueryTask.post("order", "token", response.token, "paycode", "30000888800101").getString("tradeid"));

        assertEquals(PurchaseCode.ORDER_OK, OrderIdQuery.queryOrderId());
        assertEquals(PurchaseCode.ORDER_OK, PurchaseCode.getStatusCode());
    }

    @Test
    public void aQueryWithNoOrderGivesTheServersErrorCode() {
        // With no order placed, the server's error code 5 passes through unchanged.
        assertEquals(5, OrderIdQuery.queryOrderId());
        assertEquals(5, PurchaseCode.getStatusCode());
    }
}
