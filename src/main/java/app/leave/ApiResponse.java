/*
 * A generic response envelope that pairs a success flag, error text and message with a payload of
 * type T.
 */
package app.leave;

public class ApiResponse<T> {

    public String error;
    public String message;
    public boolean success;
    public T data;

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Autoboxes the primitive field, so this getter never returns null.
     */
    public Boolean getSuccess() {
        return success;
    }

}
