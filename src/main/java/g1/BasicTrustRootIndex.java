/*
 * Answers which trusted CA certificate signed a given certificate. The constructor groups the CA
 * certificates by subject name once, and each lookup narrows to the group named by the
 * certificate's issuer, then tries each member's public key until one verifies the signature. The
 * map is built fully in the constructor and only read afterwards, and equality and hashing follow
 * its contents.
 */
package g1;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * Indexes CA certificates by subject and finds the one whose key verifies a given certificate.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {

    /**
     * Maps each subject name to its CA certificates in the order given; no set in it is empty,
     * since a set is created only when a certificate is about to be added to it.
     */
    public final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts;

    /**
     * @param caCerts An array of all the CA certificates.
     */
    public BasicTrustRootIndex(X509Certificate... caCerts) {
        // Insertion order is kept, so certificates are tried in the order they were passed in.
        LinkedHashMap<X500Principal, Set<X509Certificate>> temp = new LinkedHashMap<>();
        int length = caCerts.length;

        Set<X509Certificate> result;
        // Walks caCerts by index; an empty array leaves the map empty, so every later lookup
        // returns null.
        int index = 0;

        while (index < length) {
            X509Certificate caCert = caCerts[index];
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            // Several CA certificates can share a subject, so each subject maps to a set of
            // certificates.
            Set<X509Certificate> certificates = temp.get(subjectX500Principal);
            if (certificates == null) {
                result = new LinkedHashSet<>();
                temp.put(subjectX500Principal, result);
                certificates = result;
            }

            // A certificate passed in twice is stored once.
            certificates.add(caCert);
            ++index;
        }

        this.subjectToCaCerts = temp;
    }

    /**
     * @param cert Server certificate.
     * @return The CA certificate whose public key verifies {@code cert}, or null.
     */
    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        boolean verifySignature;
        // Candidates are found by the server certificate's issuer name. An unknown issuer returns
        // null.
        Iterable<X509Certificate> issuerCertificates = this.subjectToCaCerts.get(cert.getIssuerX500Principal());
        if (issuerCertificates != null) {
            Iterator<X509Certificate> iterator = issuerCertificates.iterator();
            X509Certificate cacert;

            do {
                // When every candidate has failed to verify, the result is null.
                if (!iterator.hasNext()) {

                    return null;
                }

                cacert = iterator.next();
                // Any exception from verify counts as no match, and the next candidate is tried.
                try {
                    cert.verify(cacert.getPublicKey());
                    verifySignature = true;
                } catch (Exception e) {
                    verifySignature = false;
                }
            } while (!verifySignature);

            // The first certificate in insertion order that verifies wins: with A and B both under
            // the issuer's subject and the certificate signed by B's key, A's verify throws, B's
            // succeeds, and B is returned.
            return cacert;
        }

        return null;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal when their subject-to-certificate maps hold the same contents.
        return other == this || other instanceof BasicTrustRootIndex && java.util.Objects.equals(((BasicTrustRootIndex) other).subjectToCaCerts, this.subjectToCaCerts);
    }

    @Override
    public int hashCode() {
        // Hashes the same map that equals compares, so equal indexes give equal hash codes.
        return this.subjectToCaCerts.hashCode();
    }
}
