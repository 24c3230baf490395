/*
 * An immutable value made of two boolean flags and a string, compared and hashed over all three
 * fields.
 */
package app.hearth.data;

public final class ServerConfig {
    public final boolean scanEnabled;
    public final boolean signupEnabled;
    public final String scanWith;

    /**
     * scanWith must not be null, because hashCode and equals call methods on it and would throw
     * NullPointerException.
     */
    public ServerConfig(boolean scanEnabled, boolean signupEnabled, String scanWith) {
        this.scanEnabled = scanEnabled;
        this.signupEnabled = signupEnabled;
        this.scanWith = scanWith;
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. With both flags true this step
        // yields 1231 * 31 + 1231 = 39392, before scanWith is mixed in.
        int result = (Boolean.hashCode(this.scanEnabled) * 31) + Boolean.hashCode(this.signupEnabled);
        return (result * 31) + this.scanWith.hashCode();
    }

    public String toString() {
        return (("ServerConfig(scanEnabled=" + this.scanEnabled) + ", signupEnabled=" + this.signupEnabled) + ", scanWith=" + this.scanWith + ')';
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerConfig)) {
            return false;
        }
        ServerConfig serverconfig = (ServerConfig) other;
        return ((this.scanEnabled == serverconfig.scanEnabled) && this.signupEnabled == serverconfig.signupEnabled) && this.scanWith.equals(serverconfig.scanWith);
    }
}
