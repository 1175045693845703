/*
 * Result of AppUtil.getStoreType, which falls back to GOOGLEPLAY for any other installer.
 */
package com.solnodex.libertyshieldvpn.util;

public enum StoreType {
    GOOGLEPLAY,
    AMAZON
}
