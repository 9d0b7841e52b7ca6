/*
 * Counts the requests that are sent. Each listener it returns remembers the count at the moment it
 * was made, and passes a response on only while that count is still the newest.
 */
package com.alrelor.GoMeals.WebService;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;

/**
 * Hands a response on to a sync manager's listener only if it answers the latest request sent. A
 * request that timed out and was sent again may still be answered late; that answer is dropped.
 */
public class LatestResponseFilter {

    private volatile int requestSequence;

    /**
     * The listener to send the next request with.
     */
    public Uniform forNextRequest(final Uniform listener) {
        // Example: the first send takes sequence 1 and a retry takes 2. When the late answer to
        // the first send arrives, 1 != 2, so it is dropped.
        final int sequence = ++requestSequence;
        return new Uniform() {
            @Override
            public void handle(Request request, Response response) {
                // The volatile field is read at the moment the answer arrives, not when the
                // request was sent.
                if (sequence == requestSequence) {
                    listener.handle(request, response);
                }
            }
        };
    }

    /**
     * Drops every answer still to come, as when the manager gives up after its last timeout.
     */
    public void dropPendingResponses() {
        // Example: after sends 1 and 2 the counter moves to 3, so an answer to send 2 no longer
        // matches and is dropped as well.
        ++requestSequence;
    }
}
