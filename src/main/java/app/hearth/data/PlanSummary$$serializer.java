/*
 * Converts PlanSummary to and from kotlinx.serialization through one shared instance. The static
 * block builds a single descriptor that names the eight elements, and their order there fixes the
 * indices 0 to 7 that both deserialize and serialize use. Reading gathers values into locals and a
 * presence mask, then hands both to PlanSummary's mask constructor. Writing emits each field under
 * the same index and leaves out zeros. In both directions the element calls must sit between
 * opening and closing the structure.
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

public final class PlanSummary$$serializer implements GeneratedSerializer<PlanSummary> {
    /**
     * Every call shares this descriptor. It is built once in the static block, after INSTANCE
     * exists, because the descriptor keeps a reference to the serializer.
     */
    private static final SerialDescriptor descriptor;
    public static final PlanSummary$$serializer INSTANCE;

    /**
     * Returns one IntSerializer per element, in descriptor order, because all eight fields are
     * plain ints.
     */
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer;
        intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer};
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public PlanSummary deserialize(Decoder decoder) {
        int planned = 0;
        // This is the presence mask passed to the PlanSummary constructor; bit n is set once
        // element n has been read.
        int seen1 = 0;
        int decoding = 1;
        int everyday = 0;
        int sometimes = 0;
        int treat = 0;
        int redMeat = 0;
        int fish = 0;
        int legumes = 0;
        int unrated = 0;
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDesc);
        // Loops until decodeElementIndex returns -1. The input may list elements in any order or
        // leave some out.
        while (decoding != 0) {
            int index = input.decodeElementIndex(serialDesc);
            // A repeated element overwrites the earlier value and leaves its bit set. For input
            // holding only fish: 3, the loop sees index 5 and then -1, which gives seen1 = 32 and
            // a summary with fish 3 and every other count 0.
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    decoding = 0;
                    break;
                case 0:
                    planned = input.decodeIntElement(serialDesc, 0);
                    seen1 |= 1;
                    break;
                case 1:
                    everyday = input.decodeIntElement(serialDesc, 1);
                    seen1 |= 2;
                    break;
                case 2:
                    sometimes = input.decodeIntElement(serialDesc, 2);
                    seen1 |= 4;
                    break;
                case 3:
                    treat = input.decodeIntElement(serialDesc, 3);
                    seen1 |= 8;
                    break;
                case 4:
                    redMeat = input.decodeIntElement(serialDesc, 4);
                    seen1 |= 16;
                    break;
                case 5:
                    fish = input.decodeIntElement(serialDesc, 5);
                    seen1 |= 32;
                    break;
                case 6:
                    legumes = input.decodeIntElement(serialDesc, 6);
                    seen1 |= 64;
                    break;
                case 7:
                    unrated = input.decodeIntElement(serialDesc, 7);
                    seen1 |= 128;
                    break;
                // An index outside 0 to 7 stops decoding with UnknownFieldException rather than
                // being skipped.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // The structure is closed before the result is built, so the decoder finishes the
        // enclosing object first.
        input.endStructure(serialDesc);
        return new PlanSummary(seen1, planned, everyday, sometimes, treat, redMeat, fish, legumes, unrated);
    }

    public void serialize(Encoder encoder, PlanSummary value) {
        SerialDescriptor serialDesc = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        // Fields holding the default 0 are skipped unless the encoder asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.planned != 0) {
            output.encodeIntElement(serialDesc, 0, value.planned);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.everyday != 0) {
            output.encodeIntElement(serialDesc, 1, value.everyday);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || value.sometimes != 0) {
            output.encodeIntElement(serialDesc, 2, value.sometimes);
        }
        // Example: a summary whose only non-zero field is treat = 2 writes just element 3 when
        // defaults are not requested. Reading it back restores the zeros through the mask
        // constructor, so the round trip yields an equal summary.
        if (output.shouldEncodeElementDefault(serialDesc, 3) || value.treat != 0) {
            output.encodeIntElement(serialDesc, 3, value.treat);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || value.redMeat != 0) {
            output.encodeIntElement(serialDesc, 4, value.redMeat);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 5) || value.fish != 0) {
            output.encodeIntElement(serialDesc, 5, value.fish);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 6) || value.legumes != 0) {
            output.encodeIntElement(serialDesc, 6, value.legumes);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 7) || value.unrated != 0) {
            output.encodeIntElement(serialDesc, 7, value.unrated);
        }
        // Closes the structure opened above; every encodeIntElement call must come between the
        // two.
        output.endStructure(serialDesc);
    }

    static {
        PlanSummary$$serializer serializer;
        serializer = new PlanSummary$$serializer();
        INSTANCE = serializer;
        // Eight is the element count. The addElement calls below must add up to the same number
        // and follow PlanSummary's field order.
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("app.hearth.data.PlanSummary", serializer, 8);
        // The true flag marks each element optional, which is what lets deserialize accept input
        // that lacks any of them.
        serialDesc.addElement("planned", true);
        serialDesc.addElement("everyday", true);
        serialDesc.addElement("sometimes", true);
        serialDesc.addElement("treat", true);
        serialDesc.addElement("redMeat", true);
        serialDesc.addElement("fish", true);
        serialDesc.addElement("legumes", true);
        serialDesc.addElement("unrated", true);
        descriptor = serialDesc;
    }
}
