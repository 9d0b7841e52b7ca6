/*
 * Sends one deregister request with no timeout or retry. deRegisterUser serialises the request and
 * wraps it, with the deregister URL and both listeners, in PostTaskParams. It then runs that on a
 * new PostTask. The listeners only log the outgoing request and the response.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.PostTask;
import com.alrelor.GoMeals.WebService.PostTaskParams;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;

public class DeRegisterUser {

    /**
     * The caller gets no result back; the server's answer is only logged by the response listener.
     */
    public void deRegisterUser(DeRegisterRequest deRegisterRequest) {

        PostTaskParams postTaskParams = new PostTaskParams(GlobalConstants.BASE_URL + GlobalConstants.DEREGISTER_USER, onDeRegisterUserSentListener, onDeRegisterUserResponseListener, Common.createJSONRequest(deRegisterRequest), MediaType.APPLICATION_JSON);

        PostTask downloadTask = new PostTask();
        downloadTask.execute(postTaskParams);
    }

    Uniform onDeRegisterUserSentListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            Log.d("MANUAL_SYNC", "\n DeRegisterUser Request JSON = " + request.toString());
        }
    };
    Uniform onDeRegisterUserResponseListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            Log.d("MANUAL_SYNC", "\n nDeRegisterUser Response:" + response);
            Log.d("MANUAL_SYNC", "\n User DeRegistered ");
        }
    };
}
