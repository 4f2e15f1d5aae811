/*
 * Tests three unrelated pieces. BasicTrustRootIndex runs against EC certificates that keytool
 * makes once for the class in a shared temporary keystore. FileSystem.SYSTEM goes through a write,
 * append, size, rename, read and delete in a TemporaryFolder. MotionInterpolator has its curves
 * compared with ConstraintLayout's Transition.getInterpolator, and its id and name lookups
 * checked. The certificate helpers build on each other: keypair makes and exports a self-signed
 * CA, and sign has another alias's key certify it, both going through keytool and pem.
 */
package parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.constraintlayout.core.motion.utils.TypedValues;
import androidx.constraintlayout.core.state.Transition;

import app.files.FileSystem;
import app.interpolation.MotionInterpolator;

import g1.BasicTrustRootIndex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PartsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static File keys;
    /**
     * leaf is signed by intermediate, which is signed by root; twinA and twinB are separate keys
     * both named CN=Twin; twinLeaf is signed by twinB; and stranger is signed by a third CN=Twin
     * key that no index holds.
     */
    static X509Certificate root, intermediate, leaf, twinA, twinB, twinLeaf, stranger;

    /** Makes certificates with the JDK's keytool: a chain, two CAs with one subject, and an outsider. */
    @BeforeClass
    public static void makeCertificates() throws Exception {
        keys = Files.createTempDirectory("keys").toFile();
        root = keypair("root", "CN=Root");
        intermediate = sign("root", keypair("inter", "CN=Intermediate"), "inter");
        leaf = sign("inter", keypair("leaf", "CN=Leaf"), "leaf");
        twinA = keypair("twinA", "CN=Twin");
        twinB = keypair("twinB", "CN=Twin");
        twinLeaf = sign("twinB", keypair("tleaf", "CN=Twin leaf"), "tleaf");
        // Only this key is needed, to sign stranger; its certificate is not kept.
        keypair("other", "CN=Twin");
        stranger = sign("other", keypair("stranger", "CN=Stranger"), "stranger");
    }

    static String keytool(String... args) throws Exception {
        // Five extra slots hold keytool itself at index 0 and the four keystore arguments after
        // the caller's, so three arguments give an eight-entry command.
        String[] cmd = new String[args.length + 5];
        cmd[0] = "keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        System.arraycopy(new String[]{"-keystore", new File(keys, "ks.p12").getPath(), "-storepass", "changeit"}, 0, cmd, args.length + 1, 4);
        // Standard error stays apart, so out is only the standard output, which is the PEM text
        // for -exportcert and -gencert with -rfc.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(false).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        return out;
    }

    static X509Certificate pem(String text) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(text.getBytes()));
    }

    static X509Certificate keypair(String alias, String dname) throws Exception {
        // bc:c sets the CA basic constraint so the certificate may sign others; -genkeypair also
        // stores a self-signed certificate under the alias.
        keytool("-genkeypair", "-alias", alias, "-keyalg", "EC", "-dname", dname, "-ext", "bc:c", "-validity", "3650");
        return pem(keytool("-exportcert", "-rfc", "-alias", alias));
    }

    static X509Certificate sign(String issuer, X509Certificate subject, String alias) throws Exception {
        String request = keytool("-certreq", "-alias", alias);
        File req = new File(keys, alias + ".csr");
        Files.write(req.toPath(), request.getBytes());
        // The result carries the issuer alias's name and signature over the requesting alias's
        // key, and bc:c again keeps it a CA, so intermediate can sign leaf.
        return pem(keytool("-gencert", "-rfc", "-alias", issuer, "-infile", req.getPath(), "-ext", "bc:c"));
    }

    @Test
    public void certificateIndexFindsTheSigningCa() {
        BasicTrustRootIndex index = new BasicTrustRootIndex(root, intermediate);
        assertSame(intermediate, index.findByIssuerAndSignature(leaf));
        assertSame(root, index.findByIssuerAndSignature(intermediate));
        // Leaf's issuer, Intermediate, is not in this index, so nothing is found.
        assertNull(new BasicTrustRootIndex(root).findByIssuerAndSignature(leaf));
        assertEquals(index, new BasicTrustRootIndex(root, intermediate));
        assertNotEquals(index, new BasicTrustRootIndex(root));
    }

    @Test
    public void certificateIndexTriesEveryCaOfOneSubject() {
        // Both twins match twinLeaf's issuer name, so the index has to choose by signature and
        // return twinB; stranger matches the name too, but neither key signed it.
        assertSame(twinB, new BasicTrustRootIndex(twinA, twinB).findByIssuerAndSignature(twinLeaf));
        assertNull(new BasicTrustRootIndex(twinA, twinB).findByIssuerAndSignature(stranger));
    }

    @Test
    public void fileSystemWritesAppendsReadsRenamesDeletes() throws Exception {
        FileSystem fs = FileSystem.SYSTEM;
        File dir = new File(tmp.getRoot(), "a/b");
        fs.createDirectory(dir);
        File file = new File(dir, "f.txt");
        try (Sink sink = fs.sink(file)) {
            sink.write(new Buffer().writeUtf8("hello"), 5);
        }
        try (Sink sink = fs.appendingSink(file)) {
            sink.write(new Buffer().writeUtf8(" world"), 6);
        }
        // Five bytes of hello plus six of the space-led world make 11, which holds only if the
        // appending sink kept the first write.
        assertEquals(11, fs.size(file));
        File moved = new File(dir, "g.txt");
        fs.rename(file, moved);
        assertFalse(fs.exists(file));
        try (BufferedSource in = Okio.buffer(fs.source(moved))) {
            assertEquals("hello world", in.readUtf8());
        }
        fs.delete(moved);
        assertFalse(fs.exists(moved));
        // Opening the deleted file must throw FileNotFoundException; fail() is reached only if it
        // doesn't.
        try {
            fs.source(moved);
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void interpolatorCurvesFollowTheirTypes() {
        // Each pair holds a MotionInterpolator type and the Transition.getInterpolator code
        // expected to give the same curve, compared at three points within 1e-6; types 0, 1 and 8
        // all compare with code 0.
        int[][] typeToCode = {{0, 0}, {1, 0}, {2, 2}, {3, 6}, {4, 5}, {5, 4}, {6, 1}, {7, 3}, {8, 0}};
        for (int[] pair : typeToCode) {
            for (float v : new float[]{0.1f, 0.5f, 0.8f}) {
                assertEquals("type " + pair[0], Transition.getInterpolator(pair[1], null).getInterpolation(v),
                        new MotionInterpolator(pair[0]).getInterpolation(v), 1e-6f);
            }
        }
        assertEquals(0.3f, MotionInterpolator.SPLINE_CURVE.getInterpolation(0.3f), 1e-6f);
        assertTrue(MotionInterpolator.OVERSHOOT_CURVE.getInterpolation(0.7f) > 1f);
    }

    @Test
    public void interpolatorAnswersIdsAndTypes() {
        // The int lookup gives -1 for an unknown id, as the string lookup does for an unknown
        // name.
        assertEquals(2, MotionInterpolator.DEFAULT_CURVE.get(301));
        assertEquals(4, MotionInterpolator.DEFAULT_CURVE.get(310));
        assertEquals(8, MotionInterpolator.DEFAULT_CURVE.get(317));
        assertEquals(-1, MotionInterpolator.DEFAULT_CURVE.get(999));
        assertEquals(TypedValues.AttributesType.TYPE_ALPHA, MotionInterpolator.BOUNCE_CURVE.get("alpha"));
        assertEquals(-1, MotionInterpolator.BOUNCE_CURVE.get("nonsense"));
    }
}
