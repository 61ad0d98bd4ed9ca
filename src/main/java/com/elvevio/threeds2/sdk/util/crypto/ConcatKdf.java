/*
 * Concat KDF (NIST SP 800-56A) for the CReq/CRes session key; nimbus-jose-jwt's ConcatKDF does the
 * work, these helpers encode each OtherInfo field.
 */
package com.elvevio.threeds2.sdk.util.crypto;

import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.util.Base64URL;

public class ConcatKdf extends ConcatKDF {

    public ConcatKdf(String jcaHashAlg) {
        super(jcaHashAlg);
    }

    public static byte[] algorithmId(String algorithmId) {
        return encodeDataWithLength(algorithmId == null ? null : algorithmId.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static byte[] partyInfo(Base64URL partyInfo) {
        return encodeDataWithLength(partyInfo);
    }

    public static byte[] suppPubInfo(int keyLengthBits) {
        return encodeIntData(keyLengthBits);
    }

    public static byte[] suppPrivInfo() {
        return encodeNoData();
    }
}
