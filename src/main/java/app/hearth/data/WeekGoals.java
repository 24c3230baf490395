/*
 * Holds three counts, four flags and four paw-point values as one immutable value with
 * field-by-field equality, hashing and a text form. Instances come either from the no-argument
 * constructor, which gives every field its default, or from the mask constructor that
 * WeekGoals$$serializer calls, which keeps only the fields the decoder actually read. The defaults
 * are zero counts, false flags and paws of 15, 5, 5 and 3. They must match the serializer's skip
 * checks, or a value written out would not read back the same.
 */
package app.hearth.data;

/**
 * The week's goals, each paired with the paw points it is worth.
 */
public final class WeekGoals {
    /**
     * Counts default to zero, and nothing here keeps them from being negative.
     */
    public final int picked;
    public final int treats;
    public final int everyday;
    public final boolean balanced;
    public final boolean fish;
    public final boolean beans;
    public final boolean fishBeans;
    /**
     * The paw values default to 15, 5, 5 and 3 rather than zero, so a missing paw field is not the
     * same as a zero one.
     */
    public final int balancedPaws;
    public final int fishBeansPaws;
    public final int swapPaws;
    public final int everydayPaws;

    /**
     * Shared instance through which callers reach the serializer.
     */
    public static final WeekGoals$Companion Companion = new WeekGoals$Companion();

    /**
     * Gives the same field values as the mask constructor called with a mask of 0.
     */
    public WeekGoals() {
        picked = 0;
        treats = 0;
        everyday = 0;
        balanced = false;
        fish = false;
        beans = false;
        fishBeans = false;
        balancedPaws = 15;
        fishBeansPaws = 5;
        swapPaws = 5;
        everydayPaws = 3;
    }

    /**
     * Each bit of {@code mask} marks a field that was present when decoding; fields whose bit
     * is clear take their default value.
     */
    public WeekGoals(int mask, int picked, int treats, int everyday, boolean balanced, boolean fish, boolean beans,
            boolean fishBeans, int balancedPaws, int fishBeansPaws, int swapPaws, int everydayPaws) {
        // Bit n of the mask stands for element n in the serializer's order, from picked at bit 0
        // (0x0001) to everydayPaws at bit 10 (0x0400), and bits above 10 are ignored. For example,
        // a mask of 0x0201 keeps picked and swapPaws from the arguments and gives every other
        // field its default.
        if ((mask & 0x0001) == 0) {
            this.picked = 0;
        } else {
            this.picked = picked;
        }
        if ((mask & 0x0002) == 0) {
            this.treats = 0;
        } else {
            this.treats = treats;
        }
        if ((mask & 0x0004) == 0) {
            this.everyday = 0;
        } else {
            this.everyday = everyday;
        }
        if ((mask & 0x0008) == 0) {
            this.balanced = false;
        } else {
            this.balanced = balanced;
        }
        if ((mask & 0x0010) == 0) {
            this.fish = false;
        } else {
            this.fish = fish;
        }
        if ((mask & 0x0020) == 0) {
            this.beans = false;
        } else {
            this.beans = beans;
        }
        if ((mask & 0x0040) == 0) {
            this.fishBeans = false;
        } else {
            this.fishBeans = fishBeans;
        }
        if ((mask & 0x0080) == 0) {
            // When this bit is clear, the passed balancedPaws is thrown away and 15 is used
            // instead, so the 0 the decoder passes for an absent element never reaches the field.
            this.balancedPaws = 15;
        } else {
            this.balancedPaws = balancedPaws;
        }
        if ((mask & 0x0100) == 0) {
            this.fishBeansPaws = 5;
        } else {
            this.fishBeansPaws = fishBeansPaws;
        }
        if ((mask & 0x0200) == 0) {
            this.swapPaws = 5;
        } else {
            this.swapPaws = swapPaws;
        }
        if ((mask & 0x0400) == 0) {
            this.everydayPaws = 3;
        } else {
            this.everydayPaws = everydayPaws;
        }
    }

    /**
     * All eleven fields must match, paw values included, so two objects with the same counts and
     * flags but different paw values are unequal.
     */
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WeekGoals goals)) {
            return false;
        }
        if (!(this.picked == goals.picked))
            return false;
        if (!(this.treats == goals.treats))
            return false;
        if (!(this.everyday == goals.everyday))
            return false;
        if (!(this.balanced == goals.balanced))
            return false;
        if (!(this.fish == goals.fish))
            return false;
        if (!(this.beans == goals.beans))
            return false;
        if (!(this.fishBeans == goals.fishBeans))
            return false;
        if (!(this.balancedPaws == goals.balancedPaws))
            return false;
        if (!(this.fishBeansPaws == goals.fishBeansPaws))
            return false;
        if (!(this.swapPaws == goals.swapPaws))
            return false;
        return this.everydayPaws == goals.everydayPaws;
    }

    /**
     * Folds the fields in declaration order as result * 31 + field, covering the same fields that
     * equals compares. Booleans add 1231 or 1237 through Boolean.hashCode, and int overflow wraps
     * without error.
     */
    public final int hashCode() {
        int result = 0;
        result = result * 31 + this.picked;
        result = result * 31 + this.treats;
        result = result * 31 + this.everyday;
        result = result * 31 + Boolean.hashCode(this.balanced);
        result = result * 31 + Boolean.hashCode(this.fish);
        result = result * 31 + Boolean.hashCode(this.beans);
        result = result * 31 + Boolean.hashCode(this.fishBeans);
        result = result * 31 + this.balancedPaws;
        result = result * 31 + this.fishBeansPaws;
        result = result * 31 + this.swapPaws;
        result = result * 31 + this.everydayPaws;
        return result;
    }

    /**
     * Lists every field in declaration order.
     */
    public final String toString() {
        return "WeekGoals(picked=" + picked + ", treats=" + treats + ", everyday=" + everyday + ", balanced=" + balanced + ", fish=" + fish + ", beans=" + beans + ", fishBeans=" + fishBeans + ", balancedPaws=" + balancedPaws + ", fishBeansPaws=" + fishBeansPaws + ", swapPaws=" + swapPaws + ", everydayPaws=" + everydayPaws + ")";
    }
}
