// Stand-in for the MSA OAID SDK (com.bun.miitmdid, vendor code that cannot be had here): the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
