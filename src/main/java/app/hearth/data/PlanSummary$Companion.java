/*
 * Hands callers the single shared serializer instance for PlanSummary values.
 */
package app.hearth.data;

import kotlinx.serialization.KSerializer;

public final class PlanSummary$Companion {
    public final KSerializer serializer() {
        return PlanSummary$$serializer.INSTANCE;
    }
}
