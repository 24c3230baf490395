/*
 * Returns the single shared Paws$$serializer as the serializer for Paws.
 */
package app.hearth.data;

import kotlinx.serialization.KSerializer;

public final class Paws$Companion {
    public final KSerializer serializer() {
        return Paws$$serializer.INSTANCE;
    }
}
