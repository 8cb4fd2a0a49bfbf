package se.ixbefen.criters.exception;

/**
 * {@link CritersSearchCriteriaException} for various Invalid message filtering
 * errors to occur in Criters
 */
public class InvalidCritersFilteringException extends CritersSearchCriteriaException {

    /**
     * Creates an {@link InvalidCritersFilteringException} with the given message
     *
     * @param message Message associated with the Exception
     */
    public InvalidCritersFilteringException(String message) {
        // Thrown by CritersSearch and Extractor methods. Catching CritersSearchCriteriaException
        // or CritersException also catches it.
        super(message);
    }

    /**
     * Creates a {@link InvalidCritersFilteringException} with the given
     * message and error detail
     *
     * @param message Message associated with the Exception
     * @param cause   Underlying exception
     */
    public InvalidCritersFilteringException(String message, Throwable cause) {
        // Use this form when wrapping a lower-level failure, so the original is kept as the cause.
        super(message, cause);
    }
}
