/*
 * Decodes base64 text with the MIME decoder, which skips line breaks and other characters outside
 * the base64 alphabet.
 */
package app.xmpp.parse;

import java.nio.charset.StandardCharsets;

/**
 * Base64 decoding of java-object packet properties.
 */
class StringUtils {
    private StringUtils() {
    }

    static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data.getBytes(StandardCharsets.US_ASCII));
    }
}
