/*
 * IOException that also carries a numeric status; the message must be non-null.
 */
package app.hearth.data.remote;

import java.io.IOException;
import java.util.Objects;

public final class ApiException extends IOException {
    public final int status;

    public ApiException(int status, String message) {
        super(Objects.requireNonNull(message));
        this.status = status;
    }
}
