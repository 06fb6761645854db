/*
 * Plugs a TagCallback into Html parsing. On the first unknown tag Html reports, it takes the
 * reader's ContentHandler as delegate and installs itself, so every later SAX event passes through
 * it. Starts go first to the callback, and only those it declines are forwarded to the delegate.
 * Ends always reach the callback as closing calls with null attributes. All other events are
 * forwarded unchanged.
 */
package app.h5;

import android.text.Editable;
import android.text.Html;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlTagHandler implements Html.TagHandler, ContentHandler {
    private final TagCallback callback;
    private Editable output;
    /**
     * One flag per element opened since the swap, true when the callback took the element and the
     * delegate never saw its start.
     */
    private ArrayDeque<Boolean> handledStack = new ArrayDeque();
    private ContentHandler delegate;

    public XmlTagHandler(TagCallback callback) {
        this.callback = callback;
    }

    /**
     * Compares local names only, so a prefixed attribute matches by its local part; returns the
     * first match, or null when the attribute is absent.
     */
    public static String getAttributeValue(Attributes attributes, String attrName) {
        int n = attributes.getLength();
        for (int i = 0; i < n; i++) {
            if (attrName.equals(attributes.getLocalName(i))) {
                return attributes.getValue(i);
            }
        }
        return null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        delegate.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Pops the flag pushed for the matching start, so start and end reach the delegate as a
        // pair. Elements opened before the swap have no flag and always reach the delegate.
        Boolean handled = handledStack.pollLast();
        if (handled == null || !handled) {
            delegate.endElement(uri, localName, qName);
        }
        // Runs for every end, handled or not, and the returned value is ignored on closing.
        callback.handleTag2(false, localName, output, null);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        delegate.endPrefixMapping(prefix);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html calls this for each tag it does not recognize; only the first call swaps handlers,
        // and later calls come from the delegate while the element's events already pass through
        // startElement and endElement.
        if (delegate == null) {
            this.output = output;
            this.delegate = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
            // The triggering element's start has already gone to the delegate, so false sends its
            // end there too.
            handledStack.addLast(false);
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        delegate.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        delegate.processingInstruction(target, data);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        delegate.setDocumentLocator(locator);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        delegate.skippedEntity(name);
    }

    @Override
    public void startDocument() throws SAXException {
        delegate.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The callback sees each start first and decides whether the default converter should also
        // see it.
        boolean handled = callback.handleTag2(true, localName, output, attributes);
        handledStack.addLast(handled);
        if (!handled) {
            delegate.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        delegate.startPrefixMapping(prefix, uri);
    }

    public interface TagCallback {
        boolean handleTag2(boolean opening, String tag, Editable output, Attributes attributes);
    }
}
