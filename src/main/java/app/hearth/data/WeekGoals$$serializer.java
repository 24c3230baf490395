/*
 * Converts WeekGoals to and from structured form with kotlinx.serialization, using a descriptor of
 * eleven elements whose indexes 0 to 10 follow the field order of WeekGoals. Decoding accepts
 * elements in any order and records each index it reads as a bit in a mask. It then hands that
 * mask to the WeekGoals mask constructor, which fills every unread field with its default.
 * Encoding writes the elements in index order and skips any still at its default unless the output
 * asks for defaults. The element order, the mask bits and the default values in the skip checks
 * must all stay in step with WeekGoals.
 */
package app.hearth.data;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public final class WeekGoals$$serializer implements GeneratedSerializer<WeekGoals> {
    /**
     * Single shared instance, built with the descriptor in the static block and returned by
     * WeekGoals$Companion.
     */
    public static final WeekGoals$$serializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        WeekGoals$$serializer serializer = new WeekGoals$$serializer();
        INSTANCE = serializer;
        // The serial name and the count of 11 fix the descriptor's shape. Each addElement call
        // below takes the next index, so their order defines the element indexes that deserialize
        // and serialize rely on.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("app.hearth.data.WeekGoals", serializer, 11);
        // The true flag marks each element as optional, so the input may leave any of them out.
        pluginDescriptor.addElement("picked", true);
        pluginDescriptor.addElement("treats", true);
        pluginDescriptor.addElement("everyday", true);
        pluginDescriptor.addElement("balanced", true);
        pluginDescriptor.addElement("fish", true);
        pluginDescriptor.addElement("beans", true);
        pluginDescriptor.addElement("fishBeans", true);
        pluginDescriptor.addElement("balancedPaws", true);
        pluginDescriptor.addElement("fishBeansPaws", true);
        pluginDescriptor.addElement("swapPaws", true);
        pluginDescriptor.addElement("everydayPaws", true);
        descriptor = pluginDescriptor;
    }

    /**
     * Entry i is the serializer for element i: int for elements 0 to 2 and 7 to 10, boolean for
     * elements 3 to 6.
     */
    public KSerializer[] childSerializers() {
        return new KSerializer[]{
            IntSerializer.INSTANCE,
            IntSerializer.INSTANCE,
            IntSerializer.INSTANCE,
            BooleanSerializer.INSTANCE,
            BooleanSerializer.INSTANCE,
            BooleanSerializer.INSTANCE,
            BooleanSerializer.INSTANCE,
            IntSerializer.INSTANCE,
            IntSerializer.INSTANCE,
            IntSerializer.INSTANCE,
            IntSerializer.INSTANCE
        };
    }

    public WeekGoals deserialize(final Decoder decoder) {
        boolean beans;
        boolean fish;
        boolean balanced;
        boolean value;
        SerialDescriptor descriptor = WeekGoals$$serializer.descriptor;
        // Every element read happens between beginStructure and the matching endStructure on the
        // same descriptor.
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // The mask gains bit n when element n is read, and the reading flag stays 1 until the
        // decoder reports the end.
        int mask = 0;
        int reading = 1;
        int picked = 0;
        int treats = 0;
        int everyday = 0;
        balanced = false;
        fish = false;
        beans = false;
        boolean fishBeans = false;
        // Zero is only a placeholder here: if the element is absent, its mask bit stays clear and
        // WeekGoals puts 15, 5, 5 or 3 in its place.
        int balancedPaws = 0;
        int fishBeansPaws = 0;
        int swapPaws = 0;
        int everydayPaws = 0;
        while (reading != 0) {
            int index = input.decodeElementIndex(descriptor);
            switch (index) {
                // -1 is the decoder's end-of-structure signal and stops the loop.
                case CompositeDecoder.DECODE_DONE:
                    reading = 0;
                    break;
                case 0:
                    // If an element appears twice, the later value wins, and its mask bit is set
                    // either way.
                    picked = input.decodeIntElement(descriptor, 0);
                    mask |= 0x00000001;
                    break;
                case 1:
                    treats = input.decodeIntElement(descriptor, 1);
                    mask |= 0x00000002;
                    break;
                case 2:
                    everyday = input.decodeIntElement(descriptor, 2);
                    mask |= 0x00000004;
                    break;
                case 3:
                    balanced = input.decodeBooleanElement(descriptor, 3);
                    mask |= 0x00000008;
                    break;
                case 4:
                    fish = input.decodeBooleanElement(descriptor, 4);
                    mask |= 0x00000010;
                    break;
                case 5:
                    value = input.decodeBooleanElement(descriptor, 5);
                    mask |= 0x00000020;
                    beans = value;
                    break;
                case 6:
                    value = input.decodeBooleanElement(descriptor, 6);
                    mask |= 0x00000040;
                    fishBeans = value;
                    break;
                case 7:
                    balancedPaws = input.decodeIntElement(descriptor, 7);
                    mask |= 0x00000080;
                    break;
                case 8:
                    fishBeansPaws = input.decodeIntElement(descriptor, 8);
                    mask |= 0x00000100;
                    break;
                case 9:
                    swapPaws = input.decodeIntElement(descriptor, 9);
                    mask |= 0x00000200;
                    break;
                case 10:
                    everydayPaws = input.decodeIntElement(descriptor, 10);
                    mask |= 0x00000400;
                    break;
                // An index outside 0 to 10 aborts decoding with UnknownFieldException rather than
                // being passed over.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        input.endStructure(descriptor);
        // For example, input with only picked 2 and swapPaws 7 leaves a mask of 0x0201. That gives
        // picked 2, swapPaws 7, balancedPaws 15, fishBeansPaws 5, everydayPaws 3, and zero or
        // false for the rest.
        return new WeekGoals(
            mask, picked, treats, everyday, balanced, fish,
            beans, fishBeans, balancedPaws, fishBeansPaws, swapPaws,
            everydayPaws
        );
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(final Encoder encoder, final WeekGoals v) {
        int treats = v.treats;
        int picked = v.picked;
        SerialDescriptor descriptor = WeekGoals$$serializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // Elements still at their default value are skipped unless defaults are encoded.
        boolean encodeDefaults = output.shouldEncodeElementDefault(descriptor, 0);
        // Each check compares against the same default the WeekGoals constructors use. For
        // example, with defaults off, picked 4 is written, while picked 0 is left out and reads
        // back as 0 through its cleared mask bit.
        if (encodeDefaults || picked != 0) {
            output.encodeIntElement(descriptor, 0, picked);
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || treats != 0) {
            output.encodeIntElement(descriptor, 1, treats);
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || v.everyday != 0) {
            output.encodeIntElement(descriptor, 2, v.everyday);
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || v.balanced) {
            output.encodeBooleanElement(descriptor, 3, v.balanced);
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || v.fish) {
            output.encodeBooleanElement(descriptor, 4, v.fish);
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || v.beans) {
            output.encodeBooleanElement(descriptor, 5, v.beans);
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || v.fishBeans) {
            output.encodeBooleanElement(descriptor, 6, v.fishBeans);
        }
        // The paw checks compare with 15, 5, 5 and 3 rather than zero, so a swapPaws of 0 is
        // written while a swapPaws of 5 is left out.
        if (output.shouldEncodeElementDefault(descriptor, 7) || v.balancedPaws != 15) {
            output.encodeIntElement(descriptor, 7, v.balancedPaws);
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || v.fishBeansPaws != 5) {
            output.encodeIntElement(descriptor, 8, v.fishBeansPaws);
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || v.swapPaws != 5) {
            output.encodeIntElement(descriptor, 9, v.swapPaws);
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || v.everydayPaws != 3) {
            output.encodeIntElement(descriptor, 10, v.everydayPaws);
        }
        // Closes the structure opened above, after the elements were written in index order from 0
        // to 10.
        output.endStructure(descriptor);
    }
}
