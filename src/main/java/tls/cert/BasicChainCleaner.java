/*
 * Rebuilds a presented certificate chain into a path that each signature confirms. Starting from
 * the first certificate, every step first asks the TrustRootIndex for a trusted certificate that
 * signed the current last one. Failing that, it searches the remaining presented certificates for
 * one whose subject matches the issuer and whose key verifies the signature. The walk ends at a
 * self-signed trusted root, or when no signer is left after some trusted certificate was reached;
 * otherwise it throws SSLPeerUnverifiedException. Presented certificates that never match are left
 * out of the result.
 */
package tls.cert;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class BasicChainCleaner extends ChainCleaner {
    public final TrustRootIndex trustRootIndex;

    public BasicChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public final List clean(String hostname, List chain) throws SSLPeerUnverifiedException {
        // Working on a copy lets matched certificates be removed without changing the caller's
        // list. An empty chain makes removeFirst throw NoSuchElementException.
        ArrayDeque queue = new ArrayDeque(chain);
        List clean = new ArrayList();
        clean.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;
        // At most nine steps. Example: for chain [leaf, intermediate] with only the root indexed,
        // step one finds no trusted issuer for the leaf and takes the intermediate from the queue.
        // Step two finds the root, appends it and returns the three certificates because the root
        // is self-signed.
        for (int c = 0; c < 9; c++) {
            X509Certificate toVerify = (X509Certificate) clean.get(clean.size() - 1);
            X509Certificate trustedCert = trustRootIndex.findTrustedIssuer(toVerify);
            if (trustedCert != null) {
                // When the only certificate so far is the leaf and it is itself the trusted one,
                // it is not appended a second time.
                if (clean.size() > 1 || !toVerify.equals(trustedCert)) {
                    clean.add(trustedCert);
                }
                // A self-signed trusted certificate ends the chain.
                if (trustedCert.getIssuerDN().equals(trustedCert.getSubjectDN()) && verifySignature(trustedCert, trustedCert)) {
                    return clean;
                }
                // A trusted certificate that is not self-signed does not end the walk. The next
                // step looks for its own issuer, and running out of signers later becomes
                // acceptable.
                foundTrustedCertificate = true;
                continue;
            }
            Iterator i = queue.iterator();
            while (true) {
                if (i.hasNext()) {
                    X509Certificate signingCert = (X509Certificate) i.next();
                    // The issuer name must equal the candidate's subject, and the signature must
                    // also verify with the candidate's key. A name match alone does not show who
                    // signed the certificate.
                    boolean verified = toVerify.getIssuerDN().equals(signingCert.getSubjectDN()) && verifySignature(toVerify, signingCert);
                    if (verified) {
                        i.remove();
                        clean.add(signingCert);
                        break;
                    }
                } else {
                    // Running out of candidates is accepted only once a trusted certificate has
                    // been reached, and the chain ends there.
                    if (foundTrustedCertificate) {
                        return clean;
                    }
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                }
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + clean);
    }

    /**
     * Any GeneralSecurityException, such as a wrong key or an unsupported algorithm, counts as not
     * signed instead of propagating.
     */
    private final boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Two cleaners are equal when their trust indexes are equal, which matches hashCode below.
        return (other instanceof BasicChainCleaner) && ((BasicChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override
    public final int hashCode() {
        return trustRootIndex.hashCode();
    }
}
