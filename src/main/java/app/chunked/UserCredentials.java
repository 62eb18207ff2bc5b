package app.chunked;

/**
 * A user name and password, with an optional domain.
 */
public class UserCredentials implements Credentials {

    private String userName;
    private String password;
    private String domain;

    public UserCredentials(String userName, String password) {
        this(userName, password, null);
    }

    public UserCredentials(String userName, String password, String domain) {
        this.userName = userName;
        this.password = password;
        this.domain = domain;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }
}
