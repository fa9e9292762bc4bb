/*
 * Loads a subtitle source for a SubtitleManager and parses it into the manager's cues. The
 * manager's url picks the source: an https URL, an http URL, or otherwise a local file path. Each
 * branch sets extension from the text after the last dot. Only srt content is parsed. Afterwards
 * the stream is closed, and if cues is non-null the thread notifies manager.lock, so a render
 * thread waiting for cues wakes up.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class SubtitleDecodeThread extends Thread
{
    final SubtitleManager manager;

    SubtitleDecodeThread(SubtitleManager m)
    {
        super();
        this.manager = m;
    }

    @Override
    public void run()
    {
        Log.d("ExtSubtitle", "decode start");

        //Get the input stream of subtitle
        InputStream inputStream = null;

        //get stream from url starts with https
        if(manager.url.startsWith("https"))
        {
            Log.d("ExtSubtitle", "get stream from https");
            HttpsURLConnection connection = null;

            // trustAllHosts sets the default SSL socket factory for the whole process, so it
            // applies to every later HttpsURLConnection, not only this one.
            try
            {
                // Install the default trust manager for https
                manager.trustAllHosts();

                URL url = new URL(manager.url);
                // For a URL whose path is /subs/movie.en.srt, extension becomes srt. getPath
                // leaves out any query string.
                manager.extension = url.getPath().substring(url.getPath().lastIndexOf(".")+1);

                connection = (HttpsURLConnection)url.openConnection();
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                // A timeout after 6000 ms, a failed connect or an error status throws here,
                // leaving inputStream null.
                inputStream = connection.getInputStream();

            }

            catch(MalformedURLException e)
            {
                e.printStackTrace();
            }

            catch(IOException e)
            {
                e.printStackTrace();
            }

        }

        //get stream from url starts with http
        else if(manager.url.startsWith("http"))
        {
            // Only non-https URLs reach this branch, because the https test runs first and every
            // https URL also starts with "http".
            Log.d("ExtSubtitle", "get stream from http");
            HttpURLConnection connection = null;

            try
            {
                URL url = new URL(manager.url);
                manager.extension = url.getPath().substring(url.getPath().lastIndexOf(".")+1);
                connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                inputStream = connection.getInputStream();
            }
            catch(MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }	
        }

        //get stream from local file
        else
        {
            Log.d("ExtSubtitle", "get stream from file");

            try
            {
                // If the file is missing, the exception skips the extension assignment, so
                // extension keeps its previous value.
                inputStream = new FileInputStream(manager.url);
                // extension is the text after the last dot; with no dot, dotIndex is -1 and the
                // whole path becomes the extension. For URLs it is taken the same way from the
                // URL's path.
                int dotIndex = manager.url.lastIndexOf(".");
                manager.extension = manager.url.substring((dotIndex+1),manager.url.length());
                Log.d("ExtSubtitle", "the extention is "+manager.extension);

            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        // A null stream is only logged; control still goes on to the extension check.
        if(inputStream == null)
        {
            Log.d("ExtSubtitle", "DecodeThread inputStream is null");
        }

        // Any other extension leaves cues as it was, which is null after loadItem because loadItem
        // clears it first.
        if("srt".equalsIgnoreCase(manager.extension)) 
        {
            SubtitleParser subParser = new SrtSubtitleParser();
            manager.cues = subParser.parse(inputStream);
        }
        if(inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        Log.d("ExtSubtitle", "decode finished");
        if(manager.cues != null)
        {
            // notify must be called while holding the monitor. It wakes the render thread blocked
            // in manager.lock.wait while cues was null.
            synchronized(manager.lock)
            {
                //finally all done, then notify the render thread.
                manager.lock.notify();
            }
        }
        else
        {
            // With no cues the render thread is not notified and keeps waiting.
            if (manager.url != null)
            {
                Log.e("ExtSubtitle", "decode failed on " + manager.url);
            }
        }
    }
    
}
