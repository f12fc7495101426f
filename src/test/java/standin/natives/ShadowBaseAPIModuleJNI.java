/*
 * Stand-in for the camera vendor's native core service (libcloselicoreservice, reached through
 * the SWIG class com.v2.core.BaseAPIModuleJNI), for runs under Robolectric where no native
 * library exists. It does the work with the JDK: DES (ECB, PKCS5, first 8 key bytes, Base64) and
 * MD5 signatures, lower-case hex - MD5 of key and data joined by "&" (V1) or plainly concatenated.
 * The vendor's own algorithms are not known; the camera cloud stand-in does not check signatures.
 * RSA signing has no key here and answers null.
 */
package standin.natives;

import com.v2.core.BaseAPIModuleJNI;
import com.v2.core.PrivarexCoreServiceBaseAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(BaseAPIModuleJNI.class)
public class ShadowBaseAPIModuleJNI {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static volatile int logLevel;

    @Implementation
    protected static long new_PrivarexCoreServiceBaseAPI() {
        return nextHandle.getAndIncrement();
    }

    @Implementation
    protected static void delete_PrivarexCoreServiceBaseAPI(long handle) {
    }

    @Implementation
    protected static String PrivarexCoreServiceBaseAPI_GetSdkVersion(long handle, PrivarexCoreServiceBaseAPI api) {
        return "stand-in";
    }

    @Implementation
    protected static int PrivarexCoreServiceBaseAPI_GetLogLevel(long handle, PrivarexCoreServiceBaseAPI api) {
        return logLevel;
    }

    @Implementation
    protected static void PrivarexCoreServiceBaseAPI_SetLogLevel(long handle, PrivarexCoreServiceBaseAPI api, int level) {
        logLevel = level;
    }

    @Implementation
    protected static String PrivarexCoreServiceBaseAPI_EncryptWithDES(long handle, PrivarexCoreServiceBaseAPI api,
                                                                     String key, String data) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String PrivarexCoreServiceBaseAPI_SignatureWithMD5(long handle, PrivarexCoreServiceBaseAPI api,
                                                                       String key, String data) {
        return md5(key + data);
    }

    @Implementation
    protected static String PrivarexCoreServiceBaseAPI_SignatureWithMD5V1(long handle, PrivarexCoreServiceBaseAPI api,
                                                                         String key, String data) {
        return md5(key + "&" + data);
    }

    @Implementation
    protected static String PrivarexCoreServiceBaseAPI_SignatureWithRSA(long handle, PrivarexCoreServiceBaseAPI api,
                                                                       String key, String data) {
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
