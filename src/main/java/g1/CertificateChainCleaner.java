/*
 * Declares the single cleaning operation that subclasses supply; it holds no state or behaviour
 * itself.
 */
package g1;

import java.security.cert.Certificate;
import java.util.List;

public abstract class CertificateChainCleaner {

    /**
     * Takes certificates and a hostname, and returns a certificate list.
     */
    public abstract List<Certificate> clean(List<? extends Certificate> certs, String hostname);
}
