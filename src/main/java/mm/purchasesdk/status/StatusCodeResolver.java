/*
 * Asks the server for a status through the query tasks, converts the server's return code into an
 * SDK status code and stores that code globally through PurchaseCode. Some return codes also cause
 * side effects: a query refresh for one code and destruction of the device's security certificate
 * for another. If no task yields a result, nothing is stored and 0 is returned.
 */
package mm.purchasesdk.status;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.ArrayList;

import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.PurchaseException;
import mm.purchasesdk.query.OrderQueryTask;
import mm.purchasesdk.query.QueryRequest;
import mm.purchasesdk.query.QueryTask;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.SdkConfig;

public class StatusCodeResolver
{
    private final String TAG = StatusCodeResolver.class.getSimpleName();

    public int resolveStatusCode()
    {
        int statusCode = 0;
        ArrayList<QueryTask> taskList = new ArrayList();
        taskList.add(new OrderQueryTask());

        StatusRequest request = new StatusRequest();

        String str = null;

        StatusResponse response = new StatusResponse();
        // the first task that returns a non-null result wins
        for (QueryTask task : (ArrayList<QueryTask>) taskList)
        {
            try
            {
                str = task.request(request, response);
                if (str == null) {
                    continue;
                }
            } catch (PurchaseException e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
        // A null str means every task failed or returned null; statusCode then stays 0 and the
        // stored PurchaseCode status is left unchanged.
        if (str != null)
        {
            statusCode = Integer.valueOf(response.getRetCode()).intValue();

            Logger.debug(TAG, "retCode =" + statusCode);
            // Known server codes map to fixed SDK codes; for example, a server code of 5 becomes
            // 460. Codes 3, 4, 6 to 10, 15, 16 and any unlisted value fall through to default and
            // are stored and returned unchanged.
            switch (statusCode)
            {
                case 0:
                    // On server code 0 the result is 103, and the query layer is refreshed with
                    // the configured app id, key and channel.
                    statusCode = 103;

                    new QueryRequest().refresh(SdkConfig.getAppId(), SdkConfig.getAppKey(), SdkConfig.getChannelId());
                    break;
                case 1:
                    statusCode = 462;
                    break;
                case 2:
                    statusCode = 468;
                    break;
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 15:
                case 16:
                default:
                    break;
                case 5:
                    statusCode = 460;
                    break;
                case 11:
                    statusCode = 461;
                    break;
                case 12:
                    statusCode = 463;
                    break;
                case 13:
                    statusCode = 469;
                    break;
                case 14:
                    // The certificate store is chosen by device type. A failure here is only
                    // logged, so the status still becomes 464.
                    try
                    {
                        if (SdkConfig.isPhone())
                            MMClientSDK_ForPhone.DestorySecCert(null);
                        else {
                            MMClientSDK_ForPad.DestorySecCert(null);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    statusCode = 464;
                    break;
                case 17:
                    statusCode = 465;
                    break;
                case 18:
                    statusCode = 466;
                    break;
                case 19:
                    statusCode = 467;
            }

            PurchaseCode.setStatusCode(statusCode);
        }

        return statusCode;
    }
}
