/*
 * Reads and writes Paws as an object with four optional integer fields named balance, earned,
 * spent and week. deserialize accepts elements in any order and records each one in a bit mask
 * passed to the Paws mask constructor. serialize writes a field only when it is nonzero or the
 * encoder asks for defaults. The descriptor is built once in the static block and shared by both
 * directions. Paws$Companion hands out the single INSTANCE.
 */
package app.hearth.data;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public final class Paws$$serializer implements GeneratedSerializer<Paws> {
    public static final Paws$$serializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        Paws$$serializer paws$$serializer = new Paws$$serializer();
        INSTANCE = paws$$serializer;
        // The count 4 and the order of the addElement calls fix indices 0 to 3 used in both
        // directions, so reordering them would swap fields. The true flag makes each element
        // optional, so missing keys are allowed.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("app.hearth.data.Paws", paws$$serializer, 4);
        pluginGeneratedSerialDescriptor.addElement("balance", true);
        pluginGeneratedSerialDescriptor.addElement("earned", true);
        pluginGeneratedSerialDescriptor.addElement("spent", true);
        pluginGeneratedSerialDescriptor.addElement("week", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Each slot is the serializer for the element with the same index.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer, intSerializer, intSerializer};
    }

    @Override
    public final Paws deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        int balance = 0;
        int earned = 0;
        int spent = 0;
        int week = 0;
        int seen = 0;
        boolean reading = true;
        while (reading) {
            // -1 means the decoder has no more elements. Any index outside 0 to 3 throws
            // UnknownFieldException.
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            if (decodeElementIndex != CompositeDecoder.DECODE_DONE) {
                if (decodeElementIndex == 0) {
                    balance = beginStructure.decodeIntElement(serialDescriptor, 0);
                    // Each bit records that a field was actually read. For input {"spent":3}, seen
                    // ends as 4 and the result has balance 0, earned 0, spent 3 and week 0.
                    seen |= 1;
                } else if (decodeElementIndex == 1) {
                    earned = beginStructure.decodeIntElement(serialDescriptor, 1);
                    seen |= 2;
                } else if (decodeElementIndex == 2) {
                    spent = beginStructure.decodeIntElement(serialDescriptor, 2);
                    seen |= 4;
                } else if (decodeElementIndex == 3) {
                    week = beginStructure.decodeIntElement(serialDescriptor, 3);
                    seen |= 8;
                } else {
                    throw new UnknownFieldException(decodeElementIndex);
                }
            } else {
                reading = false;
            }
        }
        beginStructure.endStructure(serialDescriptor);
        return new Paws(seen, balance, earned, spent, week);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Paws paws) {
        // getClass() only forces a null check on the value.
        paws.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        // A zero field is left out unless the encoder encodes defaults. So new Paws() writes an
        // empty object, which reads back equal to itself.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || paws.balance != 0) {
            beginStructure.encodeIntElement(serialDescriptor, 0, paws.balance);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || paws.earned != 0) {
            beginStructure.encodeIntElement(serialDescriptor, 1, paws.earned);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 2) || paws.spent != 0) {
            beginStructure.encodeIntElement(serialDescriptor, 2, paws.spent);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 3) || paws.week != 0) {
            beginStructure.encodeIntElement(serialDescriptor, 3, paws.week);
        }
        beginStructure.endStructure(serialDescriptor);
    }
}
