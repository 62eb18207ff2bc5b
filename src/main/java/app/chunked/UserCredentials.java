/*
 * Holds a user name and a password that cannot be changed after construction.
 */
package app.chunked;

/**
 * A user name and password.
 */
public class UserCredentials implements Credentials {

    private String userName;
    private String password;

    public UserCredentials(String userName, String password) {
        this(userName, password, null);
    }

    /**
     * The domain argument is accepted but not kept, so this builds the same object as the
     * two-argument constructor, which passes null.
     */
    public UserCredentials(String userName, String password, String domain) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
