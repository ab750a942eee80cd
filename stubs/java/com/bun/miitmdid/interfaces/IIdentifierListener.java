// Stand-in for the MSA OAID SDK (com.bun.miitmdid, vendor code that cannot be had here): receives the device's ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
