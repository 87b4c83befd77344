/*
 * Holds a status string and a message string, read back through getters.
 */
package app.data.model;

public final class StatusResponse {
    public String status;
    public String message;

    public final String getStatus() {
        return this.status;
    }

    public final String getMessage() {
        return this.message;
    }
}
