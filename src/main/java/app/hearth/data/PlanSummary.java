/*
 * Holds eight integer counts as an immutable value. The mask constructor is the path the
 * serializer takes after decoding, so any field missing from the input ends up 0, the same as with
 * the no-argument constructor. The equals, hashCode and toString methods all cover the same eight
 * fields in declaration order. The Companion field hands out the serializer used to read and write
 * these values.
 */
package app.hearth.data;

public final class PlanSummary {
    public final int planned;
    public final int everyday;
    public final int sometimes;
    public final int treat;
    public final int redMeat;
    public final int fish;
    public final int legumes;
    public final int unrated;
    /**
     * This is the static entry point to the serializer: code reaches
     * PlanSummary$$serializer.INSTANCE through Companion.serializer().
     */
    public static final PlanSummary$Companion Companion = new PlanSummary$Companion();

    // Each bit of seen1 marks a field that was present in the decoded input; missing fields default to 0.
    public PlanSummary(int seen1, int planned, int everyday, int sometimes, int treat, int redMeat, int fish, int legumes, int unrated) {
        // Bits follow field order, from bit 0 (1) for planned up to bit 7 (128) for unrated. For
        // example, seen1 = 5 sets bits 0 and 2, so planned and sometimes keep their arguments and
        // the other six fields become 0 whatever was passed for them.
        if ((seen1 & 1) == 0) {
            this.planned = 0;
        } else {
            this.planned = planned;
        }
        if ((seen1 & 2) == 0) {
            this.everyday = 0;
        } else {
            this.everyday = everyday;
        }
        if ((seen1 & 4) == 0) {
            this.sometimes = 0;
        } else {
            this.sometimes = sometimes;
        }
        if ((seen1 & 8) == 0) {
            this.treat = 0;
        } else {
            this.treat = treat;
        }
        if ((seen1 & 16) == 0) {
            this.redMeat = 0;
        } else {
            this.redMeat = redMeat;
        }
        if ((seen1 & 32) == 0) {
            this.fish = 0;
        } else {
            this.fish = fish;
        }
        if ((seen1 & 64) == 0) {
            this.legumes = 0;
        } else {
            this.legumes = legumes;
        }
        if ((seen1 & 128) == 0) {
            this.unrated = 0;
        } else {
            this.unrated = unrated;
        }
    }

    /**
     * Sets every count to 0, which gives the same result as the mask constructor with seen1 = 0.
     */
    public PlanSummary() {
        this.planned = 0;
        this.everyday = 0;
        this.sometimes = 0;
        this.treat = 0;
        this.redMeat = 0;
        this.fish = 0;
        this.legumes = 0;
        this.unrated = 0;
    }

    @Override
    public int hashCode() {
        // Folds the eight fields in declaration order with multiplier 31, so instances that are
        // equal always hash the same; integer overflow simply wraps.
        int hashCode1 = Integer.hashCode(this.planned);
        return (((((((((((((hashCode1 * 31) + Integer.hashCode(this.everyday)) * 31) + Integer.hashCode(this.sometimes)) * 31) + Integer.hashCode(this.treat)) * 31) + Integer.hashCode(this.redMeat)) * 31) + Integer.hashCode(this.fish)) * 31) + Integer.hashCode(this.legumes)) * 31) + Integer.hashCode(this.unrated);
    }

    @Override
    public String toString() {
        return ((("PlanSummary(planned=" + this.planned) + ", everyday=" + this.everyday) + ", sometimes=" + this.sometimes) + ", treat=" + this.treat + ", redMeat=" + this.redMeat + ", fish=" + this.fish + ", legumes=" + this.legumes + ", unrated=" + this.unrated + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlanSummary)) {
            return false;
        }
        PlanSummary plansummary = (PlanSummary) other;
        // Compares every field, which is the same set that hashCode uses.
        return (((((((this.planned == plansummary.planned) && this.everyday == plansummary.everyday) && this.sometimes == plansummary.sometimes) && this.treat == plansummary.treat) && this.redMeat == plansummary.redMeat) && this.fish == plansummary.fish) && this.legumes == plansummary.legumes) && this.unrated == plansummary.unrated;
    }
}
