/*
 * A plain Serializable bean for one contact row. The fixContact flag travels with the data, and
 * nothing here blanks the name or e-mail when it is set.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * A contact person of the account's store: role, name, mobile, e-mail; a fixed contact shows no name or e-mail.
 */
public class ContactModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The contact's role label, kept as text.
     */
    private String actorName;

    private String name;

    /**
     * Mobile and e-mail are kept as text with no format check.
     */
    private String misUserMobile;

    private String misUserEmail;

    /**
     * False unless set; readers decide from it which fields to show.
     */
    private boolean fixContact;

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMisUserMobile() {
        return misUserMobile;
    }

    public void setMisUserMobile(String misUserMobile) {
        this.misUserMobile = misUserMobile;
    }

    public String getMisUserEmail() {
        return misUserEmail;
    }

    public void setMisUserEmail(String misUserEmail) {
        this.misUserEmail = misUserEmail;
    }

    public boolean isFixContact() {
        return fixContact;
    }

    public void setFixContact(boolean fixContact) {
        this.fixContact = fixContact;
    }
}
