/*
 * Pairs a version number with a data array as a KeySpec; both fields are public, and the -1
 * default is always replaced by the constructor.
 */
package cn.uc.gamesdk.crypto.keyspec;

import java.security.spec.KeySpec;

public class VersionedKey implements KeySpec {
    public int version = -1;
    public byte[] data;

    public VersionedKey(int version, byte[] data) {
        this.version = version;
        this.data = data;
    }

    public int getVersion() {
        return this.version;
    }

    public byte[] getData() {
        return this.data;
    }
}
