/*
 * Sends one JSON POST through Restlet on an Android AsyncTask background thread. First,
 * onPreExecute, on the UI thread, resets Restlet's client connector list to the HTTP helper alone.
 * Then doInBackground posts using the first PostTaskParams, logs any failure and releases the
 * response and the resource. Nothing is returned, so results reach callers only through the
 * listeners in the params.
 */
package com.alrelor.GoMeals.WebService;

import android.os.AsyncTask;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;

import javax.net.ssl.KeyManagerFactory;

import org.restlet.engine.Engine;
import org.restlet.ext.net.HttpClientHelper;
import org.restlet.representation.Representation;
import org.restlet.resource.ClientResource;

public class PostTask extends AsyncTask<PostTaskParams, Void, Void> {

    @Override
    protected void onPreExecute() {
        // Clear the list of helpers and register only the HTTP client helper
        Engine.getInstance().getRegisteredClients().clear();
        // The Engine instance is process-wide, so this replaces the connectors for every Restlet
        // client in the app.
        Engine.getInstance().getRegisteredClients().add(new HttpClientHelper(null));
    }


    @Override
    protected Void doInBackground(PostTaskParams... params) {

        ClientResource cResource = null;
        Representation repRet = null;

        try {
            // Only params[0] is used. With no params, the index error is caught and logged like a
            // post failure.
            cResource = new ClientResource(params[0].url);
            cResource.setNext(Common.getClient());
            cResource.setOnSent(params[0].onSentListener);
            cResource.setOnResponse(params[0].onResponseListener);

            // This sets a JVM-wide system property on every run, before the post.
            System.setProperty("ssl.TrustManagerFactory.algorithm", KeyManagerFactory.getDefaultAlgorithm());
            repRet = cResource.post(params[0].jsonRequest, params[0].mediaType);

        } catch (Exception e) {
            Log.e("MANUAL_SYNC", "Exception", e);
        } finally {

            try {
                // repRet stays null if post throws. The resulting exception is ignored here, and
                // the post failure is logged above.
                repRet.release();
            } catch (Exception ignored) {
            }

            try {
                cResource.release();
            } catch (Exception e) {
                Log.e("MANUAL_SYNC", "Exception", e);
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {


    }

}
