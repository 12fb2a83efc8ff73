/*
 * Static entry point that forwards to Requester.Factory; the two-argument form leaves the response
 * type null.
 */
package com.qualerel.netframe;

public class RequesterFactory {

    public static Requester create(IService service, Object object, Class<?> responseType) {
        return Requester.Factory.create(service, object, responseType);
    }


    public static Requester create(IService service, Object object) {
        return create(service, object, null);
    }
}
