/*
 * Stand-in for org.restlet.ext.net.HttpClientHelper (the Restlet ext.net extension, not served by
 * any registry): only the constructor this app calls. Restlet core's
 * org.restlet.engine.connector.HttpClientHelper (HttpURLConnection based) does the work.
 */
package org.restlet.ext.net;

import org.restlet.Client;

public class HttpClientHelper extends org.restlet.engine.connector.HttpClientHelper {

    public HttpClientHelper(Client client) {
        super(client);
    }

}
