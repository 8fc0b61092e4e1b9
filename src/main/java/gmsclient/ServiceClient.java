/*
 * Wraps a bound service's binder and descriptor in one ServiceProxy, which is created once at
 * construction and returned on every call.
 */
package gmsclient;

import android.os.IBinder;

public class ServiceClient {
    private final ServiceProxy service;

    public ServiceClient(IBinder service, String descriptor) {
        this.service = new ServiceProxy(service, descriptor);
    }

    /**
     * The proxy of the bound service.
     */
    public ServiceProxy getService() {
        return service;
    }
}
