/*
 * Keeps one lazily created holder for a shared Apache HTTP context that carries the shared cookie
 * store as its cookie-store attribute.
 */
package com.galdezo.singleton;

import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class SingleHttpContext {
	private static SingleHttpContext mStoredInstance;

	private HttpContext mHttpContext;

	private SingleHttpContext() {

	}

	public static SingleHttpContext getSvaedInstance() {
		if (null == mStoredInstance) {
			mStoredInstance = new SingleHttpContext();
		}

		return mStoredInstance;
	}

	public HttpContext getHttpContextStoreInstance() {
		return mHttpContext;
	}

	public void setHttpContextStoreInstance() {
		if (null == mHttpContext) {
			mHttpContext = new BasicHttpContext();
			// The store is read only when the context is created, so setCookieStoreInstance must
			// run first, otherwise the context gets no cookie store; a later reset of the cookie
			// store leaves an existing context unchanged.
			mHttpContext.setAttribute(ClientContext.COOKIE_STORE, SingleCookieStore.getSvaedInstance().getCookieStoreInstance());

		}
	}

	public void setAllInstanceToNull() {
		mHttpContext = null;
	}

}
