/*
 * A fixed map from level keys to display labels, such as "sometimes" to "Now and then".
 */
package app.hearth.data;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class PlanRepositoryKt {
    public static final Map LEVEL_NAMES = MapsKt.mapOf(new Pair("everyday", "Everyday"), new Pair("sometimes", "Now and then"), new Pair("treat", "Treat"));
}
