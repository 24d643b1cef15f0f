/*
 * Reads a pay point from one XML element, keeping id, name, ProductId and price as fields. It also
 * copies every attribute on the element into a name-to-value map.
 */
package cn.zalrovex.sdk;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PayPoint {

    private final String id;
    private final String name;
    private final String ProductId;
    private final int price;
    private final Map<String, String> attribute = new HashMap<String, String>();

    public PayPoint(Element ele) {
        id = ele.getAttribute("id");
        name = ele.getAttribute("name");
        // Attribute names are case-sensitive, so only an attribute spelled exactly "ProductId" is
        // read here.
        ProductId = ele.getAttribute("ProductId");
        // A missing price gives "", and parseInt then throws NumberFormatException; price="600"
        // gives 600.
        price = Integer.parseInt(ele.getAttribute("price"));

        // The map also repeats id, name, ProductId and price as raw strings, alongside any extra
        // attributes.
        NamedNodeMap nnm = ele.getAttributes();
        for (int i = 0; i < nnm.getLength(); i++) {
            Node nd = nnm.item(i);
            attribute.put(nd.getNodeName(), nd.getNodeValue());
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return ProductId;
    }

    public int getPrice() {
        return price;
    }

    public Map<String, String> getAttribute() {
        return attribute;
    }

}
