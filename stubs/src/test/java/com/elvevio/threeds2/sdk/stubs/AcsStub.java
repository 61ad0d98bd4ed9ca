/*
 * Test stand-in for an issuer's ACS (access control server) on a loopback HTTP server. It also
 * plays the 3DS server's part of handing out challenge parameters (challenge()). The signed
 * content carries a test ACS certificate issued by the test DS root that ds_public_key_bks holds
 * under ds_a000000003; the keys are in stubs/src/test/resources/acs. Each CRes is computed from
 * the CReq that was sent: a random OTP for UI types 01 and 05, fixed right choices for 02 and 03,
 * oobContinue for 04, three tries, and cancel. The text screen also offers whitelisting, and the
 * last CReq received is kept for the tests to read.
 */
package com.elvevio.threeds2.sdk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

public final class AcsStub {

    /** What the 3DS server hands the app to start a challenge. */
    public static final class ChallengeParams {
        public final String threeDSServerTransID, acsTransID, acsRefNumber, acsSignedContent;

        ChallengeParams(String threeDSServerTransID, String acsTransID, String acsRefNumber, String acsSignedContent) {
            this.threeDSServerTransID = threeDSServerTransID;
            this.acsTransID = acsTransID;
            this.acsRefNumber = acsRefNumber;
            this.acsSignedContent = acsSignedContent;
        }
    }

    private static final class Txn {
        String serverTransID, acsTransID, sdkTransID, uiType, otp;
        SecretKey key;
        int received, sent, wrong;
        boolean done;
    }

    private static final String ACS_REF_NUMBER = "TEST-ACS-REF-0001";
    private static final int MAX_TRIES = 3;
    private static final String[][] SINGLE = {{"mobile", "Mobile **** 1234"}, {"email", "Email a***@x.com"}};
    private static final String SINGLE_RIGHT = "mobile";
    private static final String[][] MULTI = {{"chk", "Checking **** 1111"}, {"sav", "Savings **** 2222"}, {"loan", "Loan **** 3333"}};
    private static final Set<String> MULTI_RIGHT = Set.of("chk", "sav");

    private final Map<String, Txn> txns = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ECPrivateKey signKey;
    private final List<Base64> x5c;
    private final HttpServer server;
    /** The last CReq received, as its JSON. */
    public volatile JsonObject lastCReq;

    public AcsStub() throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        x5c = Arrays.asList(
                Base64.encode(cf.generateCertificate(new ByteArrayInputStream(read("acs-cert.pem"))).getEncoded()),
                Base64.encode(cf.generateCertificate(new ByteArrayInputStream(read("ds-root-cert.pem"))).getEncoded()));
        String pem = new String(read("acs-key.pem"), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
        signKey = (ECPrivateKey) KeyFactory.getInstance("EC")
                .generatePrivate(new PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(pem)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/challenge", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last sent for a transaction (as a phone would show it), or null. */
    public String otp(String acsTransID) {
        Txn t = txns.get(acsTransID);
        return t == null ? null : t.otp;
    }

    /**
     * The 3DS server's part: opens a transaction for UI type "01".."05" and signs the ACS content.
     * The session key is Concat KDF (SHA-256) over ECDH Z, with partyVInfo = sdkReferenceNumber.
     */
    public ChallengeParams challenge(String sdkEphemPubKeyJwkJson, String sdkReferenceNumber, String sdkTransID,
                                     String uiType) throws Exception {
        // In the EMV 3DS flow, the ACS itself makes its ephemeral key, derives the session key and
        // signs acsSignedContent, and the 3DS server only relays these in the ARes. This stub does
        // all of it in one call and has no AReq or ARes.
        ECKey sdkKey = ECKey.parse(sdkEphemPubKeyJwkJson);
        ECKey acsKey = new ECKeyGenerator(Curve.P_256).generate();
        SecretKey z = ECDH.deriveSharedSecret(sdkKey.toECPublicKey(), acsKey.toECPrivateKey(), null);
        Txn t = new Txn();
        t.key = new ConcatKDF("SHA-256").deriveKey(z, 256,
                ConcatKDF.encodeDataWithLength((Base64URL) null),
                ConcatKDF.encodeDataWithLength((Base64URL) null),
                ConcatKDF.encodeDataWithLength(Base64URL.encode(sdkReferenceNumber)),
                ConcatKDF.encodeIntData(256),
                ConcatKDF.encodeNoData());
        t.serverTransID = UUID.randomUUID().toString();
        t.acsTransID = UUID.randomUUID().toString();
        t.sdkTransID = sdkTransID;
        t.uiType = uiType;
        JsonObject content = new JsonObject();
        content.addProperty("acsURL", url() + "/challenge");
        content.add("acsEphemPubKey", JsonParser.parseString(acsKey.toPublicJWK().toJSONString()));
        content.add("sdkEphemPubKey", JsonParser.parseString(sdkEphemPubKeyJwkJson));
        JWSObject jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.ES256).x509CertChain(x5c).build(),
                new Payload(content.toString()));
        jws.sign(new ECDSASigner(signKey));
        txns.put(t.acsTransID, t);
        return new ChallengeParams(t.serverTransID, t.acsTransID, ACS_REF_NUMBER, jws.serialize());
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] reply = answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim());
        byte[] out = reply[1].getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply[0]);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Returns {content type, body}: an encrypted CRes, or a plain EMV error message. */
    private String[] answer(String body) {
        Txn t = null;
        JsonObject req = null;
        try {
            JWEObject jwe = JWEObject.parse(body);
            t = txns.get(jwe.getHeader().getKeyID());
            if (t == null || t.done) {
                return erro(null, null, "301", "Transaction ID not recognized", "acsTransID");
            }
            jwe.decrypt(new DirectDecrypter(t.key));
            JsonElement e = JsonParser.parseString(jwe.getPayload().toString());
            if (!e.isJsonObject()) {
                return erro(t, null, "101", "Message received invalid", "CReq");
            }
            req = e.getAsJsonObject();
            lastCReq = req;
        } catch (Exception e) {
            return erro(t, null, "302", "Data decryption failure", "CReq");
        }
        if (!"CReq".equals(str(req, "messageType"))) {
            return erro(t, req, "101", "Message received invalid", "messageType");
        }
        for (String name : new String[]{"messageVersion", "threeDSServerTransID", "acsTransID", "sdkTransID", "sdkCounterStoA"}) {
            if (str(req, name) == null) {
                return erro(t, req, "201", "Required data element missing", name);
            }
        }
        if (!t.serverTransID.equals(str(req, "threeDSServerTransID")) || !t.acsTransID.equals(str(req, "acsTransID"))
                || (t.sdkTransID != null && !t.sdkTransID.equals(str(req, "sdkTransID")))) {
            return erro(t, req, "203", "Data element not in the required format or value is invalid", "transaction IDs");
        }
        if (!str(req, "sdkCounterStoA").matches("\\d{1,3}") || Integer.parseInt(str(req, "sdkCounterStoA")) != t.received) {
            return erro(t, req, "302", "Data decryption failure", "sdkCounterStoA");
        }
        t.received++;
        boolean first = t.sent == 0;
        JsonObject res = new JsonObject();
        res.addProperty("messageType", "CRes");
        res.addProperty("messageVersion", str(req, "messageVersion"));
        res.addProperty("threeDSServerTransID", t.serverTransID);
        res.addProperty("acsTransID", t.acsTransID);
        res.addProperty("sdkTransID", str(req, "sdkTransID"));
        res.addProperty("acsCounterAtoS", String.format("%03d", t.sent++));
        res.addProperty("acsUiType", t.uiType);
        if (str(req, "challengeCancel") != null) {
            return finish(t, res, "N");
        }
        if (first || "Y".equals(str(req, "resendChallenge"))) {
            return screen(t, res, null);
        }
        String entry = str(req, "challengeDataEntry");
        boolean right;
        // Right answers here are fixed constants or, for UI types 01 and 05, the OTP this stub
        // made itself in screen(). A real ACS checks the entry against what the issuer holds for
        // the cardholder.
        switch (t.uiType) {
            case "01": right = t.otp != null && t.otp.equals(entry); break;
            case "02": right = SINGLE_RIGHT.equals(entry); break;
            case "03": right = entry != null && MULTI_RIGHT.equals(new HashSet<>(Arrays.asList(entry.split(",")))); break;
            case "04": right = req.has("oobContinue") && req.get("oobContinue").getAsBoolean(); break;
            default: right = t.otp != null && t.otp.equals(formValue(str(req, "challengeHTMLDataEntry"), "otp"));
        }
        if (right) {
            return finish(t, res, "Y");
        }
        if (++t.wrong >= MAX_TRIES) {
            return finish(t, res, "N");
        }
        int left = MAX_TRIES - t.wrong;
        return screen(t, res, "Incorrect. " + left + (left == 1 ? " try" : " tries") + " left.");
    }

    private String[] screen(Txn t, JsonObject res, String warning) {
        res.addProperty("challengeCompletionInd", "N");
        res.addProperty("challengeInfoHeader", "Confirm your payment");
        if (warning == null && (t.uiType.equals("01") || t.uiType.equals("05"))) {
            // The code is only stored, and tests read it back through otp(). A real ACS sends it
            // to the cardholder, for example by SMS.
            t.otp = String.format("%06d", random.nextInt(1_000_000));
        }
        String text;
        switch (t.uiType) {
            case "01":
                text = "Enter the code we sent to your mobile ending in 1234.";
                res.addProperty("challengeInfoLabel", "Code");
                res.addProperty("submitAuthenticationLabel", "Submit");
                res.addProperty("resendInformationLabel", "Resend code");
                res.addProperty("whitelistingInfoText", "Trust this merchant for future payments");
                break;
            case "02":
                text = "Select your registered contact.";
                res.add("challengeSelectInfo", options(SINGLE));
                res.addProperty("submitAuthenticationLabel", "Next");
                break;
            case "03":
                text = "Select all accounts you hold with us.";
                res.add("challengeSelectInfo", options(MULTI));
                res.addProperty("submitAuthenticationLabel", "Submit");
                break;
            case "04":
                text = "Approve this payment in your banking app, then tap Continue.";
                res.addProperty("oobContinueLabel", "Continue");
                break;
            default:
                text = "Enter the code we sent to your mobile.";
                String html = "<html><body><p>" + (warning == null ? text : warning) + "</p>"
                        + "<form method=\"GET\" action=\"https://emv3ds/challenge\">"
                        + "<input type=\"text\" name=\"otp\"/><input type=\"submit\" value=\"Submit\"/></form></body></html>";
                res.addProperty("acsHTML", Base64URL.encode(html).toString());
        }
        res.addProperty("challengeInfoText", warning == null ? text : warning);
        if (warning != null) {
            res.addProperty("challengeInfoTextIndicator", "Y");
        }
        return encrypt(t, res);
    }

    private String[] finish(Txn t, JsonObject res, String transStatus) {
        t.done = true;
        res.addProperty("challengeCompletionInd", "Y");
        res.addProperty("transStatus", transStatus);
        return encrypt(t, res);
    }

    private String[] encrypt(Txn t, JsonObject res) {
        try {
            JWEObject jwe = new JWEObject(new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .keyID(t.acsTransID).build(), new Payload(res.toString()));
            jwe.encrypt(new DirectEncrypter(t.key));
            return new String[]{"application/jose", jwe.serialize()};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] erro(Txn t, JsonObject req, String code, String description, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("messageType", "Erro");
        for (String name : new String[]{"messageVersion", "threeDSServerTransID", "acsTransID", "sdkTransID"}) {
            if (req != null && str(req, name) != null) {
                o.addProperty(name, str(req, name));
            }
        }
        if (t != null) {
            o.addProperty("threeDSServerTransID", t.serverTransID);
            o.addProperty("acsTransID", t.acsTransID);
        }
        o.addProperty("errorCode", code);
        o.addProperty("errorComponent", "A");
        o.addProperty("errorDescription", description);
        o.addProperty("errorDetail", detail);
        o.addProperty("errorMessageType", "CReq");
        return new String[]{"application/json", o.toString()};
    }

    private static JsonArray options(String[][] pairs) {
        JsonArray a = new JsonArray();
        for (String[] p : pairs) {
            JsonObject o = new JsonObject();
            o.addProperty(p[0], p[1]);
            a.add(o);
        }
        return a;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String formValue(String form, String name) {
        for (String pair : form == null ? new String[0] : form.replaceFirst("^.*\\?", "").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Test resource under /acs on the class path. */
    private static byte[] read(String name) throws IOException {
        try (InputStream in = AcsStub.class.getResourceAsStream("/acs/" + name)) {
            return in.readAllBytes();
        }
    }
}
