package app.xmpp.query;

/**
 * Simple interface that should be implemented by any object that can be represented as XML.
 *
 */
public interface XmlSerializable {

        /**
         * Returns a String containing the XML representation of the object.
         *
         * @return an XML representation of the object.
         */
        String toXml();
}
