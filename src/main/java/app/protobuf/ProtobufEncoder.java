/*
 * Writes objects in Protocol Buffers wire format to the stream held in out. encodeObject
 * dispatches on the runtime type: text and byte arrays become length-delimited fields, and Double
 * and Float become fixed little-endian fields. Other numbers and booleans go through encodeLong
 * and encodeInt, which pick plain varint, zigzag or fixed width from the field's Protobuf type.
 * Collections repeat the field, and maps and other objects become nested messages. Each nested
 * message is encoded twice, first into a ByteCountingOutputStream to measure it and then after its
 * key and length, so out is swapped mid-call and calls on one instance must not overlap.
 */
package app.protobuf;

import androidx.appcompat.app.h_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import app.celestial.CelestialOrbitData;
import app.descriptor.DataEncoder;
import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;
import app.enums.ProtoEnumValue;
import app.json.MapEntryEncoder;

/**
 * an instance of the {@link DataEncoder} which encodes records with Protocol
 * Buffers. It should be used in conjunction with {@link Protobuf}.
 */
public final class ProtobufEncoder implements DataEncoder {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldDescriptor keyDescriptor;
    public static final FieldDescriptor valueDescriptor;
    /**
     * Object encoder given to encodeNestedMessage for every Map.Entry, so each map entry is
     * written as its own nested message.
     */
    public static final MapEntryEncoder defaultSizeLimit;
    /**
     * Reused for every ValueEncoder call; encodeObject resets its fields before each use.
     */
    public final ProtobufValueContext valueEncoderContext = new ProtobufValueContext(this);
    /**
     * Current destination. encodeNestedMessage points it at a byte counter during the measuring
     * pass and restores it afterwards.
     */
    public OutputStream out;
    /**
     * Looked up by the exact runtime class, so a subclass of a registered class does not match and
     * falls through to the later cases.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;

    static {
        // Builds the "key" and "value" descriptors for map entries, each configured through an h_2
        // object whose d is 1 and 2 respectively.
        CelestialOrbitData keyBuilder = FieldDescriptor.newBuilder("key");
        h_2 keyProtobuf = h_2.c();
        keyProtobuf.d = 1;
        keyBuilder.registerCallback(keyProtobuf.b());
        keyDescriptor = keyBuilder.buildRequest();
        CelestialOrbitData valueBuilder = FieldDescriptor.newBuilder("value");
        h_2 valueProtobuf = h_2.c();
        valueProtobuf.d = 2;
        valueBuilder.registerCallback(valueProtobuf.b());
        valueDescriptor = valueBuilder.buildRequest();
        defaultSizeLimit = new MapEntryEncoder(1);
    }

    public ProtobufEncoder(ByteArrayOutputStream byteArrayOutputStream, Map map,
            Map map2, ObjectEncoder objectEncoder) {
        this.out = byteArrayOutputStream;
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = objectEncoder;
    }

    /**
     * Reads the field number from the descriptor's Protobuf annotation, taken through
     * ClientCallback. A field without that annotation throws EncodingException.
     */
    public static int getTag(FieldDescriptor fieldDescriptor) {
        Protobuf protobuf = (Protobuf) ((Annotation) fieldDescriptor.properties.get(Protobuf.class));
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ((ClientCallback) protobuf).tag;
    }

    /**
     * With skipDefault, a zero value writes nothing. Ordinal 0 writes the key with wire type 0 and
     * then a plain varint, 1 writes the same key and a zigzag varint, and 2 writes wire type 5 and
     * four little-endian bytes; other ordinals write nothing. For example, tag 3 with value 150
     * and ordinal 0 gives 0x18, 0x96, 0x01.
     */
    public final void encodeInt(FieldDescriptor fieldDescriptor, int value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            Protobuf protobuf = (Protobuf) ((Annotation) fieldDescriptor.properties.get(Protobuf.class));
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }

            ClientCallback clientCallback = (ClientCallback) protobuf;
            int ordinal = clientCallback.type.ordinal();
            int tag = clientCallback.tag;
            if (ordinal == 0) {
                writeVarint32(tag << 3);
                writeVarint32(value);
            } else if (ordinal == 1) {
                // zigzag-encoded signed value
                writeVarint32((tag << 3) | 0);
                // Zigzag keeps small negatives short: -1 becomes 1, 1 becomes 2 and -2 becomes 3.
                writeVarint32((value >> 31) ^ (value << 1));
            } else if (ordinal == 2) {
                writeVarint32((tag << 3) | 5);
                this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
            }
        }
    }

    /**
     * Same rules as encodeInt for 64-bit values, except that ordinal 2 writes wire type 1 and
     * eight little-endian bytes.
     */
    public final void encodeLong(FieldDescriptor fieldDescriptor, long value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            Protobuf protobuf = (Protobuf) ((Annotation) fieldDescriptor.properties.get(Protobuf.class));
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }

            ClientCallback clientCallback = (ClientCallback) protobuf;
            int ordinal = clientCallback.type.ordinal();
            int tag = clientCallback.tag;
            if (ordinal == 0) {
                writeVarint32(tag << 3);
                writeVarint64(value);
            } else if (ordinal == 1) {
                // zigzag-encoded signed value
                writeVarint32(tag << 3);
                writeVarint64((value >> 63) ^ (value << 1));
            } else if (ordinal == 2) {
                writeVarint32((tag << 3) | 1);
                this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
            }
        }
    }

    @Override
    public final DataEncoder add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        encodeLong(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final DataEncoder add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encodeObject(fieldDescriptor, obj, true);
        return this;
    }

    /**
     * Null writes nothing. skipDefault leaves out empty text, zeros and empty byte arrays.
     * Elements of a collection and entries of a map are passed on with skipDefault false, while
     * ProtoIntMessage and Enum values are always encoded with true.
     */
    public final void encodeObject(FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault) throws IOException {
        if (obj != null) {
            if (obj instanceof CharSequence) {
                CharSequence charSequence = (CharSequence) obj;
                if (!skipDefault || charSequence.length() != 0) {
                    // The key is the field number shifted left three bits, ORed with wire type 2,
                    // so tag 2 gives 18. The key is followed by the UTF-8 byte count, not the
                    // character count, and then the bytes.
                    writeVarint32((getTag(fieldDescriptor) << 3) | 2);
                    byte[] bytes = charSequence.toString().getBytes(UTF_8);
                    writeVarint32(bytes.length);
                    this.out.write(bytes);
                }
            } else if (obj instanceof Collection) {
                // Each element is a separate occurrence of the same field, and zero or empty
                // elements are still written.
                for (Object element : (Collection) obj) {
                    encodeObject(fieldDescriptor, element, false);
                }
            } else if (obj instanceof Map) {
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    encodeNestedMessage(defaultSizeLimit, fieldDescriptor, entry, false);
                }
            } else {
                if (obj instanceof Double) {
                    double doubleValue = ((Double) obj).doubleValue();
                    // -0.0 compares equal to 0.0, so it is skipped as well when skipDefault is
                    // set.
                    if (!skipDefault || doubleValue != 0.0d) {
                        writeVarint32((getTag(fieldDescriptor) << 3) | 1);
                        this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
                    }
                } else if (obj instanceof Float) {
                    float floatValue = ((Float) obj).floatValue();
                    if (!skipDefault || floatValue != 0.0f) {
                        writeVarint32((getTag(fieldDescriptor) << 3) | 5);
                        this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                    }
                } else {
                    int intValue;
                    if (obj instanceof Number) {
                        // Any Number other than Double or Float takes the 64-bit path, so a
                        // negative Integer in plain mode becomes a ten-byte varint.
                        encodeLong(fieldDescriptor, ((Number) obj).longValue(), skipDefault);
                    } else if (obj instanceof Boolean) {
                        if (((Boolean) obj).booleanValue()) {
                            intValue = 1;
                        } else {
                            intValue = 0;
                        }
                        encodeInt(fieldDescriptor, intValue, skipDefault);
                    } else if (obj instanceof byte[]) {
                        byte[] byteArray = (byte[]) obj;
                        if (!skipDefault || byteArray.length != 0) {
                            writeVarint32((getTag(fieldDescriptor) << 3) | 2);
                            writeVarint32(byteArray.length);
                            this.out.write(byteArray);
                        }
                    } else {
                        // Registered object encoders are tried first, then value encoders; both
                        // are matched by exact class.
                        ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
                        if (objectEncoder != null) {
                            encodeNestedMessage(objectEncoder, fieldDescriptor, obj, skipDefault);
                        } else {
                            ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
                            if (valueEncoder != null) {
                                // Resetting the shared context lets the value encoder add exactly
                                // one value for this field.
                                ProtobufValueContext protobufValueContext = this.valueEncoderContext;
                                protobufValueContext.hasValue = false;
                                protobufValueContext.field = fieldDescriptor;
                                protobufValueContext.skipDefault = skipDefault;
                                valueEncoder.encode(obj, protobufValueContext);
                                return;
                            } else if (obj instanceof ProtoIntMessage) {
                                // The object must also be a ProtoEnumValue, and its number, not
                                // its position, is written.
                                encodeInt(fieldDescriptor, ((ProtoEnumValue) ((ProtoIntMessage) obj)).number, true);
                            } else if (obj instanceof Enum) {
                                // Plain enums write their ordinal, so reordering the constants
                                // changes the output.
                                encodeInt(fieldDescriptor, ((Enum) obj).ordinal(), true);
                            } else {
                                encodeNestedMessage(this.fallbackEncoder, fieldDescriptor, obj, skipDefault);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Measures, then writes. The object encoder must give the same bytes on both runs or the
     * length prefix will not match what follows. Each nesting level doubles the work below it, so
     * a message three levels deep is encoded eight times.
     */
    public final void encodeNestedMessage(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault) throws IOException {
        long size;
        ByteCountingOutputStream byteCountingOutputStream = new ByteCountingOutputStream();
        byteCountingOutputStream.byteCount = 0;
        // First pass only measures the encoded length of the message
        try {
            // Restoring out in finally stops a failing encoder from leaving the counter as the
            // destination for later writes.
            OutputStream outputStream = this.out;
            this.out = byteCountingOutputStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                this.out = outputStream;
            }
            size = byteCountingOutputStream.byteCount;
        } catch (Throwable error) {
            try {
                byteCountingOutputStream.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        byteCountingOutputStream.close();
        // A size of zero means the encoder wrote nothing, and such a message is left out only when
        // skipDefault is set.
        if (!skipDefault || size != 0) {
            writeVarint32((getTag(fieldDescriptor) << 3) | 2);
            writeVarint64(size);
            objectEncoder.encode(obj, this);
        }
    }

    /**
     * Writes seven bits per byte, lowest group first, with 0x80 set on every byte but the last, so
     * 300 becomes 0xAC 0x02. The unsigned shift ends a negative int after five bytes.
     */
    public final void writeVarint32(int value) throws IOException {
        while (true) {
            long longValue = (long) value;
            if ((-128 & longValue) != 0) {
                this.out.write((value & 0x7f) | 0x80);
                value >>>= 7;
            } else {
                this.out.write((int) (longValue & 127));
                return;
            }
        }
    }

    /**
     * Same scheme for long; a negative value takes ten bytes because the unsigned shift has to
     * drain all 64 bits.
     */
    public final void writeVarint64(long value) throws IOException {
        while ((value & -128) != 0) {
            this.out.write((((int) value) & 0x7f) | 0x80);
            value >>>= 7;
        }
        this.out.write(((int) value) & 0x7f);
    }
}
