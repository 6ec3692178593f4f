/*
 * Holds fixed groups of ZXing barcode formats, each filled once in a static initializer: product
 * formats, one-dimensional formats, QR code and Data Matrix. Static blocks run in source order, so
 * the product group is complete before the one-dimensional group copies it. The vectors stay
 * mutable and visible to the package.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class  maintains Vectors of different Barcode Formats.
 */
final class BarcodeFormats {

    private static final Pattern commaPattern = Pattern.compile(",");

    // Product Format Types
    final static Vector productFormats;

    static {
        productFormats = new Vector(5);
        // Product barcode formats
        productFormats.add(BarcodeFormat.UPC_A);
        productFormats.add(BarcodeFormat.UPC_E);
        productFormats.add(BarcodeFormat.EAN_13);
        productFormats.add(BarcodeFormat.EAN_8);
        productFormats.add(BarcodeFormat.RSS_14);
    }

    // One dimensional format types
    final static Vector oneDFormats;

    static {
        // Capacity is 5 + 4 = 9, exactly the five product formats plus the four below, so this
        // vector never has to grow.
        oneDFormats = new Vector(productFormats.size() + 4);
        oneDFormats.addAll(productFormats);
        oneDFormats.add(BarcodeFormat.CODE_39);
        oneDFormats.add(BarcodeFormat.CODE_93);
        oneDFormats.add(BarcodeFormat.CODE_128);
        oneDFormats.add(BarcodeFormat.ITF);
    }

    final static Vector qrCodeFormats;

    static {
        qrCodeFormats = new Vector(1);
        qrCodeFormats.add(BarcodeFormat.QR_CODE);
    }

    final static Vector dataMatrixFormats;

    static {
        dataMatrixFormats = new Vector(1);
        dataMatrixFormats.add(BarcodeFormat.DATA_MATRIX);
    }
}
