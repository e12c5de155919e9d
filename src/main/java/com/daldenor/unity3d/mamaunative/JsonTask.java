/*
 * Fetches the text at one URL off the main thread and hands it to a callback. execute passes the
 * URL as params[0] and doInBackground reads it. Android then runs onPostExecute on the main
 * thread, which hands the result to the delegate given at construction.
 */
package com.daldenor.unity3d.mamaunative;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the body at a URL in the background and hands it to the AsyncResponse on the main thread.
 * A fetch that fails hands on an empty string, which the caller reads as malformed JSON.
 */
public class JsonTask extends AsyncTask<String, Void, String> {

    public interface AsyncResponse {
        void processFinish( String output );
    }

    private AsyncResponse delegate;

    public JsonTask( AsyncResponse delegate ) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground( String... params ) {
        StringBuilder buffer = new StringBuilder();
        // Only params[0] is read. A malformed URL is an IOException too, so it also ends in the
        // catch. The body is decoded as UTF-8 whatever the server declares.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(params[0]).openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets '\n' back, and "a" with no final
                // newline comes back as "a\n".
                buffer.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return buffer.toString();
    }

    @Override
    protected void onPostExecute( String output ) {
        delegate.processFinish( output );
    }
}
