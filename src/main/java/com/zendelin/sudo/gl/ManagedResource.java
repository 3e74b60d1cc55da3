package com.zendelin.sudo.gl;

/**
 * GL resource kept by Sudo: load creates it for the current context, unload releases it, and
 * getContextId reports the context it was created for.
 */
public interface ManagedResource
{
    void load();

    void unload();

    int getContextId();
}
