/*
 * Downloads a URL into the given file with an HTTP GET, copying it in 1 KB chunks. While copying
 * it posts the integer progress percentage to WXApplication's handlers under code 22. A non-200
 * response instead posts code 24 with no bundle and returns null.
 */
package com.rendadex.util;

import android.os.Bundle;

import com.rendadex.wx.WXApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader
{

    public static File download(String path, File file) throws Exception
    {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // Only a connect timeout of 5 seconds is set; reads have no timeout here.
        conn.setConnectTimeout(5 * 1000);
        if (conn.getResponseCode() == 200)
        {
            int fs = conn.getContentLength();
            InputStream is = conn.getInputStream();

            FileOutputStream fos = new FileOutputStream(file);
            int tps = 0, total = 0, percent = 0, progress = 0;
            byte[] buffer = new byte[1024];
            while ((tps = is.read(buffer)) != -1)
            {
                fos.write(buffer, 0, tps);

                total += tps;
                // Progress is the share of Content-Length read so far; for example, 1024 of 2048
                // bytes gives 50. A message goes out only when this integer differs from the
                // previous one.
                progress = (int) (((double) total / fs) * 100);
                if (percent != progress)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", progress);
                    WXApplication.getInstance().sendMessageToHandlers(22, bundle);
                }
                percent = (int) (((double) total / fs) * 100);
            }
            fos.flush();
            fos.close();
            is.close();
            return file;
        }
        else
        {
            WXApplication.getInstance().sendMessageToHandlers(24, null);
        }
        return null;
    }
}
