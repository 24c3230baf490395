/*
 * Gives callers the single shared WeekGoals serializer instance.
 */
package app.hearth.data;

import kotlinx.serialization.KSerializer;

public final class WeekGoals$Companion {
    public final KSerializer serializer() {
        return WeekGoals$$serializer.INSTANCE;
    }
}
