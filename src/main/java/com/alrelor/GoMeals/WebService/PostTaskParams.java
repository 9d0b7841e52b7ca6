/*
 * Bundles the target URL, the two Restlet callbacks and the JSON body with its media type for one
 * PostTask run.
 */
package com.alrelor.GoMeals.WebService;

import org.restlet.Uniform;
import org.restlet.data.MediaType;
import org.restlet.representation.Representation;

public class PostTaskParams {

    public Representation jsonRequest;
    public org.restlet.data.MediaType mediaType;
    public String url;
    public Uniform onSentListener, onResponseListener;


    /**
     * Stores each argument as given, with no null checks or copies.
     */
    public PostTaskParams(String url, Uniform onSentListener, Uniform onResponseListener,
                          Representation jsonRequest, MediaType mediaType) {
        this.url = url;
        this.onSentListener = onSentListener;
        this.onResponseListener = onResponseListener;
        this.jsonRequest = jsonRequest;
        this.mediaType = mediaType;
    }
}
