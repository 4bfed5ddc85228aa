/*
 * Builds network configuration for the SDK: certificate-service settings for phone or pad devices,
 * and an Apache HttpClient set up with timeouts, an optional gateway proxy and, for https server
 * URLs, a socket factory backed by a keystore file. The timeout fields are shared static state;
 * setTimeout changes them for every client created afterwards. getProxyHost is consulted by
 * createHttpClient, and registerSslScheme is called only from there.
 */
package mm.purchasesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ccit.mmwlan.phone.IPDress_ForPhone;
import com.ccit.mmwlan.vo.IPDress_ForPad;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;

public class NetworkHelper
{
  private static final String TAG = NetworkHelper.class.getSimpleName();
  /**
   * Both timeouts are in milliseconds, as the HttpClient connection parameters expect, and start
   * at 10 seconds.
   */
  private static int socketTimeout = 10000;
  private static int connectionTimeout = 10000;

  public static String cachedUrl = null;
  public static String cachedToken = null;

  public static String cachedKey = null;

  public static IPDress_ForPhone createPhoneConfig()
  {
    IPDress_ForPhone ipDressForPhone = new IPDress_ForPhone();
   
      // The phone configuration takes the certificate host from SdkConfig and a fixed SMS number.
      ipDressForPhone.setStrApplySecCertIP(SdkConfig.getCertHost());
      ipDressForPhone.setStrSMSNumber("10600000");

    
    return ipDressForPhone; }

  public static IPDress_ForPad createPadConfig() {
    IPDress_ForPad ipDressForPad = new IPDress_ForPad();
   
      // The pad configuration uses the same certificate host for all three of its endpoints.
      ipDressForPad.setStrApplySecCertIP(SdkConfig.getCertHost());
      ipDressForPad.setStrGetDeviceName(SdkConfig.getCertHost());
      ipDressForPad.setStrDeviceOuthIp(SdkConfig.getCertHost());
   
    return ipDressForPad;
  }

  public static HttpClient createHttpClient(Context context)
  {
    DefaultHttpClient client = null;
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // Without an active network no client is built and null is returned, so callers must handle a
    // null client.
    if (networkInfo == null) {
      Logger.log(2, TAG, "network not exists, pls check network");
    } else {
      BasicHttpParams params = new BasicHttpParams();
      params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(connectionTimeout));
      params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(socketTimeout));

      String hostName = getProxyHost(context);
      if (hostName != null) {
        // Any proxy host that is found is always reached over plain http on port 80.
        HttpHost proxyHost = new HttpHost(hostName, 80, "http");
        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
      }
      client = new DefaultHttpClient(params);

      String serverUrl = SdkConfig.getServerUrl(context);
      // Only https server URLs get the custom scheme. If setting it up throws, the error is logged
      // and the client is returned with its default schemes.
      if (serverUrl.startsWith("https"))
      {
        try {
          registerSslScheme(client, context, serverUrl);
        }
        catch (Exception e)
        {
          Logger.logException(TAG, "", e);
        }
      }

      if (client == null) {
        Logger.error(TAG, "client is null!!!");
      }
    }

    return client;
  }

  // Registers an https scheme backed by the keystore shipped in the app's data directory.
  private static void registerSslScheme(HttpClient client, Context context, String url)
          throws IOException, URISyntaxException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
  {
    String dataDir = null;
    Logger.log(0, TAG, "keystore.type=" + KeyStore.getDefaultType());
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    PackageManager packageManager = context.getPackageManager();
    try {
      // If the package lookup fails, dataDir stays null and the keystore path becomes a relative
      // "null/files/..." path. Opening that path then throws, and the exception propagates to
      // createHttpClient.
      dataDir = packageManager.getApplicationInfo(context.getPackageName(), 0).dataDir;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    File keystoreFile = new File(dataDir + "/files/keystore.bks");
    FileInputStream inputStream = new FileInputStream(keystoreFile);
    // The keystore is read in the platform's default type, so the file must be in that format.
    keyStore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
    inputStream.close();
    SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
    // The browser-compatible verifier accepts a wildcard certificate for hosts one or more levels
    // below it.
    socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    // The scheme is registered on the port taken from the server URL itself.
    Scheme scheme = new Scheme("https", socketFactory, new URI(url).getPort());
    client.getConnectionManager().getSchemeRegistry().register(scheme);
  }

  public static boolean isChinaMobileSim(Context context)
  {
    boolean isChinaMobile = false;

    // When the SIM is not ready, the result is false without reading any operator data.
    if (PhoneState.isSimReady())
    {
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      String operator = telephonyManager.getSimOperator();
      String simSerial = telephonyManager.getSimSerialNumber();
      if ((simSerial != null) && (simSerial.trim().length() > 0))
      {
        // Only the first six characters of the serial are compared. A null or blank serial is left
        // as it is and simply fails the prefix match.
        simSerial = simSerial.substring(0, 6);
      }
      // match by operator code or by the SIM serial prefix
      isChinaMobile = (("46000".equals(operator)) || ("46002".equals(operator)) || ("46007".equals(operator)) || ("898600".equals(simSerial)));
    }
    return isChinaMobile;
  }

  public static boolean isAvailable(Context context) {
    return true; }

  // Returns the gateway proxy for WAP-style APNs, or null when none is needed.
  public static String getProxyHost(Context context)
  {
    String proxyHost = null;
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null) {
      Logger.log(2, TAG, "network not exists, pls check network");
    } else {
      String extraInfo = networkInfo.getExtraInfo();
      // A fixed proxy host is chosen by the prefix of the active network's extra info; a null
      // extra info or any other prefix yields null.
      if ((extraInfo != null) && (extraInfo.startsWith("cmwap")))
        proxyHost = "10.0.0.172";
      else if ((extraInfo != null) && (extraInfo.startsWith("cmmm")))
        proxyHost = "192.168.11.5";
    }
    return proxyHost;
  }

  /**
   * The first argument is the socket (read) timeout and the second is the connection timeout, both
   * in milliseconds.
   */
  public static void setTimeout(int socketTimeout, int connectionTimeout)
  {
    NetworkHelper.socketTimeout = socketTimeout;
    NetworkHelper.connectionTimeout = connectionTimeout;
  }
}
