/*
 * Robolectric test that parses the address built by getAllcolUrl and checks its path, channel and
 * signed query parameters.
 */
package com.eldero.android.product.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.eldero.android.product.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestUrlTest {

    @Test
    public void requestAddressCarriesUniquecodeAndItsToken() throws Exception {
        TestSupport.portal();
        Uri uri = Uri.parse(BaseRequestUrl.getInstance().getAllcolUrl("7", "-1"));
        assertEquals("/jmportal/interfaces/chancates.do", uri.getPath());
        assertEquals("7", uri.getQueryParameter("channelid"));
        String uniquecode = uri.getQueryParameter("uniquecode");
        // uniquecode is expected to be the current time in milliseconds, within a minute of the
        // test's clock.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(uniquecode)) < 60000);
        // tokenuuid must be the MD5 of uniquecode, the salt string and BaseConfig.UUID in UTF-8,
        // written as 32 lowercase hex digits; %032x keeps the leading zeros that BigInteger drops.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((uniquecode + "<token_salt>" + BaseConfig.UUID).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), uri.getQueryParameter("tokenuuid"));
        assertEquals(BaseConfig.UUID, uri.getQueryParameter("uuid"));
    }
}
