/*
 * Sends requests through a native HTTP client and turns each JSON reply into a success or error
 * callback, either on the caller's thread or on a pool of worker threads. The constructor reads
 * device and app values from Settings, builds and initialises the client, stores it in a static
 * field and then starts the workers, so construction must come before any request or setter.
 * Queued work is appended to a shared list, and each worker takes the head under that list's lock.
 * close sets every worker's flag and wakes them so they leave their loops.
 */
package com.solmelin.api;

import android.util.Log;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fixed-size thread pool that runs queued Runnables in FIFO order; all HTTP calls share one static
 * HttpClientJNI, so Post/getData/close run under one lock and never interleave across threads.
 */
public class HttpClientWorker {

    private static final String TAG = "HttpClientWorker";

    /**
     * Pending tasks, guarded by the list's own monitor; workers wait on it and producers notify
     * it.
     */
    private LinkedList<Runnable> m_listQueue;
    private PoolWorker[] m_poolThreads;
    /**
     * Worker count, used by close to reach every started thread.
     */
    private int m_nThreads = 0;

    /**
     * Static, so each new HttpClientWorker replaces the client for all instances; the class lock
     * in the request methods therefore covers it across instances too.
     */
    private static HttpClientJNI m_httpClient = null;

    public HttpClientWorker(int nThreads) {
        m_nThreads = nThreads;
        m_listQueue = new LinkedList<Runnable>();
        m_poolThreads = new PoolWorker[nThreads];

        String strToken = Settings.get_token();
        String strDeviceName = Settings.get_devicename();
        String strDeviceOS = Settings.get_deviceos();
        Settings.get_advertising_id();
        String strVersion = Settings.get_version();
        String strSDKVersion = Settings.get_sdkversion();
        String strPackageName = Settings.get_packagename();
        int nVersionCode = Settings.get_version_code();
        m_httpClient = new HttpClientJNI();
        m_httpClient.setLanguage(Settings.get_language());
        m_httpClient.Init(strToken, strDeviceName, strDeviceOS, strVersion, strSDKVersion, strPackageName, nVersionCode);
        // Each worker starts at once and blocks on the empty queue until a task arrives.
        for (int i = 0; i < nThreads; i++) {
            m_poolThreads[i] = new PoolWorker();
            m_poolThreads[i].start();
        }

    }

    /**
     * Setters forward straight to the shared client, outside the class lock.
     */
    public void setToken(String token) {
        m_httpClient.setToken(token);
    }


    public void setAdvertisingId(String advertisingid) {
        m_httpClient.setAdvertisingId(advertisingid);
    }

    /**
     * @desc 카카오 token
     */
    public void setKakaoAccessToken(String accesstoken) {
        m_httpClient.setKakaoAccessToken(accesstoken);
    }

    /**
     * @desc 카카오 위장 user-agent
     */
    public void setKakaoKAHeader(String header) {
        m_httpClient.setKakaoKAHeader(header);
    }

    public void setServerId(int serverid) {
        m_httpClient.setServerId(serverid);
    }

    public void setLinkKey(String key) {
        m_httpClient.setLinkKey(key);
    }

    /**
     * Runs the request on the caller's thread and blocks it until the reply is parsed and the
     * handler is called.
     */
    public void execute (String uri, String params, ILoveResponseHandler responsehandler) {
        String strResponse, strErrorMessage;
        // The one client serves one request at a time, from Post to close.
        synchronized (HttpClientWorker.class) {
            m_httpClient.Post(uri, params);
            // Both buffers are copied into Strings while the lock is still held, before close.
            strResponse = new String(m_httpClient.getData(), 0, m_httpClient.getData().length);
            strErrorMessage = new String(m_httpClient.getError(), 0, m_httpClient.getError().length);

            m_httpClient.close();
        }

        int nStatusCode;
        try {
            // getInt throws JSONException when the reply isn't JSON and when "result" is missing
            // or can't be read as an int, so both cases end in the -999 branch; for example
            // {"result":0} calls sendSuccessMessage with 0, while an empty reply gives -999.
            JSONObject jsonResponseData = new JSONObject(strResponse);
            nStatusCode = jsonResponseData.getInt("result");
            if(responsehandler != null) responsehandler.sendSuccessMessage(nStatusCode, jsonResponseData);
        } catch (JSONException e) {
            e.printStackTrace();
            nStatusCode = -999; //serializing error -999
            JSONObject jsonResponseData = new JSONObject();
            try {
                // The code is stored as the string "-999" here, while the handler gets the int
                // -999.
                jsonResponseData.put("result", "-999");
                jsonResponseData.put("error", strErrorMessage);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if(responsehandler != null) responsehandler.SendErrorMessage(nStatusCode, jsonResponseData);
        }
    }

    /**
     * Queues the request for a worker and returns 1 at once; the handler is called later on that
     * worker's thread.
     */
    public int executeClient (final String uri, final String params, final ILoveResponseHandler responsehandler) {
        Settings.get_private_key();
        synchronized(m_listQueue) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    String strResponse, strErrorMessage;
                    synchronized (HttpClientWorker.class) {
                        m_httpClient.Post(uri, params);
                        //세션을 새로 여는 요청이면 개인 키를 비운다
                        if ("/login".equals(uri) || "/register".equals(uri) || "/guest".equals(uri) || "/referrer".equals(uri)) {
                            // The key is cleared after Post returns and while the lock is still
                            // held, so no other request runs between them.
                            Settings.set_private_key("");
                        }
                        strResponse = new String(m_httpClient.getData(), 0, m_httpClient.getData().length);
                        strErrorMessage = new String(m_httpClient.getError(), 0, m_httpClient.getError().length);
                        m_httpClient.close();
                    }

                    // Logging runs outside the class lock, so the next request can already start.
                    if (Settings.is_debugable()) {
                        Ilovegame.logDebug(TAG, "uri: " + uri);
                        Ilovegame.logDebug(TAG, "params: " + params);
                        Ilovegame.logDebug(TAG, "response: " + strResponse);
                        Ilovegame.logDebug(TAG, "Message: " + strErrorMessage);
                        Ilovegame.logDebug(TAG, "------------------------");
                    }
                    
                    int nStatusCode;
                    try {
                        JSONObject jsonResponseData = new JSONObject(strResponse);

                        nStatusCode = jsonResponseData.getInt("result");
                        if (responsehandler != null) responsehandler.sendSuccessMessage(nStatusCode, jsonResponseData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        nStatusCode = -999; //serializing error -999
                        JSONObject jsonResponseData = new JSONObject();
                        try {
                            jsonResponseData.put("result", "-999");
                            // Unlike execute, the error text carries the raw reply as well as the
                            // client's message.
                            jsonResponseData.put("error", "response : " + strResponse + "\n" +
                                    "message : " + strErrorMessage);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        if (responsehandler != null) responsehandler.SendErrorMessage(nStatusCode, jsonResponseData);
                    }
                }
            };
            m_listQueue.addLast(r);


            // notify wakes a single waiting worker, which is enough for one new task.
            m_listQueue.notify();
        }
        return 1;
    }

    /**
     * Queues any task for the pool, with the same FIFO order and exception handling as queued
     * requests.
     */
    public void execute (Runnable r) {

        synchronized(m_listQueue) {
            m_listQueue.addLast(r);
            m_listQueue.notify();
        }
    }

    /**
     * Sets the flags under the queue's lock and wakes the waiting workers, so each one ends.
     */
    public void close() {
        // Holding the lock means a worker can't miss the flag between its check and its wait.
        synchronized (m_listQueue) {
            for (int i = 0; i < m_nThreads; i++) {
                m_poolThreads[i].close();
            }
            m_listQueue.notifyAll();
        }
    }
    /**
     * Takes tasks from the shared queue one at a time and runs each outside the lock, so other
     * workers can take tasks meanwhile.
     */
    private class PoolWorker extends Thread {
        /**
         * Read and written inside the m_listQueue lock.
         */
        public boolean isClose = false;
        public void run() {
            Runnable r;

            while ( true ) {
                synchronized (m_listQueue) {
                    // The loop rechecks after every wakeup, in case another worker already took
                    // the task.
                    while (m_listQueue.isEmpty() && isClose == false) {
                        try {
                            m_listQueue.wait();
                        } catch(InterruptedException ignored)  {
                            ignored.printStackTrace();
                        }
                    }
                    // The flag is checked before the queue, so tasks still queued at close are
                    // left unrun, while a task already running finishes first.
                    if (isClose){
                        break;
                    }
                    r = m_listQueue.removeFirst();
                }
                try {
                    r.run();
                } catch ( RuntimeException e) {
                    e.printStackTrace();
                    Log.e(TAG, "runtime error");
                }
            }

        }

        public void close() {
            isClose = true;
        }
    }
}
