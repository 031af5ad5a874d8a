/*
 * Checks whether a peer certificate covers the host being connected to, using only subject
 * alternative names. An IP literal must equal an IP entry, ignoring case. Any other host is
 * lowercased and compared with each DNS entry, where a pattern may begin with a single wildcard
 * label. verify checks the session's first peer certificate and returns false instead of throwing
 * when the peer is unverified.
 */
package tls.cert;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import netutil.NetUtil;

public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    public static ArrayList getAllSubjectAltNames(X509Certificate certificate) {
        // 7 = IP address entries, 2 = DNS name entries
        List<String> ipNames = getSubjectAltNames(certificate, 7);
        List<String> dnsNames = getSubjectAltNames(certificate, 2);
        // The list is sized for both groups up front and holds IP names first, then DNS names.
        int size = ipNames.size() + dnsNames.size();
        ArrayList names = new ArrayList(size);
        names.addAll(ipNames);
        names.addAll(dnsNames);
        return names;
    }

    /**
     * Each alternative-name entry is a list with the type first and the value second. Entries that
     * are short, null or of another type are skipped, and a missing extension or a parse failure
     * yields an empty list.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        ArrayList<String> names = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAlternativeNames) {
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType == null || entryType.intValue() != type) {
                        continue;
                    }
                    String name = (String) entry.get(1);
                    if (name != null) {
                        names.add(name);
                    }
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    public static boolean verifyHost(String host, X509Certificate certificate) {
        // The host's form picks IP or DNS matching, so an IP host is never compared with DNS names
        // and a name is never compared with IP entries.
        boolean isIpAddress = NetUtil.IP_ADDRESS.matcher(host).matches();
        boolean matched = false;
        if (isIpAddress) {
            List<String> list = getSubjectAltNames(certificate, 7);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (host.equalsIgnoreCase(list.get(i))) {
                    return true;
                }
            }
            return false;
        }
        String lowerCase = host.toLowerCase(Locale.US);
        // The loop keeps going after a match; only whether any entry matched affects the result.
        Iterator it = getSubjectAltNames(certificate, 2).iterator();
        while (it.hasNext()) {
            if (matchDns(lowerCase, (String) it.next())) {
                matched = true;
            }
        }
        return matched;
    }

    private static boolean matchDns(String host, String pattern) {
        // Empty names, a leading dot or a trailing double dot on either side never match.
        if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..") && pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
            // Both sides get a trailing dot, so "a.b" and "a.b." compare alike.
            if (!host.endsWith(".")) {
                host = androidx.activity.result.a_2.f(host, '.');
            }
            if (!pattern.endsWith(".")) {
                pattern = androidx.activity.result.a_2.f(pattern, '.');
            }
            // Only the pattern is lowercased here, because verifyHost has already lowercased the
            // host.
            String lowerCase = pattern.toLowerCase(Locale.US);
            if (lowerCase.contains("*")) {
                // Only a single leading "*." wildcard covering one label is accepted.
                if (!lowerCase.startsWith("*.") || lowerCase.indexOf(42, 1) != -1 || host.length() < lowerCase.length() || "*.".equals(lowerCase)) {
                    return false;
                }
                String suffix = lowerCase.substring(1);
                if (!host.endsWith(suffix)) {
                    return false;
                }
                int length = host.length() - suffix.length();
                // The part of the host before the suffix must contain no dot. Example: for
                // "*.a.b." the suffix is ".a.b."; host "x.a.b." leaves "x" and matches, while
                // "y.x.a.b." leaves "y.x" and fails.
                return length <= 0 || host.lastIndexOf(46, length + (-1)) == -1;
            }
            return host.equals(lowerCase);
        }
        return false;
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        try {
            // Only the first peer certificate is checked. SSLPeerUnverifiedException is an
            // SSLException, so an unverified session gives false.
            return verifyHost(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
