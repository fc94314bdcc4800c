/*
 * Computes the MD5 of an installed package's signing certificate as upper-case hex. The context
 * and package name given at construction are used on each getMd5 call.
 */
package com.library.baseui.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The digest of the app's signing certificate.
 */
public class AppSignUtil {

    private Context context;
    private String packageName;

    public AppSignUtil(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * The MD5 of the first signing certificate in upper-case hex, null when there is none.
     */
    public String getMd5() {
        try {
            // GET_SIGNATURES is needed, otherwise PackageInfo.signatures is not filled.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first certificate is hashed, and any further signers are ignored.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a negative byte into 0 to 255 before formatting, e.g. byte -1
                // gives "FF". The digest has 16 bytes, so the result has 32 characters.
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
