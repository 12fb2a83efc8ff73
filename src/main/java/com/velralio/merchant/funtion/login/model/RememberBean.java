/*
 * Two strings with a no-argument constructor and setters, so fastjson can rebuild the stored list.
 * equals and hashCode agree, so HashSet lookups or list indexOf find an entry by name whatever its
 * password.
 */
package com.velralio.merchant.funtion.login.model;

/**
 * A remembered login account of the login screen's user-name dropdown. Stored as JSON (fastjson)
 * under "remenberUserStrs"; two entries with the same user name are the same account.
 */
public class RememberBean {

    private String userName;

    private String password;

    /**
     * Lets fastjson create an instance before it sets the fields.
     */
    public RememberBean() {
    }

    public RememberBean(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RememberBean)) {
            return false;
        }
        String other = ((RememberBean) o).userName;
        // Two null names are equal, and the password never takes part: ("admin","1") equals
        // ("admin","2").
        return userName == null ? other == null : userName.equals(other);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, matching the null case in equals.
        return userName == null ? 0 : userName.hashCode();
    }
}
