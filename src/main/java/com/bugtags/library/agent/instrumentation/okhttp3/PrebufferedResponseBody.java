/*
 * Replaces a response body with one whose content comes from an already buffered source, while its
 * media type and close still go to the wrapped body.
 */
package com.bugtags.library.agent.instrumentation.okhttp3;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class PrebufferedResponseBody extends ResponseBody {
    private ResponseBody impl;
    private BufferedSource source;

    public PrebufferedResponseBody(ResponseBody impl, BufferedSource source) {
        this.impl = impl;
        this.source = source;
    }


    @Override
    public MediaType contentType() {
        return this.impl.contentType();
    }

    @Override
    public long contentLength() {
        // Reports the bytes currently held in the source's buffer, not the length the wrapped body
        // declared.
        return this.source.buffer().size();
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }

    @Override
    public void close() {
        this.impl.close();
    }
}
