/*
 * Loads an image downsampled toward 480×800, corrects it for EXIF rotation, and encodes it as
 * Base64 JPEG text. decodeSampled first reads only the bounds, picks an inSampleSize from them,
 * and then decodes for real. encodeBase64 compresses that bitmap at quality 40 and recycles it
 * once the bytes are taken.
 */
package com.rendadex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil
{

    public static String encodeBase64(String path)
    {
        Bitmap bitmap = ImageUtil.decodeSampled(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] imageBytes = baos.toByteArray();
        try
        {
            /* 关闭流 */
            baos.close();
            /* 释放存储 */
            bitmap.recycle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps the decoded image nearer the target size. For
            // example, 1200×1600 against 480×800 gives width 3 (2.5 rounded up) and height 2, so 2
            // is used.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampled(String filePath)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = ImageUtil.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return ViewUtils.rotateBitmap(ViewUtils.getExifRotation(filePath),
            BitmapFactory.decodeFile(filePath, options));
    }

}
