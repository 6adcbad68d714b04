/*
 * Fetches a URL's body as text off the main thread and hands it to receivers in the same process
 * as a local broadcast. execute takes two strings, the URL and the broadcast action.
 * doInBackground reads the whole response, and onPostExecute then sends it under the extra
 * "message". On any fetch failure the result is null, and that null is still broadcast, so
 * receivers must handle a missing message.
 */
package com.up.digitalservices.projectone.Utilities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class FetchRawData extends AsyncTask<String, Void, String> {

    Context mContext;
    /**
     * Set from params[1] in doInBackground and read in onPostExecute, which AsyncTask runs after
     * it on the main thread.
     */
    String broadCastTitle = "";

    public FetchRawData(Context adContext)
    {
        mContext = adContext;
    }

    @Override
    protected String doInBackground(String... params)
    {
        String link = params[0];
        broadCastTitle = params[1];
        try
        {
            // Spaces become plus signs as in form-encoded queries, e.g. "a b c" becomes "a+b+c";
            // no other characters are escaped.
            link = link.replace(" ", "+");
            URL url = new URL(link);
            Log.e(Config.TAG, ""+link);
            InputStream is = url.openConnection().getInputStream();
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line;
            // Read Server Response
            while((line = reader.readLine()) != null)
            {
                // Append server response in string
                buffer.append(line + "\n");
            }

            return buffer.toString();
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch(UnknownHostException u)
        {
            Log.d(Config.TAG, "CityPortal Unknown Host Exception");
            u.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String res)
    {
        try
        {
            Log.d(Config.TAG, "FetchRawData : res = " + res);
            Intent sendFetchData = new Intent(broadCastTitle);
            sendFetchData.putExtra("message", res);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendFetchData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
