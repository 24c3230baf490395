/*
 * Checked exception raised with either no details or a message plus its cause.
 */
package app.hearth.recognition;

public final class RecognitionException extends Exception {
    public RecognitionException() {
    }

    public RecognitionException(String message, Throwable cause) {
        super(message, cause);
    }
}
