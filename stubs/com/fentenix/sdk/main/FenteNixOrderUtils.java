// Stand-in for the payment SDK's order helper, doing the real work: the order's fields signed with RSA.
package com.fentenix.sdk.main;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class FenteNixOrderUtils {

    private static final String ALGORITHM = "SHA256withRSA";

    private static final String SIGN = "&sign=";

    private String appid;

    private int waresid;

    private String cporderid;

    private String appuserid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setWaresid(int waresid) {
        this.waresid = waresid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setAppuserid(String appuserid) {
        this.appuserid = appuserid;
    }

    /** The order as appid=..&waresid=..&cporderid=..&appuserid=..&sign=(base64 RSA signature). */
    public String getTransdata(String privateKey) {
        String order = "appid=" + appid + "&waresid=" + waresid + "&cporderid=" + cporderid + "&appuserid=" + appuserid;
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
            signature.update(order.getBytes(StandardCharsets.UTF_8));
            return order + SIGN + Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign the order", e);
        }
    }

    public static boolean checkPayResult(String signvalue, String publicKey) {
        int at = signvalue == null ? -1 : signvalue.lastIndexOf(SIGN);
        if (at < 0) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(signvalue.substring(0, at).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(signvalue.substring(at + SIGN.length())));
        } catch (Exception e) {
            return false;
        }
    }
}
