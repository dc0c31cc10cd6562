/*
 * Compares the MD5 of the app's signing certificate with an expected value. getCertificateMd5
 * reads the signatures from PackageManager and hex-encodes the digest of the first; check
 * normalises the expected string and compares the two.
 */
package com.pelnevel.android.lyyd.report.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 描 述：校验应用签名证书的MD5是否与给定值一致
 */
public class SignCheck {

    private final Context context;
    private final String expectedMd5;

    public SignCheck(Context context, String expectedMd5) {
        this.context = context;
        this.expectedMd5 = expectedMd5;
    }

    /** 签名证书的MD5（小写十六进制，无分隔符），取不到时为null */
    public String getCertificateMd5() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only signatures[0] is hashed; any further signers are not looked at.
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase digits per byte, so the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean check() {
        String md5 = getCertificateMd5();
        // Colons are stripped and case is ignored, so a colon-separated uppercase value matches; a
        // null digest always fails, before expectedMd5 is read.
        return md5 != null && md5.equalsIgnoreCase(expectedMd5.replace(":", ""));
    }
}
