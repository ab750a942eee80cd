/*
 * Holds a salt, a data array and an iteration count as a KeySpec; the constructor stores the given
 * arrays by reference and the getters return those same arrays.
 */
package cn.uc.gamesdk.crypto.keyspec;

import java.security.spec.KeySpec;

public class KeyMaterial implements KeySpec {
    private byte[] salt;
    private byte[]  data;
    private int iterations;

    public KeyMaterial(byte[] salt, byte[] data, int iterations) {
        this.salt = salt;
        this.data = data;
        this.iterations = iterations;
    }

    public byte[] getSalt() {
        return salt;
    }

    public byte[] getData() {
        return data;
    }

    public int getIterations() {
        return iterations;
    }
}
