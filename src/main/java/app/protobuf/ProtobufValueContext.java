/*
 * Gives a ValueEncoder a one-value sink for a single field. ProtobufEncoder sets field and
 * skipDefault and clears hasValue before each encode call. The first add forwards to the encoder,
 * and any second add throws EncodingException.
 */
package app.protobuf;

import java.io.IOException;

import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ValueEncoderContext;

public final class ProtobufValueContext implements ValueEncoderContext {
    public boolean hasValue = false;
    public FieldDescriptor field;
    public boolean skipDefault = false;
    public final ProtobufEncoder encoder;

    public ProtobufValueContext(ProtobufEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        if (!this.hasValue) {
            this.hasValue = true;
            this.encoder.encodeObject(this.field, value, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        if (!this.hasValue) {
            this.hasValue = true;
            // The boolean is written as the int 1 or 0, so the field's Protobuf type picks its
            // wire layout.
            this.encoder.encodeInt(this.field, value ? 1 : 0, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
}
