/*
 * Parses the app's own first signing certificate to read its subject name.
 */
package com.renriren.king.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** Reads the app's signing certificate. */
public class SignatureUtil {

    /** The subject of the app's signing certificate, or "" when none can be read. */
    public static String getSignatureName(Context context) {
        try {
            // Only element 0 of the signer array is read; any further signers are ignored.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            return cert.getSubjectX500Principal().getName();
        } catch (Exception e) {
            // Any failure, such as an empty or null signature array or a certificate that will not
            // parse, is caught here.
            return "";
        }
    }
}
