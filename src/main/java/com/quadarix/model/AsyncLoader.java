/*
 * Runs downloads, image loads, HTTP requests and arbitrary Runnables on one shared pool of seven
 * threads, reached through a lazily created singleton. Each load method builds a fresh task,
 * numbers it with requestCounter, queues it and returns that number; the send overloads just
 * forward to the load methods. Tasks beyond seven wait in the pool's queue.
 */
package com.quadarix.model;

import android.content.Context;
import android.widget.ImageView;

import com.quadarix.helper.StateCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoader {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static AsyncLoader instance = null;

    public static AsyncLoader getInstance() {
        if (instance == null) {
            instance = new AsyncLoader();
        }
        return instance;
    }

    /**
     * Request ids cycle from 1 to 1000: after 1000 the next call stores 1, so an id only tells
     * apart requests among the latest thousand.
     */
    private int requestCounter = 0;
    /**
     * Fixed pool of seven threads shared by every caller; nothing here shuts it down.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(7);

    public int loadImage(Context context, String path, final StateCallback imageLoader) {
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }

        FileDownloader task = new FileDownloader(context);
        task.prepare(requestCounter, path, imageLoader);
        // Only the plain image load sets unzip mode 1; the keyed variant leaves it unset here.
        task.setUnzipMode(1);
        executor.execute(task);
        return requestCounter;
    }

    public int loadImageWithKey(Context context, String path, StateCallback imageLoader, String key, String extension) {
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }

        FileDownloader task = new FileDownloader(context, key, extension);
        task.prepare(requestCounter, path, imageLoader);
        executor.execute(task);
        return requestCounter;
    }

    public int loadImageView(String url, ImageView imgView) {
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }

        ImageLoader task = new ImageLoader();
        // ImageLoader gets no request id, yet the counter still advances and its value is
        // returned.
        task.prepare(url, imgView);
        executor.execute(task);
        return requestCounter;
    }

    public int loadData(String url, ResultCallback loader) {
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }

        HttpFetcher task = new HttpFetcher();
        // loadData and loadDataForced differ only in the flag passed to setRequest: false here,
        // true in the forced variant.
        task.setRequest(requestCounter, url, false, loader);
        executor.execute(task);
        return requestCounter;
    }

    public int loadDataWithParams(String url, Map params, ResultCallback loader) {
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }

        HttpPostTask task = new HttpPostTask();
        task.prepare(requestCounter, url, params, loader);
        executor.execute(task);
        return requestCounter;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public int loadDataForced(String url, ResultCallback loader) {
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }

        HttpFetcher task = new HttpFetcher();
        task.setRequest(requestCounter, url, true, loader);
        executor.execute(task);
        return requestCounter;
    }

    /**
     * Queues exactly like execute; no delay is added here.
     */
    public void executeLater(Runnable task) {
        executor.execute(task);
    }

    public int loadList(final String url, ResultCallback loader) {
        requestCounter++;
        if (requestCounter > 1000) {
            requestCounter = 1;
        }

        HttpGetTask task = new HttpGetTask();
        task.prepare(requestCounter, url, loader);
        executor.execute(task);
        return requestCounter;
    }

    public int send(String url, ResultCallback loader) {
        return loadData(url, loader);
    }

    public int sendPost(String url, ResultCallback loader) {
        // Posts with an empty parameter map.
        return loadDataWithParams(url, new HashMap(), loader);
    }

    public int send(Context context, String path, StateCallback loader) {
        return loadImage(context, path, loader);
    }

    public int send(Context context, String path, StateCallback loader, String key, String extension) {
        return loadImageWithKey(context, path, loader, key, extension);
    }

    public void send(Runnable task) {
        execute(task);
    }
}
