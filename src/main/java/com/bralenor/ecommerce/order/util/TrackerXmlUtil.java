/*
 * Turns the tracker's XML reply into a TrackerResult. buildTrackerResult parses the text into a
 * DOM, walks the Order elements in document order and fills one TrackerOrderStatus for each. For
 * each field it calls the private helpers: text reads a direct child's trimmed content,
 * orderStatus matches that content to an enum constant, and date parses timestamps. A missing text
 * field or a bad date becomes null and an unmatched status becomes UNKNOWN, so the whole result
 * does not fail. Only malformed XML or a parser setup error is thrown.
 */
package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the tracker's XML answer: one Order element per order, whose child elements carry the
 * same names as the tracker's JSON (StoreID, OrderID, OrderKey, OrderStatus, ...).
 */
public final class TrackerXmlUtil {
    /**
     * The pattern has no zone or fraction, so parsing uses the default time zone. A value with a
     * trailing zone or milliseconds still parses, because parse(String) stops at the end of the
     * pattern and ignores the rest.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private TrackerXmlUtil() {
    }

    public static TrackerResult buildTrackerResult(String xml)
            throws ParserConfigurationException, IOException, SAXException {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Any document that declares a DOCTYPE fails with a SAXException, so no DTD or entity
        // declarations are processed. setFeature throws ParserConfigurationException if the
        // platform parser does not recognise this feature name.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        final Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        final TrackerResult result = new TrackerResult();
        // Searches the whole tree, so Order elements at any depth are counted, in document order;
        // a reply with none gives an empty list.
        final NodeList orders = document.getElementsByTagName("Order");
        for (int i = 0; i < orders.getLength(); i++) {
            final Element order = (Element) orders.item(i);
            final TrackerOrderStatus status = new TrackerOrderStatus();
            status.setStoreId(text(order, "StoreID"));
            status.setOrderId(text(order, "OrderID"));
            status.setOrderKey(text(order, "OrderKey"));
            status.setPulseOrderGuid(text(order, "PulseOrderGuid"));
            status.setOrderDescription(text(order, "OrderDescription"));
            status.setServiceMethod(ServiceMethod.fromNameString(text(order, "ServiceMethod")));
            status.setEstimatedWaitMinutes(text(order, "EstimatedWaitMinutes"));
            status.setOrderStatus(orderStatus(text(order, "OrderStatus")));
            status.setOrderTakeCompleteTime(date(text(order, "OrderTakeCompleteTime")));
            status.setAdvancedOrderTime(date(text(order, "AdvancedOrderTime")));
            status.setStartTime(date(text(order, "StartTime")));
            // Adds to the list that the result already holds, so getOrderStatusList must not
            // return null.
            result.getOrderStatusList().add(status);
        }
        return result;
    }

    /**
     * Looks only at direct children, so a same-named element nested deeper is ignored. The first
     * match wins, and content made only of whitespace counts as absent.
     */
    private static String text(Element parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                final String value = child.getTextContent().trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    /**
     * The status named in the tracker's spelling ("BeingMade") or as the constant; UNKNOWN else.
     */
    private static OrderStatus orderStatus(String value) {
        if (value != null) {
            for (OrderStatus status : OrderStatus.values()) {
                // Underscores are removed on both sides, spaces are also removed from the
                // tracker's value, and case is ignored: a constant named BEING_MADE would match
                // "BeingMade", "Being Made" or "being_made".
                if (status.name().replace("_", "").equalsIgnoreCase(value.replace("_", "").replace(" ", ""))) {
                    return status;
                }
            }
        }
        // A missing element (null) also ends here.
        return OrderStatus.UNKNOWN;
    }

    private static Date date(String value) {
        if (value == null) {
            return null;
        }
        try {
            // A new formatter is made for each call because SimpleDateFormat is not thread-safe,
            // so none is shared.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            // A malformed timestamp turns only this field to null.
            return null;
        }
    }
}
