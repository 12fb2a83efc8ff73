/*
 * Serializable wrapper around a list of party records; the list starts empty rather than null, and
 * each record's address, name and phone start as empty strings.
 */
package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCovenantParties implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<FirstParties> firstParties;

    public GetCovenantParties() {
        firstParties = new ArrayList<GetCovenantParties.FirstParties>();
    }

    /**
     * A non-static inner class, so each FirstParties is created through, and keeps a reference to,
     * an enclosing GetCovenantParties instance.
     */
    public class FirstParties implements Serializable {
        private static final long serialVersionUID = 1L;
        public String address;
        public String name;
        public String phone;

        public FirstParties() {
            address = "";
            name = "";
            phone = "";
        }
    }

}
