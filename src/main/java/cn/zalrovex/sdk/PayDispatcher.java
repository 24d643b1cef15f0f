/*
 * Parses one XML element into a product ID and a map from each nested "channel" element's name to
 * its integer priority.
 */
package cn.zalrovex.sdk;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PayDispatcher {
    private final HashMap<String, Integer> channels = new HashMap<String, Integer>();
    private final String productID;

    /**
     * A missing or non-numeric priority makes parseInt throw NumberFormatException out of the
     * constructor. A repeated channel name keeps the last priority read.
     */
    public PayDispatcher(Element ele) {
        productID = ele.getAttribute("productID");
        NodeList nds = ele.getElementsByTagName("channel");
        for (int i = 0; i < nds.getLength(); i++) {
            Element e = (Element) nds.item(i);
            channels.put(e.getAttribute("name"),
                    Integer.parseInt(e.getAttribute("priority"))
            );
        }
    }

    /**
     * Returns the internal map itself, so changes made by callers affect this dispatcher.
     */
    public HashMap<String, Integer> getChannels() {
        return channels;
    }

    public String getProductID() {
        return productID;
    }
}
