package com.bugtags.library.agent.instrumentation.okhttp3;

import c.al;
import c.ba;

import d.i;

public class PrebufferedResponseBody extends ba {
    private ba impl;
    private i source;

    /**
     * Reads are served from the given source. Content type and close are delegated to impl, and
     * the length is taken from source.
     */
    public PrebufferedResponseBody(ba impl, i source) {
        this.impl = impl;
        this.source = source;
    }


    @Override
    public al contentType() {
        return this.impl.contentType();
    }

    @Override
    public long contentLength() {
        return this.source.c().b();
    }

    @Override
    public i source() {
        return this.source;
    }

    @Override
    public void close() {
        this.impl.close();
    }
}
