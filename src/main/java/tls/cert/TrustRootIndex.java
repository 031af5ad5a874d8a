/*
 * Lookup of a trusted certificate that issued and signed a given one. Null means none was found.
 */
package tls.cert;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {
    X509Certificate findTrustedIssuer(X509Certificate cert);
}
