/*
 * Holds the built-in JSON domain-to-IP list that DNSParseManager parses when no DNS config string
 * is given.
 */
package com.velralio.framework.net.dns;

public class DNSConfig {
    public final static String defaultDNSConfig = "{\"IPLists\":[{\"Domain\":\"mobile-api.example\",\"IPS\":[{\"IP\":\"203.0.113.10\",\"SwitchStatus\":601},{\"IP\":\"203.0.113.11\",\"SwitchStatus\":602}]}]}";

}
