/*
 * Source of the per-user header values. Only getSession and getDeviceId are abstract, so an
 * implementation must supply those two and may override any of the others. The defaults return
 * null for headers that are then left out, and an empty string for the two coordinates. With two
 * abstract methods the interface cannot be a lambda target, so implement it with a class or an
 * anonymous class.
 */
package com.velralio.framework.netmid.process;

/**
 * Supplies the per-user values that BaseProcess puts into the request headers. The app sets one
 * through NetConfig.setSessionClient; it must give the session and the device id, the rest is
 * optional and defaults to "not known".
 */
public interface ISessionClient {

    /** Sent as the SessionToken header. */
    String getSession();

    /** Sent as the DeviceId header. */
    String getDeviceId();

    /** Sent as the UserTraceId header; null leaves it out. */
    default String getUserTraceId() {
        return null;
    }

    /** Sent as the Guid header; null leaves it out. */
    default String getIMEI() {
        return null;
    }

    /** Sent as the longitude header; empty when the location is not known. */
    default String getLongitude() {
        return "";
    }

    /** Sent as the latitude header; empty when the location is not known. */
    default String getLatitude() {
        return "";
    }

    /** OuterFrom header, left out when empty. */
    default String getOuterFrom() {
        return null;
    }

    /** InnerFrom header, left out when empty. */
    default String getInnerFrom() {
        return null;
    }

    /** Channel header, left out when empty. */
    default String getChannel() {
        return null;
    }

    /** ChId header (and ChannelId when none is configured), left out when empty. */
    default String getChanneldId() {
        return null;
    }

    /** MvtConfig header, left out when empty. */
    default String getMvtInfo() {
        return null;
    }

    /** coorsys header, left out when empty. */
    default String getCoorsys() {
        return null;
    }

    /** positioning header, left out when empty. */
    default String getPositioning() {
        return null;
    }
}
