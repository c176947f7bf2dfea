// Stand-in for OpenCV's Android helper org.opencv.android.Utils, which the desktop OpenCV jar does
// not have: copies a bitmap's pixels into an RGBA Mat and back; not the real class.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    /** Fills mat with the bitmap's pixels as 8-bit RGBA, one row per bitmap row. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            data[i * 4] = (byte) (p >> 16);
            data[i * 4 + 1] = (byte) (p >> 8);
            data[i * 4 + 2] = (byte) p;
            data[i * 4 + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /** Writes an 8-bit RGBA mat of the bitmap's size into the bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int width = mat.cols();
        int height = mat.rows();
        byte[] data = new byte[width * height * 4];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ((data[i * 4 + 3] & 0xff) << 24) | ((data[i * 4] & 0xff) << 16)
                    | ((data[i * 4 + 1] & 0xff) << 8) | (data[i * 4 + 2] & 0xff);
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
