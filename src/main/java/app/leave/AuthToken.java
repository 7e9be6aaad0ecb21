/*
 * Holds one token string, set through a single setter.
 */
package app.leave;

public class AuthToken {
    public String secure_token;

    public void setSecureToken(String secure_token) {
        this.secure_token = secure_token;
    }
}
