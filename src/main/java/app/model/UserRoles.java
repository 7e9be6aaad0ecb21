/*
 * Holds role name strings, with the single entry "non_teaching".
 */
package app.model;

public final class UserRoles {

    public static final String[] ROLE_NAMES = {"non_teaching"};

}
