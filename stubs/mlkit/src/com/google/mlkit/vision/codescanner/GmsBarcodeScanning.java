/*
 * Stand-in for the Play services code scanner, whose scanning screen cannot open here: the scan
 * answers with a QR code carrying the text in the system property hearth.scan (the code the person
 * trying the app chose), or fails as an unavailable scanner when it is unset.
 */
package com.google.mlkit.vision.codescanner;

import android.content.Context;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import java.lang.reflect.Proxy;

public class GmsBarcodeScanning {
    public static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
        return () -> {
            String code = System.getProperty("hearth.scan");
            if (code == null) return Tasks.forException(new MlKitException("no code chosen (set -Dhearth.scan=...)", MlKitException.UNAVAILABLE));
            // The library's Barcode reads everything from a BarcodeSource: only the code and its kind are known.
            return Tasks.forResult(new Barcode((BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(), new Class<?>[] {BarcodeSource.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getRawValue", "getDisplayValue" -> code;
                    case "getFormat" -> Barcode.FORMAT_QR_CODE;
                    case "getValueType" -> Barcode.TYPE_TEXT;
                    default -> null;
                })));
        };
    }
}
