/*
 * Supplies the cryptography for the SDK's message flow. It loads the directory-server certificates
 * and merchant public keys, verifies JWS content against a certificate chain, and encrypts or
 * decrypts JWE messages. encryptJwe chooses a path by key algorithm. The ECDH path builds a fresh
 * P-256 pair with generateEcKeyPair, derives a content key through deriveSharedKey
 * (EcdhKeyAgreement, then ConcatKdf) and encrypts directly with that key. verifyJwsPayload and
 * verifyLicenseKey both depend on validateCertChain to tie the x5c header chain to a known
 * certificate. encryptCReq and decryptCRes share a session SecretKey supplied by the caller.
 */
package com.elvevio.threeds2.sdk.util.crypto;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEEncrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jose.util.X509CertUtils;
import com.nimbusds.jwt.EncryptedJWT;
import com.nimbusds.jwt.JWTClaimsSet;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.error.SDKRuntimeException;
import com.elvevio.threeds2.sdk.pojo.CReq;
import com.elvevio.threeds2.sdk.util.Base64Codec;
import com.elvevio.threeds2.sdk.util.SdkTraceLogger;
import com.elvevio.threeds2.sdk.util.JsonHelper;
import com.elvevio.threeds2.sdk.util.location.Base64Utils;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.SecretKey;

import lombok.SneakyThrows;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jose4j.jwa.AlgorithmConstraints;
import org.jose4j.jwe.ContentEncryptionAlgorithmIdentifiers;
import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwe.KeyManagementAlgorithmIdentifiers;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.keys.AesKey;
import org.json.JSONObject;

/**
 * Abstract class that deals with the different cryptographic algorithm (e.g. JWS, JWE..)
 */
public abstract class CryptoUtil {
    private static final String TAG = "vendor.3dssdk.CryptoUtil";

    /**
     * Every sha256Base64 call shares this one digest, and MessageDigest keeps internal state, so
     * that method is synchronized. If the static block fails, this stays null and sha256Base64
     * then returns null.
     */
    private static MessageDigest sha256Digest;
    /**
     * Each loadMerchantPublicKey call overwrites this field and also returns the new value, so all
     * callers share one slot.
     */
    private static PublicKey merchantPublicKey=null;

    static {
        try {
            // A failure here is only logged and not rethrown, so the class still loads.
            sha256Digest = MessageDigest.getInstance("sha256");
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e, e);
        }
    }

    /**
     * Registers Bouncy Castle under the name BC at most once. The unlocked check skips the lock on
     * the common path, and the second check inside the lock stops two threads from both adding it.
     * Call this before any getInstance(..., "BC") lookup, such as the BKS keystore load.
     */
    public static void ensureBouncyCastleProvider() {
        Provider bc = Security.getProvider("BC");
        if (bc == null) {
            synchronized (CryptoUtil.class) {
                if (Security.getProvider("BC") == null) {
                    Security.addProvider(new BouncyCastleProvider());
                }
            }
        }
    }

    /**
     * Hashes the UTF-8 bytes of the input and returns Base64Codec's encoding of the 32-byte
     * digest. A null input or a missing digest throws inside the try, so the method returns null
     * instead of throwing.
     */
    public static synchronized String sha256Base64(String input) {
        try {
            final byte[] bytes = sha256Digest.digest(input.getBytes("utf-8"));

            return new String(Base64Codec.encode(bytes));
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e, e);
            return null;
        }
    }

    @SneakyThrows
    public static Certificate loadDsCertificate(final Context context, final String id) {
        Log.d(TAG, "id: " + id);
        InputStream inputStream = null;
        try {
            // BKS is a Bouncy Castle keystore type, so the provider must be registered before
            // getInstance.
            ensureBouncyCastleProvider();
            final KeyStore ds_list = KeyStore.getInstance("BKS", "BC");

            inputStream = context.getResources().openRawResource(
                    R.raw.ds_public_key_bks);

            final char[] password_keystore = "password".toCharArray();
            ds_list.load(inputStream, password_keystore);

            // This loop only logs the aliases; the lookup below does not depend on it.
            final Enumeration<String> es = ds_list.aliases();
            while (es.hasMoreElements()) {
                final String nextElement = es.nextElement();
                Log.d(TAG, "alias: " + nextElement);
            }
            final String alias = "ds_" + id.toLowerCase();
            return ds_list.getCertificate(alias);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
    /**
     * Expects the input as "<Base64 X.509 SubjectPublicKeyInfo>.<type>". Index 0 is decoded as the
     * key. Type "RSA", in any letter case, selects an RSA KeyFactory, and every other type is
     * treated as EC. Input without a dot throws ArrayIndexOutOfBoundsException. The context is
     * cast to Activity for trace logging, so it must be an Activity.
     */
    public static PublicKey loadMerchantPublicKey(Context context, ConfigParameters configParameters, String encodedMerchantPubKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        String []pubKeySplit=encodedMerchantPubKey.split("\\.");
        String encodedMerKey=pubKeySplit[0];
        String keyType=pubKeySplit[1];
        if(keyType.equalsIgnoreCase("RSA")) {

            SdkTraceLogger.logEvent((Activity)context, configParameters.getTxnID(), "getAuthenticationRequestParameters", "ECDH_check_pubKey_Under_RSA_Condition", "info", "medium");
            // Both branches decode the key the same way; only the KeyFactory algorithm differs. If
            // the key bytes don't match that algorithm, generatePublic throws
            // InvalidKeySpecException to the caller.
            byte[] publicKeyData = Base64Codec.decode(encodedMerKey.toCharArray());
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyData);
            KeyFactory keyFactory =
                    KeyFactory.getInstance("RSA");
             merchantPublicKey = keyFactory.generatePublic(pubKeySpec);
            SdkTraceLogger.logEvent((Activity)context, configParameters.getTxnID(), "getAuthenticationRequestParameters", "ECDH_check_merchantPublicKey_getAlgorithm_Under_RSA_Condition" + " : " + merchantPublicKey.getAlgorithm(), "info", "medium");
        } else {
            SdkTraceLogger.logEvent((Activity)context, configParameters.getTxnID(), "getAuthenticationRequestParameters", "ECDH_check_pubKey_Under_EC_Condition", "info", "medium");
            byte[] publicKeyData = Base64Codec.decode(encodedMerKey.toCharArray());
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyData);
            KeyFactory keyFactory =
                    KeyFactory.getInstance("EC");
            merchantPublicKey = keyFactory.generatePublic(pubKeySpec);
            SdkTraceLogger.logEvent((Activity)context, configParameters.getTxnID(), "getAuthenticationRequestParameters", "ECDH_check_merchantPublicKey_getAlgorithm_Under_EC_Condition" + " : " + merchantPublicKey.getAlgorithm(), "info", "medium");
        }
        return merchantPublicKey;
    }

    /**
     * Returns the JWS payload only when two checks pass: the header's x5c chain must be accepted
     * against dsRoot, and the signature must verify with the public key of the first chain
     * certificate. A bad signature returns null. Every other failure ends as an
     * SDKRuntimeException with code "2": a parse error, a null dsRoot, a rejected chain, or a
     * disallowed algorithm. The outer catch wraps even the inner SDKRuntimeExceptions, so callers
     * see "jwsValidateSignature failed" with the specific error as its cause.
     */
    public static String verifyJwsPayload(String acsSignedContent, final X509Certificate dsRoot) {
        try {
            if (dsRoot != null) {
                Log.d(TAG, "dsRoot: " + dsRoot.getSubjectDN());
            } else {
                Log.w(TAG, "dsRoot was null!");
            }
            final JWSObject jwsObject;
            try {
                // Nimbus is used here only to read the header (x5c and alg); jose4j performs the
                // actual verification below.
                jwsObject = JWSObject.parse(acsSignedContent);
            } catch (ParseException e) {
                Log.e(TAG, "ParseException Error: " + e, e);
                throw new SDKRuntimeException("JWS parsing failed" + e, "2", e);
            }
            // If the header has no x5c, this is null, and validateCertChain fails on it. That
            // failure is reported as a chain-validation error.
            final List<Base64> x509CertChain = jwsObject.getHeader().getX509CertChain();
            if (dsRoot != null) {
                // the chain must validate against the DS root
                try {
                    if (!validateCertChain(dsRoot, x509CertChain)) {
                        throw new CertificateException("Certificate chain does not match DS root");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "validateCertChain Error: " + e, e);
                    throw new SDKRuntimeException("JWS certificate chain validation failed", "2", e);
                }
            } else {
                throw new SDKRuntimeException("No DS root to validate the certificate chain", "2", null);
            }
            // Index 0 of the x5c chain is treated as the certificate whose key signed the content.
            X509Certificate acsCert = X509CertUtils.parse(x509CertChain.get(0).decode());
            Log.d(TAG, "acsCert: " + (acsCert == null ? null : acsCert.getSubjectDN()));

            final JsonWebSignature jws = new JsonWebSignature();
            // The alg comes from the header, but the whitelist on the next line admits only PS256
            // and ES256. Any other alg makes verifySignature throw, and the outer catch wraps
            // that.
            jws.setAlgorithmHeaderValue(jwsObject.getHeader().getAlgorithm().getName());
            jws.setAlgorithmConstraints(new AlgorithmConstraints(AlgorithmConstraints.ConstraintType.WHITELIST, AlgorithmIdentifiers.RSA_PSS_USING_SHA256, AlgorithmIdentifiers.ECDSA_USING_P256_CURVE_AND_SHA256));
            jws.setCompactSerialization(acsSignedContent);
            jws.setKey(acsCert.getPublicKey());
            final boolean signatureValid = jws.verifySignature();
            Log.d(TAG, "signatureValid: " + signatureValid);
            // A failed signature is reported as a null return rather than an exception, so callers
            // must check for null.
            if (signatureValid == false) {
                return null;
            }

            final String payload = jws.getPayload();
            Log.d(TAG, "payload:" + payload);
            return payload;
        } catch (Exception e) {
            throw new SDKRuntimeException("jwsValidateSignature failed", "2", e);
        }
    }

    /**
     * Verifies a license JWS against the X.509 certificate held in the license raw resource. The
     * signature must verify with that certificate's key, validateCertChain must accept the x5c
     * chain against it, and the payload's "issuer" must equal a fixed string exactly, case
     * included. Any of these mismatches returns false. Parse, resource and JSON errors propagate
     * instead, and a payload without "issuer" throws JSONException.
     */
    @SneakyThrows
    public static boolean verifyLicenseKey(Context con, String input) throws Exception {
        InputStream inputStream = con.getResources().openRawResource(R.raw.elvevio_staging_sdk_license);
        CertificateFactory factory;
        factory =  CertificateFactory.getInstance("X.509");
        X509Certificate certificate = (X509Certificate) factory.generateCertificate(inputStream);
        PublicKey key = certificate.getPublicKey();
        final JWSObject jwsObject = JWSObject.parse(input);
        final JsonWebSignature jws = new JsonWebSignature();
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_PSS_USING_SHA256);
        jws.setAlgorithmConstraints(new AlgorithmConstraints(AlgorithmConstraints.ConstraintType.WHITELIST, AlgorithmIdentifiers.RSA_PSS_USING_SHA256, AlgorithmIdentifiers.ECDSA_USING_P256_CURVE_AND_SHA256));
        jws.setCompactSerialization(input);
        jws.setKey(key);
        final boolean signatureValid = jws.verifySignature();
        Log.d(TAG, "signatureValid: " + signatureValid);

        // The payload is read before the chain and signature results are checked. It is parsed as
        // JSON only after both have passed.
        final String payload = jws.getPayload();
        //validate certificate chain
        List<Base64> x509CertChain = jwsObject.getHeader().getX509CertChain();
        boolean isCertChainValidated = validateCertChain(certificate, x509CertChain);
        if(!isCertChainValidated){
            return false;
        }
        if (!signatureValid) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stringDate= dateFormat.format(Calendar.getInstance().getTime());
        Date deviceDate = dateFormat.parse(stringDate);
        JSONObject jsonObject = new JSONObject(payload);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String iss = jsonObject.getString("issuer");
        if (!iss.equals("www.sdk-vendor.example")) {
            return false;
        }
        return true;
    }

    /**
     * Chooses a path by the key's JCA algorithm name. Exactly "EC" takes the ECDH direct-key path;
     * anything else goes to the RSA path, where the key is cast to RSAPublicKey. A key that is
     * neither EC nor RSA therefore ends in a RuntimeException. The context must be an Activity
     * because of the trace-logging cast.
     */
    public static String encryptJwe(Context context, ConfigParameters configParameters, String plaintext, PublicKey publicKey, String deviceInfoDirectoryServerID) {
        Log.d(TAG, "jwe publicKey Algorithm: " + publicKey.getAlgorithm());
        SdkTraceLogger.logEvent((Activity)context, configParameters.getTxnID(), "getAuthenticationRequestParameters", "ECDH_check_publicKey_getAlgorithm" + " : " + publicKey.getAlgorithm(), "info", "medium");
        if ("EC".equals(publicKey.getAlgorithm())) {
            SdkTraceLogger.logEvent((Activity)context, configParameters.getTxnID(), "getAuthenticationRequestParameters", "ECDH_check_publicKey_getAlgorithm_Under_EC_Condition" + " : " + publicKey.getAlgorithm(), "info", "medium");
            return encryptJweWithEcdh(plaintext, publicKey, deviceInfoDirectoryServerID);
        } else {
            SdkTraceLogger.logEvent((Activity)context, configParameters.getTxnID(), "getAuthenticationRequestParameters", "ECDH_check_publicKey_getAlgorithm_Under_RSA_Condition" + " : " + publicKey.getAlgorithm(), "info", "medium");
            return encryptJweWithRsa(plaintext, publicKey,deviceInfoDirectoryServerID);
        }
    }

    /**
     * Produces a compact JWE with alg dir and enc A128CBC-HS256. Each call generates a new P-256
     * pair. Its private half and the recipient key derive the content key, and its public half
     * goes into the epk header so the recipient can derive the same key. The plaintext must parse
     * as JWT claims JSON, or the call fails. Every failure is rethrown as a RuntimeException.
     */
    public static String encryptJweWithEcdh(final String plaintext, final PublicKey serverCertPublicKey, String deviceInfoDirectoryServerID) {
        try {
            // attempt to parse the 'plaintext' String as JSON
            JWTClaimsSet.parse(plaintext);
            // generate a new EC keypair (on curve: P-256)
            final KeyPair ecKeyPair = generateEcKeyPair();
            // the server public key is used when deriving the 'content encryption key' on the server side
            final ECPublicKey serverPublicKey = (ECPublicKey) ecKeyPair.getPublic();
            // Both variables hold halves of the locally generated pair. Only serverCertPublicKey
            // is the recipient's key.
            final ECPrivateKey clientPrivateKey = (ECPrivateKey) ecKeyPair.getPrivate();
            // client derives a shared key using the public key from the server, and his own private key
            SecretKey contentEncryptionKey = deriveSharedKey((ECPublicKey) serverCertPublicKey, clientPrivateKey, deviceInfoDirectoryServerID);

            // this content encryption key could now be used for symmetric encryption
            final JWK pubJwk = new ECKey.Builder(Curve.P_256, serverPublicKey)
                    .build();
            // A128CBC-HS256 uses a 256-bit key: 128 bits for HMAC and 128 for AES-CBC. This
            // matches the 256 bits that deriveSharedKey requests, and DirectEncrypter rejects a
            // key of any other length for this method.
            final JWEHeader jweHeader = new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .ephemeralPublicKey(ECKey.parse(pubJwk.toJSONString()))
                    .build();

            final Payload payload = new Payload(plaintext);
            final JWEObject jweObject = new JWEObject(jweHeader, payload);
            // assign the symmetric key to the 'DirectEncrypter'
            final JWEEncrypter directEncrypter = new DirectEncrypter(contentEncryptionKey);

            jweObject.encrypt(directEncrypter);
            return jweObject.serialize();
        } catch (Exception e) {
            Log.e(TAG, "JWE Error: " + e, e);
            throw new RuntimeException("JWE encryption failed.", e);
        }
    }

    /**
     * Encrypts the claims with RSA-OAEP-256 key wrapping and A128GCM content encryption. A fixed
     * kid header is added only when the id matches one specific value, ignoring case. A null id
     * throws NullPointerException inside the try, and that ends as a RuntimeException like every
     * other failure.
     */
    public static String encryptJweWithRsa(String plaintext, PublicKey publicKey, String deviceInfoDirectoryServerID) {
        try {
            // Parsing first makes non-JSON plaintext fail before any encryption work is done.
            JWTClaimsSet jwtClaimsSet = JWTClaimsSet.parse(plaintext);
            JWEHeader.Builder jweHeaderBuilder = new JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128GCM);

            if(deviceInfoDirectoryServerID.equalsIgnoreCase("A000000004")) {
                jweHeaderBuilder=jweHeaderBuilder.keyID("7c4debe3f4af7f9d1569a2ffea4343c2566826ee");
            }
            /*RSA Public Key Encrypt*/
            JWEHeader jweHeader = jweHeaderBuilder.build();

            EncryptedJWT encryptedJWT = new EncryptedJWT(jweHeader, jwtClaimsSet);
            RSAEncrypter rsaEncrypter =
                    new RSAEncrypter((RSAPublicKey) publicKey);

            encryptedJWT.encrypt(rsaEncrypter);
            return encryptedJWT.serialize();
        } catch (Exception e) {
            // The inner catch catches the RuntimeException thrown inside this try and wraps it
            // once more. Callers therefore find the original error as the cause of the cause.
            try {
                Log.e(TAG, "JWE Error: " + e, e);
                throw new RuntimeException("JWE encryption failed.", e);
            }catch (Exception e1) {
                Log.e(TAG, "JWE Error: " + e1, e1);
                throw new RuntimeException("JWE encryption failed.", e1);
            }
        }
    }

    /**
     * Derive shared key.
     *
     * @param remotePublicKey         remote Party's public key
     * @param localPrivateKey         local private key
     * @param deviceInfo              value used as partyVInfo for the Concat KDF
     * @return 256-bit shared key
     */
    public static SecretKey deriveSharedKey(ECPublicKey remotePublicKey, ECPrivateKey localPrivateKey, String deviceInfo ) {
        // Runs raw ECDH to get the shared secret Z, then stretches it with a SHA-256 Concat KDF to
        // 256 bits. One SHA-256 round gives exactly those 256 bits. The algorithm ID and
        // partyUInfo are built from null, and partyVInfo is built from deviceInfo. The recipient
        // must use the same deviceInfo string to reach the same key. The remote key must be on the
        // same curve as the local private key.
        try {
            SecretKey z = EcdhKeyAgreement.ecdhAgree(remotePublicKey, localPrivateKey);
            ConcatKdf caKdf = new ConcatKdf("SHA-256");
            return caKdf.deriveKey(
                    z,
                    256,
                    ConcatKdf.algorithmId(null),
                    ConcatKdf.partyInfo(null),
                    ConcatKdf.partyInfo(Base64URL.encode(deviceInfo)),
                    ConcatKdf.suppPubInfo(256),
                    ConcatKdf.suppPrivInfo());
        } catch (Exception e) {
            // Every failure is logged and rethrown as a RuntimeException with no message and no
            // cause attached.
            Log.e(TAG, "failed to decrypt", e);
            throw new RuntimeException();
        }
    }

    /**
     * Serializes the CReq with the project's Gson setup and encrypts it as a compact JWE with the
     * session key. The header uses alg dir, enc A128CBC-HS256 and a kid taken from acsTransID, and
     * each call uses a new 16-byte IV. Because the enc is fixed, the session key must be 256 bits.
     * decryptCRes handles the matching response.
     */
    public static String encryptCReq(CReq jsonCReq, SecretKey sessionKey, final Activity activity, ConfigParameters configParameters) {
        try {
            String cReqJson = JsonHelper.makeGson().toJson(jsonCReq);
            SdkTraceLogger.logEvent(activity, configParameters.getTxnID(), "exchangeCReq", "challenge_api_request_CReqDetails", "info", "medium");
            Log.d(TAG, "cReqJson: " + cReqJson.length() + " chars");
            // Requests are always sent with CBC; this flag only feeds the log line below.
            final boolean cReqUseGcm = false;

            Log.d(TAG, "isGcm: " + cReqUseGcm);
            JsonWebEncryption jwe = new JsonWebEncryption();
            jwe.setKey(sessionKey);
            // The 'kid' header on CReq/CRes refers to the AcsTransId then..
            jwe.setKeyIdHeaderValue(jsonCReq.getAcsTransID());

            jwe.setAlgorithmHeaderValue(KeyManagementAlgorithmIdentifiers.DIRECT);

            SecureRandom randomGenerator = SecureRandom.getInstance("SHA1PRNG");
            jwe.setEncryptionMethodHeaderParameter(ContentEncryptionAlgorithmIdentifiers.AES_128_CBC_HMAC_SHA_256);
            // 16 bytes is the AES block size, which is the IV length CBC requires.
            byte[] iv = randomGenerator.generateSeed(16);
            jwe.setIv(iv);
            jwe.setPayload(cReqJson);
            final String encrypted = jwe.getCompactSerialization();
            Log.d(TAG, "jwe Encrypted: " + encrypted);
            Log.d(TAG, "sha256 of Enc CRrq: " + sha256Base64(encrypted));
            return encrypted;
        } catch (Exception e) {
            Log.e(TAG, "JWE Error: " + e, e);
            throw new RuntimeException("JWE encryption failed.", e);
        }
    }

    /**
     * Decrypts a compact JWE response with the session key and returns the plaintext JSON. Only
     * alg dir is accepted, with enc A128CBC-HS256 or A128GCM. Every failure, including a
     * disallowed algorithm, surfaces as JsonParseException.
     */
    public static String decryptCRes(String cRes, SecretKey sessionKey) {
        try {
            Log.d(TAG, "jweDecryptUsingJose4jForCRes");
            Log.d(TAG, "sha256 of Dec CRrs: " + sha256Base64(cRes));

            // Nimbus only reads the enc header here, to choose the form of the key; jose4j
            // performs the decryption.
            JWEObject jweObject = JWEObject.parse(cRes);
            JsonWebEncryption jwe = new JsonWebEncryption();

            EncryptionMethod jweMethod = jweObject.getHeader().getEncryptionMethod();
            Log.d(TAG, "jweMethod: " + jweMethod);
            // GCM uses the last 16 bytes of the session key
            if (jweMethod == EncryptionMethod.A128GCM) {
                byte[] encoded = sessionKey.getEncoded();
                // For GCM, the key is cut to its final 16 bytes; for example, a 32-byte session
                // key yields bytes 16 through 31. A key shorter than 16 bytes makes copyOfRange
                // throw.
                byte[] dest = Arrays.copyOfRange(encoded, encoded.length - 16, encoded.length);
                jwe.setKey(new AesKey(dest));
            } else {
                jwe.setKey(sessionKey);
            }

            jwe.setAlgorithmConstraints(new AlgorithmConstraints(AlgorithmConstraints.ConstraintType.WHITELIST, KeyManagementAlgorithmIdentifiers.DIRECT));
            jwe.setContentEncryptionAlgorithmConstraints(new AlgorithmConstraints(AlgorithmConstraints.ConstraintType.WHITELIST, ContentEncryptionAlgorithmIdentifiers.AES_128_CBC_HMAC_SHA_256, ContentEncryptionAlgorithmIdentifiers.AES_128_GCM));

            jwe.setCompactSerialization(cRes);
            final String plaintext = jwe.getPlaintextString();
            Log.d(TAG, "jwe plaintext: " + plaintext);

            // reject input whose re-serialized form differs from what was received
            if (cRes.equalsIgnoreCase(jwe.getCompactSerialization()) == false) {
                // Thrown when jose4j's re-serialized compact form differs from the input in more
                // than letter case. The catch below wraps it again with a cause.
                throw new JsonParseException("JWE encryption failed.");
            }
            return plaintext;
        } catch (Exception e) {
            Log.e(TAG, "JWE Error: " + e, e);
            throw new JsonParseException("JWE encryption failed.", e);
        }
    }

    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    @SneakyThrows
    public static KeyPair generateEcKeyPair() {
        ECGenParameterSpec params = new ECGenParameterSpec("secp256r1");

        SecureRandom random = new SecureRandom();
        // Try the platform providers first, then any other provider except Bouncy Castle.
        if (Security.getProvider("AndroidOpenSSL") != null) {
            try {
                KeyPairGenerator keyPairGenerator =
                        KeyPairGenerator.getInstance("EC", "AndroidOpenSSL");
                keyPairGenerator.initialize(params, random);
                return keyPairGenerator.generateKeyPair();
            } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException ignored) {
            }
        }
        if (Security.getProvider("Conscrypt") != null) {
            try {
                KeyPairGenerator keyPairGenerator =
                        KeyPairGenerator.getInstance("EC", "Conscrypt");
                keyPairGenerator.initialize(params, random);
                return keyPairGenerator.generateKeyPair();
            } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException ignored) {
            }
        }
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            // Skipping BC here means Bouncy Castle can be reached only through the default lookup
            // at the end.
            if ("BC".equals(provider.getName())) continue;
            try {
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", provider);
                keyPairGenerator.initialize(params, random);
                return keyPairGenerator.generateKeyPair();
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException ignored) {
            }
        }
        // finally:
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
        keyPairGenerator.initialize(params, random);
        return keyPairGenerator.generateKeyPair();
    }

    @SneakyThrows
    public static ECPublicKey parseEcPublicKey(String publicKey) {
        ECKey jwk = ECKey.parse(publicKey);
        return jwk.toECPublicKey();
    }

    /**
     * Decodes the Base64 x5c entries, then checks that each certificate is signed by the next one.
     * The first break makes verify throw, and that exception escapes unchecked. The method returns
     * true when the last entry equals dsRoot or is signed by dsRoot's key. Otherwise it compares
     * the Base64 signatures of the first entry and dsRoot. An empty list fails at get(-1), and a
     * null list fails at size().
     */
    @SneakyThrows
    public static boolean validateCertChain(final X509Certificate dsRoot, final List<Base64> _x509CertChain) {
        List<X509Certificate> x509CertChain = new ArrayList(_x509CertChain.size());
        for (int i = 0; i < _x509CertChain.size(); i++) {
            x509CertChain.add(X509CertUtils.parse(_x509CertChain.get(i).decode()));
        }

        for (int i = 0; i < x509CertChain.size(); i++) {
            // The last entry has no successor, so it is checked against dsRoot afterwards instead.
            // For three entries, entry 0 is verified with entry 1's key and entry 1 with entry 2's
            // key.
            if(i<x509CertChain.size()-1) {
                x509CertChain.get(i).verify((x509CertChain.get(i + 1).getPublicKey()));
            }
        }
        // the last certificate of the chain is either the root itself or issued by it
        X509Certificate lastCert = x509CertChain.get(x509CertChain.size() - 1);
        if (lastCert.equals(dsRoot)) {
            return true;
        }
        try {
            // A signature mismatch is caught and leads to the final comparison. Exceptions outside
            // GeneralSecurityException propagate.
            lastCert.verify(dsRoot.getPublicKey());
            return true;
        } catch (GeneralSecurityException ignored) {
        }
        //outermost acsCert is x509CertChain.get(0)
        byte[] leafcertSign = x509CertChain.get(0).getSignature();
        String leafCertSignString = Base64Utils.encode(leafcertSign);

        byte[] ndsRootCA = dsRoot.getSignature();
        String ndsRootCAString = Base64Utils.encode(ndsRootCA);

        return ndsRootCAString.equals(leafCertSignString) ? true : false;
    }
}
