package com.welvolin.continuity.core.net.client.impl;

import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;

import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * Base {@link RequestEntity} for all BRS requests.
 */
public abstract class BrsRequestEntity implements RequestEntity {

  /** Date/Time format used to write requests to BRS. */
  protected static final DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");

  /** {@inheritDoc} */
  public boolean isRepeatable() {
    // HttpClient will not resend this body, so it is written to the stream only once per request.
    return false;
  }

  /** {@inheritDoc} */
  public abstract void writeRequest(OutputStream out) throws IOException;

  /** {@inheritDoc} */
  public long getContentLength() {
    // -1 marks the length as unknown; submit sends the body chunked to match.
    return -1;
  }

  /** {@inheritDoc} */
  public String getContentType() {
    return "application/x-welvolin-fp";
  }
}
