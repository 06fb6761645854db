package app.service;

import app.holder.Service;

/** The service instance that ServiceHolder builds. */
public class ServiceImpl implements Service {
}
