package com.elvevio.threeds2.sdk.util.crypto;

import com.nimbusds.jose.JOSEException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class EcdhKeyAgreement {


    /**
     * Generate symmetric key derived from ECDH shared secret using Concat KDF
     *
     * @param z              ECDH shared secret
     * @param cmkBits        length of the derived key in bits
     * @param enc            algorithm ID parameter
     * @param partyUInfo     partyUInfo header parameter or null if not used
     * @param partyVInfo     partyVInfo header parameter or null if not used
     * @param suppPubInfo    suppPubInfo or null if not used
     * @param suppPrivInfo   suppPrivInfo or null if not used
     * @return SecretKey derived from z, or null if derivation failed
     */
    public static SecretKey deriveJweKey(SecretKey z,
                                  int cmkBits,
                                  byte[] enc,
                                  byte[] partyUInfo,
                                  byte[] partyVInfo,
                                  byte[] suppPubInfo,
                                  byte[] suppPrivInfo) {
        ConcatKdf kdf=new ConcatKdf("sha-256");
        SecretKey key = null;
        try {
            key=kdf.deriveKey(z, cmkBits, enc, partyUInfo, partyVInfo, suppPubInfo, suppPrivInfo);
        } catch (JOSEException ex) {
            // key stays null on failure
        }
        return key;

    }

    /**
     * Perform ECDH in this cases where it's needed
     *
     * @param remotePublicKey remote Party's public key
     * @param localPrivateKey local private key
     * @return z ECDH shared secret
     */
    public static SecretKey ecdhAgree(ECPublicKey remotePublicKey, ECPrivateKey localPrivateKey) {
        SecretKey z = null;
        try {
            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(localPrivateKey);
            z = (SecretKey) ka.doPhase(remotePublicKey, true);
            // this is the way calculate the shared secret, byte[] is the shared secret.
            if (null == z) {
                System.out.println("Generating secret ...");
                byte[] ss_bytes = ka.generateSecret();
                System.out.println("BytesLength :" + ss_bytes.length);
                z = new SecretKeySpec(ss_bytes, "AES");
            }
        } catch (InvalidKeyException ex) {
            throw new IllegalArgumentException("ECDH key agreement failed", ex);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("ECDH key agreement failed", ex);
        }
        return z;
    }
}
