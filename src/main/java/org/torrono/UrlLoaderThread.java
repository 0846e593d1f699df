/*
 * A named thread that opens its URL through Browser.open when started, keeping that call off the
 * starting thread.
 */
package org.torrono;

import java.net.URL;

final class UrlLoaderThread extends Thread {

    private final URL url;

    UrlLoaderThread(final URL url, final String name) {
        super(name);
        this.url = url;
    }
    
    public final void run() {
        Browser.open(url);
    }
}
