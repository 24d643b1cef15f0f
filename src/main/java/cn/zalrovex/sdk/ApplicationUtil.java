/*
 * Loads XML configuration and carrier information for the payment layer. readConfigXML first looks
 * for an entry in a zip kept in the app's private files directory and, if that fails for any
 * reason, parses an asset of the same name instead. getPayPoint builds on it to turn "paypoint"
 * elements into a productID-to-payID map. getPhoneType reads the SIM's IMSI and maps it to one of
 * the carrier code strings in G.
 */
package cn.zalrovex.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final public class ApplicationUtil {
    /**
     * Expected directly inside the app's files directory, not in a subfolder.
     */
    private static final String zipFile = "pay.zip";

    private static final String TAG = "ApplicationUtil";

    /**
     * Returns null only when both the zip entry and the asset fail; failures on the zip path are
     * silent, and only the asset failure is logged.
     */
    public static Document readConfigXML(Context context, String theID) {
        //先从Zip读取
        String filePath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        filePath = filePath + "/" + zipFile;
        InputStream xmlFile = null;
        Document doc = null;
        boolean isSuccess = false;

        File f = new File(filePath);
        ZipFile zf = null;
        if (f.exists()) {
            // Any exception while opening the zip, looking up the entry or parsing leaves
            // isSuccess false, which routes control to the asset fallback below.
            try {
                zf = new ZipFile(filePath);
                xmlFile = zf.getInputStream(zf.getEntry(theID));
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                doc = builder.parse(xmlFile);
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            } finally {
                // Both the entry stream and the zip are closed on every path, whether or not
                // parsing succeeded.
                silentClose(xmlFile);
                silentCloseZip(zf);
            }
        }
        // Reached when the zip file does not exist or any step of the zip path threw.
        if (!isSuccess) {
            //如果从Zip读取失败，我们再从默认的Asset读取
            try {
                xmlFile = context.getAssets().open(theID);
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                doc = builder.parse(xmlFile);
            } catch (Exception e) {
                Log.e(TAG, "ApplicationUtil.readConfigXML(" + theID + ") failed!", e);
            } finally {
                silentClose(xmlFile);
            }
        }

        return doc;
    }

    /**
     * A null argument is a no-op, and an IOException from close is logged rather than rethrown.
     */
    public static void silentClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "failed to close closeable object!", e);
            }
        }
    }

    /**
     * Unlike silentClose, this catches any Exception, not just IOException.
     */
    public static void silentCloseZip(java.util.zip.ZipFile closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.e(TAG, "failed to close closeable object!", e);
            }
        }
    }


    /**
     * Missing permission, a missing telephony service or a null IMSI all end in G.imsiOther rather
     * than an exception.
     */
    public static String getPhoneType(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //获取系统服务
            imsi = telephonyManager.getSubscriberId(); //取出IMSI
            if (imsi != null) {
                // Only the first five digits are compared; for example, an IMSI beginning "46007"
                // returns G.imsiMobile, which is "1".
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    return G.imsiMobile; //中国移动
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    return G.imsiUnicom; //中国联通
                } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                    return G.imsiDX; //中国电信

                } else {
                    return G.imsiOther; //其他运营商
                }


            }
        } catch (Exception e) {
            Log.e(TAG, "failed to get imsi!", e);
            return G.imsiOther;
        }
        // Reached when getSubscriberId returned null, such as when no SIM is present.
        return G.imsiOther;
    }

    /**
     * Throws RuntimeException when readConfigXML returns null. An element without productID or
     * payID is stored under or with "", and a repeated productID keeps the payID of the last
     * element.
     */
    public static Map<String, String> getPayPoint(Context context, String payPoint) {
        Map<String, String> lst = new HashMap<String, String>();
        Document doc = readConfigXML(context, payPoint);
        if (doc == null) {
            throw new RuntimeException("Could not load " + payPoint + " from assets!");
        }
        // Matches "paypoint" elements at any depth below the root, in document order.
        NodeList nodeList = doc.getDocumentElement().getElementsByTagName("paypoint");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element ele = (Element) nodeList.item(i);
            try {
                String productID = ele.getAttribute("productID");
                String payID = ele.getAttribute("payID");
                lst.put(productID, payID);
            } catch (Exception e) {
                Log.e(TAG, "Could not load pay point config on index(" + i + ")", e);
            }
        }
        return lst;
    }

}
