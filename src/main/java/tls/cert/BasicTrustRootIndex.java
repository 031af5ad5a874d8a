/*
 * Holds trusted CA certificates grouped by subject name so a certificate's issuer can be found by
 * name and then confirmed by signature. Several certificates may share one subject. They are kept
 * in insertion order and tried in that order, and the first one whose key verifies the signature
 * is returned.
 */
package tls.cert;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class BasicTrustRootIndex implements TrustRootIndex {
    public final LinkedHashMap certsBySubject = new LinkedHashMap();

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();
            // A set per subject means a certificate passed twice is stored once. The initial
            // capacity of one suits a single certificate per subject.
            Set set = (Set) this.certsBySubject.get(subject);
            if (set == null) {
                set = new LinkedHashSet(1);
                this.certsBySubject.put(subject, set);
            }
            set.add(caCert);
        }
    }

    @Override
    public final X509Certificate findTrustedIssuer(X509Certificate cert) {
        // An issuer name with no indexed subject returns null at once, without any signature
        // check.
        Set<X509Certificate> rootCerts = (Set) this.certsBySubject.get(cert.getIssuerX500Principal());
        if (rootCerts == null) {
            return null;
        }
        for (X509Certificate rootCert : rootCerts) {
            PublicKey publicKey = rootCert.getPublicKey();
            try {
                cert.verify(publicKey);
                return rootCert;
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Equality and hashCode both depend only on the subject-to-certificates map.
        return (other instanceof BasicTrustRootIndex) && ((BasicTrustRootIndex) other).certsBySubject.equals(this.certsBySubject);
    }

    @Override
    public final int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
