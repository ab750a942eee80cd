/*
 * Computes hex fingerprints of the app's signing certificate with MD5, SHA-1 and SHA-256. Each
 * getter fetches package info through AppUtils.getPackageInfo with GET_SIGNATURES. It then digests
 * the bytes of the first signature and hex-encodes the result with bytesToHex. fmtSha can turn
 * that hex into colon-separated uppercase pairs. AppUtils.app must be assigned first, because
 * getPackageInfo dereferences it and a null there is not caught here.
 */
package com.eltator.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取应用签名的md5、sha1、sha256
 */

public class ApkSignUtil {

    /**
     * Emits two lowercase hex digits per byte. Masking with 0xFF stops negative bytes from
     * sign-extending, so 0xAB gives "ab" rather than "ffffffab".
     */
    private static String bytesToHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bArr) {
            String hexString = Integer.toHexString(b & 0xFF);
            // Single-digit values get a leading zero, so 0x0A becomes "0a" and the output is twice
            // the byte count.
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Takes two characters at a time, joins them with colons and uppercases the result, so
     * "a1b2c3" gives "A1:B2:C3". Input that already contains a colon comes back unchanged, with no
     * uppercasing. With an odd length the last character is dropped, because only full pairs are
     * taken.
     */
    public static String fmtSha(String shaStr){
        if(shaStr.contains(":")) return shaStr;
        List<String> words = new ArrayList<>();
        for (int i = 2; i <= shaStr.length(); i += 2) {
            words.add(shaStr.substring(i-2, i));
        }
        return String.join(":", words).toUpperCase();
    }

    public static String getMd5() {
        try {
            PackageInfo packageInfo = AppUtils.getPackageInfo(PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return "";
            }
            Signature[] signs = packageInfo.signatures;
            // An empty signature array also yields "". Only signs[0] is digested, so any further
            // signers do not affect the fingerprint.
            if (signs.length <= 0) {
                return "";
            }
            Signature sign = signs[0];

            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(sign.toByteArray());
            return bytesToHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSha1() {
        try {
            PackageInfo packageInfo = AppUtils.getPackageInfo(PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return "";
            }
            Signature[] signs = packageInfo.signatures;
            if (signs.length <= 0) {
                return "";
            }
            Signature sign = signs[0];

            // "SHA" is the JCA name for SHA-1, giving a 20-byte digest and therefore 40 hex
            // characters.
            MessageDigest messagedigest = MessageDigest.getInstance("SHA");
            messagedigest.update(sign.toByteArray());
            return bytesToHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSha256() {
        try {
            PackageInfo packageInfo = AppUtils.getPackageInfo(PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return "";
            }
            Signature[] signs = packageInfo.signatures;
            if (signs.length <= 0) {
                return "";
            }
            Signature sign = signs[0];

            // A 32-byte digest, so 64 hex characters.
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-256");
            messagedigest.update(sign.toByteArray());
            return bytesToHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
