/*
 * An immutable pair of strings; two values are equal only when both strings match.
 */
package app.hearth.data;

public final class TvLink {
    public final String at;
    public final String code;

    /**
     * Neither argument may be null, since hashCode and equals dereference both fields.
     */
    public TvLink(String at, String code) {
        this.at = at;
        this.code = code;
    }

    public int hashCode() {
        // Combines at and then code with multiplier 31, matching the fields that equals compares.
        int result = this.at.hashCode();
        return (result * 31) + this.code.hashCode();
    }

    public String toString() {
        return ("TvLink(at=" + this.at) + ", code=" + this.code + ')';
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TvLink)) {
            return false;
        }
        TvLink tvlink = (TvLink) other;
        return this.at.equals(tvlink.at) && this.code.equals(tvlink.code);
    }
}
