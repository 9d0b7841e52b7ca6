/*
 * Wraps a UUID and converts it among random, string and 16-byte forms. byteValue writes the most
 * significant long first in big-endian order, the same order ByteBuffer reads in the byte-array
 * constructor, so the two forms convert back and forth without change.
 */
package com.norvotro.itskit.util;

import java.nio.ByteBuffer;
import java.util.UUID;

public class Guid {

    private UUID value;

    public Guid() {
        value = UUID.randomUUID();
    }

    public Guid(String strGuid) {
        value = UUID.fromString(strGuid);
    }

    public Guid(byte[] byteGuid) {
        ByteBuffer bytebuf = ByteBuffer.wrap(byteGuid);
        // Reads the first 16 bytes; a shorter array makes getLong throw BufferUnderflowException.
        value = new UUID(bytebuf.getLong(), bytebuf.getLong());
    }

    public String stringValue() {
        String strGuid = value.toString();
        return strGuid;
    }

    public byte[] byteValue() {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        byte[] byteValue = new byte[16];
        for (int i = 0; i < 8; i++) {
            // Example: at i = 0 the shift is 56 bits, which takes the top byte of each long; at i
            // = 7 the shift is 0, which takes the lowest byte.
            byteValue[i] = (byte) (most >>> 8 * (7 - i));
            byteValue[8 + i] = (byte) (least >>> 8 * (7 - i));
        }
        return byteValue;
    }

    public boolean equals(Guid guid) {
        return value.equals(guid.value);
    }

}
