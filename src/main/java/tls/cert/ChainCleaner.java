/*
 * Contract for turning a presented certificate chain for a host into a cleaned chain, or rejecting
 * it with SSLPeerUnverifiedException.
 */
package tls.cert;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class ChainCleaner {
    public abstract List clean(String hostname, List chain) throws SSLPeerUnverifiedException;
}
