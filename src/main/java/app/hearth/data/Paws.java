/*
 * Immutable record of four integer counters (balance, earned, spent and week), each defaulting to
 * zero. The plain constructor gives an all-zero record. The mask constructor, used by the
 * serializer, takes a bit set of which fields were read, so absent fields fall back to zero.
 * equals, hashCode and toString all cover the four fields.
 */
package app.hearth.data;

import java.util.Objects;

public final class Paws {
    public static final Paws$Companion Companion = new Paws$Companion();
    public final int balance;
    public final int earned;
    public final int spent;
    public final int week;

    public Paws() {
        this.balance = 0;
        this.earned = 0;
        this.spent = 0;
        this.week = 0;
    }

    /**
     * Bits 1, 2, 4 and 8 mark balance, earned, spent and week as present. For example, seen = 5
     * keeps balance and spent and zeroes the other two, whatever values were passed.
     */
    public Paws(int seen, int balance, int earned, int spent, int week) {
        if ((seen & 1) == 0) {
            this.balance = 0;
        } else {
            this.balance = balance;
        }
        if ((seen & 2) == 0) {
            this.earned = 0;
        } else {
            this.earned = earned;
        }
        if ((seen & 4) == 0) {
            this.spent = 0;
        } else {
            this.spent = spent;
        }
        if ((seen & 8) == 0) {
            this.week = 0;
        } else {
            this.week = week;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Paws)) {
            return false;
        }
        Paws paws = (Paws) other;
        if (this.balance != paws.balance) {
            return false;
        }
        if (this.earned != paws.earned) {
            return false;
        }
        if (this.spent != paws.spent) {
            return false;
        }
        return this.week == paws.week;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.balance, this.earned, this.spent, this.week);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Paws(balance=").append(this.balance).append(", earned=").append(this.earned).append(", spent=")
                .append(this.spent).append(", week=").append(this.week).append(")").toString();
    }
}
