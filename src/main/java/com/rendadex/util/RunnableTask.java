/*
 * Runs XmppManager's disconnect task, if one is set, on the AsyncTask background thread.
 * Afterwards onPostExecute runs the given callback on the UI thread, so the callback always
 * follows that task.
 */
package com.rendadex.util;

import android.os.AsyncTask;

public class RunnableTask extends AsyncTask
{

    private Runnable callback;

    public RunnableTask(Runnable callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return runTask();
    }

    protected Integer runTask(Integer... arg0)
    {
        if (XmppManager.getInstance().getDisconnectTask() != null)
            XmppManager.getInstance().getDisconnectTask().run();
        return null;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // runTask always returns null, so result is null when it reaches onResult.
        onResult((Integer) result);
    }

    protected void onResult(Integer result)
    {
        super.onPostExecute(result);
        callback.run();
    }

}
