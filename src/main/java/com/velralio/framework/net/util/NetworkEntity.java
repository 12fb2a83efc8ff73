package com.velralio.framework.net.util;

/**
 * The current network as NetUtils reads it. The same record stands in
 * com.velralio.infrastructure.net; this name shares its fields.
 */
public class NetworkEntity extends com.velralio.infrastructure.net.NetworkEntity {
}
