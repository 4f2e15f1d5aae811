package g1;

import java.security.cert.Certificate;
import java.util.List;

public abstract class c_2 {

    /**
     * Takes certificates and a hostname, and returns a certificate list.
     */
    public abstract List<Certificate> a(List<? extends Certificate> certs, String hostname);
}
