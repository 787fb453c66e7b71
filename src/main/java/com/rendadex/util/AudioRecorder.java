/*
 * Records microphone audio to an AMR narrow-band file on external storage. The constructor fixes
 * the path, start() checks the card and creates folders before configuring and starting a
 * MediaRecorder, and stop() stops and releases it. The recorder field is set only by start(), so
 * getAmplitude() reports 0 until then.
 */
package com.rendadex.util;

import android.media.MediaRecorder;
import android.os.Environment;

import com.rendadex.wx.WXApplication;

import java.io.File;
import java.io.IOException;

public class AudioRecorder
{

    private static int          sampleRate = 8000;
    private String              filePath;
    private MediaRecorder       recorder;

    public AudioRecorder(String fileName)
    {
        this.filePath = buildFilePath(fileName);
    }

    private String buildFilePath(String fileName)
    {
        // A name like "clip" becomes "/clip.amr"; a name that already has a dot keeps its own
        // extension, and the file goes under <external>/wx/<uuid>/.
        if (!fileName.startsWith("/"))fileName = "/" + fileName;
        if (!fileName.contains("."))fileName += ".amr";

        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/wx/"
            + WXApplication.getInstance().getUuid() + fileName;
    }

    public void start() throws IOException
    {
        String state = android.os.Environment.getExternalStorageState();
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED))
        { throw new IOException("SD Card is not mounted," + "It is  " + state + "."); }
        File directory = new File(filePath).getParentFile();
        if (!directory.exists() && !directory.mkdirs())
            throw new IOException("Path to file could not be created");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the format, then the encoder and output file set
        // before prepare() and start().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 8000 Hz is the sampling rate of the AMR narrow-band format chosen above.
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();
    }

    public void stop() throws IOException
    {
        try
        {
            recorder.stop();
        }
        finally
        {
            // Running release() in finally frees the recorder even when stop() throws.
            recorder.release();
        }
    }

    public double getAmplitude()
    {
        // getMaxAmplitude reports the peak since the previous call, so polling at a steady
        // interval gives a level meter.
        return (recorder != null) ? (recorder.getMaxAmplitude()) : 0;
    }
}
