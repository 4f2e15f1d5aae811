package g1;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted CA certificate that signed a given certificate.
 */
public interface e_2 {

    /**
     * @return The CA certificate whose key verifies {@code cert}, or null.
     */
    X509Certificate a(X509Certificate cert);
}
