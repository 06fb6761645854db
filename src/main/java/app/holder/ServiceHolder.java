/*
 * Holds one ServiceImpl, built in a static initializer, as a global Service.
 */
package app.holder;

import app.service.ServiceImpl;

public abstract class ServiceHolder {

    public static final Service instance;

    static {
        instance = new ServiceImpl();
    }
}
