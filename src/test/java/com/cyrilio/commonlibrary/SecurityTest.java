/*
 * Checks Security.verifyPurchase with a freshly generated RSA key pair. Data signed by the private
 * key must verify under the public key, while altered data, an empty key, an empty signature or an
 * unrelated key string must all fail. Robolectric runs the test so android.util.Base64 works on
 * the JVM.
 */
package com.cyrilio.commonlibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyDataSignedWithTheKeysPairVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String data = "{\"productId\":\"nc_noads\",\"purchaseState\":1}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        // Base64.DEFAULT output can contain line breaks, which the decoder in verifyPurchase
        // accepts.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Turns purchaseState 1 into 0, so the original signature must no longer match.
        assertFalse(Security.verifyPurchase(key, data.replace("1}", "0}"), signature));
        assertFalse(Security.verifyPurchase("", data, signature));
        assertFalse(Security.verifyPurchase(key, data, ""));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", data, signature));
    }
}
